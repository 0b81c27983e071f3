/*
 * Interpolates a PointF one axis at a time, moving each coordinate by fraction of its gap; (0,-72)
 * to (0,0) at 0.5 gives (0,-36).
 */
package com.didi.map.synctrip.sdk.syncv2.base.animator.common

import android.animation.TypeEvaluator
import android.graphics.PointF

class PointFEvaluator : TypeEvaluator<PointF> {

    override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF {
        val x: Float = startValue.x + fraction.times((endValue.x - startValue.x))
        val y: Float = startValue.y + fraction.times((endValue.y - startValue.y))
        return PointF(x, y)
    }
}
