/*
 * Drives the home form's pickup and destination fields: it merges device location fixes, location
 * errors, map-flow departure events and suggestion-page results into FormStore's start and end
 * addresses, mirrors them into ExpressShareStore and pushes text to the view. The listeners share
 * mutable state: pageActive, departureByUser, departureError, lastLocation, locationPending and a
 * single pending timeout runnable. That state decides whether a new fix may move the departure pin
 * or must leave a user-chosen pickup alone. onInit and onSaveState subscribe to bus topics and
 * start location. onHide and onPreDestroy undo that, and only onPreDestroy also drops the app-wide
 * activity callbacks that re-locate after the app returns from the background. Choosing an address
 * publishes a sug redirect event, and the chosen address comes back through onActivityResult or a
 * bus event into handleActivityResult and setAddress.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProviders
import com.didi.at.core.annotation.ATRegisterProvider
import com.didi.common.map.model.LatLng
import com.didi.commoninterfacelib.permission.PermissionUtil
import com.didi.drouter.router.Request
import com.didi.map.flow.scene.mainpage.car.track.ErrorType
import com.didi.map.model.DepartureAddress
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.app.AbsActivityLifecycleCallbacks
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.unifylogin.api.OneLoginFacade
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.BaseEventPublisher.NullEvent
import com.zenvinia.onecar.base.BaseEventPublisher.OnEventListener
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.ToastHandler.ToastInfo
import com.zenvinia.onecar.base.ToastHandler.ToastType
import com.zenvinia.onecar.business.sug.SugHelper
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.data.home.FormStore.AddressSrcType
import com.zenvinia.onecar.lorretro.component.cashback.model.DestDiscount
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateDataForSendOrder
import com.zenvinia.onecar.lorretro.component.formaddress.RouteSugParams
import com.zenvinia.onecar.lorretro.component.formaddress.model.FormAddressRightCommonModel
import com.zenvinia.onecar.lorretro.component.formaddress.tab.model.KfHomeDiversionTabData
import com.zenvinia.onecar.lorretro.component.formaddress.tab.store.KfHomeDiversionDataStore
import com.zenvinia.onecar.lorretro.component.formaddress.view.IFormAddressView
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter
import com.zenvinia.onecar.lorretro.component.service.DimensionDoorData
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil
import com.zenvinia.onecar.kit.TextKit
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.app.activitydelegate.location.LocationSystemSwitchManager
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.location.LocationHook
import com.zenvinia.sdk.login.LoginHelper
import com.zenvinia.sdk.map.ILocation.ILocationChangedListener
import com.zenvinia.sdk.map.ILocation.ILocationErrorListener
import com.zenvinia.sdk.map.KFLocationApollo
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.map.LocationWrapper
import com.zenvinia.sdk.openUrl
import com.zenvinia.sdk.sidebar.setup.model.CommonAddressCallbackImp
import com.zenvinia.travel.psnger.model.event.CityChangEvent
import com.sdk.address.address.AddressResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * 表单地址展示的presenter
 */
