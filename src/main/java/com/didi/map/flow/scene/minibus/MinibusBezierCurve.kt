/*
 * Draws a minibus route between two points as Bezier curves on the map and adds a tappable
 * explanation bubble to it. Both create and update go through showBezierCurve, which first clears
 * everything drawn before. It then draws an optional background curve and a foreground curve,
 * stores the activity and curve info, and schedules delayedRunnable on the UI thread 100 ms later.
 * That runnable registers the foreground curve's points with the collision group and places the
 * bubble marker. removeBezierCurve2 and destroy take down the curves, the marker and the stored
 * state, and destroy also cancels a pending runnable.
 */
package com.didi.map.flow.scene.minibus

import android.app.Activity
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
import com.didi.common.mapview.model.DoBestViewType
import com.didi.map.flow.component.curveroute.ICurveRouteComponent
import com.didi.map.flow.scene.order.confirm.compose.model.CurveInfo
import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.util.UiThreadHandler
import com.sdk.poibase.L

class MinibusBezierCurve(
    val mapView: MapView?
) : ICurveRouteComponent<BezierCurveParam> {

    companion object

    /**
     * Set to true by create and update and to false by destroy.
     */
    private var created: Boolean = false

    /**
     * Supplied from outside through setCollisionGroup; while it is null, no route points are
     * registered for collision and no bubble marker can be added.
     */
    private var collisionGroup: CollisionGroup? = null

    private var backgroundCurve: BezierCurve? = null
    private var fragmentCurve: BezierCurve? = null
    private var curveInfo: CurveInfo? = null
    var activity: Activity? = null
    /**
     * The bubble marker placed by delayedRunnable; it is removed on every redraw and teardown so
     * that at most one exists.
     */
    private var explainMarker: CollisionMarker? = null
    
    override fun getID(): String = "MINIBUS_BEZIER_CURVE"

    override fun getStatus(): Int = 2

    override fun setCollisionGroup(collisionGroup: CollisionGroup?) {
        L.i("MinibusBezierCurve", "setCollisionGroup()")
        this.collisionGroup = collisionGroup
    }

    /**
     * Returns false only for a null param; otherwise it draws and returns true, even when
     * showBezierCurve bails out without drawing.
     */
    override fun create(param: BezierCurveParam?): Boolean {
        L.i("MinibusBezierCurve", "create()")
        if (param == null) {
            return false
        }

        created = true

        showBezierCurve(param)
        return true
    }

    override fun hide() {}

    override fun show() {}

    /**
     * Same path as create, but with no result; a null param leaves the current drawing untouched.
     */
    override fun update(param: BezierCurveParam?) {
        L.i("MinibusBezierCurve", "update()")
        if (param == null) {
            return
        }

        created = true

        showBezierCurve(param)
    }

    fun showBezierCurve(param: BezierCurveParam) {
        L.i("MinibusBezierCurve", "checkShowBezierCurve()")
        // Clearing comes before every early return below, so an unknown curve type, a best view
        // other than ZOOM_ALL, or a missing map or context leaves the map with no curve and no
        // bubble.
        removeBezierCurve2()

        // Curve type 1 draws a fragmented curve over a background curve, type 2 a full curve
        val fragCurve: Boolean = when (param.curveInfo.curveType) {
            1 -> true
            
            2 -> false
            
            else -> return
        }
        
        // Curves are only drawn when the requested best view is ZOOM_ALL.
        if (param.bestViewType != DoBestViewType.ZOOM_ALL) {
            return
        }

        val map = mapView?.map ?: return
        val start = LatLng(param.start.lat, param.start.lng)
        val to = LatLng(param.end.lat, param.end.lng)
        val context = mapView?.context ?: return

        if (fragCurve) {
            backgroundCurve = map.addBezierCurve(
                    BezierCurveOption().color(Color.parseColor("#617589"))
                            .curvature(param.curvature)
                            .startLatlng(start)
                            .endLatlng(to)
                            .width(MapUtil.dpToPx(context, 6F).toFloat())
                            .setDrawArrow(true)
                )?.apply {
                    update(1f)
                }
        } else if (backgroundCurve != null) {
            mapView?.map?.remove(backgroundCurve)
            backgroundCurve = null
        }
        

        // Drawn for both curve types; only fragment(fragCurve) and the update value below differ,
        // so type 1 passes 0.8 and type 2 passes 1.
        fragmentCurve = map.addBezierCurve(
                BezierCurveOption().color(Color.parseColor("#00CFFF"))
                    .curvature(param.curvature)
                    .startLatlng(start)
                    .endLatlng(to)
                    .width(MapUtil.dpToPx(context, 6F).toFloat())
                    .fragment(fragCurve)
                    .fragScale(0.2F, 0.8F)
                    .cap(true)
                    .setMarginInfo(true)
                    .marginColor(Color.WHITE)
                    .marginWidth(MapUtil.dpToPx(context, 1F).toFloat())
                    .setDrawArrow(true)
            )?.apply {
                update(if (fragCurve) 0.8F else 1F)
            }
        


        // Stored after removeBezierCurve2 cleared them; delayedRunnable reads curveInfo, and the
        // bubble click listener reads activity.
        activity = param.activity
        curveInfo = param.curveInfo
        // Removing before posting means that when draws come in quick succession only the last one
        // places a bubble, 100 ms after it.
        UiThreadHandler.removeCallbacks(delayedRunnable)
        UiThreadHandler.postDelayed(delayedRunnable, 100)
    }

    /**
     * 移除贝塞尔线
     */
    fun removeBezierCurve2() {
        L.i("MinibusBezierCurve", "removeBezierCurve()")

        if (backgroundCurve != null) {
            mapView?.map?.remove(backgroundCurve)
            backgroundCurve = null
        }
        if (fragmentCurve != null) {
            mapView?.map?.remove(fragmentCurve)
            fragmentCurve = null
        }

        // Drops the route points that delayedRunnable registered, so stale curves stop taking part
        // in collision.
        collisionGroup?.clearRoute4Collision()

        explainMarker?.remove()
        explainMarker = null

        // With curveInfo null, a runnable that still fires exits at once without registering
        // points or placing a bubble.
        curveInfo = null
        activity = null
    }

    /**
     * Clears the map state first, then cancels the pending runnable.
     */
    override fun destroy() {
        L.i("MinibusBezierCurve", "destroy()")
        created = false

        removeBezierCurve2()

        UiThreadHandler.removeCallbacks(delayedRunnable)
    }
    
    // Runnable posted after the curves are drawn
    // It registers the drawn curve for collision and puts the explain bubble (curveInfo.bubbleText)
    // at the middle of the curve; tapping the bubble opens curveInfo.jumpUrl.
    private val delayedRunnable = Runnable {
        val info = curveInfo ?: return@Runnable
        // If the foreground curve failed to draw, nothing is registered for collision.
        val points = fragmentCurve?.bounderPoints ?: return@Runnable
        collisionGroup?.addRoute4Collision(points)
        val context = mapView?.context
        // The points are registered before this check, so a curve without bubble text still takes
        // part in collision.
        if (context == null || info.bubbleText.isEmpty() || points.size < 2) {
            return@Runnable
        }
        // The average of the first two boundary points, e.g. (30.0, 120.0) and (30.2, 120.4) give
        // (30.1, 120.2).
        val middle = LatLng((points[0].latitude + points[1].latitude) / 2,
                (points[0].longitude + points[1].longitude) / 2)
        val bubble = TextView(context).apply {
            text = info.bubbleText
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#00CFFF"))
            val pad = MapUtil.dpToPx(context, 6F)
            // Horizontal padding is the full 6 dp value and vertical padding is half of it, using
            // integer division.
            setPadding(pad, pad / 2, pad, pad / 2)
        }
        val bitmap = MapUtil.getViewBitmap(bubble) ?: return@Runnable
        val option = CollisionMarkerOption(middle)
        // Anchor (0.5, 1) puts the bubble's bottom centre on the midpoint, so it sits above it.
        option.addAnchorBitmap(AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), 0.5f, 1f))
        explainMarker?.remove()
        // A null collisionGroup leaves explainMarker null, so no bubble is shown.
        explainMarker = collisionGroup?.addCollisionOverlay(option)?.apply {
            setOnClickListener(MinibusBubbleClickListener(this@MinibusBezierCurve, info))
        }
    }
}
