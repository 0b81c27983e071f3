/*
 * Text view that, after a first measure, drops its text size straight to the minTextSize attribute
 * (14px by default) when the text is wider than the offered width. It then measures again so the
 * layout uses the smaller size.
 */
package com.didi.map.element.utils

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.didi.map.element.draw.R

class ResizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var minTextSize: Float = 14.0f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ResizeTextView)
        minTextSize = typedArray.getDimension(R.styleable.ResizeTextView_minTextSize, 14.0f)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val maxWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val textPaint = paint

        // The loop runs at most once, because setting the size to minTextSize makes textSize >
        // minTextSize false. For example, 18px text that is too wide for 200px becomes 14px even
        // if it still overflows.
        while (textPaint.measureText(text.toString()) > maxWidth && textSize > minTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
            textPaint.textSize = minTextSize
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
