/*
 * Runs the end-of-trip map scene by forwarding each scene lifecycle and controller call to one
 * delegate chosen by `businessType`: `MapEndServiceEntrance` for car, `EndTripMiniBusPsgComponent`
 * for minibus, and `EndTripVoyComponent` for voy. The init block records the param and map view,
 * clears the component manager and builds the delegate for the starting type; the minibus delegate
 * is only built once the map is ready. `enter` forces map style 3 and remembers the previous
 * style, and `leave` puts it back. `switchComponent` leaves every existing delegate, then creates
 * or reuses the delegate for the new type and enters it. The walk-navigation methods build
 * `WalkNavParams` from the scene or voy params and hand them to `WalkNavManager`.
 */
package com.didi.map.flow.scene.endtrip

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.didi.common.map.MapView
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.hawiinav.v2.request.params.NaviPoi
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.endtrip.component.EndTripMiniBusPsgComponent
import com.didi.map.flow.scene.endtrip.component.EndTripVoyComponent
import com.didi.map.flow.scene.endtrip.voy.VoyEndTripSceneParam
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.outer.model.LatLng
import com.didi.map.synctrip.sdk.MapEndServiceEntrance
import com.didi.map.synctrip.sdk.endservice.IEndServiceRealtimeParamGetter
import com.didi.map.synctrip.sdk.endservice.listeners.IMapElementsUpdateListener
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common.DidiSyncTrackV2
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog
import com.didi.map.synctrip.sdk.utils.ApolloUtil
import com.didi.nav.walk.api.WalkNavManager
import com.didi.nav.walk.api.WalkNavParams
import com.didi.sdk.map.language.LocaleCodeHolder
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.poibase.PoiBaseLog

/**
 * Every delegate call is guarded by a null check. A type whose delegate was never built therefore
 * turns each call into a no-op instead of throwing.
 */
class EndTripScene(endTripSceneParam: EndTripSceneParam?, mapView: MapView?, componentManager: ComponentManager?) : IScene, IEndTripController {
    private val mapView: MapView?
    private var context: Context? = null

    private var endServiceEntrance: MapEndServiceEntrance? = null
    private var miniBusComponent: EndTripMiniBusPsgComponent? = null    // 小巴送达页
    private var voyComponent: EndTripVoyComponent? = null
    private var voyParam: VoyEndTripSceneParam? = null
    /**
     * Starts as car and stays car when `mapView` is null, when the param has no type, or when the
     * voy param getter yields nothing during init.
     */
    private var businessType = EndTripSceneParam.EndTripBusinessType.END_TRIP_CAR
    /**
     * Holds the map style that was active before `enter` forced style 3, so `leave` can restore
     * it. It falls back to 3 when no map or style is available.
     */
    private var mapStyle = 3
    private val sceneParam: EndTripSceneParam?
    private fun isCarType(): Boolean {
        return businessType === EndTripSceneParam.EndTripBusinessType.END_TRIP_CAR
    }

    private fun isMiniBusType(): Boolean {
        return businessType === EndTripSceneParam.EndTripBusinessType.END_TRIP_MINIBUS
    }

    private fun isVoyType(): Boolean {
        return businessType === EndTripSceneParam.EndTripBusinessType.END_TRIP_VOY
    }

    override fun getID(): String {
        return TAG_ID
    }

    /**
     * Only the delegate of the current type is asked to fit the camera. If that delegate was never
     * built, nothing moves.
     */
    override fun doBestView(animate: Boolean, padding: Padding?) {
        PoiBaseLog.i(TAG, "doBestView ( animate: $animate , padding: $padding")
        if (isCarType()) {
            if (endServiceEntrance != null) {
                endServiceEntrance!!.doBestView(animate, padding)
            }
        } else if (isMiniBusType()) {
            if (miniBusComponent != null) {
                miniBusComponent!!.doBestView(animate, padding)
            }
        } else if (isVoyType()) {
            if (voyComponent != null) {
                voyComponent!!.doBestView(animate, padding)
            }
        }
    }

