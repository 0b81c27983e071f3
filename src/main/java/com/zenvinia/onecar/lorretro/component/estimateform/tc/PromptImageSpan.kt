/*
 * Image span that sizes and draws its drawable roughly centred on the line of text. getSize
 * reports the drawable's right edge as the width and reshapes the line metrics around it. draw
 * then centres the drawable between the line's top and bottom, shifted 1dp down.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.tc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import com.kf.universal.pay.onecar.util.DisplayUtil

class PromptImageSpan
protected constructor() : ImageSpan(null as? Bitmap) {

    private var context: Context? = null

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val d = drawable
        val rect = d.bounds
        // With a font height of 40 and a drawable height of 20, centerY and quarterY are both 10.
        // That gives an ascent of -20 and a descent of 0.
        if (fm != null) {
            // Center the drawable vertically against the text's font metrics
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            val drHeight = rect.bottom - rect.top
            val centerY = drHeight / 2
            val quarterY = fontHeight / 4

            fm.ascent = -(centerY + quarterY)
            fm.top = fm.ascent
            fm.bottom = centerY - quarterY
            fm.descent = fm.bottom
        }
        return rect.right
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // save and restore keep the translation from affecting any later drawing on the canvas.
        canvas.save()
        val d = drawable

        // Centring uses integer division. For example, top 0, bottom 40 and drawable bottom 20
        // give an offset of 10.
        val transY = (bottom - top - d.bounds.bottom) / 2 + top

        canvas.translate(x, transY.toFloat() + DisplayUtil.dp2px(context, 1f))
        drawable.draw(canvas)
        canvas.restore()
    }
}
