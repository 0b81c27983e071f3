/*
 * Draws one Bezier curve between a param's start and end points and, once it is drawn, registers
 * it with a shared collision group and may place a text bubble on it. create and update mark the
 * component active and call showCurve, which always removes the previous curve first and then
 * posts delayedTask on the UI thread. Curve, param, collision group and bubble marker are shared
 * state between the drawing path and the posted task. destroy clears the active flag and removes
 * everything, so a task that runs afterwards finds no curve and stops.
 */
package com.didi.map.flow.component.curveroute

import android.graphics.Color
import android.widget.TextView
import com.didi.common.map.MapView
import com.didi.common.map.model.BezierCurve
import com.didi.common.map.model.BezierCurveOption
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.map.flow.scene.order.confirm.compose.model.CurveRouteParam
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.util.UiThreadHandler
import com.sdk.poibase.L

class CurveRoute(val mapView: MapView) : ICurveRouteComponent<CurveRouteParam> {
    /**
     * Non-null only between a successful draw in showCurve and the next removeCurve.
     */
    private var curve: BezierCurve? = null
    /**
     * Kept so the posted task can read bubbleText and curveColor; removeCurve resets it to null.
     */
    private var param: CurveRouteParam? = null
    // Posted after the curve is drawn (the body of the decompiler's merged task was lost; written
    // from the fields it serves): registers the curve for collision avoidance and shows
    // param.bubbleText as a collision bubble at the middle of the curve.
    private val delayedTask = Runnable {
        // Stops if the curve is gone, for example when destroy or a newer showCurve ran before
        // this task was posted.
        val points = curve?.bounderPoints ?: return@Runnable
        // The route is registered for collision even when no bubble follows.
        collisionGroup?.addRoute4Collision(points)
        val text = param?.bubbleText
        // No bubble is placed after destroy, for blank text, or with fewer than two boundary
        // points.
        if (!active || text.isNullOrEmpty() || points.size < 2) {
            return@Runnable
        }
        // Averages the first two boundary points: (10, 20) and (12, 24) give (11, 22).
        val middle = LatLng((points[0].latitude + points[1].latitude) / 2,
                (points[0].longitude + points[1].longitude) / 2)
        val bubble = TextView(mapView.context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor(param?.curveColor))
            // Horizontal padding is 6 dp and vertical padding is half that.
            val pad = MapUtil.dpToPx(context, 6F)
            setPadding(pad, pad / 2, pad, pad / 2)
        }
        val bitmap = MapUtil.getViewBitmap(bubble) ?: return@Runnable
        val option = CollisionMarkerOption(middle)
        // An anchor of (0.5, 1) puts the bubble's bottom centre on the point.
        option.addAnchorBitmap(AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), 0.5f, 1f))
        // Removes the old bubble first, so at most one bubble from this component stays on the
        // map.
        collisionMarker?.remove()
        collisionMarker = collisionGroup?.addCollisionOverlay(option)
    }
    /**
     * Set from outside through setCollisionGroup; null turns off both route registration and the
     * bubble.
     */
    private var collisionGroup: CollisionGroup? = null
    private var collisionMarker: CollisionMarker? = null
    /**
     * Set to true by create and update, and to false by destroy; it only gates the bubble.
     */
    private var active = false

    override fun getID(): String {
        return "CURVE_ROUTE"
    }

    /**
     * Does nothing when no curve exists, so an existing bubble or route registration is kept in
     * that case.
     */
    private fun removeCurve() {
        curve?.also {
            L.i("CurveRoute", "removeCurve")
            mapView.map.remove(it)
            curve = null
            param = null
            collisionGroup?.clearRoute4Collision()
            collisionMarker?.remove()
            collisionMarker = null
        }

    }

    private fun showCurve(param: CurveRouteParam?) {
        removeCurve()
        // With isShowCurve false the old curve is still removed and nothing new is drawn.
        if (param == null || !param.isShowCurve) {
            return
        }
        this.param = param
        // 起点和终点都存在
        if (param.start != null && param.end != null) {
            //两点经纬度
            val start = LatLng(param.start!!.lat, param.start!!.lng)
            val end = LatLng(param.end!!.lat, param.end!!.lng)
            val curvature = MapFlowApolloUtils.getTestCurvature()
            val option = BezierCurveOption()
                .color(Color.parseColor(param.curveColor))
                .curvature(curvature)
                .startLatlng(start)
                .endLatlng(end)
                .width(12f)
            // Without a map nothing is drawn, but param stays set.
            mapView.map?.let { map ->
                curve = map.addBezierCurve(option)?.also {
                    // 设置自己想要显示的动画百分比 （范围0~1）
                    it.update(1.0f)
                }
                L.i("CurveRoute", "showCurve")
                // This is Kotlin's run extension with delayedTask as this, not Runnable.run().
                // Pending posts are cancelled, so rapid updates produce a single task 100 ms after
                // the last one.
                delayedTask.run {
                    UiThreadHandler.removeCallbacks(this)
                    UiThreadHandler.postDelayed(this, 100)
                }
            }
        }
    }

    override fun getStatus(): Int {
        return 2
    }

    override fun setCollisionGroup(collisionGroup: CollisionGroup?) {
        this.collisionGroup = collisionGroup
    }

    override fun destroy() {
        L.i("CurveRoute", "destroy")
        active = false
        // active is cleared before removal. A task already posted is not cancelled, but it returns
        // early because curve is null.
        removeCurve()
    }

    override fun hide() {

    }

    override fun show() {
    }

    override fun create(data: CurveRouteParam?): Boolean {
        L.i("CurveRoute", "create")
        // A null data value returns false and leaves active and the current curve unchanged.
        data?.also {
            active = true
            showCurve(it)
            return true
        }
        return false
    }

    override fun update(data: CurveRouteParam?) {
        L.i("CurveRoute", "update")
        // Marks the component active even when data is null and nothing is redrawn.
        active = true
        data?.also {
            showCurve(it)
        }
    }

    companion object
}
