/*
 * Builds GradientDrawable backgrounds for views: rounded rectangles with either a solid fill or an
 * outline, and linear gradients with one radius for all corners or a radius per corner.
 * getCornersByType turns a corner flag value and a radius into the eight-value array that the
 * FloatArray overloads of getGradientDrawable pass to cornerRadii. Each builder returns a new
 * drawable, so calls share no state.
 */
package com.lorretro.pubmodule.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import java.util.Arrays

object KFPubDrawableGetUtil {
    /**
     * Corner flags for getCornersByType. They are combined with or, and ALL (zero) is checked
     * before any flag is tested.
     */
    interface CornerType {
        companion object {
            const val LEFT_TOP = 1
            const val RIGHT_TOP = 1 shl 3
            const val RIGHT_BOTTOM = 22
            const val LEFT_BOTTOM = 50
            const val ALL = 0
        }
    }

    /**
     * Fills pairs in GradientDrawable's cornerRadii order: top-left, top-right, bottom-right,
     * bottom-left, each as an x and a y radius. A corner is set only when every bit of its
     * constant is present in cornerType. For example, LEFT_TOP or RIGHT_TOP is 9, and 9 masked
     * with 22 or with 50 gives 0. The result is corner at indexes 0 to 3 and 0 at indexes 4 to 7.
     */
    fun getCornersByType(cornerType: Int, corner: Float): FloatArray {
        val radius = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        if (cornerType == CornerType.ALL) {
            Arrays.fill(radius, corner)
            return radius
        } else {
            if (cornerType and CornerType.LEFT_TOP == CornerType.LEFT_TOP) {
                radius[0] = corner
                radius[1] = corner
            }
            if (cornerType and CornerType.RIGHT_TOP == CornerType.RIGHT_TOP) {
                radius[2] = corner
                radius[3] = corner
            }
            if (cornerType and CornerType.RIGHT_BOTTOM == CornerType.RIGHT_BOTTOM) {
                radius[4] = corner
                radius[5] = corner
            }
            if (cornerType and CornerType.LEFT_BOTTOM == CornerType.LEFT_BOTTOM) {
                radius[6] = corner
                radius[7] = corner
            }
            return radius
        }
    }

    /**
     * When isFill is true, the shape is filled with color and has a zero-width stroke. Otherwise
     * the fill is transparent and color is used only for a stroke strokeWidth pixels wide.
     */
    @JvmStatic
    fun getRoundRectDrawable(radius: Int, color: Int = Color.TRANSPARENT, isFill: Boolean = true, strokeWidth: Int = 1): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = radius.toFloat()
        drawable.setColor(if (isFill) color else Color.TRANSPARENT)
        drawable.setStroke(if (isFill) 0 else strokeWidth, color)
        drawable.setDither(true)
        return drawable
    }

    /**
     * The single radius applies to all four corners. The colors are spread along orientation as a
     * linear gradient, inside a stroke of the given width and color.
     */
    fun getGradientDrawable(orientation: GradientDrawable.Orientation?, radius: Float, colors: IntArray?, strokeWidth: Int, strokeColor: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.orientation = orientation
        drawable.colors = colors
        drawable.setStroke(strokeWidth, strokeColor)
        drawable.cornerRadius = radius
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return drawable
    }

    @JvmStatic
    fun getGradientDrawable(
        orientation: GradientDrawable.Orientation?,
        radius: Int,
        colors: IntArray?,
    ): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.orientation = orientation
        drawable.colors = colors
        drawable.cornerRadius = radius.toFloat()
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return drawable
    }

    /**
     * radius should hold eight values in cornerRadii order, as getCornersByType returns.
     */
    @JvmStatic
    fun getGradientDrawable(
        orientation: GradientDrawable.Orientation?,
        radius: FloatArray?,
        colors: IntArray?,
    ): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.orientation = orientation
        drawable.colors = colors
        drawable.cornerRadii = radius
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return drawable
    }

    /**
     * setColor paints one solid color instead of taking a colors array.
     */
    @JvmStatic
    fun getGradientDrawable(
        orientation: GradientDrawable.Orientation?,
        radius: FloatArray?,
        color: Int,
    ): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.orientation = orientation
        drawable.setColor(color)
        drawable.cornerRadii = radius
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return drawable
    }
}
