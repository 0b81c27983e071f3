/*
 * Declares the one call the router forwards to the interactor: open the time-pick dialog with a
 * config, a preselected time and a result callback.
 */
package com.lorretro.sfcar.business.estimate.selecttime

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

interface KFSFCSelectTimeInteractable : QUInteractable {
    fun showKFSFCEstimateTimerPickDialog(
        timeConf: EstimatePriceModel.TimeSelectConf?,
        selectedTime: Long?,
        timePickCallBack: (ArrayList<Long>, Int, Boolean) -> Unit
    )
}
