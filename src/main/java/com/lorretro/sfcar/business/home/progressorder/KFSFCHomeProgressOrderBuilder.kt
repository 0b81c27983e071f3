/*
 * Wires the progress-order unit together: build makes a component from the inherited dependency, a
 * fresh presenter, and an interactor, then hands the interactor, the empty child builder list and
 * the component to the router.
 */
package com.lorretro.sfcar.business.home.progressorder

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCHomeProgressOrderBuilder : QUBuilder<KFSFCHomeProgressOrderRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf()
    }

    override fun identifier(): String {
        return "KFSFCHomeProgressOrderRouting"
    }

    override fun build(listener: QUListener?): KFSFCHomeProgressOrderRouting {
        val component = KFSFCHomeProgressOrderComponent(dependency)
        val presenter = KFSFCHomeProgressOrderPresenter()
        // Safe casts turn a listener or dependency of another type into null instead of throwing,
        // so the interactor must cope with either being absent.
        val interactor = KFSFCHomeProgressOrderInteractor(listener as? KFSFCHomeProgressOrderListener, presenter, dependency as? KFSFCHomeProgressOrderDependency)
        return KFSFCHomeProgressOrderRouter(interactor, childBuilders(), component)
    }
}
