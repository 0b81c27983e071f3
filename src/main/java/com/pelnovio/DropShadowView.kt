package com.pelnovio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.FrameLayout

/**
 * Draws its children's shape, tinted with the shadow color at the shadow opacity, blurred by the
 * shadow radius and moved by the shadow offset, before drawing the children themselves.
 */
class DropShadowView(context: Context) : FrameLayout(context) {

    private var shadowColor = Color.BLACK
    private var shadowOpacity = 0f
    private var shadowRadius = 0f
    private var shadowDx = 0f
    private var shadowDy = 0f

    init {
        // The shadow may reach past the bounds by its radius and offset.
        clipChildren = false
        setWillNotDraw(false)
    }

    fun setShadowColor(color: Int) {
        shadowColor = color
        invalidate()
    }

    fun setShadowOpacity(opacity: Float) {
        shadowOpacity = opacity.coerceIn(0f, 1f)
        invalidate()
    }

    fun setShadowRadius(radius: Float) {
        shadowRadius = if (radius < 0f) 0f else radius
        invalidate()
    }

    fun setShadowOffset(dx: Float, dy: Float) {
        shadowDx = dx
        shadowDy = dy
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (shadowOpacity > 0f && width > 0 && height > 0 && childCount > 0) {
            val content = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            super.dispatchDraw(Canvas(content))
            // The content's alpha is the shadow's shape.
            val shape = content.extractAlpha()
            content.recycle()
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = shadowColor
            paint.alpha = (Color.alpha(shadowColor) * shadowOpacity).toInt()
            if (shadowRadius > 0f) {
                paint.maskFilter = BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL)
            }
            canvas.drawBitmap(shape, shadowDx, shadowDy, paint)
            shape.recycle()
        }
        super.dispatchDraw(canvas)
    }
}
