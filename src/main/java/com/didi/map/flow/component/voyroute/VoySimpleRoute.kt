/*
 * Draws a simple route on the map: a main route line, a dashed walking line from the pickup icon
 * to the passenger's boarding point, a dashed walking line from the drop icon to the end point,
 * and a collision bubble showing the estimated time and distance. setPickUpWalkInfo manages the
 * pickup line on its own. setRouteInfo and create clear and redraw the route line, end walk line
 * and bubble by calling removeRouteLine then drawRoute, and update does the same through
 * setRouteInfo. The created flag, set by create and cleared by destroy, decides whether a bubble
 * is built. Every drawn point list is registered with the shared collision group before the bubble
 * is added to it.
 */
package com.didi.map.flow.component.voyroute

import com.didi.common.map.MapView
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.LineOptions
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.common.map.util.CollectionUtil
import com.didi.map.flow.R
import com.didi.map.flow.scene.order.confirm.voy.VoySimpleRouteParam
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.map.flow.widget.RouteCollisionMarkerView
import java.math.BigDecimal
import java.math.RoundingMode

class VoySimpleRoute(
    val mapView: MapView,
    val collisionGroup: CollisionGroup
) : IVoySimpleRouteComponent<VoySimpleRouteParam> {

    override fun getID(): String = "VOY_SIMPLE_ROUTE"

    /**
     * Set by create() and cleared by destroy(). drawRoute() builds the bubble only while this is
     * true, so setRouteInfo() called before create() draws the lines without a bubble.
     */
    private var created = false

    private var routeLine: Line? = null
    private var pickUpWalkLine: Line? = null // 合点图标到乘客上车点的虚线
    /**
     * Kept so drawRoute() can register the pickup walk points with the collision group again after
     * removeRouteLine() has cleared them. It is null when no pickup line is shown.
     */
    private var pickUpWalkPoint: ArrayList<LatLng>? = null
    private var endWalkLine: Line? = null // 送点图标到终点的虚线
    /**
     * The bubble lives in collisionGroup, so it is removed through its own remove() rather than
     * through the map.
     */
    private var collisionMarker: CollisionMarker? = null
    private var routeParam: VoySimpleRouteParam? = null

    /**
     * 移除上车点步行虚线
     */
    fun removePickUpWalkLine() {
        // This does not touch the collision group, so points registered by setPickUpWalkInfo()
        // stay there until removeRouteLine() clears its route data.
        pickUpWalkLine?.let { mapView.map?.remove(it) }
        pickUpWalkLine = null
        pickUpWalkPoint = null
    }

    /**
     * 移除路线
     */
    fun removeRouteLine() {
        // If mapView.map is null, the map removal is skipped but the reference is still dropped.
        routeLine?.let { mapView.map?.remove(it) }
        routeLine = null

        endWalkLine?.let { mapView.map?.remove(it) }
        endWalkLine = null

        // This clears the group's route collision data. Pickup walk points added in
        // setPickUpWalkInfo() are re-added by drawRoute() when it adds the bubble.
        collisionGroup.clearRoute4Collision()

        // The bubble is removed after the group's route data is cleared, and only drawRoute()
        // rebuilds either of them.
        collisionMarker?.remove()
        collisionMarker = null
    }

    /**
     * 设置上车点步行信息
     */
    override fun setPickUpWalkInfo(walkPoint: ArrayList<LatLng>) {
        // Any earlier pickup line is removed first, so at most one exists. An empty list leaves no
        // line and no saved points.
        removePickUpWalkLine()

        if (!CollectionUtil.isEmpty(walkPoint)) {
            // 从合点到上车点的虚线
            val pickUpWalkOption = LineOptions().apply {
                type(2)
                addAll(walkPoint)
                zIndex(79)
                width(MapUtil.dpToPx(mapView.context, 15f).toDouble())
                dottedResType(3)
                customImageNameInAssets("color_point_texture_for_walk_blue_didi.png")
                marker(true)
                lineEndType(1)
                spacing(20f)
            }
            // If the map is null, pickUpWalkLine stays null, but the points are still registered
            // and saved.
            pickUpWalkLine = mapView.map?.addLine(pickUpWalkOption)

            collisionGroup.addRoute4Collision(walkPoint)
            pickUpWalkPoint = walkPoint
        }
    }

    /**
     * 设置路线信息
     */
    override fun setRouteInfo(voySimpleRouteParam: VoySimpleRouteParam) {
        routeParam = voySimpleRouteParam

        // Clearing before every redraw keeps repeated calls from stacking lines or bubbles.
        removeRouteLine()
        drawRoute(voySimpleRouteParam)
    }

    /**
     * The three parts are independent. An empty or missing route list skips only the main line,
     * and an empty or missing end walk list skips only that line. The bubble needs a non-empty
     * route list and created. This method removes nothing itself, so callers run removeRouteLine()
     * first.
     */
    fun drawRoute(param: VoySimpleRouteParam?) {
        if (!CollectionUtil.isEmpty(param?.routePoint)) {
            val option = LineOptions().apply {
                setMainRoute(true)
                type(0)
                addAll(param?.routePoint)
                aboveBuilding(true)
                lineEndType(1)
                width(MapUtil.dpToPx(mapView.context, 9f).toDouble())
                zIndex(79)
                directionArrow(true)
                color(6)
            }
            // Called only when there are route points, just before the main line is added.
            mapView.map?.setLineColorTexture(101)
            routeLine = mapView.map?.addLine(option)
        }

        if (!CollectionUtil.isEmpty(param?.endWalkPoint)) {
            // 从终点到预设点的虚线
            val endWalkOption = LineOptions().apply {
                type(2)
                addAll(param?.endWalkPoint)
                zIndex(79)
                width(MapUtil.dpToPx(mapView.context, 15f).toDouble())
                dottedResType(3)
                customImageNameInAssets("color_point_texture_for_walk_blue_didi.png")
                marker(true)
                lineEndType(1)
                spacing(20f)
            }
            endWalkLine = mapView.map?.addLine(endWalkOption)
        }

        if (created) {
            // 泡泡
            val section = param?.routePoint?.takeIf { !CollectionUtil.isEmpty(it) }?.run {
                val startNums = intArrayOf(0)
                val endNums = intArrayOf(size - 1)
                CollisionMarkerOption.Section().apply {
                    routeID = 0
                    this.startNums = startNums
                    this.endNums = endNums
                    routePoints = this@run
                }
            }

            if (section != null) {
                val eta = mapView.context.getString(R.string.voy_confirm_simple_route_bubble_eta)
                    .format(param?.let {
                        // Integer division by 60, with 0 shown as "1": eta 59 gives "1" and eta
                        // 150 gives "2".
                        val min = it.eta / 60
                        if (min == 0) "1" else "$min"
                    })
                val dis = mapView.context.getString(R.string.voy_confirm_simple_route_bubble_eda)
                    .format(param?.let {
                        // The value is rounded half-up to one decimal, then divided by 1000.0 at
                        // that scale with half-even rounding. So 1549 gives 1.5, 1550 gives 1.55,
                        // which rounds to 1.6, and 1250 gives 1.25, which rounds to 1.2. Anything
                        // that rounds to 0.0, such as 40, is shown as "0.1".
                        BigDecimal.valueOf(it.eda.toDouble())
                            .setScale(1, BigDecimal.ROUND_HALF_UP)
                            .divide(
                                BigDecimal(1000f.toString()),
                                RoundingMode.HALF_EVEN
                            )
                            .toFloat()
                            .let { km ->
                                if (km == 0f) {
                                    "0.1"
                                } else {
                                    // Whole kilometres drop the decimal, so 2.0 shows as "2" while
                                    // 1.5 stays "1.5".
                                    val int = km.toInt()
                                    if (km == int.toFloat()) {
                                        int.toString()
                                    } else {
                                        km.toString()
                                    }
                                }
                            }
                    })
                var option: CollisionMarkerOption? = null
                // The bubble is built only when the context is available and the formatted ETA
                // text is not empty. Otherwise option stays null, and no bubble is added or points
                // registered.
                mapView.context?.run {
                    if (eta.isNotEmpty()) {
                        option = CollisionMarkerOption(section).apply {
                            setAnchorChangeAnimator(360, 2)
                            setType(32768)
                            setBoIs3D(false)
                            setzIndex(ZIndexUtil.getZIndex(18).toFloat())
                            setmFlat(true)
                            setPriority(100)
                            // 四个锚点方向各一张气泡图
                            val routeLeftTopTag = RouteCollisionMarkerView(this@run)
                            routeLeftTopTag.addRouteDescription(
                                R.drawable.map_description_up_left,
                                dis,
                                eta
                            )
                            // The anchors are (1, 1) for the up-left image, (0, 1) for up-right,
                            // (1, 0) for down-left and (0, 0) for down-right. A view whose bitmap
                            // comes back null is skipped, so rects can hold fewer than four
                            // entries.
                            MapUtil.getViewBitmap(routeLeftTopTag)?.let { bitmap ->
                                rects.add(
                                    AnchorBitmapDescriptor(
                                        BitmapDescriptorFactory.fromBitmap(bitmap),
                                        1f,
                                        1f
                                    )
                                )
                            }

                            val routeRightTopTag = RouteCollisionMarkerView(this@run)
                            routeRightTopTag.addRouteDescription(
                                R.drawable.map_description_up_right,
                                dis,
                                eta
                            )
                            MapUtil.getViewBitmap(routeRightTopTag)?.let { bitmap ->
                                rects.add(
                                    AnchorBitmapDescriptor(
                                        BitmapDescriptorFactory.fromBitmap(bitmap),
                                        0f,
                                        1f
                                    )
                                )
                            }

                            val routeLeftBottomTag = RouteCollisionMarkerView(this@run)
                            routeLeftBottomTag.addRouteDescription(
                                R.drawable.map_description_down_left,
                                dis,
                                eta
                            )
                            MapUtil.getViewBitmap(routeLeftBottomTag)?.let { bitmap ->
                                rects.add(
                                    AnchorBitmapDescriptor(
                                        BitmapDescriptorFactory.fromBitmap(bitmap),
                                        1f,
                                        0f
                                    )
                                )
                            }

                            val routeRightBottomTag = RouteCollisionMarkerView(this@run)
                            routeRightBottomTag.addRouteDescription(
                                R.drawable.map_description_down_right,
                                dis,
                                eta
                            )
                            MapUtil.getViewBitmap(routeRightBottomTag)?.let { bitmap ->
                                rects.add(
                                    AnchorBitmapDescriptor(
                                        BitmapDescriptorFactory.fromBitmap(bitmap),
                                        0f,
                                        0f
                                    )
                                )
                            }
                        }
                    }
                }
                option?.let {
                    // Route, end walk and saved pickup walk points all go into the group before
                    // the bubble is added. The pickup points come from pickUpWalkPoint, which
                    // removeRouteLine() leaves as it is.
                    param?.routePoint?.let { collisionGroup.addRoute4Collision(it) }
                    param?.endWalkPoint?.let { collisionGroup.addRoute4Collision(it) }
                    pickUpWalkPoint?.let { collisionGroup.addRoute4Collision(it) }
                    collisionMarker = collisionGroup.addCollisionOverlay(it)
                }
            }
        }
    }

    /**
     * The component is marked created before drawing so that drawRoute() includes the bubble. This
     * always returns true.
     */
    override fun create(param: VoySimpleRouteParam?): Boolean {
        created = true
        routeParam = param

        removeRouteLine()
        drawRoute(param)

        return true
    }

    override fun update(param: VoySimpleRouteParam?) {
        // A null param is ignored, leaving the current drawing unchanged.
        param?.let {
            setRouteInfo(it)
        }
    }

    override fun destroy() {
        // created is cleared first, so a later drawRoute() or setRouteInfo() draws no bubble until
        // create() runs again. Both the route parts and the pickup walk line are removed.
        created = false

        removeRouteLine()
        removePickUpWalkLine()
    }

    override fun getRouteElements(): ArrayList<Line> {
        // Each call builds a new list holding only the lines that exist, in the order route,
        // pickup walk, end walk.
        return ArrayList<Line>().apply {
            routeLine?.let { add(it) }
            pickUpWalkLine?.let { add(it) }
            endWalkLine?.let { add(it) }
        }
    }

    override fun getStatus(): Int = 2

    override fun show() {
        // empty implementation
    }

    override fun hide() {
        // empty implementation
    }
}
