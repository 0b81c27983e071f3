/*
 * Binds a query suggestion row. The layout is inflated once, and setData looks children up by id
 * on each call, marks the swipe view expandable, sets a bold title and loads the left icon. A null
 * poiInfo or extend_info leaves an empty title or a cleared icon, so a reused view shows nothing
 * from its previous data.
 */
package com.didi.address.search.widget.itemview

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.address.R
import com.didi.address.util.UrlUtil
import com.didi.address.widget.SweepView
import com.sdk.poibase.model.RpcPoi

class QueryItemView(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.address_search_normal_item, this)
    }

    fun setData(poiInfo: RpcPoi?, position: Int, isRec: Boolean, leftIconSize: Int) {

        findViewById<SweepView>(R.id.sweep_view).setExpandable(true)
        findViewById<TextView>(R.id.tv_title).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.tv_title).text = if (poiInfo?.base_info?.displayname.isNullOrEmpty()) "" else poiInfo?.base_info?.displayname
        // apply returns its non-null receiver, so the run branch executes only when poiInfo or
        // extend_info is null. The icon size is used for both width and height, with the default
        // POI drawable as the placeholder and the error image.
        poiInfo?.extend_info?.apply {
            Glide.with(this@QueryItemView.context.applicationContext)
                    .load(UrlUtil.getGiftUrl(this.poi_left_icon, leftIconSize, leftIconSize))
                    .placeholder(R.drawable.dgp_search_icon_poi)
                    .error(R.drawable.dgp_search_icon_poi)
                    .into(this@QueryItemView.findViewById<ImageView>(R.id.iv_left_icon))
        } ?: run {
            val leftIcon = findViewById<ImageView>(R.id.iv_left_icon)
            // Clearing cancels any pending load for this ImageView, so an earlier request cannot
            // finish into the reused row.
            Glide.with(context.applicationContext).clear(leftIcon)
            leftIcon.setImageDrawable(null)
        }
    }
}
