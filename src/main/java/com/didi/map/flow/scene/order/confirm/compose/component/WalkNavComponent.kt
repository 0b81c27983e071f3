/*
 * Fetches a walking route between the start and end addresses in mParam and draws it on the map
 * with start and end pins and route bubbles. requestRoute sends the request through WalkNavApi and
 * hands the decoded points, or null on failure, to the inherited updateRoute. The drawing methods
 * and doBestView do nothing until enter() sets the entered flag, and leave() clears it again.
 * Every drawn element gets a fixed tag so the remove methods can find it, while the inherited
 * mLine, mStartMarker and mEndMarker references feed doBestView.
 */
package com.didi.map.flow.scene.order.confirm.compose.component

import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.R
import com.didi.map.flow.scene.order.confirm.compose.model.WalkRouteDetailRes
import com.didi.map.flow.scene.order.confirm.compose.model.WalkRouteReq
import com.didi.map.flow.scene.order.confirm.compose.model.getLatLng
import com.didi.map.flow.scene.order.confirm.compose.net.WalkNavApi
import com.didi.map.flow.scene.order.confirm.normal.WalkNavParam
import com.didi.map.flow.utils.MapUtil
import com.didi.nav.driving.sdk.base.ContextStore
import com.didichuxing.foundation.rpc.RpcService
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.poibase.PoiBaseLog
import java.io.IOException

