/*
 * View-side contract. It builds the time-pick dialog, reports the time chosen in it and updates
 * its bottom tips. The interactor reads the selected time to query tips and passes the answer back
 * through refreshTips.
 */
package com.lorretro.sfcar.business.estimate.selecttime

import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.selecttime.view.KFSFCEstimateTimerPickDialog

interface KFSFCSelectTimePresentable : QUPresentable<KFSFCSelectTimePresentableListener> {
    /**
     * May return null, and the interactor then shows nothing.
     */
    fun getKFSFCEstimateTimerPickDialog(
        timeConf: EstimatePriceModel.TimeSelectConf?,
        selectedTime: Long?,
        timePickCallBack: (ArrayList<Long>, Int, Boolean) -> Unit,
        timeSelectCallBack: () -> Unit
    ): KFSFCEstimateTimerPickDialog?
    fun getSelectedTime(): Long?
    fun refreshTips(tips: String?)
}
