/*
 * Blends two colors for property animators, one channel at a time, and drops alpha. Each of red,
 * green and blue is scaled to 0–1, moved linearly by fraction, scaled back and floored.
 */
package com.didi.map.flow.scene.waitRsp.view.animationEvaluator

import android.animation.TypeEvaluator
import android.graphics.Color

class ColorEvaluator : TypeEvaluator<Int> {
    override fun evaluate(fraction: Float, startInt: Int, endInt: Int): Int {
        val startR = (startInt shr 16 and 0xff) / 255f
        val startG = (startInt shr 8 and 0xff) / 255f
        val startB = (startInt and 0xff) / 255f
        val endR = (endInt shr 16 and 0xff) / 255f
        val endG = (endInt shr 8 and 0xff) / 255f
        val endB = (endInt and 0xff) / 255f
        val currentR: Float = startR + fraction * (endR - startR)
        val currentG: Float = startG + fraction * (endG - startG)
        val currentB: Float = startB + fraction * (endB - startB)
        // Example: fraction 0.5 from 0xFFFF0000 to 0xFF0000FF gives red 1 + 0.5 × (0 − 1) = 0.5,
        // so floor(127.5) = 127, and the result is rgb(127, 0, 127) with full alpha.
        return Color.rgb(
            Math.floor(
                (currentR * 255f).toDouble()
            ).toInt(),
            Math.floor(
                (currentG * 255f).toDouble()
            ).toInt(),
            Math.floor(
                (currentB * 255f).toDouble()
            ).toInt()
        )
    }
}
