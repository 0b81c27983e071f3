/*
 * Assembles the end-status-info card: build wires a component, presenter and interactor into a
 * router and returns it as the routing. The card declares no child builders, so the router
 * receives an empty list.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCEndStatusInfoBuilder : QUBuilder<KFSFCEndStatusInfoRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCEndStatusInfoRouting"
    }

    override fun build(listener: QUListener?): KFSFCEndStatusInfoRouting {
        val component = KFSFCEndStatusInfoComponent(dependency)
        val presenter = KFSFCEndStatusInfoPresenter()
        // Safe casts turn a listener or dependency of another type into null instead of throwing.
        val interactor = KFSFCEndStatusInfoInteractor(
            listener as? KFSFCEndStatusInfoListener,
            presenter,
            dependency as? KFSFCEndStatusInfoDependency
        )
        return KFSFCEndStatusInfoRouter(interactor, childBuilders(), component)
    }

}
