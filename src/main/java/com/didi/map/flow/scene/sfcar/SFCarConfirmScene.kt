/*
 * Runs the map side of a confirm page: it shows start and end markers with bubbles, draws an
 * animated Bezier curve between the two points, and lets the user pick new addresses through the
 * address SDK. enter() sets all of this up and sets the active flag, and leave() removes it again.
 * While the flag is false, the bubble, picker and best-view calls do nothing. Picker results come
 * back as local broadcasts to a receiver that enter() registers. That receiver writes a chosen
 * departure into DepartureDB and asks the bubble presenter for fresh start-bubble text.
 * doBestView() fits the markers into the given padding, and the gesture listener's onMapStable()
 * works out their screen bounds.
 */
package com.didi.map.flow.scene.sfcar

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
 *
 * Description:
 * sfc 确认页添加route
 */
class SFCarConfirmScene(param: OrderConfirmSceneParam?, mapView: MapView, manager: ComponentManager) : ConfirmControllerImp(), IScene, IOrderConfirmControler {
    /**
     * Set by enter() and cleared by leave(). Checked first by doBestView(), onMapStable(), the
     * bubble methods and the picker launchers, so none of them touch the map or the SDK outside
     * the scene's visible period.
     */
    private var active: Boolean = false
    var mParam: OrderConfirmSceneParam? = null
    var mMapView: MapView? = null
    var mManager: ComponentManager? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Handed out by the ComponentManager in enter() and update(). Its start and end map elements
     * are what doBestView() and onMapStable() measure.
     */
    var mStartEndMarker: StartEndMarkerWithBubble? = null
    /**安全边距*/
    var safePadding: Padding? = null
    private val addressApi: IDidiAddressApi?
    private val poiBaseApi: IPoiBaseApi?
    var mAddressType: Int = 0
    /**
     * The curve and its animator always live and die together; clearRouteCurve() is the single
     * place both are dropped.
     */
    private var routeCurve: BezierCurve? = null
    private var routeAnimator: ValueAnimator? = null

    /**
     * Cancels the animator before removing the curve, so no pending frame calls update() on a
     * curve that is already off the map.
     */
    private fun clearRouteCurve() {
        routeAnimator?.cancel()
        routeAnimator = null
        mMapView?.map?.remove(routeCurve)
        routeCurve = null
    }

    /**
     * 画起终点连线
     */
    private fun drawRouteCurve() {
        // Clearing first keeps at most one curve on the map, even when update() or onResume() draw
        // again without a prior pause.
        clearRouteCurve()
        val start = mParam?.startEndMarkerModel?.start
        val end = mParam?.startEndMarkerModel?.end
        val startLatLng = start?.let { LatLng(start.lat, start.lng) }
        val endLatLng = end?.let { LatLng(end.lat, end.lng) }
        // If either endpoint is missing no curve is drawn, and the old one has already been
        // cleared above.
        if (startLatLng != null && endLatLng != null) {
            val bezierCurveOption = BezierCurveOption()
                    .color(Color.parseColor("#66EE00FF"))
                    .curvature(0.12f)
                    .startLatlng(startLatLng)
                    .endLatlng(endLatLng)
                    .width(12f)
            val map = mMapView?.map
            if (map != null) {
                routeCurve = map.addBezierCurve(bezierCurveOption)
                // Animates a fraction from 0 to 1 over 1200 ms. Each frame passes the current
                // fraction to the curve's update(), so the line grows in across about 1.2 seconds.
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.duration = 1200
                animator.addUpdateListener { animation ->
                    routeCurve?.update(animation.animatedValue as Float)
                }
                routeAnimator = animator
                animator.start()
            }
        }
    }

    /**
     * Swaps in new start/end data while the scene stays entered. It refreshes the marker component
     * and redraws the curve but leaves active, the receiver and the gesture listener unchanged.
     */
    fun update(param: OrderConfirmSceneParam) {
        this.mParam = param
        PoiBaseLog.i(TAG, "${hashCode()} --" + "update()")
        mManager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        mStartEndMarker = mManager?.getStartEndMarkerWithBubble(param.startEndMarkerModel, mMapView)
        mStartEndMarker?.show()
        drawRouteCurve()
    }

