/*
 * Handle the parent gets from the builder; its one call opens the time-pick dialog through the
 * router.
 */
package com.lorretro.sfcar.business.estimate.selecttime

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

interface KFSFCSelectTimeRouting : QURouting {
    fun showKFSFCEstimateTimerPickDialog(
        timeConf: EstimatePriceModel.TimeSelectConf?,
        selectedTime: Long?,
        timePickCallBack: (ArrayList<Long>, Int, Boolean) -> Unit
    )
}
