/*
 * Variant of the price slide bar that inflates its own layout and fills a colored axis title, an
 * appended title and an optional icon from an EstimateRate. The lateinit views are bound in
 * initView, so it must run before setRateText. State changes are not acted on here.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateRate
import com.zenvinia.onecar.lorretro.utils.ConstantKit

open class EstimatePriceSlideBarV1(context: Context, attributeSet: AttributeSet? = null) : EstimatePriceSlideBar(context, attributeSet) {

    private lateinit var mAxisTitleAppend: TextView

    private lateinit var mAxisIconAppend: ImageView

    /**
     * Binds the inherited title and the two appended views from mView, so the layout from
     * getLayoutResId must contain all three ids. Being final, subclasses cannot skip these
     * bindings.
     */
    final override fun initView() {
        mAxisTitle = mView.findViewById(R.id.price_axis_title)
        mAxisTitleAppend = mView.findViewById(R.id.price_axis_title_append)
        mAxisIconAppend = mView.findViewById(R.id.price_axis_icon_append)
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_platform_price_slide_v1
    }

    /**
     * The main title only gets a color, while the appended title gets size 18 and the shared
     * typeface. A null or blank icon URL sets the icon to GONE so it takes no space; otherwise
     * Glide loads the URL into it.
     */
    override fun setRateText(rateInfo: EstimateRate) {
        ConstantKit.setStyledText(mAxisTitle, rateInfo.priceAxisTitle, ConstantKit.getColor(R.color.color_FF00AA), 0, null, false) {

        }
        ConstantKit.setStyledText(mAxisTitleAppend, rateInfo.priceAxisTitleAppend, 0, 18, ConstantKit.getTypeface(), false) {

        }
        if (!rateInfo.priceAxisIcon.isNullOrBlank()) {
            mAxisIconAppend.visibility = View.VISIBLE
            Glide.with(context).load(rateInfo.priceAxisIcon).into(mAxisIconAppend)
        } else {
            mAxisIconAppend.visibility = View.GONE
        }
    }

    final override fun onStateChanged(state: Int, source: String?) {

    }

}