    /**
     * Runs before the later init block that builds the broadcast receiver, because Kotlin runs
     * initializers in declaration order. Both address APIs are created from the MapView's context.
     */
    init {
        this.mParam = param
        this.mMapView = mapView
        this.mManager = manager
        addressApi = DidiAddressApiFactory.createDidiAddress(mapView.context)
        poiBaseApi = PoiBaseApiFactory.createDidiApi(mapView.context)
    }

    /*------------------------------- 生命周期 Start ---------------------------------*/
    override fun enter() {
        PoiBaseLog.i(TAG, "enter()")
        mManager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        mStartEndMarker = mManager?.getStartEndMarkerWithBubble(mParam?.startEndMarkerModel, mMapView)
        mStartEndMarker?.show()
        drawRouteCurve()
        // Set only after the markers exist, because doBestView() dereferences mStartEndMarker with
        // !! once active is true.
        active = true

        // The receiver is built in the constructor but set to null by leave(). This branch
        // registers it only while it still exists.
        if (broadcastReceiver != null) {
            //注册广播接收器
            val intentFilter = IntentFilter().apply {
                addAction("sdk_address_address_selected_action")
                addAction("sdk_address_departure_selected_action")
            }
            mMapView?.context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(broadcastReceiver!!, intentFilter) }
        }

        // A new presenter is made on each enter(). The broadcast receiver uses this field, so
        // start-bubble requests from picker results go through the current instance.
        bubbleInfoPresenter = StartAndEndBubbleInfoPresenter()
        bubbleInfoPresenter!!.requestStartBubbleInfo(mMapView, mParam)

