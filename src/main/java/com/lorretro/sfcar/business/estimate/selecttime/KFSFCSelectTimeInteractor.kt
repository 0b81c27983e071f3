/*
 * Drives the time-pick dialog. It asks the presenter to build the dialog, shows it through the
 * host activity's fragment manager and tracks an exposure event. Each time selection inside the
 * dialog starts a request. That request combines the dialog's current departure time with address
 * parameters added by the listener. Returned tips go back into the dialog through the presenter.
 * The dialog reference is kept so it can be dismissed when the view disappears or the unit resigns
 * active.
 */
package com.lorretro.sfcar.business.estimate.selecttime

import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.zenvinia.onecar.utils.OmegaUtils
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.selecttime.view.KFSFCEstimateTimerPickDialog
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.util.context
import com.lorretro.sfcar.common.util.launch

class KFSFCSelectTimeInteractor(listener: KFSFCSelectTimeListener? = null,
                                presenter: KFSFCSelectTimePresentable? = null,
                                dependency: KFSFCSelectTimeDependency? = null) :
    QUInteractor<KFSFCSelectTimePresentable, KFSFCSelectTimeRoutable, KFSFCSelectTimeListener, KFSFCSelectTimeDependency>
        (listener, presenter, dependency),
    KFSFCSelectTimeInteractable, QUListener, KFSFCSelectTimePresentableListener {
    /**
     * Holds the dialog last returned by the presenter; it is null when the presenter declined to
     * build one, which makes the show and dismiss calls no-ops.
     */
    var pickDialog: KFSFCEstimateTimerPickDialog? = null

    private fun getEstimateDistanceTime() {
        // Runs in a coroutine, so the request and its collection happen off the caller's path.
        launch {
            // 选择时间
            val map = hashMapOf<String, Any?>("departure_time" to presentable?.getSelectedTime())
            // Fills the same map in place, so it must come before the request for the address
            // fields to be sent.
            listener?.getAddressCommonParams(map)
            KFSFCOrderApiRepository.pSFCEstimateDistanceTime(map)
                .collect {
                    // Tips change only for a successful result where isAvailable() holds and data
                    // is non-null; every other outcome is ignored without feedback.
                    if (it.isSuccess) {
                        it.getOrNull()?.run {
                            if (isAvailable() && data != null) {
                                presentable?.refreshTips(data?.tips)
                            }
                        }
                    }
                }
        }
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun showKFSFCEstimateTimerPickDialog(
        timeConf: EstimatePriceModel.TimeSelectConf?,
        selectedTime: Long?,
        timePickCallBack: (ArrayList<Long>, Int, Boolean) -> Unit
    ) {
        // The trailing lambda is the dialog's time-select callback, so every selection fetches the
        // tips again.
        pickDialog = presentable?.getKFSFCEstimateTimerPickDialog(timeConf, selectedTime, timePickCallBack) {
            getEstimateDistanceTime()
        }
        (context as? FragmentActivity)?.supportFragmentManager?.let {
            OmegaUtils.trackEvent("kf_sfc_bubble_timechoice_sw")
            // When the presenter returned null, the event above is still tracked, but no dialog
            // appears.
            pickDialog?.show(it, "EstimateFormTimeDialog")
        }
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
        // Closes the dialog so it does not outlive the view; this does nothing if no dialog was
        // built.
        pickDialog?.dismiss()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun willResignActive() {
        super.willResignActive()
        pickDialog?.dismiss()
    }
}
