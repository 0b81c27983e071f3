/*
 * Runs the map side of an order confirmation page: it shows start and end markers, draws an
 * animated curve between them, fits the camera to them, and watches for addresses picked in the
 * selector pages. enter() sets the scene up and leave() tears it down, and isSceneValid is true
 * only between the two, so most public methods do nothing outside that window. The start*Selector
 * methods store the outgoing PoiSelectParam and address type, and the local broadcast receiver
 * later reads both to decide which endpoint changed and which history call to make. doBestView
 * records padding and touch state that the gesture listener's onMapStable reads to show or hide
 * the reset button.
 */
package com.didi.map.flow.scene.order.confirm.beatles

import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.internal.IMapElementOptions
import com.didi.common.map.model.BezierCurve
import com.didi.common.map.model.BezierCurveOption
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Padding
import com.didi.common.map.model.PolygonOptions
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndAllMarkers
import com.didi.map.flow.component.departure.DepartureDB
import com.didi.map.flow.component.departure.LocalPoiStore
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp
import com.didi.map.flow.scene.order.confirm.IConfirmController
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.flow.utils.MapFlowOmegaUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.sdk.map.mappoiselect.DepartureLocationStore
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.IDidiAddressApi
import com.sdk.address.address.AddressException
import com.sdk.od.MapODManager
import com.sdk.od.model.ODPoi
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.L
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.poi.FenceInfo
import com.sdk.poibase.model.poi.FenceLatLng
import com.sdk.poibase.model.poi.FenceStyle
import com.sdk.poibase.model.station.Airport
import java.util.ArrayList

/**
 * Scene controller built from the page parameters, the shared MapView and the component manager;
 * the init block at the end copies these into the m-prefixed fields and creates both address APIs
 * from the map view's context.
 */
class BeatlesConfirmScene(param: BaseConfirmSceneParam?, mapView: MapView, manager: ComponentManager) : ConfirmControllerImp(), IScene, IConfirmController {

    /**
     * Currently chosen start point; set from the marker model in enter(), update() and
     * updateStartEndMarker(), and replaced by the broadcast receiver when a departure or a start
     * address is picked.
     */
    var from: RpcPoiBaseInfo? = null
    /**
     * Currently chosen end point; updated the same way, and also replaced when a station or an end
     * address is picked.
     */
    var to: RpcPoiBaseInfo? = null
    /**
     * Page parameters; startEndMarkerModel supplies the coordinates for the markers, the route
     * curve and the best view.
     */
    var mParam: BaseConfirmSceneParam? = null
    var mMapView: MapView? = null
    var mManager: ComponentManager? = null
    /**
     * Address type of the last startPoiSelector call, where 1 is a start search and 2 is an end
     * search; the receiver reads it to route an address result and resets it to 0 after any
     * successful result.
     */
    var mAddressType = 0
    /**
     * Last parameter object passed to a selector; the receiver updates its start and end address
     * pairs and passes it to sendHistory, so it stays null until a selector has been opened.
     */
    private var selectParam: PoiSelectParam<*, *>? = null
    /**
     * Marker component, recreated on each enter(), update() and updateStartEndMarker(); its map
     * elements feed both the best view and the reset button bounds check.
     */
    var mStartEndMarker: StartEndAllMarkers? = null
    /**
     * Set by any touch-down on the map; once a touch has happened, the next doBestView also raises
     * isDoBestView.
     */
    var isTouch = false
    /**
     * True after a best view that followed a user touch; onMapStable clears it and isTouch, and
     * hides the reset button, because the camera has just been reset.
     */
    var isDoBestView = false
    /**
     * Padding from the last doBestView, with left and right fixed at 15; onMapStable uses it to
     * build the safe rectangle and falls back to Padding(15, 10, 15, 0) while it is null.
     */
    var safePadding: Padding? = null
    /**
     * Gate for most public methods and the gesture callback; enter() sets it last and leave()
     * clears it first.
     */
    var isSceneValid = false
    private var resetButtonListener: IShowResetButtonListener? = null
    /**
     * Collision group created once in enter() and released in leave(); the info window methods
     * return false while it is null.
     */
    private var collisionGroup: CollisionGroup? = null
    private val didiAddressApi: IDidiAddressApi?
    private val poiBaseApi: IPoiBaseApi?
    private var routeCurve: BezierCurve? = null

    /**
     * Extra padding passed to BestViewUtil alongside the caller's padding; it is all zeros and is
     * never changed.
     */
    private val bestViewPadding: Padding = Padding(0, 0, 0, 0)

    /**
     * Holds the map style found when the scene was entered, so leave() can restore it after
     * enter() forced style 3.
     */
    private var mapStyle = 3


    /**
     * Removes the current curve from the map; the reference itself is kept, and drawRouteCurve
     * replaces it.
     */
    private fun clearRouteCurve() {
        if (routeCurve != null) {
            mMapView?.map?.remove(routeCurve)
        }
    }

