/*
 * Assembles the phone-operation unit. build creates a component from the builder's dependency,
 * plus a presenter and an interactor. It then wraps them in a router together with this builder's
 * child builders.
 */
package com.lorretro.sfcar.business.common.call

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCPhoneOperationBuilder : QUBuilder<KFSFCPhoneOperationRouting, QUDependency, QUListener>() {

    override fun build(listener: QUListener?): KFSFCPhoneOperationRouting {
        val component = KFSFCPhoneOperationComponent(dependency)
        val presenter = KFSFCPhoneOperationPresenter()
        // Because as? yields null on a type mismatch, a listener or dependency of another type
        // reaches the interactor as null rather than failing the build.
        val interactor = KFSFCPhoneOperationInteractor(
            listener as? KFSFCPhoneOperationListener,
            presenter,
            dependency as? KFSFCPhoneOperationDependency
        )
        val childBuilders = childBuilders()
        return KFSFCPhoneOperationRouter(interactor, childBuilders, component)
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        // No child units, so the router always receives an empty list.
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCPhoneOperationRouting"
    }
}
