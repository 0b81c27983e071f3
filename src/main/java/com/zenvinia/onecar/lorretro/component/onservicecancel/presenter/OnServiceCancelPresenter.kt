/*
 * Runs the passenger's cancel flow during a trip in service: it sends the cancel request, picks a
 * dialog or a web page from the response's render type, and sends the final result to the
 * cancel-success navigation, a toast or an order-status re-query. Two flows collected in onInit
 * feed it. Each status update may fetch induce-cancel info and schedule a delayed change-car or
 * status query, and order-status changes close open dialogs. Mutable fields tie the async
 * callbacks together: the current dialog instances, the pending delayed task, the last ETA
 * distance and the reassigning flag. Other components reach it through methods registered on the
 * presenter group by name, and it reads two callbacks from that group.
 */
package com.zenvinia.onecar.lorretro.component.onservicecancel.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.commoninterfacelib.permission.PermissionContext
import com.didi.sdk.kf.KFBottomContainerDialog
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.util.Utils as DidiUtils
import com.didi.sdk.view.dialog.FreeDialog
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.model.EtaDistance
import com.zenvinia.onecar.business.car.net.CarHttpHelper
import com.zenvinia.onecar.business.car.ui.activity.CancelTripConfirmWebActivity
import com.zenvinia.onecar.lorretro.component.onservicecancel.view.KFOnServiceCancelRetainDialog
import com.zenvinia.onecar.lorretro.component.retainpassenger.ChangeCarDialogHelper
import com.zenvinia.onecar.lorretro.component.retainpassenger.model.UpdateOrderResponse
import com.zenvinia.onecar.lorretro.component.service.data.KFServiceInduceCancelInfoModel
import com.zenvinia.onecar.lorretro.component.service.helper.OnServicePresenterHelper
import com.zenvinia.onecar.lorretro.component.service.helper.UpdateOrderHelper
import com.zenvinia.onecar.lorretro.component.service.manager.OrderServiceManager
import com.zenvinia.onecar.lorretro.component.service.view.ChangeCarDialog
import com.zenvinia.onecar.lorretro.component.service.view.KFLowInduceCancelDialog
import com.zenvinia.onecar.lorretro.component.service.view.TripCancelDialog
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil
import com.zenvinia.onecar.kit.TextKit
import com.zenvinia.onecar.navigation.KFDCNavigationWrapper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.NotificationUtils
import com.zenvinia.onecar.utils.Utils
import com.zenvinia.sdk.webview.WebViewModel
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus
import com.zenvinia.travel.psnger.core.order.IOrderStatus
import com.zenvinia.travel.psnger.core.order.OrderDetailListener
import com.zenvinia.travel.psnger.core.order.OrderDetailListenerImpl
import com.zenvinia.travel.psnger.model.response.CarCancelTrip
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.store.CarConfigStore
import com.zenvinia.travel.psnger.store.DDTravelOrderStore
import kotlinx.coroutines.launch

/**
 * The type argument is IView?, and the activity from componentParams goes to the base presenter.
 */
