/*
 * Scales text like RelativeSizeSpan and also shifts its baseline, so the enlarged text lines up
 * centered, top or bottom against its neighbours.
 */
package com.sdk.address.address.bottom.adapter

import android.text.TextPaint
import android.text.style.RelativeSizeSpan

class CHScaleSpan(mProportion: Float) : RelativeSizeSpan(mProportion) {
    private val proportion: Float
    private var textAlignment = TextAlignment.ALIGNMENT_CENTER

    init {
        proportion = mProportion
    }

    fun setTextAlignment(textAlignment: TextAlignment) {
        this.textAlignment = textAlignment
    }

    override fun updateDrawState(ds: TextPaint) {
        // This is the extra height that scaling adds above the descent. With size 40, descent 10
        // and proportion 1.5 it is 15, so center adds 7, top 15 and bottom 3 after Int truncation.
        // A proportion below 1 gives a negative shift.
        val textHeight = (ds.textSize - ds.descent()) * (proportion - 1)
        var baselineShift = ds.baselineShift
        baselineShift += when (textAlignment) {
            TextAlignment.ALIGNMENT_CENTER -> (textHeight / 2).toInt()
            TextAlignment.ALIGNMENT_TOP -> textHeight.toInt()
            TextAlignment.ALIGNMENT_BOTTOM -> (textHeight / 4).toInt()
        }
        ds.baselineShift = baselineShift
        ds.textSize = ds.textSize * proportion
    }

    override fun updateMeasureState(ds: TextPaint) {
        updateDrawState(ds)
    }
}
