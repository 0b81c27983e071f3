/*
 * Runs the home-page map scene: it switches the shared map into home mode, turns departure-pin
 * changes into form events on BaseEventPublisher, and serves car capacity requests through a
 * CarSlidingNavigator. It also reacts to published events for resetting the view, opening the POI
 * picker, start-POI errors and city selection. The lifecycle order matters: onInit enters the
 * scene, subscribes events and registers the logout and EventBus listeners. onBackHome
 * re-subscribes and may re-enter the scene, onLeaveHome unsubscribes and releases the navigator,
 * and onPreDestroy drops the registrations. State shared across calls is the mutable padding,
 * HomeMapFlowPresenter.isSideBarSceneEnd and HomeParamUtil.rpcPoi.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.didi.map.flow.scene.global.IPaddingGetter
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.departure.IDepartureChangeListener
import com.didi.map.flow.component.departure.IGetLoactionInterface
import com.didi.map.flow.component.sliding.IRequestCapacityCallback
import com.didi.map.flow.presenter.MapFlowPresenter
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter
import com.didi.map.flow.scene.mainpage.car.track.ErrorType
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.messagecenter.pb.OrderStat
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.didichuxing.carsliding.filter.DistanceFilter
import com.didichuxing.carsliding.filter.TimestampFilter
import com.didichuxing.carsliding.model.DriverCollection
import com.didichuxing.carsliding.model.RenderParams
import com.didichuxing.carsliding.model.RenderStrategy
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.BaseEventPublisher.NullEvent
import com.zenvinia.onecar.base.BaseEventPublisher.OnEventListener
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.business.car.position.TrackUploadManager
import com.zenvinia.onecar.business.map.impl.KFHomeMapSceneImpl
import com.zenvinia.onecar.component.carsliding.model.CarSlidingConfig
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.formaddress.model.JumpSugEventModel
import com.sdk.poibase.AddressParam
import com.zenvinia.onecar.lorretro.component.mapflow.base.carsliding.IUpdateCarSlidingListener
import com.zenvinia.onecar.lorretro.component.mapflow.home.HomeMapFlowPresenter
import com.zenvinia.onecar.lorretro.component.mapflow.impl.carsliding.CarSlidingNavigator
import com.didi.map.flow.utils.DepartureAddressConverter
import com.zenvinia.onecar.lorretro.component.reset.model.ResetMapModel
import com.zenvinia.onecar.lorretro.mapscene.BaseMapScenePresenter
import com.zenvinia.onecar.lorretro.template.home.BronzeDoorHomeFragment
import com.zenvinia.onecar.lorretro.template.home.HomeParamUtil
import com.zenvinia.sdk.analytics.KFOnePerformanceAnalytics
import com.zenvinia.sdk.analytics.bean.KFAnalyticsConfig
import com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.map.DIDILocationListenerAdapter
import com.zenvinia.sdk.map.KFLocationApollo
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.travel.psnger.model.event.CityChangEvent
import com.zenvinia.travel.psnger.store.DDTravelOrderStore
import com.lorretro.commonbiz.util.KFCommonMapUtils
import com.sdk.address.address.AddressResult
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Presenter for the home map scene, built from the component params; context comes from the base
 * presenter via the activity.
 */
