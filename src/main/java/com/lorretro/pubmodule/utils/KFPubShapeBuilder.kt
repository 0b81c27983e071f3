/*
 * Collects shape settings through chained setters and turns them into one GradientDrawable when
 * build() is called. Each setter only stores a value, converting dp to px first unless isDp is
 * false. build() reads whatever state is present at that moment. If a nested GradientBuilder is
 * attached, build() takes its drawable as the base; otherwise it uses a plain drawable filled with
 * the solid color. It then applies stroke, corners, size, padding and shape in that order. Before
 * Android Q, padding and gradient positions are written through reflection, and any failure is
 * swallowed.
 */
package com.lorretro.pubmodule.utils

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.lorretro.pubmodule.utils.KFPubDrawableBuilder.Companion.cxt
import com.lorretro.pubmodule.utils.KFPubDrawableBuilder.Companion.dp2px
import com.lorretro.pubmodule.utils.KFPubDrawableBuilder.Companion.string2Color
import java.lang.reflect.Field
import kotlin.math.roundToInt

/**
 * 设置shape的快速构建类
 */
class KFPubShapeBuilder : KFPubDrawableBuilder {

    /**
     * Hands out a fresh builder on every call, so no settings are shared between drawables.
     */
    companion object {
        fun obtain(): KFPubShapeBuilder {
            return KFPubShapeBuilder()
        }
    }

    // 自身的属性
    private var cornerRadius: Float = 0f
    /**
     * Consulted only when cornerRadius is 0. Holds four x/y pairs in px.
     */
    private var cornerRadii: FloatArray? = null
    private var width = 0f
    private var height = 0f
    /**
     * Stroke and dash sizes are stored in px. A strokeWidth of 0 means no stroke is drawn.
     */
    private var strokeWidth = 0f
    private var dashWidth = 0f
    private var dashGap = 0f
    private var shapeType = GradientDrawable.RECTANGLE
    /**
     * Stays null until padding() is called, and build() skips padding while it is null.
     */
    private var padding: Rect? = null

    // 关联的渐变
    private var strokeColor: Int = 0
    /**
     * Used only when gradient is null. The default of 0 is the fully transparent color int.
     */
    private var solidColor: Int = 0
    /**
     * Public, so it can be set directly or via setGrad(). When it is non-null, solidColor is
     * ignored entirely.
     */
    var gradient: GradientBuilder? = null

    /**
     * 构建drawable
     */
    override fun build(): Drawable {
        // Either a new gradient drawable from the attached builder or a plain one with the solid
        // color. The stroke and other settings below are applied to whichever one results.
        val gradientDrawable: GradientDrawable = this.gradient?.buildGradient() ?: GradientDrawable().apply {
            this.setColor(solidColor)
        }
        //设置描线
        if (strokeWidth != 0f) {
            // A dash is drawn only when both dashWidth and dashGap are non-zero; if either is 0,
            // the stroke is solid.
            if (dashWidth == 0f || dashGap == 0f) {
                gradientDrawable.setStroke(strokeWidth.roundToInt(), strokeColor)
            } else {
                gradientDrawable.setStroke(
                    strokeWidth.roundToInt(),
                    strokeColor,
                    dashWidth,
                    dashGap
                )
            }
        }

        //设置圆角
        if (cornerRadius == 0f) {
            // A uniform radius takes priority. Per-corner radii apply only when corner(Float) left
            // cornerRadius at 0.
            cornerRadii?.run {
                gradientDrawable.cornerRadii = this
            }
        } else {
            gradientDrawable.cornerRadius = cornerRadius
        }

        //初始化大小
        if (width != 0f && height != 0f) {
            // Sets the intrinsic size only when both sides are non-zero. Setting only one side has
            // no effect.
            gradientDrawable.setSize(width.roundToInt(), height.roundToInt())
        }

        //初始化的pading
        padding?.run {
            val pr: Rect = this
            // The public setPadding exists from API 29, so earlier versions fall back to
            // reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                gradientDrawable.setPadding(this.left, this.top, this.right, this.bottom)
            } else {
                // 低版本通过反射写入 drawable 与其 ConstantState 的 mPadding
                try {
                    // Writes the Rect into the drawable's private mPadding field. Any exception
                    // from the lookup or the write lands in the empty catch, so padding is
                    // silently dropped.
                    var field: Field =
                        GradientDrawable::class.java.getDeclaredField("mPadding")
                    field.isAccessible = true
                    field[gradientDrawable] = pr
                    var `class`: Class<*>? =
                        kotlin.runCatching {
                            Class.forName("android.graphics.drawable.GradientDrawable\$GradientState")
                        }
                            .getOrElse { return@run }
                    field = `class`?.getDeclaredField("mPadding") ?: return@run

                    field.isAccessible = true
                    // Stores the same Rect in the drawable's ConstantState as well, so the state
                    // and the instance agree.
                    field[gradientDrawable.constantState] = pr
                } catch (ignore: java.lang.Exception) {
                }
            }

        }


