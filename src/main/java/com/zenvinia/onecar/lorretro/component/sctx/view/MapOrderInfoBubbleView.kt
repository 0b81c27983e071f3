/*
 * Shows an in-trip map bubble with a left text, a right text and a divider line. Every text update
 * re-runs updateLayout, which derives all visibility and alignment from the current texts. The
 * left text aligns to the end when the right text is present. The bubble hides when both texts are
 * empty, and the divider shows only when both are present.
 */
package com.zenvinia.onecar.lorretro.component.sctx.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvinia.rider.R

/**
 * 行程中地图气泡view
 *
 */
class MapOrderInfoBubbleView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.kf_layout_order_info_bubble_in_map, this, true)
        // Run at construction so visibility matches the layout's initial texts; if both start
        // empty, the bubble begins GONE.
        updateLayout()
    }


    fun setLeftRightText(leftText: CharSequence?, rightText: CharSequence?) {
        // A null argument keeps the existing text, so only an empty string clears a side.
        if (leftText != null) {
            findViewById<TextView>(R.id.tv_left).text = leftText
        }
        if (rightText != null) {
            findViewById<TextView>(R.id.tv_right).text = rightText
        }
        updateLayout()
    }

    private fun updateLayout() {
        val tvLeft: TextView = findViewById(R.id.tv_left)
        val rightText: CharSequence = findViewById<TextView>(R.id.tv_right).text
        val leftText: CharSequence = tvLeft.text
        // For example, left "12 min" with empty right gives START alignment, a visible bubble and
        // a hidden line. Setting the right text too switches to END and shows the line.
        if (!TextUtils.isEmpty(rightText)) {
            tvLeft.gravity = android.view.Gravity.END
        } else {
            tvLeft.gravity = android.view.Gravity.START
        }

        if (TextUtils.isEmpty(rightText) && TextUtils.isEmpty(leftText)) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            if (!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(leftText)) {
                findViewById<View>(R.id.view_line).visibility = VISIBLE
            } else {
                findViewById<View>(R.id.view_line).visibility = GONE
            }
        }
    }
}
