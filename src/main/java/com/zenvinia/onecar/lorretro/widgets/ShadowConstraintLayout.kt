/*
 * Draws a rounded, filled background with an optional blurred shadow behind its children and clips
 * the children to the same rounded shape. On each side selected by the shadowSide bit mask, both
 * the padding and an inner shadowRect are inset by the blur plus the absolute offset, so the
 * shadow has room to show. updatePadding sets the insets, onSizeChanged computes shadowRect from
 * the measured size, and dispatchDraw paints the rectangle and clips to it. The update methods
 * re-run these steps when the blur, dy or sides change.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.R
import kotlin.math.abs

/**
 * 带圆角阴影背景的ConstraintLayout，可指定阴影显示的边，并按圆角裁剪子View
 */
class ShadowConstraintLayout(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    private var shadowRect = RectF()
    lateinit var shadowPaint: Paint
    var path = Path()
    var rectF = RectF()
    /**
     * This is a bit mask of FLAG_SIDES values; only the listed sides get padding and an inset, and
     * the other sides run to the view edge.
     */
    var shadowSide: Int = FLAG_SIDES_ALL
    var shadowColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var contentBgColor: Int = Color.WHITE
    private val dx: Float //左右
    private var dy: Float //上下

    var cornerRadius = 0f
    var mShadowBlur = 0f

    /**
     * The size has not changed, so onSizeChanged is called by hand with the current width and
     * height to rebuild shadowRect for the new offset before the redraw.
     */
    fun updateDy(dy: Float) {
        this.dy = dy
        updatePadding()
        onSizeChanged(width, height, width, height)
        invalidate()
    }

    fun updateShadowBlur(blur: Float) {
        this.mShadowBlur = blur
        updatePadding()
        onSizeChanged(width, height, width, height)
        invalidate()
    }

    fun updateShadowFlags(flag: Int, needRefresh: Boolean = false) {
        this.shadowSide = flag
        updatePadding()
        if (needRefresh) {
            invalidate()
        }
    }


    init {
        val t = context.obtainStyledAttributes(attributeSet, R.styleable.ShadowConstraintLayout)

        cornerRadius = t.getDimension(R.styleable.ShadowConstraintLayout_sc_clipCornerRadius, 20f)
        mShadowBlur = t.getDimension(R.styleable.ShadowConstraintLayout_sc_blur, 8f)
        shadowColor = t.getColor(R.styleable.ShadowConstraintLayout_sc_shadowColor, 0)
        shadowSide = t.getInt(R.styleable.ShadowConstraintLayout_sc_shadowShowSide, FLAG_SIDES_ALL)
        dx = t.getDimension(R.styleable.ShadowConstraintLayout_sc_dx, 0f)
        dy = t.getDimension(R.styleable.ShadowConstraintLayout_sc_dy, 0f)
        contentBgColor =
            t.getColor(R.styleable.ShadowConstraintLayout_sc_contentBgColor, Color.WHITE)

        shadowPaint = Paint().apply {
            isAntiAlias = true
            color = contentBgColor
            style = Paint.Style.FILL
        }
        t.recycle()
        updatePadding()
        // A software layer is used so that the paint's shadow layer is drawn for the rounded
        // rectangle.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun updatePadding() {
        // For example, a blur of 8 with dx 0 gives 8 px of left and right padding; the values are
        // truncated to Int.
        val left =
            if (hasFlag(shadowSide, FLAG_SIDES_LEFT)) (abs(dx) + mShadowBlur + 0).toInt() else 0
        val right =
            if (hasFlag(shadowSide, FLAG_SIDES_RIGHT)) (abs(dx) + (mShadowBlur) + (0)).toInt() else 0
        val top =
            if (hasFlag(shadowSide, FLAG_SIDES_TOP)) (abs(dy) + mShadowBlur + 0).toInt() else 0
        val bottom =
            if (hasFlag(shadowSide, FLAG_SIDES_BOTTOM)) (abs(dy) + mShadowBlur + 0).toInt() else 0
        setPadding(
            left,
            top,
            right,
            bottom
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // A shadowColor of 0 turns the shadow off and leaves only the flat background fill.
        if (shadowColor != 0) {
            shadowPaint.setShadowLayer(mShadowBlur, dx, dy, shadowColor)
        } else {
            shadowPaint.clearShadowLayer()
        }
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint)
        canvas.save()
        path.reset()
        path.addRoundRect(shadowRect, cornerRadius, cornerRadius, Path.Direction.CCW)
        // Clipping between save and restore keeps the children inside the rounded corners without
        // affecting later drawing on the canvas.
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF.left = left.toFloat()
        rectF.right = w.toFloat()
        rectF.top = top.toFloat()
        rectF.bottom = h.toFloat()


        val shadowLeft = if (hasFlag(shadowSide, FLAG_SIDES_LEFT)) {
            (abs(dx) + mShadowBlur)
        } else {
            0
        }.toFloat()
        val shadowTop = if (hasFlag(shadowSide, FLAG_SIDES_TOP)) {
            (abs(dy) + mShadowBlur)
        } else {
            0
        }.toFloat()
        // The right and bottom edges come from the measured size, so shadowRect matches the
        // padding insets set by updatePadding.
        val shadowRight = if (hasFlag(shadowSide, FLAG_SIDES_RIGHT)) {
            (measuredWidth - mShadowBlur - (abs(dx)))
        } else {
            measuredWidth
        }.toFloat()
        val shadowBottom = if (hasFlag(shadowSide, FLAG_SIDES_BOTTOM)) {
            (measuredHeight - mShadowBlur) - abs(dy)
        } else {
            measuredHeight
        }.toFloat()
        shadowRect = RectF(shadowLeft, shadowTop, shadowRight, shadowBottom)
    }

    companion object {
        const val FLAG_SIDES_TOP = 1
        const val FLAG_SIDES_RIGHT = 2
        const val FLAG_SIDES_BOTTOM = 4
        const val FLAG_SIDES_LEFT = 8
        const val FLAG_SIDES_ALL = FLAG_SIDES_TOP or FLAG_SIDES_RIGHT or FLAG_SIDES_BOTTOM or FLAG_SIDES_LEFT

        /**
         * This parses as (value or flag) == value, so it is true only when every bit of flag is
         * already set: with value 5 (top and bottom), flag 2 gives 7, not 5, so the right side has
         * no shadow.
         */
        private fun hasFlag(value: Int, flag: Int) = value or flag == value
    }
}
