/*
 * Scales a span's text by proportion and shifts its baseline so the enlarged text keeps the chosen
 * vertical alignment; measuring reuses the drawing logic so layout matches what is drawn.
 */
package com.lorretro.sfcar.common.util

import android.text.TextPaint
import android.text.style.RelativeSizeSpan

class CHScaleSpan(val proportion: Float) : RelativeSizeSpan(proportion) {

    private var alignment = TextAlignment.ALIGNMENT_CENTER

    fun setTextAlignment(textAlignment: TextAlignment) {
        this.alignment = textAlignment
    }

    override fun updateDrawState(ds: TextPaint) {
        val size = ds.textSize
        val descent = ds.descent()
        val shift = ds.baselineShift

        // Shift is the extra height above the descent; e.g. size 20, descent 5, proportion 1.5
        // gives 7.5: TOP keeps 7, CENTER 3, BOTTOM 1 after toInt.
        var dsShift = (size - descent) * (proportion - 1)
        when (alignment) {
            TextAlignment.ALIGNMENT_TOP -> {

            }

            TextAlignment.ALIGNMENT_CENTER -> {
                dsShift /= 2
            }

            TextAlignment.ALIGNMENT_BOTTOM -> {
                dsShift /= 4
            }
        }
        ds.baselineShift = shift + dsShift.toInt()
        ds.textSize = size * proportion
    }

    override fun updateMeasureState(ds: TextPaint) {
        // Keeps measured width consistent with the scaled size.
        updateDrawState(ds)
    }
}
