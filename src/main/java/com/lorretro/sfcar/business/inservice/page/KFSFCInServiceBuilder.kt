/*
 * Assembles the in-service page as a QU unit. build() makes a component around the incoming
 * dependency, a fragment as the presentable, and an interactor given the listener and dependency
 * cast with as?. It then hands these, with the seven child builders, to a router. identifier() and
 * scheme() return this unit's lookup strings.
 */
package com.lorretro.sfcar.business.inservice.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.common.drivercard.drivercards.KFSFCDriverCardsBuilder
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldBuilder
import com.lorretro.sfcar.business.inservice.carpoolcard.KFSFCInCarpoolCardBuilder
import com.lorretro.sfcar.business.inservice.instatusinfo.KFSFInStatusInfoBuilder
import com.lorretro.sfcar.common.mapbubble.KFSFCMapBubbleBuilder
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetBuilder
import com.lorretro.sfcar.common.tripfloat.KFSFCInServiceTripFloatBuilder

@Keep
class KFSFCInServiceBuilder: QUBuilder<KFSFCInServiceRouting, QUDependency, QUListener>() {

    override fun identifier(): String {
       return "KFSFCInServiceRouting"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFSFCMapResetBuilder::class.java,
            KFSFInStatusInfoBuilder::class.java,
            KFSFCDriverCardsBuilder::class.java,
            KFSFCInCarpoolCardBuilder::class.java,
            KFSFCMapBubbleBuilder::class.java,
            KFSFCInServiceTripFloatBuilder::class.java,
            KFSFCSafetyShieldBuilder::class.java
        )
    }

    override fun build(listener: QUListener?): KFSFCInServiceRouting {
        val component = KFSFCInServiceComponent(dependency)
        val presentable = KFSFCInServiceFragment()
        // The interactor gets the incoming dependency, not the component built above, so the cast
        // succeeds only when the parent's dependency itself implements KFSFCInServiceDependency;
        // otherwise it receives null instead of throwing.
        val interactor = KFSFCInServiceInteractor(listener as? KFSFCInServiceListener, presentable, dependency as? KFSFCInServiceDependency)
        return KFSFCInServiceRouter(interactor, childBuilders(), component)
    }

    override fun scheme(): String {
       return "kfhxztravel://sfc/inservice"
    }
}
