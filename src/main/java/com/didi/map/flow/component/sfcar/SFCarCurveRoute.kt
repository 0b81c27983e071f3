/*
 * Draws a Bezier curve between each pair of neighbouring points in a list and keeps them so later
 * calls can remove them. create and update both clear the old curves and redraw from the new list.
 * destroy only clears.
 */
package com.didi.map.flow.component.sfcar

import android.graphics.Color
import com.didi.common.map.MapView
import com.didi.common.map.model.BezierCurve
import com.didi.common.map.model.BezierCurveOption
import com.didi.common.map.model.LatLng
import com.didi.map.flow.component.IComponent
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel
import com.sdk.poibase.L

/**
 * 管理相邻各点之间的贝塞尔曲线
 */
class SFCarCurveRoute(val mapView: MapView) : IComponent<List<SFCarPointModel>?> {
    /**
     * Holds only the curves the map actually returned; clearCurves removes them from the map and
     * empties the list.
     */
    var curves: MutableList<BezierCurve> = ArrayList()

    override fun getID(): String {
        return "SFCar_CURVE_ROUTE"
    }

    private fun clearCurves() {
        for (curve in curves) {
            mapView.map?.remove(curve)
        }
        curves.clear()
    }

    private fun drawRoute(data: List<SFCarPointModel>) {
        val size = data.size
        // Fewer than two points give no segment; the old curves were already cleared by the
        // caller.
        if (size < 2) {
            L.i("SFCarCurveRoute", "drawRoute size < 2, return")
            return
        }
        for (i in data.indices) {
            // For n points, n-1 segments are drawn. For example, points A, B and C give A-B and
            // B-C.
            if (i < size - 1) {
                val sfCarPointModel = data[i]
                val startLatlng: LatLng = sfCarPointModel.latLng
                val endLatlng: LatLng = data[i + 1].latLng
                val curveOption = BezierCurveOption()
                    .color(Color.parseColor(sfCarPointModel.curveColor))
                    .curvature(0.12f)
                    .startLatlng(startLatlng)
                    .endLatlng(endLatlng).width(12f)
                val customBezierCurve = mapView.map.addBezierCurve(curveOption)
                // 设置自己想要显示的动画百分比 （范围0~1）
                customBezierCurve?.update(1.0f)
                if (customBezierCurve != null) {
                    curves.add(customBezierCurve)
                }
            }
        }
    }

    override fun create(data: List<SFCarPointModel>?): Boolean {
        L.i("SFCarCurveRoute", "create")
        // Null data returns false and keeps the existing curves. An empty list clears them and
        // draws nothing.
        if (data == null) return false
        clearCurves()
        drawRoute(data)
        return true
    }

    override fun update(data: List<SFCarPointModel>?) {
        L.i("SFCarCurveRoute", "update")
        if (data == null) return
        clearCurves()
        drawRoute(data)
    }

    override fun destroy() {
        L.i("SFCarCurveRoute", "destroy")
        clearCurves()
    }

    override fun hide() {
    }

    override fun show() {
    }

    override fun getStatus(): Int {
        return 2
    }

    companion object
}
