/*
 * Draws a horizontal progress bar with stage labels above it, a rocket image riding the end of the
 * filled part and arrows scrolling across that fill. setLevels turns a list of names into labels
 * spaced evenly over 0..100, and setIndex animates mProcess toward the chosen level's position;
 * the highlighted label moves only when that animation ends. onDraw paints the labels, then the
 * track and fill, then the arrows, then moves the rocket child; barRect is shared, so later steps
 * read the filled rectangle that drawProgress leaves in it. drawArrows calls invalidate on every
 * draw, so each frame schedules the next.
 */
package com.zenvinia.onecar.lorretro.component.waitforpay.impl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zenvinia.rider.R

import kotlin.math.max
import kotlin.math.min

class AccelerateProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    data class Level(
        val name: String
    )

    private data class RealLevel(
        val name: String,
        val process: Float
    )

    /**
     * Level last accepted by setIndex; only used to give the rocket an extra start shift at index
     * 0.
     */
    private var currentIndex = 0

    /**
     * Label drawn white on the background bitmap; it trails currentIndex until the fill animation
     * finishes.
     */
    private var highlightIndex = 0

    /**
     * Horizontal shift of the arrow pattern, growing by scrollStep per draw and wrapping to 0 once
     * it passes arrowSpacing.
     */
    private var scrollOffset = 0f


    /**
     * Two default levels at 0 and 100, so the view can draw before setLevels is called.
     */
    private var realLevels = listOf(RealLevel("低速", 0.0f), RealLevel("高速", 100f))


    /**
     * Scaled to 38x22 dp once at construction and centered behind the highlighted label.
     */
    private val labelBackground: Bitmap = decodeScaledBitmap(R.drawable.icon_text_bg, 38, 22)

    private val maxProcess: Float = 100f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12.sp
    }

    private val textBounds = Rect()

    private val rocketView = ImageView(context)

    private val arrowBitmap: Bitmap = decodeScaledBitmap(R.drawable.icon_process_arrow, 12, 10)

    private val barRect = RectF()

    /**
     * Fill amount in 0..maxProcess; ObjectAnimator finds this setter through the property name
     * "mProcess", so renaming it stops the animation.
     */
    var mProcess: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        setBackgroundColor(Color.WHITE)
        // The rocket keeps this fixed size; positionRocket moves it only through translation.
        addView(rocketView, LayoutParams(rocketWidth.toInt(), rocketHeight.toInt()))
        Glide.with(context).load(R.drawable.icon_rocket_small).into(rocketView)
        clipToPadding = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For wrap_content height, stacks the label row, labelGap and the bar, then adds half the
        // rocket height so the part of the rocket hanging below the bar is not cut off.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            setMeasuredDimension(
                getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                (textHeight + barHeight + labelGap + rocketHeight / 2f).toInt()
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Lists with fewer than two names are ignored. When the count changes, index and progress
     * restart at 0 so old positions are not read against the new spacing; with the same count,
     * mProcess is kept, and setIndex only moves it forward.
     */
    fun setLevels(levels: List<Level>) {
        if (levels.size < 2) return
        if (levels.size != realLevels.size) {
            currentIndex = 0
            highlightIndex = 0
            mProcess = 0f
        }
        realLevels = levels.mapIndexed { index, level ->
            RealLevel(level.name, levelProcess(levels.size, index))
        }
        invalidate()
    }

    /**
     * An out-of-range index returns at once, and a target below the current mProcess is ignored,
     * so progress only advances, over 1 s from wherever the fill is now.
     */
    fun setIndex(index: Int) {
        val process = realLevels.getOrNull(index)?.process ?: return
        if (index >= realLevels.size || process < mProcess) return
        currentIndex = index
        ObjectAnimator.ofFloat(this, "mProcess", mProcess, process).also {
            it.duration = 1000
            // Slow for the first 80% of the time, then steep: at x = 0.8 the fraction is 0.375 *
            // 0.8 = 0.3, and at x = 1 it is 3.5 - 2.5 = 1.
            it.interpolator = Interpolator { x -> if (x < 0.8f) 0.375f * x else 3.5f * x - 2.5f }
        }.also {
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(p0: Animator?) {
                    highlightIndex = index
                }
            })
            it.start()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = measuredWidth - (paddingStart + paddingEnd).toFloat()
        val startOffset = paddingStart.toFloat()
        drawLabels(canvas, contentWidth, startOffset)
        val barTop = textHeight + labelGap
        drawProgress(canvas, contentWidth, startOffset, barTop)
        // barRect now holds the filled part, so arrows span from the bar start to the fill end.
        drawArrows(canvas, barRect.left, barRect.right, barRect.top)
        // The bar's vertical center is passed in, so the rocket centers on the bar.
        positionRocket(contentWidth, barRect.right, barRect.centerY())
    }

    private fun drawProgress(canvas: Canvas, width: Float, startOffset: Float, top: Float) {
        // For example, a 300 px bar with mProcess 50 gives a 150 px fill.
        val currentProcessWidth = width * (mProcess / maxProcess)
        paint.color = Color.parseColor("#FF009D")
        // Alpha is set after the color because setting the color also replaces its alpha.
        paint.alpha = 60
        paint.shader = null
        // Full-width faint track first; the same rectangle is then reused for the gradient fill.
        barRect.set(startOffset, top, startOffset + width, top + barHeight)
        canvas.drawRoundRect(barRect, barRadius, barRadius, paint)

        barRect.set(startOffset, top, startOffset + currentProcessWidth, top + barHeight)
        paint.alpha = 255
        paint.shader = LinearGradient(
            barRect.left,
            barRect.centerY(),
            barRect.right,
            barRect.centerY(),
            Color.parseColor("#FF009D"),
            Color.parseColor("#8000FF"),
            Shader.TileMode.CLAMP
        )
        canvas.drawRoundRect(barRect, barRadius, barRadius, paint)
    }

    private fun drawArrows(canvas: Canvas, barStart: Float, barStop: Float, barTop: Float) {
        if (scrollOffset > arrowSpacing) {
            scrollOffset = 0f
        }
        // Walks left from the fill end one spacing at a time; a 0..100 px fill with 30 px spacing
        // draws at 70, 40, 10, -20 and -50 (each plus scrollOffset), and the loop stops once xPos
        // is no longer above -30.
        var xPos = barStop
        while (xPos > barStart - arrowSpacing) {
            xPos -= arrowSpacing
            canvas.drawBitmap(arrowBitmap, scrollOffset + xPos, barTop, paint)
        }
        scrollOffset += scrollStep
        invalidate()
    }

    private fun positionRocket(width: Float, barStop: Float, barTop: Float) {
        // Shift the rocket right by 8 dp while the first level is current.
        val startPadding = if (currentIndex == 0) 8.dp else 0f
        // The child sits at paddingStart, so subtracting it and half the rocket width centers the
        // rocket on the fill end; the result is clamped between one rocket width left of that
        // origin and 6 dp short of the right edge.
        val rocketX = barStop - paddingStart - rocketWidth / 2f + startPadding
        val minX = -rocketWidth
        val maxX = width + paddingStart - rocketWidth - 6.dp
        rocketView.translationX = min(max(minX, rocketX), maxX)
        // The child is laid out at paddingTop, so that is removed to center the rocket on the bar
        // center.
        rocketView.translationY = barTop - paddingTop - rocketHeight / 2f
    }

    private fun drawLabels(canvas: Canvas, barWidth: Float, startOffset: Float) {
        val fontMetrics = textPaint.fontMetrics
        // Distance from the middle of the text box to its baseline, used to center the text in the
        // label row, then nudged down 0.7 dp.
        val base = (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom
        val baseLine = textHeight / 2f + base + 0.7f.dp
        realLevels.forEachIndexed { index, level ->
            val name = level.name
            // The first label starts at its point, the last ends at it, and the ones between are
            // centered on it.
            var x = level.process / maxProcess * barWidth
            textPaint.getTextBounds(name, 0, name.length, textBounds)
            if (0 == index) {
            } else if (realLevels.size - 1 == index) {
                x -= textBounds.width()
            } else {
                x -= (textBounds.width() / 2)
            }
            if (highlightIndex == index) {
                textPaint.color = Color.WHITE
                // Integer half of the width difference, so the background is centered on the label
                // text.
                val offsetX = ((labelBackground.width - textBounds.width()) / 2)
                canvas.drawBitmap(
                    labelBackground, (startOffset + x - offsetX), 0f, textPaint
                )
            } else {
                textPaint.color = resources.getColor(R.color.color_000537)
            }
            canvas.drawText(level.name, x + startOffset, baseLine, textPaint)
        }
    }

    private fun levelProcess(count: Int, index: Int, over: Float = 100f): Float {
        // The last level is pinned to exactly 100; three levels give 0, 50 and 100.
        if (index == count - 1) return 100f
        return index * (100f / (count - 1))
    }

    /**
     * Recomputed from the current font metrics on each read.
     */
    private val textHeight: Float
        get() = (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top)

    private fun decodeScaledBitmap(resId: Int, width: Int, height: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(resources, resId)
        val matrix = Matrix()
        // Scale factors that turn the decoded bitmap into exactly width x height dp.
        matrix.postScale(width.dp / bitmap.width, height.dp / bitmap.height)
        return Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
        )
    }

    companion object {
        /**
         * These sizes use the system display metrics and are computed once, when the class is
         * initialized.
         */
        private val rocketWidth = 45f.dp

        private val rocketHeight = 30f.dp

        private val barHeight = 10f.dp

        private val barRadius = (barHeight) / 2f

        private val arrowSpacing = 30f.dp

        private val scrollStep = 1f.dp

        private val labelGap = 20f.dp

    }

}

/**
 * Converts with the system display metrics, not those of any view's context.
 */
private fun Number.toDipPx(): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics
)

private fun Number.toSpPx(): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, toFloat(), Resources.getSystem().displayMetrics
)

private val Number.dp: Float
    get() = toDipPx()

private val Number.sp: Float
    get() = toSpPx()
