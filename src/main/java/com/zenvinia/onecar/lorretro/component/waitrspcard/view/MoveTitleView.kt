/*
 * Splits a title at an embedded "{amount}" placeholder and shows the text before it, the subsidy
 * amount and the text after it in three separate text views.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvinia.rider.R

class MoveTitleView: FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.wait_move_title_layout, this)

    private val tvTitlePrefix: TextView = rootView.findViewById(R.id.tv_title_prefix)
    private val tvTitleSuffix: TextView = rootView.findViewById(R.id.tv_title_suffix)
    private val tvTotalSubsidy : TextView = rootView.findViewById(R.id.tv_title_move)

    fun setTitleWithSubsidy(title: String, totalSubsidy: String) {
        // For the title "Save {12} now" with subsidy "12", the prefix is "Save " and the suffix is
        // " now". If the placeholder is absent, both are "" and the whole title goes to the prefix
        // view, leaving the other two views with their earlier text.
        val prefixText = title.substringBefore("{$totalSubsidy", "")
        val suffixText = title.substringAfter("$totalSubsidy}", "")
        if (prefixText.isBlank() && suffixText.isBlank()) {
            tvTitlePrefix.text = title
            return
        }
        tvTitlePrefix.text = prefixText
        tvTitleSuffix.text = suffixText
        tvTotalSubsidy.text = totalSubsidy
    }
}
