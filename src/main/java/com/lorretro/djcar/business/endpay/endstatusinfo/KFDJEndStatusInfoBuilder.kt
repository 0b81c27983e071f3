/*
 * Builds the end-status-info unit. A component wraps the dependency, and a presenter and an
 * interactor are created alongside it. A router then ties the interactor and component together.
 * This unit declares no child builders.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFDJEndStatusInfoBuilder: QUBuilder<KFDJEndStatusInfoRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String = "KFDJEndStatusInfoRouting"

    override fun build(listener: QUListener?): KFDJEndStatusInfoRouting {
        val component = KFDJEndStatusInfoComponent(dependency)
        val presenter = KFDJEndStatusInfoPresenter()
        // The safe casts pass null instead of throwing when the listener or dependency is not of
        // the expected interface.
        val interactor = KFDJEndStatusInfoInteractor(
            listener = listener as? KFDJEndStatusInfoListener,
            presenter = presenter,
            dependency = dependency as? KFDJEndStatusInfoDependency,
        )
        // The router is given the same empty child-builder list that childBuilders returns.
        return KFDJEndStatusInfoRouter(interactor, childBuilders(), component)
    }

}