    /**
     * Redraws the start to end curve and animates it in; does nothing when the marker model or
     * either endpoint is missing.
     */
    private fun drawRouteCurve() {
        // Clearing first keeps repeated calls from onResume, update() and updateStartEndMarker()
        // from stacking curves.
        clearRouteCurve()
        // Curvature comes from remote configuration, so the curve shape can change without a code
        // change.
        val curvature: Float = MapFlowApolloUtils.getTestCurvature()
        var start: LatLng? = null
        var end: LatLng? = null
        if (mParam != null && mParam!!.startEndMarkerModel != null) {
            val realStart: RpcPoiBaseInfo? = mParam!!.startEndMarkerModel.start
            val realEnd: RpcPoiBaseInfo? = mParam!!.startEndMarkerModel.end
            if (realStart != null) {
                start = LatLng(realStart.lat, realStart.lng)
            }
            if (realEnd != null) {
                end = LatLng(realEnd.lat, realEnd.lng)
            }
        }
        // Both endpoints are needed to build a curve, so a missing start or end leaves the map
        // without one.
        if (start == null || end == null) return

        val color: Int = Color.parseColor("#46C284")
        val bezierCurveOption: BezierCurveOption = BezierCurveOption()
            .color(color)
            .curvature(curvature)
            .startLatlng(start)
            .endLatlng(end)
            .width(12f)
        val map = mMapView?.map
        if (map != null) {
            // The map returns the curve handle; storing it lets clearRouteCurve remove exactly
            // this curve later.
            routeCurve = map.addBezierCurve(bezierCurveOption)

            // Animates a fraction from 0 to 1 over 1200 ms and passes each value to update(),
            // which draws the curve progressively; each redraw starts a new animator.
            val drawLatLngAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
            drawLatLngAnimator.setDuration(1200)
            drawLatLngAnimator.addUpdateListener { animation ->
                routeCurve?.update(animation.animatedValue as Float)
            }
            drawLatLngAnimator.start()
        }
    }

    /**
     * 地图手势动作监听器
     */
    private var mapGestureListener: Map.OnMapGestureListener? = object : Map.OnMapGestureListener {
        // Runs each time the camera settles. Decides whether the start and end icons have left the
        // safe screen area and shows the reset button if so, otherwise hides it.
        override fun onMapStable() {
            if (!isSceneValid) {
                return
            }

            // A best view triggered after a touch has just moved the camera, so the touch state is
            // reset and the button hidden before the bounds check below.
            if (isDoBestView) {
                isTouch = false
                isDoBestView = false
                if (resetButtonListener != null) {
                    resetButtonListener!!.onShowResetButton(false)
                }
            }

            val context: Context? = mMapView?.context
            if (mMapView == null || mMapView!!.map == null) {
                return
            }

            //获取安全区范围
            var padding = safePadding
            if (padding == null) {
                padding = Padding(15, 10, 15, 0)
            }
            if (context != null) {
                val safeRect = Rect()
                safeRect.left = padding.left
                safeRect.top = padding.top - 10
                safeRect.right = SystemUtil.getScreenWidth() - padding.right
                safeRect.bottom = SystemUtil.getScreenHeight() - padding.bottom + WindowUtil.getStatusBarHeight(context) + 10

                //获取起终点图标的bounds
                var allBounds: Rect? = null
                // Screen rects need a projection; without one allBounds stays null and the button
                // is hidden.
                if (mMapView != null && mMapView!!.map != null && mMapView!!.map.projection != null) {
                    val allElements = ArrayList<IMapElement>()
                    if (mStartEndMarker != null) {
                        allElements.addAll(mStartEndMarker?.getStartMapElements()!!)
                        allElements.addAll(mStartEndMarker?.getEndMapElements()!!)
                    }
                    if (!allElements.isEmpty()) {
                        val rectArray = ArrayList<Rect>()
                        for (element in allElements) {
                            var rect: Rect? = null
                            // Only Marker and CollisionMarker elements report a screen rect; other
                            // element types are skipped.
                            if (element is Marker) {
                                rect = element.screenRect
                            } else if (element is CollisionMarker) {
                                rect = element.screenRect
                            }
                            if (rect != null) {
                                rectArray.add(rect)
                            }
                        }

                        if (!rectArray.isEmpty()) {
                            // Grows one rectangle until it covers every icon rect. Example: rects
                            // (100,200,150,260) and (400,900,460,980) merge into
                            // (100,200,460,980).
                            allBounds = rectArray[0]
                            for (i in rectArray.indices) {
                                val rect = rectArray[i]
                                if (rect.left < allBounds.left) {
                                    allBounds.left = rect.left
                                }
                                if (rect.top < allBounds.top) {
                                    allBounds.top = rect.top
                                }
                                if (rect.right > allBounds.right) {
                                    allBounds.right = rect.right
                                }
                                if (rect.bottom > allBounds.bottom) {
                                    allBounds.bottom = rect.bottom
                                }
                            }
                        }
                    }
                }

                //起终点图标不完全在安全区内时，显示地图重置按钮
                val show = allBounds != null
                        && (allBounds.left < safeRect.left
                        || allBounds.right > safeRect.right
                        || allBounds.top < safeRect.top
                        || allBounds.bottom > safeRect.bottom)
                // Any edge of the merged bounds outside the safe rectangle shows the button and
                // logs an exposure event. The early return keeps the hide call below from
                // cancelling it.
                if (show && resetButtonListener != null) {
                    resetButtonListener!!.onShowResetButton(true)
                    MapFlowOmegaUtils.anycarOrderConfirmMapResetShow()
                    return
                }
            }
            // Reached when the icons fit, when there is no context, or when no bounds could be
            // computed.
            if (resetButtonListener != null) {
                resetButtonListener!!.onShowResetButton(false)
            }
        }

        // Records the touch but returns false, so the map still handles the gesture.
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

        override fun onFling(x: Float, y: Float): Boolean {
            return false
        }

        override fun onSingleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onDoubleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onLongPress(x: Float, y: Float): Boolean {
            return false
        }
    }


