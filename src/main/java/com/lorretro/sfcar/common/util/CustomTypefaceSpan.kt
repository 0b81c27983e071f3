package com.lorretro.sfcar.common.util

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Only the given Typeface is applied when drawing and measuring.
 */
class CustomTypefaceSpan(family: String?, newType: Typeface) : TypefaceSpan(family) {
    private val typeface = newType

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, typeface)
    }

    companion object {
        private fun applyCustomTypeFace(paint: TextPaint, type: Typeface) {
            // If the paint has no typeface, the new typeface is set with no style faked.
            val oldStyle = paint.typeface?.style ?: 0
            // styles the old typeface has but the new one lacks are faked
            val style = (oldStyle and type.style.inv())
            if (style and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (style and Typeface.ITALIC != 0) {
                // Negative skew slants glyphs to the right to fake italic.
                paint.textSkewX = -0.25f
            }
            paint.typeface = type
        }
    }
}