    /**
     * The delegate enters first, and the map style is swapped afterwards.
     */
    override fun enter() {
        PoiBaseLog.i(TAG, "enter ()")
        if (isCarType()) {
            if (endServiceEntrance != null) {
                endServiceEntrance!!.enter()
            }
        } else if (isMiniBusType()) {
            if (miniBusComponent != null) {
                miniBusComponent!!.enter()
            }
        } else if (isVoyType()) {
            if (voyComponent != null) {
                voyComponent!!.enter()
            }
        }

        // 修改地图风格
        val map = if (mapView != null) mapView.getMap() else null
        // Captures the current style before overwriting it. If the map is null, `mapStyle` is
        // reset to 3, so a later `leave` also sets 3.
        mapStyle = map?.getMapStyle() ?: 3

        map?.setMapStyle(3)
    }

    /**
     * Returns true only for car or minibus when four conditions all hold: the remote switch allows
     * it, an order end time is set, the order ended less than 2 hours ago, and the app language is
     * zh-CN. The window is 2*60*60*1000 = 7,200,000 ms, so an order that ended 90 minutes ago
     * (5,400,000 ms) passes and one that ended 3 hours ago fails. Voy always gets false.
     */
    override fun isAllowDispalyWalkNavi(): Boolean {
        if (isCarType() || isMiniBusType()) {
            val params = sceneParam
            if (params != null) {
                val mapEndServiceInitParams = params.mapEndServiceInitParams
                if (mapEndServiceInitParams != null) {
                    return ApolloUtil.isAllowEnterWalkNavi() && mapEndServiceInitParams.orderEndTime > 0 && System.currentTimeMillis() - mapEndServiceInitParams.orderEndTime < 2 * 60 * 60 * 1000 && "zh-CN" == LocaleCodeHolder.getInstance().getCurrentLang()
                }
            }
        }
        return false
    }

    /**
     * Both branches share one flow: bail out on missing inputs, fill a `WalkNavParams`, set
     * optional start and end points, then call `WalkNavManager.startWalkNav`. They differ only in
     * where the order data comes from.
     */
    override fun enterWalkNavi2D() {
        // Copies the mutable `context` property into a local so the null check below can
        // smart-cast it.
        val context = context
        if (isCarType() || isMiniBusType()) {
            val params = sceneParam
            if (params == null || params.mapEndServiceInitParams == null) { //异常情况判断
                return
            }
            if (context == null) {
                return
            }
            val initParams = params.mapEndServiceInitParams
            //目的地为空时不进入步行导航，也不埋点
            if (initParams!!.orderEndLatLng == null) {
                SyncTripTraceLog.i("- MapEndServiceEntrance  enterWalkNavi2D  mParams.orderEndLatLng == null")
                return
            }

            //埋点
            DidiSyncTrackV2.trackEnterWalkNaviEntrance(params.mapEndServiceInitParams, context)
            //去步行导航
            val walkNaviParams = WalkNavParams()
            // `productId` is converted with `toInt()` for `mBizType`, while the voy branch assigns
            // its product id directly.
            walkNaviParams.mBizType = initParams!!.productId.toInt()
            walkNaviParams.mUserId = initParams.userId
            walkNaviParams.mTicket = initParams.token
            // The refer tag tells minibus and car drop-offs apart; voy uses its own tag below.
            walkNaviParams.mRefer = if (isMiniBusType()) "xiaoba_getoff" else "wangyueche_getoff"
            walkNaviParams.mSource = 1
            walkNaviParams.mOrderId = initParams.orderId
            // The start point is set only when a last known location exists; otherwise `mStartPoi`
            // is left unset.
            val location = DIDILocationManager.getInstance(context).lastKnownLocation
            if (location != null) {
                val startPoi = NaviPoi()
                startPoi.point = LatLng(location.latitude, location.longitude)
                walkNaviParams.mStartPoi = startPoi
            }
            val endPoi = NaviPoi()
            initParams.orderEndLatLng?.let {
                endPoi.point = LatLng(it.latitude, it.longitude)
            }
            // The end point name comes from the init params even when the coordinates came from
            // `orderEndLatLng`. Both are read from the same object, so they stay consistent.
            endPoi.name = params.mapEndServiceInitParams?.orderEndAddrName
            walkNaviParams.mEndPoi = endPoi
            WalkNavManager.startWalkNav(context, walkNaviParams)
        } else if (isVoyType()) {
            // Voy relies only on `voyParam`, which the init block or `switchComponent` filled from
            // the param getter.
            if (voyParam == null || context == null) { //异常情况判断
                return
            }
            val walkNaviParams = WalkNavParams()
            walkNaviParams.mBizType = voyParam!!.productId
            walkNaviParams.mUserId = voyParam!!.userId
            walkNaviParams.mTicket = voyParam!!.token
            walkNaviParams.mRefer = "voy_getoff"
            walkNaviParams.mSource = 1
            walkNaviParams.mOrderId = voyParam!!.orderId
            val location = DIDILocationManager.getInstance(context).lastKnownLocation
            if (location != null) {
                val startPoi = NaviPoi()
                startPoi.point = LatLng(location.getLatitude(), location.getLongitude())
                walkNaviParams.mStartPoi = startPoi
            }
            val endPoi = NaviPoi()
            // Uses the order end point first. Only when it has no coordinates does the code fall
            // back to the drop-off point, and the name is always taken from whichever point
            // supplied the coordinates.
            val orderEndLatLng = voyParam!!.orderEndPoint?.pointLatLng
            if (orderEndLatLng != null) {
                endPoi.point = LatLng(orderEndLatLng.latitude, orderEndLatLng.longitude)
                endPoi.name = voyParam!!.orderEndPoint?.pointPoiName
            }
            if (endPoi.point == null) {
                val dropOffLatLng = voyParam!!.dropOffPoint?.pointLatLng
                if (dropOffLatLng != null) {
                    endPoi.point = LatLng(dropOffLatLng.latitude, dropOffLatLng.longitude)
                    endPoi.name = voyParam!!.dropOffPoint?.pointPoiName
                }
            }
            // Normalises a null name to an empty string, so `mEndPoi.name` is never null even when
            // neither point was available.
            if (TextUtils.isEmpty(endPoi.name)) {
                endPoi.name = ""
            }
            walkNaviParams.mEndPoi = endPoi
            WalkNavManager.startWalkNav(context, walkNaviParams)
        }
    }

