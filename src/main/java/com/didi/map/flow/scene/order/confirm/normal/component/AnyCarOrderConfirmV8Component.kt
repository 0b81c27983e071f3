/*
 * Runs the map side of an order confirmation scene. enter() builds the start and end markers, the
 * moving cars, the car, curve and voy route components, a collision group, a map gesture listener,
 * a local broadcast receiver, and the route preference and route select views that are handed to
 * the host through orderConfirmCallback. The route components report back through the listener
 * fields; these select the matching row in the route select panel, register route lines as
 * collision obstacles and refit the camera with the last stored padding. Picker launchers store
 * poiSelectParam and mAddressType, and the broadcast handlers read them when a picked address
 * comes back, updating from, to and the start or end marker. isSceneValid is set near the end of
 * enter() and cleared first in leave(), and most public entry points return early while it is
 * false.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.common.map.internal.IMapElement
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndAllMarkers
import com.didi.map.flow.component.carroute.ICarRouteComponent
import com.didi.map.flow.component.carroute.MRoute
import com.didi.map.flow.component.curveroute.CurveRoute
import com.didi.map.flow.component.departure.DepartureDB
import com.didi.map.flow.component.departure.LocalPoiStore
import com.didi.map.flow.component.sliding.CarSliding
import com.didi.map.flow.component.sliding.CarSlidingParam
import com.didi.map.flow.component.voyroute.VoyRoute
import com.didi.map.flow.model.RouteLabelBuilder
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp
import com.didi.map.flow.scene.order.confirm.IConfirmCommonScene
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.compose.model.CurveRouteParam
import com.didi.map.flow.scene.order.confirm.compose.model.VoyRouteCallback
import com.didi.map.flow.scene.order.confirm.compose.model.VoyRouteParam
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum
import com.didi.map.flow.scene.order.confirm.normal.StartAndEndInfoPresenter
import com.didi.map.flow.track.RouteSelectTrack
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.flow.utils.MapFlowOmegaUtils
import com.didi.map.flow.utils.MapFlowViewCommonUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.map.flow.widget.IRouteSelectView
import com.didi.map.flow.widget.RouteCollisionMarkerView
import com.didi.map.flow.widget.RouteSelectPanel
import com.didi.map.synctrip.sdk.view.FontScaleContextWrapper
import com.didi.sdk.map.mappoiselect.DepartureLocationStore
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.psgroutechooser.ui.RoutePreferenceLayout
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.collection.CollectionUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.IDidiAddressApi
import com.sdk.address.address.AddressException
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.od.MapODManager
import com.sdk.poibase.Constant
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.L
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.station.Airport

/**
 * mapView must be non-null because the init block dereferences it. A null param leaves
 * pickupAdditionManager unset, which turns every pickup call in this class into a no-op. The
 * constructor values seed mParam, mMapView and mManager; of these, the shown code reassigns only
 * mParam, in update() and through updateStartEndMarker().
 */
