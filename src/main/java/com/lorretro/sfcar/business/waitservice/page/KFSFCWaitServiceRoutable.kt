/*
 * Declares the wait-service router's contract: four child-area views, opening the prepay dialog,
 * and match-data dispatch inherited from the item delegate.
 */
package com.lorretro.sfcar.business.waitservice.page

import android.view.View
import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.business.waitservice.page.protocal.KFSFCWaitItemDataDelegate

interface KFSFCWaitServiceRoutable : QURoutable, KFSFCWaitItemDataDelegate {
    fun getMenuView(): View?

    fun getWaitGuideOperationAreaView(): View?

    fun getTravelInfoView(): View?

    fun getWaitSelectableCpView(): View?

    fun openPrepayDialog()
}
