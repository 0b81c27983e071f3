/*
 * Assembles the wait-cancel unit from a component over the incoming dependency, an empty presenter
 * and an interactor, then hands them to a router with no child builders.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCWaitCancelBuilder : QUBuilder<KFSFCWaitCancelRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<java.lang.Class<out QUBuilder<*, *, *>>> {
        // There are no child units, and build passes this empty list to the router.
        val childBuildes = emptyList<Class<out QUBuilder<*, *, *>>>()
        return childBuildes
    }

    override fun build(listener: QUListener?): KFSFCWaitCancelRouting {
        // The right-hand dependency is the builder's inherited one, because the local is not yet
        // in scope here; the local component then shadows it for the interactor and the router.
        val dependency = KFSFCWaitCancelComponent(dependency)
        val presenter = KFSFCWaitCancelPresenter()
        val interactor =
            KFSFCWaitCancelInteractor(
                listener = listener as? KFSFCWaitCancelListener,
                presenter = presenter,
                dependency = dependency as? KFSFCWaitCancelDependency
            )

        return KFSFCWaitCancelRouter(
            interactor = interactor,
            childBuilders = childBuilders(),
            dependency = dependency
        )
    }

    override fun identifier(): String {
        return "KFSFCWaitCancelRouting"
    }
}
