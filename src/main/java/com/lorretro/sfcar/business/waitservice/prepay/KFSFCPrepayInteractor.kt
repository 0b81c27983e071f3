/*
 * Runs the prepayment step of the current order. It asks the order API to create a prepay record.
 * If the response carries a trade id, it either opens the payment activity or shows a pay-info
 * dialog. birdCallWithUrl and openPrepayDialog go straight to payment, while dispatchMatchInfoData
 * shows the guide dialog on its own when match data asks for it. After a successful payment the
 * order status and match services are asked to insert a new request. Error responses are shown as
 * short toasts with the response's full error message.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.util.TextUtil
import com.didi.sdk.util.ToastHelper
import com.didi.travel.sdk.DTOrderServiceManager
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.service.ordermatch.IOrderMatchService
import com.didi.travel.sdk.service.orderstatus.DTBaseOrderStatusService
import com.zenvinia.sdk.util.LogUtil
import com.kf.universal.open.callback.PayCallback
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCCreatePrepayModel
import com.lorretro.sfcar.business.waitservice.prepay.util.PrepayHelper
import com.lorretro.sfcar.business.waitservice.prepay.view.KFSFCPrepayDialog
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.getAppContext
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.launch
import com.lorretro.sfcar.common.util.sp.KFSFCSpUtil

class KFSFCPrepayInteractor(listener: KFSFCPrepayListener? = null,
                            presenter: KFSFCPrepayPresentable? = null,
                            dependency: KFSFCPrepayDependency? = null) :
        QUInteractor<KFSFCPrepayPresentable, KFSFCPrepayRoutable,
                KFSFCPrepayListener, KFSFCPrepayDependency>(listener, presenter, dependency),
        KFSFCPrepayInteractable, QUListener, KFSFCPrepayPresentableListener {
    override fun injectParams(quContext: QUContext?) {
        super<QUInteractor>.injectParams(quContext)
    }

    companion object {
        /**
         * Shared-preferences file that holds the guide-shown flag for each order.
         */
        const val WAIT_SP_GUIDE_DIALOG_FILE_NAME = "wait_sp_guide_dialog"
        /**
         * Key prefix; the order's unique id is appended to it, so each order has its own flag.
         */
        const val KEY_IS_SHOW_GUIDE_DIALOG = "is_show_guide_dialog"
    }

    /**
     * Kept so that willResignActive can dismiss it; it is replaced each time showPrePayInfoDialog
     * builds a new dialog.
     */
    private var prepayDialog: KFSFCPrepayDialog? = null

    /**
     * True while a guide request runs, so repeated match-info dispatches don't start a second one.
     */
    private var isGuideRequesting = false

    /**
     * Resolved on first use; if it is null, insertRequest skips the match-service step.
     */
    private val orderMatchService: IOrderMatchService? by lazy { DTOrderServiceManager.getOrderMatchService("KF_SFC_MATCH") }

    /**
     * Route entry: on payment success it invokes the caller's QUContext callback with null, and
     * the listener is not notified.
     */
    override fun birdCallWithUrl(url: String, context: QUContext?) {
        LogUtil.d("birdCallWithUrl: $url with: obj =[$this]")
        openPrepayDialog {
            context?.callback?.invoke(null)
        }
    }

    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        super.dispatchMatchInfoData(matchInfoData)
        // The guide dialog is shown at most once per order
        if (matchInfoData?.isShowGuide == true && !isGuideRequesting
                && KFSFCSpUtil.getBoolean("$KEY_IS_SHOW_GUIDE_DIALOG${DTOrderStore.getUniqueId()}", false,
                        WAIT_SP_GUIDE_DIALOG_FILE_NAME).not()) {
            // Set before launching, so a dispatch that arrives while the coroutine runs is
            // ignored.
            isGuideRequesting = true
            (this as QUInteractor<*, *, *, *>).launch {
                try {
                    // A null response ends silently, with no toast and no dialog.
                    getOutTradeIdRsp()?.let {
                        if (it.isAvailable()) {
                            if (!TextUtil.isEmpty(it.data?.outTradeId)) {
                                // The trade id is only checked here and not passed on; the dialog
                                // loads its own pay info.
                                showPrePayInfoDialog()
                            } else {
                                ToastHelper.showShortInfo(getAppContext(), it.fullErrorMsg)
                            }
                        } else {
                            ToastHelper.showShortInfo(getAppContext(), it.fullErrorMsg)
                        }
                    }
                } finally {
                    // Cleared in finally, so a thrown request still lets a later dispatch retry.
                    isGuideRequesting = false
                }
            }
        }
    }

    /**
     * Runs after a successful payment and asks both the status and match services to insert a new
     * request.
     */
    private fun insertRequest() {
        (DTOrderServiceManager.getOrderStatusService("KF_SFC")
                as? DTBaseOrderStatusService)?.insertRequestOrderStatus("KFSFCPrepayDialog")
        orderMatchService?.insertRequest()
    }

    private suspend fun getOutTradeIdRsp(): KFSFCCreatePrepayModel? {
        // Both API calls use the current order's unique id from DTOrderStore as "oid".
        return KFSFCOrderApiRepository.pCreatePrepay(hashMapOf("oid" to DTOrderStore.getUniqueId()))
    }

    private suspend fun showPrePayInfoDialog() {
        val rsp = KFSFCOrderApiRepository.pGetSFCPayInfo(hashMapOf("oid" to DTOrderStore.getUniqueId()))
        rsp?.let { model ->
            if (model.isAvailable()) {
                // The dialog's success action matches openPrepayDialog(): it notifies the listener
                // first and then calls insertRequest.
                prepayDialog = KFSFCPrepayDialog(model) {
                    listener?.paySuccess()
                    insertRequest()
                }
                (getContext() as? FragmentActivity)?.let {
                    prepayDialog?.show(it.supportFragmentManager, "prepayDialog")
                    // Written only after show is called, so the guide appears once per order id.
                    KFSFCSpUtil.putBoolean("$KEY_IS_SHOW_GUIDE_DIALOG${DTOrderStore.getUniqueId()}", true, WAIT_SP_GUIDE_DIALOG_FILE_NAME)
                }
            } else {
                ToastHelper.showShortInfo(getAppContext(), model.fullErrorMsg)
            }
        }
    }

    override fun willResignActive() {
        super.willResignActive()
        // Dismisses any pay-info dialog that is still open when the interactor resigns.
        prepayDialog?.dismiss()
    }

    override fun openPrepayDialog() {
        openPrepayDialog {
            listener?.paySuccess()
            insertRequest()
        }
    }

    /**
     * Creates the prepay record and opens the payment activity with its trade id; success runs
     * only from PayCallback.onSuccess. If the context is not an Activity, nothing happens.
     */
    fun openPrepayDialog(success: (() -> Unit)? = null) {
        (this as QUInteractor<*, *, *, *>).launch {
            getOutTradeIdRsp()?.let {
                if (it.isAvailable()) {
                    if (!TextUtil.isEmpty(it.data?.outTradeId)) {
                        (getContext() as? Activity)?.let { activity ->
                            PrepayHelper.openPrepayActivity(activity, it.data?.outTradeId, object : PayCallback {
                                override fun onSuccess() {
                                    success?.invoke()
                                }

                                override fun onFailure() {
                                    // A failed or cancelled payment is only logged; no toast and
                                    // no callback.
                                    KFSFCLogUtil.d("预付失败/取消")
                                }
                            })
                        }
                    } else {
                        // The response is available but has an empty trade id, so the response's
                        // error message is still shown.
                        ToastHelper.showShortInfo(getAppContext(), it.fullErrorMsg)
                    }
                } else {
                    ToastHelper.showShortInfo(getAppContext(), it.fullErrorMsg)
                }
            }
        }
    }
}
