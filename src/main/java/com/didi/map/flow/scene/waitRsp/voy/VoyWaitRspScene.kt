/*
 * Puts the map into the waiting-for-response state for an order and restores it afterwards.
 * enter() skews the map and clears old components. It then builds two marker sets, one through the
 * component manager and one for the pick-up and drop-off points, and stacks their z-orders. It
 * also starts a radar ripple on the pick-up point, requests a walking line from the last known
 * location, frames the camera and forces map style 3. leave() tears all of this down and restores
 * the saved style. The sceneValid flag is shared by enter, leave, doBestView and the walking
 * callbacks, so late calls after leave do nothing or clean up.
 */
package com.didi.map.flow.scene.waitRsp.voy

import com.didi.common.map.MapUtils
import com.didi.common.map.MapView
import com.didi.common.map.adapter.didiadapter.PolygonConverterUtils
import com.didi.common.map.model.CameraPosition
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.LatLngBounds
import com.didi.common.map.model.Padding
import com.didi.common.navigation.data.NaviRoute
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.voyroute.VoyStartEndAllMarkers
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.waitRsp.view.animation.CircleAnimation
import com.didi.map.flow.scene.waitRsp.view.animationEx.initSkew
import com.didi.map.flow.scene.waitRsp.view.animationEx.resetSkew
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum
import com.didi.map.flow.scene.waitRsp.view.enums.RadarType
import com.didi.map.flow.utils.MapUtil
import com.didi.map.synctrip.sdk.utils.ApolloUtil
import com.didi.sdk.map.LocationHelper
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback
import com.didi.sdk.walknavigationline.WalkNavigationManager
import com.didi.sdk.walknavigationline.WalkNavigationParams
import com.didi.map.sdk.proto.passenger.WalkScene
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.poibase.PoiBaseLog

/**
 * 等待应答场景
 */
class VoyWaitRspScene(voyParams: VoyWaitRspSceneParam?, mMapView: MapView?, mComponentManager: ComponentManager) : IScene, IVoyWaitRspController {
    /**
     * Nullable; every read is null-safe, so a null param gives a scene with no pick-up markers,
     * radar, walking line or camera move.
     */
    private val param = voyParams
    private val mapView = mMapView

    /**
     * True only between enter() and leave(); doBestView and the walking-line callbacks check it to
     * ignore or undo work that arrives after leaving.
     */
    var sceneValid = false
    /**
     * Created by the component manager in enter(), but destroyed and nulled here in leave().
     */
    var componentMarkers: VoyStartEndAllMarkers? = null
    var pickUpDropOffMarkers: VoyStartEndAllMarkers? = null
    var circleAnimation: CircleAnimation? = null
    private val componentManager: ComponentManager = mComponentManager

    var walkNavigationManager: WalkNavigationManager? = null

    // 进入场景前的地图样式，离开时恢复
    var originalMapStyle = 3

    /**
     * Fixed identifier; every instance reports the same ID.
     */
    override fun getID(): String {
        return "VOY_WAIT_RSP_SCENE_ID"
    }

