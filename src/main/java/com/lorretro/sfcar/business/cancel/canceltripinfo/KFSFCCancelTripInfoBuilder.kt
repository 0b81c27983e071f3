/*
 * Assembles the cancel-trip-info card unit: build creates a component, a presenter and an
 * interactor, then wraps them in a router. It returns that router as the unit's routing handle.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCCancelTripInfoBuilder :
    QUBuilder<KFSFCCancelTripInfoRouting, QUDependency, QUListener>() {
    /**
     * The unit has no child builders, and this same empty list is passed to the router.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCCancelTripInfoRouting"
    }

    /**
     * The safe casts hand null to the interactor, rather than throwing, when the listener or
     * dependency is not of the cancel-trip-info type.
     */
    override fun build(listener: QUListener?): KFSFCCancelTripInfoRouting {
        val component = KFSFCCancelTripInfoComponent(dependency)
        val presenter = KFSFCCancelTripInfoPresenter()
        val interactor = KFSFCCancelTripInfoInteractor(
            listener as? KFSFCCancelTripInfoListener,
            presenter,
            dependency as? KFSFCCancelTripInfoDependency
        )
        return KFSFCCancelTripInfoRouter(interactor, childBuilders(), component)
    }
}
