/*
 * A typeface span that swaps in a given Typeface for both drawing and measuring. It uses fake bold
 * and skew to keep any style the old typeface had that the new one lacks.
 */
package com.zenvinia.onecar.widgets

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan internal constructor(family: String, private val newType: Typeface) :
    TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds as Paint, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint as Paint, newType)
    }

    private fun applyTypeface(paint: Paint, typeface: Typeface) {
        val oldStyle: Int
        val old = paint.typeface
        oldStyle = old?.style ?: 0
        // Keeps the style bits the old typeface had but the new one lacks; for example, an old
        // style of 3 (bold italic) and a new style of 2 (italic) give 3 and not 2, which is 1, so
        // bold is faked.
        val fake = oldStyle and typeface.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            // A negative horizontal skew imitates italic.
            paint.textSkewX = -0.25f
        }
        paint.typeface = typeface
    }
}
