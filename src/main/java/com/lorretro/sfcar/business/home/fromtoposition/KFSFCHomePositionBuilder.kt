/*
 * Builds the home position module with no child builders: it creates a component, a presenter and
 * an interactor, then wires them into a router.
 */
package com.lorretro.sfcar.business.home.fromtoposition

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

/**
 * 首页起终点位置模块Builder
 */
@Keep
class KFSFCHomePositionBuilder : QUBuilder<KFSFCHomePositionRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCHomePositionRouting"
    }

    override fun build(listener: QUListener?): KFSFCHomePositionRouting {
        val dynamicComponent = KFSFCHomePositionComponent(dependency)
        val presenter = KFSFCHomePositionPresenter()
        // Both casts use as?, so a listener or dependency of another type reaches the interactor
        // as null.
        val interactor = KFSFCHomePositionInteractor(
            listener as? KFSFCHomePositionListener, presenter, dependency as? KFSFCHomePositionDependency)
        // The router gets the new component as its dependency.
        return KFSFCHomePositionRouter(interactor, childBuilders(), dynamicComponent)
    }
}
