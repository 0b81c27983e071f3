package com.lorretro.pubmodule.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.didi.sdk.app.initialize.track.DimenUtils

/**
 * Three dots in a row; while loading, one dot after the other is drawn in the max color and the
 * others in the min color, moving on every [STEP_MS].
 */
class KFPubDotLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var minDotColor = Color.parseColor("#66FFFFFF")
    private var maxDotColor = Color.WHITE
    private val dotRadius = DimenUtils.dpToPx(3f, 0.5f)
    private val dotGap = DimenUtils.dpToPx(6f, 0.5f)
    private var highlightIndex = 0
    private var loading = false

    private val stepRunnable = object : Runnable {
        override fun run() {
            highlightIndex = (highlightIndex + 1) % DOT_COUNT
            invalidate()
            if (loading) postDelayed(this, STEP_MS)
        }
    }

    fun setMinDotColor(color: Int) {
        minDotColor = color
        invalidate()
    }

    fun setMaxDotColor(color: Int) {
        maxDotColor = color
        invalidate()
    }

    fun startLoading() {
        if (loading) return
        loading = true
        highlightIndex = 0
        postDelayed(stepRunnable, STEP_MS)
        invalidate()
    }

    fun stopLoading() {
        loading = false
        removeCallbacks(stepRunnable)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (dotRadius * 2 * DOT_COUNT + dotGap * (DOT_COUNT - 1)).toInt() + paddingLeft + paddingRight
        val height = (dotRadius * 2).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = dotRadius * 2 * DOT_COUNT + dotGap * (DOT_COUNT - 1)
        var cx = (width - contentWidth) / 2 + dotRadius
        val cy = height / 2f
        for (i in 0 until DOT_COUNT) {
            paint.color = if (loading && i == highlightIndex) maxDotColor else minDotColor
            canvas.drawCircle(cx, cy, dotRadius, paint)
            cx += dotRadius * 2 + dotGap
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loading) {
            removeCallbacks(stepRunnable)
            postDelayed(stepRunnable, STEP_MS)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(stepRunnable)
    }

    private companion object {
        const val DOT_COUNT = 3
        const val STEP_MS = 300L
    }
}
