/*
 * A TypefaceSpan that applies a given Typeface for both drawing and measuring, and fakes bold or
 * italic when the paint's old style had them but the new typeface lacks them.
 */
package com.didi.unifylogin.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {

    companion object {
        @JvmStatic
        fun applyTypeface(paint: TextPaint, tf: Typeface) {
            val oldStyle: Int
            val old = paint.typeface
            oldStyle = old?.style ?: 0
            // Keeps the style bits that the old typeface had and tf lacks; for example, old
            // BOLD_ITALIC (3) with tf ITALIC (2) gives 3 and not 2, which is 1, so only fake bold
            // is set.
            val fake = oldStyle and tf.style.inv()
            if (fake and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (fake and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }
            paint.typeface = tf
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }
}
