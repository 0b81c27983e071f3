package com.zenvinia.onecar.lorretro.component.drivercardv2.presenter

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.didi.commoninterfacelib.permission.PermissionContext
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.util.VibrateHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.business.car.util.CarDispather
import com.zenvinia.onecar.lorretro.component.drivercard.CallManager
import com.zenvinia.onecar.lorretro.component.drivercard.IMManager
import com.zenvinia.onecar.lorretro.component.drivercard.MultiRouteManager
import com.zenvinia.onecar.lorretro.component.drivercard.ShareManager
import com.zenvinia.onecar.lorretro.component.drivercard.UrgeControlUtil
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operations
import com.zenvinia.onecar.lorretro.component.drivercard.view.DriverBrandView.UrgeBtnStatus
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.onecar.lorretro.component.drivercardv2.view.DriverCardV2State
import com.zenvinia.onecar.lorretro.component.drivercardv2.view.MoreOperationPopupDialog
import com.zenvinia.onecar.lorretro.component.pay.PayInServiceCallback
import com.zenvinia.onecar.lorretro.component.pay.UniversalPayHelper
import com.zenvinia.onecar.lorretro.component.safetyconvoy.SafeOrderStatus
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil
import com.zenvinia.onecar.safety.SafetyJumper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.KFUrlHelper
import com.zenvinia.sdk.analytics.KFOnePerformanceAnalytics
import com.zenvinia.sdk.analytics.bean.KFAnalyticsConfig
import com.zenvinia.sdk.util.ActivityCompatUtils
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.core.order.OrderDetailListener
import com.zenvinia.travel.psnger.model.response.CarOrder

