/*
 * Builds a `GradientDrawable` from settings collected through chained calls, with an optional
 * nested gradient builder for the fill. Setters store values, converting from dp through `dp2px`
 * when `isDp` is true, and `build()` reads them all in one pass. A gradient builder, if set,
 * supplies the base drawable and replaces the solid color. Padding and gradient positions use
 * public setters on API 29 and up, and reflection on private fields below that.
 */
package com.lorretro.sfcar.common.util

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.lang.reflect.Field
import kotlin.math.roundToInt

class SFCShapeBuilder : KFSFCDrawableBuilder {
    companion object {
        fun obtain(): SFCShapeBuilder {
            return SFCShapeBuilder()
        }
    }

    /**
     * Used only when no gradient builder is set.
     */
    var solidColor: Int = 0
    /**
     * A non-zero value here wins over `cornerRadii` in `build()`.
     */
    private var cornerRadius: Float = 0f
    /**
     * Eight values: an x/y radius pair for each corner, clockwise from the top-left, in the layout
     * `GradientDrawable` expects.
     */
    var cornerRadii: FloatArray? = null
    var width: Float = 0f
    var height: Float = 0f
    var strokeColor: Int = 0
    var strokeWidth = 0f
    var dashWidth = 0f
    var dashGap = 0f
    /**
     * The default of 0 equals `GradientDrawable.RECTANGLE`.
     */
    private var shapeType = 0
    var padding: Rect? = null
    private var gradientBuilder: SFCGradientBuilder? = null
    /**
     * Another way to reach the same field that `setGrad` writes.
     */
    var gradient: SFCGradientBuilder?
        get() = gradientBuilder
        set(value) {
            gradientBuilder = value
        }

    fun setGrad(gb: SFCGradientBuilder?): SFCShapeBuilder {
        gradientBuilder = gb
        return this
    }

    /**
     * Only creates and configures a gradient builder; it is not attached until passed to `setGrad`
     * or assigned to `gradient`.
     */
    fun buildGradient(builder: SFCGradientBuilder.() -> Unit) =
        SFCGradientBuilder().apply(builder)

    fun shapeOval(): SFCShapeBuilder {
        shapeType = GradientDrawable.OVAL
        return this
    }

    fun shapeRect(): SFCShapeBuilder {
        shapeType = GradientDrawable.RECTANGLE
        return this
    }

