/*
 * Routing contract that parent modules use to open the passenger-count dialog.
 */
package com.lorretro.sfcar.business.estimate.selectpassengercount

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

/**
 *  <p>desc: 选择乘车人的路由</p>
 */
interface KFSFCSelectPassengerCountRouting : QURouting {
    /**
     * The callback receives an Int from the dialog view.
     */
    fun showSelectPassengerCountDialog(passengerSeatModel: EstimatePriceModel.PassengerSeatInfo?,seatCallBack:(Int)->Unit)
}
