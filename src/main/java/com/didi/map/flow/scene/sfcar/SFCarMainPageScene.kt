/*
 * Runs the sfcar main-page map scene on top of MainPageScene. It drives the departure pin and its
 * bubbles, the station card and fences, a car-sliding layer and business fence polygons. enter()
 * creates the car-sliding component and registers a local broadcast receiver, and leave() tears
 * both down along with the drawn fences and cards. The receiver reacts to a confirmed departure by
 * rewriting DepartureDB and LocalPoiStore and moving the pin, or answers a home/company request.
 * Selector requests go through dispatchPoiSelect, which records pendingOperation and
 * poiSelectParam for later use by sendHistory and the station card. Most entry points check
 * active, so work requested after the scene leaves is dropped.
 */
package com.didi.map.flow.scene.sfcar

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.common.map.MapView
import com.didi.common.map.model.CameraUpdate
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.common.map.model.PolygonOptions
import com.didi.common.map.util.CollectionUtil
import com.didi.map.element.card.IMapFlowSceneInfo
import com.didi.map.element.card.MapFlowCardManger
import com.didi.map.element.card.MapFlowSceneParam
import com.didi.map.element.card.station.view.StationCardParentView
import com.didi.map.element.draw.MapElementDrawScene
import com.didi.map.element.draw.model.MapElementDrawInputConfig
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.departure.DepartureDB
import com.didi.map.flow.component.departure.DeparturePin
import com.didi.map.flow.component.departure.LocalPoiStore
import com.didi.map.flow.component.sliding.CarSliding
import com.didi.map.flow.component.sliding.CarSlidingParam
import com.didi.map.flow.model.BusinessConfig
import com.didi.map.flow.scene.mainpage.MainPageScene
import com.didi.map.flow.scene.mainpage.MainPageSceneParam
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.flow.utils.MapFlowViewCommonUtils
import com.didi.map.flow.utils.MapOdUtil
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.sdk.map.common.base.bubble.BaseBubble
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleRealPicLabelType
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleViewType
import com.didi.sdk.map.mappoiselect.DepartureController
import com.didi.sdk.map.mappoiselect.DepartureController60
import com.didi.sdk.map.mappoiselect.DepartureController80
import com.didi.sdk.map.mappoiselect.DepartureLocationStore
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble
import com.didi.sdk.map.mappoiselect.drn.DrnExchangeStore
import com.didi.sdk.map.mappoiselect.drn.DrnHomepageExchangeModel
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.map.mappoiselect.util.DepartureUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.IDidiAddressApi
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.address.util.parseColor
import com.sdk.address.util.RealPicUtil
import com.sdk.od.MapODManager
import com.sdk.poibase.BizUtil
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.L
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.homecompany.AddressApiImpl
import com.sdk.poibase.model.PickupGuideInfo
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.poi.FenceInfo
import com.sdk.poibase.model.poi.StationFencePoi
import com.sdk.poibase.model.poi.StationV3FunctionArea
import kotlin.jvm.internal.Ref

/**
 * Relies on inherited members (param, mapView, componentManager, departurePin, mainHandler,
 * active, logTag, pendingOperation, pinLocation) that the methods below read and write.
 */