    /**
     * For car, the start and end markers are read straight from the entrance, and every other
     * marker type is ignored. Minibus and voy delegates handle the marker type themselves.
     */
    override fun hideInfoWindow(markerType: EndTripMarkerType) {
        if (isCarType()) {
            when (markerType) {
                EndTripMarkerType.START_MARKER -> if (endServiceEntrance != null && endServiceEntrance!!.getStartMarker() != null) {
                    endServiceEntrance!!.getStartMarker().hideInfoWindow()
                }
                EndTripMarkerType.END_MARKER -> if (endServiceEntrance != null && endServiceEntrance!!.getEndMarker() != null) {
                    endServiceEntrance!!.getEndMarker().hideInfoWindow()
                }
                else -> {}
            }
        } else if (isMiniBusType()) {
            if (miniBusComponent != null) {
                miniBusComponent!!.hideInfoWindow(markerType)
            }
        } else if (isVoyType()) {
            if (voyComponent != null) {
                voyComponent!!.hideInfoWindow(markerType)
            }
        }
    }

    /**
     * Mirrors `enter`: the delegate leaves first, then the map style captured in `enter` is
     * restored.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "leave ()")
        if (isCarType()) {
            if (endServiceEntrance != null) {
                endServiceEntrance!!.leave()
            }
        } else if (isMiniBusType()) {
            if (miniBusComponent != null) {
                miniBusComponent!!.leave()
            }
        } else if (isVoyType()) {
            if (voyComponent != null) {
                voyComponent!!.leave()
            }
        }

        // 修改地图风格
        val map = if (mapView != null) mapView.getMap() else null
        map?.setMapStyle(mapStyle)
    }

    /**
     * Car never receives pause or resume; only the minibus and voy delegates do.
     */
    override fun onPause() {
        PoiBaseLog.i(TAG, "onPause ()")
        if (!isCarType()) {
            if (isMiniBusType()) {
                if (miniBusComponent != null) {
                    miniBusComponent!!.onPause()
                }
            } else if (isVoyType()) {
                if (voyComponent != null) {
                    voyComponent!!.onPause()
                }
            }
        }
    }

    override fun onResume() {
        PoiBaseLog.i(TAG, "onResume ()")
        if (!isCarType()) {
            if (isMiniBusType()) {
                if (miniBusComponent != null) {
                    miniBusComponent!!.onResume()
                }
            } else if (isVoyType()) {
                if (voyComponent != null) {
                    voyComponent!!.onResume()
                }
            }
        }
    }