    override fun build(): Drawable {
        // With a gradient, `solidColor` is ignored entirely.
        val drawable = gradientBuilder?.buildGradient() ?: GradientDrawable().apply {
            setColor(solidColor)
        }
        // A zero stroke width means no stroke, even if a color was set.
        if (strokeWidth != 0f) {
            // The stroke is dashed only when both dash values are non-zero. For example,
            // `stroke(color, 1f, dashGap = 4f)` leaves `dashWidth` at 0 and draws a solid line.
            if (dashWidth == 0f || dashGap == 0f) {
                drawable.setStroke(strokeWidth.roundToInt(), strokeColor)
            } else {
                drawable.setStroke(
                    strokeWidth.roundToInt(),
                    strokeColor,
                    dashWidth,
                    dashGap
                )
            }
        }
        // If both forms were set, the uniform radius wins, whatever the call order.
        if (cornerRadius == 0f) {
            cornerRadii?.let { drawable.cornerRadii = it }
        } else {
            drawable.cornerRadius = cornerRadius
        }
        // Size is applied only when both dimensions are non-zero.
        if (width != 0f && height != 0f) {
            drawable.setSize(width.roundToInt(), height.roundToInt())
        }
        padding?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.setPadding(
                    it.left,
                    it.top,
                    it.right,
                    it.bottom
                )
            } else {
                // No public padding setter before API 29, so set the private fields directly
                try {
                    // The field is set on the drawable and on its constant state, so drawables
                    // created from that state carry the padding too. Any reflection failure is
                    // swallowed and the padding is simply not applied.
                    val mPadding =
                        GradientDrawable::class.java.getDeclaredField("mPadding")
                    mPadding.isAccessible = true
                    mPadding.set(drawable, it)
                    val gsc =
                        Class.forName("android.graphics.drawable.GradientDrawable\$GradientState")
                    val gscMPadding: Field = gsc.getDeclaredField("mPadding")
                    gscMPadding.isAccessible = true
                    gscMPadding.set(drawable.constantState, it)
                } catch (e: Exception) {
                    //ignore
                }
            }
        }
        // Set last, after any gradient drawable has replaced the default one.
        drawable.shape = shapeType
        return drawable
    }

    /**
     * Radii are converted one by one, and each is doubled into an x/y pair. The array order is
     * top-left, top-right, bottom-right, bottom-left, so `leftBottom` goes last. For example,
     * `corner(8f, 8f)` rounds only the top corners.
     */
    fun corner(
        leftTop: Float = 0f,
        rightTop: Float = 0f,
        leftBottom: Float = 0f,
        rightBottom: Float = 0f,
        isDp: Boolean = true,
    ): SFCShapeBuilder {
        val leftTop = if (isDp) KFSFCDrawableBuilder.dp2px(leftTop) else leftTop
        val rightTop = if (isDp) KFSFCDrawableBuilder.dp2px(rightTop) else rightTop
        val leftBottom = if (isDp) KFSFCDrawableBuilder.dp2px(leftBottom) else leftBottom
        val rightBottom = if (isDp) KFSFCDrawableBuilder.dp2px(rightBottom) else rightBottom
        cornerRadii = floatArrayOf(
            leftTop,
            leftTop,
            rightTop,
            rightTop,
            rightBottom,
            rightBottom,
            leftBottom,
            leftBottom
        )
        return this
    }

    /**
     * Sets one radius for all corners, which overrides any per-corner radii at build time.
     */
    fun corner(
        radius: Float,
        isDp: Boolean = true,
    ): SFCShapeBuilder {
        cornerRadius = if (isDp) KFSFCDrawableBuilder.dp2px(radius) else radius
        return this
    }

    /**
     * Replaces any earlier padding. Each edge is rounded separately after conversion.
     */
    fun padding(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        isDp: Boolean = true
    ): SFCShapeBuilder {
        padding = Rect()
        if (isDp) {
            padding?.set(
                KFSFCDrawableBuilder.dp2px(left).roundToInt(),
                KFSFCDrawableBuilder.dp2px(top).roundToInt(),
                KFSFCDrawableBuilder.dp2px(right).roundToInt(),
                KFSFCDrawableBuilder.dp2px(bottom).roundToInt()
            )
        } else {
            padding?.set(
                left.roundToInt(),
                top.roundToInt(),
                right.roundToInt(),
                bottom.roundToInt()
            )
        }
        return this
    }

    fun size(width: Float, height: Float, isDp: Boolean = true): SFCShapeBuilder {
        this.width = if (isDp) KFSFCDrawableBuilder.dp2px(width) else width
        this.height = if (isDp) KFSFCDrawableBuilder.dp2px(height) else height
        return this
    }

    fun solid(@ColorInt color: Int): SFCShapeBuilder {
        solidColor = color
        return this
    }

    /**
     * The color is resolved when this is called, not at build time.
     */
    fun solidRes(@ColorRes colorId: Int): SFCShapeBuilder {
        solidColor = ContextCompat.getColor(KFSFCDrawableBuilder.cxt(), colorId)
        return this
    }

    fun solid(colorString: String): SFCShapeBuilder {
        solidColor = KFSFCDrawableBuilder.string2Color(colorString)
        return this
    }

    /**
     * `dashGap` comes before `dashWidth`, so positional calls from Java must keep that order.
     */
    @JvmOverloads
    fun stroke(
        @ColorInt colorInt: Int,
        width: Float,
        dashGap: Float = 0f,
        dashWidth: Float = 0f,
        isDp: Boolean = true,
    ): SFCShapeBuilder {
        strokeColor = colorInt
        strokeWidth = if (isDp) KFSFCDrawableBuilder.dp2px(width) else width
        this.dashGap = if (isDp) KFSFCDrawableBuilder.dp2px(dashGap) else dashGap
        this.dashWidth = if (isDp) KFSFCDrawableBuilder.dp2px(dashWidth) else dashWidth
        return this
    }

    /**
     * Although the names say dp, passing `isDp = false` makes them pixels.
     */
    @JvmOverloads
    fun strokeRes(
        @ColorRes colorId: Int,
        dpWidth: Float,
        dpDashGap: Float = 0f,
        dpDashWidth: Float = 0f,
        isDp: Boolean = true,
    ): SFCShapeBuilder {
        return stroke(
            ContextCompat.getColor(KFSFCDrawableBuilder.cxt(), colorId),
            dpWidth,
            dpDashGap,
            dpDashWidth,
            isDp
        )
    }

    @JvmOverloads
    fun stroke(
        colorString: String,
        width: Float,
        dashGap: Float = 0f,
        dashWidth: Float = 0f,
        isDp: Boolean = true,
    ): SFCShapeBuilder {
        return stroke(
            KFSFCDrawableBuilder.string2Color(colorString),
            width,
            dashGap,
            dashWidth,
            isDp
        )
    }

    /**
     * Collects colors, optional color positions, type, center, radius and an angle.
     * `buildGradient` turns these into a new `GradientDrawable` each time it is called.
     */
    class SFCGradientBuilder {
        var gradientType = GradientDrawable.LINEAR_GRADIENT
        var colorPositions: FloatArray? = null
        var colors: IntArray? = null
        var centerX: Float = 0.5f
        var centerY: Float = 0.5f
        /**
         * Only used for radial gradients, and taken as pixels unless set through `gdRadius`.
         */
        var radius: Float = 100f
        var angle = 0

        fun buildGradient(): GradientDrawable {
            // The angle is reduced with `%`, so 405 becomes 45 and gives `BL_TR`. A negative angle
            // such as -90 stays -90 and falls to `LEFT_RIGHT`.
            val orientation = when (angle % 360) {
                0 -> GradientDrawable.Orientation.LEFT_RIGHT
                45 -> GradientDrawable.Orientation.BL_TR
                90 -> GradientDrawable.Orientation.BOTTOM_TOP
                135 -> GradientDrawable.Orientation.BR_TL
                180 -> GradientDrawable.Orientation.RIGHT_LEFT
                225 -> GradientDrawable.Orientation.TR_BL
                270 -> GradientDrawable.Orientation.TOP_BOTTOM
                315 -> GradientDrawable.Orientation.TL_BR
                else -> GradientDrawable.Orientation.LEFT_RIGHT
            }
            val drawable = GradientDrawable(orientation, colors)
            // Positions are applied only when set. Below API 29 they are written into the state's
            // private field, and failures are ignored.
            colorPositions?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    drawable.setColors(colors, it)
                } else {
                    // No public positions setter before API 29, so set the state field directly
                    try {
                        val gsc = Class.forName("android.graphics.drawable.GradientDrawable\$GradientState")
                        val positions = gsc.getDeclaredField("mPositions")
                        positions.isAccessible = true
                        positions.set(drawable.constantState, it)
                    } catch (e: Exception) {
                        //ignore
                    }
                }
            }
            drawable.gradientType = gradientType
            // The radius is applied only for radial gradients; other types leave the drawable's
            // radius untouched.
            if (gradientType == GradientDrawable.RADIAL_GRADIENT) {
                drawable.gradientRadius = radius
            }
            // Center values are fractions of the bounds, so the default of 0.5 is the middle.
            drawable.setGradientCenter(centerX, centerY)
            return drawable
        }

        /**
         * Angles that are not a multiple of 45, such as 30, are ignored, and the previous angle is
         * kept.
         */
        fun angle(angle: Int): SFCGradientBuilder {
            if (angle % 45 == 0) {
                this.angle = angle
            }
            return this
        }

        fun centerXY(gradientCenetrx: Float, gradientCenterY: Float): SFCGradientBuilder {
            centerX = gradientCenetrx
            centerY = gradientCenterY
            return this
        }

        @JvmOverloads
        fun colorGradientPoints(gradientPoints: FloatArray): SFCGradientBuilder {
            colorPositions = gradientPoints
            return this
        }

        @JvmOverloads
        fun colors(
            @ColorInt startColor: Int,
            @ColorInt endColor: Int,
            @ColorInt centerColor: Int? = null,
        ): SFCGradientBuilder {
            // The optional center color goes in the middle of the array, giving start, center,
            // end.
            colors = if (centerColor != null) {
                intArrayOf(startColor, centerColor, endColor)
            } else {
                intArrayOf(startColor, endColor)
            }
            return this
        }

        @JvmOverloads
        fun colorsRes(
            @ColorRes startColor: Int,
            @ColorRes endColor: Int,
            @ColorRes centerColor: Int? = null,
        ): SFCGradientBuilder {
            return colors(
                ContextCompat.getColor(KFSFCDrawableBuilder.cxt(), startColor),
                ContextCompat.getColor(KFSFCDrawableBuilder.cxt(), endColor),
                if (centerColor == null) null else ContextCompat.getColor(
                    KFSFCDrawableBuilder.cxt(),
                    centerColor
                )
            )
        }

        /**
         * The array is stored as given, so changes made to it before `buildGradient` still take
         * effect.
         */
        @JvmOverloads
        fun colors(gradientColor: IntArray): SFCGradientBuilder {
            colors = gradientColor
            return this
        }

        fun gdRadius(gradientRadius: Float, isDp: Boolean = true): SFCGradientBuilder {
            radius = if (isDp) KFSFCDrawableBuilder.dp2px(gradientRadius) else gradientRadius
            return this
        }

        fun typeLine(): SFCGradientBuilder {
            gradientType = GradientDrawable.LINEAR_GRADIENT
            return this
        }

        fun typeRadial(): SFCGradientBuilder {
            gradientType = GradientDrawable.RADIAL_GRADIENT
            return this
        }

        fun typeSweep(): SFCGradientBuilder {
            gradientType = GradientDrawable.SWEEP_GRADIENT
            return this
        }
    }
}
