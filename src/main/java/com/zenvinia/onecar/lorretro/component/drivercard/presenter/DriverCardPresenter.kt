/*
 * Drives a driver card view for one ride order by picking a card style and a set of panel
 * operations from the scene and the order state, then pushing car, brand, trip and button data to
 * the view. onInit reads an optional serialized order from the bundle, builds the call and IM
 * helpers and the panel processor, and binds the first card. It then subscribes to publisher
 * events, a carpool-state receiver and an activity-info LiveData. Payment, prepay and bill events
 * either rebind from the cached current order or fetch the latest order detail and rebind with it.
 * onPreDestroy releases the IM helper, hides the card and unregisters the carpool receiver.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.sdk.webview.WebViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.didi.commoninterfacelib.permission.PermissionContext
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.util.CarDispather
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse
import com.zenvinia.onecar.lorretro.component.drivercard.CallManager
import com.zenvinia.onecar.lorretro.component.drivercard.IMManager
import com.zenvinia.onecar.lorretro.component.drivercard.ShareManager
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operation
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operations
import com.zenvinia.onecar.lorretro.component.drivercard.panel.PanelButton
import com.zenvinia.onecar.lorretro.component.drivercard.panel.PanelDataProcessor
import com.zenvinia.onecar.lorretro.component.drivercard.view.IDriverCard
import com.zenvinia.onecar.lorretro.component.pay.PayInServiceCallback
import com.zenvinia.onecar.lorretro.component.pay.UniversalPayHelper
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroConstant
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil
import com.zenvinia.onecar.safety.SafetyJumper
import com.zenvinia.rider.R
import com.zenvinia.sdk.KFUrlHelper
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.travel.psnger.core.order.OrderDetailListener
import com.zenvinia.travel.psnger.event.DiDiEventManager
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent
import com.zenvinia.travel.psnger.model.response.BtnControlDetailModel
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.store.DDTravelOrderStore
import com.kf.universal.pay.sdk.method.model.PayBillDetail

/**
 * scene selects the branch in updateCardStyle and is passed to both the call and IM helpers; mSid
 * is handed only to the call helper.
 */
class DriverCardPresenter(private val params: ComponentParams, private val scene: Int, mSid: String) : IPresenter<IDriverCard>(params.activity) {
    private val mSid: String
    /**
     * Assigned in onInit only after an order is found; every button build path reads it, so those
     * paths must run after that assignment.
     */
    private lateinit var panelDataProcessor: PanelDataProcessor // 面板按钮样式、执行优先级、置灰状态、屏蔽处理
    private val bizContext: BusinessContext
    private var callManager: CallManager? = null
    private var imManager: IMManager? = null
    /**
     * Copy of the order taken from the init bundle; it is read only as the fallback in
     * currentOrderInner when the shared helper has no current order.
     */
    private var orderBean: CarOrder? = null

    /**
     * Created in initScopes only if null, and nulled in unregisterCarpoolReceiver, so the instance
     * that is unregistered is the one that was registered.
     */
    private var carpoolStateReceiver: DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent>? = null

    private val activity: Activity
    private var activityInfoViewModel: ActivityInfoViewModel? = null