    /**
     * A `mapBizType` of -1 keeps the existing value. Any other value is written into the scene
     * param's init params before the delegate is asked to request its route again. Voy ignores
     * this call apart from the param update.
     */
    override fun refreshDriverRoute(mapBizType: Int) {
        PoiBaseLog.i(TAG, "refreshDriverRoute ()")
        if (mapBizType != -1 && sceneParam?.mapEndServiceInitParams != null) {
            // The smart cast on `sceneParam` works because it is a private `val`.
            sceneParam.mapEndServiceInitParams.mapBizType = mapBizType
        }

        // 内部重新请求路线
        if (isCarType()) {
            if (endServiceEntrance != null) {
                endServiceEntrance!!.refreshDriverRoute()
            }
        }
        if (isMiniBusType()) {
            if (miniBusComponent != null) {
                miniBusComponent!!.refreshDriverRoute()
            }
        }
    }

    /**
     * For car, the provider is asked for a view with (0, 0). That one view is wrapped in an
     * adapter that returns it as the contents, the window and the overturned window, and the info
     * window is then shown. If the provider or its view is null, the method returns before
     * touching the marker, so any existing window stays as it was.
     */
    override fun setInfoWindowViewProvider(infoWindowProvider: IInfoWindowProvider?, markerType: EndTripMarkerType) {
        if (isCarType()) {
            when (markerType) {
                EndTripMarkerType.START_MARKER -> {
                    if (infoWindowProvider == null) {
                        return
                    }
                    val view = infoWindowProvider.onProvideInfoWindowView(0, 0) ?: return
                    val tipMarker = if (endServiceEntrance != null) endServiceEntrance!!.getStartMarker() else null
                    tipMarker?.setInfoWindowEnable(true)
                    tipMarker?.setInfoWindowAdapter(object : CollisionMarker.CollisionMarkerInfoWindowAdapter {
                        override fun getInfoContents(collisionMarker: CollisionMarker?): View {
                            return view
                        }

                        override fun getInfoWindow(collisionMarker: CollisionMarker?): Array<View> {
                            return arrayOf(view)
                        }

                        override fun getOverturnInfoWindow(collisionMarker: CollisionMarker?): Array<View> {
                            return arrayOf(view)
                        }
                    })
                    tipMarker?.showInfoWindow()
                }
                EndTripMarkerType.END_MARKER -> {
                    if (infoWindowProvider == null) {
                        return
                    }
                    val view = infoWindowProvider.onProvideInfoWindowView(0, 0) ?: return
                    val tipMarker = if (endServiceEntrance != null) endServiceEntrance!!.getEndMarker() else null
                    tipMarker?.setInfoWindowEnable(true)
                    tipMarker?.setInfoWindowAdapter(object : CollisionMarker.CollisionMarkerInfoWindowAdapter {
                        override fun getInfoContents(collisionMarker: CollisionMarker?): View {
                            return view
                        }

                        override fun getInfoWindow(collisionMarker: CollisionMarker?): Array<View> {
                            return arrayOf(view)
                        }

                        override fun getOverturnInfoWindow(collisionMarker: CollisionMarker?): Array<View> {
                            return arrayOf(view)
                        }
                    })
                    tipMarker?.showInfoWindow()
                }
                else -> {}
            }
        } else if (isMiniBusType()) {
            if (miniBusComponent != null) {
                miniBusComponent!!.setInfoWindowViewProvider(infoWindowProvider, markerType)
            }
        } else if (isVoyType()) {
            if (voyComponent != null) {
                voyComponent!!.setInfoWindowViewProvider(infoWindowProvider, markerType)
            }
        }
    }

    /**
     * Only car and minibus receive the listener; voy is not wired to it.
     */
    override fun setMapElementsUpdateListener(mapElementsUpdateListener: IMapElementsUpdateListener?) {
        PoiBaseLog.i(TAG, "setMapElementsUpdateListener ()")
        if (isCarType()) {
            if (endServiceEntrance != null) {
                endServiceEntrance!!.setMapElementsUpdateListener(mapElementsUpdateListener)
            }
        } else if (isMiniBusType()) {
            if (miniBusComponent != null) {
                miniBusComponent!!.setMMapElementsUpdateListener(mapElementsUpdateListener)
            }
        }
    }