class DriverCardInServicePresenter(params: ComponentParams) : BaseDriverCardPresenter(params),
    MultiRouteManager.ProgressDialogCallback {

    companion object {
        private const val BTN_ID_CALL_MULTI_ROUTE = 10
        private const val BTN_ID_CANCEL_TRIP = 1
        private const val BTN_ID_MODIFY_DEST = 7
        private const val BTN_ID_SHARE = 2
        private const val BTN_ID_SERVICE = 3
        private const val BTN_ID_MORE = 99
        private const val BTN_ID_ALARM = 4
        private const val BTN_ID_SEND_MESSAGE = 5
        private const val BTN_ID_CALL = 6
        private const val BTN_ID_COUPON = 13
        private const val BTN_ID_INVOICE = 14
        private const val BTN_ID_PAY_NOW = 20
        private const val BTN_ID_TRANSFER = 21

        const val STATUS_PICK_UP = 0 // 接驾途中
        const val STATUS_IN_TRIP = 1 // 行程中


        /**
         * Lazy, so the string resources are resolved on first access and not when the class loads.
         */
        private val defButtonsInTrip: Lazy<List<DTSDKOrderDetail.DriverCardButton>> = lazy {
            listOf(
                DTSDKOrderDetail.DriverCardButton(BTN_ID_ALARM, ConstantKit.asString(R.string.driver_card_110)),
                DTSDKOrderDetail.DriverCardButton(BTN_ID_MODIFY_DEST, ConstantKit.asString(R.string.driver_card_modify_dest)),
                DTSDKOrderDetail.DriverCardButton(BTN_ID_SHARE, ConstantKit.asString(R.string.driver_card_share)),
                DTSDKOrderDetail.DriverCardButton(BTN_ID_SERVICE, ConstantKit.asString(R.string.driver_card_contact_service))
            )
        }

        private val defButtonsPickUp: Lazy<List<DTSDKOrderDetail.DriverCardButton>> = lazy {
            listOf(
                DTSDKOrderDetail.DriverCardButton(BTN_ID_CALL, ConstantKit.asString(R.string.driver_card_call)),
                DTSDKOrderDetail.DriverCardButton(BTN_ID_SEND_MESSAGE, ConstantKit.asString(R.string.driver_card_message)),
                DTSDKOrderDetail.DriverCardButton(BTN_ID_CANCEL_TRIP, ConstantKit.asString(R.string.driver_card_cancel)),
            )
        }

        val mDefButtonsInTrip: List<DTSDKOrderDetail.DriverCardButton> get() = defButtonsInTrip.value

        val mDefButtonsPickUp: List<DTSDKOrderDetail.DriverCardButton> get() = defButtonsPickUp.value

        /**
         * The key is per button and per status, e.g. "btn_4_1". Nothing here resets it to false.
         */
        fun isButtonBubbleShowed(btnId: Int, status: Int): Boolean {
            return CarPreferences.getInstance().getBooleanValue("btn_${btnId}_$status")
        }

        fun setButtonBubbleShowed(btnId: Int, status: Int) {
            CarPreferences.getInstance().setBooleanValue("btn_${btnId}_$status", true)
        }
    }

    /**
     * Written by `resolveInServiceFlag`. It holds only `STATUS_PICK_UP` or `STATUS_IN_TRIP`.
     */
    internal var inServiceFlag = STATUS_PICK_UP
    private var callManager: CallManager? = null
    private var imManager: IMManager? = null
    private val multiRouteManager by lazy {
        MultiRouteManager(params.activity, lifecycle, this)
    }

    /**
     * The lambda refers to `buttonProcessor` itself for the More button. That works because the
     * lazy value is already set before any click.
     */
    private val buttonProcessor: OperationButtonProcessor by lazy {
        OperationButtonProcessor(params.businessContext) { id ->
            when (id) {
                BTN_ID_CALL_MULTI_ROUTE -> multiRouteManager.onCheck2ChooseRoute()
                BTN_ID_CANCEL_TRIP -> publishEvent("event_onservice_cancel_trip")
                BTN_ID_SHARE -> ShareManager.toShare(
                    context,
                    true,
                    orderStatus = SafeOrderStatus.getOrderStatusByPage(params.sceneType).value(),
                    source = "driver_card"
                )
                BTN_ID_ALARM -> {
                    SafetyJumper.launch(context)
                    // The location permission is checked after the alarm page is opened.
                    LorreTroPermissionUtil.checkLocPermission(context, params.activity as? PermissionContext)
                }
                BTN_ID_MODIFY_DEST -> {
                    publishEvent("event_onservice_modify_dest")
                    LorreTroPermissionUtil.checkLocPermission(context, params.activity as? PermissionContext)
                }
                BTN_ID_SERVICE -> CarDispather.openKfcpService(context)

                BTN_ID_TRANSFER -> CarDispather.openImService(context)
                // Call and IM do nothing when no order existed in `onAdd`, because the managers
                // stay null.
                BTN_ID_CALL -> CarOrderHelper.getCurrentOrder()?.let { callManager?.dispatchCall(context, it) }

                BTN_ID_INVOICE -> CarDispather.openWebUrl(context, KFUrlHelper.getInvoiceUrl())

                BTN_ID_COUPON -> OperationButtonProcessor.openSurchargePage(
                    context,
                    "https://page.ride-service.example/kf-passenger/apps/surcharge/index.html"
                )

                BTN_ID_SEND_MESSAGE -> imManager?.openIM(CarOrderHelper.getCurrentOrder())

                BTN_ID_PAY_NOW -> {
                    // When `mContext` is not an Activity, the click does nothing.
                    if (context is Activity) {
                        // Dialog id 200 is shared with the three callbacks below. The dialog is
                        // not cancelable, so each outcome must dismiss it.
                        showDialog2(LoadingDialogInfo(200).apply {
                            content = ResourcesHelper.getString(context, R.string.loading_txt)
                            cancelable = false
                        })
                        UniversalPayHelper.startPayInService(
                            context as Activity, CarOrderHelper.getOrderId(),
                            object : PayInServiceCallback {
                                fun onCancel() {
                                    dismissDialog(200)
                                }

                                override fun onPayFailure() {
                                    dismissDialog(200)
                                }

                                override fun onPaySuccess() {
                                    dismissDialog(200)
                                    // After a successful payment the order detail is fetched again
                                    // to redraw the expanded buttons.
                                    refreshOrder()
                                }
                            })
                    }
                }

                BTN_ID_MORE -> {
                    MoreOperationPopupDialog().apply {
                        // The folded buttons are passed with this same processor, so clicks inside
                        // the dialog come back to this `when`.
                        setOperations(CarOrderHelper.getCurrentOrder()?.operationButton?.foldButtons, inServiceFlag)
                        setButtonProcessor(buttonProcessor)
                    }.also {
                        params.businessContext?.navigation?.showDialog(it)
                    }
                }
            }
        }
    }

    private fun initImManager(order: CarOrder) {
        imManager?.stopMessageListener()
        imManager = IMManager(context, currentFragment, order, params.sceneType)
        imManager?.apply {
            startMessageListener { unreadCount ->
                emitState(
                    DriverCardV2State.UpdateUnreadMsgCount(
                        if (unreadCount > 99) "···" else if (unreadCount > 0) "$unreadCount" else null
                    )
                )
            }
        }
    }

    /**
     * Called by `MultiRouteManager`. Its progress dialogs cannot be cancelled by the user.
     */
    override fun showProgressDialog(dialogId: Int, content: String) {
        showDialog2(LoadingDialogInfo(dialogId).apply {
            this.content = content
            cancelable = false
        })
    }

    override fun dismissProgressDialog(dialogId: Int) {
        dismissDialog(dialogId)
    }

    /**
     * Failures, errors and timeouts are ignored, and the buttons keep their previous state. A null
     * order on success passes a null button list.
     */
    private fun refreshOrder() {
        val curCarOid = CarOrderHelper.getOrderId()
        LorreTroRequest.getOrderDetail(context, curCarOid, object : OrderDetailListener() {
            override fun onSuccess(carOrder: CarOrder?) {
                emitState(
                    DriverCardV2State.ShowOperationBtn(
                        inServiceFlag, buttonProcessor, carOrder?.operationButton?.expandedButtons
                    )
                )
            }

            override fun onError(errorCode: Int, errorMessage: String?) {}

            override fun onFail(errorCode: Int, errorMessage: String?) {}

            override fun onTimeout(errorMessage: String?) {}
        })
    }

    /** 催单按钮 */
    private fun showUrgeButton() {
        val urgeBtnClickCallback: (Boolean, String?, String?, String?) -> Unit =
            { showLottie: Boolean, tipsString: String?, sendFailed: String?, urgeManner: String? ->
                val order = CarOrderHelper.getCurrentOrder()

                val isUrgeAble = order?.urgeDriverInfo?.supportIm ?: 0
                if (isUrgeAble == 1 && showLottie && !urgeManner.isNullOrBlank()) {
                    // Nothing is sent if `imManager` is null, so neither toast nor vibration
                    // appears in that branch.
                    imManager?.sendMsg(urgeManner) { success ->
                        if (success) {
                            (context as? Activity)?.let { VibrateHelper.vibrate(it, 100L) }
                            ToastHelper.showShortCompleted(context, tipsString)
                        } else {
                            ToastHelper.showShortInfo(context, sendFailed)
                        }
                    }
                } else {
                    // 震动/toast
                    (context as? Activity)?.let { VibrateHelper.vibrate(it, 100L) }
                    ToastHelper.showShortInfo(context, tipsString)
                }

                // 开启倒计时
                val currentButtonState = UrgeControlUtil.getCurrentStatus(context)
                if (currentButtonState == 0 || currentButtonState == 1) {
                    UiThreadHandler.removeCallbacks(secondRunnable)
                    UrgeControlUtil.setTime(context, System.currentTimeMillis())
                    // A missing clickInterval gives a delay of 0, so the update runs on the next
                    // loop.
                    UiThreadHandler.postDelayed(
                        secondRunnable, 1000L *
                                (CarOrderHelper.getCurrentOrder()?.urgeDriverInfo?.clickInterval ?: 0)
                    )
                }
            }
        emitState(DriverCardV2State.SetUrgeBtnStatus(UrgeBtnStatus.SHOW, urgeBtnClickCallback))

        val order = CarOrderHelper.getCurrentOrder()
        val clickInterval = order?.urgeDriverInfo?.clickInterval ?: 0
        // This is the remaining wait in ms before the urge button may update. For example, with
        // clickInterval 10 and a saved click time 3 s ago, to = 10000 - 3000 = 7000. No interval
        // or no saved time gives 0, and then nothing is posted.
        val to =
            if (clickInterval != 0 && UrgeControlUtil.getTime(context) != 0L) UrgeControlUtil.getTime(context) +
                    1000L * clickInterval - System.currentTimeMillis()
            else 0L

        if (to > 0) {
            UiThreadHandler.removeCallbacks(secondRunnable)
            UiThreadHandler.postDelayed(secondRunnable, to)
        } else if (to < 0) {
            UiThreadHandler.post(secondRunnable)
        }
    }

    private fun CarOrder?.resolveInServiceFlag(): Int {
        // The sub-status from `orderStatus` wins over the flat `substatus` field. A null order or
        // missing fields fall back to 0.
        val subStatus: Int = this?.orderStatus?.subStatus()
            ?: this?.substatus
            ?: 0
        // Only sub-status 4006 counts as in trip. Every other value, including a missing one (read
        // as 0), shows the pick-up card. This also overwrites the `inServiceFlag` field that the
        // More dialog and `refreshOrder` read.
        inServiceFlag = if (subStatus == 4006) {
            STATUS_IN_TRIP // 此状态下一直展示行程中的卡片，对应行程中的文案及按钮项
        } else {
            STATUS_PICK_UP
        }
        return inServiceFlag
    }

    // Switches the urge button to its updated state once the click interval has passed
    private val secondRunnable = Runnable {
        // Any status up to 3 is forced to 3 and the view updated. Higher statuses are left
        // untouched.
        if (UrgeControlUtil.getCurrentStatus(context) <= 3) {
            UrgeControlUtil.setCurrentStatus(context, 3)
            emitState(DriverCardV2State.SetUrgeBtnStatus(UrgeBtnStatus.UPDATE))
        }
    }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        CarOrderHelper.getCurrentOrder()?.let { order ->
            initImManager(order)
            callManager = CallManager(
                context,
                currentFragment,
                order.oid,
                params.getExtra("BUNDLE_KEY_SID") as String,
                params.sceneType
            )
            // This local shadows the field, and the call also updates the field.
            val inServiceFlag = order.resolveInServiceFlag()

            emitState(DriverCardV2State.ShowDriverCardInfo(inServiceFlag, order.carDriver))
            emitState(
                DriverCardV2State.ShowOperationBtn(
                    inServiceFlag, buttonProcessor, order.operationButton?.expandedButtons
                )
            )

            // 催单
            if (inServiceFlag == STATUS_PICK_UP) showUrgeButton()

            // om埋点
            KFOnePerformanceAnalytics.timeEnd("kf_trip_start", KFAnalyticsConfig())
            if (inServiceFlag == STATUS_IN_TRIP) {
                LorreTroOmegaHelper.trackOrderEvent("kf_trip_page_sw")
            } else {
                LorreTroOmegaHelper.trackOrderEvent("kf_wait_waitcard_sw")
            }
        }

        subscribeEvent("event_hind_urge", object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
            override fun onEvent(eventKey: String?, msg: BaseEventPublisher.NullEvent?) {
                emitState(DriverCardV2State.SetUrgeBtnStatus(UrgeBtnStatus.HIDE))
            }
        }).autoRelease()

        subscribeEvent(
            "event_onservice_passenger_onservice",
            object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
                override fun onEvent(eventKey: String?, msg: BaseEventPublisher.NullEvent?) {
                    LorreTroOmegaHelper.trackOrderEvent("kf_trip_page_sw")
                }
            }
        ).autoRelease()

        subscribeEvent(
            "order_detail_update",
            object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
                override fun onEvent(eventKey: String?, msg: BaseEventPublisher.NullEvent?) {
                    LogUtil.logDebugRemote("DriverCard refresh")
                    // Updates are skipped once the host Activity is destroyed.
                    if (ActivityCompatUtils.isDestroyed(context as? Activity)) {
                        return
                    }
                    val order = CarOrderHelper.getCurrentOrder()
                    // A null order resolves to pick-up, and the card gets a null driver and null
                    // buttons.
                    val inServiceFlag = order.resolveInServiceFlag()

                    emitState(DriverCardV2State.ShowDriverCardInfo(inServiceFlag, order?.carDriver))
                    emitState(
                        DriverCardV2State.ShowOperationBtn(
                            inServiceFlag, buttonProcessor, order?.operationButton?.expandedButtons
                        )
                    )

                    // The secret data and the IM manager are refreshed only for an order with a
                    // non-empty oid.
                    if (order != null && !TextUtils.isEmpty(order.oid)) {
                        callManager?.refreshSecretData(order.oid)
                        initImManager(order)
                    }
                }
            }).autoRelease()
    }

    override fun handleIntent(intent: DriverCardV2Intent) {}

    override fun onPreDestroy() {
        // Stops unread-count callbacks from the current IM manager after the component is removed.
        imManager?.stopMessageListener()
        UiThreadHandler.removeCallbacks(secondRunnable)
    }
}