    /**
     * Lazy, so it is built from bizContext on first use, which happens in onInit when the panel
     * processor is constructed.
     */
    private val commonInterceptClickListener: PanelDataProcessor.InterceptClickListener by lazy {
        PanelDataProcessor.getCommonInterceptClickListener(bizContext)
    }
    /**
     * Rebinds the card from the helper's current order before showing the bill detail, so the
     * style matches the order's latest status; if the helper has no order, the bill detail is not
     * shown either.
     */
    private val billLoadListener: BaseEventPublisher.OnEventListener<PayBillDetail> = object : BaseEventPublisher.OnEventListener<PayBillDetail> {
        override fun onEvent(key: String?, data: PayBillDetail?) {
            val order: CarOrder? = CarOrderHelper.getCurrentOrder()
            if (order != null) {
                updateCardStyle(order)
                view.showPayDetail(data)
            }
        }
    }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        // A missing bundle, or a value of another type, leaves orderBean null, so only the shared
        // helper can supply the order.
        val orderObj = if (bundle != null) bundle.getSerializable("param_order_bean") else null
        orderBean = if (orderObj is CarOrder) orderObj as CarOrder? else null
        val order = currentOrderInner
        // With no order at all nothing is set up: no managers, no processor, no subscriptions, no
        // receiver and no observer.
        if (order == null) {
            return
        }
        // Managers must exist before the first bind, because bindCard refreshes the IM unread
        // count and the button lambdas call into them.
        initManagers(order)
        panelDataProcessor = PanelDataProcessor(commonInterceptClickListener)
        updateCardStyle(order)
        // Forces the on-service style regardless of scene, using whatever order is current when
        // the event arrives.
        subscribeEvent("event_onservice_passenger_onservice", object : BaseEventPublisher.OnEventListener<Any> {
            override fun onEvent(key: String?, data: Any?) {
                showOnServiceCard()
            }
        })
            .autoRelease()
        // Both payment-finish events fetch a fresh order from the server instead of reusing the
        // cached one, because the card style is chosen from the order's status.
        subscribeEvent("event_end_pay_success", object : BaseEventPublisher.OnEventListener<Any> {
            override fun onEvent(key: String?, data: Any?) {
                requestLatestOrder()
            }
        })
            .autoRelease()
        subscribeEvent("event_onservice_pay_finish", object : BaseEventPublisher.OnEventListener<Any> {
            override fun onEvent(key: String?, data: Any?) {
                requestLatestOrder()
            }
        })
            .autoRelease()
        // Prepay success first refreshes the carpool indicator from the cached order, then rebinds
        // once the network fetch returns.
        subscribeEvent("event_prepay_success", object : BaseEventPublisher.OnEventListener<Any> {
            override fun onEvent(key: String?, data: Any?) {
                refreshAll()
            }
        })
            .autoRelease()
        subscribeEvent("event_bill_view_load_success", billLoadListener).autoRelease()
        // A failed bill load resets the view instead of rebinding it.
        subscribeEvent("event_bill_view_load_fail", object : BaseEventPublisher.OnEventListener<Any> {
            override fun onEvent(key: String?, data: Any?) {
                view.resetCard()
            }
        })
            .autoRelease()
        // The carpool receiver and the activity-info observer are attached only when an order
        // exists, since the early return above skips them.
        initScopes()
        observeActivityInfo()
    }

    private fun showOnServiceCard() {
        // The order is read at call time; with no order the card is left unchanged.
        val order = currentOrderInner ?: return
        bindCard(
            order,
            IDriverCard.CardStyle.ON_SERVICE,
            buildOnServiceOperations(order.isThirdParty)
        )
    }

    private fun refreshAll() {
        refreshCarpoolStateInner()
        requestLatestOrder()
    }

    /**
     * Chooses the style by scene first and by order state second. For example, scene 1020 always
     * gives TRIP_CANCELED, while any scene other than 1015 and 1020 checks sub-status 4006 and
     * then the booking and prepaid flags.
     */
    private fun updateCardStyle(order: CarOrder?) {
        if (order == null) {
            return
        }
        if (scene == 1015) {
            // Any status other than 3, including unknown values, goes to the not-paid branch. For
            // example, status 3 gives TRIP_END_PAY plus two tracking events, and status 2 gives
            // TRIP_END_NOT_PAY with no tracking.
            val isPaidOrder = order.status == 3
            if (!isPaidOrder) {
                // 未支付
                bindCard(
                    order,
                    IDriverCard.CardStyle.TRIP_END_NOT_PAY,
                    buildTripEndNotPayOperations(order.isThirdParty)
                )
            } else {
                // 已支付
                bindCard(
                    order,
                    IDriverCard.CardStyle.TRIP_END_PAY,
                    buildTripEndPayOperations(order.isThirdParty)
                )
            }
            if (isPaidOrder) {
                LorreTroOmegaHelper.trackOrderEvent("kf_pay_done_pg_sw")
                LorreTroOmegaHelper.trackOrderEventWithParam("kf_pay_page_sw", "bill_status", 1)
            }
        } else if (scene == 1020) {
            bindCard(
                order,
                IDriverCard.CardStyle.TRIP_CANCELED,
                buildCanceledOperations(order.isThirdParty)
            )
        } else {
            // A null status object or a null sub-status skips the on-service branch, so such
            // orders fall through to the booking and waiting decision below.
            val subStatus: Int? = order.getOrderStatus()?.subStatus()
            if (subStatus != null && subStatus == 4006) {
                bindCard(
                    order,
                    IDriverCard.CardStyle.ON_SERVICE,
                    buildOnServiceOperations(order.isThirdParty)
                )
                LorreTroOmegaHelper.trackOrderEvent("kf_trip_page_sw")
                // Returns early so the waiting-card tracking below is not sent for on-service
                // orders.
                return
            }
            // A booking without prepay gets the on-service style but the prepay operation set. A
            // non-booking order always reaches the waiting card, whatever its prepaid flag.
            if (order.isBooking() && !order.isPrepaid) {
                // 预约单未支付定金
                bindCard(
                    order,
                    IDriverCard.CardStyle.ON_SERVICE,
                    buildPrepayPanelOperations(order.isThirdParty)
                )
            } else {
                // 非预约单或者已支付定金的预约单
                bindCard(
                    order,
                    IDriverCard.CardStyle.WAIT_CAR,
                    buildWaitingOperations(order.isThirdParty)
                )
                LorreTroOmegaHelper.trackOrderEvent("kf_wait_waitcard_sw")

                // 拼车单trackAPI,是否拼单 comboType==404为拼单
                if (order.isBooking()) {
                    // carpool_type is 1 or 0 for combo 404, depending on carpool success, and 3
                    // for any other combo; for example, comboType 404 with a failed carpool sends
                    // 0.
                    val isCarpoolType: Int
                    if (order.comboType == 404) {
                        val orderStatus = order.getOrderStatus()
                        // The live status object wins; the order's own flag is used only when
                        // getOrderStatus returns null.
                        val isCarpool: Boolean = orderStatus?.isCarpoolSuccess() ?: order.isCarpoolSuccess
                        isCarpoolType = if (isCarpool) 1 else 0
                    } else {
                        isCarpoolType = 3
                    }
                    LorreTroOmegaHelper.trackOrderEventWithParam("kf_pickup_pay_sw", "carpool_type", isCarpoolType)
                }
            }
        }
    }

    /**
     * Fetches the order by the current order's id and rebinds with the response; a null response
     * makes updateCardStyle return without changes.
     */
    private fun requestLatestOrder() {
        val order = currentOrderInner
        if (order == null) {
            return
        }
        val orderId = order.oid
        if (orderId == null) {
            return
        }
        requestOrder(
            context,
            orderId
        ) { carOrder ->
            updateCardStyle(carOrder)
            // Only scene type 1010 also refreshes the activity info, and only if
            // observeActivityInfo created the view model.
            if (params.sceneType == 1010) {
                if (activityInfoViewModel != null) {
                    activityInfoViewModel!!.fetchActivityInfo(LorreTroConstant.getPageCode(params.sceneType))
                }
            }
        }
    }

    /**
     * 工具方法
     */
    private fun initManagers(order: CarOrder) {
        val fragment: Fragment = currentFragment
        val oid: String = order.oid
        callManager = CallManager(context, fragment, oid, mSid, scene)
        imManager = IMManager(context, fragment, order, scene)
        // The unread count becomes the title only when it is positive: 3 shows "3", while 0 passes
        // null and clears the title.
        imManager?.registerUnreadListener { unreadCount -> view.setTitle(if (unreadCount > 0) unreadCount.toString() else null) }
    }

    /**
     * Call order: style, IM unread refresh, car and brand details (empty-string or 0 defaults when
     * the driver is null), optional trip info, the fixed three-slot row, the operation panel, and
     * finally the carpool indicator.
     */
    private fun bindCard(
        order: CarOrder,
        style: IDriverCard.CardStyle,
        operations: List<Operation>
    ) {
        view.setCardStyle(style)
        imManager?.refreshUnreadCount()
        view.showCarInfo(order.carDriver?.card ?: "", order.carDriver?.carType ?: "", order.carDriver?.energyType ?: 0)
        view.setBrandInfo(order.carDriver?.driverCarImage ?: "", order.carDriver?.carBrandIcon ?: "", order.carDriver?.carBrandName ?: "")
        val tripCloudModel = order.tripCloudModel
        if (tripCloudModel != null) {
            view.showTripInfo(tripCloudModel)
        }
        // The lambdas in the fixed row capture this order, whereas the call and message operations
        // in the panel lists look up currentOrderInner when clicked.
        if (!order.isThirdParty) {
            view.setButtons(
                buildPanelButton(Operations.messageOperation({ // 启动IM
                    imManager?.onOrderUpdated(order)
                }), order),
                buildPanelButton(Operations.phoneOperation({
                    // 处理呼叫
                    callManager?.dispatchCall(context, order)
                }), order),
                buildPanelButton(Operations.shareOperation({ ShareManager.shareTrip(context, true) }), order)
            )
        } else {
            // Third-party orders get no share button in the fixed row; null fills its slot.
            view.setButtons(
                buildPanelButton(Operations.messageOperation({ imManager?.onOrderUpdated(order) }), order),
                buildPanelButton(Operations.phoneOperation({ callManager?.dispatchCall(context, order) }), order),
                null
            )
        }
        val panelList: List<PanelButton> = buildPanelButtons(operations, order)
        // This is the overload taking a list and bizContext, separate from the three-slot row set
        // above.
        view.setButtons(panelList, bizContext)
        // Reads currentOrderInner rather than the order argument, so after a fetch it reflects
        // whichever order the helper holds.
        refreshCarpoolStateInner()
    }

    override fun onPreDestroy() {
        imManager?.release()
        view.hideCard()
        unregisterCarpoolReceiver()
    }

    private fun initScopes() {
        // Repeated calls reuse one receiver object, but registration is repeated on every call.
        if (carpoolStateReceiver == null) {
            carpoolStateReceiver = DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent> { _, _ ->
                refreshCarpoolStateInner()
            }
        }
        DiDiEventManager.getInstance().registerEventReceiver("event_order_state_carpool_change", carpoolStateReceiver)
    }

    /**
     * 服务器下发运营配置
     */
    private fun observeActivityInfo() {
        // Without the host fragment there is no view model, and the scene-1010 refresh in
        // requestLatestOrder is skipped.
        val cardFragment: Fragment? = params.fragment
        if (cardFragment == null) {
            return
        }
        // Scoped to the fragment, so any other code that gets this view model class from the same
        // fragment shares the instance.
        activityInfoViewModel = ViewModelProviders.of(cardFragment).get(ActivityInfoViewModel::class.java)
        if (activityInfoViewModel == null) {
            return
        }
        val responseData = activityInfoViewModel!!.responseData
        // The fragment is the lifecycle owner, so updates are delivered only while it is active.
        responseData.observe(cardFragment, object : Observer<ActivityInfoResponse.ActivityInfoData?> {
            override fun onChanged(data: ActivityInfoResponse.ActivityInfoData?) {
                handleActivityInfo(data)
            }

            private fun handleActivityInfo(data: ActivityInfoResponse.ActivityInfoData?) {
                if (data == null) {
                    return
                }
                // When car resources arrive, the driver card is hidden and the resources are shown
                // instead; null data or a null list leaves the card untouched.
                val carResourceModels = data.carResourceModels ?: return
                view.hideCard()
                view.showCarResources(carResourceModels)
            }
        })
    }

    private fun unregisterCarpoolReceiver() {
        // A second call finds the field null and only reassigns null.
        if (carpoolStateReceiver != null) {
            DiDiEventManager.getInstance().unregisterEventReceiver("event_order_state_carpool_change", carpoolStateReceiver)
        }
        carpoolStateReceiver = null
    }

    /**
     * 拼车&定金支付状态
     * 拼车单 comboType == 404
     * 非定金支付不显示拼车状态
     */
    private fun refreshCarpoolStateInner() {
        // Only a prepaid order with comboType 404 changes the view. For example, a prepaid 404
        // order whose status reports carpool success passes true to setLoading, and an order that
        // is not prepaid changes nothing.
        val order = currentOrderInner
        if (order == null) {
            return
        }
        if (!order.isPrepaid) {
            return
        }
        val isCarpoolType: Boolean = order.getOrderStatus()?.isCarpoolSuccess() ?: order.isCarpoolSuccess
        if (order.comboType == 404) {
            // 更新下拼车状态[更多拼车中/拼单成功]
            view.setLoading(isCarpoolType)
        }
    }

    /**
     * 构建操作项
     */
    private fun buildPrepayPanelOperations(isThirdParty: Boolean): List<Operation> {
        // Third-party orders get one alternate service entry appended after share.
        val operations: MutableList<Operation> = ArrayList<Operation>()
        operations.add(Operations.emergency110Operation({ openSafetyPageInner() }))
        operations.add(Operations.contactServiceOperation({ CarDispather.openKfcpService(context) }))
        operations.add(Operations.cancelOperation({ publishEvent("event_onservice_cancel_trip") }))
        operations.add(Operations.shareOperation({ ShareManager.shareTrip(context, true) }))
        if (isThirdParty) {
            operations.add(Operations.contactServiceAltOperation({ CarDispather.openImService(context) }))
        }
        return operations
    }

    private fun buildOnServiceOperations(isThirdParty: Boolean): List<Operation> {
        val operations: MutableList<Operation> = ArrayList<Operation>()
        operations.add(Operations.emergency110Operation({ openSafetyPageInner() }))
        // Publishes the modify-destination event, then checks location permission, passing the
        // activity only when it implements PermissionContext.
        operations.add(Operations.modifyDestOperation({
            publishEvent("event_onservice_modify_dest")
            LorreTroPermissionUtil.checkLocPermission(context, if (activity is PermissionContext) activity as PermissionContext? else null)
        }))
        operations.add(Operations.payOperation({ payInServiceInner() }))
        operations.add(Operations.shareOperation({ ShareManager.shareTrip(context, true) }))
        // Reads the order at click time and does nothing if none exists; the message entry below
        // follows the same rule.
        operations.add(Operations.callOperation {
            val currentOrder: CarOrder = currentOrderInner ?: return@callOperation
            callManager?.dispatchCall(context, currentOrder)
        })
        operations.add(Operations.contactServiceOperation({ CarDispather.openKfcpService(context) }))
        operations.add(Operations.messageIconOperation({
            val currentOrder: CarOrder = currentOrderInner ?: return@messageIconOperation
            imManager?.onOrderUpdated(currentOrder)
        }))
        if (isThirdParty) {
            operations.add(Operations.contactServiceAltOperation({ CarDispather.openImService(context) }))
        }
        return operations
    }

    private fun buildTripEndNotPayOperations(isThirdParty: Boolean): List<Operation> {
        val operations: MutableList<Operation> = ArrayList<Operation>()
        operations.add(Operations.emergency110Operation({ openSafetyPageInner() }))
        // Passes false here and true in the paid list; the rest of the call wiring is the same.
        operations.add(Operations.callOperation(false, {
            val currentOrder: CarOrder = currentOrderInner ?: return@callOperation
            callManager?.dispatchCall(context, currentOrder)
        }))
        operations.add(Operations.contactServiceOperation({ CarDispather.openKfcpService(context) }))
        operations.add(Operations.messageIconOperation({
            val currentOrder: CarOrder = currentOrderInner ?: return@messageIconOperation
            imManager?.onOrderUpdated(currentOrder)
        }))
        if (isThirdParty) {
            operations.add(Operations.contactServiceAltOperation({ CarDispather.openImService(context) }))
        }
        return operations
    }

    private fun buildTripEndPayOperations(isThirdParty: Boolean): List<Operation> {
        val operations: MutableList<Operation> = ArrayList<Operation>()
        operations.add(Operations.emergency110Operation({ openSafetyPageInner() }))
        operations.add(Operations.callOperation(true, {
            val currentOrder: CarOrder = currentOrderInner ?: return@callOperation
            callManager?.dispatchCall(context, currentOrder)
        }))
        // Opens the invoice page through CarDispather.
        operations.add(Operations.invoiceOperation({ CarDispather.openWebUrl(context, KFUrlHelper.getInvoiceUrl()) }))
        operations.add(Operations.contactServiceOperation({ CarDispather.openKfcpService(context) }))
        // Opens the fixed surcharge page through openSurchargePageInner.
        operations.add(Operations.redEnvelopeOperation({ openSurchargePageInner() }))
        operations.add(Operations.messageIconOperation({
            val currentOrder: CarOrder = currentOrderInner ?: return@messageIconOperation
            imManager?.onOrderUpdated(currentOrder)
        }))
        if (isThirdParty) {
            operations.add(Operations.contactServiceAltOperation({ CarDispather.openImService(context) }))
        }
        return operations
    }

    private fun buildWaitingOperations(isThirdParty: Boolean): List<Operation> {
        val operations: MutableList<Operation> = ArrayList<Operation>()
        operations.add(Operations.emergency110Operation({ openSafetyPageInner() }))
        operations.add(Operations.contactServiceOperation({ CarDispather.openKfcpService(context) }))
        operations.add(Operations.cancelOperation({ publishEvent("event_onservice_cancel_trip") }))
        if (isThirdParty) {
            // Share appears here only for third-party orders, unlike the prepay list, where it is
            // always present.
            operations.add(Operations.shareOperation({ ShareManager.shareTrip(context, true) }))
            operations.add(Operations.contactServiceAltOperation({ CarDispather.openImService(context) }))
        }
        return operations
    }

    private fun buildCanceledOperations(isThirdParty: Boolean): List<Operation> {
        // Cancelled trips keep only the emergency and service entries, whatever isThirdParty is.
        val operations: MutableList<Operation> = ArrayList<Operation>()
        operations.add(Operations.emergency110Operation({ openSafetyPageInner() }))
        operations.add(Operations.contactServiceOperation({
            CarDispather.openKfcpService(context)
        }))
        return operations
    }

    /**
     * 内部点击实现
     */
    private fun openSafetyPageInner() {
        // Launches the safety page first, then runs the same location permission check as
        // modify-destination.
        SafetyJumper.launch(context)
        LorreTroPermissionUtil.checkLocPermission(context, if (activity is PermissionContext) activity as PermissionContext? else null)
    }

    /**
     * Side effect: when the helper has no order but orderBean exists, orderBean is stored as the
     * current order, so later reads come from the helper.
     */
    private val currentOrderInner: CarOrder?
        private get() {
            var order: CarOrder? = CarOrderHelper.getCurrentOrder()
            if (order != null) {
                return order
            }
            if (orderBean != null) {
                order = orderBean
                DDTravelOrderStore.setCurrentOrder(order)
            }
            return order
        }

    private fun payInServiceInner() {
        // Payment needs an Activity context; with any other context nothing happens and no dialog
        // is shown.
        if (context !is Activity) {
            return
        }
        // Dialog id 200 pairs this show with both dismiss calls in the callback.
        val info = LoadingDialogInfo(200)
        info.setContent(ResourcesHelper.getString(context, R.string.loading_txt))
        info.setCancelable(false)
        showDialog2(info)
        // Success publishes the pay-finish event, which this presenter also subscribes to, so
        // requestLatestOrder follows; failure only closes the dialog.
        UniversalPayHelper.startPayInService(context as Activity, CarOrderHelper.getOrderId(), object : PayInServiceCallback {
            override fun onPaySuccess() {
                dismissDialog(200)
                publishEvent("event_onservice_pay_finish")
            }

            override fun onPayFailure() {
                dismissDialog(200)
            }
        })
    }

    private fun openSurchargePageInner() {
        Operations.openOrderUrl(context, "https://page.surcharge-host.example/kf-passenger/apps/surcharge/index.html")
    }

    /**
     * Only onSuccess reaches the callback; errors and failures end silently, so the card keeps its
     * current binding.
     */
    private fun requestOrder(context: Context, orderId: String, function: (CarOrder?) -> Unit) {
        LorreTroRequest.getOrderDetail(context, orderId, object : OrderDetailListener() {
            override fun onSuccess(response: CarOrder?) {
                function.invoke(response)
            }

            override fun onError(errno: Int, errmsg: String?) {}
            override fun onFail(errno: Int, errmsg: String?) {}
        })
    }

    private fun buildPanelButtons(
        operations: List<Operation>,
        order: CarOrder
    ): List<PanelButton> {
        // A null detail map is replaced by an empty map before it reaches the processor.
        return panelDataProcessor.convertToPanelButtons(
            context,
            operations,
            order.buttonControl,
            if (order.btnControlDetails != null) order.btnControlDetails else emptyMap<String, BtnControlDetailModel>()
        )
    }

    /**
     * Looks up the per-button detail by the operation's binary code as a string key, so code 8
     * gives key "8"; a null map or a missing key gives null.
     */
    private fun buildPanelButton(operation: Operation, order: CarOrder): PanelButton {
        return panelDataProcessor.convertToPanelBtn(
            context,
            operation,
            if (order.btnControlDetails != null) order.btnControlDetails!![operation.binaryCode.toString() + ""] else null
        )
    }

    /**
     * Runs at construction, before onInit, so bizContext and activity are set before the lazy
     * listener or any operation lambda reads them.
     */
    init {
        this.mSid = mSid
        bizContext = params.businessContext
        activity = params.activity
    }
}
