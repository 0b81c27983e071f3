/*
 * Assembles the progress order module with no child builders. The builder's dependency is wrapped
 * in a component that becomes the router's dependency. The interactor gets the listener and the
 * dependency cast to its own types.
 */
package com.lorretro.djcar.business.home.progressOrder

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFDJHomeProgressOrderBuilder : QUBuilder<KFDJHomeProgressOrderRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf()
    }

    override fun identifier(): String = "KFDJHomeProgressOrderRouting"

    override fun build(listener: QUListener?): KFDJHomeProgressOrderRouting {
        val component = KFDJHomeProgressOrderComponent(dependency)
        val presenter = KFDJHomeProgressOrderPresenter()
        // Both casts use as?, so a listener or dependency of another type reaches the interactor
        // as null instead of throwing.
        val interactor = KFDJHomeProgressOrderInteractor(
            listener as? KFDJHomeProgressOrderListener,
            presenter = presenter,
            dependency = dependency as? KFDJHomeProgressOrderDependency
        )
        return KFDJHomeProgressOrderRouter(interactor, childBuilders(), component)
    }
}
