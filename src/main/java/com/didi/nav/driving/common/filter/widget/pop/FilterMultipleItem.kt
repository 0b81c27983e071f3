/*
 * A check-box row for multiple-choice filter popups, styled entirely in code. Each constructor
 * calls initView, which fixes the row's size and margins, replaces the standard check mark with a
 * drawable at the right end, and keeps the selected state in step with the checked state.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat

import com.didi.nav.driving.common.util.UiUtils

class FilterMultipleItem : AppCompatCheckBox {

    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun initView() {
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 46F))
        val margin = UiUtils.dip2px(context, 20F)
        layoutParams.leftMargin = margin
        layoutParams.rightMargin = margin
        this.layoutParams = layoutParams
        // Clearing the button drawable and the background leaves only the text and the trailing
        // selector drawable set below.
        buttonDrawable = null
        background = null
        setTextColor(ContextCompat.getColorStateList(context, com.didi.nav.driving.common.R.color.address_search_filter_label_text_selector))
        setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, com.didi.nav.driving.common.R.drawable.address_search_checkbox_selector_bg), null)
        setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                // Mirroring checked into selected lets the text color and the drawable follow the
                // check, if their state lists key on the selected state.
                isSelected = p1
            }
        })
    }

}
