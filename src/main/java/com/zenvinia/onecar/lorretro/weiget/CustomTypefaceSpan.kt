/*
 * Swaps the paint's typeface for newType, through the shared applyTypeface, both when drawing and
 * when measuring, so the measured widths match the drawn text.
 */
package com.zenvinia.onecar.lorretro.weiget

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String, val newType: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, newType)
    }

    companion object {
        // Fakes the bold/italic parts of the old style that the new typeface lacks
        @JvmStatic
        fun applyTypeface(paint: TextPaint, tf: Typeface) {
            val oldStyle = paint.typeface?.style ?: 0
            // Keeps the style bits the old typeface had and tf lacks; a null old typeface counts
            // as 0, so nothing is faked. Example: an old BOLD_ITALIC (3) with a BOLD tf (1) gives
            // 3 and not 1, which is 2 (ITALIC), so only the skew is faked.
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
}
