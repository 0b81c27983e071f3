/*
 * Assembles the end-service page. build wraps the incoming dependency in a component, creates a
 * new fragment and an interactor, and returns a router holding the interactor, the component and
 * the child builder classes listed in childBuilders.
 */
package com.lorretro.sfcar.business.endservice.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldBuilder
import com.lorretro.sfcar.business.endservice.endcard.KFSFCEndCardsBuilder
import com.lorretro.sfcar.business.endservice.endstatusinfo.KFSFCEndStatusInfoBuilder
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetBuilder
import com.lorretro.sfcar.common.tripfloat.KFSFCEndServiceTripFloatBuilder

@Keep
class KFSFCEndServiceBuilder : QUBuilder<KFSFCEndServiceRouting, QUDependency, QUListener>() {
    /**
     * Child features built under this page: map reset, status info, end cards, trip float and
     * safety shield.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFSFCMapResetBuilder::class.java,
            KFSFCEndStatusInfoBuilder::class.java,
            KFSFCEndCardsBuilder::class.java,
            KFSFCEndServiceTripFloatBuilder::class.java,
            KFSFCSafetyShieldBuilder::class.java,
        )
    }

    override fun identifier(): String {
        return "KFSFCEndServiceRouting"
    }

    override fun scheme(): String {
        return "kfhxztravel://sfc/endservice"
    }

    override fun build(listener: QUListener?): KFSFCEndServiceRouting {
        val component = KFSFCEndServiceComponent(dependency)
        val fragment = KFSFCEndServiceFragment()
        val interactor =
            KFSFCEndServiceInteractor(
                listener as? KFSFCEndServiceListener,
                fragment,
                dependency as? KFSFCEndServiceDependency
            )
        return KFSFCEndServiceRouter(interactor, childBuilders(), component)
    }

}