class AnyCarOrderConfirmV8Component(param: OrderConfirmSceneParam?, mapView: MapView?, manager: ComponentManager?) :
    ConfirmControllerImp(), IConfirmCommonScene, IOrderConfirmControler, IOrderConfirmComponent {

    /**
     * Created in enter() before registerLocalBroadcast() runs, because registration does nothing
     * while this is null. leave() unregisters it and sets it back to null.
     */
    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Pushed to the car route component by setRouteId() and updateRoute(), and sent with the
     * tracking events. A new value from setOrderType() takes effect only at the next of those
     * calls.
     */
    var mOrderTypeEnum: OrderTypeEnum = OrderTypeEnum.DEFAULT_ORDER
    /**
     * Created in enter(). A successful departure selection and updateStartEndMarker() use it to
     * request the start bubble text; before enter() both requests are skipped.
     */
    private var startAndEndInfoPresenter: StartAndEndInfoPresenter? = null
    var mRoutePreferenceLayout: RoutePreferenceLayout? = null
    /**
     * Read once in enter() from the configuration helper. The host queries it through
     * isRoutePreferencesViewVisible.
     */
    private var routePreferenceVisible: Boolean = false
    private var routeSelectPanel: RouteSelectPanel? = null
    /**
     * Last measured sizes of the start and end info-window views. showStart/EndMarkerInfoWindow
     * compare a new measurement against these and refit the camera only when the size changed.
     * Because they start at 0, the first bubble with a non-zero size always triggers a refit once
     * a padding is known.
     */
    private var startBubbleWidth = 0
    private var startBubbleHeight = 0
    private var endBubbleWidth = 0
    private var endBubbleHeight = 0
    /**
     * The padding from the most recent doBestView call. It stays null until the first call, and
     * while it is null the route success listener, bubble resizes and voy route completion never
     * move the camera.
     */
    private var bestViewPadding: Padding? = null
    /**
     * The previous start point. update() and updateStartEndMarker() compare it with the new start
     * in the drift tracking event and then replace it.
     */
    private var lastLocPoi: RpcPoi? = null
    /**
     * Copied from param.addressType by startPoiSelector and startWayPointV6. onAddressSelect
     * treats 1 as the start and 2 as the end, and resets the value to 0 only after an OK result.
     */
    var mAddressType: Int = 0
    /**
     * Param of the last picker launched from this scene. sendPoiHistory needs it, and the
     * selection handlers write the chosen poi back into its start or end pair.
     */
    private var poiSelectParam: PoiSelectParam<*, *>? = null
    /**
     * Replaced on every enter(), update() and updateStartEndMarker(). doBestView, update() and
     * updateStartEndMarker() dereference it without a null check, so one of these must have
     * created it first.
     */
    var mStartEndMarker: StartEndAllMarkers? = null
    private var routeLabelBuilder: RouteLabelBuilder? = null
    /**
     * Set by the gesture listener's onDown. It is cleared only in
     * resetRouteDescriptionMarkerOffset, and only when isDoBestView is also set.
     */
    var isTouch = false
    /**
     * Set when a best view is requested while isTouch is true. It is cleared together with isTouch
     * on the next map-stable callback.
     */
    var isDoBestView = false
    /**
     * Raised after every valid doBestView and consumed by checkBestViewError on the next
     * map-stable callback, so each best view is checked at most once.
     */
    var isDoneBestViewByTrack = false
    var mRouteBubbleVisible = false
    /**
     * Gate for listeners and public methods. It becomes true only after enter() has built every
     * component, and leave() clears it before tearing anything down.
     */
    var isSceneValid = false
    private var mapGestureListener: Map.OnMapGestureListener? = null
    /**
     * Holds either the single or the multi route component, depending on isAutoDrive().
     * checkAndInitCarRoute replaces it, and leave() drops it.
     */
    internal var carRouteComponent: ICarRouteComponent<BaseConfirmSceneParam>? = null
    private var curveRoute: CurveRoute? = null
    private var voyRoute: VoyRoute? = null

    /**
     * Current start and end of the trip. They are seeded from startEndMarkerModel and overwritten
     * by the departure, address and station broadcasts. The receiver pushes from to
     * pickupAdditionManager after every broadcast.
     */
    var from: RpcPoiBaseInfo? = null
    var to: RpcPoiBaseInfo? = null
    /**
     * Recomputed by resetSafePadding on every doBestView. The horizontal insets are fixed, and the
     * vertical ones follow the best view padding plus paddingOffset.
     */
    var safePadding: Padding? = null
    /**
     * Created in enter() only when absent. It is shared with the car, curve and voy route
     * components, the route labels and the start, end and waypoint info windows.
     * clearCollisionMarker sets it to null, after which the info window methods return false.
     */
    private var collisionGroup: CollisionGroup? = null
    /**
     * Route label overlays added through addCollisionMarker. They are kept so that
     * removeCollisionMarker and clearCollisionMarker can remove them from the map.
     */
    private val collisionMarkers: ArrayList<CollisionMarker> = arrayListOf()
    /**
     * Added side by side to a best view padding. For example, padding (20, 100, 20, 300) becomes
     * (20, 90, 20, 240) for the collision group and the camera fit.
     */
    private val paddingOffset = Padding(0, -10, 0, -60)

    var mCarSliding: CarSliding? = null
    /**
     * -1 means no override. initCarSliding prefers any positive value here over the interval from
     * the scene param.
     */
    var mLastCarSlidingInterval = -1

    var mManager: ComponentManager? = manager

    var mParam: OrderConfirmSceneParam? = param

    var mMapView: MapView? = mapView

    /**
     * Created only when the constructor param is non-null, so every later use goes through a null
     * check.
     */
    private var pickupAdditionManager: PickupAdditionManager? = null

    /**
     * Fired after each route calculation with the highlighted route, not with the route that the
     * component passes. It clears the panel's failure style and rebuilds the collision obstacles
     * from the full current route list. It then refits the camera with the stored padding, or only
     * flags the request while the map is being touched.
     */
    private val routeSuccessListener: (MRoute?) -> Unit = { route ->
        if (!isSceneValid) {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component routeSuccessListener sceneInValid whene route calculate success")
        } else if (route != null && mMapView?.map != null) {
            routeSelectPanel?.showLoadingFailedStyle(false)
            val currentRouteList = carRouteComponent?.currentRouteList
            val group = collisionGroup
            // Obstacles are cleared before re-adding so that routes from an earlier calculation do
            // not keep pushing labels aside. With no group or an empty route list, the old
            // obstacles are left as they are.
            if (group != null && !CollectionUtil.isEmpty(currentRouteList)) {
                group.clearRoute4Collision()
                for (mRoute in currentRouteList!!) {
                    val line = mRoute.line
                    if (line != null) {
                        group.addRoute4Collision(mRoute.routePoints, mRoute.routeId, line.width.toFloat())
                    } else {
                        // The line width is used when the route has a drawn line; otherwise a
                        // fixed width of 36 is registered for it.
                        group.addRoute4Collision(mRoute.routePoints, mRoute.routeId, 36f)
                    }
                }
            }
            // Null until the first doBestView call, so a route that arrives before the host has
            // asked for a best view leaves the camera alone.
            val padding = bestViewPadding
            if (padding != null) {
                // a best view requested while the map is touched is applied once the map is stable
                if (isTouch) {
                    isDoBestView = true
                } else {
                    doBestView(padding)
                }
            }
        }
    }

    /**
     * After a preference change the component recalculates, and the panel is moved to whichever
     * route is now highlighted.
     */
    private val routePreferenceCallback: (MRoute?) -> Unit = { mRoute ->
        if (isSceneValid && mRoute != null) {
            routeSelectPanel?.selectRouteItem(mRoute.routeId, true)
        }
    }

    /**
     * Failure and toast callbacks from the car route component.
     */
    private val routeCalculateCallback = object : ICarRouteComponent.RouteCalculateCallback {
        override fun onNotCalculateRoute(reason: String) {
            if (!isSceneValid) return
            // The panel switches to the failure style only while it shows loading, so a panel
            // already listing routes keeps them.
            if (routeSelectPanel != null && routeSelectPanel!!.isShowLoadingStyle()) {
                PoiBaseLog.i(
                    "MapFlowView",
                    "AnyCarOrderConfirmV8Component--onNotCalculateRoute  reason:$reason, " + "routeSelect showLoadingFailedStyle"
                )
                routeSelectPanel!!.showLoadingFailedStyle(true)
            }
        }

        override fun onPreferMarkedToast(preferMarkedToast: String?) {
            PoiBaseLog.i(
                "MapFlowView",
                "AnyCarOrderConfirmV8Component--onPreferMarkedToast  toast:$preferMarkedToast, type:" + if (mRoutePreferenceLayout != null) mRoutePreferenceLayout!!.getSelectedRouteType() else null
            )
            // The toast appears only when the text is non-empty, the preference layout exists and
            // its selected type is not 1. Type 1 is also the value that enter() substitutes for a
            // non-positive host preference.
            if (!TextUtils.isEmpty(preferMarkedToast) && mRoutePreferenceLayout != null && mRoutePreferenceLayout!!.getSelectedRouteType() != 1) {
                ToastHelper.showShortInfo(mMapView!!.context, preferMarkedToast)
            }
        }
    }

    /**
     * Keeps the route select panel in step when the user or the component changes the selected
     * route on the map.
     */
    private val routeChangeListener: (MRoute?) -> Unit = { mRoute ->
        if (!isSceneValid) {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component routeChangeListener sceneInValid whene route change")
        } else if (routeSelectPanel != null && mRoute != null) {
            routeSelectPanel!!.selectRouteItem(mRoute.routeId, true)
        }
    }

    /**
     * Both are built in init from the map view's context. They serve the station picker, history
     * uploads and the recorded click for dragged start points.
     */
    private val didiAddressApi: IDidiAddressApi?
    private val poiBaseApi: IPoiBaseApi?

    init {
        val context = mapView!!.context
        didiAddressApi = DidiAddressApiFactory.createDidiAddress(context)
        poiBaseApi = PoiBaseApiFactory.createDidiApi(context)
        if (param != null) {
            pickupAdditionManager = PickupAdditionManager(mapView, param)
        }
    }

    /**
     * Runs on map-stable. If a best view finished here and the camera ended at zoom 8 or lower,
     * one error event is tracked. For example, zoom 7.5 after a fit reports once, and a later
     * stable callback without a new fit reports nothing because the flag has been cleared.
     */
    private fun checkBestViewError() {
        if (isDoneBestViewByTrack) {
            isDoneBestViewByTrack = false
            val cameraPosition = mMapView?.map?.cameraPosition
            if (cameraPosition != null && cameraPosition.zoom <= 8.0) {
                MapFlowOmegaUtils.trackMapBubblePageBestViewErrorSw()
            }
        }
    }

    /**
     * Handles the address picker broadcast. A missing code extra counts as cancelled. Only a
     * non-empty poi with mAddressType 1 or 2 changes state: 1 replaces from; 2 replaces to,
     * uploads history, moves the end marker, drops the route labels and writes the poi into the
     * stored picker param.
     */
    private fun onAddressSelect(context: Context, intent: Intent) {
        if (intent.getIntExtra("code", Activity.RESULT_CANCELED) != Activity.RESULT_OK) {
            L.i("AnyCarOrderConfirmV8Component", "mBroadcastReceiver onReceive onAddressSelect")
        } else {
            val poi = intent.getSerializableExtra("addr") as? RpcPoi
            if (poi != null && poi.isBaseInforNotEmpty) {
                val info = poi.base_info
                if (mAddressType == 1) {
                    from = info
                } else if (mAddressType == 2) {
                    to = info
                    sendPoiHistory(poi)
                    mStartEndMarker?.updateEndCollisionMarker(info)
                    // The route labels describe routes to the old end, so they are removed as soon
                    // as the end changes.
                    if (mMapView != null && mMapView!!.map != null) removeCollisionMarker()
                    poiSelectParam?.endPoiAddressPair?.rpcPoi = poi
                }
            }
            // The reset happens even when the poi was empty, so a later broadcast without a new
            // picker launch updates neither end.
            mAddressType = 0
        }
    }

    /**
     * Handles the station picker broadcast. The airport fields are copied into a fresh base info
     * that always becomes the end, whatever mAddressType holds, and mAddressType is left
     * untouched.
     */
    private fun onStationSelect(context: Context, intent: Intent) {
        if (intent.getIntExtra("code", Activity.RESULT_CANCELED) != Activity.RESULT_OK) {
            L.i("AnyCarOrderConfirmV8Component", "mBroadcastReceiver onReceive onStationSelect")
        } else {
            val airport = intent.getSerializableExtra("ExtraStationResult") as? Airport
            if (airport != null) {
                val info = RpcPoiBaseInfo()
                info.lat = airport.lat
                info.lng = airport.lng
                info.city_id = airport.cityid
                info.city_name = airport.cityname
                info.displayname = airport.displayname
                info.address = airport.address
                info.poi_id = airport.poiid
                to = info
                val poi = RpcPoi()
                poi.base_info = info
                // An empty extend info is attached so that the history upload receives a poi with
                // both parts set.
                poi.extend_info = RpcPoiExtendInfo()
                sendPoiHistory(poi)
                mStartEndMarker?.updateEndCollisionMarker(info)
                if (mMapView != null && mMapView!!.map != null) removeCollisionMarker()
                // Only a picker param that already carries an end pair gets the new end; otherwise
                // nothing is stored.
                poiSelectParam?.endPoiAddressPair?.let { pair ->
                    val endPoi = RpcPoi()
                    endPoi.base_info = info
                    pair.rpcPoi = endPoi
                }
            }
        }
    }

    /**
     * Called from map-stable. Both touch flags are cleared only when a best view was requested
     * during the touch; after a plain touch, isTouch stays true.
     */
    private fun resetRouteDescriptionMarkerOffset() {
        if (isDoBestView) {
            isTouch = false
            isDoBestView = false
        }
    }

    /**
     * Puts the route select panel into its loading style. The two arguments only reach the log
     * line inside the lambda handed to showLoadingStyle.
     */
    fun setRouteSelectLoading(routeType: Int, reason: String) {
        routeSelectPanel?.showLoadingStyle {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--setRouteSelectLoading  routeType:$routeType, reason:$reason")
        }
    }

    /**
     * Runs on every map-stable callback. The three bubble element groups are shown at zoom 12 or
     * above and hidden below it, so zoom 11.9 hides all three and zoom 12.0 shows them.
     */
    private fun showStartEndAoiAndMarker() {
        val map = mMapView?.map ?: return
        if (map.getCameraPosition() != null && map.getCameraPosition().zoom >= 12.0) {
            map.setGroupElementVisible("BUBBLE_END_AOI_ZOOM_OVER_12", true)
            map.setGroupElementVisible("BUBBLE_END_MARKER_ZOOM_OVER_12", true)
            map.setGroupElementVisible("BUBBLE_START_AOI_ZOOM_OVER_12", true)
        } else {
            map.setGroupElementVisible("BUBBLE_END_AOI_ZOOM_OVER_12", false)
            map.setGroupElementVisible("BUBBLE_END_MARKER_ZOOM_OVER_12", false)
            map.setGroupElementVisible("BUBBLE_START_AOI_ZOOM_OVER_12", false)
        }
    }

    /**
     * Builds one route label marker from the builder and adds it to the collision group. A null
     * builder or route adds nothing.
     */
    fun addRouteLabelMarker(builder: RouteLabelBuilder?, routedIds: ArrayList<Long>?) {
        if (builder == null) return
        val route = builder.route
        var section: CollisionMarkerOption.Section? = null
        if (route == null) {
            section = null
        } else if (!CollectionUtil.isEmpty(route.estimatedUniqueRouteList) && !builder.isCurrent) {
            val startIndex = IntArray(route.estimatedUniqueRouteList.size)
            val endIndex = IntArray(route.estimatedUniqueRouteList.size)
            for (i in 0 until route.estimatedUniqueRouteList.size) {
                startIndex[i] = route.estimatedUniqueRouteList[i].startIdx.toInt()
                endIndex[i] = route.estimatedUniqueRouteList[i].endIdx.toInt()
            }
            section = CollisionMarkerOption.Section()
            section.routeID = route.routeId
            section.startNums = startIndex
            section.endNums = endIndex
            section.routePoints = route.routePoints
        } else {
            // Otherwise the label may sit anywhere on the route. For a route with 120 points this
            // gives startNums [0] and endNums [119]; with no points, both are 0.
            val startIdx = intArrayOf(0)
            val endIdx = IntArray(1)
            if (!CollectionUtil.isEmpty(route.routePoints)) {
                endIdx[0] = route.routePoints.size - 1
            } else {
                endIdx[0] = 0
            }
            section = CollisionMarkerOption.Section()
            section.routeID = route.routeId
            section.startNums = startIdx
            section.endNums = endIdx
            section.routePoints = route.routePoints
        }
        if (section == null) return
        val context: Context? = mMapView!!.context
        val option = CollisionMarkerOption(section)
        // The marker type, 2D flag, z-index, flat flag and priority are fixed for every route
        // label.
        option.setType(32768)
        option.setBoIs3D(false)
        option.setzIndex(ZIndexUtil.getZIndex(18).toFloat())
        option.setmFlat(true)
        option.setPriority(100)

        // Four candidate bitmaps are added, one per corner pointer drawable, each anchored at a
        // different corner: (1,1), (0,1), (1,0) and (0,0). A view that yields no bitmap is
        // skipped, and without a context the option carries no bitmaps at all.
        if (context != null) {
            // Without a scene param, the respect-old-mode flag defaults to false for all four
            // views.
            val isSupportRespectOldMode = if (mParam != null) mParam!!.isSupportRespectOldMode else false
            val roundedView1 = RouteCollisionMarkerView(context)
            roundedView1.addRouteDescription(
                R.drawable.map_description_up_left, builder.label, builder.description,
                builder.appointedDetail, isSupportRespectOldMode
            )
            val bitmap1 = MapUtil.getViewBitmap(roundedView1)
            if (bitmap1 != null) {
                option.rects.add(AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap1), 1f, 1f))
            }
            val roundedView2 = RouteCollisionMarkerView(context)
            roundedView2.addRouteDescription(
                R.drawable.map_description_up_right, builder.label, builder.description,
                builder.appointedDetail, isSupportRespectOldMode
            )
            val bitmap2 = MapUtil.getViewBitmap(roundedView2)
            if (bitmap2 != null) {
                option.rects.add(AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap2), 0f, 1f))
            }
            val roundedView3 = RouteCollisionMarkerView(context)
            roundedView3.addRouteDescription(
                R.drawable.map_description_down_left, builder.label, builder.description,
                builder.appointedDetail, isSupportRespectOldMode
            )
            val bitmap3 = MapUtil.getViewBitmap(roundedView3)
            if (bitmap3 != null) {
                option.rects.add(AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap3), 1f, 0f))
            }
            val roundedView4 = RouteCollisionMarkerView(context)
            roundedView4.addRouteDescription(
                R.drawable.map_description_down_right, builder.label, builder.description,
                builder.appointedDetail, isSupportRespectOldMode
            )
            val bitmap4 = MapUtil.getViewBitmap(roundedView4)
            if (bitmap4 != null) {
                option.rects.add(AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap4), 0f, 0f))
            }
        }
        // Labels of non-current routes are flagged as disappearable and receive the route ids
        // passed by the caller; the current route's label gets neither.
        if (!builder.isCurrent) {
            option.setDisappeared(true)
            option.setRoutedIds(routedIds)
        }
        addCollisionMarker(option, builder)
    }

    /**
     * Registers the builder's routes as collision obstacles, adds the overlay and keeps it in
     * collisionMarkers for later removal. It returns early without a map view, a collision group
     * or a builder, so nothing is added before enter() has created the group.
     */
    fun addCollisionMarker(option: CollisionMarkerOption?, b: RouteLabelBuilder?) {
        if (mMapView == null || collisionGroup == null || b == null) return
        if (!CollectionUtil.isEmpty(b.routeList)) {
            for (route in b.routeList!!) {
                if (route.line != null) {
                    // Each route is added with its line width when it has a line, and with a width
                    // of 36 otherwise, matching routeSuccessListener.
                    collisionGroup!!.addRoute4Collision(
                        route.getRoutePoints(),
                        route.routeId, route.line.width.toFloat()
                    )
                } else {
                    collisionGroup!!.addRoute4Collision(
                        route.getRoutePoints(),
                        route.routeId, 36f
                    )
                }
            }
        }
        val collisionMarker = collisionGroup!!.addCollisionOverlay(option)
        // Tapping a label selects its route in the car route component and tracks the route's
        // 1-based position in the builder's list; for example, the third route is reported as 3.
        // Both click methods return false in every path.
        collisionMarker.setOnClickListener(object : CollisionMarker.OnCollisionMarkerClickListener {
            override fun onMarkerClick(x: Float, y: Float): Boolean {
                if (carRouteComponent != null && b.route != null) {
                    carRouteComponent?.setSelectRouteId(b.route!!.routeId)
                    if (!CollectionUtil.isEmpty(b.routeList)) {
                        for (i in 0 until b.routeList!!.size) {
                            if (b.routeList!![i].routeId == b.route!!.routeId) {
                                MapFlowOmegaUtils.map_mp_rp_bubble_routechange_ck(
                                    2,
                                    i + 1, b.route!!.routeLabel, mOrderTypeEnum.value
                                )
                                return false
                            }
                        }
                    }
                }
                return false
            }

            override fun onMarkerClick(): Boolean {
                return false
            }
        })
        collisionMarkers.add(collisionMarker)
    }

    /**
     * Removes the three bubble element groups by tag. leave() and updateStartEndMarker() call it;
     * update() removes only the end marker group.
     */
    fun removeBubbleElementGroups() {
        if (mMapView?.map != null) {
            mMapView?.map?.removeElementGroupByTag("BUBBLE_END_AOI_ZOOM_OVER_12")
        }
        if (mMapView?.map != null) {
            mMapView?.map?.removeElementGroupByTag("BUBBLE_END_MARKER_ZOOM_OVER_12")
        }
        if (mMapView?.map != null) {
            mMapView?.map?.removeElementGroupByTag("BUBBLE_START_AOI_ZOOM_OVER_12")
        }
    }

    /**
     * Uploads a history entry for the poi through the stored picker param. It does nothing before
     * any picker has been launched from this scene.
     */
    fun sendPoiHistory(poi: RpcPoi) {
        if (poiSelectParam != null) {
            poiBaseApi?.sendHistory(poiSelectParam!!, poi, null)
        }
    }

    /**
     * Returns the first route flagged as highlighted, or null when there is no component, no list
     * or no highlighted route.
     */
    private fun highlightedRoute(): MRoute? = carRouteComponent?.currentRouteList?.firstOrNull { it?.isHighLight == true }

    /**
     * Runs only when the scene param asks for a car route. It destroys the component of the other
     * kind and creates a new one, so repeated calls from enter(), update() and
     * updateStartEndMarker() replace it each time. The collision group must already exist; enter()
     * creates it before calling this, and the group is passed to the route, curve and voy
     * components.
     */
    fun checkAndInitCarRoute() {
        if (mParam?.isShowCarRoute == true) {
            // Automated-drive business ids get the single-route component; every other id gets the
            // multi-route one, tagged with this scene's id.
            if (isAutoDrive()) {
                mManager?.destroyMarkerComponent("CAR_MULTI_ROUTE_ID")
                carRouteComponent = mManager?.createCarRoute(mMapView, mParam)
            } else {
                mManager?.destroyMarkerComponent("CAR_ROUTE_ID")
                carRouteComponent =
                    mManager?.createMultiCarRoute(mMapView, mParam, "ANYCAR_ORDER_CONFIRM_SCENE_V8")
            }

            // The adapters drop the arguments that the listeners do not use. The success and
            // preference adapters pass the highlighted route rather than the value they receive.
            carRouteComponent?.addRouteChangeListener { current, _ -> routeChangeListener(current) }
            carRouteComponent?.addRouteCalculateSuccessListener { _ -> routeSuccessListener(highlightedRoute()) }
            carRouteComponent?.setRouteCalculateCallback(routeCalculateCallback)
            carRouteComponent?.setRoutePreferenceCallback { _ -> routePreferenceCallback(highlightedRoute()) }
            carRouteComponent?.setCollisionGroup(collisionGroup)

            // The curve route is rebuilt only when a start and end model exists; otherwise
            // curveRoute keeps its previous value.
            mParam?.startEndMarkerModel?.run {
                curveRoute = mManager?.createCurveComponent(mMapView, CurveRouteParam(start, end, "#46C284"))?.
                    also { it.setCollisionGroup(collisionGroup) }
            }

            voyRoute = mManager?.createVoyRouteComponent(
                mMapView,
                VoyRouteParam(collisionGroup, mParam, object : VoyRouteCallback {
                    // When the voy route request finishes, the camera is refit with the stored
                    // padding so the new route elements are included. Before the first doBestView
                    // call this is skipped.
                    override fun onVoyRouteRequestFinish() {
                        if (bestViewPadding != null) {
                            doBestView(bestViewPadding!!)
                        }
                    }
                })
            )
        }
    }

    /**
     * Clears the obstacles, drops the group reference and removes every route label. Afterwards
     * the info window methods and addCollisionMarker return early until enter() creates a new
     * group.
     */
    fun clearCollisionMarker() {
        if (collisionGroup != null) collisionGroup!!.clearRoute4Collision()
        collisionGroup = null
        if (!CollectionUtil.isEmpty(collisionMarkers)) {
            for (collisionMarker in collisionMarkers) {
                collisionMarker.remove()
            }
            collisionMarkers.clear()
        }
    }

    /**
     * Fits the camera to the scene with the given padding and stores it for later refits. It also
     * updates safePadding and the collision group's padding, both shifted by paddingOffset.
     * Invalid scenes are ignored entirely, including the padding.
     */
    override fun doBestView(padding: Padding) {
        if (!isSceneValid) return
        bestViewPadding = padding
        resetSafePadding(padding)

        //更新碰撞边距
        collisionGroup?.setPadding(
                padding.left + paddingOffset.left,
                padding.top + paddingOffset.top,
                padding.right + paddingOffset.right,
                padding.bottom + paddingOffset.bottom
        )


        //更新视野
        val elements = ArrayList<IMapElement>()
        val configInfoCallback = mParam?.configInfoCallback
        // Any best view type other than 1, including a missing param or callback, fits all markers
        // and route elements. Type 1 centers on the start at zoom 18 instead.
        if (mParam == null || configInfoCallback == null || configInfoCallback.getBestViewType() != 1) {
            // Start and end elements, waypoint markers, their name markers and bubbles all go into
            // the fit.
            mStartEndMarker!!.run {
                elements.addAll(startMapElements)
                elements.addAll(endMapElements)
                elements.addAll(wayPointMarkerList)
                wayPointNameMarkerList.forEach { elements.addAll(it.elements) }
                elements.addAll(wayPointBubbleList)
            }
            carRouteComponent?.run {
                isValid()
                // Every current route line is included, not only the highlighted one.
                val multiRoutes = currentRouteList
                if (!CollectionUtil.isEmpty(multiRoutes)) {
                    for (route in multiRoutes!!) {
                        val line = route.line
                        if (line != null) elements.add(line)
                    }
                }
            }
            voyRoute?.run {
                if (isValid()
                        && !CollectionUtil.isEmpty(getBestViewElements())) {
                    elements.addAll(getBestViewElements())
                }
            }

            // The camera moves only when the map and a start point exist; otherwise the collected
            // elements are discarded.
            if (mMapView != null && mMapView!!.map != null && mParam != null && mParam!!.startEndMarkerModel != null
                && mParam!!.startEndMarkerModel.start != null
            ) {
                // the location layer is included only when the last location is near the start
                val lastLatLng = LatlngUtil.getLastLatLng(
                    mMapView!!.context.applicationContext
                )
                val startLatlng = LatLng(
                    mParam!!.startEndMarkerModel.start.lat,
                    mParam!!.startEndMarkerModel.start.lng
                )
                // The location layer joins the fit only when the last known location lies within
                // the configured distance of the start. A user standing far from the start
                // therefore does not widen the view.
                if (lastLatLng != null && MapUtil.getDistance(
                        lastLatLng,
                        startLatlng
                    ) < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()
                ) {
                    val locationElementGroup =
                        mMapView?.map?.getElementGroup("map_location_tag")
                    if (locationElementGroup != null && !locationElementGroup.isEmpty()) {
                        elements.addAll(locationElementGroup)
                    }
                }
                // The padding offset is passed along with the padding, so the fit uses the same
                // shifted insets as the collision group.
                BestViewUtil.doBestView(mMapView?.map, true, elements, padding, paddingOffset)
            }
        } else {
            // This branch dereferences the start without a null check, so best view type 1
            // requires a start in the scene param.
            if (mMapView != null && mMapView!!.map != null) {
                val points = ArrayList<LatLng>()
                val startLatlng = LatLng(
                    mParam!!.startEndMarkerModel.start.lat, mParam!!.startEndMarkerModel.start.lng
                )
                val lastLatLng = LatlngUtil.getLastLatLng(mMapView!!.context.applicationContext)
                // The last location is added as an extra point only when it is within the
                // configured distance of the start; otherwise the point list stays empty and only
                // the start is shown.
                if (lastLatLng != null && MapUtil.getDistance(lastLatLng, startLatlng)
                        < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                    points.add(lastLatLng)
                }

                BestViewUtil.showPointsInView(mMapView!!.map, startLatlng, 18f, points, padding, paddingOffset)
            }
        }
        // Raised whenever the scene is valid, even when no camera move happened because the map
        // was missing. The next map-stable callback then checks the zoom.
        isDoneBestViewByTrack = true
        if (isTouch) {
            isDoBestView = true
        }
    }

    /**
     * Builds the whole scene. It configures the location manager, creates the collision group,
     * broadcast receiver and gesture listener, then the markers, moving cars and route components,
     * and finally the preference layout and route select panel for the host. isSceneValid turns
     * true before the views are set up, once the map components exist.
     */
    override fun enter() {
        PoiBaseLog.i( "MapFlowView", "ANYCAR_ORDER_CONFIRM_SCENE_V8--enter()")
        // The host activity is preferred as context, with the map view's context as fallback.
        var context: Context? = null
        if (mParam != null && mParam!!.mActivity != null) {
            context = mParam!!.mActivity
        } else {
            context = mMapView?.context
        }
        if (context != null) {
            PoiBaseLog.i("AnyCarOrderConfirmV8Component", "NetUnion: true")
            DIDILocationManager.getInstance(context).setBusinessNetUnion(true)
            if (mParam != null && mParam!!.bizIdGetter != null) {
                PoiBaseLog.i(
                    "AnyCarOrderConfirmV8Component", "NetUnion: productId: " + mParam?.bizIdGetter?.getBizId()
                )
                // The product id comes from the business id getter; without one, the fixed id
                // "666" is sent.
                DIDILocationManager.getInstance(context).setProductId(
                    "${mParam?.bizIdGetter?.getBizId()}"
                )
            } else {
                PoiBaseLog.i(
                    "AnyCarOrderConfirmV8Component", "NetUnion: productId: 666"
                )
                DIDILocationManager.getInstance(context).setProductId("666")
            }
        }
        // An existing group is reused, so calling enter() again without leave() keeps the same
        // collision group.
        if (collisionGroup == null) {
            val option = CollisionGroupOption()
            collisionGroup = mMapView?.map?.addCollisionGroup(option)
        }
        // Dispatches the three picker broadcasts by action. After any broadcast, even a cancelled
        // or unmatched one, the current start is pushed to the pickup manager.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context == null) return
                val action = intent?.action
                if (action != null && intent != null) {
                    when(action) {
                        "sdk_address_departure_selected_action" -> {
                            onDepartureConfirmSelect(context, intent)
                        }
                        "sdk_address_address_selected_action" -> {
                            onAddressSelect(context, intent)
                        }
                        "sdk_address_station_selected_action" -> {
                            onStationSelect(context, intent)
                        }
                    }
                }
                if (from != null) {
                    if (pickupAdditionManager != null) pickupAdditionManager!!.setDepartureLatlng(
                        LatLng(from!!.lat, from!!.lng)
                    )
                }
            }
        }
        // Only onDown and onMapStable do any work, and every gesture callback returns false.
        mapGestureListener = object : Map.OnMapGestureListener {
            override fun onDown(x: Float, y: Float): Boolean {
                isTouch = true
                return false
            }

            override fun onUp(x: Float, y: Float): Boolean {
                return false
            }

            override fun onScroll(x: Float, y: Float): Boolean {
                return false
            }

            override fun onLongPress(x: Float, y: Float): Boolean {
                return false
            }

            override fun onFling(x: Float, y: Float): Boolean {
                return false
            }

            override fun onSingleTap(x: Float, y: Float): Boolean {
                return false
            }

            override fun onDoubleTap(x: Float, y: Float): Boolean {
                return false
            }

            // Runs the deferred-flag reset, the zoom-dependent bubble visibility and the best view
            // zoom check, in that order, each time the camera settles on a valid scene.
            override fun onMapStable() {
                if (!isSceneValid) return
                resetRouteDescriptionMarkerOffset()
                showStartEndAoiAndMarker()
                checkBestViewError()
            }
        }
        mManager?.run {
            filterComponentsWhenSceneChanged(emptyList(), emptyList())
        }
        if (mMapView != null && mMapView?.context != null) {
            PoiBaseLog.i("AnyCarOrderConfirmV8Component", "NetUnion: true")
            DIDILocationManager.getInstance(mMapView?.context).setBusinessNetUnion(true)
            if (mParam != null && mParam!!.bizIdGetter != null) {
                PoiBaseLog.i(
                    "AnyCarOrderConfirmV8Component", "NetUnion: productId: " + mParam!!.bizIdGetter.getBizId()
                )
                DIDILocationManager.getInstance(mMapView?.context).setProductId(
                    "${mParam!!.bizIdGetter.getBizId()}"
                )
            } else {
                PoiBaseLog.i(
                    "AnyCarOrderConfirmV8Component", "NetUnion: productId: 666"
                )
                DIDILocationManager.getInstance(mMapView?.context).setProductId("666")
            }
        }
        // A global font setting shared through Constant; leave() puts it back to 0.
        Constant.elderFontType = if (mParam == null) 0 else mParam!!.elderFontType
        mStartEndMarker = mManager?.createStartEndAllMarkersComponent(mParam?.startEndMarkerModel, mMapView)
        mStartEndMarker?.show()
        from = mParam?.startEndMarkerModel?.start
        to = mParam?.startEndMarkerModel?.end
        // The start is looked up among the two first-page pois by poi id and otherwise wrapped
        // from from. Only a start whose record type is "drag_map" is recorded as a clicked poi.
        val startPoiInFirstPage = MapODManager.getInstance().getStartPoiInFirstPage()
        val shortenPoiList = arrayOf(startPoiInFirstPage.rgeoPoi, startPoiInFirstPage.recPoi)
        var start = shortenPoiList.find { it?.base_info?.poi_id == from?.poi_id}
        if (start == null) start = RpcPoi(from)
        val info = start.base_info
        if ("drag_map" == info?.recordType) {
            val simplifySelectParam = newSimplifySelectParam(mParam, start, mMapView)
            if (simplifySelectParam != null) {
                poiBaseApi?.recordClickPoi(simplifySelectParam, start, null)
            }
        }

        // Order matters: car sliding and the route components are created before the broadcast
        // receiver is registered, and the route components rely on the collision group created
        // above.
        initCarSliding()
        checkAndInitCarRoute()
        registerLocalBroadcast()
        if (mMapView != null && mMapView!!.map != null) {
            mMapView!!.map.also {
                it.setRouteLoadCallback { status ->
                    PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--onRouteLoadStatusChanged  status:$status")
                }
                // Zooming in or out by tapping keeps the map centered. leave() turns both switches
                // off again.
                it.setZoomInTapCenterSwitch(true)
                it.setZoomOutTapCenterSwitch(true)
                it.addOnMapGestureListener(mapGestureListener)
                it.setTrafficEnabled(false)
            }
        }

        pickupAdditionManager?.onEnter()
        // The pickup manager is given the start before the start and end info request is sent.
        if (from != null) pickupAdditionManager?.setDepartureLatlng(LatLng(from!!.lat, from!!.lng))
        startAndEndInfoPresenter = StartAndEndInfoPresenter()
        pickupAdditionManager?.setStartAndEndInfoPresenter(startAndEndInfoPresenter!!)
        pickupAdditionManager?.requestStartAndEndInfo()

        // Set before the preference and route panel setup so that callbacks fired from those views
        // already pass the validity gate.
        isSceneValid = true

        //偏好
        mRoutePreferenceLayout = RoutePreferenceLayout(mMapView!!.context)
        routePreferenceVisible = MapFlowApolloUtils.isShowBubbleRoutePrefer()

        if (routePreferenceVisible) {
            mRoutePreferenceLayout?.run {
                setVisibility(View.VISIBLE)
                initData(MapFlowApolloUtils.getBubblePageRoutePrefer())
                setClickAble(true)
                setOnPreferencesClickCallBack { position, _ ->
                    PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--onPreferencesClick  position:$position")
                    carRouteComponent?.updateRoute()
                }

                // A non-positive host preference is treated as 1, and the layout is updated only
                // when it differs. For example, a host value of 0 becomes 1, and nothing changes
                // if the layout already selects 1.
                var routePreferenceSelect = mParam?.orderConfirmCallback?.getOrderConfirmRoutePreferencesSelect()
                if (routePreferenceSelect != null) {
                    if (routePreferenceSelect <= 0) {
                        routePreferenceSelect = 1
                    }
                    val selectedRouteType = getSelectedRouteType()
                    if (routePreferenceSelect != selectedRouteType) {
                        val result = updateSelectedRouteType(routePreferenceSelect)
                        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--updateSelectedRouteType  bizRouteType:$routePreferenceSelect, selected:${getSelectedRouteType()}, updated:$result")
                    }
                }
            }
        } else {
            mRoutePreferenceLayout?.run {
                setVisibility(View.GONE)
            }
        }

        routeSelectPanel = RouteSelectPanel(FontScaleContextWrapper(mMapView?.context))
        routeSelectPanel?.setPid(mParam?.userInfoGetter?.getPassengerId())
        routeSelectPanel?.setCollectCallback(CollectCallback(this))
        routeSelectPanel?.setPreferenceViewVisible(true)
        routeSelectPanel?.setOrderConfirmParam(mParam)
        routeSelectPanel?.setToken(mParam?.userInfoGetter?.token)

        // A preference chosen in the panel is mirrored into the layout before the route is
        // recalculated, so both views show the same type.
        routeSelectPanel?.setPreferenceSelectedListener { type, _ ->
            mRoutePreferenceLayout?.updateSelectedRouteType(type)
            carRouteComponent?.updateRoute()
        }

        routeSelectPanel?.setOnTabItemClickListener { _, _, _ -> }

        // The host receives getters for both views. Each getter detaches its view from the current
        // parent first so the host can attach it again. update() hands over an equivalent object.
        if (routeSelectPanel != null && mParam != null && mParam!!.orderConfirmCallback != null) {
            mParam!!.orderConfirmCallback.orderConfirmSelectRouteView(object : IRouteSelectView {
                override fun getRoutePreferencesView(): View? {
                    if (mRoutePreferenceLayout != null) {
                        if (mRoutePreferenceLayout!!.getParent() != null) {
                            val parent = mRoutePreferenceLayout!!.getParent()
                            if (parent is ViewGroup) {
                                parent.removeView(mRoutePreferenceLayout)
                            }
                        }
                    }
                    return mRoutePreferenceLayout
                }

                override fun getRouteSelectView(): View {
                    if (routeSelectPanel != null) {
                        if (routeSelectPanel!!.parent != null) {
                            val parent = routeSelectPanel!!.parent
                            if (parent is ViewGroup) {
                                parent.removeView(routeSelectPanel)
                            }
                        }
                    }
                    return routeSelectPanel!!
                }

                override fun isRoutePreferencesViewVisible(): Boolean {
                    return routePreferenceVisible
                }

                // Expanding or collapsing is applied only while the panel's preference view is
                // visible.
                override fun isRouteSelectViewExtend(isExtend: Boolean) {
                    if (routeSelectPanel != null) {
                        val preferenceViewVisible = routeSelectPanel!!.getPreferenceViewVisible()
                        if (preferenceViewVisible == false) return
                        routeSelectPanel!!.setRouteSelectViewVisible(isExtend)
                        routeSelectPanel!!.setPreferenceTipViewVisible(isExtend)
                    }
                }

                // The panel can expand only when single-route mode is not forced and it lists at
                // least one route. Without a scene param, forced single-route counts as false.
                override fun isRouteSelectViewExtendAble(): Boolean {
                    val count = if (routeSelectPanel != null) routeSelectPanel!!.routeCount() else 0
                    PoiBaseLog.i(
                        "AnyCarOrderConfirmV8Component",
                        "enter() isRouteSelectViewExtendAble() isForceSingleRoute:" + (if (mParam != null) mParam!!.isForceSingleRoute else null)
                        + ", routeCount:" + count
                    )
                    return ((if (mParam != null) !mParam!!.isForceSingleRoute else true)
                            && count > 0)
                }
            })
        }

        routeSelectPanel?.run {
            setOnRouteSelectPanelStatusListener(object : RouteSelectPanel.OnRouteSelectPanelStatusListener {
                override fun onRouteSelectPanelStatus(status: Int) {
                    PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--onRouteSelectPanelStatus  status:$status")
                    // The preference layout accepts clicks only for panel statuses 0 and 2.
                    mRoutePreferenceLayout?.setClickAble(status == 0 || status == 2)
                }

                override fun onRouteSelectInfo(p: Pair<MRoute, Int>?) {
                    if (p != null) {
                        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--onRouteSelectInfo  to updateCollectStatus")
                    }
                    if (routeSelectPanel != null) {
                        // The top explanation follows the selected route's banner; a null pair
                        // passes null.
                        routeSelectPanel?.updateTopExplainContent(p?.first?.bannerInfo)
                    }
                }
            })

            setPreferenceEntranceTrackCallback {
                // With no component or no selection, the tracked route id is -1.
                val selectRouteId = carRouteComponent?.selectRouteId ?: -1L
                PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--setPreferenceEntranceTrackCallback  routeId:$selectRouteId, orderType:" + mOrderTypeEnum.value)
                MapFlowOmegaUtils.trackRoutePreferenceEntranceShow(
                    selectRouteId,
                    mParam?.userInfoGetter?.getPassengerId(),
                    mOrderTypeEnum.value
                )
            }
        }

        // Seeds the drift tracking with the start shown on entry, so the first update() compares
        // against it.
        mParam?.startEndMarkerModel?.let {
            lastLocPoi = RpcPoi().apply {
                base_info = it.start
                extend_info = it.startExtend
            }
        }
    }

    /**
     * The same id is used as the tag for the multi-route component in checkAndInitCarRoute.
     */
    override fun getID(): String {
        return "ANYCAR_ORDER_CONFIRM_SCENE_V8"
    }

    /**
     * Creates and shows the moving cars at the start point. It is skipped when disabled or when
     * there is no param, manager or map. The interval is a positive override if one exists, else
     * the param's interval when it is above 1000, else 10000. For example, a param of 500 gives
     * 10000, a param of 5000 gives 5000, and a later override of 3000 gives 3000.
     */
    fun initCarSliding() {
        if (mParam == null || mParam!!.isDisableCarSliding) return
        if (mManager != null && mMapView?.map != null) {
            val slidingInterval = if (mLastCarSlidingInterval > 0) mLastCarSlidingInterval else
                if (mParam!!.slidingInterval > 1000) mParam!!.slidingInterval else 10000
            mCarSliding = mManager!!.getCarSliding(
                CarSlidingParam(
                    mMapView!!.map,
                    mParam!!.carBitmapDescriptor,
                    mParam!!.bizIdGetter,
                    mParam!!.capacitiesGetter,
                    slidingInterval
                )
            )
            mCarSliding?.show()
            if (mParam != null && mParam!!.startEndMarkerModel != null
                && mParam!!.startEndMarkerModel.start != null
            ) {
                val startLatLng = LatLng(
                    mParam!!.startEndMarkerModel.start.lat,
                    mParam!!.startEndMarkerModel.start.lng
                )
                mCarSliding?.updateLocation(startLatLng)
            }
        }
    }

    /**
     * Without a param or business id getter this returns false, which makes checkAndInitCarRoute
     * build the multi-route component.
     */
    fun isAutoDrive(): Boolean {
        if (mParam != null && mParam!!.bizIdGetter != null) {
            return MapFlowViewCommonUtils.isAutoDrive(mParam!!.bizIdGetter.getBizId())
        }
        return false
    }

    /**
     * Invalidates the scene first so that callbacks arriving during teardown are ignored. It then
     * destroys the moving cars, drops the route references, clears the bubble groups, route labels
     * and collision group, unregisters the receiver and removes the gesture listener.
     */
    override fun leave() {
        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--leave()--null != mCarRout" + (carRouteComponent != null))
        RouteSelectTrack.INSTANCE.report()
        isSceneValid = false
        mCarSliding?.destroy()
        carRouteComponent = null
        curveRoute = null

        pickupAdditionManager?.onLeave()

        removeBubbleElementGroups()

        clearCollisionMarker()
        if (broadcastReceiver != null) {
            // Unregistration uses the map view's context, the same context that
            // registerLocalBroadcast used.
            LocalBroadcastManager.getInstance(mMapView!!.context).unregisterReceiver(broadcastReceiver!!)
            broadcastReceiver = null
        }
        if (mapGestureListener != null) {
            // Both tap-center switches are reset only when a gesture listener was installed, that
            // is, after enter().
            if (mMapView != null && mMapView?.map != null) {
                mMapView?.map?.run {
                    setZoomInTapCenterSwitch(false)
                    setZoomOutTapCenterSwitch(false)
                    removeOnMapGestureListener(mapGestureListener)
                }
            }
            mapGestureListener = null
        }

        if (routeSelectPanel != null) {
            routeSelectPanel!!.onLeave()
        }

        Constant.elderFontType = 0
    }

    /**
     * Handles the departure confirmation broadcast; a missing code counts as cancelled. For a
     * non-empty address both branches save the local poi, replace from, move the start marker,
     * store the address in the picker param and upload history when an end exists. They then
     * request new start bubble text.
     */
    fun onDepartureConfirmSelect(context: Context, intent: Intent) {
        val intExtra = intent.getIntExtra(
            "code",
            Activity.RESULT_CANCELED
        )
        if (intExtra != Activity.RESULT_OK) {
            L.i("AnyCarOrderConfirmV8Component", "mBroadcastReceiver onReceive onDepartureConfirmSelect")
        } else {
            val departureAddress = intent
                .getSerializableExtra("addr") as? DepartureAddress
            if (departureAddress != null) {
                val address = departureAddress.address
                if (address.isBaseInforNotEmpty) {
                    // The two branches differ only in how DepartureDB is written: this one passes
                    // everything in a single call, and the other resets the store and sets each
                    // field.
                    if (MapFlowApolloUtils.isUseNewDepartureSwitchPage()) {
                        val info = address.base_info
                        val latlng = LatLng(info.lat, info.lng)
                        val lastEffectiveLatLng = LatlngUtil.getLastEffectiveLatLng(context)
                        LocalPoiStore.saveLocalPoi(info.city_id, latlng, lastEffectiveLatLng)
                        from = info
                        val lastOriginalOperation =
                            DepartureLocationStore.getInstance().getLastOriginalOperation()
                        // The point counts as user-set unless the last recorded operation was
                        // "back_to_loc". For example, a drag gives true and a return to the
                        // current location gives false.
                        val isUserSet = !lastOriginalOperation.equals("back_to_loc")
                        DepartureDB.setUserSetData(
                            isUserSet, info.coordinate_type, latlng, info.coordinate_type,
                            info.city_id
                        )
                        TextUtils.equals(
                            address.base_info.coordinate_type,
                            "wgs84"
                        )
                        if (mStartEndMarker != null) mStartEndMarker!!.updateStartCollisionMarker(info)
                        poiSelectParam?.startPoiAddressPair?.rpcPoi = address
                        if (to != null) {
                            val poi = RpcPoi()
                            poi.base_info = info
                            poi.extend_info = RpcPoiExtendInfo()
                            sendPoiHistory(poi)
                        }
                    } else {
                        TextUtils.equals(
                            address.base_info.coordinate_type,
                            "wgs84"
                        )

                        val info = address.base_info
                        val latlng = LatLng(info.lat, info.lng)
                        val lastEffectiveLatLng = LatlngUtil.getLastEffectiveLatLng(context)
                        LocalPoiStore.saveLocalPoi(info.city_id, latlng, lastEffectiveLatLng)
                        from = info
                        // The store is reset before the fields are written, so nothing from an
                        // earlier departure survives; the point is always marked as user-set and
                        // absorbed.
                        DepartureDB.reset()
                        val db = DepartureDB.getInstance()
                        db.setIsUserSet(true)
                        db.setRegoCo(info.coordinate_type)
                        db.setRgeoLatlng(latlng)
                        db.setAbsorb(true)
                        db.setPinCo(info.coordinate_type)
                        db.setPinLatLng(latlng)
                        db.setCityId(info.city_id)
                        if (mStartEndMarker != null) mStartEndMarker!!.updateStartCollisionMarker(info)
                        poiSelectParam?.startPoiAddressPair?.rpcPoi = address
                        if (to != null) {
                            val poi = RpcPoi()
                            poi.base_info = info
                            poi.extend_info = RpcPoiExtendInfo()
                            sendPoiHistory(poi)
                        }
                    }
                    if (startAndEndInfoPresenter != null) startAndEndInfoPresenter!!.requestStartBubbleInfo(
                        mMapView,
                        mParam,
                        address
                    )
                }
            }
        }
    }

    /**
     * Hides the moving cars and the routes without destroying them, so onResume can show them
     * again.
     */
    override fun onPause() {
        if (mCarSliding != null) mCarSliding!!.hide()
        carRouteComponent?.run { hide() }
    }

    /**
     * When a param exists it must carry a start, because the start is dereferenced here to
     * reposition the moving cars.
     */
    override fun onResume() {
        if (mParam != null) {
            mCarSliding?.show()
            val startLatLng = LatLng(
                mParam!!.startEndMarkerModel.start.lat,
                mParam!!.startEndMarkerModel.start.lng
            )
            mCarSliding?.updateLocation(startLatLng)
        }
        carRouteComponent?.run { show() }
    }

    /**
     * Registers the receiver created in enter() for the three picker actions that it dispatches.
     * It does nothing before enter() or without a map view context.
     */
    fun registerLocalBroadcast() {
        if (broadcastReceiver != null) {
            val filter = IntentFilter()
            filter.addAction("sdk_address_departure_selected_action")
            filter.addAction("sdk_address_address_selected_action")
            filter.addAction("sdk_address_station_selected_action")
            if (mMapView != null && mMapView?.context != null) LocalBroadcastManager.getInstance(
                mMapView!!.context
            ).registerReceiver(broadcastReceiver!!, filter)
        }
    }

    //非起终点的气泡点都隐藏
    fun removeCollisionMarker() {
        // Unlike clearCollisionMarker, this keeps the collision group itself, so new labels and
        // info windows can still be added afterwards.
        if (collisionGroup != null) collisionGroup!!.clearRoute4Collision()
        if (!CollectionUtil.isEmpty(collisionMarkers)) {
            for (collisionMarker in collisionMarkers) {
                collisionMarker.remove()
            }
            collisionMarkers.clear()
        }
    }

    /**
     * These three info window hide calls are forwarded to the marker component only while the
     * scene is valid.
     */
    override fun removeEndCollisonMarkerInfoWindow() {
        if (!isSceneValid) return
        if (mStartEndMarker != null) mStartEndMarker!!.hideEndCollisionMarkerInfoWindow()
    }

    /**
     * Removes the car route and destroys the curve and voy routes, but keeps the references.
     * updateRouteInfo calls this before drawing an alternative.
     */
    override fun removeRoute() {
        if (!isSceneValid) {
            PoiBaseLog.i(
                "MapFlowView", "AnyCarOrderConfirmV8Component--removeRoute()--null != mCarRout"
                        + "--isSceneValid: " + isSceneValid
            )
            return
        }
        PoiBaseLog.i(
            "MapFlowView", "AnyCarOrderConfirmV8Component--removeRoute()--null != mCarRout"
                    + (carRouteComponent != null)
        )
        carRouteComponent?.removeRoute()
        if (curveRoute != null) {
            curveRoute!!.destroy()
        }
        voyRoute?.destroy()
    }

    override fun removeStartCollisionMarkerInfoWindow() {
        if (!isSceneValid) return
        if (mStartEndMarker != null) mStartEndMarker!!.hideStartCollisionMarkerInfoWindow()
    }

    override fun removeWayPointCollisonMarkerInfoWindow() {
        if (!isSceneValid) return
        if (mStartEndMarker != null) mStartEndMarker!!.removeWayPointCollisonMarkerInfoWindow()
    }

    /**
     * As with onNotCalculateRoute, only a panel that is currently loading is switched to the
     * failure style.
     */
    override fun requestEstimateFail() {
        if (!isSceneValid) return
        if (routeSelectPanel != null && routeSelectPanel!!.isShowLoadingStyle()) {
            PoiBaseLog.i(
                "MapFlowView",
                "AnyCarOrderConfirmV8Component--requestEstimateFail  to showLoadingFailedStyle"
            )
            routeSelectPanel?.showLoadingFailedStyle(true)
        }
    }

    /**
     * Example: padding top 100 and bottom 300 give a safe padding of (15, 90, 15, 240).
     */
    fun resetSafePadding(padding: Padding) {
        safePadding = Padding(
                15,
                padding.top + paddingOffset.top,
                15,
                padding.bottom + paddingOffset.bottom
        )
    }

    override fun resetToBestView(padding: Padding) {
        doBestView(padding)
    }

    /**
     * Passed straight to the car route component, which is null before the first
     * checkAndInitCarRoute.
     */
    override fun setCarTypeToastWithMultiRoute(toast: String?) {
        carRouteComponent?.setTipToast(toast)
    }

    override fun setOrderType(orderTypeEnum: OrderTypeEnum) {
        this.mOrderTypeEnum = orderTypeEnum
    }

    /**
     * Pushes the order type, the forced multi- and single-route flags and the route ids to the car
     * route component. Invalid scenes are ignored. mParam and its start and end model must be
     * present, because they are dereferenced without checks.
     */
    override fun setRouteId(routeId: Long) {
        if (!isSceneValid) {
            PoiBaseLog.i(
                "MapFlowView", "AnyCarOrderConfirmV8Component--setRouteId--null != mCarRout" + "--isSceneValid: "
                        + isSceneValid
            )
            return
        }
        PoiBaseLog.i(
            "MapFlowView", "AnyCarOrderConfirmV8Component--setRouteId--null != mCarRout"
                    + (carRouteComponent != null) + "--routeId=" + routeId
        )
        carRouteComponent?.setOrderType(mOrderTypeEnum, mParam?.isForceMultiRoute ?: false)
        carRouteComponent?.setForceSingleRoute(mParam?.isForceSingleRoute ?: false)
        carRouteComponent?.setRouteIds(mParam!!.userInfoGetter, mParam!!.startEndMarkerModel.start,
            mParam!!.startEndMarkerModel.end, routeId)
        // The preference entrance event is tracked only while the panel shows its preference view.
        if (routeSelectPanel != null && routeSelectPanel!!.getPreferenceViewVisible()) {
            MapFlowOmegaUtils.trackRoutePreferenceEntranceShow(routeId, mParam?.userInfoGetter?.getPassengerId(), mOrderTypeEnum.value)
        }
    }

    /**
     * The listener is told immediately, every time, that the reset button should be shown.
     */
    override fun setShowResetButtonListener(listener: IShowResetButtonListener) {
        listener.onShowResetButton(true)
    }

    /**
     * Returns false in every path. When the marker component shows the bubble and its measured
     * size differs from the last one, the camera is refit with the stored padding. For example, a
     * width change from 200 to 240 refits, and an unchanged size does not.
     */
    override fun showEndMarkerInfoWindow(
        view: View,
        listener: CollisionMarker.OnCollisionMarkerClickListener?
    ): Boolean {
        if (!isSceneValid) return false
        val group = collisionGroup
        if (group == null || mStartEndMarker == null) return false
        if (mStartEndMarker!!.showEndCollisionMarkerInfoWindow(
                if (mParam != null) mParam!!.isNewStartEndBubbleUi else false,
                view, group, listener
            )
        ) {
            if ((bestViewPadding != null) && ((endBubbleWidth != view.measuredWidth) || (endBubbleHeight != view.measuredHeight))) {
                endBubbleWidth = view.measuredWidth
                endBubbleHeight = view.measuredHeight
                doBestView(bestViewPadding!!)
            }
        }
        return false
    }

    /**
     * Same rules as for the end bubble, tracked with its own width and height fields so that the
     * two bubbles do not reset each other.
     */
    override fun showStartMarkerInfoWindow(
        view: View,
        listener: CollisionMarker.OnCollisionMarkerClickListener
    ): Boolean {
        if (!isSceneValid) return false
        val group = collisionGroup
        if (group == null || mStartEndMarker == null) return false
        if (mStartEndMarker!!.showStartCollisionMarkerInfoWindow(
                if (mParam != null) mParam!!.isNewStartEndBubbleUi else false, view,
                group, listener
            )
        ) {
            if ((bestViewPadding != null)
                && ((startBubbleWidth != view.measuredWidth) || (startBubbleHeight != view.measuredHeight))
            ) {
                startBubbleWidth = view.measuredWidth
                startBubbleHeight = view.measuredHeight
                doBestView(bestViewPadding!!)
            }
        }
        return false
    }

    /**
     * Unlike the start and end variants, this returns the marker component's result and never
     * refits the camera.
     */
    override fun showWayPointMarkerInfoWindow(
        latLng: LatLng, view: View,
        listener: CollisionMarker.OnCollisionMarkerClickListener?
    ): Boolean {
        if (!isSceneValid) return false
        val group = collisionGroup
        if (group == null || mStartEndMarker == null) return false
        return mStartEndMarker!!.showWayPointCollisionMarkerInfoWindow(
            latLng,
            view, group, listener
        )
    }

    /**
     * The result comes back through the station broadcast because isSendLocalBroadcast is set.
     * poiSelectParam is not replaced, so onStationSelect writes into the param of the previously
     * launched picker.
     */
    @Throws(AddressException::class)
    override fun startAirportSelector(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (!isSceneValid) return
        param.entrancePageId = "confirmpage"
        param.isSendLocalBroadcast = true
        didiAddressApi?.selectStation(activity, param, requestCode)
    }

    /**
     * param must be non-null, because it is dereferenced after the nullable checks. The param is
     * stored so that onDepartureConfirmSelect can write the chosen start into it.
     */
    override fun startDepartureConfirm(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        if (!isSceneValid) return
        if (param != null) {
            param.entrancePageId = "confirmpage"
        }
        if (param != null && this.mParam != null) {
            param.isSupportRespectOldMode = mParam!!.isSupportRespectOldMode
        }
        poiSelectParam = param
        param!!.isSendLocalBroadcast = true

        RouteSelectTrack.INSTANCE.setChangePointTime()
        DidiAddressApi.selectDepartureConfirm(activity, param, requestCode)

    }

    /**
     * Stores both the param and its address type before launching, so that onAddressSelect can
     * tell a start result from an end result.
     */
    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (!isSceneValid) return
        param.entrancePageId = "confirmpage"
        mAddressType = param.addressType
        poiSelectParam = param
        param.isSendLocalBroadcast = true

        RouteSelectTrack.INSTANCE.setChangePointTime()
        DidiAddressApi.selectPoiSelect(activity, param, requestCode, true)
    }

    /**
     * Stores the param and address type the same way as startPoiSelector, so a broadcast result
     * for the waypoint picker is matched against the same mAddressType.
     */
    override fun startWayPointV6(
        activity: Activity?,
        param: PoiSelectParam<*, *>,
        requestCode: Int,
        isClearTop: Boolean
    ) {
        if (!isSceneValid) return
        param.entrancePageId = "confirmpage"
        mAddressType = param.addressType
        poiSelectParam = param
        param.isSendLocalBroadcast = true
        RouteSelectTrack.INSTANCE.setChangePointTime()
        DidiAddressApi.selectWayPoint(activity, param, requestCode, isClearTop)
    }

    /**
     * Replaces the scene param and rebuilds the markers, route labels, moving cars and route
     * components. It then tracks the start change and hands the route views to the host again. It
     * does not check isSceneValid, and it requires a non-null param with a start and end model.
     */
    override fun update(param: OrderConfirmSceneParam?) {
        mParam = param
        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--upDate()")
        mManager?.run {
            filterComponentsWhenSceneChanged(
                listOf(
                    "START_END_ALL_MARKERS_ID",
                    "CAR_MULTI_ROUTE_ID",
                    "CAR_ROUTE_ID"
                ), null
            )
        }
        // The marker component is recreated from the new model before the old labels are removed
        // and from and to are reset, so everything after this line uses the new model.
        mStartEndMarker = mManager?.createStartEndAllMarkersComponent(mParam?.startEndMarkerModel, mMapView)

        //clear cache
        removeCollisionMarker()
        routeLabelBuilder = null
        from = mParam!!.startEndMarkerModel.start
        to = mParam!!.startEndMarkerModel.end

        if (from != null) {
            pickupAdditionManager?.run {
                setDepartureLatlng(LatLng(from!!.lat, from!!.lng))
            }
        }

        mStartEndMarker!!.show()
        // Only the end marker group is removed here, whereas updateStartEndMarker removes all
        // three bubble groups.
        mMapView?.map
            ?.removeElementGroupByTag("BUBBLE_END_MARKER_ZOOM_OVER_12")
        initCarSliding()
        checkAndInitCarRoute()

        val poi = RpcPoi()
        poi.base_info = mParam?.startEndMarkerModel?.start
        poi.extend_info = mParam?.startEndMarkerModel?.startExtend

        // Compares the previous start with the new one for drift tracking, then keeps the new one
        // for the next comparison.
        MapFlowOmegaUtils.trackLocDriftRemindModifyCk(lastLocPoi, poi, "confirmpage")
        lastLocPoi = poi

        if (routeSelectPanel != null && mParam != null && mParam!!.orderConfirmCallback != null) {
            mParam!!.orderConfirmCallback.orderConfirmSelectRouteView(object : IRouteSelectView {
                override fun getRoutePreferencesView(): View? {
                    if (mRoutePreferenceLayout != null) {
                        if (mRoutePreferenceLayout!!.getParent() != null) {
                            val parent = mRoutePreferenceLayout!!.getParent()
                            if (parent is ViewGroup) {
                                parent.removeView(mRoutePreferenceLayout)
                            }
                        }
                    }
                    return mRoutePreferenceLayout
                }

                override fun getRouteSelectView(): View {
                    if (routeSelectPanel != null) {
                        if (routeSelectPanel!!.parent != null) {
                            val parent = routeSelectPanel!!.parent
                            if (parent is ViewGroup) {
                                parent.removeView(routeSelectPanel)
                            }
                        }
                    }
                    return routeSelectPanel!!
                }

                override fun isRoutePreferencesViewVisible(): Boolean {
                    return routePreferenceVisible
                }

                override fun isRouteSelectViewExtend(isExtend: Boolean) {
                    if (routeSelectPanel != null) {
                        val preferenceViewVisible = routeSelectPanel!!.getPreferenceViewVisible()
                        if (preferenceViewVisible == false) return
                        routeSelectPanel!!.setRouteSelectViewVisible(isExtend)
                        routeSelectPanel!!.setPreferenceTipViewVisible(isExtend)
                    }
                }

                override fun isRouteSelectViewExtendAble(): Boolean {
                    val count = if (routeSelectPanel != null) routeSelectPanel!!.routeCount() else 0
                    PoiBaseLog.i(
                        "AnyCarOrderConfirmV8Component",
                        "update() isRouteSelectViewExtendAble() isForceSingleRoute:" + (if (mParam != null) mParam!!.isForceSingleRoute else null) + ", routeCount:" + count
                    )
                    return (if (mParam != null) !mParam!!.isForceSingleRoute else true) && count > 0
                }
            })
        }
    }

    /**
     * Values of 1000 or less are normalized to 10000, and the cars are recreated only when the
     * normalized interval changes. For example, 800 becomes 10000, which recreates the cars if the
     * last override was 5000 and does nothing if it was already 10000.
     */
    override fun updateCarSlidingInterval(interval: Int) {
        if (!isSceneValid) return
        val slidingInterval = if (interval > 1000) interval else 10000
        if (mLastCarSlidingInterval != slidingInterval) {
            mLastCarSlidingInterval = slidingInterval
            initCarSliding()
        }
    }

    /**
     * Refreshes the order type and the route mode flags before recalculating, so changes made
     * through setOrderType or a new param take effect here.
     */
    override fun updateRoute() {
        if (!isSceneValid) {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--updateRoute--isSceneValid: $isSceneValid")
            return
        }
        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--updateRoute--null != mCarRout" + (carRouteComponent != null))
        carRouteComponent?.setOrderType(mOrderTypeEnum, mParam?.isForceMultiRoute ?: false)
        carRouteComponent?.setForceSingleRoute(mParam?.isForceSingleRoute ?: false)
        carRouteComponent?.updateRoute()
    }

    /**
     * Picks the route to draw from the route info in priority order: a route id, then curve info,
     * then a voy route id. A null info removes every route.
     */
    override fun updateRouteInfo(routeInfo: CombinedRouteInfo?) {
        if (!isSceneValid) {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--updateRouteInfo--isSceneValid: $isSceneValid")
            return
        }

        if (routeInfo != null) {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--updateRouteInfo-- routeInfo: $routeInfo")
            if (routeInfo.routeId.isNotNullOrEmpty()) {
                curveRoute?.destroy()
                voyRoute?.destroy()
                // A route id that is not a number becomes 0. For example, "abc" leads to
                // setRouteId(0).
                val routeId = try {
                    routeInfo.routeId!!.toLong()
                } catch (e: Exception) {
                    0L
                }
                setRouteId(routeId)
            } else if (routeInfo.curveInfo != null) {
                // The other routes are removed first, and the curve is drawn only when isDrawCurve
                // is 1 and a start and end model exists.
                removeRoute()
                routeInfo.curveInfo?.let {
                    if (it.isDrawCurve == 1 && mParam != null) {
                        mParam!!.startEndMarkerModel?.let { param ->
                            curveRoute?.update(CurveRouteParam(param.start, param.end, "#46C284", it.bubbleText, true))
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(routeInfo.voyRouteId)) {
                removeRoute()
                voyRoute?.setRouteId(routeInfo.voyRouteId)
            }
        } else {
            removeRoute()
        }
    }

    /**
     * Replaces the start and end model inside the current param, then rebuilds the markers, route
     * labels, moving cars and route components in the same way as update(). It also removes all
     * three bubble groups and requests new start bubble text. Invalid scenes are ignored, and
     * mParam must be non-null.
     */
    override fun updateStartEndMarker(startEndMarkerModel: StartEndMarkerModel?) {
        if (!isSceneValid) {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--updateStartEndMarker()--isSceneValid: $isSceneValid")
            return
        }
        mParam?.startEndMarkerModel = startEndMarkerModel
        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--upDate()")
        mManager?.run {
            filterComponentsWhenSceneChanged(
                listOf(
                    "START_END_ALL_MARKERS_ID",
                    "CAR_MULTI_ROUTE_ID",
                    "CAR_ROUTE_ID",
                ), null
            )
        }
        mStartEndMarker = mManager?.createStartEndAllMarkersComponent(mParam?.startEndMarkerModel, mMapView)

        //clear cache
        removeCollisionMarker()
        routeLabelBuilder = null
        from = mParam!!.startEndMarkerModel.start
        to = mParam!!.startEndMarkerModel.end

        if (from != null) {
            if (pickupAdditionManager != null) pickupAdditionManager!!.setDepartureLatlng(
                LatLng(
                    from!!.lat, from!!.lng
                )
            )
        }

        mStartEndMarker!!.show()
        removeBubbleElementGroups()
        initCarSliding()
        checkAndInitCarRoute()

        //处理起点文案
        if (startAndEndInfoPresenter != null) {
            // Without an address argument the presenter works from the param alone, unlike the
            // call after a departure selection.
            startAndEndInfoPresenter!!.requestStartBubbleInfo(
                mMapView, mParam
            )
        }


        val poi = RpcPoi()
        // The drift event uses the model passed in, which is the same object that was just stored
        // into mParam.
        poi.base_info = startEndMarkerModel?.start
        poi.extend_info = startEndMarkerModel?.startExtend

        MapFlowOmegaUtils.trackLocDriftRemindModifyCk(lastLocPoi, poi, "confirmpage")
        lastLocPoi = poi
    }

    /**
     * Fragment variant of the station picker, with the same rules: the result arrives by broadcast
     * and poiSelectParam is left unchanged.
     */
    @Throws(AddressException::class)
    override fun startAirportSelector(
        fragment: Fragment?,
        param: PoiSelectParam<*, *>,
        requestCode: Int
    ) {
        if (!isSceneValid) return
        param.entrancePageId = "confirmpage"
        param.isSendLocalBroadcast = true
        didiAddressApi?.selectStation(fragment, param, requestCode)
    }

    /**
     * Fragment variant of startPoiSelector; it stores the param and address type for the broadcast
     * handler.
     */
    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (!isSceneValid) return
        param.entrancePageId = "confirmpage"
        mAddressType = param.addressType
        poiSelectParam = param
        param.isSendLocalBroadcast = true

        RouteSelectTrack.INSTANCE.setChangePointTime()
        DidiAddressApi.selectPoiSelect(fragment, param, requestCode, true)
    }

    /**
     * Fragment variant of startWayPointV6; it stores the param and address type before the
     * waypoint picker opens.
     */
    override fun startWayPointV6(
        fragment: Fragment?,
        param: PoiSelectParam<*, *>,
        requestCode: Int,
        isClearTop: Boolean
    ) {
        if (!isSceneValid) return
        param.entrancePageId = "confirmpage"
        mAddressType = param.addressType
        poiSelectParam = param
        param.isSendLocalBroadcast = true
        RouteSelectTrack.INSTANCE.setChangePointTime()
        DidiAddressApi.selectWayPoint(fragment, param, requestCode, isClearTop)
    }

    /**
     * Unlike the activity variant, param is non-null here. The fragment's activity is passed on,
     * which is null when the fragment is detached.
     */
    override fun startDepartureConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (!isSceneValid) return
        param.entrancePageId = "confirmpage"
        if (mParam != null) {
            param.isSupportRespectOldMode = mParam!!.isSupportRespectOldMode
        }
        poiSelectParam = param
        param.isSendLocalBroadcast = true

        RouteSelectTrack.INSTANCE.setChangePointTime()
        DidiAddressApi.selectDepartureConfirm(fragment?.activity, param, requestCode)

    }

    companion object {}

    /**
     * This scene always reports itself as not expanded.
     */
    override fun isExpendState(): Boolean {
        return false
    }
}
