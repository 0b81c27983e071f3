/*
 * Binds a city header row in the address search list from an RpcPoi. Children are looked up by id
 * on every call, so setData can run again on the same view. Each field gets a value on both the
 * present and the absent path. A null poiInfo therefore gives an empty title with the indicator
 * text and icon hidden.
 */
package com.didi.address.search.widget.itemview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.didi.address.R
import com.didi.hawaii.utils.DisplayUtils
import com.sdk.poibase.model.RpcPoi

class CityItemView(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.address_search_city_item, this)
        background = resources.getDrawable(R.color.address_search_background)
    }

    fun setData(poiInfo: RpcPoi?, position: Int) {
        // The rounded-top background is set on every bind. The first row gets no top margin and
        // later rows get 8 dp. The as? cast skips the margin change if the container's params are
        // not margin params.
        findViewById<ConstraintLayout>(R.id.container_item_cl).background = context.resources.getDrawable(R.drawable.address_item_radius_top_selector)
        if (position == 0) {
            (findViewById<ConstraintLayout>(R.id.container_item_cl).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
        } else {
            (findViewById<ConstraintLayout>(R.id.container_item_cl).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = DisplayUtils.dip2px(context, 8f)
        }
        findViewById<TextView>(R.id.tv_title).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.tv_title).text = if (poiInfo?.base_info?.city_name.isNullOrEmpty())
            ""
        else
            poiInfo?.base_info?.city_name
        // The if expression yields the visibility, and its else branch sets the text as a side
        // effect before returning VISIBLE.
        findViewById<TextView>(R.id.tv_more).visibility = if (poiInfo?.base_info?.indicatorText.isNullOrEmpty())
            View.GONE
        else {
            // Reaching this branch means indicatorText is non-null, so poiInfo and base_info are
            // too, which is why the !! holds.
            findViewById<TextView>(R.id.tv_more).text = poiInfo!!.base_info.indicatorText
            View.VISIBLE
        }
        if (poiInfo?.base_info?.indicatorIcon.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_right_icon).visibility = View.GONE
        } else {
            // The load uses the application context, so the request follows the application
            // lifecycle rather than an activity's.
            Glide.with(context.applicationContext).load(poiInfo!!.base_info?.indicatorIcon).into(findViewById<ImageView>(R.id.iv_right_icon))
            findViewById<ImageView>(R.id.iv_right_icon).visibility = View.VISIBLE
        }
    }

}
