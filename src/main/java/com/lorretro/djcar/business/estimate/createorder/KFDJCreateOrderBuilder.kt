/*
 * Wires the create-order unit: build makes a component from the dependency, an interactor from the
 * listener, a new presenter and the dependency, and then a router holding both, with no child
 * builders.
 */
package com.lorretro.djcar.business.estimate.createorder

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFDJCreateOrderBuilder : QUBuilder<KFDJCreateOrderRouting, QUDependency, QUListener>() {
    override fun identifier(): String = "KFDJCreateOrderRouting"

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> = listOf()

    override fun build(listener: QUListener?): KFDJCreateOrderRouting {
        val component = KFDJCreateOrderComponent(dependency)
        // The as? casts yield null when the listener or dependency lacks the create-order types.
        val interactor = KFDJCreateOrderInteractor(listener as? KFDJCreateOrderListener,
            KFDJCreateOrderPresenter(),
            dependency as? KFDJCreateOrderDependency)
        return KFDJCreateOrderRouter(interactor, childBuilders(), component)
    }
}
