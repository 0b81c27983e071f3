/*
 * Draws a horizontal rounded progress bar: a light grey track across the full size, then a
 * gradient-filled rounded bar whose length follows the current progress. The size comes from two
 * styled-attribute dimensions read once at construction, and onMeasure reports exactly that size
 * whatever the parent allows. Callers pass progress out of 100 through setProgress, which redraws;
 * setProgressBarWidth changes the width used for measuring and drawing but requests no redraw or
 * layout itself.
 */
package com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.zenvinia.passenger.R

class WaitOrderProgressBar : View {
    constructor(context: Context?) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    //组件的宽度
    private var barWidth = 0
    private var barHeight = 0

    //当前的进度
    private var progress = 0f

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        // Attribute indices 0 and 1 are read as width and height in pixels, each falling back to
        // 10 when unset.
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WaitOrderProgressbar)
        barWidth = typedArray.getDimension(0, 10f).toInt()
        barHeight = typedArray.getDimension(1, 10f).toInt()
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored, so the parent's constraints never change the bar's size.
        setMeasuredDimension(barWidth, barHeight)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        //画底色
        paint.color = resolveColor(com.zenvinia.rider.R.color.oc_color_F5F5F5)
        val rectBg = RectF(0f, 0f, barWidth.toFloat(), barHeight.toFloat())
        // Fixed 25 px corner radius, shared with the foreground so both shapes line up.
        canvas.drawRoundRect(rectBg, 25f, 25f, paint)

        //画前景色 占据进度区间的0.03
        //设置渐变⾊：从渐变起始点x0,y0到x1,y1颜色由 color0 渐变到 color1
        val scale = progress / 100
        // The fill always covers at least 3% of the width, so zero progress still shows a sliver:
        // progress 50 gives scale 0.5 and a fill of 0.53 of the width, while 97 or more fills it
        // completely.
        val shaderScaleX = if (scale >= 0.97f) 1f else scale + 0.03f
        // The gradient ends where the fill ends, so the whole colour range spans the drawn length
        // at any progress.
        val linearGradient = LinearGradient(
            0f,
            0f,
            barWidth * shaderScaleX,
            0f,
            intArrayOf(
                resolveColor(com.zenvinia.rider.R.color.seekbar_def_reached_color),
                resolveColor(com.zenvinia.rider.R.color.color_ff009d)
            ),
            null,
            Shader.TileMode.CLAMP
        )
        paint.shader = linearGradient
        val rect = RectF(0f, 0f, barWidth * shaderScaleX, barHeight.toFloat())
        canvas.drawRoundRect(rect, 25f, 25f, paint)
    }

    fun setProgressBarWidth(width: Int) {
        barWidth = width
    }

    /**
     * Expected range is 0 to 100; the stored value only takes effect on the next draw, which
     * invalidate schedules.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    /**
     * On API 23 and above the context resolves the colour directly; below that ContextCompat does
     * it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun resolveColor(@ColorRes colorRes: Int) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getColor(colorRes)
        } else {
            ContextCompat.getColor(context, colorRes)
        }

}
