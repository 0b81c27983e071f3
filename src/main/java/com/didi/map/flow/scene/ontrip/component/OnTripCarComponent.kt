/*
 * Drives the in-trip car map UI in one of two modes chosen by mStartOnTripType: a sync-trip mode
 * run by DidiSyncTripManager together with a departure-point entry and a route chooser, and a
 * car-sliding mode that animates a car icon next to start and end markers. enter() builds every
 * helper from the scene parameters, wires push providers and PushManager listeners, and then calls
 * startComponent for the first mode. updateStartOnTripType switches modes later, and leave()
 * destroys and nulls every helper. Best view, info windows, pause and resume branch on the mode.
 * Push data goes to the departure entry when it accepts data and to the sync-trip manager
 * otherwise.
 */
package com.didi.map.flow.scene.ontrip.component

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.common.map.util.CollectionUtil
import com.didi.common.mapview.model.LocationStatus
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndAllMarkers
import com.didi.map.flow.component.push.PushManager
import com.didi.map.flow.component.push.model.NearDrivers
import com.didi.map.flow.component.sliding.CarSliding
import com.didi.map.flow.component.sliding.IRequestCapacityCallback
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.mainpage.params.ScanQRResultParam
import com.didi.map.flow.scene.ontrip.getIBizIdGetter
import com.didi.map.flow.scene.ontrip.setInfoWindow
import com.didi.map.flow.scene.ontrip.controller.IOnTripCarController
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.param.CarSlidingBestViewType
import com.didi.map.flow.scene.ontrip.param.CarSlidingMarkerType
import com.didi.map.flow.scene.ontrip.param.CarSlidingParam
import com.didi.map.flow.scene.ontrip.param.OnTripSceneParam
import com.didi.map.flow.scene.ontrip.param.convert2ChooseRouteParams
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.didi.map.flow.scene.ontrip.param.change2SyncTripCommonInitInfo
import com.didi.map.flow.scene.ontrip.param.convert2SyncTripOrderProperty
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.synctrip.departure.DidiSyncDepartureEntry
import com.didi.map.synctrip.departure.callBack.IPickupPriceConfirmDialogCallback
import com.didi.map.synctrip.sdk.BetterPointType
import com.didi.map.synctrip.sdk.DidiSyncTripManager
import com.didi.map.synctrip.sdk.bean.WalkLineOption
import com.didi.map.synctrip.sdk.mapelements.SyncMarkerOption
import com.didi.map.synctrip.sdk.rectposition.RectPositionParam
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripMapChangeCallback
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripStageChangeCallback
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didi.map.synctrip.sdk.syncv2.base.callBack.CloseType
import com.didi.map.synctrip.sdk.utils.ApolloUtil
import com.didi.map.synctrip.sdk.utils.DayNightManager
import com.didi.map.synctrip.sdk.utils.SyncTripRealPicUtil
import com.didi.nav.walk.api.OrderStatusParams
import com.didi.nav.walk.api.WalkNavManager
import com.didi.nav.walk.api.WalkNavParams
import com.didi.sdk.keyreport.LiveViewParams
import com.didi.sdk.map.LocationHelper
import com.didi.sdk.psgroutechooser.ChooseRouteParams
import com.didi.sdk.psgroutechooser.RouteChooserEntry
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.carsliding.model.RenderParams
import com.didichuxing.carsliding.model.RenderResult
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.address.AddressException
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.poibase.Constant
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.scene.SceneDataInfo
import java.util.ArrayList
import java.util.HashMap

/**
 * 行程中专车UI组件（SyncTrip 和 CarSliding）
 */
