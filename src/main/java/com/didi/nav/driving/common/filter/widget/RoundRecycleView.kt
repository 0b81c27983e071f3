/*
 * A RecyclerView whose drawing is clipped to a rounded rectangle, with a separate radius for each
 * corner. The constructors read the radius attributes once, and setRoundRadius writes them into an
 * eight-entry radii array. onDraw turns that array into a clip path on every draw, and calling
 * setRoundRadius later triggers a redraw.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.didi.nav.driving.common.R

/**
 * 带圆角的RecyclerView
 *
 * 支持单独设置每个角的圆角大小，也支持一次性设置四个角；
 * 如果需要使用rrv_top_left_radius、rrv_top_right_radius、rrv_bottom_left_radius或rrv_bottom_right_radius分别设置四个角的圆角大小，则要把
 * rrv_radius的值设为不大于0才有效，否则只会使用rrv_radius的值；
 */
open class RoundRecycleView : RecyclerView {
    /**
     * Reused by every onDraw so nothing is allocated while drawing.
     */
    private val path = Path()
    private val rect = RectF()
    /**
     * x and y radius pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect expects.
     */
    private val radii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    /**
     * Both short constructors delegate to the three-argument one, so the attributes are read in
     * one place.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val ta: TypedArray =
            context.obtainStyledAttributes(
                attrs, R.styleable.RoundRecycleView
            )
        // A missing attribute reads as 0, which gives a square corner.
        var radius = ta.getDimension(R.styleable.RoundRecycleView_rrv_radius, 0f)
        var topLeftRadius =
            ta.getDimension(R.styleable.RoundRecycleView_rrv_top_left_radius, 0f)
        var topRightRadius =
            ta.getDimension(R.styleable.RoundRecycleView_rrv_top_right_radius, 0f)
        var bottomLeftRadius =
            ta.getDimension(R.styleable.RoundRecycleView_rrv_bottom_left_radius, 0f)
        var bottomRightRadius =
            ta.getDimension(R.styleable.RoundRecycleView_rrv_bottom_right_radius, 0f)

        // All values are copied out before the TypedArray is recycled.
        ta.recycle()

        if (radius > 0) {
            topLeftRadius = radius
            topRightRadius =  radius
            bottomRightRadius =  radius
            bottomLeftRadius =  radius
        }
        setRoundRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
    }

    override fun onDraw(canvas: Canvas) {
        val scrollX = scrollX
        val scrollY = scrollY
        path.reset()
        // Indexed assignment calls RectF.set(left, top, right, bottom); top and bottom are shifted
        // by scrollY so the clip follows the visible area.
        rect[0f, scrollY.toFloat(), (scrollX + width).toFloat()] = (scrollY + height).toFloat()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }


    fun setRoundRadius(radius: Float) {
        setRoundRadius(radius, radius, radius, radius)
    }

    fun setRoundRadius(
        leftTopRadius: Float,
        rightTopRadius: Float,
        rightBottomRadius: Float,
        leftBottomRadius: Float
    ) {
        // Zero or negative values become 0. For example, setRoundRadius(8f, -2f, 0f, 4f) gives [8,
        // 8, 0, 0, 0, 0, 4, 4].
        radii[0] = if (leftTopRadius > 0) leftTopRadius else 0f
        radii[1] = if (leftTopRadius > 0) leftTopRadius else 0f
        radii[2] = if (rightTopRadius > 0) rightTopRadius else 0f
        radii[3] = if (rightTopRadius > 0) rightTopRadius else 0f
        radii[4] = if (rightBottomRadius > 0) rightBottomRadius else 0f
        radii[5] = if (rightBottomRadius > 0) rightBottomRadius else 0f
        radii[6] = if (leftBottomRadius > 0) leftBottomRadius else 0f
        radii[7] = if (leftBottomRadius > 0) leftBottomRadius else 0f
        // Redraws so that onDraw rebuilds the clip path with the new radii.
        invalidate()
    }
}
