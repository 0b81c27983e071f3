/*
 * Builds and caches the passenger-count dialog view and remembers the seat info it was built from.
 * A new dialog and new seat info are stored only when the seat info allows at least one seat;
 * otherwise the cached dialog and seat info from the previous successful call are kept and
 * returned.
 */
package com.lorretro.sfcar.business.estimate.selectpassengercount

import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.selectpassengercount.view.KFSFCSelectPassengerCountView
import com.lorretro.sfcar.common.util.getContext

/**
 *  <p>desc: 选择乘车人的Presenter</p>
 */
class KFSFCSelectPassengerCountPresenter : KFSFCSelectPassengerCountPresentable {

    private var presenterListener: KFSFCSelectPassengerCountPresentableListener? = null
    private var passengerSeatInfo: EstimatePriceModel.PassengerSeatInfo? = null
    private var passengerCountDialog: KFSFCSelectPassengerCountView? = null
    /**
     * Backed by presenterListener; the framework sets it and this class only stores it.
     */
    override var listener: KFSFCSelectPassengerCountPresentableListener?
        get() = presenterListener
        set(value) {
            presenterListener = value
        }

    override fun getSelectPassengerCountDialog(passengerSeatModel: EstimatePriceModel.PassengerSeatInfo?, seatCallBack:(Int)->Unit) : KFSFCSelectPassengerCountView? {
       // For example maxSeatNum 4 builds a new dialog; maxSeatNum 0 or a null model gives 0, skips
       // the block and returns the previous dialog, or null if there is none.
       if((passengerSeatModel?.maxSeatNum ?: 0)>0){
           this.passengerSeatInfo = passengerSeatModel
           this.passengerCountDialog = KFSFCSelectPassengerCountView(passengerSeatModel, seatCallBack,getContext())
       }
       return this.passengerCountDialog
    }

    override fun getSelectedNumber(): Int{
        // Reads totalNum from the last stored seat info, defaulting to 1 when none has been
        // stored.
        return this.passengerSeatInfo?.totalNum ?: 1
    }
}
