/*
 * Tip bubble for adding a waypoint. It inflates its own layout holding a close icon and a text
 * view, then assigns itself RelativeLayout params so it sits right-aligned within its parent.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.address.util.PoiSelectUtils

class WayPointAddTipsViewV6 : RelativeLayout {

    /**
     * Public so callers can attach close behaviour, since this class sets no listener on it.
     */
    lateinit var closeView: ImageView
    lateinit var textView: TextView

    constructor(context: Context) : super(context) {
        // Being clickable, the tip consumes touches on itself instead of letting them reach views
        // underneath.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.way_point_tips_layout_view_v6, this)
        closeView = findViewById(R.id.way_point_address_click_tips_close)
        textView = findViewById(R.id.way_point_address_click_tips_text)

        val offSetY = PoiSelectUtils.dip2px(getContext(), 14f)
        val rightOffSet = PoiSelectUtils.dip2px(getContext(), 58f)
        // A -14 dp top margin lifts the tip above its normal top edge, and a 58 dp right margin
        // keeps it clear of the parent's right side. These rules only take effect inside a
        // RelativeLayout parent.
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(ALIGN_PARENT_RIGHT)
        layoutParams.topMargin = -offSetY
        layoutParams.rightMargin = rightOffSet
        this.layoutParams = layoutParams
    }

    fun setText(content: String) {
        textView.text = content
    }

}
