/*
 * Handles the driver card's extra-operation buttons: it opens a popup listing more actions and
 * runs whichever action is clicked, either from that popup or from the card's own button area.
 * birdCallWithUrl is the entry point, and each click goes through handleOperationClick, which
 * tracks the click and routes it by action type to a bird call, a web page or a network request.
 * Trip cancellation takes two steps: a pre-cancel request decides whether a confirmation sheet
 * (with an optional dynamic card) is shown, and its confirm button sends the real cancel request.
 * Both dialogs are kept in fields so willResignActive can dismiss them.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.casper.core.CACasperManager
import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.didi.sdk.kf.KFBottomContainerDialog
import com.didi.sdk.util.ToastHelper
import com.didi.travel.sdk.core.DTOrderStore
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.isNotNullOrEmpty
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.common.drivercard.moreoperation.model.KFSFCRefuseModel
import com.lorretro.sfcar.business.common.drivercard.moreoperation.view.MoreOperationPopupDialog
import com.lorretro.sfcar.business.const_.KFSFCButtonActionType
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper
import com.lorretro.sfcar.common.util.appContext
import com.lorretro.sfcar.common.util.context
import com.lorretro.sfcar.common.util.gotoNativePage
import com.lorretro.sfcar.common.util.launch

/**
 * Acts as the interactor for the more-operation node and as listener for its presentable, so it
 * both receives bird calls and makes them.
 */