    /**
     * Clears only the route data held by the collision group; the group itself stays.
     */
    private fun clearCollisionRoute() {
        collisionGroup?.clearRoute4Collision()
    }

    /**
     * Fixed identifier the scene framework uses to tell this scene apart.
     */
    override fun getID(): String {
        return "BEATLES_CONFIRM_SCENE_ID"
    }

    /**
     * Prepares the scene: location network settings, collision group, markers, endpoint state,
     * drag-map click recording, route curve, broadcast registration, map settings and style. Sets
     * isSceneValid only at the end, so the guarded methods act only on a fully set up scene.
     */
    override fun enter() {
        PoiBaseLog.i(TAG, hashCode().toString() + " --enter()")
        if (mMapView != null && mMapView!!.context != null) {
            PoiBaseLog.i(TAG, "NetUnion: true")
            DIDILocationManager.getInstance(mMapView!!.context).setBusinessNetUnion(true)
            // Product id for the location SDK comes from the page's bizIdGetter; a fixed id is
            // used when the getter or its bizId is null.
            if (mParam != null) {
                if (mParam!!.bizIdGetter != null && mParam!!.bizIdGetter.bizId != null) {
                    PoiBaseLog.i(TAG, "NetUnion: productId: " + mParam!!.bizIdGetter.bizId)
                    DIDILocationManager.getInstance(mMapView!!.context).setProductId(mParam!!.bizIdGetter.bizId.toString())
                } else {
                    PoiBaseLog.i(TAG, "NetUnion: productId: " + "259")
                    DIDILocationManager.getInstance(mMapView!!.context).setProductId("259")
                }
            }
        }
        // Created once; a group left over from an earlier enter() without leave() is reused.
        if (collisionGroup == null) {
            val collisionGroupOption: CollisionGroupOption = CollisionGroupOption()
            collisionGroup = mMapView?.map?.addCollisionGroup(collisionGroupOption)
        }
        if (mManager != null) {
            // Passing two empty lists to the manager before creating this scene's marker
            // component.
            mManager!!.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        }
        mStartEndMarker = mManager?.createStartEndAllMarkersComponent(mParam?.startEndMarkerModel, mMapView)

        mStartEndMarker?.show()
        // from and to mirror the marker model's start and end; both stay null when the page
        // parameters or their model are null.
        from = if (mParam != null && mParam!!.startEndMarkerModel != null) mParam!!.startEndMarkerModel.start else null
        to = if (mParam != null && mParam!!.startEndMarkerModel != null) mParam!!.startEndMarkerModel.end else null
        //是否是出发页面的最近上车点的选择
        val startPoiInFirstPage: ODPoi = MapODManager.getInstance().getStartPoiInFirstPage()
        val pois = arrayOf(startPoiInFirstPage.rgeoPoi, startPoiInFirstPage.recPoi)
        var rpcPoi: RpcPoi? = null
        for (tempPoi in pois) {
            val poiId = if (tempPoi != null && tempPoi.base_info != null) tempPoi.base_info.poi_id else null
            // A null entry or null base_info gives a null id, which matches when the start's
            // poi_id is also null; the null result then falls through to the wrapper below.
            if (poiId == from?.poi_id) {
                rpcPoi = tempPoi
                break
            }
        }

        if (rpcPoi == null) {
            rpcPoi = RpcPoi(from)
        }

        // Only a start chosen by dragging the map is recorded as a click. The record uses a
        // reduced parameter built from the real start, the real destination, the biz id getter and
        // the user info getter.
        if ("drag_map" == rpcPoi.base_info?.recordType) {
            val recordRealStartPoi: RpcPoiBaseInfo? = if (mParam != null && mParam!!.startEndMarkerModel != null) mParam?.startEndMarkerModel?.start else null
            val recordRealDestPoi: RpcPoiBaseInfo? = if (mParam != null && mParam!!.startEndMarkerModel != null) mParam?.startEndMarkerModel?.end else null
            val recordParam = OrderConfirmSceneParam(recordRealStartPoi, 0, recordRealDestPoi, 0,
                    null, mParam?.bizIdGetter, null, null, mParam?.userInfoGetter, null, 0, false)
            // Gives the poi an empty extend_info before it is recorded, when it has none.
            if (rpcPoi.extend_info == null) {
                rpcPoi.extend_info = RpcPoiExtendInfo()
            }
            val selectParam1: PoiSelectParam<*, *>? = newSimplifySelectParam(recordParam, rpcPoi, mMapView)
            if (selectParam1 != null) {
                poiBaseApi?.recordClickPoi(selectParam1, rpcPoi, null)
            }
        }

        drawRouteCurve()
        // Listens on the local broadcast manager for the departure, address and station results
        // that the selectors send, since every start*Selector sets isSendLocalBroadcast.
        if (addressSelectReceiver != null) {
            val intentFilter: IntentFilter = IntentFilter()
            intentFilter.addAction("sdk_address_departure_selected_action")
            intentFilter.addAction("sdk_address_address_selected_action")
            intentFilter.addAction("sdk_address_station_selected_action")
            if (mMapView != null && mMapView!!.context != null) {
                LocalBroadcastManager.getInstance(mMapView!!.context).registerReceiver(addressSelectReceiver!!, intentFilter)
            }
        }
        mMapView?.map?.setZoomInTapCenterSwitch(true)
        mMapView?.map?.setZoomOutTapCenterSwitch(true)
        // Registers the gesture listener whose onMapStable drives the reset button.
        mMapView?.map?.addOnMapGestureListener(mapGestureListener)
        mMapView?.map?.setTrafficEnabled(false)
        // Saves the current style before forcing style 3; 3 is also stored when there is no map.
        mapStyle = if (mMapView != null && mMapView!!.map != null) mMapView!!.map.mapStyle else 3
        mMapView?.map?.mapStyle = 3
        isSceneValid = true
    }

