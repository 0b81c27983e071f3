/*
 * Assembles the cancel-order unit. build creates a component, a presenter and an interactor, then
 * passes the interactor, an empty child list and the component to a router.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFDJCancelOrderBuilder : QUBuilder<KFDJCancelOrderRouting, QUDependency, QUListener>(){
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFDJCancelOrderRouting"
    }

    override fun build(listener: QUListener?): KFDJCancelOrderRouting {
        val component = KFDJCancelOrderComponent(dependency)
        val presenter = KFDJCancelOrderPresenter()
        // Safe casts pass null when the listener or dependency does not implement the cancel-order
        // interfaces.
        val interactor = KFDJCancelOrderInteractor(listener as? KFDJCancelOrderListener, presenter,dependency as? KFDJCancelOrderDependency)
        return KFDJCancelOrderRouter(interactor, childBuilders(), component)
    }
}
