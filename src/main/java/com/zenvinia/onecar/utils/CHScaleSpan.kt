/*
 * Scales text by a proportion and also moves its baseline, so the enlarged glyphs sit centered,
 * top-aligned or bottom-aligned against the surrounding text. The same paint change is applied
 * when measuring and when drawing.
 */
package com.zenvinia.onecar.utils

import android.text.TextPaint
import android.text.style.RelativeSizeSpan
import com.zenvinia.onecar.utils.ScaleSpan.TextAlignment

class CHScaleSpan(private val proportion: Float) : RelativeSizeSpan(proportion) {

    private var alignment : TextAlignment = TextAlignment.ALIGNMENT_CENTER

    fun setTextAlignment(textAlignment: TextAlignment) {
        alignment = textAlignment
    }

    override fun updateDrawState(ds: TextPaint) {
        // The shift comes from the unscaled size, so textSize must only be scaled afterwards. For
        // example, size 40, descent 10 and proportion 1.5 give shiftY 15. CENTER then adds 7, TOP
        // adds 15 and BOTTOM adds 3, after truncation. A proportion below 1 gives a negative
        // shift.
        val shiftY = (ds.textSize - ds.descent()) * (proportion - 1)
        val baselineShift = ds.baselineShift
        val newBaselineShift = when (alignment) {
            TextAlignment.ALIGNMENT_CENTER -> {
                shiftY / 2
            }
            TextAlignment.ALIGNMENT_TOP -> {
                shiftY
            }
            TextAlignment.ALIGNMENT_BOTTOM -> {
                shiftY / 4
            }
        }
        ds.baselineShift = baselineShift + newBaselineShift.toInt()
        ds.textSize = ds.textSize * proportion
    }

    override fun updateMeasureState(ds: TextPaint) {
        // Measuring uses the same size and shift, so line metrics match what gets drawn.
        updateDrawState(ds)
    }
}
