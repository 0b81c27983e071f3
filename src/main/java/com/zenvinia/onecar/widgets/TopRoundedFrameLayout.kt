/*
 * Clips a FrameLayout's children to a rectangle with rounded top corners and square bottom
 * corners. The radius comes from the corner_radius attribute or defaults to 16dp. The clip path is
 * rebuilt from the view's size whenever the size or radius changes, and dispatchDraw applies it.
 */
package com.zenvinia.onecar.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.R

class TopRoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var cornerRadius: Float = dpToPx(16f)
    private val path = Path()
    private val rect = RectF()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopRoundedFrameLayout)
        try {
            cornerRadius = typedArray.getDimension(R.styleable.TopRoundedFrameLayout_corner_radius, cornerRadius)
        } finally {
            typedArray.recycle()
        }
    }

    // dp转px，值为0时直接返回0
    private fun dpToPx(value: Number): Float =
        if (value.toFloat() == 0f) 0f else DimenUtils.dpToPx(value.toFloat(), 0.5f)

    /**
     * Radii are four x/y pairs in the order top-left, top-right, bottom-right, bottom-left, so
     * only the top two corners get cornerRadius. For example, 16px gives 16px arcs on the top edge
     * only.
     */
    private fun updatePath(w: Int, h: Int) {
        path.reset()
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        path.addRoundRect(
            rect,
            floatArrayOf(
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0f, 0f,
                0f, 0f
            ),
            Path.Direction.CW
        )
        path.close()
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        // This clip wraps dispatchDraw, so it covers only the children and not the background that
        // draw() paints first.
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath(w, h)
    }

    fun setCornerRadiusDp(radiusDp: Float) {
        // Builds the path from the current width and height; before the first layout this is a
        // zero-size path, which onSizeChanged later replaces.
        cornerRadius = dpToPx(radiusDp)
        updatePath(width, height)
        invalidate()
    }
}