    override fun enter() {
        // Set before anything else so the doBestView call near the end of enter() passes its
        // validity check.
        sceneValid = true
        // 设置1200模式
        mapView?.let {
            it.initSkew()
        }
        // Clears whatever components the previous scene left before the new markers are created.
        componentManager.clear()
        // 初始化起终点marker
        componentMarkers = componentManager.createVoyStartEndAllMarkersComponent(param?.mStartEndMarkerModel, mapView)
        // 初始化上下客点marker
        pickUpDropOffMarkers = VoyStartEndAllMarkers(mapView)
        pickUpDropOffMarkers?.create(param?.mPickUpDropOffMarkerModel)
        pickUpDropOffMarkers?.showStartEndNameMarker()
        componentMarkers?.showStartEndNameMarker()

        // Uses plain let, not ?.let, so the block runs even when the marker is null; the inner ?.
        // calls then do nothing. Each of the four name markers gets the same three settings,
        // written back through setOptions.
        pickUpDropOffMarkers?.startNameMarker?.options.let {
            it?.draggable(false)
            it?.flat(false)
            it?.setNoDistanceScale(true)
            pickUpDropOffMarkers?.startNameMarker?.setOptions(it)
        }
        pickUpDropOffMarkers?.endNameMarker?.options.let {
            it?.draggable(false)
            it?.flat(false)
            it?.setNoDistanceScale(true)
            pickUpDropOffMarkers?.endNameMarker?.setOptions(it)
        }
        componentMarkers?.startNameMarker?.options.let {
            it?.draggable(false)
            it?.flat(false)
            it?.setNoDistanceScale(true)
            componentMarkers?.startNameMarker?.setOptions(it)
        }
        componentMarkers?.endNameMarker?.options.let {
            it?.draggable(false)
            it?.flat(false)
            it?.setNoDistanceScale(true)
            componentMarkers?.endNameMarker?.setOptions(it)
        }

        // 调整zIndex
        pickUpDropOffMarkers?.startIconMarker?.let {
            // The offsets are added to the current zIndex, so the order is pick-up start (+100),
            // start marker (+90), end marker (+80), drop-off end (+70). Running this block twice
            // on the same markers would add the offsets again.
            it.setZIndex(it.zIndex + 100)
        }
        componentMarkers?.startIconMarker?.let {
            it.setZIndex(it.zIndex + 90)
        }
        componentMarkers?.endIconMarker?.let {
            it.setZIndex(it.zIndex + 80)
        }
        pickUpDropOffMarkers?.endIconMarker?.let {
            it.setZIndex(it.zIndex + 70)
        }

        // Name markers repeat the same +100/+90/+80/+70 ordering as the icon markers above.
        pickUpDropOffMarkers?.startNameMarker?.let {
            it.setZIndex(it.zIndex + 100)
        }
        componentMarkers?.startNameMarker?.let {
            it.setZIndex(it.zIndex + 90)
        }
        componentMarkers?.endNameMarker?.let {
            it.setZIndex(it.zIndex + 80)
        }
        pickUpDropOffMarkers?.endNameMarker?.let {
            it.setZIndex(it.zIndex + 70)
        }

        // 展示起点波纹
        param?.mPickUpDropOffMarkerModel?.start?.let {
            // The radar ripple is only built when a pick-up start point exists, and it is centred
            // on that point.
            circleAnimation = CircleAnimation()
            circleAnimation?.mapView(mapView)
                    ?.identifyType {
                        // The identifyType lambda returns the animation instance itself.
                        circleAnimation
                    }
                    ?.centerLatLng(LatLng(it.lat, it.lng))
                    ?.animationTypeEnum(AnimationTypeEnum.ANIMATION_ROTATE_RADAR)
                    ?.radarType(RadarType.DEFAULT)
                    ?.startAnimation()
        }

        // 显示当前位置
        LocationHelper.getInstance().location.setLocationMarkerVisible(true)

        // 展示步行导航起点到上车点的步行导航
        val lastLocation = DIDILocationManager.getInstance(mapView?.context).lastKnownLocation
        // Null when no last known location is available; then no walking manager is created and no
        // walking line is requested.
        val params = lastLocation?.let { location ->
            val locationLatlLng = LatLng(location.latitude, location.longitude)

            // May be null when there is no pick-up start point; it is passed through as is.
            val startPosition = param?.mPickUpDropOffMarkerModel?.start?.let {
                LatLng(it.lat, it.lng)
            }
            val token = param?.user?.token
            val passengerId = param?.user?.passengerId
            // Falls back to 0 when there is no bizId getter.
            val bizId = param?.bizIdGetter?.getBizId() ?: 0
            val orderId = param?.orderGetter?.getOrderId()
            val phoneNum = param?.user?.phoneNum
            // Both callbacks remove the line only if the scene has already been left, because the
            // route request can finish after leave() has run.
            WalkNavigationParams(locationLatlLng, startPosition, token, passengerId, bizId, orderId, 4, phoneNum, object : WalkNavigationLineCallback {
                override fun onSuccess(naviRoute: NaviRoute, distance: Int, etaS: Int) {
                    if (!sceneValid) {
                        walkNavigationManager?.removeWalkNavigationLine()
                    }
                }

                override fun onFail(error: Int) {
                    if (!sceneValid) {
                        walkNavigationManager?.removeWalkNavigationLine()
                    }
                }
            }, false, "").apply {
                // 地图0业务
                mapBizType = param?.bizIdGetter?.getMapBizType() ?: 0
                // Max and min walking distances come from ApolloUtil under these two keys.
                maxDistance = ApolloUtil.getWalkNavigationDistanceInAB("max_distance")
                minDistance = ApolloUtil.getWalkNavigationDistanceInAB("min_distance")
                walkScene = WalkScene.START
                notCheckStation = true
                isAllowDrawStraitLine = true
                banRefreshWhenSucceed = true
            }
        }
        params?.apply {
            mapView?.context?.applicationContext?.let {
                // The manager is only created when an application context is reachable; each
                // enter() replaces any previous instance.
                walkNavigationManager = WalkNavigationManager(it, mapView?.map, this, "call_wait")
            }
            walkNavigationManager?.updateWalkNaviParam(this)
        }
        // Camera framing runs only when a padding getter supplies a padding.
        param?.paddingGetter?.padding?.let {
            doBestView(it)
        }

        // 修改地图样式
        originalMapStyle = mapView?.map?.mapStyle ?: 3
        mapView?.map?.mapStyle = 3

        PoiBaseLog.i("VoyWaitRspScene", "VoyWaitRspScene enter param: $param")
    }