    /**
     * Tears the scene down: clears the valid flag first so late callbacks and calls return early,
     * then releases the collision group, the receiver, the gesture listener, the fence polygons
     * and the route curve, and restores the saved map style.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, hashCode().toString() + " --leave()--null != mCarRout")
        isSceneValid = false
        resetButtonListener = null
        collisionGroup?.clearRoute4Collision()
        collisionGroup = null
        if (addressSelectReceiver != null) {
            LocalBroadcastManager.getInstance(mMapView!!.context).unregisterReceiver(addressSelectReceiver!!)
            addressSelectReceiver = null
        }
        // The zoom-to-center switches, the gesture listener and the fence polygons are removed
        // only when the listener is still present.
        if (mapGestureListener != null) {
            mMapView?.map?.setZoomInTapCenterSwitch(false)
            mMapView?.map?.setZoomOutTapCenterSwitch(false)
            mMapView?.map?.removeOnMapGestureListener(mapGestureListener)
            // Removes polygons drawn by updateBusinessFenceList under the same tag.
            mMapView?.map?.removeElementGroupByTag("GreatValueRoutesFenceTAG")
            mapGestureListener = null
        }

        clearRouteCurve()
        mMapView?.map?.mapStyle = mapStyle
    }

    /**
     * The curve is removed while paused and drawn again on resume, which restarts its animation.
     */
    override fun onPause() {
        clearRouteCurve()
    }

    override fun onResume() {
        drawRouteCurve()
    }

    /**
     * Opens the station picker. Sets the entrance page id and turns on the local broadcast that
     * the receiver handles as a station result; does nothing unless the scene is valid.
     */
    @Throws(AddressException::class)
    override fun startAirportSelector(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (!isSceneValid) {
            return
        }
        param.entrancePageId = "carmate_confirmpage"
        param.isSendLocalBroadcast = true
        didiAddressApi?.selectStation(activity, param, requestCode)
    }

    /**
     * Fragment form of the station picker, with the same settings.
     */
    @Throws(AddressException::class)
    override fun startAirportSelector(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (!isSceneValid) {
            return
        }
        param.entrancePageId = "carmate_confirmpage"
        param.isSendLocalBroadcast = true
        didiAddressApi?.selectStation(fragment, param, requestCode)
    }

