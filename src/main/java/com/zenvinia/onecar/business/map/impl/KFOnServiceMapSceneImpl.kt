/*
 * Connects the ride-in-progress map flow to the current order and to the host screen.
 * switch2OnTripScene stores the host callbacks, hands the presenter lazy getters for the scene and
 * loading parameters, and keeps the returned car controller. It then routes driver-location and
 * new-route push payloads into that controller. Three anonymous listeners forward route, departure
 * and stage events from the map layer back to the stored host callbacks. Most other public methods
 * delegate to the controller and do nothing until switch2OnTripScene has produced one;
 * buildSyncTripProperty derives the order-dependent trip state and caches it for later partial
 * updates.
 */
package com.zenvinia.onecar.business.map.impl

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor
import com.didi.map.flow.scene.ontrip.param.CarSlidingParam
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.ontrip.IOnTripSceneCarController
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.param.IOnTripLoadingParamGetter
import com.didi.map.flow.scene.ontrip.param.IOnTripSceneParamGetter
import com.didi.map.flow.scene.ontrip.param.OnTripBusinessType
import com.didi.map.flow.scene.ontrip.param.OnTripLoadingParam
import com.didi.map.flow.scene.ontrip.param.OnTripParam
import com.didi.map.flow.scene.ontrip.param.OnTripSceneBaseParam
import com.didi.map.flow.scene.ontrip.param.OnTripSceneParam
import com.didi.map.flow.scene.ontrip.param.SyncTripParam
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.flow.scene.ontrip.provider.ISyncTripPushProvider
import com.didi.map.sdk.proto.passenger.AdvantageType
import com.didi.map.sdk.proto.passenger.RouteDetail
import com.didi.map.sdk.sharetrack.callback.ISyncActionCallback
import com.didi.map.synctrip.departure.callBack.IPickupPriceConfirmDialogCallback
import com.didi.map.synctrip.sdk.rectposition.RectPositionParam
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener
import com.didi.map.synctrip.sdk.routedata.IRouteSelectAnimationListener
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripStageChangeCallback
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didi.map.synctrip.sdk.syncv2.base.callBack.CloseType
import com.didi.map.synctrip.sdk.syncv2.base.callBack.IRealPicCallback
import com.didi.map.synctrip.sdk.view.IReConfirmPriceCallback
import com.didi.map.synctrip.sdk.view.IRouteSelectView
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.SystemUtil
import com.didi.support.device.DeviceUtils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.map.KFBaseMapScene
import com.zenvinia.onecar.business.map.KFMapUtils
import com.zenvinia.onecar.business.map.MapCarInfoGetterImpl
import com.zenvinia.onecar.business.map.MapOrderInfoGetterImpl
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene.IKFOnServiceMapDepartureCallback
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene.IKFSyncTripInfoChangeCallback
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene.IKFSyncTripStageChangeCallback
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.sctx.model.MapResourceInfo
import com.zenvinia.onecar.lorretro.component.stopover.KFWayPointHelper
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFStopoverModel
import com.zenvinia.onecar.utils.ImageFetcherUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.push.tencent.TPushHelper
import com.zenvinia.sdk.sidebar.hummer.utils.LogicUtil
import com.zenvinia.travel.psnger.common.push.PushManager
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.commonbiz.util.MapClientDataGetterImpl
import com.lorretro.commonbiz.util.MapLineGetterImpl
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.scene.SceneDataInfo

/**
 * Holds the map scene for the in-service stage of the current order. It is created with the host
 * context and an optional fragment; the fragment is only passed on when launching the POI,
 * way-point and departure-modify pages.
 */
