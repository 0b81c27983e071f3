/*
 * Assembles the cancel-service page. It declares the page's deep-link scheme and routing
 * identifier. It lists five child builders (map reset, trip info, driver cards, real call, safety
 * shield) for the router to build. build() then links a new fragment as presenter, an interactor
 * and a router whose dependency is a component wrapping the incoming dependency.
 */
package com.lorretro.sfcar.business.cancel.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.cancel.canceltripinfo.KFSFCCancelTripInfoBuilder
import com.lorretro.sfcar.business.cancel.drivercard.KFSFCCancelDriverCardsBuilder
import com.lorretro.sfcar.business.cancel.realcall.KFSFCCancelRealCallBuilder
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldBuilder
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetBuilder

@Keep
class KFSFCCancelServiceBuilder : QUBuilder<KFSFCCancelServiceRouting, QUDependency, QUListener>() {
    override fun scheme(): String {
        return "kfhxztravel://sfc/cancelservice"
    }

    override fun identifier(): String {
        return "KFSFCCancelServiceRouting"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        // The list order is the order in which the child builder classes are handed to the router.
        val builders = mutableListOf<Class<out QUBuilder<*, *, *>>>()
        builders.add(KFSFCMapResetBuilder::class.java)
        builders.add(KFSFCCancelTripInfoBuilder::class.java)
        builders.add(KFSFCCancelDriverCardsBuilder::class.java)
        builders.add(KFSFCCancelRealCallBuilder::class.java)
        builders.add(KFSFCSafetyShieldBuilder::class.java)
        return builders
    }

    override fun build(listener: QUListener?): KFSFCCancelServiceRouting {
        val component = KFSFCCancelServiceComponent(dependency)
        val fragment = KFSFCCancelServiceFragment()
        // Both listener and dependency use safe casts, so a value of the wrong type becomes null
        // rather than throwing.
        val interactor =
            KFSFCCancelServiceInteractor(
                listener = listener as? KFSFCCancelServiceListener,
                presenter = fragment,
                dependency = dependency as? KFSFCCancelServiceDependency
            )
        // The router receives the component, not the raw dependency, so children see the
        // CancelService page id.
        return KFSFCCancelServiceRouter(interactor = interactor, childBuilders = childBuilders(), dependency = component)
    }
}
