/*
 * Contract the router calls to open the passenger-count dialog with optional seat info and a
 * callback that receives an Int.
 */
package com.lorretro.sfcar.business.estimate.selectpassengercount

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

/**
 *  <p>desc: 选择乘车人的Interactable接口</p>
 */
interface KFSFCSelectPassengerCountInteractable : QUInteractable {
    fun showSelectPassengerCountDialog(passengerSeatModel: EstimatePriceModel.PassengerSeatInfo?,seatCallBack:(Int)->Unit)
}
