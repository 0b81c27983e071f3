/*
 * Draws a horizontal countdown bar: a grey full-width track, a gradient fill from the left up to
 * the current progress, and a bordered pill-shaped marker centred on that point that shows the
 * whole seconds left. Callers set the duration with setTotalTime, then pass elapsed milliseconds
 * to updateProgress; both store state and invalidate, and onDraw derives every position from
 * progress, width and height. onSizeChanged has to run before the first draw, because it builds
 * the gradient shader that onDraw applies to the fill.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

class KFCarClaimCountdownProgressBar : View {
    private val accentColor = Color.parseColor("#FF00AA")
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val capPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var progress = 0f
    /**
     * Both times start at 60000 ms, so the bar shows 60秒 before any setter is called.
     */
    private var totalTime = 60000L   // 总倒计时时间（毫秒）
    private var remainingTime = 60000L // 剩余时间（毫秒）
    private val startColor = accentColor
    private val endColor = Color.parseColor("#FFB6EC")
    /**
     * Built in onSizeChanged to span the current width; onDraw reads it, so it relies on a size
     * change having happened first.
     */
    private lateinit var gradient: LinearGradient
    private val capRadius = dpToPx(7f)
    private val dotSize = dpToPx(12f)
    private val borderWidth = dpToPx(1f)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Used only as the track stroke width; with round caps each line extends half this width
        // past its endpoints, which is why onDraw insets the line ends by strokeWidth / 2.
        val trackHeight = dpToPx(4f)
        textPaint.apply {
            color = Color.WHITE
            textSize = dpToPx(8f)   // 字体大小（dp 转为像素）
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }

        // 初始化轨道画笔
        trackPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = trackHeight
            strokeCap = Paint.Cap.ROUND
        }

        // 初始化末端凸起画笔
        capPaint.apply {
            style = Paint.Style.FILL
            color = startColor
        }
        borderPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = Color.parseColor("#F5F5F5") // 边框颜色
        }
    }

    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        val trackLeft = trackPaint.strokeWidth / 2 + capRadius + dotSize / 2
        val trackRight = width - (trackPaint.strokeWidth / 2 + capRadius + dotSize / 2)
        // Maps progress 0..1 so the whole pill stays inside the view. E.g. density 2, width 300:
        // stroke 8, capRadius 14, dotSize 24, trackLeft 30, travel 300-60=240, so 0.5 gives 150
        // and 1 gives 270. Values outside 0..1 are clamped to 30..270.
        val progressPixel = (trackLeft + progress * (width - 2 * (trackPaint.strokeWidth / 2 + capRadius + dotSize / 2)))
            .coerceIn(trackLeft, trackRight)

        // 绘制底部灰色轨道
        trackPaint.color = Color.parseColor("#EAEBEF") // 底部灰色
        // trackPaint is shared by the track and the fill, so the shader left over from the
        // previous frame's fill must be cleared or it would override the grey.
        trackPaint.shader = null
        canvas.drawLine(trackPaint.strokeWidth / 2, centerY, width.toFloat() - trackPaint.strokeWidth / 2, centerY, trackPaint)

        // 绘制渐变进度条
        trackPaint.apply {
            color = endColor
            shader = gradient
        }
        // At zero progress, progressPixel is still clamped to trackLeft, so without this check a
        // short fill segment would be drawn up to trackLeft.
        if (progress > 0f) {
            canvas.drawLine(trackPaint.strokeWidth / 2, centerY, progressPixel, centerY, trackPaint)
        }
        capPaint.color = accentColor
        // The marker is a dotSize-wide rectangle centred on progressPixel and 2 * capRadius tall,
        // closed by two half discs; at density 2 that is 24 by 28 px with 14 px caps, 52 px wide
        // in all.
        val dotLeft = progressPixel - dotSize / 2
        val dotRight = progressPixel + dotSize / 2
        val dotTop = centerY - capRadius
        val dotBottom = centerY + capRadius
        // Left cap: sweeps 180° clockwise from 90° (bottom) to 270° (top) around dotLeft, and
        // useCenter fills it as a half disc.
        canvas.drawArc(
            dotLeft - capRadius,
            dotTop,
            dotLeft + capRadius,
            dotBottom,
            90f,
            180f, // 起始角度 90° + 扫过 180°
            true,
            capPaint
        )

        canvas.drawRect(
            dotLeft,
            dotTop,
            dotRight,
            dotBottom,
            capPaint
        )
        canvas.drawArc(
            dotRight - capRadius,
            dotTop,
            dotRight + capRadius,
            dotBottom,
            270f,
            180f, // 起始角度 270° + 扫过 180°
            true,
            capPaint
        )
        // 绘制边框
        val halfBorder = borderWidth / 2

        // 绘制圆环部分
        canvas.drawArc(
            dotLeft - capRadius + halfBorder,
            dotTop + halfBorder,
            dotLeft + capRadius - halfBorder,
            dotBottom - halfBorder,
            90f, // 起始角度
            180f, // 扫过 180°（半圆）
            false,
            borderPaint
        )

        // 绘制矩形部分的边框
        canvas.drawLine(
            dotLeft,
            dotTop + halfBorder,
            dotRight,
            dotTop + halfBorder,
            borderPaint
        )
        // Border strokes are inset by halfBorder, so each stroke lies inside the filled pill
        // instead of straddling its edge; this is the bottom edge, drawn between the two cap
        // centres.
        canvas.drawLine(
            dotLeft,
            dotBottom - halfBorder,
            dotRight,
            dotBottom - halfBorder,
            borderPaint
        )
        canvas.drawArc(
            dotRight - capRadius + halfBorder,
            dotTop + halfBorder,
            dotRight + capRadius - halfBorder,
            dotBottom - halfBorder,
            270f, // 起始角度
            180f, // 扫过 180°（半圆）
            false,
            borderPaint
        )

        // 绘制剩余时间文本
        val remainingSeconds = (remainingTime / 1000).toInt()
        // Integer division truncates: 59999 ms shows 59秒, and anything under 1000 ms shows 0秒.
        val text = "${remainingSeconds}秒"
        val textBounds = Rect()
        // The bounds' top is negative relative to the baseline, so drawing at centerY -
        // exactCenterY puts the glyphs' vertical centre on centerY.
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // 在边框内部绘制文本
        canvas.drawText(text, progressPixel, centerY - textBounds.exactCenterY(),
            textPaint)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Spans x 0 to width, so the fill's colour at a point depends on its position in the view,
        // not on progress.
        gradient = LinearGradient(0f, 0f, width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP)
    }

    /**
     * 设置倒计时总时间
     * @param timeMillis 倒计时时间（毫秒）
     */
    fun setTotalTime(timeMillis: Long) {
        totalTime = timeMillis
        remainingTime = timeMillis
        progress = 0f
        invalidate()
    }

    /**
     * 更新进度条和剩余时间
     * @param elapsedTime 已经过的时间（毫秒）
     */
    fun updateProgress(elapsedTime: Long) {
        // E.g. totalTime 60000 and elapsed 15000 give remaining 45000 (45秒) and progress 0.25;
        // elapsed 70000 gives remaining 0 and progress capped at 1. Negative elapsed is not
        // floored here: onDraw clamps the pixel and skips the fill.
        remainingTime = maxOf(0, totalTime - elapsedTime)
        progress = minOf(1f, elapsedTime.toFloat() / totalTime)
        invalidate()
    }
}
