/*
 * Builds the real-call card unit for the cancel page. The build method creates a component around
 * the injected dependency, a presenter, and an interactor. The interactor gets the listener and
 * dependency only when they implement the real-call interfaces; otherwise it gets null. All three
 * are wrapped in the returned router.
 */
package com.lorretro.sfcar.business.cancel.realcall

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCCancelRealCallBuilder : QUBuilder<KFSFCCancelRealCallRouting, QUDependency, QUListener>() {
    override fun identifier(): String {
        // The identifier is the routing interface's simple class name, so it follows any rename of
        // that interface.
        return KFSFCCancelRealCallRouting::class.java.simpleName
    }

    override fun build(listener: QUListener?): KFSFCCancelRealCallRouting {
        val component = KFSFCCancelRealCallComponent(dependency)
        val presenter = KFSFCCancelRealCallPresenter()
        val interactor =
            KFSFCCancelRealCallInteractor(
                listener as? KFSFCCancelRealCallListener,
                presenter,
                dependency as? KFSFCCancelRealCallDependency
            )
        return KFSFCCancelRealCallRouter(interactor, childBuilders(), component)
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf()
    }
}
