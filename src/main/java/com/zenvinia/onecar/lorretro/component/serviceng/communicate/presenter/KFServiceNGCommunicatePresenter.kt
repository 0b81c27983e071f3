/*
 * Drives the in-service driver–passenger communication card by collecting this component's data
 * flow from the presenter group and rendering it in a dynamic DRN view, or pushing new data into
 * that view once one exists. Card refreshes go through the requestBronzeDoor callback delegated
 * from the group. They are triggered by later resumes, message-center notifications,
 * crowd/deviation changes, events raised by the DRN view, and the three methods this presenter
 * registers on the group for other components. The fields isRendering, isRnReady, pendingData and
 * lastData together decide whether incoming data starts a render, waits behind one already in
 * flight, is sent as an update, or is dropped as a duplicate. View events also open cancel, no-car
 * and change-driver dialogs, and onPreDestroy dismisses these together with the view.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.communicate.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.didi.drn.api.DRNMessenger
import com.didi.drn.container.DRNView
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.didi.sdk.messagecenter.MessageCenter
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.FreeDialog
import com.didichuxing.apollo.sdk.Apollo
import com.google.gson.reflect.TypeToken
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel
import com.zenvinia.onecar.lorretro.component.retainpassenger.ChangeCarDialogHelper
import com.zenvinia.onecar.lorretro.component.retainpassenger.model.UpdateOrderResponse
import com.zenvinia.onecar.lorretro.component.service.helper.UpdateOrderHelper
import com.zenvinia.onecar.lorretro.component.service.manager.OrderServiceManager
import com.zenvinia.onecar.lorretro.component.service.view.KFRealChangeDriverDialog
import com.zenvinia.onecar.lorretro.component.serviceng.communicate.view.IKFServiceNGCommunicateView
import com.zenvinia.onecar.lorretro.component.serviceng.communicate.view.KFServiceNGCommunicateListener
import com.zenvinia.onecar.lorretro.component.waitrspcard.presenter.FullScreenAnimationHelper
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.message.Unify
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.webview.KFWebViewUtils
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.core.order.IOrderStatus
import com.lorretro.libdynamic.KFDynamicRenderServiceType
import com.lorretro.libdynamic.KfDynamicRenderHelper
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 司乘沟通卡片区域 Presenter
 */
