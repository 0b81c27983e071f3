package com.lorretro.sfcar.business.waitservice.waitselectable

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.business.waitservice.page.protocal.KFSFCWaitItemDataDelegate

/** Stands in for the missing interactable of the selectable-carpool card: its view and match data. */
interface KFSFCWaitSelectableCpInteractable : QUInteractable, KFSFCWaitItemDataDelegate {
    fun getWaitSelectableCpView(): View?
}