class HomeMapScenePresenter(val compParams: ComponentParams): BaseMapScenePresenter(
    compParams.activity) {

    /**
     * A single Padding instance is shared: the first three values are 20 dp each and the fourth
     * starts at initBottomPadding. doBestView overwrites bottom, and the map reads the same object
     * through the IPaddingGetter, so a later change reaches every user.
     */
    private val padding = Padding(
        KotlinUtils.getDp(20), KotlinUtils.getDp(20), KotlinUtils.getDp(20),
        BronzeDoorHomeFragment.initBottomPadding )

    /**
     * durationMillis becomes the sliding time of each render. enabled is false only when
     * mapIconFlipStatus is exactly 0, so 1 or any other value turns angle sensitivity on. mode and
     * the fade flags keep CarSlidingConfig's defaults.
     */
    private val carSlidingConfig =
        CarSlidingConfig().apply {
            durationMillis = 10 * 1000L
            refreshIntervalMillis = 5 * 1000L
            // 服务端控制车辆图标角度开关
            enabled =
                if (MisConfigStore.getInstance().mapIconFlipStatus == 0) false else true
        }

    private val departureCityChangedListener =
        DepartureCityChangedListener()

    private val mapScene: KFHomeMapSceneImpl? = KFHomeMapSceneImpl(context, compParams.fragment)

    /**
     * Each callback logs, publishes a form event and then forwards to navigatorDepartureListener,
     * which the carSlidingNavigator initializer sets.
     */
    private val departureChangeListener = object : IDepartureChangeListener {
        override fun onDepartureAddressChanged(address: DepartureAddress?) {
            LogUtil.fi("HomeMapScene onPinPoiChanged address=${address != null}")
            // A null address stops here, so neither the form nor the navigator hears about it.
            address?: return
            handlePinPoiChanged(address)
            navigatorDepartureListener?.onDepartureAddressChanged(address)
        }

        override fun onDepartureCityChanged(departureAddress: DepartureAddress?) {
            LogUtil.d("HomeMapScene onPinCityChanged")
            // The city event is published only when the address and its base_info are both
            // present.
            departureAddress?.address?.base_info?: return
            val baseInfo = departureAddress.address.base_info
            val event = CityChangEvent(baseInfo.city_id)
            publishEvent("event_home_city_changed", event)
        }

        override fun onDepartureLoading(pinLocation: LatLng?, coType: String?) {
            LogUtil.d("HomeMapScene onPinLoading")
            publishEvent("event_to_form_departure_loading")
            navigatorDepartureListener?.onDepartureLoading(pinLocation, coType)
        }

        override fun onFetchAddressFailed(address: DepartureAddress?) {
            LogUtil.d("HomeMapScene onPinFetchPoiFailed")
            // Unlike the other callbacks, the failure is published sticky rather than through
            // publishEvent.
            BaseEventPublisher.getPublisher().publishSticky("event_to_form_departure_load_failed")
            navigatorDepartureListener?.onFetchAddressFailed(address)
        }

        override fun onStartDragging() {
            LogUtil.d("HomeMapScene onStartDragging")
            // The bubble is removed before the drag event goes out, so the form sees the drag with
            // the bubble already gone.
            mapScene?.removeBubble()
            publishEvent("event_to_form_departure_start_drag")
            navigatorDepartureListener?.onStartDragging()
        }
    }

    private val getLocationListener = object : IGetLoactionInterface {
        override fun onTriggerLocation(isNeedGetLocation: Boolean, isNeedNewLocation: Boolean) {
            LogUtil.d("HomeMapScene onTriggerLocation")
            // Only isNeedGetLocation is passed on; isNeedNewLocation is not used here.
            getLocationToUpdate(isNeedGetLocation)
        }
    }

    /**
     * One-shot listener: it unsubscribes itself after the first event. subscribeEvents re-adds it
     * on every onInit and onBackHome.
     */
    private val reverseAddressListener =
        object : OnEventListener<NullEvent> {
            override fun onEvent(category: String?, event: NullEvent?) {
                LogUtil.fi("HomeMapScene mReverseAddressListener")
                getLocationToUpdate(true)
                unsubscribeEvent("event_reverse_address_success", this)
            }
        }

    /**
     * Two payload shapes are accepted: a JumpSugEventModel, or a Map with "requestCode" and
     * "param" keys. The fallbacks are request code 0, address type 1, force-to-sug true and a null
     * query. For example, {requestCode: 2, param with addressType 2} gives resolveCode(2), type 2,
     * force true; the Map form can never turn force off.
     */
    private val redirectToSugListener =
        OnEventListener<Any> { category, msg ->
            // the address form sends {param: AddressParam, requestCode}
            val event = msg as? JumpSugEventModel
            val form = msg as? Map<*, *>
            mapScene?.startPoiSelector(resolveCode(event?.requestCode ?: form?.get("requestCode") as? Int ?: 0),
                event?.addressType ?: (form?.get("param") as? AddressParam<*, *>)?.addressType ?: 1, event?.isForceToSug?: true,
                event?.param?.query ?: (form?.get("param") as? AddressParam<*, *>)?.query)
        }

    /**
     * Order matters: doBestViewInHomeScene clears clicked synchronously on the non-strict
     * toLocation path. In that case the broadcast is not sent. It is sent only when toLocation is
     * false or when the strict-policy request is still pending.
     */
    private val doBestViewListener = OnEventListener<ResetMapModel> { category, model ->
        doBestViewInHomeScene(model, padding)
        if (model?.clicked == true) {
            context?.sendBroadcast(Intent("action_kf_reset_map_click"))
        }
    }

    private val startPoiByErrorListener =
        OnEventListener<ErrorType> { category, event ->
            LogUtil.fi("HomeMapScene mStartPoiByErrorListener:$event")
            // The error type and the application start time are handed to the map to fill the
            // start POI.
            mapScene?.fillStartPoiByError(event, DIDIApplicationDelegate.startTime)
        }

    private val citySelectedListener = OnEventListener<RpcCity> { _, rpcCity ->
        LogUtil.d("HomeMapScene onCitySelected: city=$rpcCity")
        // A null city is ignored.
        rpcCity?.let {
            mapScene?.handleChangeCityEvent(it)
        }
    }

    /**
     * Logging out drops the cached recommendation POI so the next user does not see it.
     */
    private val loginOutListener = LoginListeners.LoginOutListener {
        HomeParamUtil.rpcPoi = null
    }

    /**
     * There are three paths. toLocation with the strict policy asks for one fresh fix and resets
     * in RequestLocationOnceToResetListener. toLocation without it resets at once and clears
     * clicked. Otherwise the best view is fitted with the given padding.
     */
    private fun doBestViewInHomeScene(model: ResetMapModel?, padding: Padding) {
        val scene = mapScene
        if (model?.toLocation == true) {
            if (KFLocationApollo.useStrictPolicy()) {
                LocationPerformer.getInstance().requestLocationUpdateOnce(context,
                    RequestLocationOnceToResetListener(this, padding, model))
            } else {
                scene?.resetToCurrentLatLng(padding, model.clicked)
                model.clicked = false
            }
        } else {
            scene?.doBestView(padding)
        }
    }

    /**
     * A cached location is used at once whatever isNeedGetLocation says. Only when there is no
     * cache is a one-shot request made, and then isNeedGetLocation decides whether its result
     * reaches the map.
     */
    private fun getLocationToUpdate(isNeedGetLocation: Boolean) {
        val location = LocationPerformer.getInstance().getLastKnownLocation(context)
        if (location == null) {// 无缓存定位时兜底请求单次定位
            LogUtil.d("HomeMapScene no cacheLoc")
            LocationPerformer.getInstance().requestLocationUpdateOnce(
                context, GetLocationToUpdateListener(this, isNeedGetLocation))
        } else {
            noticeHomeLocationUpdate(location)
        }
    }

    /**
     * Steps run in order. The recommendation address is requested for the new address, and the
     * start POI is filled. The parking property is stored even when it is null. Then the form
     * departure is published sticky, and the abnormal-location flag is published, which may also
     * be null.
     */
    private fun handlePinPoiChanged(address: DepartureAddress) {
        val newAddress = KFCommonMapUtils.convertToAddress(address)
        setRpcPoi(newAddress)
        mapScene?.fillStartPoiByPoi(address.address, DIDIApplicationDelegate.startTime)
        val startParkingProperty = address.address?.extend_info?.start_parking_property
        FormStore.getInstance().putExtra("key_start_parking_property", startParkingProperty)
        // publish 数据到表单
        toFormDeparture(address)?.let {
            BaseEventPublisher.getPublisher().publishSticky("event_to_form_departure_load_success_from_map_flow", it)
        }
        BaseEventPublisher.getPublisher().publish(
            "DepartureAddressChange",
            address.address?.isLocAbnormalPoi
        )
    }

    /** The departure as the form's listener reads it: the map's model, with the side descriptions under the form's names. */
    private fun toFormDeparture(address: DepartureAddress) =
        DepartureAddressConverter.convertToOldDepartureAddress(context, address)?.apply {
            startRightSideDesc = start_right_side_desc
            startBottomSideDesc = start_bottom_side_desc
        }

    private fun noticeHomeLocationUpdate(location: DIDILocation?) {
        // Location updates reach the map only while the user state allows location. The value may
        // be null when it comes from a callback.
        if (UserStateService.enableLocation()) {
            mapScene?.updateLocation(location)
        }
    }

    /**
     * Called from onInit, from onBackHome when the sidebar flag is true, and on sidebarClosed. The
     * same listener instances are reused each time, while a new touch listener is set on every
     * call.
     */
    fun enterHomeScene() {
        mapScene?.run {
            // 1.设置地图模式为Home页
            switchToHomeMapScene(departureChangeListener, departureCityChangedListener,
                getLocationListener, CapacitiesGetter(this@HomeMapScenePresenter),
                IPaddingGetter { padding })
            // 2.设置触摸事件
            setOnTouchListener(EnterHomeSceneTouchListener(this@HomeMapScenePresenter))
            // The pin header opens the pickup picker (request code 1, as the form's pickup).
            setPinHeaderClickListener(View.OnClickListener {
                // Uses the three-argument overload, so no query is passed and force-to-sug is
                // false, unlike the event path's default of true.
                startPoiSelector(resolveCode(1), 1, false)
            })
        }
        // 3.更新车辆图标的订单状态
        carSlidingNavigator?.setOrderStat(OrderStat.HomePage)
        // 4.关闭路况
        compParams.businessContext?.map?.setTrafficEnabled(false)
    }

    /**
     * The city falls back from the address's cityId to the form's start address cityId, then to
     * -1. For example, a null address with a start address in city 1 queries city 1. The callback
     * stores the result and picks the event by whether an address was given.
     */
    fun setRpcPoi(address: Address?) {
        LogUtil.d("HomeMapScene setRpcPoi")
        val startAddress = FormStore.getInstance().startAddress
        val cityId: Int = startAddress?.cityId?: -1
        val callback = LoadRecAddressCallback(address, this)
        mapScene?.getEndAddressRpcPoiAsync(CoreLoginFacade.getUid(),
            address?.cityId?: cityId, callback)
    }

    /**
     * A bottomPadding of 0 or less keeps the previous bottom, which is either initBottomPadding or
     * the last positive value. The change persists for the padding getter and the reset listener.
     */
    fun doBestView(bottomPadding: Int) {
        padding.apply {
            if (bottomPadding > 0) {
                bottom = bottomPadding
            }
        }
        mapScene?.doBestView(padding)
    }

    /**
     * Runs on onInit and on every onBackHome. onLeaveHome and onPreDestroy remove the same five
     * listeners by instance.
     */
    fun subscribeEvents() {
        subscribeEvent("event_reverse_address_success", reverseAddressListener)
        subscribeEvent("event_home_redirect_sug", redirectToSugListener)
        subscribeEvent("event_map_reset_optimal_status", doBestViewListener)
        subscribeEvent("event_map_start_poi_error", startPoiByErrorListener)
        subscribeEvent("event_city_selected", citySelectedListener)
    }

    fun unsubscribeEvents() {
        unsubscribeEvent("event_reverse_address_success", reverseAddressListener)
        unsubscribeEvent("event_home_redirect_sug", redirectToSugListener)
        unsubscribeEvent("event_map_reset_optimal_status", doBestViewListener)
        unsubscribeEvent("event_map_start_poi_error", startPoiByErrorListener)
        unsubscribeEvent("event_city_selected", citySelectedListener)
    }

    /**
     * The analytics timer starts only when data is present and the request code is not 1.
     * poiFromType 2 maps to kf_dest_confirm, while 1, 0 (missing) and any other value map to
     * kf_sug. A failed cast or extra read is only logged, and the params are still published.
     * setRpcPoi(null) runs even when data is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val params = hashMapOf<String, Any?>(
            "requestCode" to requestCode,
            "resultCode" to resultCode,
            "intent" to data
        )
        if (data != null) {
            try {
                if (requestCode != 1) {
                    val addressResult = data.getSerializableExtra("ExtraAddressResult") as? AddressResult
                    val fromType = addressResult?.address?.poiFromType ?: 0
                    val scenes = when(fromType) {
                        2 -> "kf_dest_confirm"
                        1 -> "kf_sug"
                        else -> "kf_sug"
                    }
                    KFOnePerformanceAnalytics.timeStart(
                        "kf_estimate_ready",
                        KFAnalyticsConfig(scenes))
                }
            } catch (e: Exception) {
                LogUtil.fi("setEstimatePageStartTime ex:$e")
            }
            publishEvent("event_home_sug_back", params)
        }
        setRpcPoi(null)
    }

    /**
     * The scene is entered before events are subscribed. The logout listener and EventBus
     * registration are undone in onPreDestroy.
     */
    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        enterHomeScene()
        subscribeEvents()
        OneLoginFacade.getFunction().addLoginOutListener(loginOutListener)// 监听登出
        EventBus.getDefault().register(this)
    }

    override fun onBackHome(arguments: Bundle?) {
        LogUtil.fi("HomeMapScene onBackHome")
        mapScene?.showLocationMarker()
        // 订阅事件
        subscribeEvents()
        // These are reference comparisons, so a replaced but equal address object still triggers
        // the reload.
        if (ExpressShareStore.getInstance().fromAddress !==
            FormStore.getInstance().getStartAddress() ||
            ExpressShareStore.getInstance().toAddress !==
            FormStore.getInstance().getDestAddress()) {
            val startPoi = ExpressShareStore.getInstance().fromAddress
            // 当前状态发生变化，发送刷新首页位置的事件
            val startAddress = FormStore.getInstance().startAddress
            // The city event fires only when both addresses exist and their city ids differ.
            if (startAddress != null && startPoi != null &&
                startPoi.cityId != startAddress.cityId) {
                // 发送城市变化事件,刷新首页
                val event = CityChangEvent(startPoi.cityId)
                publishEvent("event_home_city_changed", event)
            }
            FormStore.getInstance().loadCommmonData()
        }
        // Clears the current order on return to the home page.
        DDTravelOrderStore.setOrder(null)
        // 从侧边栏回到首页时重新进入首页场景
        if (HomeMapFlowPresenter.isSideBarSceneEnd){
            enterHomeScene()
        }
        carSlidingNavigator?.restoreState(arguments)
        // Under the strict location policy, track upload is switched off each time home is shown
        // again.
        if (KFLocationApollo.useStrictPolicy()) {
            // 关闭位置轨迹上报
            context?.run {
                val updatePositionSwitch = TrackUploadManager.getInstance(this)
                updatePositionSwitch.enabled = false
                updatePositionSwitch.updateUpload()
            }
        }
    }

    /**
     * Events are unsubscribed and the navigator released on every leave. The map is cleared only
     * when the sidebar flag is true, because sidebarOpen sets it false so the map survives a
     * sidebar visit.
     */
    override fun onLeaveHome() {
        super.onLeaveHome()
        LogUtil.fi("HomeMapScene onLeaveHome")
        // 取消事件订阅
        unsubscribeEvents()
        carSlidingNavigator?.release()
        // 跳转到侧边栏时不清空地图
        if (HomeMapFlowPresenter.isSideBarSceneEnd){
            mapScene?.clear()
        }
    }

    /**
     * EventBus subscriber for the "sidebarOpen" tag; it marks the sidebar scene as not ended and
     * does not touch the map.
     */
    @Subscriber(tag = "sidebarOpen")
    fun onReceiveEvent1(message: String?) {
        HomeMapFlowPresenter.isSideBarSceneEnd = false
        LogUtil.fi("HomeMapScene clearMap")
    }

    /**
     * EventBus subscriber for the "sidebarClosed" tag; it marks the sidebar scene ended and
     * re-enters the home scene right away.
     */
    @Subscriber(tag = "sidebarClosed")
    fun onReceiveEvent2(message: String?) {
        HomeMapFlowPresenter.isSideBarSceneEnd = true
        enterHomeScene()
        LogUtil.fi("HomeMapScene enterHomeScene")
    }

    /**
     * Unsubscribes events and removes the logout listener and EventBus registration added in
     * onInit.
     */
    override fun onPreDestroy() {
        unsubscribeEvents()
        carSlidingNavigator?.start()
        OneLoginFacade.getFunction().removeLoginOutListener(loginOutListener)// 解除登出监听
        EventBus.getDefault().unregister(this)
    }

    /**
     * This declaration must stay above carSlidingNavigator. Properties initialize in text order,
     * so a null initializer placed later would overwrite the listener set in the navigator's apply
     * block.
     */
    private var navigatorDepartureListener: IDepartureChangeListener? = null

    /**
     * The apply block wires the navigator's departure listener into this presenter. It forwards
     * the interval to the map scaled by 1000, so 5 becomes 5000. It calls stop and finish at
     * creation and installs the driver update listener.
     */
    private val carSlidingNavigator: CarSlidingNavigator? = CarSlidingNavigator(context, compParams.businessContext?.businessInfo,
        1001).apply {
        navigatorDepartureListener = this.departureChangeListener
        setIntervalTimeCallback {
            // 修改渲染间隔
            mapScene?.updateCarSlidingInterval(it * 1000)
        }
        stop()// 初始化作为组件
        finish()
        // 注册Listener
        setUpdateListener(object :
            IUpdateCarSlidingListener {
            override fun onDriversUpdated(
                driverCollection: DriverCollection?,
                curLatLng: LatLng?,
                capacityCallback: IRequestCapacityCallback?
            ) {
                // Nothing is rendered when the capacity callback is null.
                capacityCallback?.run {
                    val builder = RenderParams.Builder()
                    builder.setDriverCollection(driverCollection)
                    builder.setSlidingTimeMillis(carSlidingConfig.durationMillis)
                    // Only mode 2 slides cars between positions; every other mode skips to the new
                    // position.
                    if (carSlidingConfig.mode == 2) {
                        LogUtil.fi("AbsMapFlowDelegatePresenter updateCarSlidingView slide")
                        builder.setRenderStrategy(RenderStrategy.SLIDE)
                    } else {
                        LogUtil.fi("AbsMapFlowDelegatePresenter updateCarSlidingView skip")
                        builder.setRenderStrategy(RenderStrategy.SKIP)// 不滑行
                    }
                    builder.setFadeAnimEnable(
                        carSlidingConfig.fadeAnimInEnable,
                        carSlidingConfig.fadeAnimOutEnable
                    )
                    builder.setAngleSensitive(carSlidingConfig.enabled)
                    // Coordinates pass through a timestamp filter and then a distance filter with
                    // 10.0, in that order of addition.
                    val t = TimestampFilter()
                    val d = DistanceFilter(10.0)
                    builder.addVectorCoordinateFilter(t)
                    builder.addVectorCoordinateFilter(d)
                    onCapacitiesResult(430, curLatLng, builder.create())
                }
            }
        })
    }

    /**
     * Each ACTION_UP requests one location fix and pushes it to the map. Other actions are
     * ignored.
     */
    class EnterHomeSceneTouchListener(private val presenter: HomeMapScenePresenter) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            event?.apply {
                when (actionMasked) {
                    MotionEvent.ACTION_UP -> {
                        LocationPerformer.getInstance().requestLocationUpdateOnce(
                            presenter.context, HandleTouchActionListener(presenter))
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so the map still handles the gesture.
            return false
        }
    }

    class CapacitiesGetter(private val presenter: HomeMapScenePresenter) : ICapacitiesGetter {
        override fun requestCapacities(latLng: LatLng?, callback: IRequestCapacityCallback?) {
            // A null callback means no capacity request is made.
            callback?.let { presenter.carSlidingNavigator?.requestCapacity(latLng, it) }
        }
    }

    /**
     * Passed to getEndAddressRpcPoiAsync. It caches the POI globally, then publishes the address
     * with the combined event when one was given, or the recommendation-only event otherwise.
     */
    class LoadRecAddressCallback(private val address: Address?,
        private val presenter: HomeMapScenePresenter) : (RpcPoi?) -> Unit {
        override fun invoke(rpcPoi: RpcPoi?) {
            HomeParamUtil.rpcPoi = rpcPoi
            address?.run {
                presenter.publishEvent(
                    "event_to_form_departure_and_rec_address_load_success",
                    this)
            }?: run {
                presenter.publishEvent("event_to_rec_address_load_success")
            }
        }
    }

    /**
     * Callback for the no-cache fallback in getLocationToUpdate; the fix is dropped when
     * needGetLocation is false.
     */
    class GetLocationToUpdateListener(private val presenter: HomeMapScenePresenter,
        private val needGetLocation: Boolean) : DIDILocationListenerAdapter() {
        override fun onLocationChanged(didiLocation: DIDILocation?) {
            LogUtil.d("HomeMapScene requestOnce callback $needGetLocation")
            if (needGetLocation) {
                presenter.noticeHomeLocationUpdate(didiLocation)
            }
        }
    }

    class HandleTouchActionListener(private val presenter: HomeMapScenePresenter) : DIDILocationListenerAdapter() {
        override fun onLocationChanged(didiLocation: DIDILocation?) {
            LogUtil.d("HomeMapScene ActionUp")
            presenter.noticeHomeLocationUpdate(didiLocation)
        }
    }

    /**
     * On success the map resets to the fresh coordinates. On error it falls back to the overload
     * without a LatLng. Both paths clear clicked afterwards.
     */
    class RequestLocationOnceToResetListener(private val presenter: HomeMapScenePresenter,
        private val padding: Padding, private val model: ResetMapModel) : DIDILocationListenerAdapter() {
        override fun onLocationChanged(didiLocation: DIDILocation) {
            presenter.mapScene?.resetToCurrentLatLng(padding, model.clicked,
                LatLng(didiLocation.latitude, didiLocation.longitude))
            model.clicked = false
        }

        override fun onLocationError(errNo: Int, errInfo: ErrInfo?) {
            presenter.mapScene?.resetToCurrentLatLng(padding, model.clicked)
            model.clicked = false
        }
    }

    /**
     * An inner class, unlike the nested listeners, so it can call toFormDeparture directly. It
     * publishes nothing when the address or the converted departure is null.
     */
    inner class DepartureCityChangedListener : MapFlowPresenter.OnDepartureCityChangedListener {
        override fun onDepartureCityChanged(departureAddress: DepartureAddress?) {
            departureAddress?.let { toFormDeparture(it) }?.let {
                // The same sticky key and form as handlePinPoiChanged.
                BaseEventPublisher.getPublisher().publishSticky("event_to_form_departure_load_success_from_map_flow", it)
            }
        }
    }
}
