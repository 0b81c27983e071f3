/*
 * Span that measures and draws text in a given Typeface, faking bold or italic when the paint's
 * old typeface had that style and the new one lacks it.
 */
package com.didi.payment.sign.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String, newType: Typeface) : TypefaceSpan(family) {
    @JvmField
    val typeface = newType

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }

    companion object {
        private fun applyTypeface(paint: TextPaint, typeface: Typeface?) {
            val oldStyle: Int
            val old = paint.typeface
            oldStyle = old?.style ?: 0
            // Style bits set on the old typeface but missing from the new one; old BOLD_ITALIC (3)
            // with new ITALIC (2) gives 3 and ~2 = 1, so only fake bold is applied.
            val fake = oldStyle and typeface?.style!!.inv()

            if (fake and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }

            if (fake and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }

            paint.typeface = typeface
        }
    }
}
