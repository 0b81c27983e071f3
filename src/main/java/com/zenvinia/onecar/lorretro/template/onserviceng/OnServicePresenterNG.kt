/*
 * Drives the in-service ride page: it asks for a server-described layout, mounts or removes child
 * components to match it, and passes each component its data through a per-name shared flow. onAdd
 * registers methods that components call by name, mounts the fixed components, starts position
 * tracking and push, and starts collecting order status; onRemove undoes those steps. Page
 * responses rebuild the ordered component list, while component responses mount missing components
 * and emit data in the last known order. Order callbacks are exposed as cold flows through
 * DataFlowProvider. Whether substatus is 4006 (trip in progress) decides the page name, whether
 * onAdd requests the page and whether a popup is shown.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.didi.android.kfpanel.IKFPanel
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.foundation.bronzedoor.BronzeDoor
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.didi.sdk.foundation.bronzedoor.model.DataStructure
import com.didi.sdk.foundation.bronzedoor.model.LayoutStructure
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.publicservice.kingflower.LorreTroResourceApi
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.GlobalContext
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IComponentContainer
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.position.TrackUploadManager
import com.zenvinia.onecar.business.car.position.TrackUploadUtil
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.business.car.util.CancelTripConstant
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.bronzedoor.BronzeDoorHelper
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel
import com.zenvinia.onecar.lorretro.collect.permission.KFBluetoothPermissionUtils
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant
import com.zenvinia.onecar.lorretro.component.misoperation.ResourceParams
import com.zenvinia.onecar.lorretro.component.reset.model.MapOptimalStatusOptions
import com.zenvinia.onecar.lorretro.component.service.manager.OrderServiceManager
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.template.onserviceng.config.MATCH_WRAP
import com.zenvinia.onecar.lorretro.template.onserviceng.config.fixedComponentList
import com.zenvinia.onecar.lorretro.template.onserviceng.config.nullDataList
import com.zenvinia.onecar.lorretro.utils.LorreTroConstant
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.navigation.KFDCNavigationWrapper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.NotificationUtils
import com.zenvinia.sdk.app.activitydelegate.location.LocationSystemSwitchManager
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.map.KFLocationApollo
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.map.LocationWrapper
import com.zenvinia.sdk.widget.KFreeDialog
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus
import com.zenvinia.travel.psnger.core.order.OrderService
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * Component creation is delegated to creator, so newComponent, getComponentContainer and
 * removeComponentByName resolve there. hostFragment scopes the price view model, and its isAdded
 * state decides whether components may be mounted.
 */