class KFSFCMoreOperationInteractor(
    listener: KFSFCMoreOperationListener? = null,
    presentable: KFSFCMoreOperationPresentable? = null,
    dependency: KFSFCMoreOperationDependency? = null
) : QUInteractor<KFSFCMoreOperationPresentable, KFSFCMoreOperationRoutable, KFSFCMoreOperationListener, KFSFCMoreOperationDependency>(
    listener = listener,
    presentable = presentable,
    dependency = dependency
), KFSFCMoreOperationInteractable, QUListener,
    KFSFCMoreOperationPresentableListener {

    /**
     * Holds the popup created on each open call; a later open replaces the reference without
     * dismissing the earlier popup.
     */
    private var moreOperationDialog: MoreOperationPopupDialog? = null
    /**
     * Holds the latest cancel confirmation sheet so it can be dismissed when the interactor
     * resigns.
     */
    private var bottomContainerDialog: KFBottomContainerDialog? = null

    companion object {
        /**
         * PRE_CANCEL_TRIP and CANCEL_TRIP are the values sent as "type" to pCancelTrip: the first
         * asks whether cancelling is possible, the second performs it.
         */
        const val PRE_CANCEL_TRIP = 1
        const val CANCEL_TRIP = 2
        /**
         * CANCEL_DIALOG_SHOW and CANCEL_DIALOG_BUTTON_CLICK are sent under
         * CANCEL_DIALOG_CALLBACK_OPERATE_TYPE to the caller's second callback; they reuse 1 and 2
         * but are a separate set of values from the trip types.
         */
        const val CANCEL_DIALOG_SHOW = 1
        const val CANCEL_DIALOG_BUTTON_CLICK = 2
        const val CANCEL_DIALOG_CALLBACK_OPERATE_TYPE = "cancel_dialog_callback_operate_type"
        const val CANCEL_DIALOG_CALLBACK_BTN_TITLE = "cancel_dialog_callback_operate_btn_title"
    }
    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun willResignActive() {
        super.willResignActive()
        // Dismissing with state loss allowed keeps a dialog from outliving the interactor even
        // when the activity has already saved its state.
        moreOperationDialog?.dismissAllowingStateLoss()
        bottomContainerDialog?.dismissAllowingStateLoss()
    }
    /**
     * Only the two URLs below are handled; any other URL is logged and ignored.
     */
    override fun birdCallWithUrl(url: String, quContext: QUContext?) {
        KFSFCLogUtil.i("birdCallWithUrl $url")
        when (url) {
            "kfhxztravel://sfc/bird/more_operation/open" -> {
                // The list is read from the bundle as serializable data, and nothing happens when
                // it is missing or empty.
                val moreDataBeans =
                    quContext?.parameters?.getSerializable("operationMoreAction") as? List<*>
                if (moreDataBeans.isNotNullOrEmpty()) {
                    moreOperationDialog = MoreOperationPopupDialog().apply {
                        // Items clicked in the popup are handled with no callbacks, so a trip
                        // cancelled from here ends in the native cancel page or a toast, not in a
                        // caller callback.
                        setOperations(moreDataBeans) {
                            handleOperationClick(it)
                        }
                    }
                    (context as? FragmentActivity)?.supportFragmentManager?.let {
                        moreOperationDialog?.show(it, "MoreOperationDialog")
                    }
                }
            }
            "kfhxztravel://sfc/bird/operation_area/action" -> {
                // From the operation area, the caller's callback receives the cancel result and
                // callback2 receives the cancel dialog's show and click events.
                val action = quContext?.parameters?.getSerializable("operationClickAction")
                handleOperationClick(
                    action as? KFSFCOrderDetailModel.ButtonListData,
                    quContext?.callback,
                    quContext?.callback2
                )
            }
        }
    }

    /**
     * successCallback is used only by the cancel-trip flow; obj receives maps keyed by the
     * CANCEL_DIALOG_CALLBACK_* constants.
     */
    private fun handleOperationClick(
        data: KFSFCOrderDetailModel.ButtonListData?,
        successCallback: ((Bundle?) -> Unit)? = null,
        obj: ((Any) -> Unit)? = null
    ) {
        KFSFCLogUtil.d("handleOperationClick ${data?.actionType}")
        // A null item or a failed cast returns before anything is tracked.
        data ?: return
        val orderStatus = KFSFCOrderService.currentOrderStatus()
        val orderId = orderStatus?.oid ?: ""
        val prepay = orderStatus?.is_prepaid ?: 0
        // The click is tracked before the disabled check, so taps on greyed buttons are also
        // counted; a missing order id is sent as an empty string and a missing prepaid flag as 0.
        KFSFCOmegaHelper.trackEvent("kf_sfc_dri_card_function_ck",
            mapOf(
                "function_name" to (data.title ?: ""),
                "order_id" to orderId,
                "pay_status" to prepay
            )
        )
        // 灰化按钮
        if (data.displayType == 1) {
            ConstantKit.showToast(
                ConstantKit.asString(R.string.kf_sfc_driver_card_disable_text_def)
            )
            return
        }
        val actionType = data.actionType
        when (actionType) {
            // Phone and alarm open the item's jumpUrl when it has one and otherwise fall back to
            // the matching bird call.
            KFSFCButtonActionType.PHONE.actionName -> {
                if (!TextUtils.isEmpty(data.jumpUrl)) {
                    ConstantKit.openWebPage(context, data.jumpUrl)
                } else {
                    birdCall("kfhxztravel://sfc/bird/phone/call")
                }
            }
            KFSFCButtonActionType.ALARM.actionName -> {
                if (!TextUtils.isEmpty(data.jumpUrl)) {
                    ConstantKit.openWebPage(context, data.jumpUrl)
                    // The safety link is tracked with the business id of the current passenger
                    // detail, or 430 when any part of that chain is null.
                    KFOmegaHelper.trackSafetyLink(data.jumpUrl, data.title, 0, KFSFCOrderService.currentPsgDetailModel(KFSFCOrderService.curOrderId())?.data?.orderInfo?.businessId ?: 430)
                } else {
                    birdCall("kfhxztravel://sfc/bird/safety_shield/open_alarm")
                }
            }
            KFSFCButtonActionType.PREPAY.actionName -> {
                // After a successful prepay the callback shows a toast and refreshes the order
                // detail so the card reflects the new state.
                val quContext = QUContext().apply {
                    callback = {
                        ToastHelper.showShortCompleted(appContext, ConstantKit.asString(R.string.pay_success))
                        refreshOrderDetail()
                    }
                }
                birdCall("kfhxztravel://sfc/bird/prepay/createprepay", quContext)
            }
            KFSFCButtonActionType.CUSTOMER_SERVICE.actionName -> {
                ConstantKit.openWebPage(context, data.jumpUrl)
            }
            KFSFCButtonActionType.IM.actionName -> {
                birdCall(
                    url = "kfhxztravel://sfc/bird/im/open",
                    quContext = QUContext.contextWithParameters(bundleOf("bird_call_param_key_open_im" to 0))
                )
            }

            KFSFCButtonActionType.SHARE.actionName -> {
                // pageId may be null; it is passed into the share bundle as it is.
                val pageId = dependency?.pageId?.value
                birdCall(
                    url = "kfhxztravel://sfc/bird/share_journey/open_share",
                    quContext = QUContext.contextWithParameters(
                        bundleOf(
                            "bundle_key_share_source" to "driver_card",
                            "bundle_key_page_id" to pageId
                        )
                    )
                )
            }
            KFSFCButtonActionType.CANCEL_TRIP.actionName -> {
                // Cancelling starts with a pre-cancel request; the confirmation sheet appears only
                // when that response reports it is available.
                launch {
                    val result =
                        KFSFCOrderApiRepository.pCancelTrip(
                            HashMap<String, Any?>().apply {
                                this["type"] = PRE_CANCEL_TRIP
                                // The order is identified by DTOrderStore's unique id, not by the
                                // oid read from the order status above.
                                this["oid"] = DTOrderStore.getUniqueId()
                            }
                        )
                    result.collect {
                        if (it.isSuccess) {
                            if (it.getOrNull()?.isAvailable() == true) {
                                // The real cancel request runs only from the sheet's confirm
                                // button, and the caller's success callback is passed through to
                                // it.
                                showCancelDialog(it.getOrNull(), obj) {
                                    cancelTrip(successCallback)
                                }
                            } else {
                                // An empty or null server message is replaced by the default retry
                                // text in the model before it is shown.
                                it.getOrNull()?.errmsg =  if (it.getOrNull()?.errmsg.isNotNullOrEmpty()) it.getOrNull()?.errmsg else ("网络错误，请重试")
                                ToastHelper.showShortInfo(appContext, it.getOrNull()?.errmsg)
                            }
                        }
                        // A failed result carries an exception, so this toast and the success
                        // branch above never both run for one emission.
                        if (it.exceptionOrNull() != null) {
                            ToastHelper.showShortInfo(appContext, "网络错误，请重试")
                        }
                    }
                }
            }
            KFSFCButtonActionType.CANCEL_ORDER.actionName -> {
                birdCall("kfhxztravel://sfc/bird/wait/cancel_order")
            }
            else -> ConstantKit.openWebPage(context, data.jumpUrl)
        }
    }

    private fun refreshOrderDetail() {
        LogUtil.d("kfhxztravel://sfc/bird/prepay/createprepay callback refreshOrderDetail with: obj =[$this]")
        // The refresh passes an empty success lambda, so only the service's own update of the
        // order detail is relied on.
        KFSFCOrderService.getPsgTravelService()?.refreshDetailWithSuccess({ })
    }

    /**
     * The cancel request sends the same order id as the pre-cancel step, with type CANCEL_TRIP.
     */
    private fun cancelTrip(successCallback: ((Bundle?) -> Unit)?) {
        launch {
            val result = KFSFCOrderApiRepository.pCancelTrip(
                HashMap<String, Any?>().apply {
                    this["type"] = CANCEL_TRIP
                    this["oid"] = DTOrderStore.getUniqueId()
                }
            )
            result.collect {
                if (it.isSuccess) {
                    // When the caller gave a callback, it receives the availability flag and the
                    // error message and handles both outcomes itself; no toast or navigation
                    // happens here.
                    if (successCallback != null) {
                        successCallback(
                            bundleOf(
                                "bird_call_param_kay_is_available" to it.getOrNull()?.isAvailable(),
                                "bird_call_param_kay_err_msg" to it.getOrNull()?.errmsg
                            )
                        )
                    } else {
                        if (it.getOrNull()?.isAvailable() == true) {
                            // Without a caller callback, a successful cancel opens the native
                            // cancel-service page.
                            gotoNativePage("kfhxztravel://sfc/cancelservice", null, false)
                        } else {
                            it.getOrNull()?.errmsg =
                                (if (it.getOrNull()?.errmsg.isNotNullOrEmpty()) it.getOrNull()?.errmsg else ("网络错误，请重试"))
                            ToastHelper.showShortInfo(appContext, it.getOrNull()?.errmsg)
                        }
                    }
                }
                if (it.exceptionOrNull() != null) {
                    ToastHelper.showShortInfo(appContext, "网络错误，请重试")
                }
            }
        }
    }
    /**
     * Maps a message type sent by the card script to an action: 1 opens IM and 2 places a phone
     * call; other values and null do nothing.
     */
    private fun handleMessageAction(value: Number?) {
        when (value) {
            1 -> {
                birdCall(
                    url = "kfhxztravel://sfc/bird/im/open",
                    quContext = QUContext.contextWithParameters(bundleOf("bird_call_param_key_open_im" to 0))
                )
            }
            2 -> birdCall("kfhxztravel://sfc/bird/phone/call")
        }
    }
    /**
     * Returns the manager so the caller can destroy it when the dialog closes; null means no card
     * is rendered and the container stays empty.
     */
    private suspend fun createCasperView(container: FrameLayout, cardData: MutableMap<String, Any?>?): CACasperManager? {
        if (cardData.isNullOrEmpty()) {
            return null
        }
        val manager = CasperRenderHelper.createCasperManager(context) {
            // The script calls sendMessage with a map as its first argument, and its msg_type
            // chooses the action; a malformed argument is logged instead of thrown.
            it.registerJSFunction("__GLOBAL__.sendMessage") { array ->
                try {
                    val jsParams = array?.getOrNull(0) as? Map<*, *>
                    val msgType = jsParams?.get("msg_type") as? Number
                    handleMessageAction(msgType?.toInt())
                } catch (e: Exception) {
                    com.zenvinia.sdk.util.LogUtil.fi("preCancel clickJsException ${array?.toString()}")
                }
            }
        }
        // The script URL comes from an experiment config lookup under the driver card key.
        val casperUrl = ApolloUtil.getApolloExperimentStringValue(
            "kf_sfc_travel_alert_driver_card_casper", "url", ""
        )
        CasperRenderHelper.createCasperCard(
            tag = "kf_sfc_cancel_info_card",
            casperManager = manager,
            jsUrl = casperUrl,
            data = cardData,
            callback = object : CasperRenderCallback {
                override fun onSucceed(view: View) {
                    // On success the rendered view is wrapped in a CardView with a 12dp radius and
                    // compat padding, which is inset by 30dp on the sides, 16dp at the top and
                    // 22dp at the bottom.
                    val cardView = CardView(ContextThemeWrapper(context, R.style.KfCardView), null, 0).apply {
                        radius = dp2px(12).toFloat()
                        useCompatPadding = true
                    }
                    val parentShape = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(dp2px(30), dp2px(16), dp2px(30), dp2px(22))
                    }
                    val childShape = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    cardView.addView(view, childShape)
                    // Clearing the container first means a repeated success replaces the card
                    // instead of adding a second one.
                    container.removeAllViews()
                    container.addView(cardView, parentShape)
                }

                // On failure the container is left as it was, so the sheet shows only its title,
                // subtitle and buttons.
                override fun onFail() {
                }
            }
        )
        return manager
    }

    /**
     * refuseModel is the pre-cancel response; sureButtonClick runs the real cancel and obj reports
     * dialog events to the caller.
     */
    private suspend fun showCancelDialog(refuseModel: KFSFCRefuseModel?, obj: ((Any) -> Unit)?, sureButtonClick: (() -> Unit)?) {
        // With no data in the response, nothing is shown and the cancel flow stops here.
        refuseModel?.data?.let { data ->
            val contentFrame = FrameLayout(context)
            @Suppress("UNCHECKED_CAST")
            val cardData = data.kfsfcData?.invitedDriverCardInfo as? MutableMap<String, Any?>
            // The card is rendered before the sheet is built, so the content frame already holds
            // it or stays empty when the sheet opens.
            val casperManager = createCasperView(contentFrame, cardData)
            bottomContainerDialog = KFBottomContainerDialog.Builder()
                .setTitle(data.title)
                .setBackground(KFBottomContainerDialog.BackgroundEnum.F5F5F5)
                .setTitleMaxLines(Int.MAX_VALUE)
                .setSubtitle(data.subTitle)
                .setLeftButton(data.confirmButton) {
                    // The confirm button first reports its click and title, then starts the
                    // cancel; the cancel button only reports its click.
                    obj?.invoke(
                        hashMapOf(
                            CANCEL_DIALOG_CALLBACK_OPERATE_TYPE to CANCEL_DIALOG_BUTTON_CLICK,
                            CANCEL_DIALOG_CALLBACK_BTN_TITLE to data.confirmButton
                        )
                    )
                    sureButtonClick?.invoke()
                }
                .setRightButton(data.cancelButton) {
                    obj?.invoke(
                        hashMapOf(
                            CANCEL_DIALOG_CALLBACK_OPERATE_TYPE to CANCEL_DIALOG_BUTTON_CLICK,
                            CANCEL_DIALOG_CALLBACK_BTN_TITLE to data.cancelButton
                        )
                    )
                }
                .setContentView(contentFrame)
                .setOnDismissListener {
                    // 弹窗关闭时释放卡片
                    casperManager?.destoryCasper()
                }
                .build()
            // The show event is sent before the sheet appears, and only when the context is a
            // FragmentActivity; otherwise the sheet is built but neither shown nor reported.
            context.let {
                (it as? FragmentActivity)?.supportFragmentManager?.let { fragmentManager ->
                    val dataCallback = hashMapOf<String, Any>(CANCEL_DIALOG_CALLBACK_OPERATE_TYPE to CANCEL_DIALOG_SHOW)
                    obj?.invoke(dataCallback)
                    bottomContainerDialog?.show(fragmentManager, "CancelDialog")
                }
            }
        }
    }
}
