/*
 * Drives an invitation-confirm card inside an order panel: it builds a panel item around the
 * presenter's view, fills it from the current passenger order detail, and handles the card's two
 * buttons. A refuse click sends a cancel-trip action through birdCall, and the cancel result
 * returned in a Bundle picks a toast and a page to navigate to. A confirm click creates a prepay
 * order, then opens the payment activity, and on success asks the listener to refresh the order
 * status and disables the buttons. The order snapshot and the view reference are set only in
 * achieveItemModel, so it must run before any click for the oid, addresses and button state to be
 * available.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.ToastHelper
import com.didi.travel.sdk.core.DTOrderStore
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.kf.universal.open.UniversalPayAPI
import com.kf.universal.open.callback.PayCallback
import com.kf.universal.open.param.UniversalPayParams
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.const_.KFSFCButtonActionType
import com.lorretro.sfcar.business.invite.inviteconfirm.view.KFSFCInviteConfirmView
import com.lorretro.sfcar.business.invite.inviteconfirm.view.KFSFCInviteConfirmViewData
import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCCreatePrepayModel
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.model.KSFCOrderDetailInviteButtonData
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.getAppContext
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.gotoNativePage
import com.lorretro.sfcar.common.util.launch

/**
 * The interactor is both the listener for the card's button clicks and the owner of the panel item
 * that holds the card.
 */
