/*
 * Inflates a one-text bubble layout and lets callers set its address text, switching the text size
 * by a flag.
 */
package com.didi.map.flow.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.didi.map.flow.R

/**
 * 双行气泡显示view
 */
class DoubleRowView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var tvBubbleAddress: TextView? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.double_row_bubble_window, this)
        tvBubbleAddress = findViewById(R.id.tv_bubble_address)
    }

    /**
     * When style is true the text is 13dip, otherwise 10dip. The size is set before the text, and
     * a null address is passed straight to the TextView.
     */
    fun setData(address: String?, style: Boolean) {
        if (style) {
            tvBubbleAddress?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        } else {
            tvBubbleAddress?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        }
        tvBubbleAddress?.setText(address)
    }
}
