/*
 * Builds GradientDrawable backgrounds: linear gradients with one corner radius, with per-corner
 * radii, or with a stroke, plus a filled or outlined round rectangle. getCornersByType turns a
 * CornerType bit mask into the eight-float radii array that the FloatArray overload assigns to
 * cornerRadii. Every call returns a new drawable, so callers can change it without affecting
 * others.
 */
package com.zenvinia.onecar.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

object KFDrawableGetUtil {
    /**
     * One radius, in pixels, is applied to all four corners.
     */
    @JvmStatic
    fun getGradientDrawable(orientation: GradientDrawable.Orientation?, radius: Int, colors: IntArray?): GradientDrawable {
        return GradientDrawable().apply {
            setOrientation(orientation)
            setColors(colors)
            setCornerRadius(radius.toFloat())
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }
    }

    /**
     * cornersRadius is the eight-value array GradientDrawable expects: an x and y radius per
     * corner, starting top-left and going clockwise.
     */
    @JvmStatic
    fun getGradientDrawable(orientation: GradientDrawable.Orientation?, cornersRadius: FloatArray?, colors: IntArray?): GradientDrawable {
        return GradientDrawable().apply {
            setOrientation(orientation)
            setColors(colors)
            cornerRadii=cornersRadius
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }
    }

    //获取对应圆角类型的弧度数组
    fun getCornersByType(cornerType: Int, corner: Float): FloatArray {
        // Pairs map to corners: 0–1 top-left, 2–3 top-right, 4–5 bottom-right, 6–7 bottom-left.
        val corners = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        // ALL is 0, so an empty mask rounds every corner rather than none.
        if (cornerType == CornerType.ALL) {
            corners.fill(corner)
        } else {
            // Each test needs every bit of the constant to be present. For example, mask 9
            // (LEFT_TOP or RIGHT_TOP) sets indexes 0–3 and leaves the bottom corners at 0.
            if (cornerType and CornerType.LEFT_TOP == CornerType.LEFT_TOP) {
                corners[0] = corner
                corners[1] = corner
            }
            if (cornerType and CornerType.RIGHT_TOP == CornerType.RIGHT_TOP) {
                corners[2] = corner
                corners[3] = corner
            }
            if (cornerType and CornerType.RIGHT_BOTTOM == CornerType.RIGHT_BOTTOM) {
                corners[4] = corner
                corners[5] = corner
            }
            if (cornerType and CornerType.LEFT_BOTTOM == CornerType.LEFT_BOTTOM) {
                corners[6] = corner
                corners[7] = corner
            }
        }
        return corners
    }
    /**
     * Adds a stroke of strokeWidth pixels in strokeColor around the gradient fill. Unlike the
     * other builders, it is not exposed as a Java static.
     */
    fun getGradientDrawable(orientation: GradientDrawable.Orientation?, radius: Float, colors: IntArray?, strokeWidth: Int, strokeColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            setOrientation(orientation)
            setColors(colors)
            setStroke(strokeWidth, strokeColor)
            cornerRadius=radius
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }
    }

    /**
     * When isFill is true, it fills with color and draws no stroke. When false, the fill is
     * transparent and only a strokeWidth outline in color is drawn.
     */
    @JvmStatic
    fun getRoundRectDrawable(radius: Int, color: Int, isFill: Boolean, strokeWidth: Int) : GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = radius.toFloat()
            setColor(if (isFill) color else Color.TRANSPARENT)
            setStroke(if (isFill) 0 else strokeWidth, color)
            setDither(true);//设置可用颜色的抖动
        }
    }

    /**
     * Masks are combined with `or` and passed to getCornersByType.
     */
    interface CornerType {
        companion object {
            const val LEFT_TOP = 0x1 shl 0 //1
            const val RIGHT_TOP = 0x1 shl 3 //8
            const val RIGHT_BOTTOM = 0x16 //22
            const val LEFT_BOTTOM = 0x32 //50
            const val ALL = 0 //非指定圆角时四个角全部一样大小
        }
    }
}
