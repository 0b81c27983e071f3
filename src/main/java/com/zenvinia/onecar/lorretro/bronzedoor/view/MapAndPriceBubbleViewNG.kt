/*
 * Fills a reminder bubble with highlighted left text and an optional right icon; setMapInfo is its
 * only entry point and it keeps no state between calls.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit

/**
 * 提醒泡泡
 * 左侧文字 右侧 i
 */
class MapAndPriceBubbleViewNG @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.v_map_range_bubble, this, true)
    private val leftText: TextView = rootView.findViewById(R.id.range_bubble_left_tv)
    private val rightIcon: ImageView = rootView.findViewById(R.id.range_bubble_right_iv)
    
    fun setMapInfo(text: CharSequence?, showRightIcon: Boolean? = true) {
        // Only an explicit true shows the icon; false and null both hide it, so a null passed by a
        // caller counts as hidden despite the true default.
        when (showRightIcon) {
            true -> {
                rightIcon.visibility = View.VISIBLE
            }
            
            else -> {
                rightIcon.visibility = View.GONE
            }
        }
        // Null, empty or the literal text "null" skip the update, which leaves leftText showing
        // whatever it showed before.
        if (!text.isNullOrEmpty() && text != "null") {
            ConstantKit.highLight(
                leftText,
                text,
                ResourcesHelper.getColor(context, R.color.color_FF009D),
                14,
                ConstantKit.getBarlowFont(),
                true
            )
        }
    }
}
