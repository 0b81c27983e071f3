/*
 * Swaps the typeface of span text for a fixed one. Measuring and drawing both go through one
 * helper, so measured widths match the drawn text, including any emulated style.
 */
package com.didi.beatles.im.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * 自定义 [android.text.style.TypefaceSpan]
 */
class CustomTypefaceSpan(family: String?, private val newType: Typeface) : TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    companion object {
        private fun applyCustomTypeFace(paint: Paint?, newType: Typeface?) {
            // If the paint has no typeface yet, newType is applied with no style emulation.
            if (paint != null && newType != null) {
                val typeface = paint.typeface
                // 新字体不具备的样式，通过假粗体和倾斜模拟
                val oldStyle: Int = (typeface?.style ?: 0) and newType.style.inv()
                if (oldStyle and Typeface.BOLD != 0) {
                    paint.isFakeBoldText = true
                }
                if (oldStyle and Typeface.ITALIC != 0) {
                    paint.textSkewX = -0.25f
                }
                // Fake bold and skew are only ever set here, never cleared, so they stay on the
                // paint alongside the new typeface.
                paint.setTypeface(newType)
            }

        }
    }
}
