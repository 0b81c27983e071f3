/*
 * Routes the passenger-count module's routing calls to its interactor. Its load and unload hooks
 * only call the base class. Opening the dialog goes straight to the interactor, which asks the
 * presenter for the view and shows it.
 */
package com.lorretro.sfcar.business.estimate.selectpassengercount

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

/**
 *  <p>desc: 选择乘车人的Router</p>
 */
@Keep
class KFSFCSelectPassengerCountRouter(
    interactor: KFSFCSelectPassengerCountInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCSelectPassengerCountDependency
) :
    QURouter<KFSFCSelectPassengerCountInteractable>(interactor, childBuilders, dependency),
    KFSFCSelectPassengerCountRouting, KFSFCSelectPassengerCountRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun showSelectPassengerCountDialog(passengerSeatModel: EstimatePriceModel.PassengerSeatInfo?,seatCallBack:(Int)->Unit) {
        // The seat info and callback pass through unchanged.
        interactor.showSelectPassengerCountDialog(passengerSeatModel,seatCallBack)
    }
}
