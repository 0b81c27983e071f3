/*
 * Draws one tab of the aggregation strip from an AggregationTab: title, subtitle, a background
 * image and an optional divider. bindTab stores the tab, fills in its text and then passes its
 * selected flag to setUserSelected. Callers can also call setUserSelected on its own when the user
 * changes tabs. A selected tab gets a larger, bold title with a two-color gradient, while an
 * unselected one goes back to a smaller plain gray title.
 */
package com.zenvinia.onecar.lorretro.aggregation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvinia.onecar.lorretro.aggregation.model.response.AggregationTab
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.rider.R

class AggregationTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val mView: View =
        LayoutInflater.from(context).inflate(R.layout.layout_aggregation_tab, this, true)

    /**
     * Lazy lookups run on first access, which is after mView has already inflated the layout into
     * this view.
     */
    val mTitle: TextView by lazy {
        mView.findViewById<TextView>(R.id.life_tab_title)
    }

    private val mSubTitle: TextView by lazy {
        mView.findViewById<TextView>(R.id.life_tab_subtitle)
    }

    private val mBgImg: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.life_tab_bg)
    }

    private val mDivider: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.life_tab_divider)
    }

    private var mTabInfo: AggregationTab? = null


    fun bindTab(tabInfo: AggregationTab, showDivider: Boolean) {
        mTabInfo = tabInfo
        mTitle.text = tabInfo.tabName
        mSubTitle.setTextOrDefault(tabInfo.subTitle)
        setUserSelected(tabInfo.selected)
        // Whether the divider shows comes only from showDivider, never from tabInfo.
        mDivider.visibility = if (showDivider) View.VISIBLE else View.GONE
    }


    /**
     * operate user action selected
     */
    fun setUserSelected(selected: Boolean) {
        if (selected) {
            mBgImg.visibility = View.VISIBLE
            // setTextSize(float) takes sp, so the title is 18sp when selected and 14sp otherwise.
            mTitle.textSize = 18f
            mTitle.paint?.isFakeBoldText = true
            ConstantKit.setGradientColor(
                mTitle,
                ConstantKit.getColor(R.color.color_FB00AE),
                ConstantKit.getColor(R.color.color_9C00FB)
            )
            mSubTitle.setTextColor(ConstantKit.getColor(R.color.color_000D33))
        } else {
            mBgImg.visibility = View.GONE
            mTitle.textSize = 14f
            mTitle.paint?.isFakeBoldText = false
            // A paint shader draws over the plain text color, so any shader left from the selected
            // state must be cleared before the gray color below can show.
            mTitle.paint?.shader = null
            mTitle.setTextColor(ConstantKit.getColor(R.color.color_666666))
            mSubTitle.setTextColor(ConstantKit.getColor(R.color.color_91949E))
        }
    }

}