    /**
     * The time descriptions go only to car or minibus; voy ignores them.
     */
    override fun updateTimePointsDesc(pickupTime: String, passingTimes: List<String>, finishTime: String) {
        if (isCarType()) {
            if (endServiceEntrance != null) {
                endServiceEntrance!!.updateTimePointsDesc(pickupTime, passingTimes, finishTime)
            }
        } else if (isMiniBusType()) {
            if (miniBusComponent != null) {
                miniBusComponent!!.updateTimePointsDesc(pickupTime, passingTimes, finishTime)
            }
        }
    }

    /**
     * For car, only the start and end name markers are updated, and only when a map exists. The
     * minibus branch does nothing, and voy forwards the call.
     */
    override fun setNameMarkerDesc(markerType: EndTripMarkerType, addressDesc: String) {
        if (isCarType()) {
            val map = if (mapView != null) mapView.getMap() else null
            if (mapView != null && map != null) {
                when (markerType) {
                    EndTripMarkerType.MINI_BUS_END_STATION_MARKER, EndTripMarkerType.MINI_BUS_DEST_MARKER, EndTripMarkerType.PICK_UP_MARKER, EndTripMarkerType.DROP_OFF_MARKER -> {
                    }
                    EndTripMarkerType.START_MARKER -> if (endServiceEntrance != null && endServiceEntrance!!.getStartNameMarker() != null) {
                        endServiceEntrance!!.getStartNameMarker().setAddressDesc(addressDesc)
                    }
                    EndTripMarkerType.END_MARKER -> if (endServiceEntrance != null && endServiceEntrance!!.getEndNameMarker() != null) {
                        endServiceEntrance!!.getEndNameMarker().setAddressDesc(addressDesc)
                    }
                }
            }
        } else if (isMiniBusType()) {
        } else if (isVoyType()) {
            if (voyComponent != null) {
                voyComponent!!.setNameMarkerDesc(markerType, addressDesc)
            }
        }
    }

    /**
     * Switching to the current type does nothing. Otherwise all three delegates leave, whichever
     * was active, so no delegate keeps drawing after a switch.
     */
    override fun switchComponent(endTripBusinessType: EndTripSceneParam.EndTripBusinessType) {
        PoiBaseLog.i(TAG, "switchComponent ()  curType:$businessType, newType:$endTripBusinessType")
        if (businessType === endTripBusinessType) {
            return
        }

        // 离开当前业务线
        if (endServiceEntrance != null) {
            endServiceEntrance!!.leave()
        }
        if (miniBusComponent != null) {
            miniBusComponent!!.leave()
        }
        if (voyComponent != null) {
            voyComponent!!.leave()
        }

        // 切换新业务线
        businessType = endTripBusinessType
        val context = context
        val mapView = mapView
        val sceneParam = sceneParam
        when (endTripBusinessType) {
            EndTripSceneParam.EndTripBusinessType.END_TRIP_CAR -> {
                if (endServiceEntrance == null && mapView != null) {
                    // The car entrance is built even when `context` is null; only `mapView` is
                    // required.
                    endServiceEntrance = MapEndServiceEntrance(context, mapView.getMap(), if (sceneParam != null) sceneParam.mapEndServiceInitParams else null)
                }
                if (endServiceEntrance != null) {
                    endServiceEntrance!!.enter()
                }
            }
            EndTripSceneParam.EndTripBusinessType.END_TRIP_MINIBUS -> {
                // Here minibus needs a context plus both the init params and the minibus param.
                // The async creation in init only checks the init params.
                if (miniBusComponent == null && context != null && mapView != null && sceneParam?.mapEndServiceInitParams != null && sceneParam.miniBusEndTripParam != null) {
                    miniBusComponent = EndTripMiniBusPsgComponent(context, mapView, mapView.getMap(), sceneParam.mapEndServiceInitParams, sceneParam.miniBusEndTripParam)
                }
                if (miniBusComponent != null) {
                    miniBusComponent!!.enter()
                }
            }
            EndTripSceneParam.EndTripBusinessType.END_TRIP_VOY -> {
                if (voyComponent == null) {
                    // The voy param is fetched from the getter only when no voy component exists
                    // yet. Once a component is built, later switches keep the first param.
                    voyParam = if (sceneParam != null && sceneParam.voyEndTripSceneParamGetter != null) sceneParam.voyEndTripSceneParamGetter.getVoyEndTripSceneParam() else null
                    if (context != null && mapView != null && sceneParam != null && voyParam != null) {
                        voyComponent = EndTripVoyComponent(context, mapView.getMap(), voyParam!!)
                    }
                }
                if (voyComponent != null) {
                    voyComponent!!.enter()
                }
            }
            else -> {}
        }
    }

