package com.zenvinia.onecar.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span whose drawable is centred on the text of its line (between ascent and descent),
 * so an icon sits level with the characters around it instead of on the baseline.
 */
class KFCustomCenterImageSpan(drawable: Drawable, verticalAlignment: Int) :
    ImageSpan(drawable, verticalAlignment) {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val fontFm = paint.fontMetricsInt
            val fontHeight = fontFm.descent - fontFm.ascent
            val drHeight = rect.bottom - rect.top
            val centerY = fontFm.ascent + fontHeight / 2
            fm.ascent = centerY - drHeight / 2
            fm.top = fm.ascent
            fm.descent = centerY + drHeight / 2
            fm.bottom = fm.descent
        }
        return rect.right
    }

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
        val drawable = drawable
        canvas.save()
        val fontFm = paint.fontMetricsInt
        val transY = y + (fontFm.descent + fontFm.ascent) / 2 - drawable.bounds.height() / 2
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
