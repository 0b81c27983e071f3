/*
 * Interpolates linearly between two points and returns a new PointF each time; fraction 0.5 from
 * (0,0) to (10,20) gives (5,10).
 */
package com.didi.map.flow.scene.waitRsp.view.animationEvaluator

import android.animation.TypeEvaluator
import android.graphics.PointF

class PointFEvaluator : TypeEvaluator<PointF> {
    override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF {
        val x = startValue.x + fraction * (endValue.x - startValue.x)
        val y = startValue.y + fraction * (endValue.y - startValue.y)
        return PointF(x, y)
    }
}
