/*
 * View-side contract for the passenger-count module: building the dialog from seat info and a
 * callback, and reading the chosen passenger number.
 */
package com.lorretro.sfcar.business.estimate.selectpassengercount

import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.selectpassengercount.view.KFSFCSelectPassengerCountView

/**
 *  <p>desc: 选择乘车人页面的Presentable接口</p>
 */
interface KFSFCSelectPassengerCountPresentable :
QUPresentable<KFSFCSelectPassengerCountPresentableListener> {
    /**
     * May return null when no dialog could be built.
     */
    fun getSelectPassengerCountDialog(passengerSeatModel: EstimatePriceModel.PassengerSeatInfo?,seatCallBack:(Int)->Unit) : KFSFCSelectPassengerCountView?
    fun getSelectedNumber() : Int
}
