/*
 * Runs the map side of an order-confirm page. It shows start and end markers with bubbles, draws
 * an animated Bezier curve between them, listens for address-selection results and frames the map.
 * enter() builds the markers and curve, registers a local broadcast receiver and a map gesture
 * listener, and sets sceneActive. leave() clears that flag, unregisters both listeners and removes
 * the curve. The sceneActive flag gates best-view, bubble and selector calls, so they only act
 * between enter() and leave(). Address selectors launched from here report back through the
 * receiver, which sends search history, updates DepartureDB and re-requests start bubble info.
 */
package com.didi.map.flow.scene.ddrive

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
import com.didi.common.map.model.BezierCurve
import com.didi.common.map.model.BezierCurveOption
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.mapview.model.DoBestViewType
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndMarkerWithBubble
import com.didi.map.flow.component.departure.DepartureDB
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.scene.order.confirm.normal.StartAndEndBubbleInfoPresenter
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.flow.utils.MapFlowViewCommonUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.IDidiAddressApi
import com.sdk.address.address.AddressException
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.L
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

/**
 * Works as an IScene with an enter/leave lifecycle and as the order-confirm controller. Several
 * controller methods (route, car sliding, typed best view) have empty bodies, and isExpendState
 * always returns false.
 */
class DDriveConfirmScene(param: OrderConfirmSceneParam?, mapView: MapView,
                         manager: ComponentManager) : ConfirmControllerImp(), IScene, IOrderConfirmControler {
    companion object {
        private const val TAG = "DDriveConfirmScene"
        /**
         * Zero padding passed as the second padding argument to BestViewUtil.doBestView.
         */
        private val defaultBestViewPadding = Padding(0, 0, 0, 0)
    }

    /**
     * Replaced by update(). Read by drawBezierCurve, doBestView, the broadcast receiver and the
     * bubble presenter calls.
     */
    var mParam: OrderConfirmSceneParam? = param
    var mMapView: MapView? = mapView
    var mManager: ComponentManager? = manager
    private var startAndEndBubblePresenter: StartAndEndBubbleInfoPresenter? = null
    /**
     * Fetched again from mManager on every enter() and update(). When mManager is null it becomes
     * null, and the ?. calls below then do nothing.
     */
    var mStartEndMarker: StartEndMarkerWithBubble? = null
    private val didiAddressApi: IDidiAddressApi? = DidiAddressApiFactory.createDidiAddress(mapView.context)
    private val poiBaseApi: IPoiBaseApi? = PoiBaseApiFactory.createDidiApi(mapView.context)
    /**
     * Written by the four selector launchers from the PoiSelectParam they receive.
     */
    var mAddressType: Int = 0
    /**
     * Set true at the end of enter() and false at the start of leave(). Public methods and
     * onMapStable return early while it is false.
     */
    private var sceneActive: Boolean = false
    /**
     * Handle of the curve currently on the map, or null when none is drawn.
     */
    private var bezierCurve: BezierCurve? = null
    /**
     * Last padding given to doBestView. onMapStable uses it to build its screen limit rectangle.
     */
    var safePadding: Padding? = null

    override fun getID(): String {
        return "DDRIVE_CONFIRM_SCENE_ID"
    }


    override fun enter() {
        PoiBaseLog.i(TAG, "enter()")
        // Called with two empty lists before the marker component is fetched. update() makes the
        // same call.
        mManager?.filterComponentsWhenSceneChanged(
                emptyList(),
                emptyList()
        )
        // The marker model comes from the scene param, so a null mParam passes a null model to the
        // manager.
        this.mStartEndMarker = this.mManager?.getStartEndMarkerWithBubble(this.mParam?.startEndMarkerModel, mMapView)
        this.mStartEndMarker?.show()


        // drawBezierCurve removes any earlier curve first, so calling enter() again does not stack
        // curves.
        drawBezierCurve()
        sceneActive = true

        // leave() unregisters the receiver and then sets it to null, so this block registers only
        // while the field still holds the receiver.
        if (broadcastReceiver != null) {
            // Both the address-selected and departure-selected actions are delivered to the one
            // receiver below.
            val filter = IntentFilter("sdk_address_address_selected_action").apply {
                addAction("sdk_address_departure_selected_action")
            }
            mMapView?.context?.let {
                val instance = LocalBroadcastManager.getInstance(it)
                instance.registerReceiver(broadcastReceiver!!, filter)
            }
        }

        // A new presenter is made on each enter(), and start bubble info is requested right away
        // for the current param.
        startAndEndBubblePresenter = StartAndEndBubbleInfoPresenter()
        startAndEndBubblePresenter?.requestStartBubbleInfo(mMapView, this.mParam)

        // These switches and the gesture listener are reversed in leave(). Traffic is switched off
        // here and is not switched back on in leave().
        mMapView?.map?.let {
            it.setZoomInTapCenterSwitch(true)
            it.setZoomOutTapCenterSwitch(true)
            it.addOnMapGestureListener(mapGestureListener)
            it.setTrafficEnabled(false)
        }
    }

    override fun leave() {
        PoiBaseLog.i(TAG, "leave()")
        // Cleared first, so receiver and gesture callbacks that arrive during teardown return
        // early.
        sceneActive = false
        if (broadcastReceiver != null) {
            val instance = LocalBroadcastManager.getInstance(mMapView!!.context)
            instance.unregisterReceiver(broadcastReceiver!!)
            // Nulling the field keeps a second leave() from unregistering the same receiver again.
            broadcastReceiver = null
        }

        if (mapGestureListener != null) {
            mMapView?.map?.let {
                it.setZoomInTapCenterSwitch(false)
                it.setZoomOutTapCenterSwitch(false)
                it.removeOnMapGestureListener(mapGestureListener)
            }
            mapGestureListener = null
        }
        clearBezierCurve()
    }

    /**
     * Swaps the param and rebuilds the markers and curve. It does not touch sceneActive, the
     * receiver or the gesture listener, so it is meant to be called while the scene is entered.
     */
    fun update(param: OrderConfirmSceneParam?) {
        this.mParam = param
        PoiBaseLog.i(TAG, hashCode().toString() + " --" + "update()")

        mManager?.filterComponentsWhenSceneChanged(
                emptyList(),
                emptyList()
        )

        this.mStartEndMarker = this.mManager?.getStartEndMarkerWithBubble(this.mParam?.startEndMarkerModel, mMapView)
        this.mStartEndMarker?.show()

        drawBezierCurve()
    }

    /**
     * Pausing removes the curve. Resuming redraws it from the current mParam with a fresh grow
     * animation.
     */
    override fun onPause() = clearBezierCurve()

    override fun onResume() = drawBezierCurve()

    /**
     * A null padding does nothing. Otherwise it delegates to doBestView(padding).
     */
    override fun resetToBestView(padding: Padding?) {
        padding?.let {
            doBestView(it)
        }
    }

    override fun doBestView(type: DoBestViewType?, padding: Padding?) {

    }

    /**
     * Fits the camera around the start and end marker elements. It also includes the user-location
     * elements when the device is near the start point.
     */
    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, hashCode().toString() + " --" + "doBestView()")

        // While inactive, the padding is not stored and the camera is not moved.
        if (!sceneActive) {
            return
        }

        // Stored before framing so that onMapStable later measures against the same insets.
        this.safePadding = padding

        val includes: MutableList<IMapElement> = ArrayList()
        includes.addAll(mStartEndMarker!!.getStartMapElements())
        includes.addAll(mStartEndMarker!!.getEndMapElements())

        this.mMapView?.let {
            val orderConfirmSceneParam = mParam
            if (mMapView?.map != null && orderConfirmSceneParam != null) {
                val currentLatLng: LatLng? = LatlngUtil.getLastLatLng(it.context.applicationContext)
                val departLatLng = LatLng(orderConfirmSceneParam.startEndMarkerModel.start.lat, orderConfirmSceneParam.startEndMarkerModel.start.lng)
                // For example, with a limit of 500 and a last location 300 from the start, the
                // "map_location_tag" group is framed too. At 800 from the start, only the markers
                // are framed.
                if (currentLatLng != null && MapUtil.getDistance(currentLatLng, departLatLng) < MapFlowApolloUtils.getBestViewLocDistanceLimit()) {
                    val elementGroup = it.map.getElementGroup("map_location_tag")
                    if (elementGroup != null && !elementGroup.isEmpty()) {
                        includes.addAll(elementGroup)
                    }
                }
            }
        }
        // The includes list always holds the start and end elements and may hold the location
        // group.
        BestViewUtil.doBestView(mMapView!!.map, true, includes, padding, defaultBestViewPadding)
    }

    override fun isExpendState() = false

    override fun removeRoute() {

    }

    override fun setRouteId(routeId: Long) {

    }

    override fun showCarRoute(isShow: Boolean) {

    }

    /**
     * Each bubble method below is a no-op, or returns false, while inactive or when no marker
     * component exists.
     */
    override fun showStartDescriptionMarker(view: View, listener: Map.OnMarkerClickListener?) {
        if (!sceneActive) {
            return
        }
        mStartEndMarker?.setBubbleView(view, listener)
    }

    override fun showStartMarkerInfoWindow(view: View): Boolean {
        if (!sceneActive) {
            return false
        }
        return mStartEndMarker?.showStartBubble(view, null) ?: false
    }

    override fun showStartMarkerInfoWindow(view: View, listener: Map.OnMarkerClickListener?): Boolean {
        if (!sceneActive) {
            return false
        }
        return mStartEndMarker?.showStartBubble(view, listener) ?: false
    }

    override fun removeStartMarkerInfoWindow() {
        if (!sceneActive) {
            return
        }
        mStartEndMarker?.hideStartBubble()
    }

    override fun updateRoute() {

    }

    override fun updateCarSlidingInterval(interval: Int) {

    }

    override fun showEndMarkerInfoWindow(view: View): Boolean {
        if (!sceneActive) {
            return false
        }
        return mStartEndMarker?.showEndBubble(view, null) ?: false
    }

    override fun showEndMarkerInfoWindow(view: View, listener: Map.OnMarkerClickListener?): Boolean {
        if (!sceneActive) {
            return false
        }
        return mStartEndMarker?.showEndBubble(view, listener) ?: false
    }

    override fun removeEndMarkerInfoWindow() {
        if (!sceneActive) {
            return
        }
        mStartEndMarker?.hideEndBubble()
    }

    /**
     * The four launchers share one pattern. They act only when the scene is active and the host is
     * non-null. They tag the entrance page, remember the address type and call the address API
     * with true. AddressException from that API propagates to the caller.
     */
    @Throws(AddressException::class)
    override fun startDepartureConfirm(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (sceneActive && activity != null) {
            param.entrancePageId = "confirmpage"
            mAddressType = param.addressType
            didiAddressApi?.selectDepartureConfirm(activity, param, requestCode, true)
        }
    }

    @Throws(AddressException::class)
    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (sceneActive && activity != null) {
            param.entrancePageId = "confirmpage"
            mAddressType = param.addressType
            didiAddressApi?.selectPoiSelect(activity, param, requestCode, true)
        }
    }

    @Throws(AddressException::class)
    override fun startDepartureConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (sceneActive && fragment != null) {
            param.entrancePageId = "confirmpage"
            mAddressType = param.addressType
            didiAddressApi?.selectDepartureConfirm(fragment, param, requestCode, true)
        }
    }

    @Throws(AddressException::class)
    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (sceneActive && fragment != null) {
            param.entrancePageId = "confirmpage"
            mAddressType = param.addressType
            didiAddressApi?.selectPoiSelect(fragment, param, requestCode, true)
        }
    }

    /**
     * Receives results from the address pages opened above through LocalBroadcastManager, and
     * ignores null context or intent.
     */
    private var broadcastReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) {
                return
            }

            when(intent.action) {
                "sdk_address_address_selected_action" ->{
                    // A missing "code" extra reads as 0, which takes the logging branch.
                    if (intent.getIntExtra("code", 0) == Activity.RESULT_OK) {
                        // The safe casts give null for a missing or differently typed extra. With
                        // a null poi or addrType, neither branch below runs.
                        val poi = intent.getSerializableExtra("addr") as? RpcPoi
                        val addrType = intent.getSerializableExtra("addressType") as? Int
                        // Built from the current mParam and reused as the history request for
                        // either address type.
                        var poiSelectParam: PoiSelectParam<*,*> = MapFlowViewCommonUtils.converseToPoiSelectParam(mParam)
                        // Address type 1 is the end address, 2 the start address
                        if ((addrType == 1) && poi != null) {
                            var orderEndAddrPoi  = mParam?.startEndMarkerModel?.end
                            if (orderEndAddrPoi != null) {
                                // For the end address, the new poi becomes the search target and
                                // the order's end is sent as history. Start bubble info is then
                                // requested with the new poi.
                                poiSelectParam.searchTargetAddress = poi.base_info
                                poiBaseApi?.sendHistory(poiSelectParam, mParam?.startEndMarkerModel?.end, null)
                                startAndEndBubblePresenter?.requestStartBubbleInfo(this@DDriveConfirmScene.mMapView, mParam, poi)
                            }
                        }else if ((addrType == 2) && poi != null) {
                            var orderStartAddrPoi = mParam?.startEndMarkerModel?.start
                            if (orderStartAddrPoi != null) {
                                // For the start address, the order's start is the search target
                                // and the new poi's base info is sent as history. No bubble
                                // refresh follows.
                                poiSelectParam.searchTargetAddress =  orderStartAddrPoi
                                poiBaseApi?.sendHistory(poiSelectParam, poi.base_info, null)
                                return
                            }
                        }
                    } else {
                        L.i(TAG, "mBroadcastReceiver onReceive onAddressSelected")
                    }
                }

                "sdk_address_departure_selected_action"->{
                    if (intent.getIntExtra("code", 0) == Activity.RESULT_OK) {
                        val address: DepartureAddress? = intent.getSerializableExtra("addr") as? DepartureAddress
                        address?.let {
                            val poi: RpcPoi = address.address
                            // Only a departure with non-empty base info updates the shared
                            // DepartureDB state.
                            if (poi.isBaseInforNotEmpty) {
                                val baseInfo = poi.base_info
                                val latLng = LatLng(baseInfo.lat, baseInfo.lng)
                                // The singleton is reset before the new departure is written. Its
                                // reverse-geocode point and pin point both come from the same
                                // latLng and coordinate type, and the pin is stamped with the
                                // current time.
                                DepartureDB.reset()
                                DepartureDB.getInstance().setIsUserSet(true)
                                DepartureDB.getInstance().setRegoCo(baseInfo.coordinate_type)
                                DepartureDB.getInstance().setRgeoLatlng(latLng)
                                DepartureDB.getInstance().setAbsorb(true)
                                DepartureDB.getInstance().setPinCo(baseInfo.coordinate_type)
                                DepartureDB.getInstance().setPinLatLng(latLng, System.currentTimeMillis())
                                DepartureDB.getInstance().setCityId(baseInfo.city_id)
                                // Bubble info is refreshed with the chosen departure poi rather
                                // than the param's start.
                                startAndEndBubblePresenter?.requestStartBubbleInfo(this@DDriveConfirmScene.mMapView, mParam, poi)
                            }
                        }
                        address?.let {
                            val selectedPoi = it.address
                            if (selectedPoi != null && selectedPoi.isBaseInforNotEmpty) {
                                startAndEndBubblePresenter?.requestStartBubbleInfo(this@DDriveConfirmScene.mMapView, mParam, it.address)
                            }
                        }
                    }else {
                        L.i(TAG, "mBroadcastReceiver onReceive onDepartureConfirmSelect")
                    }
                }
            }
        }
    }

    /**
     * Only onMapStable does any work. Every other gesture callback returns false.
     */
    private var mapGestureListener: Map.OnMapGestureListener? = object : Map.OnMapGestureListener {
        override fun onMapStable() {
            if (!sceneActive) {
                return
            }
            val context: Context? = mMapView?.context
            mMapView?.map?.let {
                // The fallback insets apply when doBestView has not yet stored a padding.
                val screenLimitPadding = safePadding ?: Padding(15, 10, 15, 0)
                context?.let {
                    // The screen bounds are inset by the padding, with the top raised 10 and the
                    // bottom extended by the status bar height plus 10. For example, with the
                    // fallback padding, a 1080x2340 screen and a 60 status bar, the rect is left
                    // 15, top 0, right 1065, bottom 2410.
                    val limitRect = Rect()
                    limitRect.left = screenLimitPadding.left
                    limitRect.top = screenLimitPadding.top - 10
                    limitRect.right = SystemUtil.getScreenWidth() - screenLimitPadding.right
                    limitRect.bottom = SystemUtil.getScreenHeight() - screenLimitPadding.bottom + WindowUtil.getStatusBarHeight(it) + 10
                    if (mMapView?.map?.projection == null) {
                        return
                    }
                    val elementList: MutableList<IMapElement> = ArrayList()
                    mStartEndMarker?.apply {
                        elementList.addAll(getStartMapElements())
                        elementList.addAll(getEndMapElements())
                    }

                    if (elementList.isEmpty()) {
                        return
                    }

                    // Only Marker and CollisionMarker elements provide screen rects. Other element
                    // types, and null rects, are skipped.
                    val elementRectList: MutableList<Rect> = ArrayList()
                    for (mapElement in elementList) {
                        var rect: Rect? = null
                        if (mapElement is Marker) {
                            rect = mapElement.screenRect
                        } else if (mapElement is CollisionMarker) {
                            rect = mapElement.screenRect
                        }
                        if (rect != null) {
                            elementRectList.add(rect)
                        }
                    }
                    if (elementRectList.isEmpty()) {
                        return
                    }

                    // Grows the first rect in place to cover all the others. For example,
                    // (10,20,50,60) and (5,30,70,40) give (5,20,70,60). The loop also compares the
                    // first rect with itself, which changes nothing.
                    var elementUnionRect = elementRectList[0]
                    for (rect in elementRectList) {
                        if (rect.left < elementUnionRect.left) {
                            elementUnionRect.left = rect!!.left
                        }
                        if (rect.top < elementUnionRect.top) {
                            elementUnionRect.top = rect!!.top
                        }
                        if (rect.right > elementUnionRect.right) {
                            elementUnionRect.right = rect!!.right
                        }
                        if (rect.bottom > elementUnionRect.bottom) {
                            elementUnionRect.bottom = rect!!.bottom
                        }
                    }

                }

            }
        }

        override fun onDoubleTap(p0: Float, p1: Float) = false

        override fun onDown(p0: Float, p1: Float) = false

        override fun onFling(p0: Float, p1: Float) = false

        override fun onLongPress(p0: Float, p1: Float) = false

        override fun onScroll(p0: Float, p1: Float) = false

        override fun onSingleTap(p0: Float, p1: Float) = false

        override fun onUp(p0: Float, p1: Float) = false

    }

    /**
     * The handle is nulled after removal, which also makes the animator's pending updates fall
     * through its safe call.
     */
    private fun clearBezierCurve() {
        mMapView?.map?.remove(bezierCurve)
        bezierCurve = null
    }

    /**
     * Draws a curve only when the param's model has both a start and an end. In any other case the
     * old curve is simply removed.
     */
    private fun drawBezierCurve() {
        clearBezierCurve()
        var startLatLng: LatLng? = null
        var endLatLng: LatLng? = null
        mParam?.startEndMarkerModel?.let {
            val start = it.start
            val end = it.end
            startLatLng = if (start != null) LatLng(start.lat, start.lng) else null
            endLatLng = if (end != null) LatLng(end.lat, end.lng) else null
        }
        if (startLatLng != null && endLatLng != null) {
            // Styled with a fixed color, a curvature of 0.12 and a width of 12.
            val option = BezierCurveOption()
                    .color(Color.parseColor("#66EE00FF"))
                    .curvature(0.12f)
                    .startLatlng(startLatLng!!)
                    .endLatlng(endLatLng!!)
                    .width(12.0f)
            mMapView?.map?.run {
                // The curve is added first, and the animator then moves its update fraction from 0
                // to 1.
                bezierCurve = addBezierCurve(option)
                // The animator is not stored, so clearBezierCurve cannot cancel it. Once
                // bezierCurve is null or replaced, each further tick updates whatever the field
                // then holds, or nothing.
                val objectAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                    duration = 1200
                    addUpdateListener { animation -> bezierCurve?.update(animation.animatedValue as Float) }
                }
                objectAnimator.start()
            }
        }
    }

}
