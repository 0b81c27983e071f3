/*
 * Inflates a card-title layout into this ConstraintLayout and exposes its icon, text, checkbox and
 * prompt image so callers can fill them directly. The two nullable strings are plain holders with
 * no behavior here.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvinia.onecar.R

class EstimateMixingCardNoCarClaimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Inflating with this as root attaches the layout and returns the root, so titleView is this
     * view and the lookups below search the inflated children.
     */
    private val titleView: View = LayoutInflater.from(context).inflate(R.layout.kf_layout_mixing_platform_car_list_card_title, this)

    /**
     * Property initializers run in declaration order, so these lookups must stay below titleView.
     */
    val noCarClaimIcon: ImageView = titleView.findViewById(R.id.partner_title_top_icon)
    val noCarClaimText: TextView = titleView.findViewById(R.id.partner_title_top_text)
    val noCarClaimCheckbox: CheckBox = titleView.findViewById(R.id.partner_title_top_checkbox)
    val noCarClaimBrandIvPrompt: ImageView = titleView.findViewById(R.id.partner_title_top_brand_iv_prompt)

    var noCarClaimHasIcon: String? = null
    var noCarClaimNoIcon: String? = null
}
