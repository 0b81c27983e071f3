package com.lorretro.sfcar.business.waitservice.waitselectable

import android.view.View
import com.didi.bird.base.QURouting
import com.lorretro.sfcar.business.waitservice.page.protocal.KFSFCWaitItemDataDelegate

/** Stands in for the missing routing of the selectable-carpool card, as the wait page uses it. */
interface KFSFCWaitSelectableCpRouting : QURouting, KFSFCWaitItemDataDelegate {
    fun getWaitSelectableCpView(): View?
}