class KFOnServiceMapSceneImpl(val context: Context, val fragment: Fragment?) : KFBaseMapScene(),
    IKFOnServiceMapScene {

    /**
     * Set only by switch2OnTripScene, from the presenter's return value. It stays null before that
     * call, or when mapFlowPresenter is null, so every delegating method below silently does
     * nothing in that state.
     */
    private var sceneCarController: IOnTripSceneCarController? = null

    /**
     * The three host callbacks are assigned together at the start of switch2OnTripScene. Before
     * that, the forwarding listeners drop their events and fall back to their default return
     * values.
     */
    private var syncTripInfoChangeCallback: IKFSyncTripInfoChangeCallback? = null

    private var departureCallback: IKFOnServiceMapDepartureCallback? = null

    private var stageChangeCallback: IKFSyncTripStageChangeCallback? = null

    /**
     * Last property built by buildSyncTripProperty. updateSyncTripProperty4LastOrderIdAndRouteInfo
     * edits this same object in place instead of rebuilding it.
     */
    private var syncTripProperty: SyncTripProperty? = null

    /**
     * Filled asynchronously by the bitmap load in init. Until the load succeeds it is null, and
     * createOnTripSceneParam uses the bundled driver drawable instead.
     */
    private var carDescriptor: BitmapDescriptor? = null

    private var carImageUrl: String? = null


    /**
     * Lets the sync-trip layer send its payloads through PushManager and ask TPushHelper whether
     * the push channel is connected.
     */
    private val syncTripPushProvider: ISyncTripPushProvider = object : ISyncTripPushProvider {

        override fun doPush(context: Context?, data: ByteArray?) {
            PushManager.sendDriverLocationPayload(context, data)
        }

        override fun isPushConnected(): Boolean {
            return TPushHelper.isConnected3()
        }

    }

    private val routeInfoChangeListener: IRouteInfoChangedListener = object : IRouteInfoChangedListener {

        // Only the current pass index picks the way-point icon; countPass is ignored.
        override fun getPassPointResId(currentPass: Int, countPass: Int): Int {
            return KFWayPointHelper.getWayPointResId(currentPass)
        }

        // Runs on each route refresh and fans the controller's latest values out to the two host
        // callbacks: remaining ETA and distance, then the jam and deviation flags, then the
        // departure texts.
        override fun onRouteInfoChanged() {
            if (sceneCarController == null) {
                LogUtil.logDebugRemote("ServiceMapSceneImpl onRouteInfoChanged() controller null")
                return
            }
            syncTripInfoChangeCallback?.onRouteInfoChange(
                sceneCarController?.leftEta,
                sceneCarController?.leftDistance
            )
            // The host receives these flags as ints, so true maps to 1. A null from the controller
            // maps to 0 because of the == true comparison.
            val isJam: Int = if (sceneCarController?.isDriverNowJam == true) 1 else 0
            val isDeviation: Int = if (sceneCarController?.isDriverYaw == true) 1 else 0
            syncTripInfoChangeCallback?.onCrowdDeviationChanged(
                isJam, isDeviation
            )
            // All three departure strings are read at call time and passed through as they are,
            // nulls included.
            val departureInfo: String? = sceneCarController?.wycAttachInfo
            val bubble: String? = sceneCarController?.departureBubbleJson
            val subBubbleInfo: String? = sceneCarController?.subBubbleInfo
            departureCallback?.onDepartureInfoChange(
                departureInfo,
                bubble, subBubbleInfo
            )
        }

        // Route request results are forwarded unchanged; nothing is retried here.
        override fun onRouteRequestFailed(errCode: Int, msg: String?) {
            syncTripInfoChangeCallback?.onRouteRequestFailedChange(errCode, msg)
        }

        override fun onRouteRequestSuccess(routeIdList: List<Long>?) {
            syncTripInfoChangeCallback?.onRouteRequestSuccessChange(routeIdList)
        }

    }

    /**
     * Starts fetching the driver's car image as soon as the scene object exists, so the icon may
     * be ready by the time the presenter asks for scene parameters. When the order has no image
     * URL, nothing is loaded.
     */
    init {
        // 预先加载地图上的车辆图标
        val mapCarImage = CarOrderHelper.getCurrentOrder()?.carDriver?.mapCarImage
        if (mapCarImage != null) {
            if (carDescriptor != null && mapCarImage == carImageUrl) {
                LogUtil.logDebugRemote("ServiceMapSceneImpl url equal")
            } else {
                // Clearing first means that a descriptor for a different URL is never used while
                // the new image is still loading.
                carDescriptor = null
                ImageFetcherUtil.getInstance().loadBitmap(context, mapCarImage) { bitmap ->
                    if (bitmap != null) {
                        carDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                        carImageUrl = mapCarImage
                    }
                }
            }
        }
    }

    /**
     * Builds the full parameter object for the in-trip scene: session and device identity, getters
     * for order, car, map and client data, the start/end markers with way points, the real-picture
     * hooks and the sync-trip settings. It is called lazily through the getter set in
     * switch2OnTripScene, so it reads the order and carDescriptor as they are when the presenter
     * asks.
     */
    private fun createOnTripSceneParam(syncActionCallback: ISyncActionCallback): OnTripSceneParam {
        val onTripSceneParam = OnTripSceneParam()
        // A non-Activity context gives a null activity here rather than an exception.
        onTripSceneParam.activity = context as? Activity
        onTripSceneParam.map = BusinessContextManager.getInstance().curBusinessContext?.map
        val onTripSceneBaseParam = OnTripSceneBaseParam()
        onTripSceneBaseParam.userId = CoreLoginFacade.getUid()
        onTripSceneBaseParam.phoneNum = CoreLoginFacade.getPhone()
        onTripSceneBaseParam.token = CoreLoginFacade.getToken()
        onTripSceneBaseParam.imei = DeviceUtils.getDeviceId()
        onTripSceneBaseParam.appVersion = SystemUtil.getVersionName()
        // The product id comes from the current order and is null when there is no order.
        onTripSceneBaseParam.bizGetter = MapBizIdGetterDefImpl(
                430,
                mapBizType = CarOrderHelper.getCurrentOrder()?.productid
            )
        onTripSceneBaseParam.orderGetter = MapOrderInfoGetterImpl()
        onTripSceneBaseParam.carGetter = MapCarInfoGetterImpl()
        onTripSceneBaseParam.mapGetter = MapLineGetterImpl()
        onTripSceneBaseParam.clientDataGetter = MapClientDataGetterImpl()
        onTripSceneBaseParam.walkNavGetter = null
        onTripSceneParam.onTripSceneBaseParam = onTripSceneBaseParam
        // The driver's car slides with the ride's car icon, as on the home map.
        onTripSceneParam.carSlidingParam = CarSlidingParam().apply {
            // Both accessors resolve to the same bundled drawable. b() simply calls a(), so each
            // call creates a new descriptor.
            bitmap = object : ICarBitmapDescriptor {
                override fun a(): BitmapDescriptor = BitmapDescriptorFactory.fromResource(context, R.drawable.oc_map_fastcar_driver)
                override fun b(): BitmapDescriptor = a()
            }
        }
        onTripSceneParam.iSyncActionCallback = syncActionCallback
        // The start/end marker model is rebuilt from the order on every call, with the way points
        // converted and attached to it. buildSyncTripProperty repeats the same step for its own
        // copy.
        val wayPointList: ArrayList<KFStopoverModel>? = CarOrderHelper.getCurrentOrder()?.wayPointModels
                val tempPair = KFMapUtils.getStartEndMarkerModelForOrder()
        tempPair.wayPointDataPairList = DataConverter.convert(wayPointList, false, false)
        onTripSceneParam.startEndMarkerModel = tempPair
        // Of these hooks, only onPickUpGuidePicData reaches the host, through departureCallback.
        // The container is a new, detached FrameLayout on every call, and the rect is empty.
        onTripSceneParam.realPicCallback = object : IRealPicCallback {
            override fun onCloseRealPicDialog(type: CloseType) {

            }

            override fun getRealPicDialogContainer(): FrameLayout {
                return FrameLayout(context)
            }

            override fun getRealPicInfoPositionRect(): Rect {
                return Rect()
            }

            override fun onOpenRealPicDialog() {
            }

            override fun onPickUpGuidePicData(sceneInfo: SceneDataInfo) {
                departureCallback?.onPicDataChange(sceneInfo)
            }

        }
        val syncTripParam = SyncTripParam()
        // Also refreshes the cached syncTripProperty field as a side effect.
        syncTripParam.syncTripProperty = buildSyncTripProperty()
        // Uses the image preloaded in init when it has arrived, and the bundled driver drawable
        // otherwise.
        syncTripParam.carDescriptor = carDescriptor ?: BitmapDescriptorFactory.fromResource(
                context,
                R.drawable.oc_map_fastcar_driver
            )
        syncTripParam.syncTripPushProvider = syncTripPushProvider
        syncTripParam.routeInfoChangeListener = routeInfoChangeListener
        syncTripParam.isForceIntoMultiSync = true
        syncTripParam.isUseCollisionInfoWindow = true
        // Fixed JSON flags passed to the sync-trip layer, which enable the walk-time bubble, the
        // more-routes entrance and the walk-to-end display.
        syncTripParam.businessConfig = "{ \"show_walk_time_bubble\": true, \"hide_more_route_entrance\": false, \"show_walk_car_to_end\": true}"
        // Each query forwards to the host stage callback and supplies its own default when that
        // callback is absent. The defaults are: animation duration 0, reconfirm-price card true,
        // advantage-route loop false, recommend card false and route switch panel true. Scale
        // animation is reported as supported without asking the host.
        syncTripParam.syncTripStageChangeCallback = object : ISyncTripStageChangeCallback {
            override fun getRouteSelectViewAnimationDuration(): Long {
                return stageChangeCallback?.getRouteSelectViewAnimationDuration() ?: 0L
            }

            override fun onGetSelectRouteView(routeSelectView: IRouteSelectView?) {
                stageChangeCallback?.onGetSelectRouteView(routeSelectView)
            }

            override fun isSupportReConfirmPriceCard(): Boolean {
                return stageChangeCallback?.isSupportReConfirmPriceCard() ?: true
            }

            override fun isNeedLoopAdvantageRoute(): Boolean {
                return stageChangeCallback?.isNeedLoopAdvantageRoute() ?: false
            }

            override fun onSelectRouteAnimationScaled(
                isExpanded: Boolean,
                routeSelectAnimationListener: IRouteSelectAnimationListener?
            ) {
                stageChangeCallback?.onSelectRouteAnimationScaled(isExpanded, routeSelectAnimationListener)
            }

            override fun onSelectRouteAnimationChanged(isExpanded: Boolean, fromHeight: Int, toHeight: Int) {
                stageChangeCallback?.onSelectRouteAnimationChanged(isExpanded, fromHeight, toHeight)
            }

            override fun hideReConfirmPriceCard() {
                stageChangeCallback?.hideReConfirmPriceCard()
            }

            override fun showReConfirmPriceCard(
                curRouteId: Long,
                reConfirmPriceCallback: IReConfirmPriceCallback?
            ) {

            }

            // Only this overload, the one that carries the route detail list, reaches the host.
            override fun showReConfirmPriceCard(
                curRouteId: Long,
                routeDetailList: MutableList<RouteDetail>?,
                reConfirmPriceCallback: IReConfirmPriceCallback?
            ) {
                stageChangeCallback?.showReConfirmPriceCard(curRouteId, routeDetailList, reConfirmPriceCallback)
            }

            override fun isSupportRecommendCard(): Boolean {
                return stageChangeCallback?.isSupportRecommendCard() ?: false
            }


            override fun onSyncTripGetAdvantageType(advantageType: AdvantageType?) {
                advantageType?.value
                stageChangeCallback?.onSyncTripGetAdvantageType(advantageType)
            }

            override fun isSupportScaleAnimation(): Boolean {
                return true
            }

            override fun isSupportRouteSwitchPanel(): Boolean {
                return stageChangeCallback?.isSupportRouteSwitchPanel() ?: true
            }

            override fun onSyncTripStageChanged() {
                stageChangeCallback?.onSyncTripStageChanged()
            }

            override fun notifyCurrentOneRouteStage() {
                stageChangeCallback?.notifyCurrentOneRouteStage()
            }

        }
        onTripSceneParam.syncTripParam = syncTripParam
        return onTripSceneParam
    }

    /**
     * Derives the sync-trip state from the current order. The subStatus is taken from orderState
     * first, falling back to the order's own substatus. The start, get-on, destination and way
     * points are converted as well. The result is stored in the field before it is returned.
     */
    private fun buildSyncTripProperty(): SyncTripProperty {
        val order = CarOrderHelper.getCurrentOrder()
        val subStatus: Int? = order?.orderState?.subStatus ?: order?.substatus
        val syncTripProperty = SyncTripProperty()
        // For example, a subStatus of 4006 gives stage 4, while a null subStatus or any other
        // value, such as 4003, gives stage 3.
        val orderStage =
            if (subStatus != null && subStatus == 4006) 4 else 3
        syncTripProperty.orderStage = orderStage
        // A null subStatus compares unequal to every literal, so with no order this is false. A
        // subStatus of 4004 gives true.
        val driverArrived =
            subStatus == 4003 || subStatus == 4004 || subStatus == 4005
        syncTripProperty.isDriverArrived = driverArrived
        syncTripProperty.lastOrderId = order?.lastOrderId
        // The start point and the get-on point are both taken from the order's start address.
        syncTripProperty.orderStartPoint = KFMapUtils.mapAddressConvertToSyncPoint(order?.startAddress)
        syncTripProperty.orderGetOnPoint = KFMapUtils.mapAddressConvertToSyncPoint(order?.startAddress)
        syncTripProperty.orderDestPoint = KFMapUtils.mapAddressConvertToSyncPoint(order?.endAddress)
        // A missing order or a missing third-party flag counts as false.
        syncTripProperty.isNetCarPlatformSyncTrip = order?.isThirdParty ?: false

        // 添加途径点信息
        val wayPointList: ArrayList<KFStopoverModel>? = CarOrderHelper.getCurrentOrder()?.wayPointModels
        val tempPair = KFMapUtils.getStartEndMarkerModelForOrder()
        tempPair.wayPointDataPairList = DataConverter.convert(wayPointList, false, false)
        syncTripProperty.startEndMarkerModel = tempPair
        // Converts the way points with the flag false. The partial update in
        // updateSyncTripProperty4LastOrderIdAndRouteInfo passes true for the same conversion.
        syncTripProperty.orderApproachPoints = DataConverter.convertToOdPoint(wayPointList, false)

        this.syncTripProperty = syncTripProperty
        return syncTripProperty
    }

    override fun hideStartMakerBubbleView() {
        sceneCarController?.hideInfoWindow(MarkerType.START_MARKER)
    }

    /**
     * The supplied view is returned for every ETA and distance value, so its content must be
     * updated by the caller. Clicks on the start bubble do nothing.
     */
    override fun setStartMakerBubbleView(view: View) {
        sceneCarController?.setInfoWindowViewProvider(object :
            IInfoWindowProvider {
            override fun onProvideInfoWindowView(eta: Int, eda: Int): View {
                return view
            }

            override fun onProvideInfoWindowClick(marker: Marker?) {

            }
        }, MarkerType.START_MARKER)
    }

    /**
     * Same as the start bubble, but attached to the car marker, and a click invokes the optional
     * callback.
     */
    override fun setCarMakerBubbleView(view: View, clickCallback: (() -> Unit)?) {
        sceneCarController?.setInfoWindowViewProvider(object :
            IInfoWindowProvider {
            override fun onProvideInfoWindowView(eta: Int, eda: Int): View {
                return view
            }

            override fun onProvideInfoWindowClick(marker: Marker?) {
                clickCallback?.invoke()
            }
        }, MarkerType.CAR_MARKER)
    }

    /**
     * Returns (null, null) before the scene is switched in.
     */
    override fun getEtaAndDistance(): Pair<Int?, Int?> {
        return Pair(
            sceneCarController?.leftEta,
            sceneCarController?.leftDistance
        )
    }

    /**
     * Asks the map for the screen rectangle at which a resource image of the model's size can be
     * placed. The model's image width and height are halved before dp conversion, so an image
     * width of 200 becomes dp2px(100f). Each rectangle reported back is logged and handed to the
     * callback together with the model.
     */
    override fun setRectPositionParam(
        model: LorreTroResExtendModel,
        callback: (mapResourceInfo: MapResourceInfo) -> Unit
    ) {
        val rectPositionParam = RectPositionParam().apply {
            resourceWidth = dp2px(model.imageWidth / 2f)
            resourceHeight = dp2px(model.imageHeight / 2f)
            rectPositionListener = object : RectPositionParam.RectPositionListener {
                // String.format here uses the default locale, which the lint check flags; the
                // suppression silences that warning.
                @SuppressLint("DefaultLocale")
                override fun onGetRectPosition(x: Int, y: Int, width: Int, height: Int) {
                    LogUtil.logDebugRemote(
                        String.format(
                            "MapResourceRectPosition %d, %d, %d, %d",
                            x,
                            y,
                            width,
                            height
                        )
                    )
                    callback.invoke(
                        MapResourceInfo(
                            model,
                            x,
                            y,
                            width,
                            height
                        )
                    )
                }

            }
        }
        sceneCarController?.setRectPositionParam(rectPositionParam)
    }

    /**
     * The padding is passed straight to the controller, which fits the camera to the trip within
     * it.
     */
    override fun doBestView(padding: Padding) {
        sceneCarController?.doBestView(padding)
    }

    override fun resetPosition(padding: Padding) {
        sceneCarController?.resetPosition(padding)
    }

    override fun showNewBetterDeparturePoint() {
        sceneCarController?.showNewBetterDeparturePoint()
    }

    /**
     * The reason code is forwarded unchanged.
     */
    override fun hideNewBetterDeparturePoint(reason: Int) {
        sceneCarController?.hideNewBetterDeparturePoint(reason)
    }

    /**
     * Delegates to the inherited location-marker helpers.
     */
    override fun showOrHideLocationMarker(isShow: Boolean) {
        if (isShow) {
            showMyLocationMarker()
        } else {
            hideMyLocationMarker()
        }
    }

    /**
     * Builds the POI selector parameters with the shared helper, then overrides the common fields
     * through applyCommonPoiParams before launching. The fragment may be null.
     */
    override fun startPoiSelector(requestCode: Int) {
        val param = createCommonPoiSelectParam(context, 2)
        applyCommonPoiParams(param)
        sceneCarController?.startPoiSelector(
            fragment,
            param,
            requestCode
        )
    }

    /**
     * Opens the way-point editor with the order's existing way points preloaded, ending at the
     * order's destination.
     */
    override fun startWayPointV6(requestCode: Int) {

        val param = createCommonPoiSelectParam(context, 2)

        applyCommonPoiParams(param)

        // When the order has no way points, the list is left as createCommonPoiSelectParam set it.
        if (CarOrderHelper.getCurrentOrder()?.haveWayPoints() == true) {
            param.wayPointDataPairList = DataConverter.convert(
                CarOrderHelper.getCurrentOrder()?.wayPointModels,
                CarOrderHelper.getCurrentOrder()?.endAddress, false, true
            )
        }

        param.forceWayPointFocusIndex = 10
        // The limit equals the current way-point count; with 2 way points it is 2. It is -1 when
        // there is no order or no way-point list.
        param.wayPointMaxNum = CarOrderHelper.getCurrentOrder()?.wayPointModels?.size ?: -1

        sceneCarController?.startWaypointsV6(fragment, param, requestCode, true)
    }

    override fun startDepartureModifyActivity(requestCode: Int) {
        sceneCarController?.startDepartureModifyActivity(fragment, requestCode)
    }

    /**
     * Same as the overload above, but also passes the callback for the pickup price confirmation
     * dialog.
     */
    override fun startDepartureModifyActivity(
        requestCode: Int,
        priceConfirmCallback: IPickupPriceConfirmDialogCallback?
    ) {
        sceneCarController?.startDepartureModifyActivity(fragment, requestCode, priceConfirmCallback)
    }

    /**
     * Both the AR guide options and the walk navigation parameters are built from the context at
     * call time.
     */
    override fun startWalkARNav() {
        sceneCarController?.startWalkARNav(
            KFMapUtils.getWalkARGuideOption(context),
            KFMapUtils.getWalkNavParams(context)
        )
    }

    override fun forceDestroyModifyActivity() {
        sceneCarController?.forceDestroy()
    }

    override fun forceDestroyARNav() {
        sceneCarController?.finishARNav()
    }

    /**
     * A guide type of 1 opens the in-map picture detail page. Any other type opens guideUri as a
     * web page, and the type argument is not used.
     */
    override fun gotoPickUpPicDetailPage(type: Int, sceneDataInfo: SceneDataInfo) {
        if (sceneDataInfo.guideType == 1) {
            sceneCarController?.gotoPickUpPicDetailPage(type, sceneDataInfo)
        } else {
            LogicUtil.openWebPage(sceneDataInfo.guideUri)
        }
    }

    /**
     * The callbacks are stored before the presenter switch, so that listeners fired while the
     * scene starts already find them. Scene and loading parameters are supplied as getters, and
     * the presenter calls them when it needs them. The push listeners are registered after the
     * switch, and their lambdas read sceneCarController at delivery time, so payloads that arrive
     * while it is null are dropped.
     */
    override fun switch2OnTripScene(
        callback: IKFSyncTripInfoChangeCallback,
        departureCallback: IKFOnServiceMapDepartureCallback,
        syncActionCallback: ISyncActionCallback,
        stageChangeCallback: IKFSyncTripStageChangeCallback
    ) {
        this.syncTripInfoChangeCallback = callback
        this.departureCallback = departureCallback
        this.stageChangeCallback = stageChangeCallback
        val onTripParam = OnTripParam()
        onTripParam.onTripBusinessType = OnTripBusinessType.ON_TRIP_CAR
        onTripParam.onTripSceneParamGetter = object : IOnTripSceneParamGetter {
            override fun getOnTripSceneParam(): OnTripSceneParam {
                return createOnTripSceneParam(syncActionCallback)
            }
        }
        onTripParam.onTripLoadingParamGetter = object : IOnTripLoadingParamGetter {
            // The loading state shows only the start icon at the order's start address, converted
            // at the moment of the call.
            override fun getOnTrpLoadingParam(): OnTripLoadingParam {
                val onTripLoadingParam = OnTripLoadingParam()
                onTripLoadingParam.startIconResourceId = R.drawable.oc_map_start_icon
                onTripLoadingParam.startPoi =
                    DataConverter.convert(
                        CarOrderHelper.getCurrentOrder()?.startAddress
                    )
                return onTripLoadingParam
            }

        }
        // Stays null when mapFlowPresenter is null.
        sceneCarController = mapFlowPresenter?.switch2OnTripScene(onTripParam)
        // 注册司机位置变化push信息
        PushManager.registerDriversLocationListener { bytes ->
            sceneCarController?.onPushMsgReceived(bytes)
        }
        // Route-migration payloads are wrapped as a get-new-route-data message rather than being
        // handled as location pushes.
        PushManager.registerDriversMigrationRoutesListener { bytes ->
            sceneCarController?.setSyncTripPushMsg(SyncTripPushMessage(SyncTripPushMessage.PushMsgType.PUSH_MSG_TYPE_GET_NEW_ROUTE_DATA, bytes))
        }
    }

    /**
     * Fully rebuilds the property from the current order, which also replaces the cached field,
     * and sends it to the controller. The reason is only logged.
     */
    override fun updateSyncTripProperty(reason: String) {
        LogUtil.logDebugRemote("ServiceMapSceneImpl updateSyncTripProperty $reason")
        val syncTripProperty = buildSyncTripProperty()
        sceneCarController?.setSyncTripOrderProperty(syncTripProperty)
    }

    /**
     * A lighter refresh for when the last order id or the way points change. If nothing has been
     * built yet it falls back to the full rebuild. Otherwise it edits the cached property in
     * place, setting the last order id, approach points and start/end model, and resends it.
     * Stage, arrival flag and endpoints keep their earlier values.
     */
    override fun updateSyncTripProperty4LastOrderIdAndRouteInfo(lastOrderId: String) {
        LogUtil.logDebugRemote("ServiceMapSceneImpl updateSyncTripProperty4LastOrderId()")
        if (syncTripProperty == null) {
            updateSyncTripProperty("lastOrderId Update")
            return
        }
        // Only an id different from the cached one is written.
        if (lastOrderId != syncTripProperty?.lastOrderId) {
            syncTripProperty?.lastOrderId = lastOrderId
        }

        // 添加途径点信息
        val wayPointList: ArrayList<KFStopoverModel>? = CarOrderHelper.getCurrentOrder()?.wayPointModels
        syncTripProperty?.orderApproachPoints = DataConverter.convertToOdPoint(
                wayPointList,
                true
            )
        val tempPair = KFMapUtils.getStartEndMarkerModelForOrder()
        tempPair.wayPointDataPairList = DataConverter.convert(wayPointList, false, false)
        syncTripProperty?.startEndMarkerModel = tempPair
        sceneCarController?.setSyncTripOrderProperty(syncTripProperty)
    }

    companion object {
        const val defaultCode: Int = 0

        /**
         * Sets the flags shared by every POI page opened from this scene. With a current order, it
         * also prefills the start and end pairs from the order's addresses and targets the search
         * at the destination. The city id is taken from the destination and is 0 when that is
         * missing. Without an order, only the flags are set.
         */
        fun applyCommonPoiParams(param: PoiSelectParam<*, *>) {
            param.canSelectCity = true
            param.showAllCity = false
            param.isCrossCity = false
            // The access key constant is stored as a string and parsed to an int on each call.
            param.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
            param.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
            param.entrancePageId = "change"
            param.isDisplayDepartureMapEntranceV8 = false
            param.isAutoAddWayPoint = false
            CarOrderHelper.getCurrentOrder()?.let {
                val startPoi = DataConverter.convert(it.startAddress)
                val startPointPair = PoiSelectPointPair()
                startPointPair.rpcPoi = startPoi
                param.startPoiAddressPair = startPointPair
                val endPoi = DataConverter.convert(it.endAddress)
                val endPointPair = PoiSelectPointPair()
                endPointPair.rpcPoi = endPoi
                param.endPoiAddressPair = endPointPair
                param.searchTargetAddress = endPoi?.base_info
                param.city_id = endPoi?.base_info?.city_id ?: 0
            }
        }

    }
}
