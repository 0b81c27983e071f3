/*
 * Builds GradientDrawable backgrounds: linear gradients or solid fills with either one corner
 * radius or eight per-corner radii, outlined or filled rounded rectangles, and the eight-value
 * radii array derived from a set of corner flags. Each builder makes a fresh drawable on every
 * call, so a caller can change its result without affecting drawables handed to others.
 * getCornersByType produces arrays in the layout that the FloatArray radius overloads pass to
 * cornerRadii.
 */
package com.lorretro.sfcar.common.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import kotlin.jvm.JvmStatic

object KFSFCDrawableGetUtil {
    @JvmStatic
    fun getGradientDrawable(
        orientation: GradientDrawable.Orientation?,
        radius: FloatArray?,
        colors: IntArray?
    ): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.orientation = orientation
        gradientDrawable.colors = colors
        // cornerRadii expects eight values, an x and a y radius for top-left, top-right,
        // bottom-right and bottom-left, in that order.
        gradientDrawable.cornerRadii = radius
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return gradientDrawable
    }

    @JvmStatic
    fun getGradientDrawable(
        orientation: GradientDrawable.Orientation?,
        radius: FloatArray?,
        color: Int
    ): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.orientation = orientation
        gradientDrawable.setColor(color)
        gradientDrawable.cornerRadii = radius
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return gradientDrawable
    }

    @JvmStatic
    fun getGradientDrawable(
        orientation: GradientDrawable.Orientation?,
        radius: Int,
        colors: IntArray?
    ): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.orientation = orientation
        gradientDrawable.colors = colors
        // A single radius rounds all four corners equally.
        gradientDrawable.cornerRadius = radius.toFloat()
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return gradientDrawable
    }

    fun getGradientDrawable(
        orientation: GradientDrawable.Orientation?,
        radius: Float,
        colors: IntArray?,
        strokeWidth: Int,
        strokeColor: Int
    ): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.orientation = orientation
        gradientDrawable.colors = colors
        gradientDrawable.setStroke(strokeWidth, strokeColor)
        gradientDrawable.cornerRadius = radius
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return gradientDrawable
    }

    @JvmStatic
    fun getRoundRectDrawable(
        radius: Int,
        color: Int,
        isFill: Boolean,
        strokeWidth: Int
    ): GradientDrawable {
        val rectDrawable = GradientDrawable()
        rectDrawable.cornerRadius = radius.toFloat()
        // Filled means a solid color with a zero-width stroke; outlined means a transparent body
        // with a stroke of strokeWidth in color, so (8, red, false, 2) gives a red 2-pixel border
        // around an empty rounded rectangle.
        rectDrawable.setColor(if (isFill) color else Color.TRANSPARENT)
        rectDrawable.setStroke(if (isFill) 0 else strokeWidth, color)
        rectDrawable.setDither(true) // 设置防抖动
        return rectDrawable
    }

    fun getCornersByType(
        cornerType: Int,
        corner: Float
    ): FloatArray {
        val radii = floatArrayOf(
            0.0.toFloat(),
            0.0.toFloat(),
            0.0.toFloat(),
            0.0.toFloat(),
            0.0.toFloat(),
            0.0.toFloat(),
            0.0.toFloat(),
            0.0.toFloat()
        )
        // ALL is 0, so a cornerType of 0 rounds every corner rather than none.
        if (cornerType == CornerType.ALL) {
            radii.fill(corner)
            return radii
        }
        // Each flag is tested by masking; for example, LEFT_TOP or RIGHT_TOP (9) sets indexes 0 to
        // 3 to corner and leaves the bottom four at 0.
        if (cornerType and CornerType.LEFT_TOP == CornerType.LEFT_TOP) {
            radii[0] = corner
            radii[1] = corner
        }
        if (cornerType and CornerType.RIGHT_TOP == CornerType.RIGHT_TOP) {
            radii[2] = corner
            radii[3] = corner
        }
        if (cornerType and CornerType.RIGHT_BOTTOM == CornerType.RIGHT_BOTTOM) {
            radii[4] = corner
            radii[5] = corner
        }
        if (cornerType and CornerType.LEFT_BOTTOM == CornerType.LEFT_BOTTOM) {
            radii[6] = corner
            radii[7] = corner
        }
        return radii
    }

    /**
     * Flags for getCornersByType, combined with or; ALL stands alone because it is 0.
     */
    interface CornerType {
        companion object {
            const val ALL = 0

            /**
             * 左上
             */
            const val LEFT_TOP = 1

            /**
             * 右上
             */
            const val RIGHT_TOP = 8

            /**
             * 右下
             */
            const val RIGHT_BOTTOM = 22

            /**
             * 左下
             */
            const val LEFT_BOTTOM = 50
        }
    }
}
