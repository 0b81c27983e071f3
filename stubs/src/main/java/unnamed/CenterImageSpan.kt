/*
 * Stand-in for a decompiler-named helper class (no library class of this name exists; the callers' build
 * placed it in an unnamed package): an image span drawn centred on the text line, with room after it.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenterImageSpan(d: Drawable, private val endPadding: Int = 0) : ImageSpan(d) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val textFm = paint.fontMetricsInt
            val textHeight = textFm.descent - textFm.ascent
            val offset = (bounds.height() - textHeight) / 2
            fm.ascent = textFm.ascent - offset.coerceAtLeast(0)
            fm.descent = textFm.descent + offset.coerceAtLeast(0)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return bounds.right + endPadding
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val transY = top + (bottom - top - d.bounds.height()) / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