class OnServicePresenterNG(
    val context: Context,
    params: Bundle?,
    val creator: IComponentContainer.IComponentCreator,
    val hostFragment: Fragment
) : PresenterGroup<IOnServiceViewNG>(context, params),
    IComponentContainer.IComponentCreator by creator,
    IBDPage,
    DataFlowProvider {

    internal var active = true

    /**
     * Names of the fixed components, computed on first use. Response handling never removes these
     * names or mounts them again.
     */
    private val fixList by lazy { fixedComponentList.map { it.first } }
    /**
     * Names from the latest page response's ordered list, in response order. It serves both to
     * remove stale components on the next page response and as the sort key for component
     * responses.
     */
    private val lastOrderName = ArrayList<String>()
    /**
     * One flow per mounted component name, kept in insertion order. A name is present only while
     * its component is mounted, so data for an absent name is dropped.
     */
    private val bronzeFlows = LinkedHashMap<String, MutableSharedFlow<ComponentData>>()

    /**
     * Optional callbacks obtained through this presenter's property delegation. Each may be null,
     * and every caller below uses ?.invoke, so an unset callback is a no-op.
     */
    private val setPadding: ((MapOptimalStatusOptions.Padding) -> Unit)? by this
    private val handleDisplayStateChanged: (() -> Unit)? by this
    private val startScrollChange: (() -> Unit)? by this
    private val topBarMarginTopListener: ((Float) -> Unit)? by this
    private val sidebarKFPanelListener: ((IKFPanel.State) -> Unit)? by this
    private val routeSwitchKFPanelListener: ((IKFPanel.State) -> Unit)? by this

    /**
     * Scoped to hostFragment, so other users in that fragment get the same instance. Its crowd and
     * deviation values are sent in getBizReqParams.
     */
    private val priceViewModel by lazy {
        ViewModelProvider(hostFragment).get(MapAndPriceViewModel::class.java)
    }

    /**
     * Cold flow: each collector registers the detail listener when collection starts and
     * unregisters it when cancelled. trySend never suspends the callback; a signal is dropped if
     * the buffer is full.
     */
    private val detailFlow: Flow<Unit> by lazy {
        callbackFlow<Unit> {
            KFOrderManagerWrapper.INSTANCE.registerKFOrderDetailFetchedListener {
                trySend(Unit)
            }
            awaitClose {
                KFOrderManagerWrapper.INSTANCE.unregisterKFOrderDetailFetchedListener()
            }
        }
    }

    private val statusFlow: Flow<Pair<Int, Int>> by lazy {
        callbackFlow<Pair<Int, Int>> {
            // The old status arrives as a string and is parsed with toInt, so a callback ("3", 4)
            // is emitted as the pair 3 to 4.
            val func: (String, Int) -> Unit = { o, n ->
                trySend(o.toInt() to n)
            }
            OrderService.get(context).registerOrderStatusListener(func)
            awaitClose {
                OrderService.get(context).unregisterOrderStatusListener(func)
            }
        }
    }

    private val alwaysInnerStatusFlow: Flow<DTSDKOrderStatus> by lazy {
        callbackFlow<DTSDKOrderStatus> {
            // The second callback argument is ignored; only the status itself reaches collectors.
            val func: (DTSDKOrderStatus, Any?) -> Unit = { o, _ ->
                trySend(o)
            }
            OrderService.get(context).registerAlwaysInnerStatusListener(func)
            awaitClose {
                OrderService.get(context).unregisterAlwaysInnerStatusListener(func)
            }
        }
    }

    private val commonPushFlow: Flow<NextCommonPushMsg> by lazy {
        callbackFlow<NextCommonPushMsg> {
            // Registration is keyed on this presenter, so unregistering needs only the owner and
            // not the callback.
            KFCommonPushResourceManager.registerMsgCallback(this@OnServicePresenterNG, "SERVICE_HUMMER_COMMON_PUSH") {
                trySend(it)
            }
            awaitClose {
                KFCommonPushResourceManager.unregisterMsgCallback(this@OnServicePresenterNG)
            }
        }
    }

    override fun onAdd(arguments: Bundle?) {
        super.onAdd(arguments)
        // Tags analytics with the current order id; onRemove resets it to an empty string.
        LorreTroOmegaHelper.putGlobalOrderId(CarOrderHelper.getOrderId())
        // During the trip (4006) the page is not requested here; components still ask for their
        // own data through "requestBronzeDoor".
        if(!isTripDoing()){
            BronzeDoor.getInstance().refreshPage(this, getBizReqParams())
        }
        // Components reach the presenter through these named methods; onRemove removes each of
        // them.
        registerMethod("requestBronzeDoor", RequestBronzeDoorFunction(this), "OnServicePresenterNG")
        registerMethod("requestOrderDetail", {
            requestOrderDetail(context, CarOrderHelper.getOrderId())
        }, "OnServicePresenterNG")
        registerMethod("requestOrderStatus", {
            requestOrderStatus()
        }, "OnServicePresenterNG")
        // Only a String argument is treated as a component name; any other argument is ignored.
        registerMethod("removeComponent", { it: Any? ->
            if (it is String) {
                removeComponentByName(it)
            }
        }, "OnServicePresenterNG")
        registerMethod("componentCreator", {
            creator
        }, "OnServicePresenterNG")
        // Each fixed entry is a (name, container id, layout params) triple, and mounting it also
        // creates its flow.
        fixedComponentList.forEach(::addBronzeComponent)
        // Runs in uiScope, so the status listener stays registered until that scope is cancelled.
        uiScope.launch {
            statusFlow.collect(OnServicePresenterNGOnAdd6_1<Unit>(this@OnServicePresenterNG))
        }
        TrackUploadManager.getInstance(context)?.apply {
            enabled = true
            refreshOrderStatus()
        }
        OrderServiceManager.startAndRegisterPush(false, false)
        // Re-queries order status on app state changes; the listener is removed in onRemove.
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener)
        //打开正在服务页面检查下是否需要请求蓝牙权限
        requestBlueToothPermission()
    }

    /**
     * Restores the order saved in onLeave as current and active, then restarts push. Clearing
     * savedOrder stops a later activation from reapplying a stale order.
     */
    override fun didBecomeActive() {
        super.didBecomeActive()
        savedOrder?.let {
            CarOrderHelper.setOrderActiveState(it.oid, true, "didBecomeActive")
            CarOrderHelper.setOrder(it)
        }
        OrderServiceManager.startAndRegisterPush(false, false)
        savedOrder = null
    }

    override fun didResignActive() {
        super.didResignActive()
        // Push is stopped while inactive and restarted in didBecomeActive.
        OrderServiceManager.stopAndUnregisterPush()
    }

    override fun getBDPageLifecycleOwner(): LifecycleOwner = this

    /**
     * The page name selects the server layout, so it switches once substatus reaches 4006.
     */
    override fun getBDPageName(): String = if (isTripDoing()) "in_trip_page" else "wait_pick_up_page"

    override fun getBDPageOwnerContext(): Context = context

    override val alwaysStatusFlow: Flow<DTSDKOrderStatus>
        get() = alwaysInnerStatusFlow

    override val commonMessageFlow: Flow<NextCommonPushMsg>
        get() = commonPushFlow

    override val orderDetailFlow: Flow<Unit>
        get() = detailFlow

    override val orderStatusFlow: Flow<Pair<Int, Int>>
        get() = statusFlow

    /**
     * Read-only view of the component's flow, or null when no component with that name is mounted.
     */
    override fun getBronzeFlow(name: String): SharedFlow<ComponentData>? {
        return bronzeFlows[name]?.asSharedFlow()
    }

    internal fun isTripDoing(): Boolean {
        val order = CarOrderHelper.getCurrentOrder()
        // orderState.subStatus is preferred and substatus is the fallback when it is null. With no
        // current order the value is 0, so the result is false.
        val subStatus = if (order != null) order.orderState?.subStatus ?: order.substatus else 0
        return subStatus == 4006
    }

    /**
     * Runs only during the trip. The location-protection dialog appears at most once, because the
     * shown flag is saved. It needs the feature enabled, location permission and non-empty text,
     * and when it appears the method returns early. Otherwise the resource popup for the
     * in-service state and order type is requested.
     */
    internal fun checkAndShowPop() {
        if (!isTripDoing()) return
        if (!CarPreferences.getInstance().isPositionProtectDialogShown()
            && TrackUploadUtil.isLocationProtectEnabled(context)
            && LocationSystemSwitchManager.hasLocationPermission(context)
        ) {
            val dialogTxt = TrackUploadUtil.getReplyWindowWord()
            if (!TextUtils.isEmpty(dialogTxt)) {
                val title = context.getString(R.string.realtime_position_protection_title)
                val buttonText = context.getString(R.string.kf_info_dialog_button)
                val icon = FreeDialogParam.FreeIcon.Builder(R.drawable.realtime_location_protect_dialog_image)
                    .setIconStyle(FreeDialogParam.IconStyle.FILL).build()
                // Stored in the field so that both the button and onRemove can dismiss it.
                dialog = KFreeDialog.create(context, icon, title, dialogTxt, buttonText) { _, _ ->
                    dialog?.dismiss()
                }
                OneNavigation.showDialog(dialog!!)
                CarPreferences.getInstance().setPositionProtectDialogShown()
                return
            }
        }
        LorreTroResourceApi.showResourceDialog(
            ResourceParams.buildParams(
                LorreTroResourceConstant.getPopupKey(
                    LorreTroResourceConstant.ResourceState.IN_SERVICE,
                    CarOrderHelper.getOrderType()
                )
            ), CheckAndShowPopResourceListener(this)
        )
    }

    internal fun refreshPositionTrack() {
        // getInstance may return null, in which case nothing happens.
        TrackUploadManager.getInstance(context)?.apply {
            enabled = true
            refreshOrderStatus()
        }
    }

    internal fun requestOrderDetail(context: Context, oid: String?) {
        LorreTroRequest.getOrderDetail(context, oid, null)
    }

    internal fun requestOrderStatus() {
        OrderServiceManager.orderService?.queryOrderStatus(null)
    }

    /**
     * Entries added later override earlier ones with the same key. The order id is sent under both
     * "oid" and "order_id". A missing oaid becomes "", and missing crowd or deviation values
     * become 0.
     */
    internal fun getBizReqParams(): HashMap<String, Any> {
        val params = hashMapOf<String, Any>()
        params.putAll(
            ActivityInfoViewModel.Companion.getActivityInfoParams(
            LorreTroConstant.getSceneTypeFromPageId(1010)))
        params.putAll(ResourceParams.buildParams(null))
        // A current order id is required; the !! throws if there is none.
        val oid = CarOrderHelper.getOrderId()!!
        params["oid"] = oid
        params["order_id"] = oid
        params["networkType"] = SystemUtil.getNetworkType()
        params["oaid"] = Omega.getOAID() ?: ""//oaid
        params["omega_id"] = Omega.getOmegaId()//omegaId
        params["crowd"] = priceViewModel.mCrowd.value ?: 0
        params["deviation"] = priceViewModel.mDeviation.value ?: 0

        // "bluetooth_auth" is added only when permission is still missing after the system prompt
        // was already shown. When permission is granted, or the prompt was never shown, no key is
        // added.
        if (KFBluetoothPermissionUtils.hasBluetoothPermissions(getBDPageOwnerContext()).not()) {//没有蓝牙权限
            val hasRequested = CarPreferences.getInstance().hasSystemBluetoothRequested
            if (hasRequested) {//申请过系统弹窗了
                params["dialogue_type"] = "bluetooth_auth"
            }
        }
        return params
    }

    private fun requestBlueToothPermission() {
        // Asks only when the system prompt flag is unset and the substatus is one of the three
        // listed values. It also needs an Activity context; otherwise nothing is requested.
        val order = CarOrderHelper.getCurrentOrder() ?: return
        if ((order.subStatus == 4001 || order.subStatus == 4002 || order.subStatus == 4004)
            && !CarPreferences.getInstance().hasSystemBluetoothRequested
        ) {
            val activity = context
            if (activity is Activity) {
                KFBluetoothPermissionUtils.requestBluetoothPermissions(activity) { }
            }
        }
    }

    override fun onBDPageReqSucceed(data: LayoutStructure?) {
        super.onBDPageReqSucceed(data)
        // Unordered components are never mounted here; data goes only to names that are already
        // mounted.
        data?.disorderComponents?.forEach { componentData ->
            bronzeFlows[componentData.name]?.let { flow ->
                uiScope.launch {
                    flow.emit(componentData)
                }
            }
        }
        // Every non-fixed name from the previous ordered list is removed before the new list is
        // applied, so ordered components always mirror the latest response.
        lastOrderName.filterNot { fixList.contains(it) }.forEach(::removeComponentByName)
        lastOrderName.clear()
        data?.orderComponents?.forEach { componentData ->
            if(componentData.name == "running_xp_resource" && isTripDoing()){//服务中删掉接驾行xp更新
                removeComponentByName("pickup_xp_resource")
            }
            componentData.name?.let {
                lastOrderName.add(it)
                // The name is recorded even when its data is empty, so it still orders later
                // component responses. It is mounted only with non-empty data and a non-fixed
                // name.
                if (!componentData.data?.toString().isNullOrEmpty()
                    && !fixList.contains(it)
                )
                    addBronzeComponent(Triple(it, R.id.kf_os_bottom_feed_container, MATCH_WRAP))
            }
            // Emitting after mounting lets a newly added component receive this data. The flow's
            // replay of one means a collector that starts later still gets the latest value.
            bronzeFlows[componentData.name]?.let { flow ->
                uiScope.launch {
                    flow.emit(componentData)
                }
            }
        }
    }

    override fun onBDPageReqHttpError(e: Exception) {
        super.onBDPageReqHttpError(e)
    }

    override fun onBDPageReqBizError(errno: Int, errmsg: String?) {
        super.onBDPageReqBizError(errno, errmsg)
    }

    override fun onBDComponentReqSucceed(data: DataStructure?) {
        super.onBDComponentReqSucceed(data)
        (data?.components?.let { list ->
            if (list.size > 1 && lastOrderName.contains("trip_market_resource")) {
                // With more than one component and trip_market_resource in the ordered list, a
                // name-only entry is appended. This mounts that component even when the response
                // omits it.
                list.plusElement(ComponentData(null, null, "trip_market_resource", null, null, null, null))
            } else list
        })?.sortedBy { lastOrderName.indexOf(it.name) }?.forEach { componentData ->
            val name = componentData.name
            bronzeFlows[name].let {
                val dataJsonStr = componentData.data?.toString() ?: ""

                // Mounts a non-fixed, unmounted component only when its data is real: not "", "{}"
                // or "null".
                val condition1 = it == null
                        && !name.isNullOrBlank()
                        && dataJsonStr.isNotEmpty()
                        && dataJsonStr != "{}"
                        && dataJsonStr != "null"
                        && !fixList.contains(name)

                // trip_market_resource is mounted whenever it is absent, whatever its data.
                val condition2 = name == "trip_market_resource" && it == null

                if (condition1 || condition2) {//trip_market_resource这个组件特殊处理
                    addBronzeComponent(Triple(name ?: "", R.id.kf_os_bottom_feed_container, MATCH_WRAP))
                }
            }
            bronzeFlows[name]?.let { flow ->
                if (componentData.data != null || name in nullDataList) {
                    uiScope.launch {
                        flow.emit(componentData)
                    }
                }
            }
        }
    }

    override fun onBDComponentReqHttpError(e: Exception) {
        super.onBDComponentReqHttpError(e)
    }

    override fun onBDComponentReqBizError(errno: Int, errmsg: String?) {
        super.onBDComponentReqBizError(errno, errmsg)
    }

    override fun onLeave() {
        super.onLeave()
        // Saved so didBecomeActive can restore it as the current order.
        savedOrder = CarOrderHelper.getCurrentOrder()
    }

    override fun onPagePause() {
        super.onPagePause()
        CarOrderHelper.getCurrentOrder().let {
            // A missing order counts as before the trip. Location is disabled only in that case
            // and while the continue-locate policy is on; onPageResume restarts it under the same
            // condition.
            if ((it == null || it.substatus < 4006) && KFLocationApollo.getUseContinueLocatePolicy()) {
                LocationPerformer.getInstance().requestDidiLocDisable(this.context)
            }
        }
    }

    override fun onPageResume() {
        super.onPageResume()
        CarOrderHelper.getCurrentOrder().let {
            if ((it == null || it.substatus < 4006) && KFLocationApollo.getUseContinueLocatePolicy()) {
                // Any exception during the restart is caught, so resume still completes.
                try {
                    val businessContext = GlobalContext.getBusinessContext()
                    val mILocation = businessContext?.location
                    if (mILocation is LocationWrapper) {
                        mILocation.startLocation()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onPreRemove() {
        super.onPreRemove()
        // Marks the order inactive and stops push before the page is torn down.
        CarOrderHelper.setOrderActiveState(CarOrderHelper.getOrderId(), false, "onPreRemove")
        OrderServiceManager.stopAndUnregisterPush()
    }

    override fun onRemove() {
        super.onRemove()
        LorreTroOmegaHelper.putGlobalOrderId("")
        // Disables tracking and removes its timer, undoing what onAdd enabled.
        TrackUploadManager.getInstance(context)?.apply {
            enabled = false
            refreshOrderStatus()
            removeTimerTask()
        }
        dialog?.dismiss()
        dialog = null
        removeMethod("requestBronzeDoor")
        removeMethod("requestOrderDetail")
        removeMethod("requestOrderStatus")
        removeMethod("removeComponent")
        removeMethod("componentCreator")
        removeMethod("showHummerDialog")
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener)
    }

    /**
     * Resets the form and the cancel-reason flag, cancels the notification and navigates back.
     * Returning true marks the back press as consumed.
     */
    override fun onBackPressed(backType: IPresenter.BackType?): Boolean {
        LogUtil.logDebugRemote("onBackPressed ...")
        FormStore.getInstance().reset()
        CancelTripConstant.showCancelTripReasonPage = false
        NotificationUtils.cancelNotification(getBDPageOwnerContext())
        KFDCNavigationWrapper.navigationWrapperGoBack(null)
        return true
    }

    private fun addBronzeComponent(componentInfo: Triple<String, Int, ViewGroup.LayoutParams>) {
        // Nothing is mounted while the fragment is not added, so no flow exists and data for that
        // name is dropped. When the fragment is added, a flow is created even if newComponent
        // returns null. An existing entry is replaced by a fresh flow, which loses its replayed
        // value.
        if (!hostFragment.isAdded) return
        val container = getComponentContainer(componentInfo.second)
        val component = newComponent<IComponent<*, *>>(componentInfo.first, container)
        component?.presenter?.componentName = componentInfo.first
        component?.view?.view?.let {
            container?.addView(it, componentInfo.third)
        }
        bronzeFlows[componentInfo.first] = MutableSharedFlow(1)
    }

    /**
     * Keeps bronzeFlows in step with the mounted components, so later data for this name is
     * dropped.
     */
    override fun removeComponentByName(componentName: String) {
        creator.removeComponentByName(componentName)
        bronzeFlows.remove(componentName)
    }

    override fun removePresenter(child: IPresenter<*>?) {
        // Removing a child presenter also removes its flow, by the componentName set in
        // addBronzeComponent.
        child?.componentName?.let { bronzeFlows.remove(it) }
        super.removePresenter(child)
    }

    /**
     * Asks for specific components; the results arrive in onBDComponentReqSucceed.
     */
    fun requestBronzeDoor(comp: Array<String>, params: Map<String, Any>) {
        BronzeDoorHelper.refreshComponent(this, comp, params)
    }

    /**
     * Forwards each panel state to both the sidebar and the route-switch listeners.
     */
    fun fFPanelStateListener(state: IKFPanel.State) {
        sidebarKFPanelListener?.invoke(state)
        routeSwitchKFPanelListener?.invoke(state)
    }

    fun handleDisplayStateChanged() {
        handleDisplayStateChanged?.invoke()
        startScrollChange?.invoke()
    }

    fun setBackgroundAlphaChangeListener(factor: Float) {
        topBarMarginTopListener?.invoke(factor)
    }

    fun setPadding(padding: Int) {
        setPadding?.let {
            val mapPadding = MapOptimalStatusOptions.Padding()
            // The bottom padding is dp2px(36) plus the given padding. For example, if dp2px(36) is
            // 72 and padding is 100, bottom is 172.
            mapPadding.bottom = dp2px(36) + padding
            it.invoke(mapPadding)
        }
    }

    /**
     * Holds the current order from onLeave until didBecomeActive restores and clears it.
     */
    private var savedOrder: CarOrder? = null
    private var dialog: FreeDialog? = null

    /**
     * Created when the presenter is constructed, so onAdd and onRemove add and remove the same
     * instance.
     */
    private val appStateListener = ActivityLifecycleManager.AppStateListener {
        requestOrderStatus()
    }
}