class OnTripCarComponent(
        onTripSceneParam: OnTripSceneParam?,
        mapView: MapView?,
        componentManager: ComponentManager?
) : IOnTripComponent, IOnTripCarController {
    //行程中场景入参
    val sceneParam: OnTripSceneParam?

    val mapView: MapView?

    val componentManager: ComponentManager?

    private var padding: Padding?

    //SyncSdk管理
    var syncTripManager: DidiSyncTripManager? = null

    //全量普单选路
    var routeChooserEntry: RouteChooserEntry? = null

    //上下车点选择
    var syncDepartureEntry: DidiSyncDepartureEntry? = null

    //起终点marker
    var startEndMarkers: StartEndAllMarkers? = null

    //CarSliding动画
    var carSliding: CarSliding? = null

    //CarSliding组件更新车标使用参数
    var carSlidingLatLng: LatLng? = null
    /**
     * Last car icon applied to carSliding. It is kept here so startComponent and
     * updateCarSlidingParam can apply it again after the sliding car is shown again. It is written
     * by enter, updateCarSlidingIcon and updateCarSlidingParam.
     */
    var carSlidingIcon: BitmapDescriptor? = null
    /**
     * Render output of the sliding car. doBestView adds every entry's markerWrapper to the camera
     * span. The info-window methods treat entry 0 as the car marker. A null or empty list leaves
     * the car out of both.
     */
    var renderResults: List<RenderResult>? = null

    //CarSliding组件更新车标渲染回调
    val renderCallback: OnTripCarCallback = OnTripCarCallback(this)

    /**
     * Route-chooser input converted from sceneParam. It is built in enter and rebuilt in
     * setSyncTripOrderProperty whenever a new start/end marker model arrives. It is passed with
     * every routeChooserEntry call, and showChooseRoutePage writes the order stage into it first.
     */
    var mChooseRouteParams: ChooseRouteParams? = null

    /**
     * Latest order property. Its orderStage is compared with 3 and 4 to pick the location-marker
     * style, the walk-nav driver status and the location SDK's net-union setting.
     */
    var mSyncTripOrderProperty: SyncTripProperty? = null

    /**
     * Current mode. It defaults to SYNC_TRIP, is replaced in enter by the scene's startOnTripType
     * when that is non-null, and later changes only through updateStartOnTripType.
     */
    var mStartOnTripType: StartOnTripType = StartOnTripType.SYNC_TRIP

    /**
     * Created in enter with four listeners; leave unregisters them and drops the reference.
     */
    var mPushManager: PushManager? = null

    /**
     * Handed to CarSliding when it is constructed in enter. It is a separate instance from
     * renderCallback, which is passed to updateLocation.
     */
    val mSlidingCallback: OnTripCarCallback = OnTripCarCallback(this)
    /**
     * handleNearDrivers reports capacity results to this callback, and only while mRequestLatLng
     * is non-null; the stored point is passed back with each result.
     */
    var mRequestCapacityCallback: IRequestCapacityCallback? = null
    var mRequestLatLng: LatLng? = null

    /**
     * True when the map's own driver-location push providers are installed, that is, when
     * syncTripParam or its syncTripPushProvider is null. enter sets it twice, and the departure
     * block repeats the same decision.
     */
    var usingMapPushAbility = false

    /**
     * Set by onPause in SYNC_TRIP mode. startComponent checks it so it can call onResume on the
     * manager before restarting, because the first start does not go through onResume.
     */
    var isSyncTripOnPaused = false

    /**
     * True only while resetPosition runs doBestView. It is passed to modifyBestView in SYNC_TRIP
     * mode and has no effect in CAR_SLIDING mode.
     */
    var resettingPosition = false

    /**
     * The padding is read once from the scene's padding getter here. doBestView and resetPosition
     * overwrite it, and startComponent uses whatever is stored last.
     */
    init {
        this.mapView = mapView
        padding = onTripSceneParam?.mPaddingGetter?.padding
        this.componentManager = componentManager
        this.sceneParam = onTripSceneParam
    }

    /**
     * 处理司机位置推送
     * 有司机位置时，及时更新标签的距离、时间
     * 之后再更新到carSliding上
     * @param nearDrivers
     */
    fun handleNearDrivers(
            nearDrivers: NearDrivers?
    ) {
        // The push's etaDistance and eta are copied into currEda and currEta before the data goes
        // to the car-push callback, so the label values match the newest driver position.
        nearDrivers?.let {
            it.currEda = it.etaDistance
            it.currEta = it.eta
        }

        // renderParams stays null unless sceneParam, its carSlidingParam and the carPushCallback
        // are all present; when it is null nothing is reported.
        var renderParams: RenderParams? = null
        if (sceneParam != null && sceneParam?.carSlidingParam != null && sceneParam?.carSlidingParam?.carPushCallback != null) {
            renderParams = sceneParam?.carSlidingParam?.carPushCallback?.handleCarSlingPushData(nearDrivers)
        }

        // A result is reported only when render parameters exist and a request point is stored.
        renderParams?.let { render ->
            if (mRequestLatLng != null) {
                // bizId falls back to 0 when the scene has no base param or biz-id getter.
                mRequestCapacityCallback?.onCapacitiesResult(sceneParam?.onTripSceneBaseParam?.getIBizIdGetter()?.bizId
                        ?: 0, mRequestLatLng!!, render)
            }
        }
    }

    /**********************************对外方法**********************/
    override fun arEnterReminderTimes(): Int {
        // The count comes from the shared walk-nav planner; this method only logs it and passes it
        // back.
        var arEnterReminderTimes = WalkNavManager.getWalkNavPlanner().arEnterReminderTimes()

        PoiBaseLog.i("CarOnTripComponent ", this.hashCode().toString() + " arEnterReminderTimes return " + arEnterReminderTimes)

        return arEnterReminderTimes
    }

    override fun arEnterTipsMessage(): String? {
        var arEnterTipsMessage = WalkNavManager.getWalkNavPlanner().arEnterTipsMessage()

        PoiBaseLog.i("CarOnTripComponent ", this.hashCode().toString() + " arEnterTipsMessage return " + arEnterTipsMessage)

        return arEnterTipsMessage
    }

    /**
     * Adds nothing beyond the interface's default implementation.
     */
    override fun setSegSyncTripOrderProperty(property: SyncTripProperty?) {
        super.setSegSyncTripOrderProperty(property)
    }

    /**
     * 初始化起终点marker组件
     */
    fun refreshStartEndMarkers() {
        // The collision flag is copied onto the model before the marker component is created, so
        // the new component is built with it. A missing carSlidingParam gives false.
        sceneParam?.startEndMarkerModel?.let { model ->
            model.isUseCollisionInfoWindow = sceneParam?.carSlidingParam?.isUseCollisionInfoWindow == true
        }

        // Replaces the field with a component freshly created from the current
        // startEndMarkerModel, then shows the name markers.
        startEndMarkers = componentManager?.createStartEndAllMarkersComponent(sceneParam?.startEndMarkerModel, mapView)

        startEndMarkers?.showStartEndNameMarker()

        // The marker type trims the set. START_MARKER removes the end markers, END_MARKER removes
        // the start markers, and any other value, including a missing getter, keeps both.
        when (sceneParam?.carSlidingParam?.carSlidingMarkerTypeGetter?.getCarSlidingMarkerType()) {
            CarSlidingMarkerType.START_MARKER -> {
                this.startEndMarkers?.removeEndMarkers()
            }
            CarSlidingMarkerType.END_MARKER -> {
                this.startEndMarkers?.removeStartMarkers()
            }
            else -> {
            }
        }
    }

    /**
     * Zoom-in and zoom-out tap-to-center are switched together. enter turns them on and leave
     * turns them off. Nothing happens when there is no map.
     */
    fun setMapCenterZoomSwitch(open: Boolean) {
        if (mapView?.map != null) {
            mapView?.map?.setZoomInTapCenterSwitch(open)
            mapView?.map?.setZoomOutTapCenterSwitch(open)
        }
    }

    override fun closeAllSyncDialog() {
        PoiBaseLog.i(TAG, "${hashCode()} closeAllSyncDialog ( ) ")
        syncTripManager?.closeAllSyncDialog()
    }

    /**
     * Closes the real-picture dialog through the util, then tells the scene's realPicCallback that
     * the close came from an outer call.
     */
    override fun closeRealPicDialog() {
        super.closeRealPicDialog()
        SyncTripRealPicUtil.closeRealPicDialog()

        if (sceneParam != null && sceneParam?.realPicCallback != null) {
            sceneParam?.realPicCallback?.onCloseRealPicDialog(CloseType.OUTERCALL)
        }
    }

    /**
     * Returns a new small-map component on each call, built with the order property current at
     * that moment.
     */
    override fun createMinibusSmallMap(): OnTripMinibusSmallMapComponent {
        return OnTripMinibusSmallMapComponent(sceneParam, mSyncTripOrderProperty)
    }

    /**
     * Brings up one mode and tears down the other. It runs from enter for the first mode and from
     * updateStartOnTripType on every change.
     */
    fun startComponent(startOnTripType: StartOnTripType) {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " startComponent ( " + "startOnTripType: " + startOnTripType + " )");

        when (startOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiBaseLog.i(TAG, "${hashCode()} startComponent ()" + " startSyncTrip...")
                // Sync-trip mode owns the map, so the sliding car and the start/end markers are
                // destroyed before anything else.
                startEndMarkers?.destroy()
                carSliding?.destroy()

                if (mSyncTripOrderProperty != null && syncDepartureEntry != null) {
                    // The departure entry gets the newest property even when the early return
                    // below fires, so a repeat call still refreshes it.
                    syncDepartureEntry?.setSyncTripOrderProperty(convert2SyncTripOrderProperty(sceneParam?.onTripSceneBaseParam, mSyncTripOrderProperty))
                }

                // A running sync trip is left alone. Location setup, resume and startSyncTrip
                // below happen only when it is not already running.
                if (syncTripManager?.isSyncTripRunning == true) {
                    PoiBaseLog.i(TAG, this.hashCode().toString() + " startComponent ()" + " syncTrip isRunning true")
                    return
                }

                PoiBaseLog.i(TAG, this.hashCode().toString() + " startComponent ()" + " syncTrip isRunning false")
                if (mSyncTripOrderProperty != null) {
                    // The non-null assertion expects the conversion to give a result whenever a
                    // property is stored.
                    syncTripManager?.setSyncTripOrderProperty(convert2SyncTripOrderProperty(sceneParam?.onTripSceneBaseParam, mSyncTripOrderProperty)!!)
                }

                //如果到达等待阶段，使用新版定位点样式
                LocationHelper.getInstance().location.useNewLocationStyle(mSyncTripOrderProperty?.orderStage == 3 && MapFlowApolloUtils.useNewStyleForPickupLocation())
                //隐藏地图自带定位点
                this.mapView?.map?.setMyLocationEnabled(false)
                // The location marker is hidden only at order stage 4. With no property the
                // comparison is true, so the marker is visible.
                LocationHelper.getInstance().location.setLocationMarkerVisible(mSyncTripOrderProperty?.orderStage != 4)

                // Location is started only when the stage is not 4, a map view exists and location
                // is not already running. The context is checked again before starting.
                if (mSyncTripOrderProperty?.orderStage != 4 && this.mapView != null && !LocationHelper.getInstance().location.isStarted) {
                    if (mapView?.context != null) {
                        LocationHelper.getInstance().location.start(mapView!!.context)
                    }
                }

                //第一次appStart不走onResume
                if (isSyncTripOnPaused) {
                    // The flag is cleared before onResume so a later startComponent does not
                    // resume twice.
                    PoiBaseLog.i(TAG, "${hashCode()} startComponent ()" + " isSyncTripOnPaused true do onResume...")
                    isSyncTripOnPaused = false
                    syncTripManager?.onResume()
                }


                syncTripManager?.startSyncTrip()

                // The stored padding goes to the manager as navigation-line margins, and the best
                // view is recomputed after startSyncTrip. Without padding neither step runs.
                padding?.let {
                    PoiBaseLog.i(TAG, this.hashCode().toString() + " startComponent ()" + " modifyBestView ... padding: " + it)
                    syncTripManager?.setNavigationLineMargin(it.left.toFloat(),
                            it.right.toFloat(), it.top.toFloat(),
                            it.bottom.toFloat())
                    syncTripManager?.modifyBestView()
                }
            }
            // Sliding mode stops and destroys the sync-trip manager but keeps the field set. The
            // markers are rebuilt for the current model.
            StartOnTripType.CAR_SLIDING -> {
                syncTripManager?.stopSyncTrip()
                syncTripManager?.onDestory()

                refreshStartEndMarkers()

                // Only an explicit false hides the car. A null carSlidingParam does not match
                // false, so the car is shown.
                if (sceneParam?.carSlidingParam?.isDisplayCar == false) {
                    carSliding?.destroy()
                    return
                }

                // The stored icon and position are applied again after show, so the car reappears
                // with the last known state.
                carSliding?.show()
                carSliding?.updateCarSlidingIcon(carSlidingIcon)
                carSliding?.updateLocation(carSlidingLatLng, renderCallback)
            }
        }
    }

    /**
     * Fits the camera to the current mode's elements inside the given padding. The padding is
     * stored first, so later startComponent calls use it.
     */
    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " doBestView ( padding: " + padding + " )")
        this.padding = padding
        when (mStartOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiBaseLog.i(TAG, "${hashCode()} doBestView() do syncTrip bestView ....")
                this.padding?.let {
                    syncTripManager?.setNavigationLineMargin(it.left.toFloat(),
                            it.right.toFloat(), it.top.toFloat(),
                            it.bottom.toFloat())
                }
                // resettingPosition is true only when resetPosition is the caller.
                this.syncTripManager?.modifyBestView(resettingPosition)
            }
            StartOnTripType.CAR_SLIDING -> {
                PoiBaseLog.i(TAG, "${hashCode()} doBestView() do carSliding bestView ....")
                // Sliding mode builds the span list by hand. It needs a map; without one the
                // camera does not move.
                val map = this.mapView?.map
                if (map != null) {
                    val list = ArrayList<IMapElement>()
                    // The best-view type picks what goes into the list. START_END_MARKER adds the
                    // end elements and end name text, then the start elements and start name text,
                    // then every car marker. Other or missing types leave the list empty.
                    when (sceneParam?.carSlidingParam?.carSlidingMarkerTypeGetter?.getCarSlidingBestViewType()) {
                        CarSlidingBestViewType.START_END_MARKER -> {
                            startEndMarkers?.endMapElements?.let {
                                list.addAll(it)
                            }

                            startEndMarkers?.endNameMarker?.getmTextMarker()?.let {
                                list.add(it)
                            }

                            startEndMarkers?.startMapElements?.let {
                                list.addAll(it)
                            }

                            startEndMarkers?.startNameMarker?.getmTextMarker()?.let {
                                list.add(it)
                            }

                            renderResults?.forEach { renderResult ->
                                list.add(renderResult.markerWrapper)
                            }
                        }
                        // START_MARKER fits only the start elements, the start name text and the
                        // car markers.
                        CarSlidingBestViewType.START_MARKER -> {
                            startEndMarkers?.startMapElements?.let {
                                list.addAll(it)
                            }

                            startEndMarkers?.startNameMarker?.getmTextMarker()?.let {
                                list.add(it)
                            }

                            renderResults?.forEach { renderResult ->
                                list.add(renderResult.markerWrapper)
                            }
                        }
                        // END_MARKER fits only the end elements, the end name text and the car
                        // markers.
                        CarSlidingBestViewType.END_MARKER -> {
                            startEndMarkers?.endMapElements?.let {
                                list.addAll(it)
                            }

                            startEndMarkers?.endNameMarker?.getmTextMarker()?.let {
                                list.add(it)
                            }

                            renderResults?.forEach { renderResult ->
                                list.add(renderResult.markerWrapper)
                            }
                        }
                        else -> {
                        }
                    }
                    // The second argument is an empty list, and the padding sides are passed in
                    // left, right, top, bottom order. A null result means the camera does not
                    // move.
                    val position = map.calculateZoomToSpanLevel(list, emptyList(), padding.left,
                            padding.right, padding.top, padding.bottom)
                    position?.let {
                        // Animates to the computed position over 250 ms with no completion
                        // callback.
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(it), 250, null)
                    }
                }
            }
        }
    }

    /**
     * Writes order status into walkNavParams only in SYNC_TRIP mode, while the sync trip runs and
     * at order stage 3. In any other case walkNavParams is left as it was.
     */
    fun fillOrderStatusParams(walkNavParams: WalkNavParams) {
        if (mStartOnTripType != StartOnTripType.SYNC_TRIP) return
        if (syncTripManager?.isSyncTripRunning != true) return
        if (mSyncTripOrderProperty?.orderStage != 3) return
        val param = OrderStatusParams()
        mSyncTripOrderProperty?.run {
            // isArrived comes from the property; the car details and message texts below come from
            // optional getters and stay unset when a getter is missing.
            param.isArrived = isDriverArrived
        }

        sceneParam?.onTripSceneBaseParam?.carGetter?.run {
            param.mCarBrand = getCarModel()
            param.mCarColor = getCarColor()
            param.mCarNum = getLicensePlateNum()
        }

        sceneParam?.onTripSceneBaseParam?.walkNavGetter?.run {
            param.arrivingMsg = getArrivingMsg()
            param.arrivedMsg = getArrivedMsg()
            param.isCarNumSameSize = getIsCarNumSameSize()
            param.arrivedTipMsg = getArrivedTipMsg()
            param.arrivedAndContactTipMsg = getArrivedAndContactTipMsg()
            param.beginChargeTipMsg = getBeginChargeTipMsg()
        }

        // The filled object replaces any order-status params the caller had set.
        walkNavParams.mOrderStatusParams = param
    }

    /**
     * Builds the whole component from sceneParam in a fixed order. State fields come first, then
     * componentManager.clear, the route chooser, the car sliding, the sync-trip manager, the
     * departure entry and the push listeners. startComponent runs last, after everything it uses
     * exists.
     */
    override fun enter() {
        val hasCode = this.hashCode()
        val param = sceneParam
        PoiBaseLog.i(TAG, "$hasCode enter () mOnTripSceneParam: $param")
        setMapCenterZoomSwitch(true)
        PoiBaseLog.i(TAG, "$hasCode initParams ()")
        this.mapView?.map?.setInfoWindowUnique(false) //所有InfoWindow可以同时存在都能显示

        // The default SYNC_TRIP stays in place when the scene gives no start type.
        param?.startOnTripType?.let {
            mStartOnTripType = it
        }

        mSyncTripOrderProperty = param?.syncTripParam?.syncTripProperty

        // The initial sliding position and icon are stored so startComponent, onResume and
        // updateCarSlidingParam can apply them.
        carSlidingLatLng = param?.carSlidingParam?.latLng
        carSlidingIcon = param?.carSlidingParam?.bitmap?.carBitmap

        // The elder-font type is a global setting. It falls back to 0 without a scene, and leave
        // resets it to 0.
        Constant.elderFontType = param?.elderFontType ?: 0

        PoiBaseLog.i(TAG, "$hasCode initComponent ()")
        // Clears the component manager before new components are requested from it.
        componentManager?.clear()

        //车位行程中入参转换为全量普单入参
        if (param != null) {
            // The scene parameters are converted for the route chooser. The entry is created only
            // when an activity and converted params both exist.
            mChooseRouteParams = param.convert2ChooseRouteParams()

            if (param.activity != null && mChooseRouteParams != null) {
                PoiBaseLog.i(TAG, "$hasCode initComponent () init mRouteChooserEntry...")
                routeChooserEntry = RouteChooserEntry(param.activity!!,
                        mChooseRouteParams!!, param.chooseRouteParam?.chooseRouteInfoCallback)
            }

            /**
             * 设置数据获取callback
             */
            if (param.chooseRouteParam != null) {
                // The push provider and re-check dialog callback are set only when
                // chooseRouteParam exists. With no routeChooserEntry the calls do nothing.
                PoiBaseLog.i(TAG, "$hasCode initComponent () set chooseRoutePushProvider...")
                routeChooserEntry?.setPushAbilityProvider(MultiRoutePushProvider(this))
                routeChooserEntry?.setReCheckDialogCallback(param.chooseRouteParam!!.reCheckDialogCallback)
            }
        }

        if (param != null) {
            // A configured interval is used only when it is above 1000. For example, 3000 stays
            // 3000, while 1000, 800 or a missing param give DEFAULT_SLIDING_INTERVAL, which is
            // 5000.
            val timeInterval: Int = if (param.carSlidingParam != null && param.carSlidingParam!!.slidingInterval > 1000) param.carSlidingParam!!.slidingInterval else DEFAULT_SLIDING_INTERVAL
            PoiBaseLog.i(TAG, "$hasCode initComponent () init mCarSliding... interval: $timeInterval")
            // The fully qualified CarSlidingParam is the component-package type, not the scene
            // param type imported above. It carries the map, bitmap, biz-id getter,
            // mSlidingCallback and the interval.
            carSliding = componentManager?.getCarSliding(com.didi.map.flow.component.sliding.CarSlidingParam(this.mapView?.map, param.carSlidingParam?.bitmap, param.onTripSceneBaseParam.getIBizIdGetter(), mSlidingCallback, timeInterval))
        }

        if (param != null) {
            PoiBaseLog.i(TAG, "$hasCode initComponent () init mSyncTripManager...")
            // The manager is built with the common init info converted using (true, true). The
            // departure entry below uses (false, false).
            syncTripManager = DidiSyncTripManager(param.activity, param.map, param.change2SyncTripCommonInitInfo(true, true))
            if (param.syncTripParam != null) {
                syncTripManager?.setSupportParking(param.syncTripParam!!.isShowParkingLine)
            }
            // setUseSyncV2 runs only when both a biz getter and syncTripParam exist, and passes
            // the multi-sync flag with the biz id.
            param.onTripSceneBaseParam?.bizGetter?.run {
                val bizId = bizId
                PoiBaseLog.i(TAG, "$hasCode initComponent () setUseSyncV2...")
                param.syncTripParam?.run {
                    syncTripManager?.setUseSyncV2(isUseMultiSync, bizId)
                }
            }

            // Without a caller-supplied sync-trip push provider, the map's own driver-location
            // provider is installed. Otherwise the caller's provider is wrapped in an adapter.
            if (param.syncTripParam == null || param.syncTripParam?.syncTripPushProvider == null) {
                usingMapPushAbility = true
                PoiBaseLog.i(TAG, "$hasCode initComponent () setMapPushAbilityProvider...")
                syncTripManager?.setPushAbilityProvider(DriverLocationPushProvider1(this))
            } else {
                usingMapPushAbility = false
                PoiBaseLog.i(TAG, "$hasCode initComponent () setPushAbilityProvider...")
                syncTripManager?.setPushAbilityProvider(SyncTripPushAdapter1(param.syncTripParam?.syncTripPushProvider!!))
            }
            // Caller callbacks are forwarded to the manager as given; missing ones arrive as null.
            syncTripManager?.setCarMarkerBitmap(param.syncTripParam?.carDescriptor)
            syncTripManager?.setCarShowOmegaReportEnable(true)

            syncTripManager?.setSyncV2CommonCallback(param.syncTripParam?.syncV2CommonCallBack)
            syncTripManager?.setRouteInfoChangedListener(param.syncTripParam?.routeInfoChangeListener)
            syncTripManager?.setRouteChangeCallback(param.syncTripParam?.syncTripRouteChangedCallback)
            syncTripManager?.setRoutePassPointInfoCallback(param.syncTripParam?.syncTripRoutePassPointInfoCallback)
            syncTripManager?.setSyncTripMapChangeCallback(param.syncTripParam?.syncTripMapChangeCallback)
            syncTripManager?.setSyncTripStageChangeCallback(param.syncTripParam?.syncTripStageChangeCallback)
            syncTripManager?.setSyncTripCarInfoCallback(param.syncTripParam?.syncTripCarInfoCallback)
            syncTripManager?.setRouteEndPointListener(param.syncTripParam?.routeEndPointListener)
            // The scene callback and the collision callback are new objects bound to this
            // component.
            syncTripManager?.setSyncSceneCallback(OnTripCarCallback(this))
            syncTripManager?.setBetterStartMarkerCollisionStateChangeCallback(BetterStartMarkerCollisionCallback(this))
        }

        // The departure entry needs an activity, because it is created with the application
        // context.
        val activity = param?.activity
        if (param != null && activity != null) {
            val departureParam = param.change2SyncTripCommonInitInfo(false, false)
            if (departureParam != null) {
                PoiBaseLog.i(TAG, "$hasCode initComponent () init mSyncDepartureEntry...")
                // The start POI/AOI display is turned off on the departure info before the entry
                // is created.
                departureParam.setShowStartPoiAoi(false)
                syncDepartureEntry = DidiSyncDepartureEntry(activity.applicationContext, departureParam)
            }
            // Same push-provider choice as for the manager, using the second provider and adapter
            // classes for the departure entry.
            if (param.syncTripParam == null || param.syncTripParam?.syncTripPushProvider == null) {
                PoiBaseLog.i(TAG, "$hasCode initComponent () setMapPushAbilityProvider...")
                usingMapPushAbility = true
                syncDepartureEntry?.setPushAbilityProvider(DriverLocationPushProvider2(this))
            } else {
                PoiBaseLog.i(TAG, "$hasCode initComponent () setPushAbilityProvider...")
                usingMapPushAbility = false
                syncDepartureEntry?.setPushAbilityProvider(SyncTripPushAdapter2(param.syncTripParam?.syncTripPushProvider!!))
            }

            syncDepartureEntry?.setCarMarkerBitmap(param.syncTripParam?.carDescriptor)
        }

        // A new PushManager is registered with four listeners, each a new OnTripCarCallback bound
        // to this component.
        mPushManager = PushManager()
        mPushManager?.registerDriverMigrationRoutesMessageListener(OnTripCarCallback(this))
        mPushManager?.registerDriversLocationMessageListener(OnTripCarCallback(this))
        mPushManager?.registerDriversLocationMessageListenerNew(OnTripCarCallback(this))
        mPushManager?.registerMultiRouteListener(OnTripCarCallback(this))

        // The first mode starts only when the scene names one. Otherwise nothing is shown until
        // updateStartOnTripType is called.
        param?.startOnTripType?.run {
            startComponent(this)
        }
    }

    override fun finishARNav() {
        PoiBaseLog.i("WaitRspScene", "${hashCode()} finishARNav()")
        WalkNavManager.getWalkNavPlanner().finishARNav()
    }

    /**
     * Only the departure entry is force-destroyed; the other helpers stay until leave.
     */
    override fun forceDestroy() {
        PoiBaseLog.i(TAG, "${hashCode()} forceDestroy ()")
        syncDepartureEntry?.forceDestroy()
    }

    /**
     * Read from the sync-trip manager and logged; null when there is no manager.
     */
    override val betterDepartureBubbleTriggerJson: String?
        get() {
        val bubble: String? = this.syncTripManager?.betterDepartureBubbleTriggerJson
        PoiBaseLog.i(TAG, "${hashCode()} getBetterDepartureBubbleTriggerJson() result bubble: $bubble")

        return bubble
    }

    override val carMarker: Marker?
        get() {
        PoiBaseLog.i(TAG, "${hashCode()} getCarMarker () ")
        return this.syncTripManager?.carMarker
    }

    override val curDistance: Int
        get() {
        // The distance and ETA getters return 0 when there is no manager.
        val curDistance = this.syncTripManager?.curDistance ?: 0
        PoiBaseLog.i(TAG, this.hashCode().toString() + " getCurDistance result curDistance: " +
                curDistance)
        return curDistance
    }

    override val curEta: Int
        get() {
        val curEta = this.syncTripManager?.curEta ?: 0
        PoiBaseLog.i(TAG, this.hashCode().toString() + " getCurEta result curEta: " + curEta)
        return curEta
    }

    override val departureBubbleJson: String?
        get() {
        val bubble: String? = this.syncTripManager?.departureBubbleJson
        PoiBaseLog.i(TAG, "${hashCode()} getDeparturebubble() result bubble: $bubble")

        return bubble
    }

    /**
     * The stored route-chooser params are passed along with the stage; nothing happens without a
     * route chooser.
     */
    override fun getEntranceShowInfoAsync(stage: OrderStageInfo.Stage?) {
        PoiBaseLog.i(TAG, "${hashCode()} getEntranceShowInfoAsync ( stage: $stage , " +
                "mChooseRouteParam: ${mChooseRouteParams} )")

        this.routeChooserEntry?.getEntranceShowInfoAsync(stage, mChooseRouteParams)
    }

    /**
     * Returns null when no route chooser was created.
     */
    override fun getEntranceShowInfoSync(stage: OrderStageInfo.Stage?): EntranceShowInfo? {
        PoiBaseLog.i(TAG, "${hashCode()} getEntranceShowInfoAsync ( stage: $stage , " +
                "mChooseRouteParam: ${mChooseRouteParams} )")

        return this.routeChooserEntry?.getEntranceShowInfoSync(stage, mChooseRouteParams)
    }

    override val leftDistance: Int
        get() {
        val leftDistance = this.syncTripManager?.leftDistance ?: 0
        PoiBaseLog.i(TAG, this.hashCode().toString() + " getLeftDistance result leftDistance: " +
                leftDistance)
        return leftDistance
    }

    override val leftEta: Int
        get() {
        val leftEta = this.syncTripManager?.leftEta ?: 0
        PoiBaseLog.i(TAG, this.hashCode().toString() + " getLeftEta result leftEta: " + leftEta)
        return leftEta
    }

    /**
     * Returns 0 when there is no manager.
     */
    override val routeDisplayStat: Int
        get() {
        return syncTripManager?.orderRouteDisplayStat ?: 0
    }

    override val subBubbleInfo: String?
        get() {
        val subBubbleInfo: String? = this.syncTripManager?.subBubbleInfo
        PoiBaseLog.i(TAG, this.hashCode().toString() + " getSubBubbleInfo() result subBubbleInfo: " +
                subBubbleInfo)

        return subBubbleInfo
    }

    override val wycAttachInfo: String?
        get() {
        return this.syncTripManager?.wycAttachInfo
    }

    /**
     * Opens the pickup picture guide. The remote flag chooses between an in-place dialog, which
     * needs realPicCallback, and a detail page opened from the activity. type 0 uses the order's
     * start point, type 1 uses the better start point, and any other value gets empty fields.
     */
    override fun gotoPickUpPicDetailPage(type: Int, sceneDataInfo: SceneDataInfo) {
        if (ApolloUtil.isJumpRealPicDialog()) {
            PoiBaseLog.i(TAG, "gotoPickUpPicDetailPage dialog")

            if (sceneParam?.realPicCallback == null) return

            val liveViewParams = LiveViewParams()
            // The last known location decides day or night from its coordinates. Without a
            // location, isNight keeps its default.
            val didiLocation = DIDILocationManager.getInstance(sceneParam?.activity)
                    .lastKnownLocation
            if (didiLocation != null) {
                liveViewParams.isNight = DayNightManager.isNight(com.didi.map.outer.model.LatLng(didiLocation.latitude,
                        didiLocation.longitude))
            }

            // Concatenating with an empty string turns the id into text, so a null id becomes the
            // text "null".
            liveViewParams.mDriverId = "" + sceneParam?.onTripSceneBaseParam?.orderGetter?.getDriverId()
            liveViewParams.mToken = sceneParam?.onTripSceneBaseParam?.token
            liveViewParams.mOrderId = "" + sceneParam?.onTripSceneBaseParam?.orderGetter?.getOrderId()
            var startAddress: String? = ""
            // type 0 takes the order start point's POI name, and type 1 takes the second element
            // of the better-start info (empty when absent). Other types give an empty name.
            when (type) {
                0 -> {
                    startAddress = mSyncTripOrderProperty?.orderStartPoint?.pointPoiName
                }
                1 -> {
                    startAddress = syncTripManager?.getBetterStartInfo()?.second ?: ""
                }
                else -> {
                    startAddress = ""
                }
            }
            liveViewParams.mStartPointName = startAddress
            liveViewParams.mRemindMsg = ""
            // Each picture URI is copied in order; an empty or null picture list gives an empty
            // path list.
            val urlPaths = arrayListOf<String>()
            if (!CollectionUtil.isEmpty(sceneDataInfo.pics)) {
                sceneDataInfo.pics.forEach { picsInfo ->
                    urlPaths.add(picsInfo.uri)
                }
            }
            // Fixed scene, product and page values are sent with the dialog request as-is.
            liveViewParams.mRequestScene = "pickup_guide_pic"
            liveViewParams.mProductId = "260"
            liveViewParams.mAccKey = "YOUR_ACC_KEY"
            liveViewParams.mPhotoUrls = urlPaths
            liveViewParams.lastPageId = "pickwait"
            // The POI id follows the same type split as the name: the order start point's id, the
            // third element of the better-start info, or empty.
            val poiId: String? = when (type) {
                0 -> {
                    if (mSyncTripOrderProperty?.orderStartPoint != null)
                        mSyncTripOrderProperty?.orderStartPoint?.pointPoiId else ""
                }
                1 -> {
                    syncTripManager?.getBetterStartInfo()?.third ?: ""
                }
                else -> {
                    ""
                }
            }
            liveViewParams.mPicPoiId = poiId

            // The walk distance is read only for type 0. Otherwise it stays -1, so with a location
            // present it falls into the last branch.
            var eda: String? = null
            var walkDistance = -1
            if (type == 0) {
                walkDistance = syncTripManager?.walkDistance ?: -1
            }
            if (type != 1 && didiLocation != null) {
                // Distances map to labels. For example, 0 or 1 gives 1 m, 350 gives 350 m, 1500
                // gives 1.5 km, and 2500 or -1 gives the over-2 km text. eda stays null for type 1
                // or when there is no location.
                eda = if (walkDistance in 0..1) {
                    "离你1米"
                } else if (walkDistance in 2..999) {
                    "离你" + walkDistance + "米"
                } else if (walkDistance in 1000..2000) {
                    val string = String.format("%.1f", walkDistance / 1000.0f)
                    "离你" + string + "km"
                } else {
                    "离你>2km"
                }
            }

            // Extra report fields for the dialog. poi_id is the fixed page name, not the POI id
            // set above.
            val map = HashMap<String, String>()
            map["poi_id"] = "pickwait"
            map["poi_name"] = liveViewParams.mStartPointName ?: ""
            // Latitude and longitude come from the same source as the name: the order start point
            // or the better-start marker's position, or an empty string when missing.
            val poiLat: String = when (type) {
                0 -> {
                    val position = mSyncTripOrderProperty?.orderStartPoint?.pointLatLng
                    if (position == null) "" else position.latitude.toString()
                }
                1 -> {
                    val position = syncTripManager?.getBetterStartInfo()?.first?.position
                    if (position == null) "" else position.latitude.toString()
                }
                else -> {
                    ""
                }
            }
            map["poi_lat"] = poiLat
            val poiLng: String = when (type) {
                0 -> {
                    val position = mSyncTripOrderProperty?.orderStartPoint?.pointLatLng
                    if (position == null) "" else position.longitude.toString()
                }
                1 -> {
                    val position = syncTripManager?.getBetterStartInfo()?.first?.position
                    if (position == null) "" else position.longitude.toString()
                }
                else -> {
                    ""
                }
            }
            map["poi_lng"] = poiLng
            // ETA and distance are filled only for type 0 with a manager present. The "" + value
            // concatenation turns each into text.
            map["eta"] = if (type == 0 && syncTripManager != null)
                "" + syncTripManager?.leftEta else ""
            map["eda"] = if (type == 0 && syncTripManager != null)
                "" + syncTripManager?.leftDistance else ""

            // The callback hears about the open before the dialog is shown.
            sceneParam?.realPicCallback?.onOpenRealPicDialog()
            SyncTripRealPicUtil.showRealPicDialog(
                    if (sceneParam != null) sceneParam?.activity else null, eda,
                    liveViewParams, sceneParam?.realPicCallback, map)
            // An open event-vote bottom view is reported as hidden once the dialog is up.
            if (syncTripManager?.isEventVoteBottomViewOpen == true) {
                PoiBaseLog.i(TAG, "gotoPickUpPicDetailPage dialog reportPopupHide")
                syncTripManager?.reportPopupHide()
            }
        } else {
            PoiBaseLog.i(TAG, "gotoPickUpPicDetailPage activity")

            // Without an activity no page opens. The order property is converted before it is
            // handed over.
            sceneParam?.activity?.run {
                SyncTripRealPicUtil.gotoImageDetailPage(this, sceneDataInfo,
                        convert2SyncTripOrderProperty(sceneParam?.onTripSceneBaseParam, mSyncTripOrderProperty))
            }
        }
    }

    /**
     * Hides one marker's info window in the current mode. Sync-trip mode handles all eight marker
     * types through the manager. Sliding mode handles only the car, start and end markers.
     */
    override fun hideInfoWindow(markerType: MarkerType) {
        PoiBaseLog.i(TAG, "${hashCode()} hideInfoWindow ( markerType: $markerType ， " +
                "mStartOnTripType: $mStartOnTripType )");
        when (this.mStartOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                syncTripManager?.run {
                    when (markerType) {
                        MarkerType.CAR_MARKER -> {
                            carMarker?.hideInfoWindow()
                        }
                        MarkerType.MINI_BUS_START_MARKER -> {
                            miniBusStartStationMarker?.hideInfoWindow()
                        }
                        MarkerType.MINI_BUS_END_MARKER -> {
                            miniBusEndMarker?.hideInfoWindow()
                        }
                        MarkerType.BETTER_START_MARKER -> {
                            // The better start point is the first element of the manager's
                            // better-start info.
                            betterStartInfo?.first?.hideInfoWindow()
                        }
                        MarkerType.START_MARKER -> {
                            startMarker?.hideInfoWindow()
                        }
                        MarkerType.END_MARKER -> {
                            endMarker?.hideInfoWindow()
                        }
                        MarkerType.PICKUP_MARKER -> {
                            pickupMarker?.hideInfoWindow()
                        }
                        MarkerType.DROP_OFF_MARKER -> {
                            dropOffMarker?.hideInfoWindow()
                        }
                    }
                }
            }
            StartOnTripType.CAR_SLIDING -> {
                when (markerType) {
                    MarkerType.CAR_MARKER -> {
                        // In sliding mode the car is entry 0 of renderResults, and only when that
                        // list has entries.
                        if (!CollectionUtil.isEmpty(renderResults)) {
                            renderResults?.get(0)?.markerWrapper?.hideInfoWindow()
                        }
                    }
                    MarkerType.START_MARKER -> {
                        startEndMarkers?.startIconMarker?.hideInfoWindow()
                    }
                    MarkerType.END_MARKER -> {
                        startEndMarkers?.endIconMarker?.hideInfoWindow()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun hideNewBetterDeparturePoint(reason: Int) {
        syncTripManager?.hideNewBetterDeparturePoint(reason)
    }

    /**
     * False when there is no manager; the same holds for isDriverYaw below.
     */
    override val isDriverNowJam: Boolean
        get() {
        return this.syncTripManager != null && this.syncTripManager?.isDriverNowJam == true
    }

    override val isDriverYaw: Boolean
        get() {
        return syncTripManager != null && this.syncTripManager?.isDriverYaw == true
    }

    override fun isWalkNavAvailable(): Boolean {
        val walkNavAvailable = WalkNavManager.getWalkNavPlanner().isWalkNavAvailable()
        PoiBaseLog.i("CarOnTripComponent ", this.hashCode().toString() + " isWalkNavAvailable return " + walkNavAvailable)

        return walkNavAvailable
    }

    /**
     * Tears down in a fixed order. Recommended points are removed while the manager still exists,
     * push listeners are removed before the helpers that consume pushes are destroyed, and each
     * field is nulled after its release. Global location style and font type are reset last.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " leave ()")
        setMapCenterZoomSwitch(false)

        // Runs through syncTripManager, so it must come before the manager is nulled below.
        removeAllRecPoint()

        //注销push
        mPushManager?.unRegisterListeners()
        mPushManager = null

        carSliding?.destroy()
        carSliding = null

        // The trip is stopped before onDestory, and the manager is then dropped, so later calls on
        // this component become no-ops.
        syncTripManager?.stopSyncTrip()
        syncTripManager?.onDestory()
        syncTripManager = null

        syncDepartureEntry?.release()
        syncDepartureEntry = null

        routeChooserEntry?.release()
        routeChooserEntry = null

        startEndMarkers?.destroy()
        startEndMarkers = null

        SyncTripRealPicUtil.destroyRealPicDialog()

        //还原定位点样式
        LocationHelper.getInstance().location.useNewLocationStyle(false)
        Constant.elderFontType = 0
    }

    /**
     * 通知定位控件
     *
     * @param status
     */
    fun notifyLocationStatus(source: String, status: LocationStatus) {
        PoiBaseLog.i(TAG, "notifyLocationStatus：" + "source=" + source + ",finalStatus=" + status)
        // Forwards only the status; the second argument is always null here.
        sceneParam?.onLocationStatusChange?.invoke(status, null)
    }

    override fun onCarHailingGuideShow(bizType: Int, orderId: String?, passengerId: String?) {
        PoiBaseLog.i(TAG, "${hashCode()} onCarHailingGuideShow ( bizType: $bizType " +
                ", orderId: $orderId , passengerId: $passengerId )")
        WalkNavManager.getWalkNavPlanner().onCarHailingGuideShow(bizType, orderId, passengerId)
    }

    override fun onCarHailingWalkNavShow(bizType: Int, orderId: String?, passengerId: String?) {
        PoiBaseLog.i(TAG, "${hashCode()} onCarHailingWalkNavShow ( bizType: $bizType " +
                ", orderId: $orderId , passengerId: $passengerId )")
        WalkNavManager.getWalkNavPlanner().onCarHailingWalkNavShow(bizType, orderId,
                passengerId)
    }

    /**
     * Only closes the traffic dialog; the scene info is used just for the log line.
     */
    override fun onClickPictureGuideMarker(sceneInfo: SceneDataInfo?) {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " onClickStartMarkerClick(" + sceneInfo + ")")
        syncTripManager?.closeTrafficDialog()
    }

    override fun onCloseCarHailingGuide(bizType: Int, orderId: String?, passengerId: String?) {
        PoiBaseLog.i(TAG, "${hashCode()} onCloseCarHailingGuide ( bizType: $bizType, " +
                "orderId: $orderId, passengerId: $passengerId )")
        WalkNavManager.getWalkNavPlanner().onCloseCarHailingGuide(bizType, orderId, passengerId)
    }

    /**
     * SYNC_TRIP marks the trip paused so startComponent resumes it before restarting. CAR_SLIDING
     * hides the car unless car display is explicitly off.
     */
    override fun onPause() {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " onPause () mStartOnTripType: " + mStartOnTripType)

        when (mStartOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiBaseLog.i(TAG, "${hashCode()} onPause ()" + " syncTrip onPause...")
                isSyncTripOnPaused = true
                syncTripManager?.onPause()
            }
            StartOnTripType.CAR_SLIDING -> {
                PoiBaseLog.i(TAG, "${hashCode()} onPause ()" + " carSliding onPause...")
                if (sceneParam?.carSlidingParam?.isDisplayCar == false) {
                    return
                }

                carSliding?.hide()
            }
        }
    }

    /**
     * Raw push bytes are dropped unless a sync trip runs. The departure entry takes them first
     * while it accepts data, and the manager gets them otherwise.
     */
    override fun onPushMsgReceived(data: ByteArray?) {
        if (syncTripManager?.isSyncTripRunning == true && data != null) {
            if (syncDepartureEntry != null && syncDepartureEntry!!.isAllowReciveData()) {
                syncDepartureEntry?.onPushMsgReceived(data)
            } else {
                syncTripManager?.onPushMsgReceived(data)
            }
        }
    }

    /**
     * SYNC_TRIP clears the paused flag and resumes the manager. CAR_SLIDING shows the car again at
     * the stored position unless display is explicitly off.
     */
    override fun onResume() {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " onResume () mStartOnTripType: " + mStartOnTripType)

        when (mStartOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiBaseLog.i(TAG, "${hashCode()} onResume ()" + " syncTrip onResume...")
                isSyncTripOnPaused = false
                syncTripManager?.onResume()
            }
            StartOnTripType.CAR_SLIDING -> {
                PoiBaseLog.i(TAG, this.hashCode().toString() + " onResume ()" + " carSliding onResume... mCarSlidingLatLng: " + carSlidingLatLng)
                if (sceneParam?.carSlidingParam?.isDisplayCar == false) {
                    return
                }

                carSliding?.show()
                carSliding?.updateLocation(carSlidingLatLng, renderCallback)
            }
        }
    }

    override fun onStatusChange(type: Int, subType: Int) {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " onStatusChange ( type: " + type +
                " , subType: " + subType + " )")
        WalkNavManager.getWalkNavPlanner().onStatusChange(type, subType)
    }

    override fun removeAllRecPoint() {
        syncTripManager?.removeAllRecPoint()
    }

    override fun removeRecPoint(poiInfo: RpcPoiBaseInfo) {
        syncTripManager?.removeRecPoint(poiInfo)
    }

    /**
     * The flag is set around doBestView so modifyBestView sees it set for this call only. It is
     * cleared as soon as doBestView returns.
     */
    override fun resetPosition(padding: Padding) {
        resettingPosition = true
        doBestView(padding)
        resettingPosition = false
    }

    fun scanQRModifyDeparture(param: ScanQRResultParam) {
        PoiBaseLog.i(TAG, "scanQRModifyDeparture() param== $param")
        // Nothing happens when the scan result has no target point or there is no departure entry.
        param.targetPoint?.also {
            syncDepartureEntry?.scanQRModifyDeparture(it)
        }

    }

    override fun setBusinessConfig(businessConfig: String?, configTraceId: String?) {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " setBusinessConfig " +
                "businessConfig: " + businessConfig +
                " configTraceId: " + configTraceId)
        syncTripManager?.setBusinessConfig(businessConfig, configTraceId)
    }

    override fun setEndMarkerIcon(syncMarkerOption: SyncMarkerOption?) {
        PoiBaseLog.i(TAG, "${hashCode()} setEndMarkerIcon ( syncMarkerOption: $syncMarkerOption ) ")
        syncTripManager?.setEndMarkerIcon(syncMarkerOption)
    }

    /**
     * Attaches a provider-built info window to one marker. In sync-trip mode the view is built
     * from the manager's left ETA and distance. In sliding mode it is built with 0, 0, and only
     * the car, start and end markers can take it.
     */
    override fun setInfoWindowViewProvider(infoWindowProvider: IInfoWindowProvider?, markerType: MarkerType) {
        PoiBaseLog.i(TAG, "${hashCode()} setInfoWindowViewProvider ( setInfoWindowViewProvider" +
                ": $infoWindowProvider , markerType: $markerType ， mStartOnTripType: $mStartOnTripType )")

        var infoWindowView: View? = null
        when (this.mStartOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                syncTripManager?.run {
                    infoWindowView = infoWindowProvider?.onProvideInfoWindowView(leftEta,
                            leftDistance)
                    val marker: Marker? = when (markerType) {
                        MarkerType.CAR_MARKER -> {
                            carMarker
                        }
                        MarkerType.MINI_BUS_START_MARKER -> {
                            miniBusStartStationMarker
                        }
                        MarkerType.MINI_BUS_END_MARKER -> {
                            miniBusEndMarker
                        }
                        MarkerType.BETTER_START_MARKER -> {
                            // The better start marker is used only when it is fully opaque and
                            // visible. Otherwise no window is attached.
                            betterStartInfo?.first?.run {
                                if (alpha == 1f && isVisible) this else null
                            }
                        }
                        MarkerType.START_MARKER -> {
                            startMarker
                        }
                        MarkerType.END_MARKER -> {
                            endMarker
                        }
                        MarkerType.PICKUP_MARKER -> {
                            pickupMarker
                        }
                        MarkerType.DROP_OFF_MARKER -> {
                            dropOffMarker
                        }
                    }

                    // 带图标的气泡类型改为无图标类型
                    marker?.run {
                        // Type 1 is changed to 2 before the window is set, following the comment
                        // above.
                        if (infoWindowType == 1) {
                            infoWindowType = 2
                        }
                    }

                    if (marker != null) {
                        // setInfoWindow is the imported extension; it receives the map, the built
                        // view and the provider.
                        marker.setInfoWindow(this@OnTripCarComponent.mapView?.map, infoWindowView, infoWindowProvider)
                    }
                }
            }
            StartOnTripType.CAR_SLIDING -> {
                infoWindowView = infoWindowProvider?.onProvideInfoWindowView(0, 0)
                val marker: Marker? = when (markerType) {
                    MarkerType.CAR_MARKER -> {
                        // The car is entry 0 of renderResults; with no results there is no marker.
                        if (!CollectionUtil.isEmpty(renderResults)) renderResults?.get(0)?.markerWrapper else null
                    }
                    MarkerType.MINI_BUS_START_MARKER -> {
                        null
                    }
                    MarkerType.MINI_BUS_END_MARKER -> {
                        null
                    }
                    MarkerType.BETTER_START_MARKER -> {
                        null
                    }
                    MarkerType.START_MARKER -> {
                        startEndMarkers?.startIconMarker
                    }
                    MarkerType.END_MARKER -> {
                        startEndMarkers?.endIconMarker
                    }
                    MarkerType.PICKUP_MARKER -> {
                        null
                    }
                    MarkerType.DROP_OFF_MARKER -> {
                        null
                    }
                }

                // Same type rewrite as in sync-trip mode before the window is attached.
                marker?.run {
                    if (infoWindowType == 1) {
                        infoWindowType = 2
                    }
                }
                if (marker != null) {
                    marker.setInfoWindow(mapView?.map, infoWindowView, infoWindowProvider)
                }
            }
        }
    }

    override fun setMapViewDisplayHeight(mapViewHeight: Int, xpanelMinHeight: Int, currentXpanelHeight: Int) {
        PoiBaseLog.i(TAG, "${hashCode()} setMapViewDisplayHeight ( mapViewHeight: $mapViewHeight" +
                " , xpanelMinHeight: $xpanelMinHeight , currentXpanelHeight: $currentXpanelHeight")

        // Heights are forwarded to the manager unchanged.
        syncTripManager?.setMapViewDisplayHeight(mapViewHeight, xpanelMinHeight, currentXpanelHeight);
    }

    /**
     * Only the drop-off name marker in SYNC_TRIP mode takes a description; every other case does
     * nothing.
     */
    override fun setNameMarkerDesc(markerType: MarkerType, addressDesc: String) {
        when (mStartOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                when (markerType) {
                    MarkerType.DROP_OFF_MARKER -> {
                        syncTripManager?.run {
                            dropOffNameMarker?.setAddressDesc(addressDesc)
                        }
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun setRectPositionParam(rectPositionParam: RectPositionParam?) {
        this.syncTripManager?.setRectPositionParam(rectPositionParam)
    }

    override fun setShowChangeStartPoiButton(isShow: Boolean, isClickable: Boolean) {
        SyncTripRealPicUtil.setShowChangeStartPoiButton(isShow, isClickable)
    }

    fun setSyncTripMapChangeCallback(syncTripMapChangeCallback: ISyncTripMapChangeCallback) {
        syncTripManager?.setSyncTripMapChangeCallback(syncTripMapChangeCallback)
    }

    /**
     * Stores a new order property and applies it. Location style and start run every time. The
     * manager update, walk-nav status and location SDK settings run only while the sync trip is
     * running.
     */
    override fun setSyncTripOrderProperty(syncTripProperty: SyncTripProperty?) {
        // A new start/end marker model replaces the scene's model, and the route-chooser params
        // are rebuilt from it.
        if (syncTripProperty?.startEndMarkerModel != null) {
            sceneParam?.startEndMarkerModel = syncTripProperty?.startEndMarkerModel
            sceneParam?.run {
                this@OnTripCarComponent.mChooseRouteParams = convert2ChooseRouteParams()
            }
        }

        // Stored before any check, so a property that arrives while the trip is stopped is applied
        // by the next startComponent.
        mSyncTripOrderProperty = syncTripProperty

        //更新上下乘车点syncTripProperty
        if (syncDepartureEntry != null) {
            // The departure entry is updated whether or not the trip is running.
            syncDepartureEntry?.setSyncTripOrderProperty(convert2SyncTripOrderProperty(sceneParam?.onTripSceneBaseParam, mSyncTripOrderProperty))
        }

        //如果到达等待阶段，使用新版定位点样式
        LocationHelper.getInstance().location.useNewLocationStyle(syncTripProperty?.orderStage == 3
                && MapFlowApolloUtils.useNewStyleForPickupLocation())
        this.mapView?.map?.setMyLocationEnabled(false)
        LocationHelper.getInstance().location.setLocationMarkerVisible(syncTripProperty?.orderStage != 4)

        if (syncTripProperty?.orderStage != 4 && this.mapView != null && !LocationHelper.getInstance().location.isStarted) {
            //定位未启动时启动定位
            if (mapView?.context != null) {
                LocationHelper.getInstance().location.start(mapView!!.context)
            }
        }

        // When the trip is not running the rest is skipped and only a log line is written.
        if (this.syncTripManager?.isSyncTripRunning == true) {
            PoiBaseLog.i("CarOnTripComponent ", "${hashCode()} setSyncTripOrderProperty ( syncTripProperty: $syncTripProperty )")
            // Passed to the manager only when the conversion gives a result.
            convert2SyncTripOrderProperty(sceneParam?.onTripSceneBaseParam, syncTripProperty)?.let { this.syncTripManager?.setSyncTripOrderProperty(it) }

            // At stage 3 the walk-nav planner gets a driver-status object built the same way as in
            // fillOrderStatusParams. At any other stage it gets null, and recommended points are
            // cleared.
            if (mSyncTripOrderProperty?.orderStage == 3) {
                val walkNavPlanner = WalkNavManager.getWalkNavPlanner()
                val param = OrderStatusParams()
                mSyncTripOrderProperty?.run {
                    param.isArrived = isDriverArrived
                }

                sceneParam?.onTripSceneBaseParam?.carGetter?.run {
                    param.mCarBrand = getCarModel()
                    param.mCarColor = getCarColor()
                    param.mCarNum = getLicensePlateNum()
                }

                sceneParam?.onTripSceneBaseParam?.walkNavGetter?.run {
                    param.arrivingMsg = getArrivingMsg()
                    param.arrivedMsg = getArrivedMsg()
                    param.isCarNumSameSize = getIsCarNumSameSize()
                    param.arrivedTipMsg = getArrivedTipMsg()
                    param.arrivedAndContactTipMsg = getArrivedAndContactTipMsg()
                    param.beginChargeTipMsg = getBeginChargeTipMsg()
                }
                walkNavPlanner.onDriverStatusChange(param)
            } else {
                WalkNavManager.getWalkNavPlanner().onDriverStatusChange(null)
                removeAllRecPoint()
            }

            // Stage 4 turns the location SDK's net union off and every other stage turns it on.
            // Both branches set the product id from the biz getter, which becomes the text "null"
            // when missing, and both need a map view with a context.
            if (mSyncTripOrderProperty != null && mSyncTripOrderProperty?.orderStage == 4) {
                if (this.mapView != null && this.mapView?.context != null) {
                    PoiBaseLog.i("CarOnTripComponent ", "NetUnion: false")
                    DIDILocationManager.getInstance(this.mapView!!.context).setBusinessNetUnion(false)
                    PoiBaseLog.i("CarOnTripComponent ", "NetUnion: productId: ${sceneParam?.onTripSceneBaseParam?.bizGetter?.bizId}")
                    DIDILocationManager.getInstance(this.mapView!!.context).setProductId("" + sceneParam?.onTripSceneBaseParam?.bizGetter?.bizId)
                }
            } else {
                if (this.mapView != null && this.mapView?.context != null) {
                    PoiBaseLog.i("CarOnTripComponent ", "NetUnion: true")
                    DIDILocationManager.getInstance(this.mapView!!.context).setBusinessNetUnion(true)
                    PoiBaseLog.i("CarOnTripComponent ", "NetUnion: productId: ${sceneParam?.onTripSceneBaseParam?.bizGetter?.bizId}")
                    DIDILocationManager.getInstance(this.mapView!!.context).setProductId("" + sceneParam?.onTripSceneBaseParam?.bizGetter?.bizId)
                }
            }
        } else {
            PoiBaseLog.i(TAG, "${hashCode()} setSyncTripOrderProperty () isSyncTripRunning is false...")
        }
    }

    /**
     * Structured push messages follow the same routing as raw bytes in onPushMsgReceived.
     */
    override fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?) {
        // 上下车点组件可接收数据时交给它处理，否则交给SyncTrip
        if (this.syncTripManager?.isSyncTripRunning == true && pushMessage != null) {
            if (this.syncDepartureEntry != null && syncDepartureEntry!!.isAllowReciveData()) {
                syncDepartureEntry?.onPushMsgReceived(pushMessage)
            } else {
                syncTripManager?.onPushMsgReceived(pushMessage)
            }
        }
    }

    /**
     * Replaces the stage callback set in enter; it does nothing without a manager.
     */
    override fun setSyncTripStageChangeCallback(syncTripStageChangeCallback: ISyncTripStageChangeCallback) {
        PoiBaseLog.i(TAG, "${hashCode()} setSyncTripStageChangeCallback ( ) ")
        syncTripManager?.setSyncTripStageChangeCallback(syncTripStageChangeCallback)

    }

    override fun setWalkLineOption(walkLineOption: WalkLineOption?) {
        syncTripManager?.setWalkLineOption(walkLineOption)
    }

    override fun showChooseRoutePage(orderStageInfo: OrderStageInfo?) {
        PoiBaseLog.i(TAG, "${hashCode()} showChooseRoutePage ( orderStageInfo: $orderStageInfo " +
                ", mChooseRouteParam: $mChooseRouteParams )")

        // The stage is stored on the shared params before the page opens, so later entrance-info
        // calls see it too.
        mChooseRouteParams?.setOrderStageInfo(orderStageInfo)
        this.routeChooserEntry?.showChooseRoutePage(orderStageInfo, mChooseRouteParams)
    }

    override fun showNewBetterDeparturePoint() {
        syncTripManager?.showNewBetterDeparturePoint()
    }

    /**
     * Recommended points are shown only while the sync trip runs; otherwise the call is dropped.
     */
    override fun showRecPoint(view: View, icon: Bitmap, poiInfo: RpcPoiBaseInfo, type: BetterPointType) {
        if (syncTripManager?.isSyncTripRunning == true) {
            syncTripManager?.showRecPoint(view, icon, poiInfo, type)
        }
    }

    /**
     * Adds nothing beyond the interface's default implementation.
     */
    override fun startDepartureModifyActivity(fragment: Fragment?, i: Int) {
        super.startDepartureModifyActivity(fragment, i)
    }

    override fun startOrderAnimation(animTime: Int) {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " startOrderAnimation ( animTime: " +
                animTime + " ) ")
        syncTripManager?.startOrderAnimation(animTime)
    }

    /**
     * The activity variant turns on the local broadcast, adds the order id when it is non-empty,
     * and opens the selector. Nothing happens without an activity.
     */
    override fun startPoiSelector(activity: Activity?,
                                  param: PoiSelectParam<*, *>?,
                                  requestCode: Int
    ) {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " startPoiSelector ( activity: " +
                activity + " , param: " + param + " , requestCode: " + requestCode + " )")

        if (activity != null) {
            param?.isSendLocalBroadcast = true
            val orderId = resolveOrderId()
            if (!TextUtils.isEmpty(orderId) && param != null) {
                param.orderId = orderId
            }

            DidiAddressApi.selectPoiSelect(activity, param, requestCode)
        }
    }

    /**
     * Order status is filled in first, under the conditions in fillOrderStatusParams. AR
     * navigation starts only when both an activity and a check option exist.
     */
    override fun startWalkARNav(option: ARCoreCheckerAndGenerator.CheckOption?, params: WalkNavParams) {
        PoiBaseLog.i(TAG, "${hashCode()} startWalkARNav ( option: $option , params: $params )")
        fillOrderStatusParams(params)

        if (sceneParam?.activity != null && option != null) {
            WalkNavManager.getWalkNavPlanner().startWalkARNav(sceneParam!!.activity!!, option,
                    params)
        }
    }

    /**
     * Order status is filled in first. Navigation starts with the application context and needs a
     * scene activity.
     */
    override fun startWalkNav(params: WalkNavParams) {
        PoiBaseLog.i(TAG, "${hashCode()} startWalkNav ( params: $params )")
        fillOrderStatusParams(params)
        if (sceneParam?.activity != null) {
            WalkNavManager.startWalkNav(sceneParam?.activity!!.applicationContext,
                    params)
        }
    }

    /**
     * The fragment variant sets the broadcast flag and order id the same way before opening the
     * waypoint page.
     */
    override fun startWaypointsV6(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean) {
        PoiBaseLog.i(TAG, "${hashCode()} startWaypointsV6 ( fragment: $fragment , param: $param " +
                ", requestCode: $requestCode , isClearTop: $isClearTop)")

        if (fragment != null) {
            param?.isSendLocalBroadcast = true
            val orderId = resolveOrderId()
            if (!TextUtils.isEmpty(orderId) && param != null) {
                param.orderId = orderId
            }

            DidiAddressApi.selectWayPoint(fragment, param, requestCode, isClearTop)
        }
    }

    override fun updateCarSlidingIcon(bitmapDescriptor: BitmapDescriptor?) {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " updateCarSlidingIcon ( bitmapDescriptor: " + bitmapDescriptor + " )")
        // The icon is stored as well, so a later show in sliding mode applies it again.
        this.carSlidingIcon = bitmapDescriptor
        carSliding?.updateCarSlidingIcon(bitmapDescriptor)
    }

    /**
     * Applies new sliding settings only in CAR_SLIDING mode; in other modes the call is ignored.
     * The marker model is set before refreshStartEndMarkers so the rebuilt markers use it.
     */
    override fun updateCarSlidingParam(carSlidingParam: CarSlidingParam?, startEndMarkerModel: StartEndMarkerModel?) {
        if (mStartOnTripType == StartOnTripType.CAR_SLIDING) {
            sceneParam?.startEndMarkerModel = startEndMarkerModel
            refreshStartEndMarkers()

            sceneParam?.carSlidingParam = carSlidingParam
            carSlidingLatLng = sceneParam?.carSlidingParam?.latLng
            carSlidingIcon = sceneParam?.carSlidingParam?.bitmap?.carBitmap

            // With display explicitly off, the car is destroyed and the new param's callback
            // recomputes the view. Otherwise the car is shown with the new icon and position.
            if (carSlidingParam?.isDisplayCar == false) {
                carSliding?.destroy()
                carSlidingParam?.carPushCallback?.doBestView()
            } else {
                carSliding?.show()
                carSliding?.updateCarSlidingIcon(carSlidingIcon)
                carSliding?.updateLocation(carSlidingLatLng, renderCallback)
            }
        }
    }

    /**
     * A repeat of the current type returns early, so startComponent runs only on an actual change.
     */
    override fun updateStartOnTripType(startOnTripType: StartOnTripType) {
        PoiBaseLog.i(TAG, this.hashCode().toString() + " updateStartOnTripType (startOnTripType: " + startOnTripType + " )")
        if (mStartOnTripType == startOnTripType) {
            return
        }
        this.mStartOnTripType = startOnTripType
        startComponent(startOnTripType)
    }

    override fun startDepartureModifyActivity(fragment: Fragment?, requestCode: Int, pickupPriceConfirmDialogCallback: IPickupPriceConfirmDialogCallback?) {
        PoiBaseLog.i(TAG, "${hashCode()} startDepartureModifyActivity ( fragment: $fragment , requestCode: $requestCode )")
        // Handled entirely by the departure entry; nothing happens without one.
        this.syncDepartureEntry?.startDepartureModifyActivity(fragment, requestCode, pickupPriceConfirmDialogCallback)
    }

    /**
     * The fragment variant sets the broadcast flag but not the order id.
     */
    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        PoiBaseLog.i(TAG, "${hashCode()} startPoiSelector ( fragment: $fragment , " +
                "param: $param , requestCode: $requestCode )")

        if (fragment != null) {
            param?.isSendLocalBroadcast = true
            DidiAddressApi.selectPoiSelect(fragment, param, requestCode)
        }
    }

    /**
     * Sets the broadcast flag and order id as the other variants do. It then calls
     * selectWayPointsV6 on a factory-made address API, skipped when the factory returns null,
     * followed by the static selectWayPoint.
     */
    @Throws(AddressException::class)
    override fun startWaypointsV6(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean) {
        PoiBaseLog.i(TAG, "${hashCode()} startWaypointsV6 ( activity: $activity , " +
                "param: $param ," + " requestCode: $requestCode , isClearTop: $isClearTop)")

        if (activity != null) {
            param?.isSendLocalBroadcast = true
            val orderId = resolveOrderId()
            if (!TextUtils.isEmpty(orderId) && param != null) {
                param.orderId = orderId

            }

            val didiAddressApi = DidiAddressApiFactory.createDidiAddress(
                    activity)
            didiAddressApi?.selectWayPointsV6(activity, param, requestCode, isClearTop)
            DidiAddressApi.selectWayPoint(activity, param, requestCode, isClearTop)
        }
    }

    /**
     * Gives an empty string when any link in the chain to the order id is null, so callers skip
     * setting it.
     */
    private fun resolveOrderId() = (sceneParam
            ?.onTripSceneBaseParam
            ?.orderGetter
            ?.getOrderId()
            ?: "")

    /**
     * TAG ends with a space that shows up in every log line. DEFAULT_SLIDING_INTERVAL replaces any
     * configured interval of 1000 or less.
     */
    companion object {
        const val TAG = "CarOnTripComponent "
        const val DEFAULT_SLIDING_INTERVAL = 5000
    }
}