class KFServiceNGCommunicatePresenter(val componentParams: ComponentParams, private val presenterGroup: PresenterGroup<*>) :
    IPresenter<IKFServiceNGCommunicateView>(componentParams.activity), KFServiceNGCommunicateListener {
    
    //drn
    private val drnUrl = "drn://router/page?drnBundle=drn-lorretro-main-menu&drnPage=cards-kcinservice-communicate-index&isNewBundleManager=1"
    /**
     * Both values are passed unchanged to LorreTroRequest.updateOrderAfterStrived, after the
     * activity and the boolean flag.
     */
    private val orderType = 2
    private val STRIVED_SOURCE = 1
    
    // 上次渲染的数据，用于去重
    private var lastData: String? = null
    
    /**
     * Each field keeps at most the latest dialog of its kind: the cancel and no-car paths dismiss
     * the previous dialog before creating a new one, and onPreDestroy dismisses all three.
     */
    private var cancelDialog: FreeDialog? = null
    private var noCarDialog: FreeDialog? = null
    private var realChangeDriverDialog: KFRealChangeDriverDialog? = null

    // 添加rn视图
    private var rnView: View? = null

    // RN渲染锁，防止重复渲染
    private var isRendering = false
    // RN是否仅创建好等待首次更新数据
    private var isRnReady = true
    /**
     * Holds data that arrived while a render was in flight. A later arrival overwrites it, so only
     * the newest payload survives, and both render callbacks consume it.
     */
    private var pendingData: ComponentData? = null

    // 页面是否处于前台
    private var isPageStarted = false
    /**
     * The first onResume does not refresh, because the initial data comes through the flow
     * collected in onInit. Every later resume requests the card again.
     */
    private var isFirstResume = true

    // 处理透传字段
    @Suppress("UNCHECKED_CAST")
    private val requestBronzeDoor: ((Array<String>, Map<String, Any>) -> Unit)? by presenterGroup

    /**
     * Invoked right after the no-car dialog is shown. Because it is nullable, a group that
     * supplies no value simply skips this step.
     */
    @Suppress("UNCHECKED_CAST")
    private val observeRetainPassengerData: (() -> Unit)? by presenterGroup

    /**
     * Resolved lazily through the fragment's ViewModelProvider, so it is the instance scoped to
     * that fragment. It is null without a fragment, and requestCommunicate then sends 0 for crowd
     * and deviation.
     */
    private val priceViewModel: MapAndPriceViewModel? by lazy {
        componentParams.fragment?.let {
            ViewModelProvider(it).get(MapAndPriceViewModel::class.java)
        }
    }
    
    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // Each emission is rendered only while the page is started, unless the remote toggle
        // allows rendering in the background. Data emitted while stopped is not queued here.
        uiScope.launch {
            (presenterGroup as? DataFlowProvider)?.getBronzeFlow(componentName)?.collect { data ->
                val isFullWaitRspCard =
                    Apollo.getToggle("kf_inservice_foreground_background_init_communicate").allow()
                if (isFullWaitRspCard || isPageStarted) {
                    loadRnView(data)
                }
            }
        }

        // A notification that arrives while the presenter is inactive is only logged. Otherwise it
        // triggers a fresh card request.
        MessageCenter.with(this).subscribe(Unify.KFOnServiceEmotionNotifyMsg::class.java).handler {
            if (!mIsActive) {
                LogUtil.logDebugRemote("KFOnServiceEmotionNotifyMsg leave return")
            } else {
                requestCommunicate(null)
            }
        }

        // 拥堵/偏移数据变化时重新请求沟通卡片
        priceViewModel?.let { viewModel ->
            componentParams.fragment?.viewLifecycleOwner?.let {
                // Observed with the fragment's view lifecycle owner, so the observer is bound to
                // the view's lifetime. The observer is not registered at all when there is no view
                // model or no fragment.
                viewModel.mCrowdDeviationChanged.observe(it) {
                    requestCommunicate(null)
                }
            }
        }

        // 注册供其他组件调用的方法
        presenterGroup.registerMethod("requestCommunicate", this::requestCommunicate, "KFServiceNGCommunicatePresenter")
        // Other components call these three through the group by name. onPreDestroy removes the
        // same names.
        presenterGroup.registerMethod("showRealChangeDriverDialogNG", this::showRealChangeDriverDialogNG, "KFServiceNGCommunicatePresenter")
        presenterGroup.registerMethod("orderStatusChangeCommunicateNG", this::orderStatusChangeCommunicateNG, "KFServiceNGCommunicatePresenter")
    }

    override fun onCardClick(componentData: ComponentData?) {
        // 不做处理
    }

    override fun onResume() {
        super.onResume()
        // Together with isFirstResume, this skips the first resume only.
        if (!isFirstResume) {
            requestCommunicate(null)
        }
        isFirstResume = false
    }

    override fun onStart() {
        super.onStart()
        // Read by the collector in onInit to decide whether an emission is rendered.
        isPageStarted = true
    }

    override fun onStop() {
        super.onStop()
        isPageStarted = false
    }

    /**
     * Unregisters the group methods so callers stop reaching this presenter, then dismisses any
     * open dialogs and destroys the DRN view.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        presenterGroup.removeMethod("requestCommunicate")
        presenterGroup.removeMethod("showRealChangeDriverDialogNG")
        presenterGroup.removeMethod("orderStatusChangeCommunicateNG")
        presenterGroup.removeMethod("removeActionBar")

        cancelDialog?.dismiss()
        noCarDialog?.dismiss()
        realChangeDriverDialog?.dismiss()
        destroyRnView()
    }

    /**
     * 加载RN视图
     */
    private fun loadRnView(componentData: ComponentData?) {
        componentData.toString()
        // Drops null data and data without a template. A null payload passes only when a view
        // already exists; it then becomes the string "null" and still goes through the duplicate
        // check and the update.
        if (componentData == null || componentData.template == null || (componentData.data == null && rnView == null)) return

        val data = componentData.data.toString()

        // 如果数据无变化，直接忽略，减少以下操作
        if (TextUtils.equals(data, lastData)) return
        // The stored string also feeds voucherCallBack, which reads the membership animation list
        // from it.
        lastData = data
        // isRnReady becomes false once a render finishes, whether it succeeded or failed, so data
        // then goes to the existing view as a JS update. A failed render also nulls rnView, so the
        // next new data goes through a full render again.
        if (!isRnReady && rnView != null) {
            updateRnData(rnView, componentData)
        } else {
            // Passing 2 allows two retries after a failed render, which is three attempts in
            // total.
            renderRnView(componentData, 2)
        }
    }

    private fun orderStatusChangeCommunicateNG(subStatus: Int) {
        // Only sub-status 4003 is acted on: it refreshes the card and closes the no-car and
        // change-driver dialogs. Every other value is ignored.
        if (subStatus == 4003) {
            requestCommunicate(null)
            noCarDialog?.dismiss()
            realChangeDriverDialog?.dismiss()
        }
    }

    private fun showMembershipAnima(context: Context, jsonArray: String?){
        if (!TextUtils.isEmpty(jsonArray)){
            try {
                // 将JSON字符串解析为对象列表
                val type = object : TypeToken<List<Map<String, Any>>>() {}.type
                // Expects a JSON array of objects and reads only the first one. For example,
                // [{"animation_img":"a.png","animation_show_seconds":3}] shows a.png for 3.0
                // seconds, because Gson yields 3.0. A missing seconds value becomes "null",
                // toFloatOrNull gives null, and the animation falls back to 2.0.
                val list = GsonUtil.fromJson<List<Map<String, Any>>>(jsonArray!!,type)
                // 取第一个元素
                val firstItem = list?.getOrNull(0)
                // 提取animation_img字段
                val animationImg = firstItem?.get("animation_img")?.toString() ?: ""
                val animationShowSeconds = firstItem?.get("animation_show_seconds").toString().toFloatOrNull()
                // 监听配置返回的数据，如果不为空，且不是'null'字符串时，显示动画
                if (animationImg.isNotEmpty() && animationImg != "null") {
                    FullScreenAnimationHelper.showFullScreenAnimation(context, animationImg, animationShowSeconds?:2.0f)
                }
            }catch (e: Exception) {
                e.toString()
            }
        }
    }

    // 变更司机弹窗
    private fun showRealChangeDriverDialogNG(callDriverData: DTSDKOrderDetail.CallDriverPushData?) {
        // Returns when the context is not a FragmentActivity or when there is no push data. A
        // change-driver dialog that is already showing is left in place rather than replaced.
        val activity = context as? FragmentActivity ?: return
        callDriverData ?: return
        if (realChangeDriverDialog != null && (realChangeDriverDialog?.dialog?.isShowing == true)) {
            return
        }
        // The second argument is read from the current order, not from the push data.
        val newDialog = KFRealChangeDriverDialog(callDriverData, CarOrderHelper.getCurrentOrder()?.callDriverData?.changeCarType)
        newDialog.show(activity.supportFragmentManager, "KFRealChangeDriverDialog")
        realChangeDriverDialog = newDialog
    }

    private fun updateOrderAfterStrived(strivedIds: String?) {
        // No update request is sent without an order id.
        if (CarOrderHelper.getOrderId().isNullOrBlank()) {
            return
        }
        LorreTroRequest.updateOrderAfterStrived(
            componentParams.activity, false, orderType, STRIVED_SOURCE, strivedIds, object :
                ResponseListener<UpdateOrderResponse?>() {
                // Error and fail show the same network-failure toast. Only success refreshes the
                // card.
                override fun onError(updateOrderResponse: UpdateOrderResponse?) {
                    super.onError(updateOrderResponse)
                    ToastHelper.showLongInfo(
                        componentParams.activity,
                        ResourcesHelper.getString(componentParams.activity, R.string.oc_net_failed_str)
                    )
                }

                override fun onFail(updateOrderResponse: UpdateOrderResponse?) {
                    ToastHelper.showLongInfo(
                        componentParams.activity,
                        ResourcesHelper.getString(componentParams.activity, R.string.oc_net_failed_str)
                    )
                    super.onFail(updateOrderResponse)
                }

                override fun onSuccess(updateOrderResponse: UpdateOrderResponse?) {
                    super.onSuccess(updateOrderResponse)
                    requestCommunicate(null)
                }
            })
    }

    private fun renderRnView(componentData: ComponentData?, currentRetryTime: Int) {
        // isRendering acts as a lock: a call made during a render stores its data in pendingData
        // and returns. Both render callbacks release the lock.
        if (isRendering) {
            pendingData = componentData
            return
        } else {
            isRendering = true
            pendingData = null
        }
        (view as IKFServiceNGCommunicateView).setParentViewHeight()
        // 发送到ServiceStatusContainer的数据
        val bundle = Bundle()
        bundle.putString("oid", CarOrderHelper.getOrderId())
        // The component data is serialized with Gson and re-serialized through JSONObject. The
        // bundle here and updateRnData both send it as a string under "emotionData".
        val emotionDataJsonObj = JSONObject(GsonUtil.toJson(componentData))
        bundle.putString("emotionData", emotionDataJsonObj.toString())

        val kfDynamicDrnConfig = DynamicDrnConfig(drnUrl, "drn-lorretro-main-menu", "cards-kcinservice-communicate-index", bundle, drnRenderCallBack = object : KfDynamicRenderHelper.DrnRenderCallBack {
            override fun onSuccess() {
                // Routes later loadRnView data to updateRnData, then pushes any data queued during
                // the render into the new view straight away.
                isRnReady = false
                isRendering = false
                pendingData?.let { updateRnData(rnView, it) }
            }

            override fun onError(code: String?, message: String?) {
                isRnReady = false
                isRendering = false
                // A failed view is torn down and removed from the card before the retry, so a
                // retry never stacks a second view. The retry renders data queued meanwhile, else
                // this call's componentData, with one fewer attempt left.
                destroyRnView()
                view.removeCardView()
                if (currentRetryTime > 0) {
                    renderRnView(pendingData ?: componentData, currentRetryTime - 1)
                }
            }
        })
        // The view is created with the current business context rather than the presenter's
        // context.
        val curBusinessContext = BusinessContextManager.getInstance().getCurBusinessContext().getContext()
        rnView = KfDynamicRenderHelper.createKfDynamicView(curBusinessContext, KFDynamicRenderServiceType.DRN, kfDynamicDrnConfig)

        // The card shows the view before its events are registered. Events are registered only
        // when the view implements DRNMessenger.
        view.setCardView(rnView)
        (rnView as? DRNMessenger)?.let {
            it.addLocalEvent("refreshCommunication") {
                uiScope.launch {
                    requestCommunicate(null)
                }
            }
            // Acts only when the current order carries a toast: it shows the no-car dialog, then
            // invokes observeRetainPassengerData.
            it.addLocalEvent("countDownCallBack") {
                uiScope.launch {
                    CarOrderHelper.getCurrentOrder()?.callDriverData?.toast?.let { toast ->
                        showNoCarDialog(toast)
                        observeRetainPassengerData?.invoke()
                    }
                }
            }
            // cancelType "1" opens the cancel confirmation with the event params, and "0"
            // refreshes the order status. Any other or missing value does nothing.
            it.addLocalEvent("handleUpdateOrderAfterStrived") { params ->
                val cancelType = params?.optString("cancelType")
                uiScope.launch {
                    when (cancelType) {
                        "1" -> {
                            showCancelChangeCarDialog(params)
                        }

                        "0" -> {
                            refreshOrderStatus()
                        }
                    }
                }
            }
            it.addLocalEvent("openWebTransparentContainer") { params ->
                val url = params?.optString("url")
                uiScope.launch {
                    KFWebViewUtils.openTransparentWeb(context as? FragmentActivity, url)
                }
            }
            it.addLocalEvent("voucherCallBack") {
                uiScope.launch {
                    // Passes lastData, the last rendered componentData.data string, as the
                    // animation list.
                    showMembershipAnima(context, lastData)
                }
            }
            it.addLocalEvent("getLayoutEffectCallback") { params ->
                val height = (params?.opt("height") as? Number)?.toInt()
                uiScope.launch {
                    (view as IKFServiceNGCommunicateView).setParentViewHeight(height)
                }
            }
        }
    }

    /**
     * RN销毁
     */
    private fun destroyRnView() {
        (rnView as? DRNView)?.onDestroy(context as? Activity)
        // Clearing the reference lets loadRnView and renderRnView treat the card as having no
        // view.
        rnView = null
    }

    /**
     * Rn更新数据
     */
    private fun updateRnData(view: View?, componentData: ComponentData?) {
        // The parameter is the DRN view, while this.view is the card. When the DRN view is not a
        // DRNMessenger, only the height reset runs.
        componentData.toString()
        (this.view as IKFServiceNGCommunicateView).setParentViewHeight()
        (view as? DRNMessenger)?.let {
            val params = JSONObject().apply {
                put("oid", CarOrderHelper.getOrderId())
                // Same oid and emotionData shape as the bundle built in renderRnView.
                put("emotionData", JSONObject(GsonUtil.toJson(componentData)).toString())
            }
            it.callJSFunction("drnUpdateData", params)
        }
    }

    /**
     * 请求服务中司乘沟通卡片
     * @param params 透传字段
     */
    private fun requestCommunicate(params: MutableMap<String, String>?) {
        // Returns without requesting when the fragment has no view, is being removed, or the group
        // supplies no callback.
        componentParams.fragment?.view ?: return
        if (componentParams.fragment.isRemoving) return

        val callBack = requestBronzeDoor ?: return
        val args = arrayOf(componentName)
        // The sub-status comes from orderState and falls back to substatus. 4006 gives scene type
        // 5; anything else, including no current order, gives 4.
        val sceneType = if (CarOrderHelper.getCurrentOrder()?.let { it.orderState?.subStatus ?: it.substatus } == 4006){
            5
        }else{
            4
        }
        val orderId = CarOrderHelper.getOrderId()?: ""
        val cityId = BaseRequest.getLocationCityId().toString()
        val crowdTmpValue = priceViewModel?.mCrowd?.value?: 0
        val deviationTmpValue = priceViewModel?.mDeviation?.value?: 0

        // Caller params are added last, so they override the built-in keys: passing "city_id"
        // replaces the location city. Every call in this class passes null.
        var map = mutableMapOf<String, Any>(
            "scene_type" to sceneType,
            "order_id" to orderId,
            "city_id" to cityId,
            "crowd" to crowdTmpValue,
            "deviation" to deviationTmpValue
        )
        params?.let {
            map.putAll(it)
        }
        callBack.invoke(args, map)
    }

    private fun showCancelChangeCarDialog(data: JSONObject) {
        // Returns without a dialog when cancel_info does not yield an object.
        val callDriverCancelData = GsonUtil.fromJson(data.optString("cancel_info"), UpdateOrderResponse.UpdateOrderCancelData::class.java) ?: return
        val strivedInfo = CarOrderHelper.getCurrentOrder()?.callDriverData?.changeCarType
        cancelDialog?.dismiss()
        cancelDialog = null
        val activity = context
        // The confirm action reads changeCarType again at click time and sends an empty string
        // when it is missing.
        cancelDialog = ChangeCarDialogHelper.createCancelConfirmDialog(activity, callDriverCancelData, {
            cancelDialog?.dismiss()
        }, {
            updateOrderAfterStrived(CarOrderHelper.getCurrentOrder()?.callDriverData?.changeCarType ?: "")
            cancelDialog?.dismiss()
        }, strivedInfo)
        // The dialog is shown and tracked only for a FragmentActivity context. Otherwise it is
        // created but never shown.
        if (activity is FragmentActivity) {
            cancelDialog?.show(activity.supportFragmentManager, "ConfirmDialog")
            "kf_wait_change_popup_sw".asTrackEvent(mapOf("api_scene" to strivedInfo) as Map<String, Any>)
        }
    }

    private fun showNoCarDialog(toast: DTSDKOrderDetail.CallDriverToast) {
        val strivedInfo = CarOrderHelper.getCurrentOrder()?.callDriverData?.changeCarType
        noCarDialog?.dismiss()
        noCarDialog = null
        val activity = context
        // The no-car dialog gets an empty action callback.
        noCarDialog = ChangeCarDialogHelper.createNoCarDialog(activity, toast, strivedInfo) {}
        if (activity is FragmentActivity) {
            noCarDialog?.show(activity.supportFragmentManager, "ChangeCarDialogHelper")
            "kf_nocloser_car_popup_sw".asTrackEvent(mapOf("api_scene" to strivedInfo) as Map<String, Any>)
        }
    }

    /**
     * Fires three independent requests without waiting on any of them: a card refresh, an order
     * update and an order-status query.
     */
    fun refreshOrderStatus() {
        requestCommunicate(null)
        UpdateOrderHelper.updateOrder(context, CarOrderHelper.getOrderId()) {}
        OrderServiceManager.orderService?.queryOrderStatus(object : ResponseListener<IOrderStatus>() {
            override fun onSuccess(iOrderStatus: IOrderStatus?) {
                super.onSuccess(iOrderStatus)
                iOrderStatus.toString()
            }

            override fun onError(iOrderStatus: IOrderStatus?) {
                super.onError(iOrderStatus)
                iOrderStatus.toString()
            }
        })
    }

}
