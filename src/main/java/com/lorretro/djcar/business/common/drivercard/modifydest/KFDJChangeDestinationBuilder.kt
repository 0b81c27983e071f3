/*
 * Assembles the change-destination module. build makes a component from the dependency, a
 * presenter, and an interactor given the listener and dependency, then returns a router. Both are
 * cast with as?, so values of other types reach the interactor as null. The module has no child
 * builders.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFDJChangeDestinationBuilder :
    QUBuilder<KFDJChangeDestinationRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf()
    }

    override fun identifier(): String {
        return "KFDJChangeDestinationRouting"
    }

    override fun build(listener: QUListener?): KFDJChangeDestinationRouting {
        val component = KFDJChangeDestinationComponent(dependency)
        val presenter = KFDJChangeDestinationPresenter()
        val interactor = KFDJChangeDestinationInteractor(listener as? KFDJChangeDestinationListener, presenter, dependency as? KFDJChangeDestinationDependency)
        return KFDJChangeDestinationRouter(interactor, childBuilders(), component)
    }
}
