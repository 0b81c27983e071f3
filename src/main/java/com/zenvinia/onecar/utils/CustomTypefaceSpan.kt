/*
 * Replaces the paint's typeface with a given one, both when drawing and when measuring. If the
 * previous typeface was bold or italic and the new one is not, that style is imitated with fake
 * bold or a skew.
 */
package com.zenvinia.onecar.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan constructor(family: String?, private val typeface: Typeface):TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, typeface)
    }

    companion object {
        /**
         * A paint with no typeface yet is treated as having the normal style.
         */
        private fun applyCustomTypeFace(paint: Paint?, typeface: Typeface?) {
            // A null paint or typeface leaves the paint untouched.
            if (paint != null && typeface != null) {
                val oldTypeface = paint.typeface
                val oldStyle = oldTypeface?.style ?: 0
                // This keeps the old style bits that the new typeface lacks. For example, an old
                // BOLD_ITALIC (3) with a new BOLD (1) gives 2, so only the italic skew is added.
                val fakeStyle = oldStyle and typeface.style.inv()
                if (fakeStyle and Typeface.BOLD != 0) {
                    paint.isFakeBoldText = true
                }
                if (fakeStyle and Typeface.ITALIC != 0) {
                    paint.textSkewX = -0.25f
                }
                paint.typeface = typeface
            }
        }
    }
}
