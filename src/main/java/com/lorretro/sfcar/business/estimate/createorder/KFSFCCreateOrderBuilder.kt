/*
 * Assembles the create-order unit: build wraps the dependency in a component, makes a presenter
 * and an interactor, and returns a router with no child builders.
 */
package com.lorretro.sfcar.business.estimate.createorder

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCCreateOrderBuilder : QUBuilder<KFSFCCreateOrderRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier() = "KFSFCCreateOrderRouting"

    override fun build(listener: QUListener?): KFSFCCreateOrderRouting {
        val component = KFSFCCreateOrderComponent(dependency)
        val presenter = KFSFCCreateOrderPresenter()
        // Both are as? casts, so a listener or dependency of another type reaches the interactor
        // as null instead of throwing.
        val interactor = KFSFCCreateOrderInteractor(listener as? KFSFCCreateOrderListener, presenter, dependency as? KFSFCCreateOrderDependency)
        return KFSFCCreateOrderRouter(interactor, childBuilders(), component)
    }
}
