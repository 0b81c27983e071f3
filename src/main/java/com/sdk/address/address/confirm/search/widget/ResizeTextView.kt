/*
 * A text view that shrinks its text to minTextSize when the text is wider than the width it is
 * offered. It measures once as usual, checks the text width against the width spec, and measures
 * again after any size change.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.sdk.address.R

class ResizeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * In pixels: getDimension returns a pixel value, and the 14f fallback is used as pixels too.
     */
    var minTextSize = 14f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ResizeTextView)
        minTextSize = a.getDimension(R.styleable.ResizeTextView_minTextSize, 14f)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val paint = paint

        // Each pass sets the size straight to minTextSize, so the loop ends after one pass. For
        // example, a 20px text that is too wide becomes 14px even if 18px would fit. Text that
        // still overflows at minTextSize is left at that size.
        while (paint.measureText(text.toString()) > viewWidth && textSize > minTextSize) {
            val newSize = minTextSize

            setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize)
            paint.textSize = newSize
        }

        // Measures again so the final size reflects the smaller text size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