class SFCarMainPageScene(param: MainPageSceneParam, mapView : MapView, manager: ComponentManager)
    : MainPageScene<MainPageSceneParam>(param, mapView, manager), ICarMainPageController  {

    // 地图内框绘制相关
    private val elementDrawScene = MapElementDrawScene(mapView.map, "homepage")

    init {
        // Apollo: 气泡展示mode
        MapFlowApolloUtils.getDragBubbleDisplayMode()
    }

    /**
     * Used only by startPoiSelector to open the selector page.
     */
    private val didiAddressApi: IDidiAddressApi = DidiAddressApiFactory.createDidiAddress(param.context)
    /**
     * Used only by sendHistory.
     */
    private val poiBaseApi = PoiBaseApiFactory.createDidiApi(
        param.context
    )
    /**
     * Last param handed to startPoiSelector. upDateStationV2Card reads it for entrancePageId and
     * the user address, and sendHistory passes it on. It stays null until a selector is started.
     */
    private var poiSelectParam : PoiSelectParam<*, *>? = null
    /**
     * Created in enter() and in updateCarSlidingInterval, hidden on pause, and destroyed and set
     * to null in leave().
     */
    private var carSliding: CarSliding? = null
    /**
     * Latest position from onLocationUpdate. It is replayed to the sliding layer whenever that
     * layer is rebuilt or resumed, and stays null until a non-null location arrives.
     */
    private var lastLatLng: LatLng? = null
    /**
     * Interval last applied by updateCarSlidingInterval. The -1 start value means the first call
     * always builds a new component, and enter() never writes this field.
     */
    private var carSlidingInterval = -1

    /**
     * Handles the two actions registered in enter(): a confirmed departure from the confirm page
     * and a request for the home and company addresses.
     */
    private var departureConfirmReceiver : BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("sdk_address_departure_selected_action" == intent.action) {
                // Only a code of -1, the value of Activity.RESULT_OK, counts as a confirmed
                // choice. Any other code, including the default 0 when the extra is absent, is
                // only logged.
                if (intent.getIntExtra("code", 0) == -1) {
                    // Runs before the address is inspected, so the parking area request happens
                    // even when the addr extra is missing.
                    handleNeedRequestParkingArea(DepartureLocationStore.getInstance().reverseStationsInfo)
                    // A missing extra yields null, and then both following branches are skipped.
                    val selectedDeparture = intent.getSerializableExtra("addr") as DepartureAddress?
                    if (selectedDeparture != null && selectedDeparture.address != null && selectedDeparture.address.isBaseInforNotEmpty) {
                        val drnModel = DrnHomepageExchangeModel()
                        drnModel.startPoi = selectedDeparture.address
                        drnModel.resource = 0
                        val lop = DepartureLocationStore.getInstance().lastOriginalOperation

                        // 处理drn 信息传递给页面
                        drnModel.request_source_type = if (TextUtils.equals("default", lop)) "drag_map" else lop
                        DrnExchangeStore.getInstance().setHomePoiModel(drnModel)
                        val currentDepartureAddressLatlng = LatLng(selectedDeparture.address.base_info.lat, selectedDeparture.address.base_info.lng)
                        val selectedCityId = selectedDeparture.address.base_info.city_id
                        val currentCityId = LocalPoiStore.poiId
                        // The city change is reported only for a positive city id that differs
                        // from the stored one. For example, stored 1 and selected 2 notifies the
                        // listener and saves the poi; selected 0 or selected 1 does neither.
                        if (currentCityId != selectedCityId && selectedCityId > 0) {
                            param.mDepartureCityChangedListener?.onDepartureCityChanged(selectedDeparture)
                            // 更新现在的本地poi 的信息 主要需要修改cityId和Latlng
                            LocalPoiStore.saveLocalPoi(
                                selectedDeparture.address.base_info.city_id,
                                currentDepartureAddressLatlng,
                                LatlngUtil.getLastLatLng(context)
                            )
                        }
                        // The store is cleared and then refilled, so the confirmed point becomes
                        // both the reverse-geo and the pin coordinate, marked as user set and
                        // absorbed, and stamped with the current time.
                        DepartureDB.reset()
                        DepartureDB.getInstance().setIsUserSet(true)
                        DepartureDB.getInstance().regoCo = selectedDeparture.address.base_info.coordinate_type
                        DepartureDB.getInstance().rgeoLatlng = currentDepartureAddressLatlng
                        DepartureDB.getInstance().setAbsorb(true)
                        DepartureDB.getInstance().pinCo = selectedDeparture.address.base_info.coordinate_type
                        DepartureDB.getInstance().setPinLatLng(currentDepartureAddressLatlng, System.currentTimeMillis())
                        DepartureDB.getInstance().cityId = selectedDeparture.address.base_info.city_id
                        // pinLocation is cleared and the operation tag is set before the pin
                        // moves. The move uses gcj02 and the zoom from getPinZoom().
                        pinLocation = null
                        departurePin.setPinOperation("second_confirm_to_firstpage")
                        departurePin.setDepartureLocation(
                            currentDepartureAddressLatlng, true,
                            pinZoom, true,
                            true, "gcj02")

                        // 重置拖动标记位
                        DepartureController80.setHasDragged(false)
                    }
                    // The OD start is set whenever the extra is present, even when its address
                    // failed the base-info check above.
                    if (selectedDeparture != null) {
                        MapOdUtil.setOdStartPoi(selectedDeparture)
                    }
                } else {
                    L.i(logTag, "mBroadcastReceiver onReceive")
                }
            }
            if ("sdk_address_home_and_company_selected_action" == intent.action
                && param.homeAndCompanyAddressListener != null) {
                // A null or empty passenger id or token, or visitor mode, counts as logged out,
                // and the listener then receives null.
                val isLogoutOrVisitor = ((param?.pinInfo?.passengerId.isNullOrEmpty() || param?.pinInfo?.token.isNullOrEmpty())
                    || param.mapSceneParamListener.isVisitorMode)
                if (isLogoutOrVisitor) {
                    param.homeAndCompanyAddressListener.onGetCommonAddress(null)
                } else {
                    // 已登录且非游客时读取常用地址
                    param.pinInfo?.let {
                        // If param.pinInfo is null, neither branch calls the listener, so it receives
                        // no answer for this broadcast.
                        val userId = param.pinInfo?.passengerId
                        // The lookup returns its result directly, so it runs on the thread that
                        // delivers the broadcast, which is the main thread for
                        // LocalBroadcastManager.
                        val addressModel = AddressApiImpl.getInstance(param.context).getHomeAndCompany(userId)
                        L.i(logTag, " getHomeAndCompanyAddress broadcast addressModel: $addressModel")
                        param.homeAndCompanyAddressListener.onGetCommonAddress(addressModel)
                    }
                }
            }
        }
    }

    /**
     * 拼车小车滑动功能
     *
     * @param value
     */
    override fun updateCarSlidingInterval(value: Int) {
        // While inactive the value is neither applied nor stored, so it is lost rather than
        // deferred.
        if (!active) {
            return
        }
        var interval = value
        // Any interval of 1000 or less falls back to 5000. For example, 800 or 0 becomes 5000,
        // while 3000 is kept as is. enter() applies the same rule to param.slidingInterval.
        if (interval <= 1000) {
            interval = 5000
        }
        // The comparison happens after the fallback. If 5000 is already applied, calls with 800 or
        // with 5000 both return here without rebuilding.
        if (carSlidingInterval == interval) {
            return
        }
        carSlidingInterval = interval
        // Builds a component with the new interval, shows it and feeds it lastLatLng, so it has a
        // position without waiting for the next location update.
        carSliding = componentManager.getCarSliding(
            CarSlidingParam(
                mapView.map, param.carBitmapDescriptor,
                param.bizIdGetter, param.capacitiesGetter, interval
            )
        )
        carSliding?.show()
        carSliding?.updateLocation(lastLatLng)
    }

    override fun setPinHeaderClickListener(listener: View.OnClickListener?) {
        departurePin?.setPinHeaderClickListener(listener)
    }

    /**
     * Refreshes the station card for an address or clears it. When there is no station list or no
     * context, any open station dialog is closed first and then the card view is cleared.
     */
    fun upDateStationV2Card(departureAddress: com.didi.map.model.DepartureAddress, address: RpcPoiBaseInfo?, context: Context?) {
        // 判断是否请求到站点数据，请求到才更新站点信息
        val stationV2Info = departureAddress.stationV2Info
        if (stationV2Info == null
            || departureAddress.stationV2Info.stationList.isNullOrEmpty() || context == null) {
            // The dialog is closed through its control callback before clearCardView removes the
            // card.
            if (MapFlowCardManger.getInstance().getMapFlowInputConfig(
                    "station_entrance_type") != null
            ) {
                val callback = MapFlowCardManger.getInstance().getMapFlowInputConfig(
                    "station_entrance_type")
                    .getMapFlowControllCallback()
                if (callback != null && callback.isCardDialogShow()) {
                    callback.onCloseCardDialog()
                }
            }
            MapFlowCardManger.getInstance().clearCardView("station_entrance_type")
            return
        }
        val mapFlowSceneParam = MapFlowSceneParam()
        // entrancePageId is copied only when the last selector param has a non-empty value;
        // otherwise MapFlowSceneParam keeps its own.
        if (poiSelectParam != null && !TextUtils.isEmpty(poiSelectParam!!.entrancePageId)) {
            mapFlowSceneParam.entrancePageId = poiSelectParam!!.entrancePageId
        }
        mapFlowSceneParam.pageId = "homepage"
        // Read when the card asks for it. It returns whatever DepartureLocationStore holds at that
        // moment, not the address passed to this method, and the phone number is always empty.
        mapFlowSceneParam.sceneInfo = object : IMapFlowSceneInfo {
            override fun getDepartureAddress(): RpcPoi? {
                val selectedAddress = DepartureLocationStore.getInstance().departureAddress
                return selectedAddress?.getAddress()
            }

            override fun getPhoneNum(): String {
                return ""
            }
        }
        // Derived from the last selector param, which is null if no selector has been started.
        val userAddress = BizUtil.getAddressFromPoiselectParam(poiSelectParam)
        MapFlowCardManger.getInstance().getStationCardParentView(context)
            .updateStationView(userAddress, mapFlowSceneParam, departureAddress.stationV3Info,
                address, stationCardListener)
    }

    /**
     * Of its three callbacks, only onSelectFunctionArea acts; the other two are empty.
     */
    private val stationCardListener = object : StationCardParentView.OnStationCardDataListener {
        override fun onSelectFunctionArea(selectedFenceInfo: StationV3FunctionArea?) {
            // 刷新绘制围栏
            if (!active) return
            // Redraws the fence for the selected function area with no padding and a zoom of -1f.
            departurePin?.setStationV3FunctionAreaFence(selectedFenceInfo, null, -1f)
        }

        override fun upDateDepartureBubble(isUsingNewSyleForStation: Boolean) {
        }

        override fun onStationDialogShow() {
        }
    }

    override fun enter() {
        // The base enter runs first; the sliding layer, receiver and parking callback are set up
        // after it.
        super.enter()
        val context: Context? = param?.context
        if (context != null) {
            DIDILocationManager.getInstance(context).setBusinessNetUnion(false)
        }
        // Gives the pin the callback that draws and removes park lines through elementDrawScene.
        departurePin.setDepartureParkingCallBack(parkingCallBack)
        DepartureUtil.logDebug(logTag, "enter()")
        // The drag counter is reset on both enter and leave, so counts never carry across scene
        // visits.
        DepartureController.resetMapDragTimes()
        // 初始化小车滑动component
        var interval = param.slidingInterval
        if (interval <= 1000) {
            interval = 5000
        }
        carSliding = componentManager.getCarSliding(CarSlidingParam(
            mapView.map, param.carBitmapDescriptor,
            param.bizIdGetter, param.capacitiesGetter, interval
        ))
        carSliding?.show()
        val intentFilter = IntentFilter().apply {
            addAction("sdk_address_departure_selected_action")
            addAction("sdk_address_home_and_company_selected_action")
        }
        MapODManager.getInstance().clearAllWayEndPoi()
        departureConfirmReceiver?.let {
            // Registered on the application context's manager; leave() unregisters from that same
            // manager.
            LocalBroadcastManager.getInstance(param.context.applicationContext)
                .registerReceiver(it, intentFilter)
        }
    }

    override fun leave() {
        DepartureUtil.logDebug(logTag, "leave()")
        DepartureController.resetMapDragTimes()
        // Base teardown runs before the sliding layer, fences, park line, receiver and cards are
        // cleared.
        super.leave()
        carSliding?.let {
            it.destroy()
            carSliding = null
        }
        // Removes every business fence polygon drawn under the shared tag.
        mapView?.map?.removeElementGroupByTag(BUSINESS_FENCE_POLYGON_TAG)
        elementDrawScene.leave()
        departureConfirmReceiver?.let {
            LocalBroadcastManager.getInstance(param.context.applicationContext).unregisterReceiver(it)
            departureConfirmReceiver = null
        }
        MapFlowCardManger.getInstance().clear()
    }

    override fun onResume() {
        super.onResume()
        // Re-shows the layer hidden in onPause and replays the last known location.
        carSliding?.let { carSliding ->
            carSliding.show()
            carSliding.updateLocation(lastLatLng)
        }
    }

    override fun onPause() {
        super.onPause()
        // Only hides the layer; it stays alive until leave().
        carSliding?.hide()
    }

    override fun getPinZoom(): Float {
        // 18 is used only when mapView is null. Otherwise the vendor-specific default applies.
        var pinZoom = 18F
        mapView?.let {
            pinZoom = BestViewUtil.getBestViewLevel(it.mapVendor, it.context)
        }
        return pinZoom
    }

    // 停车线绘制回调
    private val parkingCallBack: DepartureController60.DepartureParkingCallBack = object :
        DepartureController60.DepartureParkingCallBack {
        // When buildParkLineParam returns null, nothing is drawn and any existing line is left as
        // it is.
        override fun onGetParkingLine(startPoiAddress: RpcPoi?) {
            val parkPolygonSearchParam = MapFlowViewCommonUtils
                .buildParkLineParam(param, startPoiAddress, mapView)
            parkPolygonSearchParam?.let {
                val config = MapElementDrawInputConfig()
                config.mContext = param.context
                config.parkLineParam = it
                elementDrawScene.enter(config)
            }
        }

        override fun onRemoveParkingLine() {
            elementDrawScene.leave()
        }
    }

    /**
     * 显示bubble
     * @param cls
     * @return
     */
    override fun <T : DepartureBubble> createBubble(cls: Class<*>?): T? {
        // The bubble is withheld, and null returned, only while the station dialog shows its data
        // list and a station bubble text exists. For example, dialog on the list page with text
        // "Gate A" gives null; with empty text, a bubble is created.
        var bubble: T? = null
        if (!MapFlowCardManger.getInstance().isStationDialogShowAndDataListPage() || TextUtils.isEmpty(
                MapFlowCardManger.getInstance().getStationBubbleText())
        ) {
            bubble = departurePin.createDepartureBubble(cls)
        }
        return bubble
    }

    /**
     * 隐藏气泡
     */
    override fun removeBubble() {
        // Uses the same condition as createBubble, so the pin bubble is kept while the station
        // bubble text is in charge.
        if (!MapFlowCardManger.getInstance().isStationDialogShowAndDataListPage() || TextUtils.isEmpty(
                MapFlowCardManger.getInstance().getStationBubbleText())
        ) {
            departurePin?.removeDepartureBubble()
        }
    }

    /**
     * 设置站点围栏
     */
    override fun setStationFencePoi(sfp: StationFencePoi?, padding: Padding?) {
        // Draws the fence at the zoom returned by getPinZoom().
        departurePin?.setStationFencePoi(sfp, padding, pinZoom)
    }

    /**
     * 移除围栏
     */
    override fun removeFence() {
        departurePin?.removeAndHideCurrentFence()
    }

    /**
     * Each resetToCurrentLatlng overload runs the base reset and then cancels any pending
     * car-sliding work.
     */
    override fun resetToCurrentLatlng(padding: Padding?) {
        super.resetToCurrentLatlng(padding)
        carSliding?.cancelPending()
    }

    override fun resetToCurrentLatlng(padding: Padding?, isClick: Boolean) {
        // The two-argument form calls the base three-argument version with a null location.
        super.resetToCurrentLatlng(padding, null, isClick)
        carSliding?.cancelPending()
    }

    override fun resetToCurrentLatlng(padding: Padding?, locLatLng: LatLng?, isClick: Boolean) {
        super.resetToCurrentLatlng(padding, locLatLng, isClick)
        carSliding?.cancelPending()
    }

    /**
     * Needs a non-null poi. The bubble is rebuilt only when extend_info is present, but the
     * delayed station card refresh is posted for any poi.
     */
    override fun onPinAddressChanged(departureAddress: com.didi.map.model.DepartureAddress?) {
        if (departureAddress != null && departureAddress.poi != null) {
            val pin = departurePin
            if (pin != null) {
                L.i(logTag, "handleNewDepartureBubble() displayName== "
                        + departureAddress.poi?.base_info?.displayname
                        + " extend_info==null? "
                        + (departureAddress.poi?.extend_info == null)
                )
                val poi = departureAddress.poi
                poi?.extend_info?.let { extendInfo ->
                    pin.removeDepartureBubble()
                    val newBubble: NewCommonBubble? = pin.createNewCommonBubble(NewCommonBubble::class.java)
                    if (newBubble != null) {
                        // Reapplies the pin's current header listener and attaches the same
                        // listener to the bubble, so tapping the bubble acts like tapping the pin
                        // header.
                        pin.setPinHeaderClickListener(pin.pinHeaderClickListener)
                        pin.pinHeaderClickListener?.let { newBubble.setOnClickListener(it) }

                        val extOmegaParam = BaseBubble.BubbleExtOmegaParam()
                        extOmegaParam.pageId = "homepage"
                        newBubble.setExtOmegaParam(extOmegaParam)

                        val baseInfo = poi.base_info
                        val displayName = baseInfo?.displayname ?: ""
                        newBubble.setText(displayName)

                        val label = extendInfo.bubbleTopLabel
                        L.i(logTag, "handleNewDepartureBubble() label== $label")
                        // A top label is drawn only with non-empty content. Two or more background
                        // colours give a two-stop colour using the first two entries, and one
                        // colour gives a single stop. For example, ["#FF0000","#00FF00","#0000FF"]
                        // uses red and green.
                        if (label != null && !TextUtils.isEmpty(label.content)) {
                            newBubble.setTopTagText(label.content)
                            // Falls back to white when the content colour cannot be parsed.
                            newBubble.setTopTagTextColor(parseColor(label.contentColor, Color.WHITE))
                            if (!CollectionUtil.isEmpty(label.backgroundColor)) {
                                if (label.backgroundColor.size >= 2) {
                                    newBubble.setTopTagColor(intArrayOf(Color.parseColor(label.backgroundColor[0]),
                                        Color.parseColor(label.backgroundColor[1])))
                                } else {
                                    newBubble.setTopTagColor(intArrayOf(
                                        Color.parseColor(label.backgroundColor[0])))
                                }
                            }
                            newBubble.setTopTagIconUrl(label.icon)
                        }

                        var bubbleIconType = RealPicUtil.BubbleIconType.DEFAULT
                        var bubbleProfile = ""
                        val pickGuideInfo = extendInfo.pickupGuideInfo
                        // The real-picture mode is chosen only when bubbleProfile is non-empty;
                        // that value is the image loaded below.
                        if (pickGuideInfo != null && !TextUtils.isEmpty(pickGuideInfo.bubbleProfile)) {
                            bubbleIconType = RealPicUtil.BubbleIconType.REAL_PICS
                            bubbleProfile = pickGuideInfo.bubbleProfile
                        }

                        var realPicLabelType = NewCommonBubbleRealPicLabelType.NONE
                        // The holder is shared with the click listener and the Glide target for
                        // tracking. It is 2 when jumpUrl is non-empty, 1 when only pics exist and
                        // 0 otherwise; for example, a jumpUrl plus pics still gives 2.
                        val pickType = Ref.IntRef()
                        if (!TextUtils.isEmpty(pickGuideInfo?.jumpUrl)) {
                            pickType.element = 2
                            realPicLabelType = NewCommonBubbleRealPicLabelType.PIC_GUIDE
                        } else if (!CollectionUtil.isEmpty(pickGuideInfo?.pics)) {
                            pickType.element = 1
                            realPicLabelType = NewCommonBubbleRealPicLabelType.REAL_PIC
                        }
                        newBubble.setRealPicLabelType(realPicLabelType)
                        newBubble.setDepartureViewType(NewCommonBubbleViewType.DEFAULT, null)

                        L.i(logTag, "handleNewDepartureBubble() bubbleIconType== $bubbleIconType realPicLabelType== $realPicLabelType")
                        // 大图
                        if (bubbleIconType == RealPicUtil.BubbleIconType.REAL_PICS) {
                            // A tap on the picture goes to startRealPicActivity, which applies the
                            // same jumpUrl-then-pics priority.
                            newBubble.setBubbleRealPicClickListener { view ->
                                startRealPicActivity(view, pickGuideInfo, poi, pin, baseInfo, pickType)
                            }
                            newBubble.setShowRightArrow(true)
                            // In this branch show() waits for the Glide target callback, whereas
                            // the other branch shows the bubble at once.
                            newBubble.setCurrentLatLng(
                                DepartureLocationStore.getInstance().getDepartureLatLng())
                            // The application context is used so the load does not depend on an
                            // Activity. The target checks active itself before touching the
                            // bubble.
                            Glide.with(mapView.context.applicationContext)
                                .asBitmap()
                                .load(bubbleProfile)
                                .into(NewDepartureBubbleTarget(this@SFCarMainPageScene,
                                    newBubble,
                                    baseInfo,
                                    pickType))
                        } else {
                            newBubble.setShowRightArrow(true)
                            newBubble.setCurrentLatLng(
                                DepartureLocationStore.getInstance().getDepartureLatLng())
                            newBubble.show()
                        }
                    }
                }
            }

            // Posted with a delay of 2000 ms. departureStartDragging clears every pending callback
            // on mainHandler, so a drag within that window cancels it.
            // (The decompiler's merged task body was lost; as in DDriveMainPageScene, it refreshes
            // the station card for this address.)
            mainHandler?.postDelayed({
                // Uses the captured address and reads param.context when the task runs.
                upDateStationV2Card(departureAddress, departureAddress.poi?.base_info, param.context)
            }, 2000)
        }
    }

    /**
     * Glide target for the bubble picture. Both callbacks do nothing unless the scene is still
     * active, so a load that ends after leave() neither shows the bubble nor tracks it.
     */
    inner class NewDepartureBubbleTarget constructor(
        private val scene: SFCarMainPageScene,
        private val newBubble: NewCommonBubble,
        private val baseInfo: RpcPoiBaseInfo?,
        private val pickType: Ref.IntRef,
    ) : SimpleTarget<Bitmap>() {

        override fun onLoadFailed(errorDrawable: Drawable?) {
            L.i(scene.logTag, "handleNewDepartureBubble() failed active== ${scene.active}")
            if (scene.active) {
                super.onLoadFailed(errorDrawable)
                // On failure a bundled default image replaces the picture, and the bubble is shown
                // even if decoding it returns null.
                val bitmap = BitmapFactory.decodeResource(
                    scene.mapView.context.resources, com.sdk.address.R.drawable.real_pic_default_back)
                if (bitmap != null) {
                    newBubble.setRealPicBubbleBmp(bitmap)
                }
                newBubble.show()
                // track
                RealPicUtil.trackRealPicBubbleSw(
                    "sfchomepage",
                    baseInfo?.poi_id ?: "", pickType.element)
            }
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            L.i(scene.logTag, "handleNewDepartureBubble() ready active== ${scene.active}")
            if (scene.active) {
                newBubble.setRealPicBubbleBmp(resource)
                // The bubble gets a lambda that reports scene.active whenever it is asked.
                newBubble.setRealPicAnimationOwner { scene.active }
                newBubble.show()
                // track
                RealPicUtil.trackRealPicBubbleSw(
                    "sfchomepage",
                    baseInfo?.poi_id ?: "", pickType.element)
            }
        }
    }

    private fun startRealPicActivity(
        view: View,
        pickupGuideInfo: PickupGuideInfo?,
        departureAddressPoi: RpcPoi,
        pin: DeparturePin,
        baseInfo: RpcPoiBaseInfo?,
        pickType: Ref.IntRef,
    ) {
        // Opens the guide page when jumpUrl is set, else the image detail page with the user's id
        // and token, else the pin header action. The click is tracked in all three cases.
        if (!TextUtils.isEmpty(pickupGuideInfo?.jumpUrl)) {
            L.i(logTag, "handleNewDepartureBubble() gotoGuideInfoPage...")
            RealPicUtil.gotoGuideInfoPage(param.context, view, departureAddressPoi)
        } else if (!CollectionUtil.isEmpty(pickupGuideInfo?.pics)) {
            L.i(logTag, "handleNewDepartureBubble() gotoImageDetailPage...")
            RealPicUtil.gotoImageDetailPage(param.context, departureAddressPoi,
                RealPicUtil.ImageDetailPageParam().apply {
                    userId = param?.pinInfo?.passengerId
                    token = param?.pinInfo?.token
                    lastPageId = "homepage"
                })
        } else {
            L.i(logTag, "handleNewDepartureBubble() getPinHeaderClick...")
            pin.pinHeaderClickListener?.onClick(view)
        }

        // track
        RealPicUtil.trackRealPicBubbleCk(
            "sfchomepage",
            baseInfo?.poi_id ?: "", pickupGuideInfo?.bubbleProfile ?: "", pickType.element)
    }

    /**
     * 显示围栏
     * @param list
     */
    override fun drawBusinessFenceList(list: List<FenceInfo>?) {
        mapView?.let { mapView ->

            val map = mapView.map
            if (map != null) {
                // A null or empty list clears all business fences. A non-empty list replaces the
                // polygons drawn earlier under the tag.
                if (list != null && !list.isEmpty()) {
                    map.removeElementGroupByTag(BUSINESS_FENCE_POLYGON_TAG)
                    // Fences whose polygon is null or empty are skipped without affecting the
                    // others.
                    for (fenceInfo in list) {
                        fenceInfo.polygon?.let {
                            if (!fenceInfo.polygon.isNullOrEmpty()) {
                                val latLngList = mutableListOf<LatLng>()
                                for (v3FencePoi in fenceInfo.polygon) {
                                    // Each fence point becomes one polygon vertex, in list order.
                                    latLngList.add(LatLng(v3FencePoi.lat, v3FencePoi.lng))
                                }

                                val polygon = PolygonOptions().addAll(latLngList)
                                if (fenceInfo.fenceStyle != null) {
                                    // fenceStyle colours go through Color.parseColor, which throws
                                    // for a null or malformed string. A width that is not a whole
                                    // number keeps the default.
                                    polygon.fillColor(Color.parseColor(fenceInfo.fenceStyle?.fenceFillColor))
                                        .strokeColor(Color.parseColor(fenceInfo.fenceStyle?.fenceStrokeColor))
                                    fenceInfo.fenceStyle.fenceStrokeWidth?.toIntOrNull()?.let { polygon.strokeWidth(it.toFloat()) }
                                }
                                // Fence polygons are drawn at z level 10 as mapped by ZIndexUtil.
                                polygon.zIndex(ZIndexUtil.getZIndex(10))

                                // All fences share one tag, so a single removeElementGroupByTag
                                // call clears them all.
                                map.addPolygon(
                                    BUSINESS_FENCE_POLYGON_TAG,
                                    polygon)
                            }
                        }
                    }
                } else {
                    map.removeElementGroupByTag(BUSINESS_FENCE_POLYGON_TAG)
                }
            }
        }
    }

    override fun startDepartureConfirm(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        // While inactive the request is dropped and no page opens.
        if (!active) return

        param.let {
            L.i(logTag, ("startDepartureConfirm activity param.addressType: "
                    + param.addressType
                    + ", requestCode: "
                    + requestCode))
            // 需要在这里设置一下 entrancePageId 的值
            param.entrancePageId = "homepage"
            // 设置上下车点选址确认页的点选通知结果
            param.isSendLocalBroadcast = true
            param.firstIntoNotReverse = true
            pendingOperation = it.addressType
            DidiAddressApi.selectDepartureConfirm(activity, it, requestCode, true)
        }
    }

    override fun startDepartureConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        // Fragment twin of the Activity version, with the same page id, flags and pendingOperation
        // update.
        if (!active) return

        param.let {
            L.i(logTag,("startDepartureConfirm fragment param.addressType: "
                    + param.addressType
                    + ", requestCode: "
                    + requestCode))
            // 需要在这里设置一下 entrancePageId 的值
            param.entrancePageId = "homepage"
            // 设置上下车点选址确认页的点选通知结果
            param.isSendLocalBroadcast = true
            param.firstIntoNotReverse = true
            pendingOperation = it.addressType
            DidiAddressApi.selectDepartureConfirm(fragment, it, requestCode, true)
        }
    }


    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        // While inactive nothing opens. A null param is only logged.
        if (!active) return

        L.i(logTag, ("startPoiSelector activity param.addressType: "
                + param?.addressType
                + ", requestCode: "
                + requestCode))
        // 需要在这里设置一下 entrancePageId 的值
        param?.let {
            it.entrancePageId = "sfchomepage"
            pendingOperation = it.addressType
            // Stored so that sendHistory and the station card later reuse this param.
            poiSelectParam = it
            it.isSendLocalBroadcast  = true
            didiAddressApi.selectPoiSelect(activity, it, requestCode, true)
        }
    }

    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        // Fragment twin of the Activity version: the same entrance id, stored param and broadcast
        // flag.
        if (!active) return
        L.i(logTag, ("startPoiSelector activity param.addressType: "
                + param?.addressType
                + ", requestCode: "
                + requestCode))
        // 需要在这里设置一下 entrancePageId 的值
        param?.let {
            it.entrancePageId = "sfchomepage"
            pendingOperation = it.addressType
            poiSelectParam = it
            it.isSendLocalBroadcast  = true
            didiAddressApi.selectPoiSelect(fragment, it, requestCode, true)
        }
    }

    private fun dispatchPoiSelect(requestCode: Int, param: PoiSelectParam<*, *>?, obj : Any?, isForceIntoSug: Boolean) {
        // Returns without action when either param or obj is null, or when obj is neither an
        // Activity nor a Fragment.
        param?.let {
            obj ?: return
            // Forcing the suggestion page skips the addressType routing entirely.
            if (isForceIntoSug) {
                if (obj is Activity) startPoiSelector(obj, it, requestCode)
                if (obj is Fragment) startPoiSelector(obj, it, requestCode)
                return
            }
            // Type 1 opens the confirm page with the station card when the start poi asks for it,
            // and the selector otherwise. Types 2, 3 and 4 open the selector. Any other type, for
            // example 5, opens nothing.
            when (it.addressType) {
                1 -> {
                    // 起点为需跳确认页的站点时，进入上车点确认页
                    it.startPoiAddressPair?.rpcPoi?.let { rpcPoi ->
                        if (rpcPoi.isJumpToConfirm) {
                            it.isUseStationCardInConfirmPage = true
                            if (obj is Activity) startDepartureConfirm(obj, it, requestCode)
                            if (obj is Fragment) startDepartureConfirm(obj, it, requestCode)
                            return
                        }
                    }
                    if (obj is Activity) startPoiSelector(obj, it, requestCode)
                    if (obj is Fragment) startPoiSelector(obj, it, requestCode)
                }
                2 -> {
                    if (obj is Activity) startPoiSelector(obj, it, requestCode)
                    if (obj is Fragment) startPoiSelector(obj, it, requestCode)
                }
                3,
                4 -> {
                    if (obj is Activity) startPoiSelector(obj, it, requestCode)
                    if (obj is Fragment) startPoiSelector(obj, it, requestCode)
                }
            }
        }
    }

    override fun selectAllPoi(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        dispatchPoiSelect(requestCode, param, activity, isForceIntoSug)
    }

    override fun selectAllPoi(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        dispatchPoiSelect(requestCode, param, fragment, isForceIntoSug)
    }

    override fun getEndAddressRpcPoiAsync(userId: String, cityId: Int, callback: ((RpcPoi?) -> Void?)?) {
        // While inactive the callback is never invoked.
        if (active) super.getEndAddressRpcPoiAsync(userId, cityId, callback)
    }

    /**
     * A start address picked on the selector (pendingOperation 2) goes to the history with the
     * last selector param.
     */
    override fun onPoiSelected(poiInfo: RpcPoiBaseInfo?) {
        // Wraps the base info in a fresh RpcPoi that has only base_info set.
        val poi = RpcPoi()
        poi.base_info = poiInfo
        sendHistory(poi)
    }

    fun sendHistory(address: RpcPoi?) {
        // 使用最近一次选址参数发送历史
        poiBaseApi.sendHistory(poiSelectParam, address, null)
    }

    override fun setDeparturePadding(targetPadding: Padding?) {
        val mapView = mapView
        // Needs a map, a camera position and a padding; otherwise it only logs and leaves the
        // padding unchanged.
        if (mapView != null && null != mapView.map && null != mapView.map.getCameraPosition() && targetPadding != null) {
            L.i(logTag, "setDeparturePadding-null---targetPadding=$targetPadding")
            // The current camera target is captured before the padding changes and then animated
            // to again, so the view stays on the same point under the new padding.
            val latlng: LatLng = mapView.map.getCameraPosition().target
            val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLng(latlng)
            mapView.map.setPadding(targetPadding.left,
                targetPadding.top,
                targetPadding.right,
                targetPadding.bottom)
            cameraUpdate.getCameraUpdateParams().latLng = latlng
            mapView.map.animateCamera(cameraUpdate)
        } else {
            L.i(logTag, "setDeparturePadding-null == mMap || null == mMap.getCameraPosition()")
        }
    }

    override fun onStartDragging() {
        // This removes every callback and message on mainHandler, including the delayed task from
        // departureAddressChanged, not only bubble work.
        mainHandler?.removeCallbacksAndMessages(null)
        // The bubble disappears during a drag; onPinAddressChanged builds a new one for the next
        // address.
        departurePin?.removeDepartureBubble()
    }

    override fun setCurrentBusinessConfig(config: BusinessConfig?, latLng: LatLng?, coType: String?, padding: Padding?, isForcePeorform: Boolean) {
        // The config is always applied. The reverse lookup is forced only when the flag is set,
        // tagged "change_product" and run at param.zoomLevel.
        departurePin?.let {
            // 设置配置信息
            it.setBusinessConfig(config)
            // 强制执行reverse操作
            if ( isForcePeorform ) {
                it.setPinOperation("change_product")
                it.forcePerformTask(true, latLng,coType, param.zoomLevel, padding)
            }
        }
    }

    override fun getID(): String {
        // Fixed scene id returned for this scene.
        return "SFCAR_MAINPAGE_SCENE_ID"
    }

    override fun startMapStyleAnimation(targetPadding: Padding?) {
        // The base map style animation runs first, then the pin's own animation with the same
        // padding.
        super<MainPageScene>.startMapStyleAnimation(targetPadding)
        departurePin?.startMapStyleAnimation(500, targetPadding, null,
            66)
    }

    override fun onLocationUpdate(location: DIDILocation?) {
        // In visitor mode the update is dropped before anything else, so the pin, lastLatLng and
        // the sliding layer all keep their old state.
        if (param?.mapSceneParamListener?.isVisitorMode == true) {
            L.i(logTag, "isVisitorMode true updateLocation")
            return
        }
        val logString = StringBuilder()
        logString.append(" updateLocation ")
            .append(if (location != null) {
                (location.longitude.toString() + ";"
                        + location.latitude.toString())
            } else {
                "updateLocation null"
            })
        L.i(logTag, logString.toString())
        // A null location is only logged. A non-null one moves the pin, becomes lastLatLng and is
        // passed to the sliding layer.
        if (location != null) {
            departurePin?.onLocationChanged(location)
            lastLatLng = LatLng(location.latitude, location.longitude)
            carSliding?.updateLocation(lastLatLng)
        }
    }

    companion object {
        /**
         * Shared tag for business fence polygons, used by drawBusinessFenceList to replace or
         * clear them and by leave() to remove them.
         */
        const val BUSINESS_FENCE_POLYGON_TAG = "businessFencePolygon"
    }

}
