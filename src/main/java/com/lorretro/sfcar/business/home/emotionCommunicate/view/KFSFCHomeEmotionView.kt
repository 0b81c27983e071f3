/*
 * Frame layout that shows one line of default text until a dynamic view replaces it.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R

/**
 * @Description 情感化文案
 */
class KFSFCHomeEmotionView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Builds the default state: an 18sp text from the default string resource, sized to its
     * content, with 18dp top and bottom margins and a 26dp left margin.
     */
    init {
        // Lets children draw outside their own bounds.
        clipChildren = false
        removeAllViews()
        TextView(context).apply {
            text = context.getString(R.string.kf_sfc_home_communication_default_text)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = KotlinUtils.getDp(18)
                bottomMargin = KotlinUtils.getDp(18)
                leftMargin = KotlinUtils.getDp(26)
            }.also {
                addView(this, it)
            }
        }
    }
    /**
     * Removes everything shown, including the default text, adds the given view at full width, and
     * makes the layout visible again. The view must not already have a parent, or addView throws.
     */
    fun setDynamicView(view: View) {
        removeAllViews()
        visibility = VISIBLE
        FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).also { addView(view, it) }
    }
}
