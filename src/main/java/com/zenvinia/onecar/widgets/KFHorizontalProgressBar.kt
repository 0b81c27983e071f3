package com.zenvinia.onecar.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Horizontal progress bar with a text indicator (e.g. a countdown) that follows the end of the
 * filled part. The indicator is aligned to the left of, centered on, or to the right of that end
 * (see [IndicatorAlignType]).
 */
class KFHorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class IndicatorAlignType(val value: Int) {
        LEFT(0),
        CENTER(1),
        RIGHT(2)
    }

    private val density = resources.displayMetrics.density
    private val barHeight = 6 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFE5E5E5") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFFF7A45") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFFF7A45")
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private val rect = RectF()

    /** Progress in percent, 0..100. */
    private var progress = 0f
    private var indicatorText: String? = null
    private var alignType = IndicatorAlignType.LEFT.value

    /**
     * @param progress percent of the bar to fill, clamped into 0..100
     * @param text indicator text shown above the end of the filled part (none when empty)
     * @param alignType one of [IndicatorAlignType] values
     */
    fun setProgress(progress: Float, text: String?, alignType: Int) {
        this.progress = progress.coerceIn(0f, 100f)
        this.indicatorText = text
        this.alignType = alignType
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fm = textPaint.fontMetrics
        val textHeight = if (indicatorText.isNullOrEmpty()) 0f else fm.descent - fm.ascent + 4 * density
        val wanted = (textHeight + barHeight).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val top = bottom - barHeight
        val radius = barHeight / 2
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        val end = left + (right - left) * progress / 100f
        if (end > left) {
            rect.set(left, top, end, bottom)
            canvas.drawRoundRect(rect, radius, radius, progressPaint)
        }
        val text = indicatorText
        if (!text.isNullOrEmpty()) {
            val textWidth = textPaint.measureText(text)
            val x = when (alignType) {
                IndicatorAlignType.CENTER.value -> end - textWidth / 2
                IndicatorAlignType.RIGHT.value -> end - textWidth
                else -> end
            }.coerceIn(left, (right - textWidth).coerceAtLeast(left))
            canvas.drawText(text, x, top - 4 * density - textPaint.fontMetrics.descent, textPaint)
        }
    }
}
