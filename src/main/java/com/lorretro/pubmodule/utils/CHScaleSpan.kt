/*
 * Scales text by proportion and moves its baseline by a share of the size change picked by
 * textAlignment; measuring repeats the drawing changes so layout matches.
 */
package com.lorretro.pubmodule.utils

import android.text.TextPaint
import android.text.style.RelativeSizeSpan

/**
 * 自定义ScaleSpan，按对齐方式调整基线并缩放字号
 */
class CHScaleSpan(private val proportion: Float) : RelativeSizeSpan(proportion) {

    var textAlignment: TextAlignment = TextAlignment.ALIGNMENT_CENTER

    override fun updateDrawState(ds: TextPaint) {
        val descent = ds.descent()
        // Uses the size before scaling: size 40, descent 10 and proportion 1.5 give 15, centre
        // halves it to 7.5, and toInt truncates that to 7.
        var shadow = (ds.textSize - descent) * (proportion - 1)//will be negative or position

        when (textAlignment) {
            TextAlignment.ALIGNMENT_CENTER -> shadow /= 2f
            TextAlignment.ALIGNMENT_BOTTOM -> shadow /= 4f
            TextAlignment.ALIGNMENT_TOP -> {
                //do nothing just scale the size
            }
        }

        val shadowInt = shadow.toInt()

        ds.baselineShift += shadowInt

        ds.textSize *= proportion
    }


    override fun updateMeasureState(ds: TextPaint) {
        updateDrawState(ds)
    }
}
