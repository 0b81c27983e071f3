/*
 * Applies a fixed Typeface to spanned text for both measuring and drawing, and fakes any bold or
 * italic style the previous typeface had but the new one lacks.
 */
package com.lorretro.pubmodule.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String?, newType: Typeface) : TypefaceSpan(family) {

    private val typeface: Typeface = newType

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, typeface)
    }

    companion object {
        private fun applyCustomTypeFace(paint: Paint?, tf: Typeface?) {
            // When the paint has no typeface yet, tf is applied with no style faked.
            if (paint != null && tf != null) {
                val old: Typeface? = paint.typeface
                // 原字体有而新字体没有的样式，用伪粗体/斜切模拟
                val fake: Int = (old?.style ?: 0) and tf.style.inv()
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
}
