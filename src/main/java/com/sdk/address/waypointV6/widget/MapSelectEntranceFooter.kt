/*
 * Footer holding the map-select entrance. Its layout and the vertical margins of its container
 * both depend on the PoiSelectApollo recommendation-page experiment flag, which is read once at
 * construction.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.sdk.address.R
import com.zenvinia.sdk.util.KotlinUtils.getDp
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.setMarginBottom
import com.sdk.address.util.setMarginTop

class MapSelectEntranceFooter : FrameLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    fun initView() {
        val layoutId =
            if (PoiSelectApollo.getRecSugPageOptimizeExp()) R.layout.poi_one_address_address_rv_footer_map_select_entrance_v7 else R.layout.poi_one_address_address_rv_footer_map_select_entrance
        LayoutInflater.from(context).inflate(layoutId, this)

        // With the flag on, the container gets 17 dp above and below it; with the flag off, both
        // margins are 0. Changing the flag later does not affect a footer that is already built.
        val margin = if (PoiSelectApollo.getRecSugPageOptimizeExp()) getDp(17) else getDp(0)
        val container = findViewById<View>(R.id.poi_one_address_rv_sub_footer_map_select_entrance_container)
        container.setMarginTop(margin)
        container.setMarginBottom(margin)
    }
}
