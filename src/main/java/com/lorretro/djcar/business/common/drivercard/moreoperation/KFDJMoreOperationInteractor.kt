/*
 * Handles the order page's driver-card operation buttons, either from a popup listing extra
 * operations or from a single button in the operation area. Both routes enter through
 * birdCallWithUrl. It first refreshes orderId and businessId from the current passenger detail
 * model, then either shows MoreOperationPopupDialog, whose item clicks feed handleOperationClick,
 * or calls handleOperationClick directly. handleOperationClick dispatches on the button id to a
 * web page, a phone call, another bird route or the two-step trip cancellation. Cancellation first
 * sends a pre-cancel request whose response fills a confirm dialog; only its left button runs
 * cancelTrip, which sends the real cancel request. Both dialogs are kept in fields so
 * willResignActive can dismiss them.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.kf.KFBottomContainerDialog
import com.zenvinia.onecar.lorretro.utils.asString
import com.zenvinia.onecar.lorretro.utils.openWebPage
import com.zenvinia.onecar.lorretro.utils.showToast
import com.zenvinia.sdk.KFUrlHelper
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.const_.KFDJButtonId
import com.lorretro.djcar.business.common.drivercard.moreoperation.model.KFDJRefuseResponse
import com.lorretro.djcar.business.common.drivercard.moreoperation.view.KFDJCancelDialogContentView
import com.lorretro.djcar.business.common.drivercard.moreoperation.view.MoreOperationPopupDialog
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.common.net.repository.KFDJOrderApiRepository
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.call
import com.lorretro.djcar.common.util.context
import com.lorretro.djcar.common.util.gotoNativePage
import com.lorretro.pubmodule.bird.call.KFPubPhoneOperationListener
import com.lorretro.pubmodule.utils.launch

/**
 * Besides being the interactor, the same instance is registered as the presenter listener and the
 * phone operation listener, so all these callbacks share the fields below.
 */
