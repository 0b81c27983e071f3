/*
 * Listens to order push messages and acts on them: switching the order to a new car, reloading
 * order data, and asking the rider to confirm an extra fee. onInit starts collecting the group's
 * message flow, checks any fee already on the current order, and registers handleChangeCar with
 * the presenter group so others can call it. onPreDestroy removes that registration. The fee
 * dialog sends the rider's answer to the server and refreshes the panel on a confirmed success.
 */
package com.zenvinia.onecar.lorretro.component.commonpush.presenter

import android.os.Bundle
import android.text.TextUtils
import com.didi.android.kfpanel.IKFPanel
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.service.helper.FeeResponseDialogHelper
import com.zenvinia.onecar.lorretro.component.service.helper.ModifyDestNotificationHelper
import com.zenvinia.onecar.lorretro.component.service.helper.UpdateOrderHelper
import com.zenvinia.onecar.lorretro.component.service.manager.OrderServiceManager
import com.zenvinia.onecar.lorretro.component.service.model.CallCarPushModel
import com.zenvinia.onecar.lorretro.component.service.model.SurchargeReplyResponse
import com.zenvinia.onecar.lorretro.component.service.view.FeeConfirmDialog
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.Utils
import com.zenvinia.sdk.sidebar.util.GSonUtil
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import java.util.Objects
import kotlinx.coroutines.launch