class WalkNavComponent(
    var mParam: WalkNavParam?,
    val mMapView: MapView?
) : BaseNavComponent(mParam, mMapView) {

    companion object {
        const val MapTagWalkRoute = "mapflow_walk_route_tag"
        const val MapTagStartMarker = "marker_start_walk"
        const val MapTagEndMarker = "marker_end_walk"
        private const val TAG = "WalkNavComponent"
        const val BUBBLE_END_MARKER = "BUBBLE_END_MARKER_WALK"
        const val BUBBLE_START_MARKER = "BUBBLE_START_MARKER_WALK"
    }

    /**
     * Gates addRoute, addStartAndEndMarker and doBestView; true only between enter() and leave().
     */
    private var entered: Boolean = false

    override fun requestRoute() {
        val req = WalkRouteReq()
        mParam?.let { walkNavParam ->
            if (ContextStore.getContext() == null && mMapView?.context != null) {
                ContextStore.setContext(mMapView?.context!!)
            }
            req.bizType = walkNavParam.bizIdGetter.bizId
            // A missing user info getter yields an empty token and a user id of 0 rather than
            // skipping the request.
            req.token = walkNavParam?.userInfoGetter?.getToken() ?: ""
            req.userId = walkNavParam?.userInfoGetter?.getPassengerId()?.toLong() ?: 0
            walkNavParam.startEndMarkerModel?.start?.let {
                // Coordinates are narrowed to Float for the request; a missing start or end leaves
                // those request fields at their defaults.
                req.startLng = it.lng.toFloat()
                req.startLat = it.lat.toFloat()
                req.startPoiId = it.poi_id
            }
            walkNavParam.startEndMarkerModel?.end?.let {
                req.endLng = it.lng.toFloat()
                req.endLat = it.lat.toFloat()
                req.endPoiId = it.poi_id
            }
            // routeId must be set here: the !! throws on null before any request is sent.
            req.routeId = walkNavParam.routeId!!.toLong()
        }
        // The request is sent even when mParam is null, carrying only WalkRouteReq defaults.
        WalkNavApi.getInstance()
            .getWalkRoute(req, object : RpcService.Callback<WalkRouteDetailRes> {
                override fun onSuccess(resp: WalkRouteDetailRes?) {
                    PoiBaseLog.i(TAG, "WalkRouteReq = ${req},onSuccess response=${resp?.toString()}")
                    // A null response or a non-zero ret calls nothing, whereas onFailure passes
                    // null to updateRoute.
                    if (resp != null && resp.ret == 0) {
                        updateRoute(getLatLng(resp.geos))
                    }
                }

                override fun onFailure(error: IOException?) {
                    PoiBaseLog.i(TAG, "WalkRouteReq = ${req},onFailure exception=${error?.toString()}")
                    // A network failure hands null to updateRoute as the route points.
                    updateRoute(null)
                }
            })
    }

    override fun addRoute(geoList: List<LatLng>?) {
        if (!entered) {
            PoiBaseLog.i(TAG, "Scene invalid!")
            return
        }
        val mapView = mMapView
        if (mapView?.context == null) {
            return
        }
        // The line is added even for a null or empty geoList; the 7dp width is converted to pixels
        // for the screen density, and the tag lets removeRoute find it.
        mLine = mapMapManager.addLine(
            mMapView,
            mParam?.routeId ?: 0,
            geoList,
            MapTagWalkRoute,
            2,
            1,
            MapUtil.dpToPx(mapView.context, 7f).toFloat(),
            10
        )
        // The guard keeps geo[0] and geo[size - 1] in range; for a 5-point list the end bubble
        // goes on index 4 and the start bubble on index 0.
        if (geoList.isNotNullOrEmpty()) {
            geoList?.let { geo ->
                mapMapManager.drawStartEndPointMarker(
                    mapView,
                    geo[geo.size - 1],
                    BUBBLE_END_MARKER,
                    R.drawable.bubble_route_end_marker
                )
                mapMapManager.drawStartEndPointMarker(
                    mapView,
                    geo[0],
                    BUBBLE_START_MARKER,
                    R.drawable.bubble_route_start_marker
                )
            }
        }
        PoiBaseLog.i(TAG, "addRoute")
        // Asks the listener to reframe the map now that the line and bubbles exist.
        mParam?.navMapListener?.notifyDoBestView()
    }

    override fun removeRoute() {
        // Clearing mLine keeps doBestView from framing a line that has been removed.
        mLine = null
        mapMapManager.removeElementByTag(mapView, MapTagWalkRoute)
        mapMapManager.removeElementByTag(mapView, BUBBLE_END_MARKER)
        mapMapManager.removeElementByTag(mMapView, BUBBLE_START_MARKER)
        PoiBaseLog.i(TAG, "removeRoute")
    }

    override fun addStartAndEndMarker() {
        if (!entered) {
            PoiBaseLog.i(TAG, "addStartAndEndMarker Scene invalid!")
            return
        }
        mParam?.let { param ->
            val mapView = mMapView
            if (mapView?.context == null) {
                return
            }
            param.startEndMarkerModel?.start?.let { address ->
                val position = LatLng(address.lat, address.lng)
                // The pin is stored in mStartMarker so doBestView can frame it, and the tag lets
                // removeStartAndEndMarker remove it.
                mStartMarker = mapMapManager.addMarker(
                    mMapView,
                    MapTagStartMarker,
                    R.drawable.map_icon_start_pin,
                    position,
                    951
                )
                val infoView = createStartDoubleRowView(mapView.getContext(), address.displayname)
                // Attaches a two-row info view built from the address displayname to the pin.
                showInfoWindow(mStartMarker, infoView, mapView.getMap())
            }
            param.startEndMarkerModel?.end?.let { address ->
                val position = LatLng(address.lat, address.lng)
                mEndMarker = mapMapManager.addMarker(
                    mMapView,
                    MapTagEndMarker,
                    R.drawable.map_icon_end_pin,
                    position,
                    951
                )
                val infoView = createStartDoubleRowView(mapView.getContext(), address.displayname)
                showInfoWindow(mEndMarker, infoView, mapView.getMap())
            }
            PoiBaseLog.i(TAG, "addStartAndEndMarker")
        }
    }

    override fun removeStartAndEndMarker() {
        // Nulling the references makes doBestView return early until the markers are added again.
        mStartMarker = null
        mEndMarker = null
        mapMapManager.removeElementByTag(mapView, MapTagStartMarker)
        mapMapManager.removeElementByTag(mapView, MapTagEndMarker)
        PoiBaseLog.i(TAG, "removeStartAndEndMarker")
    }

    override fun enter() {
        // entered is set before super.enter, so any drawing that super.enter triggers already
        // passes the entered checks.
        entered = true
        super.enter()
        PoiBaseLog.i(TAG, "enter")
    }

    override fun doBestView(padding: Padding?) {
        if (!entered) {
            return
        }
        // At least one pin is required; a drawn line alone is never framed.
        if (mStartMarker == null && mEndMarker == null) {
            PoiBaseLog.i(TAG, "walk doBestView mStartMarker=$mStartMarker is null or mEndMarker=${mEndMarker} null")
            return
        }
        // Collects the start pin, end pin and line, skipping nulls, so the camera fits whichever
        // of them exist.
        val mapElements: MutableList<IMapElement> = mutableListOf()
        mStartMarker?.let {
            mapElements.add(it)
        }
        mEndMarker?.let {
            mapElements.add(it)
        }
        mLine?.let {
            mapElements.add(it)
        }
        PoiBaseLog.i(TAG, "doBestView padding=$padding,list=$mapElements")
        mapMapManager.doBestView(padding, mapElements, mapView)
    }

    override fun leave() {
        // entered is cleared only after super.leave, so any calls made during super.leave still
        // see the scene as active.
        super.leave()
        entered = false
        PoiBaseLog.i(TAG, "leave")
    }

}