class KFDJMoreOperationInteractor(
    listener: KFDJMoreOperationListener? = null,
    presentable: KFDJMoreOperationPresentable? = null,
    dependency: KFDJMoreOperationDependency? = null
) : QUInteractor<KFDJMoreOperationPresentable, KFDJMoreOperationRoutable, KFDJMoreOperationListener, KFDJMoreOperationDependency>(
    listener,
    presentable,
    dependency
), KFDJMoreOperationInteractable, QUListener, KFDJMoreOperationPresentableListener,
    KFPubPhoneOperationListener {

    /**
     * The two pairs reuse the values 1 and 2 for different things: the first pair is the "type"
     * sent to pCancelTrip, the second is the type reported back by the cancel dialog content view.
     */
    companion object {
        const val PRE_CANCEL_TRIP = 1
        const val CANCEL_TRIP = 2
        const val CALL_DRIVER_SERVICE = 1
        const val JUMP_LINK = 2
    }

    /**
     * Replaced each time the popup is opened; only the latest instance is dismissed in
     * willResignActive.
     */
    private var moreOperationDialog: MoreOperationPopupDialog? = null
    private var cancelDialog: KFBottomContainerDialog? = null
    /**
     * Set in birdCallWithUrl before any handler runs and read as phone call parameters; if there
     * is no passenger detail model, they keep their earlier values or stay null.
     */
    private var orderId: String? = null
    private var businessId: String? = null

    /**
     * Second cancellation step, reached only from the confirm button of the pre-cancel dialog; it
     * sends CANCEL_TRIP for the current order id.
     */
    private fun cancelTrip() {
        launch {
            val inputParams = hashMapOf<String, Any?>()
            inputParams["type"] = CANCEL_TRIP
            inputParams["oid"] = KFDJOrderService.curOrderId()
            val result = KFDJOrderApiRepository.pCancelTrip(inputParams)
            // Only one of onSuccess and onFailure runs for a given result.
            result.onSuccess { model ->
                if (model != null && model.isAvailable) {
                    val confirmModel = model.data
                    // A cancelType of 1 opens the end-pay page; any other value, including null
                    // data, opens the cancel-service page.
                    if (confirmModel?.cancelType == 1) {
                        gotoNativePage("kfhxztravel://dj/endpay", null, false)
                    } else {
                        gotoNativePage("kfhxztravel://dj/cancelservice", null, false)
                    }
                } else {
                    if (model != null) {
                        val msg = model.errMsg
                        // The literal text "null" is treated like a missing message, so a response
                        // with errMsg "null" shows the network error string instead.
                        if (msg.isNullOrEmpty() || msg == "null") {
                            model.errMsg = asString(R.string.kf_dj_network_error)
                        }
                    }
                    showToast(model?.errMsg ?: asString(R.string.kf_dj_network_error), 0)
                }
            }
            result.onFailure {
                showToast(asString(R.string.kf_dj_network_error), 0)
            }
        }
    }

    /**
     * Returns without tracking or showing anything when the response or its data is null; action
     * runs only when the left (confirm) button is tapped.
     */
    private fun showCancelDialog(result: KFDJRefuseResponse?, action: () -> Unit) {
        if (result == null || result.data == null) return
        KFDJOmegaHelper.trackEventWithOrder(
            "kf_dj_call_cancelcard_sw",
            mapOf("popup_txt" to result.data?.title)
        )
        val contentView = KFDJCancelDialogContentView(context)
        // JUMP_LINK with a non-empty link opens the page, CALL_DRIVER_SERVICE places the call, and
        // JUMP_LINK with an empty link falls through both checks and does nothing.
        contentView.bindData(result) { link, type ->
            if (!TextUtils.isEmpty(link) && type == JUMP_LINK) {
                context.openWebPage(link, false, false)
                KFDJOmegaHelper.trackEventWithOrder(
                    "kf_dj_call_cancelcard_function_ck",
                    mapOf(
                        "popup_txt" to result.data?.title,
                        "bt_txt" to result.data?.kfValetData?.text
                    )
                )
            } else if (type == CALL_DRIVER_SERVICE) {
                KFDJOmegaHelper.trackEventWithOrder(
                    "kf_dj_call_cancelcard_function_ck",
                    mapOf(
                        "popup_txt" to result.data?.title,
                        "bt_txt" to result.data?.kfValetData?.text
                    )
                )
                // Uses the orderId and businessId captured in birdCallWithUrl, so this call
                // depends on birdCallWithUrl having run first.
                birdCall(
                    "kfhxztravel://pub/bird/phone/call", QUContext.contextWithParameters(
                        bundleOf(
                            "pub_bird_call_param_key_oid" to orderId,
                            "pub_bird_call_param_key_business_id" to businessId,
                            "pub_bird_call_param_key_traffic_id" to "king_flower_valet"
                        )
                    )
                )
            }
        }
        // The non-null assertions rely on the data check at the top of the method; title lines are
        // unlimited so long cancel warnings are not cut off.
        cancelDialog = KFBottomContainerDialog.Builder()
            .setTitle(result.data!!.title)
            .setBackground(KFBottomContainerDialog.BackgroundEnum.F5F5F5)
            .setTitleMaxLines(Int.MAX_VALUE)
            .setSubtitle(result.data!!.subTitle)
            .setLeftButton(result.data!!.confirmButton) {
                KFDJOmegaHelper.trackEventWithOrder(
                    "kf_dj_call_cancelcard_function_ck",
                    mapOf(
                        "popup_txt" to result.data?.title,
                        "bt_txt" to result.data?.confirmButton
                    )
                )
                action()
            }
            .setRightButton(result.data!!.cancelButton) {
                KFDJOmegaHelper.trackEventWithOrder(
                    "kf_dj_call_cancelcard_function_ck",
                    mapOf(
                        "popup_txt" to result.data?.title,
                        "bt_txt" to result.data?.cancelButton
                    )
                )
            }
            .setContentView(contentView)
            .build()
        (context as? FragmentActivity)?.supportFragmentManager?.apply {
            cancelDialog?.show(this, "CancelDialog")
        }
    }

    private fun handleOperationClick(operation: KFDJOrderDetailModel.KFDJOperationBtn?) {
        KFDJLogUtil.d("handleOperationClick ${operation?.id}")
        // Only a null operation stops before tracking, so clicks on disabled buttons are still
        // recorded.
        if (operation == null) return
        KFDJOmegaHelper.trackEventWithOrder(
            "kf_dj_dri_card_function_ck",
            mapOf("function_name" to (operation.text ?: ""))
        )
        // displayType 1: button is disabled
        if (operation.displayType == 1) {
            // Disabled buttons show the default notice and skip all actions.
            showToast(asString(R.string.kf_dj_driver_card_disable_text_def))
            return
        }
        when (operation.id) {
            KFDJButtonId.PHONE.actionId -> { // 电话
                // A link provided by the server takes priority over the in-app phone call.
                if (!TextUtils.isEmpty(operation.link)) {
                    context.openWebPage(operation.link)
                } else {
                    birdCall(
                        "kfhxztravel://pub/bird/phone/call", QUContext.contextWithParameters(
                            bundleOf(
                                "pub_bird_call_param_key_oid" to orderId,
                                "pub_bird_call_param_key_business_id" to businessId,
                                "pub_bird_call_param_key_traffic_id" to "king_flower_valet"
                            )
                        )
                    )
                }
            }
            // 联系客服
            KFDJButtonId.CUSTOMER_SERVICE.actionId -> {
                // Only links starting with "tel:" or "http" (which includes https) are handled;
                // any other link, or a null one, does nothing.
                if (operation.link != null && operation.link!!.startsWith("tel:")) {
                    context.call(operation.link!!)
                } else if (operation.link != null && operation.link!!.startsWith("http")) {
                    context.openWebPage(operation.link)
                }
            }
            // 安全中心
            KFDJButtonId.ALARM.actionId -> {
                if (!TextUtils.isEmpty(operation.link)) {
                    context.openWebPage(operation.link)
                    KFOmegaHelper.trackSafetyLink(
                        operation.link,
                        operation.text,
                        0,
                        KFDJOrderHelper.getCurOrderInfo()?.businessId ?: 430
                    )
                } else {
                    birdCall("kfhxztravel://dj/bird/safety_shield/open_alarm")
                }
            }
            // 开票
            KFDJButtonId.INVOICE.actionId -> {
                context.openWebPage(KFUrlHelper.getInvoiceUrl())
            }
            // 与司机聊天
            KFDJButtonId.IM.actionId -> {
                birdCall(
                    "kfhxztravel://dj/bird/im/open",
                    QUContext.contextWithParameters(
                        bundleOf("bird_call_param_key_open_im" to 0)
                    )
                )
            }
            // 修改目的地
            KFDJButtonId.MODIFYDEST.actionId -> {
                birdCall("kfhxztravel://dj/bird/change/destination")
            }
            // 分享
            KFDJButtonId.SHARE.actionId -> {
                birdCall(
                    "kfhxztravel://sfc/bird/share_journey/open_share",
                    QUContext.contextWithParameters(
                        bundleOf(
                            "bundle_key_share_source" to "driver_card",
                            "bundle_key_page_id" to listener?.getPageId()?.value
                        )
                    )
                )
            }
            // 取消行程
            KFDJButtonId.CANCEL_TRIP.actionId -> {
                // First cancellation step: PRE_CANCEL_TRIP only asks for the dialog content, and
                // the trip is cancelled later only if the user confirms.
                launch {
                    val inputParams = hashMapOf<String, Any?>()
                    inputParams["type"] = PRE_CANCEL_TRIP
                    inputParams["oid"] = KFDJOrderService.curOrderId()
                    val result = KFDJOrderApiRepository.pCancelTrip(inputParams)
                    result.onSuccess { model ->
                        if (model != null && model.isAvailable) {
                            // cancelTrip is passed as the confirm action, so the second request
                            // waits for the user.
                            showCancelDialog(model) {
                                cancelTrip()
                            }
                        } else {
                            if (model != null) {
                                val msg = model.errMsg
                                if (msg.isNullOrEmpty() || msg == "null") {
                                    model.errMsg = asString(R.string.kf_dj_network_error)
                                }
                            }
                            showToast(model?.errMsg ?: asString(R.string.kf_dj_network_error), 0)
                        }
                    }
                    result.onFailure {
                        showToast(asString(R.string.kf_dj_network_error), 0)
                    }
                }
            }
            else -> {
                // Any id not matched above opens the button's link directly.
                context.openWebPage(operation.link)
            }
        }
    }

    override fun birdCallWithUrl(url: String, quContext: QUContext?) {
        KFDJLogUtil.i("birdCallWithUrl $url")

        // Refreshed on every bird call so the phone parameters follow the current order; a missing
        // oid becomes an empty string.
        val psgService = KFDJOrderService.currentPsgDetailModel()
        psgService?.data?.apply {
            orderId = this.basicData?.orderInfo?.oid ?: ""
            businessId = this.basicData?.orderInfo?.businessId.toString()
        }

        if (url == "kfhxztravel://dj/bird/more_operation/open") {
            // The as? cast yields null when the extra is missing or not a List, and then no popup
            // is shown.
            val operations =
                quContext?.parameters?.getSerializable("operationMoreAction") as? List<KFDJOrderDetailModel.KFDJOperationBtn>
            // 展示更多按钮点击浮层
            if (KotlinUtils.isNotNullOrEmpty(operations)) {
                moreOperationDialog = MoreOperationPopupDialog()
                // Each popup item click goes through the same handling as operation-area buttons.
                moreOperationDialog?.setOperations(operations) { it ->
                    handleOperationClick(it)
                }
                (context as? FragmentActivity)?.supportFragmentManager?.apply {
                    moreOperationDialog?.show(this, "MoreOperationDialog")
                }
            }
        } else if (url == "kfhxztravel://dj/bird/operation_area/action") {
            //  处理操作区按钮
            val operationClick =
                quContext?.parameters?.getSerializable("operationClickAction") as? KFDJOrderDetailModel.KFDJOperationBtn
            // A missing or mistyped extra gives null here, which handleOperationClick ignores
            // after logging.
            handleOperationClick(operationClick)
        }
    }


    /**
     * Uses dismissAllowingStateLoss so closing the dialogs does not fail if the host's state has
     * already been saved when the interactor goes inactive.
     */
    override fun willResignActive() {
        super.willResignActive()
        moreOperationDialog?.dismissAllowingStateLoss()
        cancelDialog?.dismissAllowingStateLoss()
    }

}
