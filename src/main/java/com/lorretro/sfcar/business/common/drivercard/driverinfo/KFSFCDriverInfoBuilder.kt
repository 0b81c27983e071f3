/*
 * Builds the driver-info unit. It wraps the given dependency in a component, creates a presenter
 * and an interactor, and returns a router that holds the interactor and uses the component as its
 * dependency.
 */
package com.lorretro.sfcar.business.common.drivercard.driverinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCDriverInfoBuilder() : QUBuilder<KFSFCDriverInfoRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCDriverInfoRouting"
    }

    override fun build(listener: QUListener?): KFSFCDriverInfoRouting {
        val dependency = this.dependency
        val component = KFSFCDriverInfoComponent(dep = dependency)
        //load presenter
        val presenter = KFSFCDriverInfoPresenter()
        //load interactor
        val interactor = KFSFCDriverInfoInteractor(listener as? KFSFCDriverInfoListener, presenter, dependency as? KFSFCDriverInfoDependency)
        val router = KFSFCDriverInfoRouter(interactor, childBuilders(), component)
        return router
    }
}
