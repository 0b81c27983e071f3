/*
 * Assembles the cancel-recall unit. build creates the component, presenter and interactor, then
 * wraps them in a router, which it returns as the routing. No child builders are registered, so
 * the router gets an empty list.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFDJCancelRecallBuilder : QUBuilder<KFDJCancelRecallRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> = emptyList()
    override fun identifier(): String = "KFDJCancelReCallRouting"
    override fun build(listener: QUListener?): KFDJCancelRecallRouting {

        val component = KFDJCancelRecallComponent(dependency)
        val presenter = KFDJCancelRecallPresenter()
        // The as? casts pass null when the given listener or dependency is not of the
        // cancel-recall type; the interactor accepts null for both.
        val interactor = KFDJCancelRecallInteractor(
            listener as? KFDJCancelRecallListener,
            presenter,
            dependency as? KFDJCancelRecallDependency
        )
        return KFDJCancelRecallRouter(
            interactor, childBuilders(), component
        )
    }
}