    override fun leave() {
        // 重置1200模式
        mapView?.let {
            // Undoes the skew set in enter().
            it.resetSkew()
        }
        circleAnimation?.stopAnimation()
        circleAnimation = null

        componentMarkers?.destroy()
        componentMarkers = null
        pickUpDropOffMarkers?.destroy()
        pickUpDropOffMarkers = null

        // The manager is destroyed and its line removed, but the reference is kept, so a late
        // callback can still call removeWalkNavigationLine on it.
        walkNavigationManager?.onDestroy()
        walkNavigationManager?.removeWalkNavigationLine()

        // 隐藏当前位置
        LocationHelper.getInstance().location.setLocationMarkerVisible(false)

        // 恢复地图样式
        mapView?.map?.mapStyle = originalMapStyle

        // Cleared last, so any walking callback that fires after this point removes its line.
        sceneValid = false

        PoiBaseLog.i("VoyWaitRspScene", "VoyWaitRspScene leave...")
    }

    /**
     * Only logs; pausing changes no map state.
     */
    override fun onPause() {
        PoiBaseLog.i("VoyWaitRspScene","VoyWaitRspScene onPause...")
    }

    override fun onResume() {
        PoiBaseLog.i("VoyWaitRspScene","VoyWaitRspScene onResume...")
    }

    /**
     * Frames the pick-up point with a circle that reaches the start marker. The radius is the
     * distance from the pick-up point to the start icon, or 1500 m without one. For example, a
     * start icon 800 m away gives an 800 m circle. Its bounding box sets the zoom, and the camera
     * centres on the pick-up point with a 45° tilt.
     */
    override fun doBestView(padding: Padding) {
        if (!sceneValid) {
            PoiBaseLog.i("WaitRspScene", "doValidate intercept isSceneValid: $sceneValid")
            return
        }
        // Padding is applied to the map before the zoom is computed from the same padding values.
        mapView?.map?.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        param?.mPickUpDropOffMarkerModel?.start?.let {
            val points = ArrayList<LatLng>()
            // 1500米
            val defalutRadis = 1500f
            val radius = componentMarkers?.startIconMarker?.position?.let { position ->
                MapUtil.getDistance(LatLng(it.lat, it.lng), position).toFloat()
            } ?: defalutRadis
            PoiBaseLog.i("VoyWaitRspScene", "VoyWaitRspScene doBestView1 radius: $radius")
            // Points on a circle of the chosen radius around the pick-up point; their bounds
            // become the area the zoom must fit.
            val l = PolygonConverterUtils.generateCirclePoints(LatLng(it.lat, it.lng), radius)
            points.addAll(l)
            val builder = LatLngBounds.Builder()
            for (i in points) {
                builder.include(i)
            }
            // The circle bounds are passed with the pick-up point to MapUtils.recalculateBounds
            // before the corners are taken.
            var rect = MapUtils.recalculateBounds(builder.build(), LatLng(it.lat, it.lng))

            //矩形坐标
            val northeast = rect.northeast
            val southwest = rect.southwest
            // The top-left corner takes the north latitude and west longitude; the bottom-right
            // corner takes the south latitude and east longitude.
            val leftTop = LatLng(northeast.latitude, southwest.longitude)
            val rightBottom = LatLng(southwest.latitude, northeast.longitude)

            //设置地图bestview信息
            val spanLevel = mapView?.map?.calculateZoomToSpanLevel(padding.left, padding.right, padding.top, padding.bottom, leftTop, rightBottom) ?: 18f
            // Zoom falls back to 18 when there is no map to compute a span level.
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(LatLng(it.lat, it.lng))
                    .zoom(spanLevel)
                    .tilt(45f).build())
            // Any running camera animation is stopped first, so the 250 ms move starts from the
            // current position.
            mapView?.map?.stopAnimation()
            mapView?.map?.animateCamera(cameraUpdate, 250, null)
        }

        PoiBaseLog.i("VoyWaitRspScene","VoyWaitRspScene doBestView1 padding: $padding")
    }

    companion object
}