class KFSFCInviteConfirmInteractor :
    QUInteractor<KFSFCInviteConfirmPresentable, KFSFCInviteConfirmRoutable, KFSFCInviteConfirmListener, KFSFCInviteConfirmDependency>,
    KFSFCInviteConfirmInteractable, QUListener, KFSFCInviteConfirmPresentableListener {

    constructor(
        listener: KFSFCInviteConfirmListener? = null,
        presenter: KFSFCInviteConfirmPresentable? = null,
        dependency: KFSFCInviteConfirmDependency? = null
    ) : super(listener, presenter, dependency)

    /**
     * Snapshot of the passenger order detail, refreshed on each achieveItemModel call and null
     * before the first one. Confirm reads its oid and cancel handling reads its addresses from
     * here.
     */
    private var orderDetailData: KFSFCOrderDetailModel.DataInfo? = null

    /**
     * Stays null when the panel view is not a KFSFCInviteConfirmView, so every later view call is
     * skipped.
     */
    private var inviteConfirmView: KFSFCInviteConfirmView? = null

    /**
     * The panel item is created only once and then cached, but every call re-reads the order
     * detail and rebinds the view.
     */
    override fun achieveItemModel(): PanelItemModel? {
        if (panelItemModel == null) {
            panelItemModel =
                PanelItemModel(
                    "KFSFCCardIdInviteConfirmInfo",
                    view = presentable?.getInviteConfirmView()
                ).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
        }

        // A safe cast, so a view of another type yields null instead of throwing.
        inviteConfirmView = panelItemModel?.view as? KFSFCInviteConfirmView
        orderDetailData = KFSFCOrderService.currentPsgDetailModel()?.data
        inviteConfirmView?.setInviteConfirmInfoData(
            KFSFCInviteConfirmViewData.orderDetailConvertViewData(orderDetailData, this))
        // Runs on every call, so rebuilding the card re-enables buttons that an earlier payment
        // success disabled.
        inviteConfirmView?.setButtonEnable()
        return panelItemModel
    }


    /**
     * Matches the action type against the two companion constants. A null data object or any other
     * action type does nothing.
     */
    override fun onClickButtonCallback(data: KSFCOrderDetailInviteButtonData?) {
        if (BUTTON_REFUSE_TYPE == data?.actionType) {
            // 取消订单
            OmegaUtils.trackEvent(
                "kf_sfc_invite_dtp_confuse_ck",
                mapOf(
                    "order_id" to KFSFCOrderService.curOrderId(),
                    "pay_status" to KFSFCOrderService.currentOrderStatus()
                        ?.is_prepaid
                )
            )
            // The cancel work runs inside the launch coroutine helper, so the click handler
            // returns at once.
            launch {
                // Passing the cancel-trip action name under "operationClickAction" makes the
                // routed handler treat this as the operation area's cancel button.
                val param = KFSFCOrderDetailModel.ButtonListData().apply {
                    actionType = KFSFCButtonActionType.CANCEL_TRIP.actionName
                }
                val context = QUContext().apply {
                    parameters = bundleOf(
                        "operationClickAction" to param
                    )
                    // Receives the cancel result as a Bundle. A missing availability flag defaults
                    // to true, so a result without that flag is handled as a successful cancel.
                    callback = {
                        val isAvailable =
                            it?.getBoolean("bird_call_param_kay_is_available", true)
                        val errMsg =
                            it?.getString("bird_call_param_kay_err_msg", "")
                        handleCancelResult(isAvailable, errMsg)
                    }

                    // Only HashMap payloads are read. Operate type 1 and type 2 each send a
                    // different tracking event, and type 2 also sends the button title taken from
                    // the map. Other types are ignored.
                    callback2 = innerCb@{
                        if (it == null || it !is HashMap<*, *>) return@innerCb
                        val type =
                            it["cancel_dialog_callback_operate_type"]
                        when (type) {
                            1 -> {
                                OmegaUtils.trackEvent(
                                    "kf_sfc_invite_popup_sw",
                                    mapOf(
                                        "order_id" to KFSFCOrderService.curOrderId(),
                                        "pay_status" to KFSFCOrderService.currentOrderStatus()
                                            ?.is_prepaid
                                    )
                                )
                            }

                            2 -> {
                                OmegaUtils.trackEvent(
                                    "kf_sfc_invite_popup_ck",
                                    mapOf(
                                        "order_id" to KFSFCOrderService.curOrderId(),
                                        "pay_status" to KFSFCOrderService.currentOrderStatus()
                                            ?.is_prepaid,
                                        "bt_txt" to it["cancel_dialog_callback_operate_btn_title"]
                                    )
                                )
                            }
                        }

                    }
                }


                // The outcome arrives only through the two callbacks set on the context above, not
                // as a return value.
                birdCall("kfhxztravel://sfc/bird/operation_area/action", context)

            }

        } else if (BUTTON_CONFIRM_TYPE == data?.actionType) {
            // 确认同乘

            OmegaUtils.trackEvent(
                "kf_sfc_invite_dtp_confrim_ck",
                mapOf(
                    "order_id" to KFSFCOrderService.curOrderId(),
                    "pay_status" to KFSFCOrderService.currentOrderStatus()
                        ?.is_prepaid
                )
            )

            launch {
                val paramMap = HashMap<String, Any?>()
                // Comes from the snapshot, so it is null if achieveItemModel has not run yet.
                paramMap["oid"] = orderDetailData?.oid
                val responseModel: KFSFCCreatePrepayModel? =
                    KFSFCOrderApiRepository.pCreatePrepay(paramMap)
                // A null response ends the flow silently, with no toast.
                responseModel?.let {
                    val isSuc = it.isAvailable()
                    if (!isSuc) {
                        ToastHelper.showShortInfo(getAppContext(), it.errMsg)
                        // A failed prepay shows the server message and stops before any payment
                        // screen opens.
                        return@launch
                    } else {
                        val prepayData = it.data
                        // Only the outTradeId of the prepay data is passed on to the payment
                        // parameters.
                        openPrepayPayActivity(prepayData?.outTradeId)
                    }


                }


            }


        }

    }

    /**
     * Three outcomes: a successful cancel with valid point info goes back to the estimate or
     * confirm page, a successful cancel without it goes home, and a failure only shows a toast.
     */
    private fun handleCancelResult(isAvailable: Boolean?, errMsg: String?) {
        // A null flag counts as failure here.
        if (isAvailable == true) {//取消成功
            // A server message is shown first, and the default texts below appear only when there
            // is none, so one success toast is shown at most.
            if (!TextUtils.isEmpty(errMsg)) {
                ToastHelper.showShortInfo(getAppContext(), errMsg)
            }
            orderDetailData?.let { orderDetailModel ->
                orderDetailModel.orderInfo?.let {
                    // Only valid point info leads to the address prefill and the return to the
                    // ordering flow. Otherwise execution falls through to the home page.
                    if (it.isPointInfoValid()) {
                        if (TextUtils.isEmpty(errMsg)) {
                            ToastHelper.showShortInfo(
                                getAppContext(),
                                "订单已取消，回到冒泡页"
                            )
                        }
                        // Each address is written to the shared ExpressShareStore singleton. A
                        // null address leaves the stored value as it was.
                        it.fromAddressObject()?.let { address ->
                            ExpressShareStore.getInstance().setFromAddress(
                                address
                            )
                        }
                        it.toAddressObject()?.let { toAddress ->
                            ExpressShareStore.getInstance().setToAddress(
                                toAddress
                            )
                        }
                        val departureRange = it.departureRange
                        val passengerCount = it.passengerCount
                        val comboType = it.comboType
                        // Only whether the departure range is empty gets logged, not the range
                        // itself.
                        KFSFCLogUtil.d(
                            "click real call " +
                                    "departureRange:${departureRange.isNullOrEmpty()}" +
                                    "-> passengerCount:${passengerCount}-> comboType:${comboType}"
                        )

                        // A null anywhere in this chain gives false, which selects the estimate
                        // page.
                        val bothSFCCall =
                            orderDetailModel.kfSfcStatus?.bothCallData?.isBothSFCCall() ?: false
                        if (bothSFCCall) {
                            // The confirm route gets empty extras, so departure range, passenger
                            // count and combo type are sent only on the estimate route.
                            gotoNativePage(
                                "kfhxztravel://king_flower/confirm",
                                hashMapOf(),
                                false
                            )
                        } else {
                            gotoNativePage(
                                "kfhxztravel://sfc/estimate",
                                hashMapOf(
                                    "bundle_key_departure_range" to departureRange,
                                    "bundle_key_passenger_nums" to passengerCount,
                                    "bundle_key_combo_type" to comboType
                                ),
                                false
                            )
                        }
                        // Returning here skips the home navigation below.
                        return
                    }
                }
            }
            if (TextUtils.isEmpty(errMsg)) {
                ToastHelper.showShortInfo(getAppContext(), "订单已取消，回到首页")
            }
            // Reached when the snapshot or its orderInfo is null, or when point info is invalid.
            gotoNativePage("kfhxztravel://sfc/home", null, false)
        } else {
            // A failed cancel shows errMsg whether or not it is empty.
            ToastHelper.showShortInfo(getAppContext(), errMsg)
        }
    }


    /**
     * Does anything only when getContext returns a FragmentActivity. Otherwise the prepaid order
     * is created but no payment screen opens.
     */
    private fun openPrepayPayActivity(outTradeId: String?) {
        getContext()?.let {
            if (it is FragmentActivity) {
                val prepayPayParam = UniversalPayParams()
                prepayPayParam.outTradeId = outTradeId
                prepayPayParam.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
                prepayPayParam.outToken = CoreLoginFacade.getToken()
                prepayPayParam.cityId = LocationController.getInstance()
                    .cityId.toString()
                // Read again from the order service instead of the snapshot, with 430 used when
                // any link in the chain is null.
                prepayPayParam.bid =
                    KFSFCOrderService.currentPsgDetailModel()?.data?.orderInfo?.businessId
                        ?: 430
                // The order id here comes from DTOrderStore, not from the snapshot's oid that was
                // used to create the prepay.
                prepayPayParam.oid = DTOrderStore.getUniqueId()
                prepayPayParam.source = 1
                UniversalPayAPI.startPrepayActivity(
                    it,
                    prepayPayParam,
                    object : PayCallback {
                        // Both failure and user cancellation only write a log line, and the
                        // buttons stay enabled so the user can confirm again.
                        override fun onFailure() {
                            KFSFCLogUtil.d("预付失败/取消")
                        }

                        // After the toast, the listener refreshes the order status and the buttons
                        // are disabled so the confirm cannot be sent twice.
                        override fun onSuccess() {
                            ToastHelper.showShortCompleted(
                                getAppContext(),
                                ConstantKit.asString(R.string.universal_pay_success)
                            )
                            listener?.refreshOrderStatus()
                            inviteConfirmView?.setButtonNotEnable()

                        }
                    })
            }
        }
    }

    /**
     * These are the action-type strings that onClickButtonCallback compares against.
     */
    companion object {
        const val BUTTON_CONFIRM_TYPE = "button_confirm"
        const val BUTTON_REFUSE_TYPE = "button_refuse"
    }

    /**
     * The cached panel item, built on the first achieveItemModel call and reused afterwards.
     */
    private var panelItemModel: PanelItemModel? = null
}
