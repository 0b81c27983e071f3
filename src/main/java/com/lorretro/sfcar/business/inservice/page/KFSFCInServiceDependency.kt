/*
 * Joins the trip-float and driver-cards dependencies into one contract. getPageId is redeclared as
 * nullable, and dropEndAnchorView keeps the inherited default unchanged.
 */
package com.lorretro.sfcar.business.inservice.page

import android.view.View
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.common.drivercard.drivercards.KFSFCDriverCardsDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.common.tripfloat.KFSFCTripFloatDependency

interface KFSFCInServiceDependency: QUDependency, KFSFCTripFloatDependency, KFSFCDriverCardsDependency {
    override fun getPageId(): KFSFCPageId?

    override val dropEndAnchorView: View?
        get() = super.dropEndAnchorView
}
