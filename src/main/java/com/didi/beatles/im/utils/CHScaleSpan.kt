/*
 * Scales a text span by a fixed proportion and shifts its baseline by a share of the height change
 * set by the alignment.
 */
package com.didi.beatles.im.utils

import android.text.TextPaint
import android.text.style.RelativeSizeSpan

class CHScaleSpan(private val mProportion: Float) : RelativeSizeSpan(mProportion) {
    private var alignment = TextAlignment.ALIGNMENT_CENTER

    fun setTextAlignment(textAlignment: TextAlignment) {
        alignment = textAlignment
    }

    override fun updateDrawState(ds: TextPaint) {
        var nHeight = ((ds.textSize - ds.descent()) * (mProportion - 1)).toInt()
        var nBaselineShift: Int = ds.baselineShift
        // Example: textSize 40, descent 10 and proportion 1.5 give nHeight 15, and center adds
        // 15/2 = 7 by integer division.
        nBaselineShift += (nHeight / when (alignment) {
            TextAlignment.ALIGNMENT_TOP -> 1
            TextAlignment.ALIGNMENT_CENTER -> 2
            TextAlignment.ALIGNMENT_BOTTOM -> 4
        }).toInt()
        ds.baselineShift = nBaselineShift
        ds.setTextSize(ds.textSize * mProportion)
    }

    override fun updateMeasureState(ds: TextPaint) {
        updateDrawState(ds)
    }
}
