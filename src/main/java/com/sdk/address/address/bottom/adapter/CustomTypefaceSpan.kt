package com.sdk.address.address.bottom.adapter

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String?, newType: Typeface) :
    TypefaceSpan(family) {
    private val typeface: Typeface = newType

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, typeface)
    }

    companion object {
        /**
         * Does nothing when paint or tf is null. A paint with no typeface yet counts as normal
         * style.
         */
        private fun applyCustomTypeFace(paint: Paint?, tf: Typeface?) {
            if (paint != null && tf != null) {
                val oldStyle = paint.typeface?.style ?: 0
                // Styles the new typeface lacks are simulated on the paint
                val fake = oldStyle and tf.style.inv()
                // For example, an old BOLD_ITALIC typeface and a NORMAL tf give fake =
                // BOLD_ITALIC, so both bold and italic are simulated. A BOLD tf leaves only
                // italic.
                if (fake and Typeface.BOLD != 0) {
                    paint.isFakeBoldText = true
                }
                if (fake and Typeface.ITALIC != 0) {
                    paint.textSkewX = -0.25f
                }
                // Assigned last, because the old style must be read from the previous typeface
                // first.
                paint.typeface = tf
            }
        }
    }
}
