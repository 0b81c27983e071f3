/*
 * Shows the driver-card operation buttons for the current order and runs the action chosen for
 * each button id. On init it collects the presenter group's order-status and order-detail flows.
 * Each emission redraws the buttons for the current trip state, refreshes the call manager's
 * secret data and rebuilds the IM manager, so the unread badge follows the current order. Every
 * button click, including clicks from the fold menu and the server-driven dialog, goes through one
 * lambda in OperationButtonProcessor, which branches on the id. Loading dialogs are shown and
 * dismissed by id.
 */
package com.zenvinia.onecar.lorretro.component.driveroperation.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.didi.android.kfpanel.IKFPanel
import com.didi.commoninterfacelib.permission.PermissionContext
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.util.CarDispather
import com.zenvinia.onecar.lorretro.component.drivercard.CallManager
import com.zenvinia.onecar.lorretro.component.drivercard.IMManager
import com.zenvinia.onecar.lorretro.component.drivercard.MultiRouteManager
import com.zenvinia.onecar.lorretro.component.drivercard.ShareManager
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operations
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.onecar.lorretro.component.drivercarng.view.NoInCarDialog
import com.zenvinia.onecar.lorretro.component.driveroperation.model.DriverOperationDialogModel
import com.zenvinia.onecar.lorretro.component.driveroperation.view.IDriverOperationView
import com.zenvinia.onecar.lorretro.component.driveroperation.view.MoreOperationPopupNGDialog
import com.zenvinia.onecar.lorretro.component.pay.PayInServiceCallback
import com.zenvinia.onecar.lorretro.component.pay.UniversalPayHelper
import com.zenvinia.onecar.lorretro.component.safetyconvoy.SafeOrderStatus
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil
import com.zenvinia.onecar.safety.SafetyJumper
import com.zenvinia.sdk.KFUrlHelper
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.travel.psnger.model.response.CarOrder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DriverOperationPresenter(
    private val params: ComponentParams,
    private val presenterGroup: PresenterGroup<*>
) : IPresenter<IDriverOperationView>(params.activity), MultiRouteManager.ProgressDialogCallback {

    /**
     * These function properties are taken from the presenter group by delegation. Each one is
     * nullable and is called with ?.invoke, so when the group supplies none, that action does
     * nothing.
     */
    private val requestOrderDetail: Function2<Context, String, Unit>? by presenterGroup
    private val startCancelTrip: (() -> Unit)? by presenterGroup
    private val setPanelState: Function1<IKFPanel.State, Unit>? by presenterGroup

    /**
     * Built lazily on first use. The cast throws if the "BUNDLE_KEY_SID" extra is missing or is
     * not a String. The order id is read once here, while later refreshSecretData calls pass the
     * current id.
     */
    private val mCallManager: CallManager by lazy {
        val sid = params.getExtra("BUNDLE_KEY_SID") as String
        CallManager(context, currentFragment, CarOrderHelper.getOrderId(), sid, params.sceneType)
    }
    /**
     * Passes this presenter as the progress-dialog callback, so route checks can show and hide
     * loading dialogs through the two overrides below.
     */
    private val mMultiRouteManager: MultiRouteManager by lazy {
        MultiRouteManager(params.activity, lifecycle, this)
    }

    /**
     * The user cannot dismiss this dialog; it stays until dismissProgressDialog is called with the
     * same dialogId.
     */
    override fun showProgressDialog(dialogId: Int, content: String) {
        showDialog2(LoadingDialogInfo(dialogId).apply {
            this.content = content
            this.cancelable = false
        })
    }

    override fun dismissProgressDialog(dialogId: Int) {
        dismissDialog(dialogId)
    }

    /**
     * Returns inTripState (1) or 0. A null order, a null status or any sub status other than 4006
     * gives 0.
     */
    fun getTripState(): Int {
        val order = CarOrderHelper.getCurrentOrder()
        // sub status 4006 counts as in trip
        return if (order?.orderStatus?.subStatus() == 4006) inTripState else 0
    }

    /**
     * Built once and shared with the view, the fold-menu dialog and the server-driven dialog, so
     * every click goes through this one when. Ids with no branch do nothing.
     */
    private val buttonProcessor: OperationButtonProcessor by lazy {
        OperationButtonProcessor(params.businessContext) { operationId ->
            when (operationId) {
                2 -> {
                    ShareManager.toShare(
                        context,
                        true,
                        orderStatus = SafeOrderStatus.getOrderStatusByPage(params.sceneType).value(),
                        source = "driver_card"
                    )
                }
                1 -> {
                    startCancelTrip?.invoke()
                }
                10 -> {
                    val order = CarOrderHelper.getCurrentOrder()
                    // Reads orderState's sub status and falls back to substatus when it is null.
                    // For example, 4006 collapses the panel to PEEK; any other value opens the
                    // route check instead.
                    if ((order?.orderState?.subStatus ?: order?.substatus) == 4006) {
                        setPanelState?.invoke(IKFPanel.State.PEEK)
                    } else {
                        mMultiRouteManager.onCheck2ChooseRoute()
                    }
                }
                5 -> {
                    // imManager stays null until initImManager has run with an order that has a
                    // non-blank id, so a click before that does nothing.
                    imManager?.openIM(CarOrderHelper.getCurrentOrder())
                }
                6 -> {
                    CarOrderHelper.getCurrentOrder()?.let { mCallManager.dispatchCall(context, it) }
                }
                20 -> {
                    // Copies context into a local so the smart cast to Activity still holds inside
                    // the payment callback below.
                    val context = context
                    if (context is Activity) {
                        // Dialog id 200 links this loading dialog to each dismissDialog(200) in
                        // the callback. On success, order detail is also requested again for the
                        // current order id.
                        showDialog2(LoadingDialogInfo(200).apply {
                            this.content = ResourcesHelper.getString(context, R.string.loading_txt)
                            this.cancelable = false
                        })

                        UniversalPayHelper.startPayInService(context, CarOrderHelper.getOrderId(), object :
                            PayInServiceCallback {
                            override fun onPaySuccess() {
                                dismissDialog(200)
                                requestOrderDetail?.invoke(context, CarOrderHelper.getOrderId())
                            }

                            fun onCancel() {
                                dismissDialog(200)
                            }

                            override fun onPayFailure() {
                                dismissDialog(200)
                            }

                        })
                    }
                }
                3 -> {
                    CarDispather.openKfcpService(context)
                }
                4 -> {
                    SafetyJumper.launch(context)
                    LorreTroPermissionUtil.checkLocPermission(context, params.activity as? PermissionContext)
                }
                7 -> {
                    publishEvent("event_onservice_modify_dest")
                    LorreTroPermissionUtil.checkLocPermission(context, params.activity as? PermissionContext)
                }
                13 -> {
                    OperationButtonProcessor.openSurchargePage(context, "https://page.kf-passenger.example/kf-passenger/apps/surcharge/index.html")
                }
                // dialog whose content is fetched from the server for this button
                32 -> {
                    // Fetches on IO, parses on Default, then resumes in uiScope to show the
                    // dialog. A failed request becomes an empty string through getOrDefault, and
                    // the dialog is shown only when the parsed model reports itself available.
                    uiScope.launch {
                        val result = withContext(Dispatchers.IO) {
                            KFInServiceApiRepository.getButtonClickInfo(
                                context,
                                mapOf(
                                    "oid" to CarOrderHelper.getOrderId(),
                                    "button_id" to 32,
                                    "city_id" to MisConfigStore.getInstance().cityId,
                                )
                            ).getOrDefault("");
                        }
                        val model = withContext(Dispatchers.Default) {
                            DriverOperationDialogModel().apply {
                                parse(result)
                            }
                        }
                        if (model.isAvailable()) {
                            val dialog = NoInCarDialog()
                            // Giving the dialog the same processor sends clicks inside it back
                            // through this when.
                            dialog.setButtonProcessor(buttonProcessor)
                            dialog.setDialogModel(model)
                            params.businessContext?.navigation?.showDialog(dialog)
                        }
                    }

                }
                21 -> {
                    CarDispather.openImService(context)
                }
                99 -> {
                    val dialog = MoreOperationPopupNGDialog()
                        .also {
                            // Uses the current order's fold buttons and the current trip state.
                            // The list is null when there is no order or no operationButtonV2.
                            val order = CarOrderHelper.getCurrentOrder()
                            val list = order?.operationButtonV2?.foldButtons
                            it.setOperations(list, getTripState())
                            it.setButtonProcessor(buttonProcessor)
                        }
                    params.businessContext?.navigation?.showDialog(dialog)
                }
                14 -> {
                    CarDispather.openWebUrl(context, KFUrlHelper.getInvoiceUrl())
                }
            }
        }
    }
    private var imManager: IMManager? = null

    private val inTripState = 1

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // A group that is not a DataFlowProvider leaves both collectors with nothing to collect,
        // so only the one-shot tracking below runs.
        val dataFlowProvider = (presenterGroup as? DataFlowProvider)
        uiScope.launch {
            dataFlowProvider?.orderStatusFlow?.collect {
                // The trip page-show event is tracked again on every status emission that arrives
                // while in trip.
                if (getTripState() == inTripState) {
                    LorreTroOmegaHelper.trackOrderEvent("kf_trip_page_sw")
                }

                // Only this status path sets the button processor, and only when an order exists.
                // The detail path below just updates the buttons and may pass a null list.
                CarOrderHelper.getCurrentOrder()?.let { order ->
                    view.setOperationButtonProcessor(buttonProcessor)
                    view.updateOperationButton(getTripState(), order.operationButtonV2?.expandedButtons)
                }
                mCallManager.refreshSecretData(CarOrderHelper.getOrderId())
                initImManager()
            }
        }

        uiScope.launch {
            dataFlowProvider?.orderDetailFlow?.collect {
                view.updateOperationButton(getTripState(), CarOrderHelper.getCurrentOrder()?.operationButtonV2?.expandedButtons)
                mCallManager.refreshSecretData(CarOrderHelper.getOrderId())
                initImManager()
            }
        }

        // A one-shot event at init that picks the trip-page or waiting-card event from the trip
        // state at that moment.
        if (getTripState() == inTripState) {
            LorreTroOmegaHelper.trackOrderEvent("kf_trip_page_sw")
        } else {
            LorreTroOmegaHelper.trackOrderEvent("kf_wait_waitcard_sw")
        }
    }

    override fun onPreDestroy() {
        // Stops the current IM manager's listener so it no longer updates the view after teardown.
        imManager?.stopMessageListener()
    }

    /**
     * Falls back to an empty CarOrder so a missing order goes through the same id check. A null or
     * blank id keeps the existing manager and its listener. Otherwise the old listener is stopped
     * before the new manager starts, so only one listener feeds the badge.
     */
    fun initImManager() {
        val order = CarOrderHelper.getCurrentOrder() ?: CarOrder()
        if (order.getOid() != null && order.getOid().isNotBlank()) {
            imManager?.stopMessageListener()
            imManager = IMManager(context, currentFragment, order, params.sceneType).also {
                it.startMessageListener {
                    // Sets the badge text from the count: above 99 shows "...", zero or below
                    // passes null, and a count such as 7 shows "7".
                    view.updateUnreadMsgCount(if (it > 99) "..." else if (it <= 0) null else it.toString())
                }
            }
        }
    }
}
