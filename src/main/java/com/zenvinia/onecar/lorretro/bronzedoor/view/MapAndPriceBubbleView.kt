/*
 * Shows a bubble with an optional two-line map message and a price row with an icon. Callers feed
 * the two parts separately through setMapInfo and setPriceInfo, which touch separate child views,
 * so they can be called in any order.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone

class MapAndPriceBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.v_map_price_bubble, this, true)
    private val imgIcon: ImageView = rootView.findViewById(R.id.iv_price_icon)
    private val clickIcon: ImageView = rootView.findViewById(R.id.iv_click_i)
    private val priceText: TextView = rootView.findViewById(R.id.tv_price)
    private val msgLayout: ConstraintLayout = rootView.findViewById(R.id.map_price_msg_layout)
    private val topMsgText: TextView = rootView.findViewById(R.id.tv_map_msg_top)
    private val bottomMsgText: TextView = rootView.findViewById(R.id.tv_map_msg_bottom)
    
    /**
     * The message container stays visible if either line has text: for example, a top of "3 min"
     * with a null bottom keeps it shown. Each line then sets its own state through visibleOrGone.
     */
    fun setMapInfo(top: CharSequence?, bottom: CharSequence?) {
        if (TextUtils.isEmpty(top) && TextUtils.isEmpty(bottom)) {
            msgLayout.visibility = View.GONE
        } else {
            msgLayout.visibility = View.VISIBLE
        }
        
        topMsgText.visibleOrGone(top)
        bottomMsgText.visibleOrGone(bottom)
    }
    
    fun setPriceInfo(priceData: MapAndPriceViewModel.Companion.PriceBubbleData?) {
        ConstantKit.loadImage(context, priceData?.priceIcon, imgIcon)
        // isNullOrBlank is true for a null priceData, a null link or a whitespace-only link, so
        // the click hint icon shows only when the link has real characters.
        if (priceData?.linkUrl.isNullOrBlank()) {
            clickIcon.visibility = View.GONE
        } else {
            clickIcon.visibility = View.VISIBLE
        }
        priceText.visibleOrGone(priceData?.price)
    }
}