class CommonPushPresenter(
    private val componentParams: ComponentParams,
    private val presenterGroup: PresenterGroup<*>
) : IPresenter<IView?>(componentParams.activity) {

    /**
     * Callbacks are resolved through presenterGroup delegation and are nullable, so each call site
     * uses ?.invoke and does nothing when absent.
     */
    private val doOnce: (() -> Unit)? by presenterGroup
    private val setPanelState: ((IKFPanel.State) -> Unit)? by presenterGroup
    private val requestTravelInfo: ((Any?) -> Unit)? by presenterGroup
    private val requestCommunicate: ((Map<String, String?>) -> Unit)? by presenterGroup
    private val refreshMysteryBoxNGComp: (() -> Unit)? by presenterGroup
    private val showRealChangeDriverDialogNG: ((DTSDKOrderDetail.CallDriverPushData) -> Unit)? by presenterGroup
    /**
     * Holds the current fee dialog so showFeeDialog can skip stacking a second one while it is
     * added.
     */
    private var feeDialog: FeeConfirmDialog? = null

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        uiScope.launch {
            (presenterGroup as? DataFlowProvider)?.commonMessageFlow?.collect {
                // 只处理当前订单的消息
                val orderId = CarOrderHelper.getCurrentOrder()?.oid
                // A message is dropped only when a current order id is known (not null, empty or
                // the literal "null") and differs from the message oid; e.g. current "A", message
                // "B" is skipped, but with no current order every message passes.
                if (!orderId.isNullOrEmpty() && orderId != "null" && it.oid != orderId) return@collect
                when (it.recommendType) {
                    55 -> {
                        it.recommendMessage?.let { msg ->
                            ModifyDestNotificationHelper.handleInnerMsg(componentParams.businessContext, msg)
                        }
                    }
                    59, 60, 61 -> {
                        // Parse errors here are swallowed without logging, unlike the 153 branch.
                        try {
                            val model =
                                GSonUtil.objectFromJson<CallCarPushModel>(
                                    it.recommendMessage,
                                    CallCarPushModel::class.java
                                )
                            // Only acts when the nested dialog data exists; the inner it shadows
                            // the message.
                            model?.dialogData?.data?.let {
                                handleChangeCar(it)
                            }
                        } catch (e: Exception) {
                        }
                    }

                    150 -> {
                        doOnce?.invoke()
                    }

                    153 -> {
                        try {
                            val model = DTSDKOrderDetail.SurchargeData()
                            model.parse(it.recommendMessage)
                            showFeeDialog(model)
                        } catch (e: Exception) {
                            LogUtil.logDebugRemote("CommonPushPresenter showFeeDialog failed: $e")
                        }
                    }
                }
            }
        }
        // Shows a fee already attached to the current order at start, without waiting for a 153
        // push.
        CarOrderHelper.getCurrentOrder()?.surchargeData?.let {
            showFeeDialog(it)
        }

        // Exposes handleChangeCar by name to other presenters; must be paired with removeMethod in
        // onPreDestroy.
        presenterGroup.registerMethod("handleChangeCar", this::handleChangeCar, "CommonPushPresenter")
    }

    private fun handleChangeCar(pushData: DTSDKOrderDetail.CallDriverPushData) {
        val originOrderId = CarOrderHelper.getOrderId()
        LogUtil.logDebugRemote("CommonPushPresenter handleChangeCar subOid=${pushData.subOrderId} ,originalOid=$originOrderId")
        // Requires a current order id, since the !! throws when it is null.
        UpdateOrderHelper.updateOrder(context, pushData.subOrderId, originOrderId!!) {
            Objects.toString(pushData)
            // Steps run only after the order update completes: push registration is restarted for
            // the new order before panels and dialogs are refreshed.
            OrderServiceManager.startAndRegisterPush(false, false)
            setPanelState?.invoke(IKFPanel.State.HALF_EXPAND)
            publishEvent("event_change_car_success", pushData)
            showRealChangeDriverDialogNG?.invoke(pushData)
            requestCommunicate?.invoke(mapOf())
            refreshMysteryBoxNGComp?.invoke()
        }
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        presenterGroup.removeMethod("handleChangeCar")
    }

    private fun showFeeDialog(surcharge: DTSDKOrderDetail.SurchargeData?) {
        // Returns for a null surcharge too, since the safe call yields null and null counts as
        // empty.
        if (surcharge?.noticeAmount.isNullOrEmpty()) return // 非费用确认不显示
        if (feeDialog != null && feeDialog?.isAdded == true) return // 已经添加 window，不再添加
        // The callback gets the rider's choice and a silent flag that decides whether failures
        // show a toast.
        feeDialog = FeeConfirmDialog(surcharge) { isConfirm, isSilent ->
            val responseListener = object : ResponseListener<SurchargeReplyResponse>() {
                override fun onFail(surchargeReplyResponse: SurchargeReplyResponse) {
                    super.onFail(surchargeReplyResponse)
                    // A null isSilent is not equal to false, so onFail shows no toast in that
                    // case.
                    if (isSilent == false) {
                        ToastHelper.showShortInfo(
                            componentParams.activity,
                            Utils.getStringRes(R.string.fee_confirm_fail)
                        )
                    }
                }

                override fun onSuccess(surchargeReplyResponse: SurchargeReplyResponse) {
                    super.onSuccess(surchargeReplyResponse)
                    // Dismisses on success for both agree and reject; the order is reloaded only
                    // after agreeing with an order id present.
                    feeDialog?.dismissAllowingStateLoss()
                    if (isConfirm) { //确认后重新拉单刷新面板
                        if (!TextUtils.isEmpty(CarOrderHelper.getOrderId())) {
                            doOnce?.invoke()
                            requestTravelInfo?.invoke(null)
                        }
                    }
                    // The server's reply dialog is shown whether the rider agreed or not.
                    FeeResponseDialogHelper.showConfirmDialog(context, surchargeReplyResponse)
                }

                override fun onError(surchargeReplyResponse: SurchargeReplyResponse) {
                    super.onError(surchargeReplyResponse)
                    // Unlike onFail, this needs isSilent to be non-null or the !! throws.
                    if (!isSilent!!) {
                        ToastHelper.showShortInfo(
                            componentParams.activity,
                            Utils.getStringRes(R.string.fee_confirm_fail)
                        )
                    }
                }

            }
            val params = HashMap<String, Any>()
            // The answer is sent as 1 for agree and 0 for reject.
            params["is_agree"] = if (isConfirm) 1 else 0
            params["order_id"] = CarOrderHelper.getOrderId()
            val ticket = CoreLoginFacade.getToken()
            params["ticket"] = ticket
            KFInServiceApiRepository.surchargeReply(params, responseListener)
        }
        // Not cancelable, so the dialog closes only through a successful reply.
        feeDialog?.isCancelable = false
        // With no fragmentManager the dialog is built but not shown; it is never added, so the
        // next call replaces it.
        componentParams.fragment.fragmentManager?.let {
            feeDialog?.show(it, "FeeConfirmDialog")
        }
    }
}
