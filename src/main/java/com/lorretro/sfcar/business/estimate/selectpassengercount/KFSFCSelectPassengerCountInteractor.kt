/*
 * Drives the passenger-count dialog. It asks the presenter for a dialog view, keeps the returned
 * reference and shows it. The same reference is dismissed whenever the view disappears or the
 * interactor resigns active, so the dialog does not stay open once its host is gone.
 */
package com.lorretro.sfcar.business.estimate.selectpassengercount

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.selectpassengercount.view.KFSFCSelectPassengerCountView

/**
 *  <p>desc: 选择乘车人的交互逻辑</p>
 */
class KFSFCSelectPassengerCountInteractor(
    listener: KFSFCSelectPassengerCountListener? = null,
    presentable: KFSFCSelectPassengerCountPresentable? = null,
    dependency: KFSFCSelectPassengerCountDependency? = null
) : QUInteractor<KFSFCSelectPassengerCountPresentable, KFSFCSelectPassengerCountRoutable, KFSFCSelectPassengerCountListener, KFSFCSelectPassengerCountDependency>(
    listener,
    presentable,
    dependency
), QUListener, KFSFCSelectPassengerCountInteractable, KFSFCSelectPassengerCountPresentableListener{

    /**
     * Holds the last view the presenter returned, or null if it never built one.
     */
    private var selectPassengerCountDialog: KFSFCSelectPassengerCountView? = null

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun showSelectPassengerCountDialog(passengerSeatModel: EstimatePriceModel.PassengerSeatInfo?,seatCallBack:(Int)->Unit) {
        // The presenter returns its stored dialog, so when this seat info has maxSeatNum of 0 or
        // is null, the dialog built by an earlier call (with its old seat info) is shown again, or
        // nothing happens if none was ever built.
        selectPassengerCountDialog =
            presentable?.getSelectPassengerCountDialog(passengerSeatModel,seatCallBack)
        selectPassengerCountDialog?.show()
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
        // Dismissing here keeps the dialog from outliving the visible view.
        selectPassengerCountDialog?.dismiss()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun willResignActive() {
        super.willResignActive()
        // Also dismissed when leaving the active state, which may happen without viewDidDisappear.
        selectPassengerCountDialog?.dismiss()
    }
}
