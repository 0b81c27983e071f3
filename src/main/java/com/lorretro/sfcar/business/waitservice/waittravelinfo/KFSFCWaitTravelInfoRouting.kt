/*
 * Joins base routing with wait-item data delegation, and exposes the unit's travel info view,
 * which may be absent.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import android.view.View
import com.didi.bird.base.QURouting
import com.lorretro.sfcar.business.waitservice.page.protocal.KFSFCWaitItemDataDelegate

interface KFSFCWaitTravelInfoRouting : QURouting, KFSFCWaitItemDataDelegate {

    val travelInfoView: View?
}
