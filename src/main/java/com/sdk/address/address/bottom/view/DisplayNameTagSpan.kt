/*
 * Draws a range of text as a rounded, outlined label with its own text size and color, centered
 * vertically in the line. getSize measures the text at the label's size, adds padding and margins,
 * and stores width and height in fields. draw reads those fields, so it depends on getSize having
 * run first. draw changes the shared paint's color and size and then restores both.
 */
package com.sdk.address.address.bottom.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.zenvinia.sdk.util.KotlinUtils.getDp
import com.sdk.address.util.dp2px

/**
 * 构建一个带颜色和样式的span，用于分类名称的标签,这个span的基线是居中的
 */
class DisplayNameTagSpan(
    // 背景色
    private val backgroundColor: Int,
    // 描边色
    private val strokeColor: Int,
    // 字体色
    private val textColor: Int,
    // 字体大小，px
    private val textSize: Float,
    // 圆角尺寸，px
    private val cornerRadius: Float,
    // 描边尺寸，px
    private val strokeWidth: Float = 1f,
    // 水平边框，px
    private val horizontalPadding: Int = getDp(2),
    // 水平 外边距
    private val horizontalMargin: Int = getDp(2),
    // 上下 内边距
    private val verticalPadding: Int = getDp(1)
) : ReplacementSpan() {
    /**
     *  span的基线太靠上了，重写fontMetricsInt返回值也不行。
     *  这边增加基线调正间距，拿这个值来纠正
     */
    var centerYDif: Float = 0.5f.dp2px()

    private var width: Int = 0
    private var height: Int = 0

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // 1. 保存原始画笔状态
        val originalColor = paint.color
        val originalTextSize = paint.textSize

        paint.textSize = textSize
        paint.color = textColor

        val fontMetrics = paint.fontMetricsInt
        // The baseline is the middle of the line box, moved down by centerYDif; for example, top 0
        // and bottom 40 give 20 plus that offset.
        val baseline = (bottom - top) / 2 + top + centerYDif
        val centerY = baseline - height / 2

        // The box is inset by horizontalMargin at each end. It reaches verticalPadding above and
        // below a window of one height that starts half a height above the baseline.
        val drawRect = RectF(
            x + horizontalMargin,
            centerY - verticalPadding,
            x + width - horizontalMargin,
            centerY + height + verticalPadding
        )

        // 3. 绘制背景
        paint.color = backgroundColor
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint)

        // 4. 绘制描边
        val strokePaint = Paint().apply {
            color = strokeColor
            style = Paint.Style.STROKE
            strokeWidth = this@DisplayNameTagSpan.strokeWidth
            isAntiAlias = true
        }
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, strokePaint)

        // 5. 绘制文字
        paint.color = textColor
        // Moves the baseline down by half the glyph height minus the descent, so the glyphs center
        // on the line; ascent -22 and descent 6 give 28/2 - 6 = 8.
        val textBaseY = baseline + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent

        canvas.drawText(
            text?.subSequence(start, end).toString(),
            x + horizontalPadding + horizontalMargin,
            textBaseY,
            paint
        )

        // 7. 恢复原始画笔状态
        paint.color = originalColor
        paint.textSize = originalTextSize
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // 应用emSize
        val originalTextSize = paint.textSize
        paint.textSize = textSize
        // 测量文字宽度 + padding
        width = paint.measureText(text, start, end).toInt() + horizontalPadding * 2 + horizontalMargin * 2
        paint.textSize = originalTextSize
        height = textSize.toInt()

        // 设置fontMetrics以确保正确的text baseline
        fm?.apply {
            // Reports a line height equal to the label's text size, split evenly around the
            // baseline; a height of 24 gives ascent -12 and descent 12.
            ascent = -height / 2
            descent = height / 2
            top = ascent
            bottom = descent
        }

        return width
    }
}
