/*
 * Builds the IM routing unit. It wires a component over the dependency, a presenter, and an
 * interactor that receives the listener and dependency cast to the IM types (null if the cast
 * fails). It then returns a router with no child builders.
 */
package com.lorretro.sfcar.business.common.im

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCIMBuilder : QUBuilder<KFSFCIMRouting, QUDependency, QUListener>() {

    override fun identifier(): String = "KFSFCIMRouting"

    override fun build(listener: QUListener?): KFSFCIMRouting {
        val imComponent = KFSFCIMComponent(dependency)
        val presenter = KFSFCIMPresenter()
        val interactor = KFSFCIMInteractor(listener as? KFSFCIMListener, presenter, dependency as? KFSFCIMDependency)

        return KFSFCIMRouter(interactor, childBuilders(), imComponent)
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }


}
