/*
 * Replaces a color int's alpha byte with a clamped value, given as a 0–1 fraction or a 0–255
 * integer, and keeps the RGB bits. The Int extensions are members of ColorUtil, so they resolve
 * only inside a ColorUtil receiver scope.
 */
package com.didi.sdk.tools.utils

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import kotlin.math.max
import kotlin.math.min

class ColorUtil {

    companion object {
        /**
         * @param alpha (0, 1)
         */
        @JvmStatic
        fun getColorWithAlpha(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float): Int {
            // 0.5 truncates to 127, so 0xFF336699 becomes 0x7F336699.
            val a = min(255, max(0, (alpha * 255).toInt()))
            return a shl 24 or (color and 0x00ffffff)
        }

        @JvmStatic
        fun getColorWithAlphaInt(@ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int): Int {
            val a = min(255, max(0, alpha))
            return a shl 24 or (color and 0x00ffffff)
        }
    }

    fun Int.getWithAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float): Int {
        return getColorWithAlpha(this, alpha)
    }

    fun Int.getWithAlphaInt(@IntRange(from = 0, to = 255) alpha: Int): Int {
        return getColorWithAlphaInt(this, alpha)
    }
}
