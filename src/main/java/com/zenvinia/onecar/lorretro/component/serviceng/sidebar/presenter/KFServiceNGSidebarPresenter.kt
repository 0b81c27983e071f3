/*
 * Drives the in-service sidebar. It fills the view from the current order's map buttons at init,
 * and again on every orderDetailFlow emission when the group provides one. Clicks on greyed
 * buttons show a toast and log an ineffective-click event. Other clicks log a function click and
 * then dispatch on the button id to an action such as route change, share, call, IM, safety page,
 * customer service or invoice. It also forwards KF panel state through a method registered on the
 * presenter group and removed in onPreDestroy, and shows progress dialogs for MultiRouteManager.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.sidebar.presenter

import android.os.Bundle

import com.didi.android.kfpanel.IKFPanel
import com.didi.commoninterfacelib.permission.PermissionContext
import com.didi.sdk.util.ToastHelper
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
import com.zenvinia.onecar.lorretro.component.multiroute.OnServiceRouteSwitchManager
import com.zenvinia.onecar.lorretro.component.safetyconvoy.SafeOrderStatus
import com.zenvinia.onecar.lorretro.component.serviceng.sidebar.view.IKFServiceNGSidebarView
import com.zenvinia.onecar.lorretro.component.serviceng.sidebar.view.ServiceNGSidebarListener
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil
import com.zenvinia.onecar.safety.SafetyJumper
import com.zenvinia.sdk.KFUrlHelper
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.model.response.CarOrder

import kotlinx.coroutines.launch

open class KFServiceNGSidebarPresenter(
    val componentParams: ComponentParams,
    val presenterGroup: PresenterGroup<*>
) : IPresenter<IKFServiceNGSidebarView>(componentParams.activity), ServiceNGSidebarListener,
    MultiRouteManager.ProgressDialogCallback {

    /**
     * Each manager is created on its first matching click and reused after that.
     */
    private var callManager: CallManager? = null
    private var imManager: IMManager? = null
    private var multiRouteManager: MultiRouteManager? = null

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        // flow event
        uiScope.launch {
            // collect suspends for as long as the flow runs, so it runs in its own uiScope
            // coroutine and onInit carries on.
            eventListener()
        }
        //初始化UI
        setViewDate()
        //callback event
        presenterGroup.registerMethod("sidebarKFPanelListener", this::sidebarKFPanelListener, "KFServiceNGSidebarPresenter")
    }

    private suspend fun eventListener() {
        // When the group is not a DataFlowProvider, nothing is collected and the sidebar is only
        // filled once, at init.
        val flowProvider = presenterGroup as? DataFlowProvider
        flowProvider?.orderDetailFlow?.collect {
            setViewDate()
        }
    }

    private fun sidebarKFPanelListener(state: IKFPanel.State) {
        view.sidebarKFPanelListener(state)
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // The key must match the one registered in onInit, or the group keeps a reference to this
        // presenter.
        presenterGroup.removeMethod("sidebarKFPanelListener");
        // Only stops a listener if IM was opened at least once.
        imManager?.apply { stopMessageListener() }
    }

    override fun onSidebarClick(position: Int, cardButton: DTSDKOrderDetail.KFMapButtonItemModel?) {
        cardButton ?: return
        if (cardButton.displayType == 1) {
            // A missing, empty or blank toast text, such as "  ", falls back to the default
            // sidebar string.
            val toastMessage = cardButton.toast?.text?.let { it.takeIf { !it.isBlank() } } ?: ConstantKit.asString(R.string.on_service_sidebar_toast)
            ToastHelper.showShortInfo(context, toastMessage)
            LorreTroOmegaHelper.trackOrderEventWithParams(
                "kf_trd_ineffective_ck", hashMapOf<String, Any>(
                    "function_level" to 3,
                    "function_name" to cardButton.name,
                    "is_new_version" to 1,
                )
            )
        } else {
            LorreTroOmegaHelper.trackOrderEventWithParams(
                "kf_dri_card_function_ck", hashMapOf<String, Any>(
                    "function_level" to 3,
                    "function_name" to cardButton.name,
                    "is_new_version" to 1,
                )
            )
            // Any id not listed below is still tracked but triggers no action.
            when (cardButton.id) {
                7 -> {
                    //修改目的地
                    publishEvent("event_onservice_modify_dest")
                    LorreTroPermissionUtil.checkLocPermission(context, componentParams.activity as? PermissionContext)
                }
                10 -> {
                    //多路线
                    val orderState = CarOrderHelper.getCurrentOrder()?.run {
                        // Prefers the nested orderState subStatus and falls back to the order's
                        // own substatus when that is null.
                        this.orderState?.subStatus ?: this.substatus
                    }
                    //子状态为4006时走路线切换入口
                    if (orderState == 4006) {
                        OnServiceRouteSwitchManager.onRouteSwitchEntranceClick()
                    } else {
                        if (multiRouteManager == null) {
                            // Built with this presenter as its progress-dialog callback, so its
                            // dialogs go through showProgressDialog and dismissProgressDialog.
                            multiRouteManager = MultiRouteManager(componentParams.activity!!, lifecycle, this)
                        }
                        multiRouteManager?.onCheck2ChooseRoute()
                    }
                }
                //分享
                2 -> ShareManager.toShare(
                    context, true, false,
                    SafeOrderStatus.getOrderStatusByPage(componentParams.sceneType).value(), "driver_card"
                )
                31 -> {
                    //乘客步驾介入页面
                    publishEvent("event_onservice_start_walk_page")
                }
                6 -> {
                    //打电话
                    if (callManager == null) {
                        // The order id and the extras are read only when the manager is first
                        // built; later clicks reuse them even if the order changes.
                        callManager = CallManager(context, currentFragment, CarOrderHelper.getOrderId(), componentParams.getExtra("BUNDLE_KEY_SID") as String, componentParams.sceneType)
                    }
                    // With no current order, no call is dispatched.
                    CarOrderHelper.getCurrentOrder()?.let { callManager?.dispatchCall(context, it) }
                }
                5 -> {
                    //IM
                    if (imManager == null) {
                        // An empty CarOrder is used only to build the manager; openIM still
                        // receives the live current order, which may be null.
                        val carOrder = CarOrderHelper.getCurrentOrder() ?: CarOrder()
                        imManager = IMManager(context, currentFragment, carOrder, componentParams.sceneType)
                    }
                    imManager?.openIM(CarOrderHelper.getCurrentOrder())
                }
                4 -> {
                    //行程安全预警页面
                    SafetyJumper.launch(context)
                    LorreTroPermissionUtil.checkLocPermission(context, componentParams.activity as? PermissionContext)
                }
                //客服
                3 -> CarDispather.openKfcpService(context)
                //发票
                14 -> CarDispather.openWebUrl(context, KFUrlHelper.getInvoiceUrl())
                //三方承接服务
                21 -> CarDispather.openImService(context)
            }
        }
    }

    /**
     * With no current order, null is passed to setCardData.
     */
    open fun setViewDate() {
        //刷新数据
        val cardButtons = CarOrderHelper.getCurrentOrder()?.mapButtonDetail?.mapButtonItemModels
        view.setCardData(cardButtons)
    }

    override fun showProgressDialog(dialogId: Int, content: String) {
        // Not cancelable, so it stays up until dismissProgressDialog is called with the same id.
        showDialog2(LoadingDialogInfo(dialogId).apply {
            setContent(content)
            setCancelable(false)
        })
    }

    override fun dismissProgressDialog(dialogId: Int) {
        dismissDialog(dialogId)
    }
}