        //绘制样式
        gradientDrawable.shape = shapeType


        return gradientDrawable
    }

    /**
     * APP需要配置渐变的时候使用
     */
    fun buildGradient(builder: GradientBuilder.() -> Unit): GradientBuilder {
        // Returns a new GradientBuilder configured by the lambda but does not attach it. The
        // caller must pass it to setGrad() or assign gradient before build() will use it.
        return GradientBuilder().apply {
            builder()
        }
    }

    /**
     * 设置背景颜色
     * @param colorInt 颜色值
     */
    fun solid(@ColorInt colorInt: Int): KFPubShapeBuilder {
        this.solidColor = colorInt
        return this
    }

    fun solid(colorString: String): KFPubShapeBuilder {
        return solid(string2Color(colorString))
    }

    /**
     * 颜色ID设置
     */
    fun solidRes(@ColorRes colorID: Int): KFPubShapeBuilder {
        // Resolves the color resource through the shared context from cxt() and then stores it
        // like any color int.
        return solid(ContextCompat.getColor(cxt(), colorID))
    }

    /**
     * 设置圆角
     * @param corner dp的角度
     */
    fun corner(corner: Float, isDp: Boolean = true): KFPubShapeBuilder {
        // Replaces any previous uniform radius. A value of 0 lets cornerRadii take effect again.
        this.cornerRadius = if (isDp) dp2px(corner) else corner
        return this
    }

    /**
     * 设置指定的圆角
     * @param lt 左上
     * @param rt 右上
     * @param lb 左下
     * @param rb 右下
     * @param isDp 是否dp
     */
    fun corner(
        lt: Float = 0f,
        rt: Float = 0f,
        lb: Float = 0f,
        rb: Float = 0f,
        isDp:
        Boolean = true
    ): KFPubShapeBuilder {
        val leftTop: Float
        val rightTop: Float
        val leftBottom: Float
        val rightBottom: Float
        if (isDp) {
            leftTop = dp2px(lt)
            rightTop = dp2px(rt)
            leftBottom = dp2px(lb)
            rightBottom = dp2px(rb)
        } else {
            leftTop = lt
            rightTop = rt
            leftBottom = lb
            rightBottom = rb
        }
        // GradientDrawable expects the order top-left, top-right, bottom-right, bottom-left, each
        // as an x/y pair. For example, lt=4, rb=8 with isDp=false gives [4,4,0,0,8,8,0,0].
        this.cornerRadii = floatArrayOf(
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
     * 设置描线
     * @param strokeColor 描线颜色值，十六进制
     * @param dpWidth 宽度，默认dp
     * @param isDp 是否为dp配置
     */
    @JvmOverloads
    fun stroke(
        @ColorInt strokeColor: Int,
        dpWidth: Float,
        dpDashGap: Float = 0f,
        dpDashWidth: Float = 0f,
        isDp: Boolean = true
    ): KFPubShapeBuilder {
        // The parameters arrive as gap then width, but build() passes them to setStroke as width
        // then gap.
        this.strokeColor = strokeColor
        this.strokeWidth = if (isDp) dp2px(dpWidth) else dpWidth
        this.dashGap = if (isDp) dp2px(dpDashGap) else dpDashGap
        this.dashWidth = if (isDp) dp2px(dpDashWidth) else dpDashWidth

        return this
    }

    @JvmOverloads
    fun stroke(
        strokeColor: String,
        dpWidth: Float,
        dpDashGap: Float = 0f,
        dpDashWidth: Float = 0f,
        isDp: Boolean = true
    ): KFPubShapeBuilder {
        // Converts the string with string2Color and delegates, so the dp handling is identical to
        // the Int overload.
        return stroke(string2Color(strokeColor), dpWidth, dpDashGap, dpDashWidth, isDp)
    }

    @JvmOverloads
    fun strokeRes(
        @ColorRes strokeColor: Int,
        dpWidth: Float,
        dpDashGap: Float = 0f,
        dpDashWidth: Float = 0f,
        isDp: Boolean = true
    ): KFPubShapeBuilder {
        return stroke(
            ContextCompat.getColor(cxt(), strokeColor),
            dpWidth,
            dpDashGap,
            dpDashWidth,
            isDp
        )
    }


    /**
     * 设置默认的宽度和高度，
     * 方便生成drawable时没有视图时使用
     */
    fun size(width: Float, height: Float, isDp: Boolean = true): KFPubShapeBuilder {
        // Both values are kept in px. build() applies the size only when neither is 0.
        this.width = if (isDp) dp2px(width) else width
        this.height = if (isDp) dp2px(height) else height
        return this
    }

    /**
     * 椭圆
     */
    fun shapeOval(): KFPubShapeBuilder {
        this.shapeType = GradientDrawable.OVAL
        return this
    }

    /**
     * 设置样式为Rect
     */
    fun shapeRect(): KFPubShapeBuilder {
        this.shapeType = GradientDrawable.RECTANGLE
        return this
    }

    /**
     * 单独设置渐变
     */
    fun setGrad(gb: GradientBuilder?): KFPubShapeBuilder {
        this.gradient = gb
        return this
    }

    /**
     * 设置内间距
     */
    fun padding(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        isDp: Boolean = true
    ): KFPubShapeBuilder {
        // Each side is rounded to whole px after the dp conversion. For example, 1.6 px becomes 2.
        val padding = Rect()
        if (isDp) {
            padding.set(
                dp2px(left).roundToInt(),
                dp2px(top).roundToInt(),
                dp2px(right).roundToInt(),
                dp2px(bottom).roundToInt()
            )
        } else {
            padding.set(
                left.roundToInt(),
                top.roundToInt(),
                right.roundToInt(),
                bottom.roundToInt()
            )
        }
        this.padding = padding
        return this
    }


    /**
     * 渐变色选择
     */
    class GradientBuilder {
        /**
         * Degrees, stored only when they are a multiple of 45. Starts at 0, which gives
         * left-to-right.
         */
        private var angle = 0

        /**
         * 渐变的颜色
         */
        private var colors: IntArray? = null

        /**
         * 渐变的百分点
         */
        private var positions: FloatArray? = null
        /**
         * Chosen with typeLine, typeRadial or typeSweep. The last call wins.
         */
        private var gradientType =
            GradientDrawable.LINEAR_GRADIENT
        /**
         * In px, and applied only for radial gradients. The default of 100 is used unless
         * gdRadius() is called.
         */
        private var gradientRadius = 100f
        /**
         * The center is a fraction of the bounds, so 0.5 and 0.5 is the middle.
         */
        private var centerX = 0.5f
        private var centerY = 0.5f

        fun colors(@ColorInt gradientColor: IntArray): GradientBuilder {
            colors = gradientColor
            return this
        }

        /**
         * 仅接受45的整数倍角度
         */
        fun angle(angle: Int): GradientBuilder {
            // Any other value is ignored, and the previous angle is kept. For example, angle(30)
            // leaves 0 in place.
            if (angle % 45 == 0) {
                this.angle = angle
            }
            return this
        }

        /**
         * 渐变的分点
         */
        @JvmOverloads
        fun colorGradientPoints(gradientPoints: FloatArray): GradientBuilder {
            positions = gradientPoints
            return this
        }

        /**
         * 渐变的点
         */
        @JvmOverloads
        fun colors(
            @ColorInt startColor: Int,
            @ColorInt endColor: Int,
            @ColorInt centerColor: Int? =
                null
        ): GradientBuilder {
            // With a center color the array becomes start, center, end. Without one it holds two
            // entries.
            colors =
                if (centerColor != null) intArrayOf(
                    startColor,
                    centerColor,
                    endColor
                ) else intArrayOf(startColor, endColor)
            return this
        }


        /**
         * 渐变的点
         */
        @JvmOverloads
        fun colorsRes(
            @ColorRes startColor: Int,
            @ColorRes endColor: Int,
            @ColorRes centerColor: Int? =
                null
        ): GradientBuilder {
            // Resolves each resource through cxt(). A null center resource stays null, which gives
            // a two-color gradient.
            return colors(
                ContextCompat.getColor(cxt(), startColor),
                ContextCompat.getColor(
                    cxt(),
                    endColor
                ),
                centerColor?.let { ContextCompat.getColor(cxt(), it) }
            )
        }

        fun typeLine(): GradientBuilder {
            gradientType = GradientDrawable.LINEAR_GRADIENT
            return this
        }

        fun typeRadial(): GradientBuilder {
            gradientType = GradientDrawable.RADIAL_GRADIENT
            return this
        }

        fun typeSweep(): GradientBuilder {
            gradientType = GradientDrawable.SWEEP_GRADIENT
            return this
        }


        fun gdRadius(gradientRadius: Float, isDp: Boolean = true): GradientBuilder {
            this.gradientRadius = if (isDp) dp2px(gradientRadius) else gradientRadius
            return this
        }

        fun centerXY(gradientCenterX: Float, gradientCenterY: Float): GradientBuilder {
            this.centerX = gradientCenterX
            this.centerY = gradientCenterY
            return this
        }

        fun buildGradient(): GradientDrawable {
            // The angle is reduced modulo 360, so 405 maps to 45 and gives BL_TR. A negative value
            // such as -45 stays -45 in Kotlin and falls to LEFT_RIGHT.
            val gradientOrientation: GradientDrawable.Orientation = when (angle % 360) {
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
            // Colors may still be null here if neither colors() overload was called.
            val gradientDrawable = GradientDrawable(gradientOrientation, colors).apply {
                positions?.run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On API 29 and above, setColors sets the colors together with their
                        // positions, whose order must match the colors array.
                        setColors(this@GradientBuilder.colors, this)
                    } else {
                        // 低版本通过反射写入 GradientState 的 mPositions
                        try {
                            // If the state class cannot be found, this exits the positions block
                            // and leaves an even color spread.
                            val gradState: Class<*>? = kotlin.runCatching {
                                Class.forName("android.graphics.drawable.GradientDrawable\$GradientState")
                            }.getOrElse { return@run }
                            val state: Drawable.ConstantState? = this@apply.constantState
                            val mPositionField: Field
                            mPositionField = gradState?.getDeclaredField("mPositions")
                                ?: return@run
                            mPositionField.isAccessible = true
                            // Writes the positions array into the drawable's private state field.
                            // Any exception is swallowed, so the positions are then ignored.
                            mPositionField[state] = this
                        } catch (e: Exception) {
                        }
                    }

                }
                // The type, radius and center are set after the colors and positions, inside the
                // same apply block.
                gradientType = this@GradientBuilder.gradientType
                if (this@GradientBuilder.gradientType == GradientDrawable.RADIAL_GRADIENT) {
                    // The radius is written only for radial gradients. For linear and sweep types,
                    // the gdRadius() value is unused.
                    gradientRadius = this@GradientBuilder.gradientRadius
                }
                setGradientCenter(this@GradientBuilder.centerX, this@GradientBuilder.centerY)
            }
            return gradientDrawable
        }
    }
}
