/*
 * A replacement span that draws its text with its own color and a drop shadow. It measures and
 * reports line metrics exactly as the given paint would.
 */
package com.zenvinia.onecar.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class ShadowColorSpan : ReplacementSpan() {

    private var color = 0
    private var shadowColor = 0

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The width is truncated to whole pixels.
        val textWidth = paint.measureText(text, start, end).toInt()
        val metrics = paint.fontMetricsInt
        // Copying the paint's own metrics keeps the line height the same as unspanned text.
        if (fm != null) {
            fm.top = metrics.top
            fm.ascent = metrics.ascent
            fm.descent = metrics.descent
            fm.bottom = metrics.bottom
        }
        return textWidth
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
        paint.color = color
        // Shadow blur radius is 1, offset 0 horizontally and 7 pixels downward.
        paint.setShadowLayer(1f, 0f, 7f, shadowColor)
        if (text != null) {
            // The text is drawn on the baseline y.
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }
    }

}
