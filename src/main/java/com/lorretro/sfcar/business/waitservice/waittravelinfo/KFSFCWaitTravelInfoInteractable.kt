/*
 * Interface the parent uses to reach this unit: it receives match-info data and exposes the
 * travel-info view.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.business.waitservice.page.protocal.KFSFCWaitItemDataDelegate

interface KFSFCWaitTravelInfoInteractable : QUInteractable, KFSFCWaitItemDataDelegate {
    fun getTravelInfoView(): View?
}
