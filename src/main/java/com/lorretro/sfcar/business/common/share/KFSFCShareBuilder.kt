/*
 * Assembles the share unit. build creates a component around the dependency and a new presenter,
 * then builds the interactor from the listener, the presenter and the dependency. It hands the
 * interactor, the empty child-builder list and the component to a router.
 */
package com.lorretro.sfcar.business.common.share

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCShareBuilder : QUBuilder<KFSFCShareRouting, QUDependency, QUListener>() {

    override fun identifier(): String {
        return "KFSFCShareRouting"
    }

    override fun build(listener: QUListener?): KFSFCShareRouting {
        val component = KFSFCShareComponent(dependency)
        val presenter = KFSFCSharePresenter()
        // The as? casts pass null to the interactor, not an exception, when the listener or
        // dependency is of another type.
        val interactor = KFSFCShareInteractor(listener as? KFSFCShareListener, presenter, dependency as? KFSFCShareDependency)
        val childBuilders = childBuilders()
        return KFSFCShareRouter(interactor, childBuilders, component)
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }
}
