/*
 * Wires up the passenger-count selection module: a component wrapping the incoming dependency, a
 * presenter, an interactor built on that presenter, and a router returned to the caller.
 */
package com.lorretro.sfcar.business.estimate.selectpassengercount

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

/**
 *  <p>desc: 选择乘车人数量</p>
 */
@Keep
class KFSFCSelectPassengerCountBuilder :
    QUBuilder<KFSFCSelectPassengerCountRouting, QUDependency, QUListener>() {
    /**
     * The module has no children, so the router receives an empty builder list.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf()
    }

    override fun build(listener: QUListener?): KFSFCSelectPassengerCountRouting {
        val component = KFSFCSelectPassengerCountComponent(dependency)
        val presenter = KFSFCSelectPassengerCountPresenter()
        // The as? casts turn a listener or dependency of another type into null rather than
        // throwing, and the interactor accepts nulls for both.
        val interactor = KFSFCSelectPassengerCountInteractor(
            listener = listener as? KFSFCSelectPassengerCountListener,
            presentable = presenter,
            dependency = dependency as? KFSFCSelectPassengerCountDependency
        )

        // The router gets the component as its dependency, while the interactor got the raw
        // dependency cast above.
        return KFSFCSelectPassengerCountRouter(
            interactor = interactor,
            childBuilders = this.childBuilders(),
            dependency = component
        )
    }

    override fun identifier(): String = "KFSFCSelectPassengerCountRouting"

}
