/*
 * Manages a map scene that shows start/end markers, pick-up/drop-off markers, a simple route and a
 * pick-up walk line, and keeps the camera fitted around them. enter() builds both marker groups,
 * raises their z-indexes, creates a collision group shared by the route component and the info
 * windows, shows the location marker and switches the map style. leave() tears these down, resets
 * the recorded bubble sizes and restores the saved style. Most public setters run through
 * doValidate, so they act only between enter and leave, and they finish by calling doBestView with
 * padding from params.paddingGetter.
 */
package com.didi.map.flow.scene.order.confirm.voy

import android.view.View

import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.util.CollectionUtil
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.voyroute.VoySimpleRoute
import com.didi.map.flow.component.voyroute.VoyStartEndAllMarkers
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.waitRsp.view.enums.InfoWindowEnum
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.map.LocationHelper
import com.sdk.poibase.PoiBaseLog

/**
 * params may be null; every read of it is a safe call or a null check, so marker models, route
 * param and padding are then simply absent.
 */
class VoyOrderConfirmScene(private val params: VoyOrderConfirmParam?, private val mapView: MapView?,
                           private val componentManager: ComponentManager) : IScene, IVoyConfirmController {

    companion object {
        const val TAG = "VoyOrderConfirmScene"
    }

    // 终点气泡宽
    private var endInfoWindowWidth: Int = 0
    // 终点气泡高
    private var endInfoWindowHeight: Int = 0
    // 起点气泡宽
    private var startInfoWindowWidth: Int = 0
    // 起点气泡高
    private var startInfoWindowHeight: Int = 0
    // 接驾起点气泡宽
    private var pickUpInfoWindowWidth: Int = 0
    // 接驾起点气泡高
    private var pickUpInfoWindowHeight: Int = 0
    // 接驾终点气泡宽
    private var dropOffInfoWindowWidth: Int = 0
    // 接驾终点气泡高
    private var dropOffInfoWindowHeight: Int = 0
    // 场景是否存活
    private var isSceneValid: Boolean = false
    // 起终点marker组合
    private var startEndMarkers: VoyStartEndAllMarkers? = null
    // 接驾点marker组合
    private var pickUpDropOffMarkers: VoyStartEndAllMarkers? = null
    // 简单路线组件
    private var voySimpleRoute: VoySimpleRoute? = null
    // 碰撞组
    private var collisionGroup: CollisionGroup? = null
    // 进入场景前的地图样式
    private var savedMapStyle: Int = 3


    /**
     * isSceneValid is set first because doBestView, called at the end of this method, returns
     * early through doValidate while the flag is false.
     */
    override fun enter() {
        // 场景存活，标识位置true
        isSceneValid = true

        // 清理所有组件
        componentManager.clear()

        // 更新起终点marker
        updateStartEndMarkers()
        // 更新接驾点marker
        updatePickUpDropOffMarkers()
        // 提升起终marker层级
        raiseMarkersZIndex()

        // 初始化碰撞组
        collisionGroup = mapView?.map?.addCollisionGroup(CollisionGroupOption())

        // 简单路线组件
        voySimpleRoute = componentManager.createVoySimpleRouteComponent(mapView, collisionGroup, params?.voySimpleRouteParam)

        // 显示我的位置marker
        LocationHelper.getInstance().location.setLocationMarkerVisible(true)

        // 设置展示视野
        if (null != params) {
            // The view is fitted only when paddingGetter exists and yields a non-null padding;
            // otherwise the camera stays where it is.
            if (null != params.paddingGetter) {
                val padding = params.paddingGetter!!.padding
                if (null != padding) {
                    doBestView(padding)
                }
            }
        }

        // 保存当前的地图样式
        savedMapStyle = mapView?.map?.mapStyle ?: 3
        // 设置场景使用的地图样式
        mapView?.map?.mapStyle = 3

        // The log string includes the whole params object through its toString.
        PoiBaseLog.i(TAG, "VoyOrderConfirmScene enter param: $params")
    }

    /**
     * leave restores savedMapStyle, which enter recorded before switching styles; if the map was
     * null at enter, the recorded value is 3.
     */
    override fun leave() {
        // 场景存活，标识位置false
        isSceneValid = false

        // 销毁起终点marker
        startEndMarkers?.destroy()
        // The field is nulled so the next enter's updateStartEndMarkers creates a new
        // VoyStartEndAllMarkers instead of reusing the destroyed one, because that method creates
        // only when the field is null.
        startEndMarkers = null

        // The same rule as above applies to the pick-up/drop-off group.
        pickUpDropOffMarkers?.destroy()
        pickUpDropOffMarkers = null
        // 销毁简单路线
        voySimpleRoute?.destroy()
        // After nulling, removeRoute and setRouteInfo do nothing through their safe calls;
        // removeRoute depends on this because it skips doValidate.
        voySimpleRoute = null
        // 移除碰撞组
        collisionGroup?.remove()
        // Each showInfoWindow branch needs a non-null collisionGroup, so bubbles cannot be shown
        // again until the next enter creates one.
        collisionGroup = null
        // 重置气泡尺寸记录
        startInfoWindowWidth = 0
        // Resetting to 0 means the first bubble shown after the next enter refits the view
        // whenever its measured size is non-zero.
        startInfoWindowHeight = 0
        endInfoWindowWidth = 0
        endInfoWindowHeight = 0
        pickUpInfoWindowWidth = 0
        pickUpInfoWindowHeight = 0
        dropOffInfoWindowWidth = 0
        dropOffInfoWindowHeight = 0

        // 隐藏我的位置marker
        LocationHelper.getInstance().location.setLocationMarkerVisible(false)

        // 地图样式恢复成enter之前的样式
        mapView?.map?.mapStyle = savedMapStyle

        PoiBaseLog.i(TAG, "VoyOrderConfirmScene leave...")
    }

    /**
     * Resume and pause only log; markers, route and map style are left as they are.
     */
    override fun onResume() {
        PoiBaseLog.i(TAG, "VoyOrderConfirmScene onResume...")
    }

    override fun onPause() {
        PoiBaseLog.i(TAG, "VoyOrderConfirmScene onPause...")
    }

    /**
     * This fixed string identifies the scene and does not depend on params.
     */
    override fun getID(): String = "VOY_ORDER_CONFIRM_SCENE_ID"

    /////////////////////////////////////////////////////////
    // 接口逻辑
    /////////////////////////////////////////////////////////

    // 设置起终点marker
    override fun setStartAndEndMarker(startEndMarkerModel: StartEndMarkerModel?, pickUpDropOffMarkerModel: StartEndMarkerModel?) {
        // Calls made before enter or after leave are logged by doValidate and otherwise dropped,
        // so the models are not saved either.
        doValidate {
            // 外部参数保存
            params?.startEndMarkerModel = startEndMarkerModel
            // The models are written into params because updateStartEndMarkers and
            // updatePickUpDropOffMarkers read them from there, not from these arguments; with
            // params null, the redraw below uses null models.
            params?.pickUpDropOffMarkerModel = pickUpDropOffMarkerModel

            // A null model destroys the current group's markers before the redraw below runs.
            if (null == startEndMarkerModel) {
                startEndMarkers?.destroy()
            }
            if (null == pickUpDropOffMarkerModel) {
                pickUpDropOffMarkers?.destroy()
            }

            // 更新起终点marker
            updateStartEndMarkers()
            // 更新接驾点marker
            updatePickUpDropOffMarkers()
            // 提升起终marker层级
            raiseMarkersZIndex()

            // 设置展示视野
            if (null != params) {
                // The view is refitted after the redraw, so the new marker positions are included
                // in the bounds.
                if (null != params.paddingGetter) {
                    val padding = params.paddingGetter!!.padding
                    if (null != padding) {
                        doBestView(padding)
                    }
                }
            }

            PoiBaseLog.i(TAG, "VoyOrderConfirmScene setStartAndEndMarker startEndMarkerModel: $startEndMarkerModel pickUpDropOffMarkerModel: $pickUpDropOffMarkerModel")
        }
    }

    // 设置简单路线
    override fun setRouteInfo(voySimpleRouteParam: VoySimpleRouteParam) {
        doValidate {
            // Unlike setStartAndEndMarker, this does not store the route param in params; only the
            // route component holds it.
            voySimpleRoute?.setRouteInfo(voySimpleRouteParam)

            // 设置展示视野
            if (null != params) {
                if (null != params.paddingGetter) {
                    val padding = params.paddingGetter!!.padding
                    if (null != padding) {
                        // The view is refitted only when routePoint has entries, so a route param
                        // with no points leaves the camera as it is.
                        if (!CollectionUtil.isEmpty(voySimpleRouteParam.routePoint)) {
                            doBestView(padding)
                        }
                    }
                }
            }

            PoiBaseLog.i(TAG, "VoyOrderConfirmScene setRouteInfo voySimpleRouteParam: $voySimpleRouteParam")
        }
    }

    // 移除路线
    override fun removeRoute() {
        // This skips doValidate; after leave voySimpleRoute is null, so both calls are skipped.
        // Both the route line and the pick-up walk line are removed.
        voySimpleRoute?.removeRouteLine()
        voySimpleRoute?.removePickUpWalkLine()
    }

    // 设置接驾步行线
    override fun setPickUpWalkInfo(walkPoint: ArrayList<LatLng>) {
        doValidate {
            // Fewer than two points means the call is ignored without logging, for example a
            // single-point list.
            if (!CollectionUtil.isEmpty(walkPoint) && walkPoint.size >= 2) {
                voySimpleRoute?.setPickUpWalkInfo(walkPoint)

                // 设置展示视野
                if (null != params) {
                    if (null != params.paddingGetter) {
                        val padding = params.paddingGetter!!.padding
                        if (null != padding) {
                            if (!CollectionUtil.isEmpty(walkPoint)) {
                                doBestView(padding)
                            }
                        }
                    }
                }

                // The walk points are logged as text through LatlngUtil.
                PoiBaseLog.i(TAG, "VoyOrderConfirmScene setPickUpWalkInfo walkPoint: ${LatlngUtil.getLatLngArray2String(walkPoint)}")
            }
        }
    }

    // 展示气泡
    override fun showInfoWindow(view: View, type: InfoWindowEnum, listener: CollisionMarker.OnCollisionMarkerClickListener?) {
        doValidate {
            // Each branch shows the bubble on one marker through the shared collision group and
            // refits only if showing returned true and the view's measured size differs from the
            // last recorded size. For example, starting from 0x0, a 200x80 bubble refits and
            // records 200x80; showing 200x80 again does not refit, while 220x80 does. A view
            // measured as 0x0 matches the reset values and never triggers a refit.
            when(type) {
                InfoWindowEnum.START_INFO_WINDOW   -> {
                    collisionGroup?.let {
                        // The start bubble is attached to the start marker of startEndMarkers.
                        if(startEndMarkers?.showStartCollisionMarkerInfoWindow(view, it, listener) == true) {
                            // 气泡展示后，触发一次自适应视野
                            if (startInfoWindowWidth != view.measuredWidth || startInfoWindowHeight != view.measuredHeight) {
                                // 设置展示视野
                                if (null != params) {
                                    if (null != params.paddingGetter) {
                                        val padding = params.paddingGetter!!.padding
                                        if (null != padding) {
                                            // The size is recorded only when a padding exists, so
                                            // without padding the next show compares against the
                                            // old size again.
                                            startInfoWindowWidth = view.measuredWidth
                                            startInfoWindowHeight = view.measuredHeight
                                            doBestView(padding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                InfoWindowEnum.END_INFO_WINDOW     -> {
                    collisionGroup?.let {
                        // The end bubble is attached to the end marker of startEndMarkers.
                        if(startEndMarkers?.showEndCollisionMarkerInfoWindow(view, it, listener) == true) {
                            // 气泡展示后，触发一次自适应视野
                            if (endInfoWindowWidth != view.measuredWidth || endInfoWindowHeight != view.measuredHeight) {
                                // 设置展示视野
                                if (null != params) {
                                    if (null != params.paddingGetter) {
                                        val padding = params.paddingGetter!!.padding
                                        if (null != padding) {
                                            endInfoWindowWidth = view.measuredWidth
                                            endInfoWindowHeight = view.measuredHeight
                                            doBestView(padding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                InfoWindowEnum.PICK_UP_INFO_WINDOW -> {
                    collisionGroup?.let {
                        // The pick-up bubble is attached to the start marker of
                        // pickUpDropOffMarkers.
                        if (pickUpDropOffMarkers?.showStartCollisionMarkerInfoWindow(view, it, listener) == true) {
                            // 气泡展示后，触发一次自适应视野
                            if (pickUpInfoWindowWidth != view.measuredWidth || pickUpInfoWindowHeight != view.measuredHeight) {
                                // 设置展示视野
                                if (null != params) {
                                    if (null != params.paddingGetter) {
                                        val padding = params.paddingGetter!!.padding
                                        if (null != padding) {
                                            pickUpInfoWindowWidth = view.measuredWidth
                                            pickUpInfoWindowHeight = view.measuredHeight
                                            doBestView(padding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                InfoWindowEnum.DROP_OFF_INFO_WINDOW -> {
                    collisionGroup?.let {
                        // The drop-off bubble is attached to the end marker of
                        // pickUpDropOffMarkers.
                        if(pickUpDropOffMarkers?.showEndCollisionMarkerInfoWindow(view, it, listener) == true) {
                            // 气泡展示后，触发一次自适应视野
                            if (dropOffInfoWindowWidth != view.measuredWidth || dropOffInfoWindowHeight != view.measuredHeight) {
                                // 设置展示视野
                                if (null != params) {
                                    if (null != params.paddingGetter) {
                                        val padding = params.paddingGetter!!.padding
                                        if (null != padding) {
                                            dropOffInfoWindowWidth = view.measuredWidth
                                            dropOffInfoWindowHeight = view.measuredHeight
                                            doBestView(padding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                else -> {}
            }

            // Any other enum value falls into the empty else branch and is only logged.
            PoiBaseLog.i(TAG, "VoyOrderConfirmScene showInfoWindow type: $type")
        }
    }

    // 隐藏气泡
    override fun hideInfoWindow(type: InfoWindowEnum) {
        // Hiding does not reset the recorded bubble sizes; only leave does. A bubble shown
        // again at the same size within one scene does not trigger a refit.
        doValidate {
            // Each type maps to the same marker group and end that showInfoWindow uses for it.
            when(type) {
                InfoWindowEnum.START_INFO_WINDOW   -> startEndMarkers?.hideStartMarkerInfoWindow()
                InfoWindowEnum.END_INFO_WINDOW     -> startEndMarkers?.hideEndMarkerInfoWindow()
                InfoWindowEnum.PICK_UP_INFO_WINDOW -> pickUpDropOffMarkers?.hideStartMarkerInfoWindow()
                InfoWindowEnum.DROP_OFF_INFO_WINDOW-> pickUpDropOffMarkers?.hideEndMarkerInfoWindow()
                else -> {}
            }

            PoiBaseLog.i(TAG, "VoyOrderConfirmScene hideInfoWindow type: $type")
        }
    }

    // 校验类接口添加防护
    private fun doValidate(doNext: (() -> (Unit))) {
        // This is the single gate for the scene's validated calls; it holds from enter until
        // leave.
        if (!isSceneValid) {
            PoiBaseLog.i(TAG, "VoyOrderConfirmScene doValidate intercept isSceneValid: $isSceneValid")
            return
        }

        doNext.invoke()
    }

    // 起终点
    private fun updateStartEndMarkers() {
        // 起终点marker组合
        if (null == startEndMarkers) {
            // The group is created lazily once per enter-leave span and reused by later
            // setStartAndEndMarker calls.
            startEndMarkers = VoyStartEndAllMarkers(mapView)
        }
        // 绘制起终点marker
        startEndMarkers?.create(params?.startEndMarkerModel)

        // 设置锚点
        params?.startEndMarkerModel?.let {
            // Anchors are applied after create, on the icon markers it produced; a null anchor
            // leaves that marker's anchor unchanged.
            it.endAnchor?.let {
                startEndMarkers?.endIconMarker?.setAnchor(it.anchorU, it.anchorV)
            }
            it.startAnchor?.let {
                startEndMarkers?.startIconMarker?.setAnchor(it.anchorU, it.anchorV)
            }
        }
    }

    // 接驾
    private fun updatePickUpDropOffMarkers() {
        // 接驾点marker组合
        if (null == pickUpDropOffMarkers) {
            // This group is created lazily once per enter-leave span, like the start/end group.
            pickUpDropOffMarkers = VoyStartEndAllMarkers(mapView)
        }
        // 绘制接驾点marker
        pickUpDropOffMarkers?.create(params?.pickUpDropOffMarkerModel)


        // 设置锚点
        params?.pickUpDropOffMarkerModel?.let {
            // Anchors are set the same way as for the start/end group, after create.
            it.endAnchor?.let {
                pickUpDropOffMarkers?.endIconMarker?.setAnchor(it.anchorU, it.anchorV)
            }
            it.startAnchor?.let {
                pickUpDropOffMarkers?.startIconMarker?.setAnchor(it.anchorU, it.anchorV)
            }
        }
    }

    // 起终marker层级提升
    private fun raiseMarkersZIndex() {
        // 起点，接驾起点marker层级
        pickUpDropOffMarkers?.startIconMarker?.let {
            // The offsets are added to each marker's current z-index. With a shared base of 10,
            // the results are pick-up start 110, start 100, end 90 and drop-off 80. This method
            // runs on enter and on every setStartAndEndMarker.
            it.setZIndex(it.getZIndex() + 100)
        }
        // 起点，起点marker层级
        startEndMarkers?.startIconMarker?.let {
            it.setZIndex(it.getZIndex() + 90)
        }
        // 终点，终点marker层级
        startEndMarkers?.endIconMarker?.let {
            it.setZIndex(it.getZIndex() + 80)
        }
        // 终点，接驾终点marker层级
        pickUpDropOffMarkers?.endIconMarker?.let {
            it.setZIndex(it.getZIndex() + 70)
        }
    }

    // 全览视野
    override fun doBestView(padding: Padding) {
        // doBestView is also a public interface method, so outside callers are gated by doValidate
        // like the setters.
        doValidate {
            // 地图设置padding
            mapView?.map?.setPadding(padding.left, padding.top, padding.right, padding.bottom)

            // 组合地图元素
            val mapElements = ArrayList<IMapElement>()
            // Elements from both marker groups and the route are collected into one list, and the
            // camera bounds are computed from that list.
            startEndMarkers?.startMapElements?.let {
                mapElements.addAll(it)
            }
            startEndMarkers?.endMapElements?.let {
                mapElements.addAll(it)
            }
            pickUpDropOffMarkers?.startMapElements?.let {
                mapElements.addAll(it)
            }
            pickUpDropOffMarkers?.endMapElements?.let {
                mapElements.addAll(it)
            }
            // 组合路线line
            if(!CollectionUtil.isEmpty(voySimpleRoute?.getRouteElements())) {
                // Route elements are added only when the route component returns a non-empty list.
                voySimpleRoute?.getRouteElements()?.let {
                    mapElements.addAll(it)
                }
            }

            // 接驾地图元素与我的定位，如果过远，则将我的定位排除
            pickUpDropOffMarkers?.startIconMarker?.position?.let {
                // The location markers are considered only when the pick-up start marker has a
                // position; the distance is measured to the first location marker.
                val locationMarkers = LocationHelper.getInstance().location.myLocationMarker

                if(!locationMarkers.isNullOrEmpty() && locationMarkers.size > 0) {
                    locationMarkers[0]?.position?.let { myLocation ->
                        val distance = MapUtil.getDistance(it, myLocation)

                        PoiBaseLog.i(TAG, "VoyOrderConfirmScene doBestView position: $it locationMarkerPosition: $myLocation distance: $distance")

                        // Example: a distance of 800 adds all location markers to the bounds,
                        // while 1500 leaves them out, so a far location does not widen the view.
                        if(distance <= 1000) {
                            mapElements.addAll(locationMarkers)
                        }
                    }
                }
            }

            // 进行自适应视野
            val update = CameraUpdateFactory.newLatLngBoundRect(mapElements, padding.left, padding.right, padding.top, padding.bottom)
            // bestView之前，先停止当前的cameraAnim
            mapView?.map?.stopAnimation()
            // The bounds update above takes padding as left, right, top, bottom, while setPadding
            // takes left, top, right, bottom. The camera animates over 250 with no callback.
            mapView?.map?.animateCamera(update, 250, null)

            // Only the padding is logged here; the element list is not.
            PoiBaseLog.i(TAG, "VoyOrderConfirmScene doBestView padding: $padding")
        }
    }
}