class OnServiceCancelPresenter(
    private val componentParams: ComponentParams,
    val presenterGroup: PresenterGroup<*>
) : IPresenter<IView?>(componentParams.activity) {

    /**
     * Created lazily on the first induce-info request made in checkInduceInfo.
     */
    private val presenterHelper by lazy {
        OnServicePresenterHelper()
    }
    /**
     * Property delegation means each read goes through presenterGroup's getValue. A null value
     * means no component supplied the callback, and every call site then skips the invoke.
     */
    private val requestCommunicate: ((Map<String, String>?) -> Unit)? by presenterGroup
    /**
     * Invoked after a cancel made from a confirm dialog or the retain dialog, before
     * jumpToCancelService handles the response.
     */
    private val stopDriverCount: (() -> Unit)? by presenterGroup

    /**
     * Set only when an induce response has type 1 and non-null info. Other components read it
     * through getInduceInfo or the registered "getInduceInfo" method.
     */
    private var induceInfo: KFServiceInduceCancelInfoModel? = null

    /**
     * Each dialog slot keeps only the most recently created instance. Before a new one is built,
     * the previous one is dismissed, so two dialogs of the same kind are not stacked.
     */
    private var lowInduceDialog: KFLowInduceCancelDialog? = null
    private var changeCarDialog: ChangeCarDialog? = null
    private var tripCancelDialog: TripCancelDialog? = null
    private var freeDialog: FreeDialog? = null
    private var bottomContainerDialog: KFBottomContainerDialog? = null
    private var retainDialog: KFOnServiceCancelRetainDialog? = null

    /**
     * Becomes true when a reassign cancel returns a non-empty newOid. It is cleared only when the
     * following reassign status query reports an error or failure. trackCancelFail reads it.
     */
    private var isReassigning = false

    /**
     * Null until the first ETA event arrives. startCancelTrip sends it as a string, or null, with
     * the first cancel request.
     */
    private var distance: Int? = null

    /**
     * Holds at most one delayed task. Scheduling a new one removes the previous one first, and
     * onPreDestroy removes whatever is still pending.
     */
    private var pendingRunnable: Runnable? = null

    private val edaReceiver = object :
        BaseEventPublisher.OnEventListener<EtaDistance?> {
        // Null events are ignored, so the last known distance stays in place.
        override fun onEvent(key: String?, eta: EtaDistance?) {
            if (eta == null) {
                return
            }
            distance = eta.distance
        }
    }

    fun getInduceInfo(): KFServiceInduceCancelInfoModel? = induceInfo

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        subscribeEvent("event_onservice_eta_distance", edaReceiver).autoRelease()
        // The safe cast means nothing is collected when the group is not a DataFlowProvider. Each
        // emitted status runs both the induce check and the change-car scheduling in
        // checkInduceInfo.
        uiScope.launch (block = {
            val dataFlowProvider = (presenterGroup as? DataFlowProvider)
            dataFlowProvider?.alwaysStatusFlow?.collect{ orderStatus ->
                checkInduceInfo(orderStatus)
            }
        })
        // These lambdas run when another component invokes the registered names. The third
        // argument tags which presenter registered them.
        presenterGroup.registerMethod("getInduceInfo", {
            induceInfo
        }, "OnServiceCancelPresenter")

        presenterGroup.registerMethod("trackCancelFail", {
            trackCancelFail()
        }, "OnServiceCancelPresenter")

        presenterGroup.registerMethod("startCancelTrip", {
            startCancelTrip()
        }, "OnServiceCancelPresenter")
        // Each element is a pair, and only its second value, the status, is used. A status of 4003
        // or above, or exactly 2003, closes the bottom and retain dialogs. For example, 4002
        // leaves them open and 4003 closes them.
        uiScope.launch (block = {
            val dataFlowProvider = (presenterGroup as? DataFlowProvider)
            dataFlowProvider?.orderStatusFlow?.collect{ (_, orderStatus) ->
                if(orderStatus >= 4003 || orderStatus == 2003){
                    dismissBottomContainerDialog()
                    retainDialog?.dismiss()
                }
            }
        })
    }

    /**
     * Removing the pending task stops a delayed doAutoChangeCar or queryOrderStatus from firing
     * after the presenter goes away. Only the bottom container dialog is dismissed here.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        pendingRunnable?.let {
            UiThreadHandler.removeCallbacks(it)
        }
        dismissBottomContainerDialog()
    }


    /**
     * Sends the order update with fixed arguments true and 0, plus the scene and change type. Only
     * a successful response goes on to updateOrder, and failures show nothing here. The change-car
     * dialog passes scene 0, while the retain and low-induce dialogs pass 1.
     */
    private fun callNewCar(changeScene: Int, changeType: String) {
        LorreTroRequest.updateOrderAfterStrived(
            context,
            true,
            0,
            changeScene,
            changeType,
            object : ResponseListener<UpdateOrderResponse>() {
                override fun onSuccess(updateOrderResponse: UpdateOrderResponse?) {
                    super.onSuccess(updateOrderResponse)
                    updateOrder()
                }
            }
        )
    }

    /**
     * The helper's completion lambda publishes the new-car event and asks for communication with a
     * null parameter map. queryOrderStatus(false) runs at once and does not wait for that lambda.
     */
    private fun updateOrder(){
        UpdateOrderHelper.updateOrder(
            context, CarOrderHelper.getOrderId()
        ) {
            publishEvent("event_call_new_car")
            requestCommunicate?.invoke(null)
        }
        queryOrderStatus(false)
    }

    /**
     * Type 1 publishes the start-point edit event with 0L. Type 2 publishes the destination edit
     * event and checks location permission. Any other value does nothing.
     */
    private fun modifyAddress(type: Int) {
        when (type) {
            1 -> {
                publishEvent("event_modify_start_departure", 0L)
            }
            2 -> {
                publishEvent("event_onservice_modify_dest")
                LorreTroPermissionUtil.checkLocPermission(
                    context, context as? PermissionContext
                )
            }
        }
    }

    /**
     * Shows a loading dialog with id 11, passing null to showDialog2 when the tip string is empty.
     * It then sends the first-stage cancel request, mode 1 and not reassigning, with the ETA
     * distance. The response alone decides which dialog or page follows.
     */
    private fun startCancelTrip() {
        val cancelText = ResourcesHelper.getString(context, R.string.car_cancel_trip_loading_tip)
        var loadingDialogInfo: LoadingDialogInfo? = null
        if (!TextUtils.isEmpty(cancelText)) {
            loadingDialogInfo = LoadingDialogInfo(11).apply {
                this.content = cancelText
                this.cancelable = false
            }
        }
        showDialog2(loadingDialogInfo)
        LorreTroRequest.cancelTrip(
            componentParams.activity, CarOrderHelper.getOrderId(),
            1, "", false, distance?.toString(),
            object : ResponseListener<CarCancelTrip?>() {
                override fun onFinish(cancelTrip: CarCancelTrip?) {
                    super.onFinish(cancelTrip)
                    dismissDialog(11)
                    // A null response only closes the loading dialog, and no cancel UI appears.
                    cancelTrip?.let {
                        showCancelDialogByType(it)
                    }
                }
            }
        )
    }

    /**
     * Tracks only while a reassign is in progress; otherwise it does nothing.
     */
    private fun trackCancelFail() {
        if (isReassigning) {
            LorreTroOmegaHelper.trackOrderEvent("kf_reassign_fail_from_dialog_sw")
        }
    }

    /**
     * Runs from a task delayed 1000 ms, so it first checks that the fragment still exists with a
     * view and is not being removed. Unlike updateOrder, it starts the driver-change communication
     * template itself and does not query the order status afterwards.
     */
    fun doAutoChangeCar() {
        val fragment = componentParams.fragment ?: return
        if (fragment.view == null || fragment.isRemoving) {
            return
        }
        requestCommunicate?.invoke(mapOf("template_name" to "pick_up_long_change_driver"))
        UpdateOrderHelper.updateOrder(context, CarOrderHelper.getOrderId()) {
            publishEvent("event_call_new_car")
        }
    }

    /**
     * A null errmsg is reported as an empty string so the params map keeps both keys.
     */
    private fun trackTripCancelFail(errno: Int, errmsg: String?) {
        LorreTroOmegaHelper.trackOrderEventWithParams(
            "tech_cancel_trip_fail_sw",
            mapOf("errno" to errno, "errmsg" to (errmsg ?: ""))
        )
    }

    /**
     * Conditions are checked top to bottom. The induce branch also needs a non-empty
     * induceCancelInfo; without it, the later branches are tried and the last resort is the web
     * confirmation page. Example: render type TYPE_CANCEL_CONFIRM goes to jumpDialogConfirm, and
     * an unknown render type opens the web page.
     */
    private fun showCancelDialogByType(cancelTrip: CarCancelTrip) {
        val componentParams = componentParams
        when {
            CarCancelTrip.TYPE_CHANGE_CAR == cancelTrip.renderType -> {
                changeCarDialog?.dismiss()
                // True calls a new car with scene 0 and leaves the dialog open. False only
                // dismisses it.
                changeCarDialog = ChangeCarDialog(cancelTrip) { callNewDriver: Boolean ->
                    if (callNewDriver) {
                        callNewCar(0, DTSDKOrderDetail.RealChangeScene.NO.value)
                    } else {
                        changeCarDialog?.dismiss()
                    }
                }
                // When the fragment has no fragment manager, the dialog is created and stored but
                // never shown.
                val manager = componentParams.fragment?.fragmentManager
                if (manager != null) {
                    changeCarDialog?.show(manager, "ChangeCarDialog")
                }
            }

            CarCancelTrip.TYPE_INDUCE_CAR == cancelTrip.renderType && cancelTrip.induceCancelInfo?.isEmpty() == false -> {
                LogUtil.logDebugRemote("onCancelTripConfirmed jumpDialogCancel")
                tripCancelDialog?.dismiss()
                // The callback re-sends the cancel in mode 2 with the user's reassign choice, then
                // passes the response and that same flag to jumpToCancelService. Nothing is sent
                // when currentFragment has no context.
                tripCancelDialog = TripCancelDialog(cancelTrip) { isReassign: Boolean ->
                    LogUtil.logDebugRemote("jumpDialogCancel cancelTrip isReassign " + isReassign)
                    currentFragment?.context?.let { context ->
                        LorreTroRequest.cancelTrip(
                            context, CarOrderHelper.getOrderId(),
                            2, "", isReassign, true,
                            object : ResponseListener<CarCancelTrip?>() {
                                override fun onFinish(cancelTrip: CarCancelTrip?) {
                                    super.onFinish(cancelTrip)
                                    jumpToCancelService(cancelTrip, isReassign)
                                }
                            }
                        )
                    }
                }
                val manager = componentParams.fragment?.fragmentManager
                if (manager != null) {
                    tripCancelDialog?.show(manager, "TripCancelDialog")
                }
            }

            CarCancelTrip.TYPE_CANCEL_CONFIRM == cancelTrip.renderType -> {
                jumpDialogConfirm(cancelTrip)
            }
            // Each empty field from the downgrade info falls back to its own string resource, so
            // the dialog always has a title and two button labels.
            CarCancelTrip.TYPE_CALL_NEAR_DRIVER == cancelTrip.renderType -> {
                dismissBottomContainerDialog()
                val cancelDegradeInfo = cancelTrip.downgradeInfo
                var title = cancelDegradeInfo?.content
                if (title.isNullOrEmpty()) {
                    title = Utils.getStringRes(R.string.car_cancel_confirm_title)
                }
                var leftButtonText = cancelDegradeInfo?.leftButtonText
                if (leftButtonText.isNullOrEmpty()) {
                    leftButtonText = Utils.getStringRes(R.string.car_cancel_confirm_left_button)
                }
                var rightButtonText = cancelDegradeInfo?.rightButtonText
                if (rightButtonText.isNullOrEmpty()) {
                    rightButtonText = Utils.getStringRes(R.string.car_cancel_confirm_right_button)
                }
                LorreTroOmegaHelper.trackEvent(
                    "kf_cancel_confirm_page_sw",
                    mapOf("is_popup" to 1)
                )
                // The left button closes the dialog, then cancels and stops the driver count. The
                // right button only closes it. The subtitle is set to a single space.
                bottomContainerDialog = KFBottomContainerDialog.Builder()
                    .setTitle(title)
                    .setSubtitle(" ")
                    .setLeftButton(
                        leftButtonText,
                        View.OnClickListener {
                            // Left: cancel anyway.
                            dismissBottomContainerDialog()
                            cancelTripAndStopDriver()
                        }
                    )
                    .setRightButton(
                        rightButtonText,
                        View.OnClickListener { dismissBottomContainerDialog() }
                    )
                    .build()
                // Uses the activity's support fragment manager rather than the fragment's, and
                // shows nothing if the activity is not a FragmentActivity.
                val manager = (componentParams.activity as? FragmentActivity)?.supportFragmentManager
                if (manager != null) {
                    bottomContainerDialog?.show(manager, "CancelDegradeDialog")
                }
            }
            CarCancelTrip.TYPE_CANCEL_RETAIN_V2 == cancelTrip.renderType -> {
                // Null dialogueData shows nothing. Otherwise the previous retain dialog is
                // dismissed before the new one is built with this presenter's lifecycle.
                cancelTrip.dialogueData?.let {
                    retainDialog?.dismiss()
                    val dialog = KFOnServiceCancelRetainDialog(it, lifecycle)
                    // The three listener callbacks map onto the same actions used elsewhere: a
                    // confirmed cancel, calling a new car with scene 1, and an address edit by
                    // type.
                    dialog.bindListener(object : KFOnServiceCancelRetainDialog.KFOnServiceCancelRetainDialogListener {
                        override fun onCancelConfirmed() {
                            cancelTripAndStopDriver()
                        }

                        override fun onChangeCar(changeType: String) {
                            callNewCar(1, changeType)
                        }

                        override fun onModifyAddress(type: Int) {
                            modifyAddress(type)
                        }
                    })
                    (context as? FragmentActivity)?.run {
                        dialog.show(supportFragmentManager, "KFOnServiceCancelRetainDialog")
                    }
                    retainDialog = dialog
                }
            }
            else -> {
                LogUtil.logDebugRemote("onCancelTripConfirmed jumpDialogCancel")
                // The URL comes from the config store, or a fixed default when that is empty, and
                // buildWebUrl appends the order parameters. The page is started with request code
                // 100, and its result comes back through onActivityResult.
                val webViewModel = WebViewModel()
                var url = CarConfigStore.getInstance().cancelTripUrl
                if (TextKit.isEmpty(url)) {
                    url = "https://page.example/passenger/apps/cancel-trip/index.html"
                }
                webViewModel.url = buildWebUrl(url)
                if (!TextKit.isEmpty(webViewModel.url)) {
                    val intent = Intent(context, CancelTripConfirmWebActivity::class.java)
                    webViewModel.isPostBaseParams = false
                    webViewModel.isSupportCache = false
                    intent.putExtra("web_view_model", webViewModel)
                    intent.putExtra("key_page_id", componentParams.sceneType)
                    // toString on a missing extra gives the text "null" rather than a null value.
                    intent.putExtra(
                        "key_sid",
                        componentParams.getExtra<Any?>("BUNDLE_KEY_SID").toString()
                    )
                    startIntentWithExtras(intent, 100, null)
                }
            }
        }
    }

    /**
     * The two parts run independently on every status update. When induceCancelRuleOpen is 1, an
     * induce request is made: type 1 stores the info and re-queries the status, and type 2 shows
     * the low-induce dialog. A null response or null type does nothing.
     */
    fun checkInduceInfo(model: DTSDKOrderStatus) {
        if (model.induceCancelRuleOpen == 1) {
            presenterHelper.doInduceInfoRequest(context, uiScope) {
                if (it?.induceType == null) return@doInduceInfoRequest
                when (it.induceType) {
                    1 -> {
                        it.induceCancelInfo?.let { 
                            induceInfo = it
                            queryOrderStatus(false)
                        }

                    }
                    2 -> {
                        showLowInduceDialog(it.induceCancelInfo)
                    }
                }
            }
        }
        // changeCarType 1 schedules doAutoChangeCar, and 2 schedules a reassign status query, each
        // after 1000 ms. Removing the earlier task first means that several updates within one
        // second leave only the last one to run.
        when (model.changeCarType) {
            1 -> {
                pendingRunnable?.let { UiThreadHandler.removeCallbacks(it) }
                pendingRunnable = Runnable { doAutoChangeCar() }
                UiThreadHandler.postDelayed(pendingRunnable!!, 1000)
            }
            2 -> {
                pendingRunnable?.let { UiThreadHandler.removeCallbacks(it) }
                pendingRunnable = Runnable { queryOrderStatus(true) }
                UiThreadHandler.postDelayed(pendingRunnable!!, 1000)
            }
        }
    }

    /**
     * Clearing the reference after dismiss turns later calls into no-ops until a new dialog is
     * built.
     */
    private fun dismissBottomContainerDialog() {
        bottomContainerDialog?.dismiss()
        bottomContainerDialog = null
    }

    fun buildWebUrl(url: String): String {
        if (TextKit.isEmpty(url)) {
            return ""
        }
        val newUrl = StringBuilder(url)
        var params = ""
        val order = CarOrderHelper.getCurrentOrder()
        if (order != null) {
            val sb = StringBuilder()
            sb.append("&oid=").append(order.oid)
            sb.append("&appversion=").append(DidiUtils.getVersionName(this.context))
            sb.append("&control=").append(1)
            if (order.carLevel != null) {
                sb.append("&car_level=").append(order.carLevel)
            }
            // The area, lat and lng values are all added only when the start address is present.
            if (order.startAddress != null) {
                sb.append("&area=").append(order.startAddress.cityId)
                sb.append("&lat=").append(order.startAddress.latitude)
                sb.append("&lng=").append(order.startAddress.longitude)
            }
            // flier is 1 only when productid equals 260; any other product gives 0.
            sb.append("&flier=").append(if (order.productid == 260) 1 else 0)
            if (order.flierFeature != null) {
                sb.append("&car_pool=").append(order.flierFeature.carPool)
            }
            sb.append("&business_id=").append(order.productid)
            params = sb.toString()
        }
        if (!url.contains("?")) {
            newUrl.append("?")
        }
        if (!newUrl.toString().endsWith("?")) {
            newUrl.append("&")
        }
        newUrl.append(params)
        return newUrl.toString()
    }

    /**
     * Sends the cancel in mode 2 with no reassign and no distance. stopDriverCount runs on every
     * finish, whatever the result, before the response goes to jumpToCancelService. Nothing
     * happens when context is null.
     */
    fun cancelTripAndStopDriver() {
        context?.let {
            LorreTroRequest.cancelTrip(it, CarOrderHelper.getOrderId(), 2, "", false, null, object : ResponseListener<CarCancelTrip?>() {
                override fun onFinish(cancelTrip: CarCancelTrip?) {
                    super.onFinish(cancelTrip)
                    stopDriverCount?.invoke()
                    jumpToCancelService(cancelTrip, false)
                }
            })
        }
    }

    /**
     * 跳转至取消成功页
     */
    private fun jumpToCancelService(cancelTrip: CarCancelTrip?, isReassign: Boolean) {
        // Branches in order: a non-zero errno shows a toast and tracks the failure, even for a
        // reassign. Success without reassign refreshes the order detail and then runs
        // handleCancelTripResult. A reassign with an empty newOid shows the reassign-failed toast.
        // A reassign with a newOid sets isReassigning and queries the status in reassign mode. A
        // null response matches no branch.
        val componentParams1 = componentParams
        if (cancelTrip != null && cancelTrip.errno != 0) {
            LogUtil.logDebugRemote("tripCancelDialog tripCancel fail")
            ToastHelper.showShortInfo(
                componentParams1.activity,
                cancelTrip.errmsg
            )
            trackTripCancelFail(cancelTrip.errno, cancelTrip.errmsg)
        } else if (cancelTrip != null && !isReassign) {
            LogUtil.logDebugRemote("tripCancelDialog tripCancel success")
            val order = CarOrderHelper.getCurrentOrder()
            if (order != null) {
                // Without a current order nothing further happens. In the listener's onFinished,
                // the status is re-queried and the cancel-reason URL, when present, is built and
                // added to the bundle before the result is handled.
                LorreTroRequest.getOrderDetail(
                    componentParams1.activity, order.oid,
                    object : OrderDetailListenerImpl() {
                        override fun onFinished() {
                            super.onFinished()
                            queryOrderStatus(false)
                            val data = Bundle()
                            if (!TextUtils.isEmpty(cancelTrip.cancelReasonUrl)) {
                                data.putString("reason_url", buildWebUrl(cancelTrip.cancelReasonUrl))
                            }
                            handleCancelTripResult(cancelTrip, data)
                        }
                    }
                )
            }
        } else if (cancelTrip != null && TextUtils.isEmpty(cancelTrip.newOid)) {
            LogUtil.logDebugRemote("tripCancelDialog reassign fail")
            LorreTroOmegaHelper.trackOrderEvent("tech_cancel_trip_success_sw")
            ToastHelper.showShortInfo(
                componentParams1.activity,
                Utils.getStringRes(R.string.reassign_order_fail)
            )
            queryOrderStatus(false)
        } else if (cancelTrip != null && !TextUtils.isEmpty(cancelTrip.newOid)) {
            LogUtil.logDebugRemote("tripCancelDialog reassign success")
            LorreTroOmegaHelper.trackOrderEvent("tech_cancel_trip_success_sw")
            isReassigning = true
            queryOrderStatus(true)
        }
    }

    /**
     * 请求订单状态
     */
    fun queryOrderStatus(reassign: Boolean) {
        // Returns at once without an order service. Only the error and failure callbacks are
        // overridden: in reassign mode they clear isReassigning and track the failure, so a
        // successful query leaves the flag set.
        val orderService = OrderServiceManager.orderService ?: return
        orderService.queryOrderStatus(object : ResponseListener<IOrderStatus?>() {
            override fun onError(iOrderStatus: IOrderStatus?) {
                super.onError(iOrderStatus)
                if (reassign && isReassigning) {
                    isReassigning = false
                    LorreTroOmegaHelper.trackOrderEvent("kf_reassign_fail_from_dialog_sw")
                }
            }

            override fun onFail(iOrderStatus: IOrderStatus?) {
                super.onFail(iOrderStatus)
                if (reassign && isReassigning) {
                    isReassigning = false
                    LorreTroOmegaHelper.trackOrderEvent("kf_reassign_fail_from_dialog_sw")
                }
            }
        })
    }

    /**
     * Returns at once when there is no current order. errno 1030 is handled as success: status 6
     * and substatus 6001 are set on the order and the bundle, then it navigates to the cancel
     * page. 1035 and 1044 track a failure and go back to root. Any other errno goes through
     * handleResponseError; when that returns true, the code below picks between fetching the order
     * detail and marking the order 6/6001 locally.
     */
    fun handleCancelTripResult(cancelTrip: CarCancelTrip, data: Bundle) {
        val order = CarOrderHelper.getCurrentOrder() ?: return
        val componentParams1 = componentParams
        when (cancelTrip.errno) {
            1030 -> {
                LorreTroOmegaHelper.trackOrderEvent("tech_cancel_trip_success_sw")
                NotificationUtils.cancelNotification(context)
                //按成功处理，跳转到取消成功页
                order.status = 6
                order.substatus = 6001
                data.putBoolean("BUNDLE_KEY_MAP_NEED", true)
                data.putInt("param_order_status", 6)
                data.putInt("param_sub_order_status", 6001)
                KFDCNavigationWrapper.navigationWrapperForOrderFlow(
                    "kfhxztravel://king_flower/cancelService",
                    data,
                    componentParams1.fragment
                )
            }
            1035,
            1044 -> {
                trackTripCancelFail(cancelTrip.errno, cancelTrip.errmsg)
                NotificationUtils.cancelNotification(context)
                backToRoot()
            }
            else -> {
                if (CarHttpHelper.handleResponseError(
                        context as FragmentActivity,
                        cancelTrip
                    )
                ) {
                    // The detail is fetched only when cancelType is not 0 and payType is not 2.
                    // For example, cancelType 1 with payType 1 fetches it, while cancelType 0
                    // skips straight to the local 6/6001 path.
                    if (cancelTrip.cancelType != 0 && cancelTrip.payType != 2) {
                        LorreTroOmegaHelper.trackOrderEvent("tech_cancel_trip_success_sw")
                        //获取订单信息添加取消状态，跳转到取消成功页
                        val oid = order.oid
                        // A null or blank oid returns before any loading dialog is shown, so no
                        // navigation happens on this path.
                        if (oid == null || oid.isBlank()) {
                            return
                        }
                        //显示loading
                        val cancelText = ResourcesHelper.getString(
                            context,
                            R.string.car_cancel_trip_loading_tip
                        )
                        var loadingDialogInfo: LoadingDialogInfo? = null
                        if (!TextUtils.isEmpty(cancelText)) {
                            loadingDialogInfo = LoadingDialogInfo(11).apply {
                                this.content = cancelText
                                this.cancelable = false
                            }
                        }
                        showDialog2(loadingDialogInfo)
                        LorreTroRequest.getOrderDetail(
                            context,
                            oid,
                            object : OrderDetailListener() {
                                override fun onSuccess(carOrder: CarOrder) {
                                    dismissDialog(11)
                                    NotificationUtils.cancelNotification(context)
                                    //orderstatus 赋值
                                    val dtsdkOrderStatus =
                                        if (carOrder.orderState != null) carOrder.orderState
                                        else DTSDKOrderStatus()
                                    dtsdkOrderStatus.status = carOrder.status
                                    dtsdkOrderStatus.subStatus = carOrder.substatus
                                    carOrder.orderState = dtsdkOrderStatus
                                    DDTravelOrderStore.setOrder(carOrder)
                                    data.putBoolean("BUNDLE_KEY_MAP_NEED", true)
                                    data.putInt("param_order_status", carOrder.status)
                                    data.putInt("param_sub_order_status", carOrder.substatus)
                                    KFDCNavigationWrapper.navigationWrapperForOrderFlow(
                                        "kfhxztravel://king_flower/cancelService",
                                        data,
                                        componentParams1.fragment
                                    )
                                }

                                // Every failure path dismisses loading dialog 11, so the
                                // non-cancelable loading never stays on screen.
                                override fun onError(errNo: Int, errMsg: String?) {
                                    dismissDialog(11)
                                    ToastHelper.showShortInfo(
                                        context,
                                        R.string.car_get_order_detail_fail
                                    )
                                }

                                override fun onFail(errNo: Int, errMsg: String?) {
                                    dismissDialog(11)
                                    ToastHelper.showShortInfo(
                                        context,
                                        R.string.car_get_order_detail_fail
                                    )
                                }

                                override fun onTimeout(timeOutMsg: String?) {
                                    dismissDialog(11)
                                    // The timeout message is shown only when it is non-empty;
                                    // otherwise the dialog just closes.
                                    if (!TextUtils.isEmpty(timeOutMsg)) {
                                        ToastHelper.showLongCompleteMessage(context, timeOutMsg!!)
                                    }
                                }
                            }
                        )
                    } else {
                        LorreTroOmegaHelper.trackOrderEvent("tech_cancel_trip_success_sw")
                        order.status = 6
                        order.substatus = 6001
                        data.putBoolean("BUNDLE_KEY_MAP_NEED", true)
                        data.putInt("param_order_status", 6)
                        data.putInt("param_sub_order_status", 6001)
                        KFDCNavigationWrapper.navigationWrapperForOrderFlow(
                            "kfhxztravel://king_flower/cancelService",
                            data,
                            componentParams1.fragment
                        )
                        //隐藏通知栏信息
                        NotificationUtils.cancelNotification(context)
                    }
                } else { //经过validate拦截
                    trackTripCancelFail(cancelTrip.errno, cancelTrip.errmsg)
                }
            }
        }
    }

    /**
     * The first lambda, the left action, only dismisses. The second sends the mode-2 cancel, and
     * its listener runs stopDriverCount and jumpToCancelService. The dialog is dismissed right
     * after sending, without waiting for the response. The dialog is not shown when the fragment
     * has no manager.
     */
    private fun jumpDialogConfirm(cancelTrip: CarCancelTrip?) {
        if (cancelTrip == null){
            return
        }
        freeDialog?.dismiss()
        freeDialog = ChangeCarDialogHelper.createCancelConfirmDialog(
            context, cancelTrip,
            {
                freeDialog?.dismiss()
            },
            {
                currentFragment?.context?.let { context ->
                    LorreTroRequest.cancelTrip(
                        context,
                        CarOrderHelper.getOrderId(),
                        2,
                        "",
                        false,
                        null,
                        object : ResponseListener<CarCancelTrip?>() {
                            override fun onFinish(cancelTrip: CarCancelTrip?) {
                                super.onFinish(cancelTrip)
                                stopDriverCount?.invoke()
                                jumpToCancelService(cancelTrip, false)
                            }
                        }
                    )
                }
                freeDialog?.dismiss()
            })
        val fragmentManager = componentParams.fragment?.fragmentManager ?: return
        freeDialog?.show(fragmentManager, "KFreeDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100, used for the web cancel page, with RESULT_OK is handled. The
        // returned bundle supplies the CarCancelTrip and also serves as the navigation data passed
        // on.
        if (100 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data == null) {
                return
            }
            val cancelBundle =
                data.getBundleExtra("cancel_trip_data_bundle")
                    ?: return
            val cancelTrip =
                cancelBundle.getSerializable("cancel_trip_content") as? CarCancelTrip
            cancelTrip?.let {
                handleCancelTripResult(cancelTrip, cancelBundle)
            }
            // This is checked even when no CarCancelTrip was in the bundle, so a new car can be
            // requested without a cancel result.
            if (cancelBundle.getBoolean("cancel_trip_call_new_car", false)) {
                updateOrder()
            }
        }
    }


    /**
     * Needs a FragmentActivity and otherwise shows nothing. It dismisses the bottom, retain and
     * earlier low-induce dialogs so this one is alone on screen. A click tracks the event and
     * calls a new car with scene 1 and the LOW_INDUCE change type.
     */
    private fun showLowInduceDialog(info: KFServiceInduceCancelInfoModel?) {
        if  (componentParams.activity !is FragmentActivity) {
            return
        }
        dismissBottomContainerDialog()
        retainDialog?.dismiss()
        lowInduceDialog?.dismiss()
        lowInduceDialog = KFLowInduceCancelDialog(info) {
            LorreTroOmegaHelper.trackOrderEvent("kf_pickup_autoguidecancel_popup_ck")
            callNewCar(1, DTSDKOrderDetail.RealChangeScene.LOW_INDUCE.value)
        }
        lowInduceDialog?.show((context as FragmentActivity).supportFragmentManager, "KFLowInduceCancelDialog")
    }
}