    /**
     * Only car and minibus delegates take the realtime getter.
     */
    override fun setRealtimeParamGetter(endServiceRealtimeParamGetter: IEndServiceRealtimeParamGetter?) {
        PoiBaseLog.i(TAG, "setRealtimeParamGetter ()")
        if (isCarType()) {
            endServiceEntrance?.setRealtimeParamGetter(endServiceRealtimeParamGetter)
        }
        if (isMiniBusType()) {
            miniBusComponent?.setRealtimeParamGetter(endServiceRealtimeParamGetter)
        }
    }

    /**
     * Car and minibus both route through `endServiceEntrance`. For minibus the call therefore only
     * has an effect if a car entrance was built, for example by an earlier switch to car.
     */
    override fun trackWalkNaviEntranceSw() {
        PoiBaseLog.i(TAG, "trackWalkNaviEntranceSw ()")
        if (isCarType() || isMiniBusType()) {
            endServiceEntrance?.trackWalkNaviEntranceSw()
        }
    }

    /**
     * Placed after all property initializers, so `businessType` and `mapStyle` already hold their
     * defaults when this runs. It also assigns the two `val` properties declared without
     * initializers.
     */
    init {
        sceneParam = endTripSceneParam
        this.mapView = mapView
        // 清空组件
        componentManager?.clear()
        // Without a map view, no context is stored and no delegate is built, so every later call
        // is a no-op.
        if (mapView != null) {
            context = mapView.getContext()
            val type = if (endTripSceneParam != null) endTripSceneParam.endTripBusinessType else null
            when (type) {
                EndTripSceneParam.EndTripBusinessType.END_TRIP_CAR -> {
                    endServiceEntrance = MapEndServiceEntrance(mapView.getContext(), mapView.getMap(), endTripSceneParam?.mapEndServiceInitParams)

                    if (context != null) {
                        PoiBaseLog.i(TAG, "NetUnion: false")
                        // Only the car type turns off business net union and sets the location
                        // product id. A null product id becomes the string "null" through
                        // `toString()`.
                        DIDILocationManager.getInstance(context).setBusinessNetUnion(false)
                        PoiBaseLog.i(TAG, "NetUnion: productIt: " + endTripSceneParam?.mapEndServiceInitParams?.productId)
                        DIDILocationManager.getInstance(context).setProductId((endTripSceneParam?.mapEndServiceInitParams?.productId
                                ?: null).toString())
                    }
                    businessType = EndTripSceneParam.EndTripBusinessType.END_TRIP_CAR
                }
                EndTripSceneParam.EndTripBusinessType.END_TRIP_MINIBUS -> {
                    // 地图就绪后再创建小巴组件
                    mapView.getMapAsync {
                        if (mapView.getMap() != null && endTripSceneParam?.mapEndServiceInitParams != null) {
                            miniBusComponent = EndTripMiniBusPsgComponent(mapView.getContext(), mapView, mapView.getMap(), endTripSceneParam.mapEndServiceInitParams, endTripSceneParam.miniBusEndTripParam)
                        }
                    }
                    // `businessType` is set to minibus right away, before the async creation
                    // finishes.
                    businessType = EndTripSceneParam.EndTripBusinessType.END_TRIP_MINIBUS
                }
                EndTripSceneParam.EndTripBusinessType.END_TRIP_VOY -> {
                    // If the getter is missing or returns null, no voy component is built and
                    // `businessType` stays car. Later calls then go to the car branches with a
                    // null entrance.
                    voyParam = if (endTripSceneParam?.voyEndTripSceneParamGetter != null) endTripSceneParam.voyEndTripSceneParamGetter?.getVoyEndTripSceneParam() else null
                    if (voyParam != null) {
                        voyComponent = EndTripVoyComponent(mapView.getContext(), mapView.getMap(), voyParam!!)
                        businessType = EndTripSceneParam.EndTripBusinessType.END_TRIP_VOY
                    }
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * This value is what `getID` returns to identify the scene.
         */
        private const val TAG_ID = "END_TRIP_SCENE_ID"
        const val TAG = "EndTripScene"
    }
}
