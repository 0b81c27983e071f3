/*
 * Drives the boarding and arrival confirm button of an in-progress trip. A tap reported by the
 * presenter through onClickConfirmBtnCallback runs one request to the boarding or finish-trip
 * endpoint with the order's unique id and type 1. When the response is available, it opens a
 * confirmation dialog whose texts fall back to string resources. Confirming that dialog calls
 * confirmAgain, which sends the same endpoint type 2 and then asks the listener to refresh the
 * order. The router gets the button view through getStartTripView, which passes straight to the
 * presenter.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.didi.sdk.view.dialog.KFCountDownDialog
import com.didi.travel.sdk.core.DTOrderStore
import com.zenvinia.onecar.lorretro.utils.showToast
import com.zenvinia.sdk.widget.KFreeDialog
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper
import com.lorretro.sfcar.common.util.context
import com.lorretro.sfcar.common.util.launch

/**
 * Serves both as the router's interactable and as the presenter's listener, so clicks come in from
 * the presenter and view requests come in from the router.
 */
class KFSFCTripConfirmAreaInteractor(
    listener: KFSFCTripConfirmAreaListener? = null,
    presenter: KFSFCConfirmStartTripPresentable? = null,
    dependency: KFSFCTripConfirmAreaDependency? = null
) :
    QUInteractor<KFSFCConfirmStartTripPresentable, KFSFCConfirmStartTripRoutable,
            KFSFCTripConfirmAreaListener, KFSFCTripConfirmAreaDependency>(
        listener,
        presenter,
        dependency
    ),
    KFSFCTripConfirmAreaInteractable, QUListener, KFSFCConfirmStartTripPresentableListener {

    companion object {}

    /**
     * Returns null when no presenter is attached or when the presenter gets no button data.
     */
    override fun getStartTripView(confirmButton: KFSFCOrderDetailModel.ConfirmReachArriveButtonData?): View? {
        return presentable?.getStartTripView(confirmButton)
    }

    /**
     * Only the exact strings "button_reach" and "button_arrive" do anything; a null or any other
     * action type is ignored and no tracking event fires.
     */
    override fun onClickConfirmBtnCallback(actionType: String?) {
        if (actionType == "button_reach") {
            launch {
                val type = 1
                // Type 1 asks for the first step, which returns the dialog texts; confirmAgain
                // later sends type 2 for the same oid.
                val map = hashMapOf("oid" to DTOrderStore.getUniqueId(), "type" to type)
                val result = KFSFCOrderApiRepository.pSFCConfirmBoard(map)
                // Each emitted Result is checked twice: success goes through the data checks, and
                // a failure falls through to the exceptionOrNull toast below.
                result.collect { result ->
                    if (result.isSuccess) {
                        val data = result.getOrNull()
                        // A dialog is built only when the body is non-null and isAvailable()
                        // holds; any other success shows the server's errMsg or the fixed retry
                        // text.
                        if (data != null && data.isAvailable()) {
                            if (type == 2) {
                                //type=2的时候直接弹出errorMsg
                                data.errMsg.takeIf { it.isNotNullOrEmpty() }?.let { showToast(it) }
                                //将order的ui刷掉
                                listener?.refreshOrderStatus()
                            } else {
                                //弹出二次确认弹框
                                data.data?.let {
                                    // TextUtils.isEmpty is true for both null and "", so a missing
                                    // or blank server title falls back to the resource string; the
                                    // two button labels follow the same rule.
                                    val title = if (!TextUtils.isEmpty(it.title)) {
                                        it.title
                                    } else {
                                        context.getString(R.string.kf_sfc_no_cancel_after_confirm)
                                    }
                                    val leftBtn = if (!TextUtils.isEmpty(it.cancelButton)) {
                                        it.cancelButton
                                    } else {
                                        context.getString(R.string.kf_sfc_not_on_car)
                                    }
                                    val rightBtn = if (!TextUtils.isEmpty(it.confirmButton)) {
                                        it.confirmButton
                                    } else {
                                        context.getString(R.string.kf_sfc_sure_on_car)
                                    }
                                    // The left button only dismisses the dialog, while the right
                                    // one dismisses it and then sends the type 2 boarding request.
                                    val prepareReachCountDownDialog = KFCountDownDialog()
                                    prepareReachCountDownDialog.bindData(
                                        title,
                                        null,
                                        leftBtn,
                                        View.OnClickListener { prepareReachCountDownDialog.dismissAllowingStateLoss() },
                                        rightBtn,
                                        View.OnClickListener {
                                            prepareReachCountDownDialog.dismissAllowingStateLoss()
                                            confirmAgain(finishTrip = false)
                                        },
                                        it.countDown?.toInt() ?: 0
                                    )
                                    (context as? FragmentActivity)?.supportFragmentManager?.let { fragmentManager ->
                                        prepareReachCountDownDialog.show(
                                            fragmentManager,
                                            "prepareReachDialog"
                                        )
                                    }
                                }
                            }
                        } else {
                            // Here the response was a success but unusable, so the server's errMsg
                            // is preferred over the generic network text.
                            showToast(
                                data?.errMsg ?: "网络失败，请重试"
                            )
                        }
                    }
                    // For any failed Result the same fixed retry message is shown, whatever the
                    // exception was.
                    result.exceptionOrNull()?.let {
                        showToast("网络失败，请重试")
                    }
                }
            }
            // The click is tracked once the request has been launched, whatever its outcome.
            KFSFCOmegaHelper.trackEventWithOrder("kf_sfc_pickup_confirm_ck")
        } else if (actionType == "button_arrive") {
            // Arrival follows the boarding flow but calls pFinishTrip, falls back to its own
            // arrival strings and uses a KFreeDialog with no countdown.
            launch {
                val type = 1
                val map = hashMapOf("oid" to DTOrderStore.getUniqueId(), "type" to type)
                val result = KFSFCOrderApiRepository.pFinishTrip(map)
                result.collect { result ->
                    if (result.isSuccess) {
                        val data = result.getOrNull()
                        if (data != null && data.isAvailable()) {
                            if (type == 2) {
                                data.errMsg.takeIf { it.isNotNullOrEmpty() }?.let { showToast(it) }
                                //将order的ui刷掉
                                listener?.refreshOrderStatus()
                            } else {
                                data.data?.let {
                                    val title = if (!TextUtils.isEmpty(it.title)) {
                                        it.title
                                    } else {
                                        context.getString(R.string.kf_sfc_confirm_arrival_title)
                                    }
                                    val leftBtn = if (!TextUtils.isEmpty(it.cancelButton)) {
                                        it.cancelButton
                                    } else {
                                        context.getString(R.string.kf_sfc_cancel)
                                    }
                                    val rightBtn = if (!TextUtils.isEmpty(it.confirmButton)) {
                                        it.confirmButton
                                    } else {
                                        context.getString(R.string.kf_sfc_confirm_arrival)
                                    }
                                    // The confirm callback dismisses the dialog and then sends the
                                    // type 2 finish-trip request; cancel only dismisses it.
                                    val prepareReachCountDownDialog = KFreeDialog.create(
                                        context,
                                        null,
                                        title,
                                        null,
                                        leftBtn,
                                        { dialog, _ -> dialog.dismiss() },
                                        rightBtn,
                                        { dialog, _ ->
                                            dialog.dismiss()
                                            confirmAgain(finishTrip = true)
                                        }
                                    )
                                    (context as? FragmentActivity)?.supportFragmentManager?.let { fragmentManager ->
                                        prepareReachCountDownDialog.show(
                                            fragmentManager,
                                            "prepareArriveDialog"
                                        )
                                    }
                                }
                            }
                        } else {
                            showToast(
                                data?.errMsg ?: "网络失败，请重试"
                            )
                        }
                    }
                    result.exceptionOrNull()?.let {
                        showToast("网络失败，请重试")
                    }
                }
            }
            // The arrival click is tracked in the same way, outside the launched block.
            KFSFCOmegaHelper.trackEventWithOrder("kf_sfc_trip_confirm_ck")
        }
    }

    /**
     * The second confirmation sends type 2: the server's message is shown and the order refreshed.
     */
    private fun confirmAgain(finishTrip: Boolean) {
        // There is no separate failure branch: a failed Result gives null from getOrNull, so the
        // fixed retry message is shown and the order is not refreshed.
        launch {
            val map = hashMapOf("oid" to DTOrderStore.getUniqueId(), "type" to 2)
            // finishTrip matches the dialog that called this method: true for the arrival dialog,
            // false for the boarding dialog.
            val result = if (finishTrip) {
                KFSFCOrderApiRepository.pFinishTrip(map)
            } else {
                KFSFCOrderApiRepository.pSFCConfirmBoard(map)
            }
            result.collect { r ->
                val data = r.getOrNull()
                if (data != null && data.isAvailable()) {
                    data.errMsg.takeIf { it.isNotNullOrEmpty() }?.let { showToast(it) }
                    listener?.refreshOrderStatus()
                } else {
                    showToast(data?.errMsg ?: "网络失败，请重试")
                }
            }
        }
    }

}
