/*
 * Assembles the more-operation unit: build creates a component over the inherited dependency, an
 * interactor holding a new presenter, and a router that takes the component as its dependency.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCMoreOperationBuilder : QUBuilder<KFSFCMoreOperationRouting, QUDependency, QUListener>() {
    override fun build(listener: QUListener?): KFSFCMoreOperationRouting {
        val component = KFSFCMoreOperationComponent(dependency)
        // The safe casts pass null to the interactor when the listener or dependency is not of
        // this module's type, instead of throwing.
        val interactor = KFSFCMoreOperationInteractor(
            listener as? KFSFCMoreOperationListener,
            KFSFCMoreOperationPresenter(),
            dependency as? KFSFCMoreOperationDependency
        )
        return KFSFCMoreOperationRouter(interactor, childBuilders(), component)
    }

    override fun identifier(): String {
        return "KFSFCMoreOperationRouting"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }
}