    /**
     * Opens departure confirmation from an activity. Copies isSupportRespectOldMode from the page
     * parameters when both objects exist, sets the start search hint, and stores param for the
     * receiver.
     */
    @Throws(AddressException::class)
    override fun startDepartureConfirm(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        if (!isSceneValid) {
            return
        }
        param?.entrancePageId = "carmate_confirmpage"
        if (mParam != null && param != null) {
            param.isSupportRespectOldMode = mParam!!.isSupportRespectOldMode
        }
        param!!.searchHint = activity!!.resources.getString(R.string.beatles_psger_main_page_start_poi_search_hint)
        selectParam = param
        param.isSendLocalBroadcast = true
        didiAddressApi?.selectDepartureConfirm(activity, param, requestCode)
    }

    /**
     * Fragment form of departure confirmation; returns early when the fragment is null or detached
     * from a context, then applies the same settings.
     */
    @Throws(AddressException::class)
    override fun startDepartureConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (fragment == null || fragment.context == null) {
            return
        }

        if (!isSceneValid) {
            return
        }
        param.entrancePageId = "carmate_confirmpage"
        if (mParam != null) {
            param.isSupportRespectOldMode = mParam!!.isSupportRespectOldMode
        }
        param.searchHint = fragment.resources.getString(R.string.beatles_psger_main_page_start_poi_search_hint)
        selectParam = param
        param.isSendLocalBroadcast = true
        didiAddressApi?.selectDepartureConfirm(fragment, param, requestCode)
    }

    /**
     * Opens the address search page from an activity. Stores the address type and param for the
     * receiver and sets hints and options per type: 1 is start search, 2 is end search, and other
     * types keep param's own values apart from the entrance id, common address control and
     * broadcast flag.
     */
    @Throws(AddressException::class)
    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (!isSceneValid) {
            return
        }
        if (activity == null) {
            return
        }
        param.entrancePageId = "carmate_confirmpage"

        mAddressType = param.addressType
        selectParam = param
        param.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
        when (mAddressType) {
            1 -> {
                param.searchHint = activity.resources.getString(R.string.beatles_psger_main_page_start_poi_search_hint)
                param.isDisplayTrafficReport = true
                param.isShowCommonAddress = false
                param.isVoiceAssistant = false
            }
            2 -> {
                param.searchHint = activity.resources.getString(R.string.beatles_psger_main_page_end_poi_search_hint)
                param.mapSelectHint = activity.resources.getString(R.string.beatles_psger_main_page_end_poi_search_hint)
                param.isDisplayTrafficReport = true
                param.isShowCommonAddress = false
                param.isVoiceAssistant = false
                // End search also turns on the destination map entrance and reads whether to show
                // AI search from remote configuration.
                param.isDispalyDestinationMapEntranceV6 = true
                param.isShowAi = MapFlowApolloUtils.isShowAiSearchSfc()
            }
        }
        param.isSendLocalBroadcast = true
        didiAddressApi?.selectPoiSelect(activity, param, requestCode)
    }

    /**
     * Fragment form of the address search page; same per-type settings, with resources taken from
     * the fragment.
     */
    @Throws(AddressException::class)
    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (fragment == null || fragment.context == null) {
            return
        }
        if (!isSceneValid) {
            return
        }
        param.entrancePageId = "carmate_confirmpage"

        mAddressType = param.addressType
        selectParam = param
        param.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
        when (mAddressType) {
            1 -> {
                param.searchHint = fragment.resources.getString(R.string.beatles_psger_main_page_start_poi_search_hint)
                param.isDisplayTrafficReport = true
                param.isShowCommonAddress = false
                param.isVoiceAssistant = false
            }
            2 -> {
                param.searchHint = fragment.resources.getString(R.string.beatles_psger_main_page_end_poi_search_hint)
                param.mapSelectHint = fragment.resources.getString(R.string.beatles_psger_main_page_end_poi_search_hint)
                param.isDisplayTrafficReport = true
                param.isShowCommonAddress = false
                param.isVoiceAssistant = false
                param.isDispalyDestinationMapEntranceV6 = true
                param.isShowAi = MapFlowApolloUtils.isShowAiSearchSfc()
            }
        }
        param.isSendLocalBroadcast = true
        didiAddressApi?.selectPoiSelect(fragment, param, requestCode)
    }


    /**
     * Hides the start marker's collision info window; does nothing while the scene is not valid.
     */
    override fun removeStartCollisionMarkerInfoWindow() {
        if (!isSceneValid) {
            return
        }
        mStartEndMarker?.hideStartCollisionMarkerInfoWindow()
    }

    /**
     * Hides the end marker's info window; does nothing while the scene is not valid.
     */
    override fun removeEndCollisonMarkerInfoWindow() {
        if (!isSceneValid) {
            return
        }
        mStartEndMarker?.hideEndMarkerInfoWindow()
    }

    /**
     * Returns false when the scene is not valid, the collision group is null or the markers are
     * missing; otherwise returns whatever the marker component reports after showing the window in
     * the collision group.
     */
    override fun showStartMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener): Boolean {
        return isSceneValid && collisionGroup != null && mStartEndMarker != null && mStartEndMarker?.showStartCollisionMarkerInfoWindow(false, view, collisionGroup!!, listener)!!
    }

    /**
     * Same gate as the start version, for the end marker.
     */
    override fun showEndMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?): Boolean {
        return isSceneValid && collisionGroup != null && mStartEndMarker != null && mStartEndMarker?.showEndCollisionMarkerInfoWindow(false, view, collisionGroup!!, listener)!!
    }

    /**
     * Always reports the collapsed state.
     */
    override fun isExpendState(): Boolean {
        return false
    }

    /**
     * Fits the camera to the start and end marker elements, and adds the user's location marker
     * when it is near the start. Also stores the padding for onMapStable and marks a touch-driven
     * reset.
     */
    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, hashCode().toString() + " --doBestView()")
        if (!isSceneValid) {
            return
        }
        // Only the top and bottom of the caller's padding are kept for the safe rectangle; left
        // and right are fixed at 15.
        safePadding = Padding(15, padding.top, 15, padding.bottom)

        val elements: MutableList<IMapElement> = ArrayList()
        elements.addAll(mStartEndMarker!!.getStartMapElements())
        elements.addAll(mStartEndMarker!!.getEndMapElements())

        if (mMapView != null && mMapView!!.map != null && mParam != null) {
            val loc: LatLng? = LatlngUtil.getLastLatLng(mMapView!!.context.applicationContext)
            val start: LatLng = LatLng(mParam!!.startEndMarkerModel.start.lat, mParam!!.startEndMarkerModel.start.lng)
            // The location group is added only when the last known location is closer to the start
            // than the remotely configured distance limit, and the group is not empty.
            if (loc != null && MapUtil.getDistance(loc, start) < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                val locationElements: MutableList<IMapElement>? = mMapView!!.map.getElementGroup("map_location_tag")
                if (locationElements != null && locationElements.isNotEmpty()) {
                    val options: IMapElementOptions = locationElements[0].options
                    var locationOptions: MarkerOptions? = null
                    if (options is MarkerOptions) {
                        locationOptions = options
                    }
                    // Skips a location marker still at (0, 0). Options that are not MarkerOptions
                    // give null here, which is not equal to (0, 0), so those elements are added.
                    if (locationOptions?.position != LatLng(0.0, 0.0)) {
                        elements.addAll(locationElements)
                    }
                }
            }
        }
        BestViewUtil.doBestView(mMapView!!.map, true, elements, padding, bestViewPadding)

        // Only a best view after a user touch sets isDoBestView, which lets the next onMapStable
        // hide the reset button.
        if (isTouch) {
            isDoBestView = true
        }
    }

    /**
     * Resetting runs the normal best view with the new padding.
     */
    override fun resetToBestView(padding: Padding) {
        doBestView(padding)
    }

    /**
     * The listener is cleared again in leave().
     */
    override fun setShowResetButtonListener(listener: IShowResetButtonListener) {
        resetButtonListener = listener
    }

    /**
     * Replaces all fence polygons under one tag: the old group is removed first, and a null list
     * leaves the map with no fences.
     */
    fun updateBusinessFenceList(fenceList: List<FenceInfo>?) {
        mMapView?.map?.removeElementGroupByTag("GreatValueRoutesFenceTAG")
        fenceList ?: return
        val polygonOptionsList: MutableList<PolygonOptions> = ArrayList<PolygonOptions>()
        for (fenceInfo in fenceList) {
            val options: PolygonOptions = PolygonOptions()
            // A fence with a null polygon gives a polygon with no points.
            val rawLatLng: List<FenceLatLng>? = fenceInfo.polygon
            val latLng: MutableList<LatLng> = ArrayList<LatLng>()
            rawLatLng?.let { points ->
                for (point in points) {
                    latLng.add(LatLng(point.lat, point.lng))
                }
            }
            options.addAll(latLng)

            val fenceStyle: FenceStyle? = fenceInfo.fenceStyle
            // Colors and stroke width are applied only when a fence style exists; otherwise the
            // polygon keeps the default options. The color strings go straight to
            // Color.parseColor.
            fenceStyle?.let {
                val fillColor = it.fenceFillColor
                options.fillColor(Color.parseColor(fillColor))

                val strokeColor = it.fenceStrokeColor
                options.strokeColor(Color.parseColor(strokeColor))

                val strokeWidth = it.fenceStrokeWidth
                options.strokeWidth(strokeWidth.toFloat())
            }
            // Every fence uses the same z-index level and smoothed edges.
            options.zIndex(ZIndexUtil.getZIndex(10))
            options.smooth(true)
            polygonOptionsList.add(options)
        }
        // All polygons share the tag, so the next call and leave() can remove them together.
        for (polygonOptions in polygonOptionsList) {
            mMapView?.map?.addPolygon("GreatValueRoutesFenceTAG", polygonOptions)
        }
    }

    /**
     * 地址选择结果广播接收器
     */
    private var addressSelectReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        // Handles results sent by the selector pages. A departure result updates the start and the
        // departure cache, a station result updates the end, and an address result updates the
        // start or the end depending on mAddressType; any result code other than RESULT_OK is only
        // logged.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) {
                return
            }
            PoiBaseLog.i(TAG, "onReceive address select intent:" + intent?.action)
            if (intent == null) {
                return
            }
            when (intent.action) {
                "sdk_address_departure_selected_action" -> {
                    val code: Int = intent.getIntExtra("code", Activity.RESULT_CANCELED)
                    if (code == Activity.RESULT_OK) {
                        // The result must be a DepartureAddress whose poi has non-empty base info;
                        // anything else is ignored.
                        val dpAddr: Any? = intent.getSerializableExtra("addr")
                        if (dpAddr is DepartureAddress) {
                            val addr: RpcPoi = dpAddr.address
                            if (addr.isBaseInforNotEmpty) {
                                val info: RpcPoiBaseInfo = addr.base_info
                                val latLng: LatLng = LatLng(info.lat, info.lng)
                                //数据库增加缓存---->
                                LocalPoiStore.saveLocalPoi(info.city_id, latLng, LatlngUtil.getLastEffectiveLatLng(context))
                                from = info
                                // Remote switch between two ways of filling the departure cache.
                                // In the new one, the point counts as user-set unless the last
                                // operation was returning to the current location.
                                if (MapFlowApolloUtils.isUseNewDepartureSwitchPage()) {
                                    val isUserSet = !DepartureLocationStore.getInstance().lastOriginalOperation.equals("back_to_loc")
                                    val coordinateType = info.coordinate_type
                                    DepartureDB.setUserSetData(isUserSet, coordinateType, latLng, coordinateType, info.city_id)
                                }
                                else {
                                    // Legacy path: resets the departure cache, then stores the
                                    // same point as the reverse-geocoded and pin location with the
                                    // user-set and absorb flags on.
                                    DepartureDB.reset()
                                    val db: DepartureDB = DepartureDB.getInstance()
                                    db.setIsUserSet(true)
                                    db.setRegoCo(info.coordinate_type)
                                    db.setRgeoLatlng(latLng)
                                    db.setAbsorb(true)
                                    db.setPinCo(info.coordinate_type)
                                    db.setPinLatLng(latLng)
                                    db.setCityId(info.city_id)
                                }
                                //<----数据库增加缓存

                                //Marker InfoWindow刷新
                                mStartEndMarker?.updateStartCollisionMarker(info)

                                // Keeps the stored selector parameter in line with the new start,
                                // so a later selector opens with it.
                                selectParam?.startPoiAddressPair?.rpcPoi = addr

                                // History is sent only when a destination already exists, and it
                                // uses base info wrapped in a new poi with empty extend info.
                                if (to != null) {
                                    val poi = RpcPoi()
                                    poi.base_info = info
                                    poi.extend_info = RpcPoiExtendInfo()
                                    if (selectParam != null) {
                                        poiBaseApi?.sendHistory(selectParam!!, poi, null)
                                    }
                                }
                            }
                        }
                    } else {
                        L.i(TAG, "mBroadcastReceiver onReceive onDepartureConfirmSelect")
                    }
                }

                "sdk_address_station_selected_action" -> {
                    val code: Int = intent.getIntExtra("code", Activity.RESULT_CANCELED)
                    if (code == Activity.RESULT_OK) {
                        // The station result is read as an Airport; a missing or differently typed
                        // extra ends the branch.
                        val airport: Airport? = intent.getSerializableExtra("ExtraStationResult") as? Airport
                        if (airport != null) {
                            // Builds the destination's base info from the airport's coordinates,
                            // city, names, address and poi id.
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
                            poi.extend_info = RpcPoiExtendInfo()
                            if (selectParam != null) {
                                poiBaseApi?.sendHistory(selectParam!!, poi, null)
                            }

                            //Marker InfoWindow刷新
                            mStartEndMarker?.updateEndCollisionMarker(info)

                            //清除碰撞算路
                            if (mMapView != null && mMapView!!.map != null) {
                                clearCollisionRoute()
                            }

                            //Refresh SelectParam
                            selectParam?.endPoiAddressPair?.rpcPoi = RpcPoi().apply { base_info = info }
                        }
                    } else {
                        L.i(TAG, "mBroadcastReceiver onReceive onStationSelect")
                    }
                }

                "sdk_address_address_selected_action" -> {
                    val code: Int = intent.getIntExtra("code", Activity.RESULT_CANCELED)
                    if (code == Activity.RESULT_OK) {
                        val serializableExtra: Any? = intent.getSerializableExtra("addr")
                        val address: RpcPoi? = if (serializableExtra is RpcPoi) serializableExtra else null
                        // Needs an RpcPoi with non-empty base info; other results are logged and
                        // only the address type reset below runs.
                        if (address != null && address.isBaseInforNotEmpty) {
                            val info: RpcPoiBaseInfo? = address.base_info
                            PoiBaseLog.i(TAG, "address type:$mAddressType")
                            when (mAddressType) {
                                // Start search only replaces from; markers, history and the
                                // collision route are left unchanged.
                                1 -> {//起点搜索
                                    from = info
                                }
                                2 -> {//终点搜索
                                    to = info
                                    if (selectParam != null) {
                                        poiBaseApi?.sendHistory(selectParam!!, address, null)
                                    }

                                    //Marker InfoWindow刷新
                                    mStartEndMarker?.updateEndCollisionMarker(info)

                                    //清除碰撞算路
                                    if (mMapView != null && mMapView!!.map != null) {
                                        clearCollisionRoute()
                                    }

                                    //Refresh SelectParam
                                    selectParam?.endPoiAddressPair?.rpcPoi = address
                                }
                            }
                        } else {
                            PoiBaseLog.i(TAG, "address.isBaseInforNotEmpty == true")
                        }
                        // Reset after every successful result, so a later result without a new
                        // selector call matches neither branch.
                        mAddressType = 0
                    } else {
                        L.i(TAG, "mBroadcastReceiver onReceive onAddressSelect")
                    }
                }
            }
        }
    }

    /**
     * Swaps in new page parameters and rebuilds the markers, collision route, endpoints and route
     * curve. Unlike updateStartEndMarker it runs whether or not the scene is valid.
     */
    fun update(param: OrderConfirmSceneParam) {
        this.mParam = param
        PoiBaseLog.i(TAG, hashCode().toString() + " --upDate()")
        if (mManager != null) {
            // Passes the marker, multi-route and route component IDs to the manager before the
            // marker component is created again.
            mManager!!.filterComponentsWhenSceneChanged(listOf("START_END_ALL_MARKERS_ID",
                    "CAR_MULTI_ROUTE_ID",
                    "CAR_ROUTE_ID"), null)
        }
        mStartEndMarker = mManager?.createStartEndAllMarkersComponent(mParam?.startEndMarkerModel, mMapView)
        clearCollisionRoute()
        // Reads the new model directly, so the parameter must carry a non-null
        // startEndMarkerModel.
        from = this.mParam!!.startEndMarkerModel.start
        to = this.mParam!!.startEndMarkerModel.end
        mStartEndMarker!!.show()
        drawRouteCurve()
    }

    /**
     * Replaces only the marker model and then rebuilds as update() does; ignored while the scene
     * is not valid.
     */
    override fun updateStartEndMarker(startEndMarkerModel: StartEndMarkerModel?) {
        if (!isSceneValid) {
            PoiBaseLog.i(TAG, hashCode().toString() + " --updateStartEndMarker()--" + "isSceneValid: " + isSceneValid)
            return
        }
        // Nothing is stored when mParam is null, and from and to then become null.
        mParam?.startEndMarkerModel = startEndMarkerModel
        PoiBaseLog.i(TAG, hashCode().toString() + " --upDate()")
        if (mManager != null) {
            mManager!!.filterComponentsWhenSceneChanged(listOf("START_END_ALL_MARKERS_ID",
                    "CAR_MULTI_ROUTE_ID",
                    "CAR_ROUTE_ID"), null)
        }
        mStartEndMarker = mManager?.createStartEndAllMarkersComponent(mParam?.startEndMarkerModel, mMapView)
        clearCollisionRoute()
        from = if (mParam != null && mParam!!.startEndMarkerModel != null) mParam!!.startEndMarkerModel.start else null
        to = if (mParam != null && mParam!!.startEndMarkerModel != null) mParam!!.startEndMarkerModel.end else null
        mStartEndMarker!!.show()
        drawRouteCurve()
    }

    companion object {
        private const val TAG = "BeatlesConfirmScene "
    }

    /**
     * @param param     页面参数
     * @param mapView   MapView
     * @param manager   组件管理器
     */
    init {
        // Runs after the listener and receiver properties above have been initialized, because
        // Kotlin runs initializers in source order; both APIs are created from the map view's
        // context.
        this.mParam = param
        this.mMapView = mapView
        this.mManager = manager
        didiAddressApi = DidiAddressApiFactory.createDidiAddress(mapView.context)
        poiBaseApi = PoiBaseApiFactory.createDidiApi(mapView.context)
        PoiBaseLog.i(TAG, "param log:$param")
    }
}