        var map = this.mMapView?.map
        if (map != null) {
            // Both switches are turned back off in leave(), which also removes the gesture
            // listener added here.
            map.setZoomInTapCenterSwitch(true)
            map.setZoomOutTapCenterSwitch(true)
            map.addOnMapGestureListener(mapGestureListener)
            map.isTrafficEnabled = false
        }
    }

    /**
     * A null padding is ignored; otherwise it delegates straight to doBestView().
     */
    override fun resetToBestView(padding: Padding?) {
        padding?.let { doBestView(it) }
    }

    private var bubbleInfoPresenter: StartAndEndBubbleInfoPresenter? = null

    /**
     * 起终点(用户定位离起点较近时包括定位点)加安全边距后做最佳视野
     * @param padding
     */
    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, "${hashCode()} --" + "doBestView()")
        if (!active) {
            return
        }
        safePadding = padding
        val toBestViewMarkers = java.util.ArrayList<IMapElement>()

        // Start and end elements are always included. Location markers are added only under the
        // distance check below.
        val startMarker = mStartEndMarker!!.startMapElements
        val endMarker = mStartEndMarker!!.endMapElements
        toBestViewMarkers.addAll(startMarker)
        toBestViewMarkers.addAll(endMarker)

        val mapView = mMapView
        if (mapView != null && mapView.map != null && mParam != null) {
            val lastLatLng = LatlngUtil.getLastLatLng(mapView.context.applicationContext)
            val start = LatLng(mParam!!.startEndMarkerModel.start.lat, mParam!!.startEndMarkerModel.start.lng)
            // The location markers in the "map_location_tag" group join the fit only when the last
            // known location is closer to the start than the Apollo-configured limit. Otherwise a
            // distant user position would widen the view away from the route.
            if (lastLatLng != null && MapUtil.getDistance(lastLatLng, start) < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                val locationMarkers = mapView.map.getElementGroup("map_location_tag")
                if (locationMarkers != null && !locationMarkers.isEmpty()) {
                    toBestViewMarkers.addAll(locationMarkers)
                }
            }
        }
        // The padding given by the caller is the main margin. The companion's all-zero
        // bestViewPadding goes in as the extra argument.
        BestViewUtil.doBestView(mMapView!!.map, true, toBestViewMarkers, padding, bestViewPadding)
    }

    /**
     * Undoes enter(): clears the flag first so in-flight callbacks bail out, then unregisters the
     * receiver, detaches the gesture listener and removes the curve.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "leave()")
        active = false
        if (broadcastReceiver != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(mMapView!!.context)
            localBroadcastManager.unregisterReceiver(broadcastReceiver!!)
            broadcastReceiver = null
        }
        if (null != mapGestureListener) {
            var map = this.mMapView?.map
            if (map != null) {
                map.setZoomInTapCenterSwitch(false)
                map.setZoomOutTapCenterSwitch(false)
                map.removeOnMapGestureListener(mapGestureListener)
            }
            // The listener reference is dropped, so the null check above skips this block on any
            // later leave().
            mapGestureListener = null
        }
        clearRouteCurve()
    }

    /**
     * The curve and its animator are dropped while paused; onResume() rebuilds them from the
     * current mParam and replays the 1.2 s animation.
     */
    override fun onPause() {
        clearRouteCurve()
    }

    override fun onResume() {
        drawRouteCurve()
    }

    override fun getID(): String {
        return "SFCAR_CONFIRM_SCENE_ID"
    }

    /**
     * These overloads all follow one rule: they return false, or do nothing, when the scene is
     * inactive or has no marker component. Otherwise they forward to StartEndMarkerWithBubble.
     */
    override fun showStartMarkerInfoWindow(view: View): Boolean {
        if (!active) return false
        if (mStartEndMarker != null) {
            return mStartEndMarker!!.showStartBubble(view, null)
        }
        return false
    }

    override fun showEndMarkerInfoWindow(view: View): Boolean {
        if (!active) return false
        if (mStartEndMarker != null) {
            return mStartEndMarker!!.showEndBubble(view, null)
        }
        return false
    }

    override fun showStartMarkerInfoWindow(view: View, listener: Map.OnMarkerClickListener?): Boolean {
        if (!active) return false
        if (mStartEndMarker != null) {
            return mStartEndMarker!!.showStartBubble(view, listener)
        }
        return false
    }

    override fun showEndMarkerInfoWindow(view: View, listener: Map.OnMarkerClickListener?): Boolean {
        if (!active) return false
        if (mStartEndMarker != null) {
            return mStartEndMarker!!.showEndBubble(view, listener)
        }
        return false
    }

    override fun showStartDescriptionMarker(view: View, listener: Map.OnMarkerClickListener?) {
        if (!active) return
        if (mStartEndMarker != null) {
            mStartEndMarker!!.setBubbleView(view, listener)
        }
    }

    override fun removeEndMarkerInfoWindow() {
        if (!active) return
        if (mStartEndMarker != null) {
            mStartEndMarker!!.hideEndBubble()
        }
    }

    override fun removeStartMarkerInfoWindow() {
        if (!active) return
        if (mStartEndMarker != null) {
            mStartEndMarker!!.hideStartBubble()
        }
    }

    /**
     * The four picker launchers return silently when inactive or when the host is null. They tag
     * the request with the "sfcconfirmpage" entrance id and record addressType before handing off
     * to the address API. The result arrives later through the broadcast receiver.
     */
    @Throws(AddressException::class)
    override fun startDepartureConfirm(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (active == false) return
        if (activity == null) return
        param.entrancePageId = "sfcconfirmpage"
        mAddressType = param.addressType
        addressApi?.selectDepartureConfirm(activity, param, requestCode, true)
    }

    @Throws(AddressException::class)
    override fun startDepartureConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (active == false) return
        if (fragment == null) return
        param.entrancePageId = "sfcconfirmpage"
        mAddressType = param.addressType
        addressApi?.selectDepartureConfirm(fragment, param, requestCode, true)
    }

    @Throws(AddressException::class)
    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (active == false) return
        if (activity == null) return
        param.entrancePageId = "sfcconfirmpage"
        mAddressType = param.addressType
        addressApi?.selectPoiSelect(activity, param, requestCode, true)
    }

    @Throws(AddressException::class)
    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (active == false) return
        if (fragment == null) return
        param.entrancePageId = "sfcconfirmpage"
        mAddressType = param.addressType
        addressApi?.selectPoiSelect(fragment, param, requestCode, true)
    }

    override fun isExpendState(): Boolean {
        return false
    }

    override fun removeRoute() {}

    override fun setRouteId(routeId: Long) {}

    override fun showCarRoute(isShow: Boolean) {}

    override fun updateCarSlidingInterval(interval: Int) {}

    override fun updateRoute() {}

    /*------------------------------ 广播接收器 Start --------------------------------*/
    /**
     * 在当前scene等待期间,广播接收器将会执行,回调结果将在这里被处理
     */
    init {
        // Stays alive across enter()/leave() cycles but only receives while registered. It handles
        // the two action strings that enter() puts into its IntentFilter.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context == null) return
                val action = intent?.action ?: return
                intent ?: return
                when (action) {
                    "sdk_address_departure_selected_action" -> {
                        // A missing "code" extra reads as 0. Activity.RESULT_OK is -1, so an
                        // intent without a code takes the log-only branch.
                        val resultCode = intent.getIntExtra("code", 0)
                        if (resultCode != Activity.RESULT_OK) {
                            L.i(TAG, "mBroadcastReceiver onReceive onDepartureConfirmSelect")
                        } else {
                            val address = intent.getSerializableExtra("addr") as? DepartureAddress
                            if (address?.address?.isBaseInforNotEmpty == true) {
                                val base_info = address.address.base_info
                                val latLng = LatLng(base_info.lat, base_info.lng)
                                // reset() runs before the fields are written, so nothing from an
                                // earlier departure survives. The pin time is the moment the
                                // broadcast arrives.
                                DepartureDB.reset()
                                DepartureDB.getInstance().setIsUserSet(true)
                                // The same coordinate_type goes to both the reverse-geocode and
                                // the pin coordinate fields, because both use the one picked
                                // lat/lng.
                                DepartureDB.getInstance().regoCo = base_info.coordinate_type //lat,lng坐标类型
                                DepartureDB.getInstance().rgeoLatlng = latLng
                                DepartureDB.getInstance().absorb = true
                                DepartureDB.getInstance().pinCo = base_info.coordinate_type
                                DepartureDB.getInstance().setPinLatLng(latLng, System.currentTimeMillis())
                                DepartureDB.getInstance().cityId = base_info.city_id
                                bubbleInfoPresenter?.requestStartBubbleInfo(mMapView, mParam, address.address)
                            }
                            if (address?.address?.isBaseInforNotEmpty == true) {
                                bubbleInfoPresenter?.requestStartBubbleInfo(mMapView, mParam, address.address)
                            }
                        }
                    }

                    "sdk_address_address_selected_action" -> {
                        val resultCode = intent.getIntExtra("code", 0)
                        if (resultCode != Activity.RESULT_OK) {
                            L.i(TAG, "mBroadcastReceiver onReceive onAddressSelected")
                        } else {
                            val rpcPoi = intent.getSerializableExtra("addr") as? RpcPoi
                            val addressType = intent.getSerializableExtra("addressType") as? Int
                            var mPoiSelectParam = MapFlowViewCommonUtils.converseToPoiSelectParam(mParam)
                            // Type 2 with a known start: it sends history with the start as the
                            // search target and returns, so the end-point branch cannot also run.
                            if (addressType == 2 && rpcPoi != null) {
                                mParam?.startEndMarkerModel?.start?.let {
                                    mPoiSelectParam.searchTargetAddress = it
                                    poiBaseApi?.sendHistory(mPoiSelectParam, rpcPoi.base_info, null)
                                    return
                                }
                            }
                            //选的是终点
                            if (addressType == 1 && rpcPoi != null) {
                                // Type 1 needs a known end. The picked POI becomes the search
                                // target and the current end is sent as history. A start-bubble
                                // refresh is then asked for with the picked POI.
                                mParam?.startEndMarkerModel?.end?.let {
                                    mPoiSelectParam.searchTargetAddress = rpcPoi.base_info
                                    poiBaseApi?.sendHistory(mPoiSelectParam, it, null)
                                    bubbleInfoPresenter?.requestStartBubbleInfo(mMapView, mParam, rpcPoi)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*------------------------------ 广播接收器 End --------------------------------*/
    /*------------------------------ 监听地图触发最佳视野 Start --------------------------------*/
    /**
     * 地图稳定后，计算起终点 marker 在屏幕上的范围
     */
    private var mapGestureListener: Map.OnMapGestureListener? = object : Map.OnMapGestureListener {

        override fun onDoubleTap(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onLongPress(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onDown(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onUp(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onFling(p0: Float, p1: Float): Boolean {
            return false

        }

        override fun onSingleTap(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onScroll(p0: Float, p1: Float): Boolean {
            return false
        }

        // Runs after gestures settle, only while active. It builds an allowed screen rectangle
        // from the padding, then gathers the on-screen bounds of every Marker or CollisionMarker
        // in the start/end groups.
        override fun onMapStable() {
            if (!active) {
                return
            }

            val mapView = mMapView ?: return
            val context = mapView.context ?: return

            // Example: margins left 20, top 30, right 20, bottom 40 on a 1080×2340 screen with a
            // 60 px status bar give a rectangle of left 20, top 20, right 1060, bottom 2340 − 40 +
            // 60 + 10 = 2370.
            val margin = safePadding ?: Padding(15, 10, 15, 0)
            val bestViewRect = Rect()
            bestViewRect.left = margin.left
            bestViewRect.top = margin.top - 10
            bestViewRect.right = SystemUtil.getScreenWidth() - margin.right
            bestViewRect.bottom = SystemUtil.getScreenHeight() - margin.bottom +
                    WindowUtil.getStatusBarHeight(context) + 10

            mapView.map ?: return

            mapView.map.projection ?: return

            val markersList = java.util.ArrayList<IMapElement>()
            //查询起终点
            mStartEndMarker?.let {
                markersList.addAll(mStartEndMarker!!.startMapElements)
                markersList.addAll(mStartEndMarker!!.endMapElements)
            }
            if (markersList.isEmpty()) {
                return
            }
            val markerRectList = java.util.ArrayList<Rect>()
            for (marker in markersList) {
                var rect: Rect? = null
                // Only these two element types expose screenRect. Any other IMapElement in the
                // groups is skipped.
                if (marker is Marker) {
                    rect = marker.screenRect // 获取到 Marker 处于 地图 View 的 rect 范围
                } else if (marker is CollisionMarker) {
                    rect = marker.screenRect // 获取到 Marker 处于 地图 View 的 rect 范围
                }
                if (rect != null) {
                    markerRectList.add(rect)
                }
            }
            // With no measurable marker there is nothing to merge, and indexing [0] below would
            // throw.
            if (markerRectList.isEmpty())
                return

            // 把所有 marker 的 rect 合并到第一个 rect 中
            val markersRect = markerRectList[0]
            for (rect in markerRectList) {
                if (rect.left < markersRect.left) {
                    markersRect.left = rect.left
                }
                if (rect.top < markersRect.top) {
                    markersRect.top = rect.top
                }
                if (rect.right > markersRect.right) {
                    markersRect.right = rect.right
                }
                if (rect.bottom > markersRect.bottom) {
                    markersRect.bottom = rect.bottom
                }
            }
        }
    }

    /*------------------------------ 监听地图触发最佳视野 End --------------------------------*/

    companion object {
        private const val TAG = "SFCarConfirmScene"
        /**
         * Zero extra padding, so only the padding given to doBestView() shapes the fitted view.
         */
        private val bestViewPadding = Padding(0, 0, 0, 0)
    }
}
