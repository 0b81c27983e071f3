/*
 * Routing calls that open the passenger-count and start-time dialogs; results come back through
 * callbacks: a seat count, or a time range with an Int and a Boolean.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

interface KFSFCEstimateFormRoutable : QURoutable {
    fun showSelectPassengerCountDialog(
        passengerSeatModel: EstimatePriceModel.PassengerSeatInfo?,
        seatCallBack: (Int) -> Unit
    )

    fun showKFSFCEstimateTimerPickDialog(
        timeConf: EstimatePriceModel.TimeSelectConf?,
        selectedTime: Long?,
        timePickCallBack: (ArrayList<Long>, Int, Boolean) -> Unit
    )
}