abstract class AbsFormAddressPresenter(
    protected val productId: Int, protected val componentParams: ComponentParams, protected val accessKey: String
) : IPresenter<IFormAddressView>(componentParams.businessContext.context),
    IFormAddressView.FormAddressCallBack {
    /**
     * Dismissed in onPreDestroy when set.
     */
    var freeDialog: FreeDialog? = null
    /**
     * True from onInit or onSaveState until onHide or onPreDestroy; the location and departure
     * callbacks return early while it is false, so a hidden page never rewrites the form.
     */
    private var pageActive = false
    /**
     * Set when the pickup comes from the sug page, from a map drag, from a restored BY_USER or
     * BY_USER_AT_ERROR source, or from a quick return with a LOC_REVER source; while true,
     * ordinary fixes no longer move the departure to the GPS position.
     */
    private var departureByUser = false
    /**
     * 用户手动选择上车点时是否处于定位失败状态
     */
    private var departureError = false
    /**
     * Last fix accepted by locationChangedListener or the one-shot request; null means no fix yet
     * or the latest attempt failed, and that null is what makes the next fix count as a recovery.
     */
    private var lastLocation: DIDILocation? = null
    /**
     * Holds at most one scheduled timeout; error paths only schedule when it is null, and fixes
     * and onPreDestroy remove it from the UI handler and clear it.
     */
    private var locationTimeoutTask: Runnable? = null
    /**
     * -1 means no start address has been set yet, so the first start address never raises a
     * city-change event.
     */
    private var lastCityId = -1
    /**
     * True until the first location callback of either kind; while true, the first fix is only
     * recorded and does not publish recovery events or refresh the departure.
     */
    private var locationPending = true
    /**
     * A fix whose distanceTo lastLocation is below this value is dropped, so small jitter does not
     * republish the departure.
     */
    private val distanceThreshold = 15
    /**
     * Subclass hook: returning true stops onPickupClick from opening the pickup sug, while the
     * login gate and the permission check still run.
     */
    open fun isSugBlocked(): Boolean {
        return false
    }

    @ATRegisterProvider
    override fun onInit(bundle: Bundle?) {
        pageActive = true
        subscribeEvent("event_route_to_sug_end", routeSugEndListener)
        subscribeEvent("event_home_sug_back", sugBackListener)
        subscribeEvent("event_key_start_event", startEventListener)
        registerEventListeners()
        ActivityLifecycleManager.getInstance().application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // BY_USER only locks the departure; BY_USER_AT_ERROR also sets departureError, so the
        // loading and failed listeners keep showing the user's own pickup name.
        if (FormStore.getInstance().srcType == AddressSrcType.BY_USER) {
            departureByUser = true
        }
        if (FormStore.getInstance().srcType == AddressSrcType.BY_USER_AT_ERROR) {
            departureByUser = true
            departureError = true
        }
        // useBronzedoor is declared at the end of the class, but property initializers run at
        // construction, before onInit can run. The observer is tied to the fragment's lifecycle,
        // so updates stop with the fragment.
        if (!useBronzedoor) {
            ViewModelProviders.of(componentParams.fragment).get(ActivityInfoViewModel::class.java)
                .activityInfo.observe(componentParams.fragment) { info ->
                    view.showActivityInfo(info)
                }
        }
    }

    override fun onSaveState(bundle: Bundle?) {
        // Reactivates the page from a clean form: it resets FormStore, clears the destination
        // hint, re-subscribes everything and starts location. It then pulls addresses back from
        // ExpressShareStore when either one differs from FormStore.
        pageActive = true
        FormStore.getInstance().reset()
        view.endAddress = ""
        registerEventListeners()
        startLocation()
        subscribeEvent("event_route_to_sug_end", routeSugEndListener)
        subscribeEvent("event_home_sug_back", sugBackListener)
        subscribeEvent("event_key_start_event", startEventListener)
        if (ExpressShareStore.getInstance().startAddress != FormStore.getInstance().startAddress ||
            ExpressShareStore.getInstance().endAddress != FormStore.getInstance().endAddress
        ) {
            // Only the pickup text is refreshed here; the destination text stays cleared from the
            // earlier step.
            FormStore.getInstance().syncFromShare()
            // 同步参数
            val startAddress = ExpressShareStore.getInstance().startAddress
            view.setPickupAddress("" + startAddress.displayName)
        }
        // When the KF location switch is on, the wrapped location is kicked with start4; any
        // exception is swallowed so the rest of the state restore is not affected.
        if (KFLocationApollo.isEnabled) {
            try {
                val loc = componentParams.businessContext.location
                if (loc is LocationWrapper) {
                    val location = loc.location
                    location?.start4()
                }
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onHide() {
        // Tears down what onSaveState and onInit set up, except the activity lifecycle callbacks,
        // which stay registered until onPreDestroy.
        pageActive = false
        unregisterEventListeners()
        stopLocation()
        unsubscribeEvent("event_route_to_sug_end", routeSugEndListener)
        unsubscribeEvent("event_home_sug_back", sugBackListener)
        unsubscribeEvent("event_key_start_event", startEventListener)
    }

    override fun onStart() {
        LogUtil.log("page status: onPageStart ")
        // Location runs only while the page is active, so a hidden page does not listen for fixes.
        if (pageActive) {
            startLocation()
        }
    }

    override fun onResume() {
        LogUtil.log("page status: onPageStop ")
        if (pageActive) {
            stopLocation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Sug results can also arrive as a bus event through sugBackListener; both paths end in
        // handleActivityResult.
        handleActivityResult(requestCode, resultCode, data)
    }

    override fun onPreDestroy() {
        // Full teardown: it dismisses the dialog, unsubscribes all topics, unregisters the
        // lifecycle callbacks and cancels any pending timeout.
        pageActive = false
        freeDialog?.dismiss()
        unsubscribeEvent("event_route_to_sug_end", routeSugEndListener)
        unsubscribeEvent("event_home_sug_back", sugBackListener)
        unsubscribeEvent("event_key_start_event", startEventListener)
        unregisterEventListeners()
        val application = ActivityLifecycleManager.getInstance().application
        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // Removes the scheduled timeout so it cannot touch the view after destroy.
        if (locationTimeoutTask != null) {
            UiThreadHandler.removeCallback(locationTimeoutTask!!)
            locationTimeoutTask = null
        }
    }

    /**
     * startEventListener点击的时候，加载的sug方法一样，此处单独封装
     */
    fun onPickupClick() {
        // Tracks the click, then does nothing more if the user state is blocked. If the user is
        // logged out and the force-login toggle allows it, only the login config is applied.
        // Otherwise it opens the pickup sug with address type 1 and the START request code, unless
        // a subclass blocks it. The permission check runs in both non-blocked branches.
        LorreTroOmegaHelper.trackEvent("kf_home_pickup_ck", "tabname", "now")
        val context = context
        if (UserStateService.isUserStateBlocked(context)) {
            return
        }
        if (!OneLoginFacade.store.isLogin && Apollo.getToggle("kf_map_force_login").allow()) {
            CoreLoginFacade.applyLoginConfig(context) //强制开启登录开关逻辑
        } else if (!isSugBlocked()) {
            redirectToSug(
                1, REQUEST_CODE_REDIRECT_START, null
            )
            // Fires 1200 ms after the redirect event is published, whether or not the sug page
            // actually opened.
            UiThreadHandler.postDelayed(
                {
                    BaseEventPublisher.getInstance().publish(
                        null, "event_form_address_show_customized"
                    )
                }, 1200
            )
        }
        // Requires the host activity to be a MainActivity, since the cast is unchecked.
        LorreTroPermissionUtil.checkPermission(context, componentParams.activity as MainActivity)
    }

    fun onDestClick() {
        // Uses the same blocked-state gate as onPickupClick, then opens the destination sug with
        // no preset query.
        LorreTroOmegaHelper.trackEvent("kf_home_dest_ck", "tabname", "now")
        val context: Context? = context
        if (UserStateService.isUserStateBlocked(context)) {
            return
        }
        openDestSug(null)
        LorreTroPermissionUtil.checkPermission(context, componentParams.activity as MainActivity)
    }

    private fun openDestSug(routeSugParams: RouteSugParams?) {
        // A destination can only be picked after a start address exists; otherwise the no-start
        // toast is shown and nothing opens.
        if (FormStore.getInstance().startAddress == null) {
            showErrorToast(R.string.oc_form_address_no_start)
            return
        }
        if (!OneLoginFacade.store.isLogin && Apollo.getToggle("kf_map_force_login").allow()) {
            // 打开登录
            // 强制开启登录开关逻辑
            CoreLoginFacade.applyLoginConfig(context)
        } else {
            // Sug state is cleared before the redirect. A query is passed only when non-empty:
            // RouteSugParams with query "airport" passes "airport", and an empty query passes
            // null.
            FormStore.getInstance().resetSug(null)
            val query =
                if (routeSugParams == null || TextUtils.isEmpty(routeSugParams.query)) null else routeSugParams.query
            redirectToSug(
                2, REQUEST_CODE_REDIRECT_END, query
            )
            UiThreadHandler.postDelayed(
                {
                    BaseEventPublisher.getInstance().publish(
                        null, "event_form_address_show_customized"
                    )
                }, 1200
            )
        }
    }

    private fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Accepts only the two sug request codes with RESULT_OK and an intent; every other result
        // is ignored. The sug page's AddressResult is copied field by field into the SDK Address
        // type that FormStore holds.
        if ((requestCode == REQUEST_CODE_REDIRECT_START || requestCode == REQUEST_CODE_REDIRECT_END) && resultCode == Activity.RESULT_OK && intent != null) {
            val addressResult =
                intent.getSerializableExtra("ExtraAddressResult") as AddressResult
            val entity = addressResult.address
            val result = com.didi.sdk.address.address.AddressResult()
            val address = Address()
            address.latitude = entity.base_info.lat
            address.longitude = entity.base_info.lng
            address.address = entity.base_info.address
            address.displayName = entity.base_info.displayname
            address.fullName = entity.base_info.fullname
            address.srcTag = entity.base_info.srctag
            address.uid = entity.base_info.poi_id
            address.weight = entity.base_info.weight
            address.cityId = entity.base_info.city_id
            address.cityName = entity.base_info.city_name
            // 坐标系类型：1 bd09，2 默认，3 wgs84
            var cotype = 2
            val coordinateType = entity.base_info.coordinate_type
            if (!TextUtils.isEmpty(coordinateType)) {
                when (coordinateType) {
                    "bd09" -> cotype = 1
                    "wgs84" -> cotype = 3
                    else -> {}
                }
            }
            address.cotype = cotype
            // extend_info is optional; without it, those three fields keep the Address defaults.
            if (null != entity.extend_info) {
                address.business_district = entity.extend_info.business_district
                address.count = entity.extend_info.count
                address.rawtag = entity.extend_info.rawtag
            }
            if (null != entity.base_info) {
                address.category = entity.base_info.category
                address.categoryCode = entity.base_info.categoryCode
            }
            address.searchId = entity.searchId
            result.address = address
            result.type = addressResult.type
            componentParams.businessContext.hideUnOpenReminder(true)
            // Both request codes store the address as BY_USER. A pickup chosen while there is no
            // fix is upgraded to BY_USER_AT_ERROR and sets departureError. In that case the map is
            // told to show the departure and centre it on the chosen point, so later loading or
            // failed events keep the user's pick.
            var srcType = AddressSrcType.BY_USER
            if (requestCode == REQUEST_CODE_REDIRECT_START) {
                departureByUser = true
                if (lastLocation == null) {
                    departureError = true
                    srcType = AddressSrcType.BY_USER_AT_ERROR
                    publishEvent(null, "event_home_show_departure")
                    val resultAddress = result.address
                    val departureLatLng =
                        if (resultAddress == null) null else LatLng(resultAddress.latitude, resultAddress.longitude)
                    if (departureLatLng != null) {
                        publishEvent(
                            departureLatLng, "event_home_refresh_departure"
                        )
                    }
                }
            }
            // isStart is true only for the START request code, so a destination result never
            // changes departureByUser.
            setAddress(
                srcType, requestCode == REQUEST_CODE_REDIRECT_START, result.address, ""
            )
        }
    }

    fun jumpEstimate(poiInfo: FormAddressRightCommonModel.PoiInfo?) {
        // resetSug runs before the null checks, so sug state is cleared even when a missing
        // PoiInfo or a missing start address returns early.
        LogUtil.log("jumpEstimate")
        FormStore.getInstance().resetSug(null)
        val store = FormStore.getInstance()
        val address = Address()
        if (poiInfo == null || store.startAddress == null) {
            return
        }
        address.latitude = poiInfo.latitude
        address.longitude = poiInfo.longitude
        address.uid = poiInfo.uid
        address.displayName = poiInfo.displayName
        address.address = poiInfo.address
        address.cityId = poiInfo.cityId
        address.cityName = poiInfo.cityName
        // The end address goes to both stores, and form_address_is_ready carries the confirm-page
        // route instead of the diversion link that setAddress sends.
        store.endAddress = address
        ExpressShareStore.getInstance().saveEndAddress(address)
        publishEvent(ROUTE_CONFIRM_PAGE, "form_address_is_ready")
    }

    fun sendOrder(
        configMap: HashMap<String, Any>, poiInfo: FormAddressRightCommonModel.PoiInfo?
    ) {
        // A logged-out user only gets the login flow; nothing is stored and no order event is
        // sent.
        if (!OneLoginFacade.store.isLogin) {
            LoginHelper.initLogin(context)
            return
        }
        LogUtil.log("sendOrder")
        val store = FormStore.getInstance()
        val address = Address()
        // Reads the value with toString, or uses "" when the key is absent, so any value type in
        // the map becomes a string.
        val multiRequireProduct =
            if (configMap[MULTI_REQUIRE_PRODUCT] == null) "" else configMap[MULTI_REQUIRE_PRODUCT].toString()
        if (poiInfo == null || store.startAddress == null) {
            return
        }
        address.latitude = poiInfo.latitude
        address.longitude = poiInfo.longitude
        address.uid = poiInfo.uid
        address.displayName = poiInfo.displayName
        address.address = poiInfo.address
        address.cityId = poiInfo.cityId
        address.cityName = poiInfo.cityName
        // Builds the end address the same way as jumpEstimate, then publishes an
        // EstimatePlatformVersion with 0, the product string and the whole configMap on
        // event_confirm_send_order.
        store.endAddress = address
        ExpressShareStore.getInstance().saveEndAddress(address)
        publishEvent(
            EstimateDataForSendOrder.EstimatePlatformVersion(
                0, multiRequireProduct, configMap
            ), "event_confirm_send_order"
        )
    }

    private fun redirectToSug(addressType: Int, requestCode: Int, querySrc: String?) {
        // Builds the POI selection parameters and publishes event_home_redirect_sug with a map
        // keyed "param" and "requestCode" instead of opening a page itself. Address type 1 means
        // pickup and 2 means destination, matching the request codes that later route the result.
        val param = HashMap<String, Any>()
        val poiSelectParam = SugHelper.createParam(context, null)
        poiSelectParam.addressType = addressType
        poiSelectParam.productid = productId
        poiSelectParam.showAllCity = true
        poiSelectParam.accessKeyId = "27".toInt()
        poiSelectParam.showSelectCity = true
        poiSelectParam.accKey = accessKey
        poiSelectParam.query = querySrc
        poiSelectParam.callerId = ""
        poiSelectParam.isShowCityIndexControlView = true
        if (addressType == 2) {
            poiSelectParam.extendParam = ""
        } else {
            poiSelectParam.extendParam = ""
        }
        // The callback and searchTextCallback objects are created fresh for each redirect.
        poiSelectParam.commonAddressCallback = CommonAddressCallbackImp()
        poiSelectParam.isDispalyDestinationMapEntrance = true
        poiSelectParam.hideHomeCompany = false //控制是否显示家和公司
        poiSelectParam.entrancePageId = "homepage"
        poiSelectParam.searchTextCallback = SearchTextCallback()
        param["param"] = poiSelectParam
        param["requestCode"] = requestCode
        publishEvent(param, "event_home_redirect_sug")
    }

    /**
     * The failed-load event keeps the user's pickup name only when the user picked it while
     * location had failed and there is still no fix; every other case shows the generic error
     * text.
     */
    private val departureLoadFailedListener: OnEventListener<NullEvent> =
        OnEventListener { topic: String?, params: NullEvent? ->
            val start = FormStore.getInstance().startAddress
            if (start != null && lastLocation == null && departureByUser && departureError) {
                view.setPickupAddress("" + start.displayName)
            } else {
                view.setStartAddress(
                    ResourcesHelper.getString2(
                        context, R.string.oc_form_address_error
                    ), false
                )
            }
        }
    /**
     * A map drag counts as a user choice, so later fixes stop overriding the departure; loading
     * text shows until the map reports the result.
     */
    private val departureDragListener: OnEventListener<NullEvent> =
        OnEventListener { topic: String?, params: NullEvent? ->
            departureByUser = true
            view.showLoadingAddress()
        }
    /**
     * Uses the same rule as the failed listener: the loading text is replaced by the user's own
     * pickup when it was chosen during a location failure.
     */
    private val departureLoadingListener: OnEventListener<NullEvent> =
        OnEventListener { topic: String?, params: NullEvent? ->
            val start = FormStore.getInstance().startAddress
            if (start != null && lastLocation == null && departureByUser && departureError) {
                view.setPickupAddress("" + start.displayName)
            } else {
                view.showLoadingAddress()
            }
        }
    private val departureLoadSuccessListener: OnEventListener<DepartureAddress?> =
        OnEventListener { topic: String?, data: DepartureAddress? ->
            if (data != null) {
                LogUtil.log("departure:success:event=" + data.departureDesc + "start_bottom_side_desc" + data.startBottomSideDesc)
                val srcType =
                    if (departureByUser) AddressSrcType.BY_USER else AddressSrcType.LOC_REVER
                val address = DataConverter.fromMapDepartureAddress(data)
                val uid = FormStore.getInstance().stationUid
                if (data.address != null && !uid.equals(data.address.uid)) {
                    FormStore.getInstance().stationUid = data.address.uid
                    LogUtil.log("change stationInfo = " + if (data.stationInfo == null) "null" else data.stationInfo.toString())
                }
                setAddress(srcType, true, address.address, data.extraTip)
                if (!TextKit.isEmpty(data.departureDesc)) {
                    view.setSecondText(data.departureDesc)
                } else {
                    view.setSecondText(data.startBottomSideDesc)
                }
                onDepartureAddressChanged(data)
            }
        }

    private val locationChangedListener: ILocationChangedListener =
        ILocationChangedListener { location: DIDILocation? ->
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = Date(System.currentTimeMillis())
            format.format(date) + location?.provider
            // A ready form or an inactive page ignores fixes entirely, so a completed form is
            // never moved by GPS.
            if (FormStore.getInstance().isFormReady || !pageActive) {
                return@ILocationChangedListener
            }
            // Any accepted fix ends the error state and cancels the pending timeout, even a fix
            // dropped by the distance check below.
            departureError = false
            if (locationTimeoutTask != null) {
                UiThreadHandler.removeCallback(locationTimeoutTask!!)
                locationTimeoutTask = null
            }
            // Example: lastLocation is set and the new fix is 10 away, so it is dropped; at 40
            // away, processing continues.
            if (lastLocation != null && location!!.distanceTo(lastLocation) < distanceThreshold) {
                return@ILocationChangedListener
            }
            // A recovery happens when there is no previous fix and this is not the first callback,
            // meaning an error came first. In that case the location, departure and car loop are
            // shown again. A user-chosen pickup is re-centred rather than replaced.
            if (lastLocation == null && !locationPending) {
                publishEvent(null, "event_home_show_location")
                publishEvent(null, "event_home_show_departure")
                publishEvent(null, "event_car_sliding_start_loop")
                publishEvent(null, "form_address_location_change")
                val start = FormStore.getInstance().startAddress
                val currentLatLng =
                    if (start == null) null else LatLng(start.latitude, start.longitude)
                if (departureByUser && currentLatLng != null) {
                    publishEvent(
                        currentLatLng, "event_home_refresh_departure"
                    )
                }
            }
            // Only a departure the user has not chosen follows the GPS, and never on the very
            // first callback. The first fix is just recorded, presumably leaving the initial
            // departure to the map flow.
            if (!departureByUser && !locationPending) {
                val didiLatLng = if (location == null) null else LatLng(
                    location.latitude, location.longitude
                )
                if (didiLatLng != null) {
                    publishEvent(
                        didiLatLng, "event_home_refresh_departure"
                    )
                }
            }
            locationPending = false
            lastLocation = location
        }
    private val locationErrorListener: ILocationErrorListener = object : ILocationErrorListener {
        // When location permission is missing, it publishes LOC_NO_PERMISSION and shows a hint.
        // For users at PartialAuthorized or above, it also shows a button that re-runs the
        // permission check and tracks that exposure. It always returns in this case.
        override fun onLocationError() {
            if (!PermissionUtil.hasPermissions(
                    context,
                    arrayOf(
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"
                    )
                )
            ) {
                publishEvent(
                    ErrorType.LOC_NO_PERMISSION, "event_map_start_poi_error"
                )
                view.setStartAddress("无定位权限，请输入上车地点", false)
                if (UserStateService.userState.value >= UserStateService.UserState.PartialAuthorized.value) {
                    view.showLocationButton {
                        LorreTroPermissionUtil.checkPermission(context, componentParams.activity as MainActivity)
                    }
                    LorreTroOmegaHelper.trackEvent(
                        "kf_home_getlocation_fixedbt_sw", "get_location_type", 0
                    )
                }
                return
            } else {
                // With permission granted, a user state below PartialAuthorized also publishes
                // LOC_ERROR. If isLocationPermitted is false, only the failure hint is shown and
                // the rest is skipped.
                if (UserStateService.userState.value < UserStateService.UserState.PartialAuthorized.value) {
                    publishEvent(
                        ErrorType.LOC_ERROR, "event_map_start_poi_error"
                    )
                }
                if (!UserStateService.isLocationPermitted()) {
                    view.setStartAddress("定位失败，请输入上车地点", false)
                    return
                }
            }
            if (FormStore.getInstance().isFormReady || !pageActive) {
                return
            }
            // Schedules at most one timeout of LOC_TIMEOUT, which is 10 s; later errors while one
            // is pending do not reschedule it.
            if (locationTimeoutTask == null) {
                locationTimeoutTask = createLocationTimeoutTask()
                UiThreadHandler.postDelayed(locationTimeoutTask!!, LOC_TIMEOUT)
            }
            // The error UI is published only when a fix existed or this is the first callback, so
            // repeated errors stay silent until a fix arrives again. It applies only when the
            // departure is GPS-driven or was chosen during an error. A user's error-time pick is
            // kept, so the departure reset is skipped then.
            if ((lastLocation != null || locationPending) && (!departureByUser || departureError)) {
                if (!departureError) {
                    publishEvent(null, "event_home_hide_departure")
                    publishEvent(null, "event_car_sliding_stop_loop")
                    view.showLoadingAddress()
                    FormStore.getInstance().resetDeparture(null)
                }
                publishEvent(null, "event_home_location_error")
                publishEvent(null, "event_home_hide_location")
                publishEvent(null, "form_address_location_error")
            }
            // Leaves the state "not pending, no fix", so the next fix takes the recovery branch of
            // locationChangedListener.
            locationPending = false
            lastLocation = null
        }
    }

    /**
     * 定位超时后提示用户手动输入上车点
     */
    private fun createLocationTimeoutTask(): Runnable = Runnable {
        // If there is still no start address, the hint says system location is off when the Apollo
        // switch is on and the system switch is off, and uses the generic hint otherwise. A toast
        // follows only while the app is in the foreground and system location is not off. The
        // runnable does not clear locationTimeoutTask, so no new timeout is scheduled until a fix
        // or onPreDestroy clears it.
        if (FormStore.getInstance().startAddress == null) {
            var hintResId = R.string.oc_form_address_start_loc_err_hint
            val context = context
            if (LocationSystemSwitchManager.isApolloSwitchOn() && context != null &&
                LocationSystemSwitchManager.isLocationSwitchOff(context.applicationContext)
            ) {
                hintResId =
                    R.string.oc_form_address_start_loc_sys_off_hint
            }
            view.setStartAddress(
                ResourcesHelper.getString2(
                    context, hintResId
                ), false
            )
        }
        if (ActivityLifecycleManager.getInstance().isForeground) {
            var sysOff = false
            val context = context
            if (LocationSystemSwitchManager.isApolloSwitchOn() && null != context) {
                sysOff = LocationSystemSwitchManager.isLocationSwitchOff(
                    context.applicationContext
                )
            }
            if (!sysOff) {
                val startAddress = FormStore.getInstance().startAddress
                if (startAddress == null) {
                    showErrorToast(R.string.oc_form_address_no_start)
                } else {
                    showErrorToast(R.string.oc_form_location_error)
                }
            }
        }
    }

    /**
     * Unpacks the sug result that the bus publisher forwards; the map must hold Int values under
     * requestCode and resultCode, and the intent may be absent.
     */
    private val sugBackListener = OnEventListener<HashMap<String, Any>> { key: String?, data: HashMap<String, Any>? ->
        val requestCode = data!!["requestCode"] as Int
        val resultCode = data["resultCode"] as Int
        val intent = data["intent"] as Intent?
        handleActivityResult(requestCode, resultCode, intent)
    }
    /**
     * The start event reuses the full pickup click flow, including tracking and the permission
     * check.
     */
    private val startEventListener: OnEventListener<NullEvent?> =
        OnEventListener { topic: String?, event: NullEvent? -> onPickupClick() }
    /**
     * Opens the destination sug with the event's query; setAddress republishes this topic to
     * replay a pending query.
     */
    private val routeSugEndListener = OnEventListener<RouteSugParams> { topic: String?, params: RouteSugParams? ->
        openDestSug(params)
    }

    /**
     * Removes the same four listener instances that registerEventListeners adds; they are vals, so
     * their identity stays stable across calls.
     */
    private fun unregisterEventListeners() {
        unsubscribeEvent(
            "event_to_form_departure_load_failed", departureLoadFailedListener
        )
        unsubscribeEvent(
            "event_to_form_departure_loading", departureLoadingListener
        )
        unsubscribeEvent(
            "event_to_form_departure_start_drag", departureDragListener
        )
        unsubscribeEvent(
            "event_to_form_departure_load_success_from_map_flow", departureLoadSuccessListener
        )
    }

    private fun registerEventListeners() {
        subscribeEvent(
            "event_to_form_departure_load_failed", departureLoadFailedListener
        )
        subscribeEvent(
            "event_to_form_departure_loading", departureLoadingListener
        )
        subscribeEvent(
            "event_to_form_departure_start_drag", departureDragListener
        )
        subscribeEvent(
            "event_to_form_departure_load_success_from_map_flow", departureLoadSuccessListener
        )
    }

    private fun stopLocation() {
        // The change listener is removed through the performer's API, but the error listener is
        // removed straight from its errorListeners list while holding the performer's lock.
        LocationPerformer.getInstance().removeLocationListener(locationChangedListener)
        val performer = LocationPerformer.getInstance()
        synchronized(performer) {
            performer.errorListeners.remove(locationErrorListener)
        }
    }

    private fun startLocation() {
        // When no last known location exists, the error path runs at once, so the error UI and
        // timeout start without waiting for a callback.
        LocationPerformer.getInstance().addLocationListener(locationChangedListener)
        LocationPerformer.getInstance().addErrorListener(locationErrorListener)
        val didiLocation =
            DIDILocationManager.getInstance(context).lastKnownLocation
        if (didiLocation == null) {
            locationErrorListener.onLocationError()
        }
    }

    /**
     * Called after each successful map-flow departure load; the default does nothing.
     */
    protected open fun onDepartureAddressChanged(data: DepartureAddress?) {}
    fun setAddress(
        srcType: AddressSrcType, isStart: Boolean, address: Address?, extraTip: String?
    ) {
        // A null address is ignored entirely. Readiness is sampled before the write, so
        // form_address_is_ready fires only on the transition from not ready to ready, and updating
        // an already-ready form does not republish it.
        val form = FormStore.getInstance()
        if (address != null) {
            val ready = form.isFormReady
            LogUtil.log("setAddress :isStart=$isStart,address=$address")
            val pickupString =
                if (TextUtils.isEmpty(address.displayName)) "" else address.displayName
            if (isStart) {
                form.srcType = srcType
                form.startAddress = address
                ExpressShareStore.getInstance().saveStartAddress(address)
                // Example: displayName "Gate A" with extraTip "3 min walk" shows "Gate A    {3 min
                // walk}"; an empty tip shows just "Gate A".
                val destinationStringBuilder = StringBuilder("")
                destinationStringBuilder.append(pickupString)
                if (!TextKit.isEmpty(extraTip)) {
                    destinationStringBuilder.append("    {")
                    destinationStringBuilder.append(extraTip)
                    destinationStringBuilder.append("}")
                }
                view.setPickupAddress(destinationStringBuilder.toString())
                // Example: lastCityId 1 and a new cityId of 4 publish CityChangEvent(4); the first
                // start address, when lastCityId is -1, publishes nothing.
                if (lastCityId != -1 && lastCityId != address.cityId) {
                    BaseEventPublisher.getInstance().publish(
                        CityChangEvent(address.cityId), "event_home_city_changed_from_start"
                    )
                }
                lastCityId = address.cityId
                publishEvent(null, "form_start_address_is_ready")
            } else {
                form.endAddress = address
                ExpressShareStore.getInstance().saveEndAddress(address)
                // A set destination clears the view's destination hint text.
                view.endAddress = ""
            }
            if (!ready && form.isFormReady) {
                // The payload is the diversion link that handleDiversionTab stored, which may be
                // unset if no jumpMode 0 tab was handled.
                publishEvent(
                    KfHomeDiversionDataStore.linkUrl, "form_address_is_ready"
                )
            }
            // 有待跳转的query时，重新打开终点sug
            if (!TextUtils.isEmpty(DimensionDoorData.pendingQuery) && pageActive) {
                // A pending query is replayed once as a destination sug and then cleared; while
                // the page is inactive it is kept for a later call.
                val s = DimensionDoorData.pendingQuery
                BaseEventPublisher.getInstance()
                    .publish(RouteSugParams(false, s), "event_route_to_sug_end")
                DimensionDoorData.pendingQuery = null
            }
        }
    }

    fun showDiscount(discountV2: DestDiscount?) {
        // Null hides every bubble. isLeft shows the coupon bubble with the text only; otherwise
        // the end bubble shows with text and icon.
        if (null == discountV2) {
            view.hideBubbles()
            return
        }
        if (discountV2.isLeft) {
            view.showCouponBubble(discountV2.text)
        } else {
            view.showEndBubble(discountV2.text, discountV2.icon)
        }
    }

    fun handleDiversionTab(dataModel: KfHomeDiversionTabData) {
        // jumpMode 1 with a link navigates at once and returns, skipping the traffic id and hint
        // updates. Links starting with "http", which includes https, go to openUrl; any other
        // scheme goes through Request.
        if (!TextUtils.isEmpty(dataModel.linkUrl) && dataModel.jumpMode == 1) {
            val url = dataModel.linkUrl
            if (url.startsWith("http")) {
                openUrl(context, dataModel.linkUrl)
            } else {
                Request.a(dataModel.linkUrl).i(context, null)
            }
            return
        }
        // jumpMode 0 only stores the link for setAddress to publish when the form becomes ready. A
        // non-empty guideId is appended as a "guide" query parameter, so a link ending in "?a=1"
        // gains "&guide=g1". A parse failure falls back to the raw link.
        if (!TextUtils.isEmpty(dataModel.linkUrl) && dataModel.jumpMode == 0) {
            KfHomeDiversionDataStore.linkUrl = try {
                if (!TextUtils.isEmpty(dataModel.guideId)) {
                    val linkUri = Uri.parse(dataModel.linkUrl)
                    val newUri =
                        linkUri.buildUpon().appendQueryParameter("guide", dataModel.guideId)
                            .build()
                    newUri.toString()
                } else {
                    dataModel.linkUrl
                }
            } catch (e: Exception) {
                dataModel.linkUrl
            }
        }
        // A traffic id is stored and announced only when non-empty; the destination hint is always
        // replaced, even with an empty tip.
        if (!TextUtils.isEmpty(dataModel.kfTrafficId)) {
            KfHomeDiversionDataStore.kfTrafficId = dataModel.kfTrafficId
            BaseEventPublisher.getInstance()
                .publish(null, "event_home_diversion_tab_changed")
        }
        view.endAddress = dataModel.endingPointTip
    }

    fun showErrorToast(strId: Int) {
        // Uses the ERROR toast style and shows it through the group's view, so it does nothing
        // when no group is attached.
        val toastInfo = ToastInfo()
        toastInfo.type = ToastType.ERROR
        toastInfo.text = ResourcesHelper.getString2(context, strId)
        if (group != null) {
            (group.view as IGroupView).showToast(toastInfo)
        }
    }

    private val lifecycleCallbacks: AbsActivityLifecycleCallbacks =
        object : AbsActivityLifecycleCallbacks() {
            // -1 means no stop is pending; it is reset on every start, so each stop is measured
            // once.
            private var stopTime: Long = -1
            override fun onActivityStopped(activity: Activity) {
                if (activity is MainActivity) {
                    stopTime = System.currentTimeMillis()
                }
            }

            override fun onActivityStarted(activity: Activity) {
                if (stopTime >= 0 && activity is MainActivity) {
                    val deltaTime = System.currentTimeMillis() - stopTime
                    stopTime = -1
                    when (FormStore.getInstance().srcType) {
                        AddressSrcType.BY_USER -> if (deltaTime <= DELTA_TIME_LIMIT_FOR_BY_USER_ONTRIP) {
                            return
                        }

                        AddressSrcType.LOC_REVER -> if (deltaTime <= DELTA_TIME_LIMIT_FOR_LOC_REVER) {
                            departureByUser = true
                            return
                        }

                        else -> return
                    }
                    // The one-shot request runs only while the form is not ready, and a null
                    // manager skips it.
                    if (!FormStore.getInstance().isFormReady) {
                        LocationController.getInstance()
                        val manager = DIDILocationManager.getInstance(context)
                        if (manager != null) {
                            LocationHook.requestLocationUpdateOnce(manager, object : LocationController.OneCarLocationListener {
                                override fun onLocationChanged(location: DIDILocation?) {
                                    // A fix here is authoritative: it clears departureByUser even
                                    // for an earlier user pick, cancels the timeout, moves the
                                    // departure to the fix and restores the location UI.
                                    if (!FormStore.getInstance().isFormReady && pageActive) {
                                        locationPending = false
                                        departureByUser = false
                                        lastLocation = location
                                        if (locationTimeoutTask != null) {
                                            UiThreadHandler.removeCallback(locationTimeoutTask!!)
                                            locationTimeoutTask = null
                                        }
                                        val locationLatLng = if (location == null) null else LatLng(
                                            location.latitude, location.longitude
                                        )

                                        if (locationLatLng != null) {
                                            publishEvent(
                                                locationLatLng, "event_home_refresh_departure"
                                            )
                                        }
                                        publishEvent(null, "event_home_show_location")
                                        publishEvent(null, "event_home_show_departure")
                                        publishEvent(null, "event_car_sliding_start_loop")
                                        publishEvent(null, "form_address_location_change")
                                    }
                                }

                                override fun onLocationError(errCode: Int, errInfo: ErrInfo?) {
                                    // Unlike locationErrorListener, this always hides the
                                    // departure and resets it, and it schedules the shared timeout
                                    // if none is pending.
                                    if (!FormStore.getInstance().isFormReady && pageActive) {
                                        locationPending = false
                                        lastLocation = null
                                        if (locationTimeoutTask == null) {
                                            locationTimeoutTask = createLocationTimeoutTask()
                                            UiThreadHandler.postDelayed(locationTimeoutTask!!, LOC_TIMEOUT)
                                        }
                                        publishEvent(null, "event_home_hide_location")
                                        publishEvent(null, "event_home_hide_departure")
                                        publishEvent(null, "event_car_sliding_stop_loop")
                                        publishEvent(null, "form_address_location_error")
                                        view.showLoadingAddress()
                                        FormStore.getInstance().resetDeparture(null)
                                    }
                                }

                                // Status updates are ignored.
                                override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}
                            }, accessKey)
                        }
                    }
                }
            }
        }

    protected companion object {
        /**
         * 10000 ms, the delay before the location timeout prompts for a manual pickup.
         */
        const val LOC_TIMEOUT: Long = 10000
        /**
         * The request codes also equal the sug address types used by onPickupClick (1) and
         * openDestSug (2).
         */
        const val REQUEST_CODE_REDIRECT_END = 2
        const val REQUEST_CODE_REDIRECT_START = 1
        /**
         * 5 × 60 × 1000 = 300000 ms; a LOC_REVER departure older than this is re-located on
         * return.
         */
        const val DELTA_TIME_LIMIT_FOR_LOC_REVER = 5 * 60 * 1000L
        /**
         * 15 × 60 × 1000 = 900000 ms; a BY_USER departure older than this is re-located on return.
         */
        const val DELTA_TIME_LIMIT_FOR_BY_USER_ONTRIP = 15 * 60 * 1000L
        /**
         * Key read from the sendOrder configMap.
         */
        const val MULTI_REQUIRE_PRODUCT = "multi_require_product"
        /**
         * Route sent as the payload of form_address_is_ready by jumpEstimate.
         */
        val ROUTE_CONFIRM_PAGE = "kfhxztravel://king_flower/confirm"
    }

    /**
     * Read once from the component extras at construction; when true, onInit skips observing
     * ActivityInfoViewModel.
     */
    private val useBronzedoor: Boolean =
        componentParams.extras.getBoolean("bundle_key_use_bronzedoor")
}
