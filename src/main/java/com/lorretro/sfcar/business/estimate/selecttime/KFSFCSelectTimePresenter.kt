/*
 * Creates the time-pick dialog and keeps it. The selected time is read from the last dialog
 * created, and tip updates go to it too. Both calls do nothing while no dialog exists.
 */
package com.lorretro.sfcar.business.estimate.selecttime

import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.selecttime.view.KFSFCEstimateTimerPickDialog

class KFSFCSelectTimePresenter : KFSFCSelectTimePresentable {
    var pickDialog: KFSFCEstimateTimerPickDialog? = null

    override var listener: KFSFCSelectTimePresentableListener? = null

    override fun getKFSFCEstimateTimerPickDialog(
        timeConf: EstimatePriceModel.TimeSelectConf?,
        selectedTime: Long?,
        timePickCallBack: (ArrayList<Long>, Int, Boolean) -> Unit,
        timeSelectCallBack: () -> Unit
    ): KFSFCEstimateTimerPickDialog? {
        // A null config or a maxAppointmentDay of 0 or less returns null. For example, a null
        // config gives 0, and 0 gives null. Any earlier pickDialog is kept unchanged.
        if ((timeConf?.maxAppointmentDay ?: 0) <= 0) {
            return null
        }
        // A null preselected time is passed to the dialog as 0.
        pickDialog = KFSFCEstimateTimerPickDialog(timeConf, selectedTime ?: 0, timePickCallBack, timeSelectCallBack)
        return pickDialog
    }

    override fun getSelectedTime(): Long? = pickDialog?.getSelectedTime()

    override fun refreshTips(tips: String?) {
        pickDialog?.setDialogBottomTips(tips)
    }
}
