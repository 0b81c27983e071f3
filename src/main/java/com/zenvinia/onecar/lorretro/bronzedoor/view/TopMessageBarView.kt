/*
 * Draws a top message bar from two independent inputs, map text and price data, each cached so
 * that an equal repeat is skipped. The map path also picks a remote background from the cached
 * price data, so setPriceData must run first for weak or strong backgrounds to get a URL. Price
 * updates never redraw the background by themselves.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel.Companion.MsgBarBgStatus
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel.Companion.MsgBarMapData
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel.Companion.MsgBarPriceData
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone

class TopMessageBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.v_top_message_bar, this, true)
    private val bgImage: ImageView = rootView.findViewById(R.id.iv_bg)
    private val priceIcon: ImageView = rootView.findViewById(R.id.iv_icon)
    private val priceText: TextView = rootView.findViewById(R.id.tv_price)
    private val topText: TextView = rootView.findViewById(R.id.tv_top)
    private val bottomText: TextView = rootView.findViewById(R.id.tv_bottom)
    private val leftText: TextView = rootView.findViewById(R.id.tv_left)
    private val rightText: TextView = rootView.findViewById(R.id.tv_right)
    
    private var mapData: MsgBarMapData? = null //location数据，有变化时才重新设置
    private var priceData: MsgBarPriceData? = null //price数据，有变化时才重新设置
    
    /**
     * A null input keeps the current bar, and a value equal to the cached one returns before any
     * view work.
     */
    fun setMapData(data: MsgBarMapData?) {
        if (data == null) {
            return
        }
        if (data == mapData) {
            return
        }
        mapData = data
        
        // NO_REMIND uses a local drawable; the other two load from priceData, so if no price has
        // been set yet they pass a null URL to loadImage.
        when (data.bgStatus) {
            MsgBarBgStatus.NO_REMIND -> {
                bgImage.setImageResource(R.drawable.kf_bg_white_corner_card)
            }
            MsgBarBgStatus.WEAK_REMIND -> {
                ConstantKit.loadImage(context, priceData?.lightBgUrl, bgImage)
            }
            MsgBarBgStatus.STRONG_REMIND -> {
                ConstantKit.loadImage(context, priceData?.darkBgUrl, bgImage)
            }
        }
        // Only one text pair is used: isUseLR sends topText to the left view and bottomText to the
        // right one, and hides the other pair.
        if (data.isUseLR) {
            leftText.visibleOrGone(data.topText)
            rightText.visibleOrGone(data.bottomText)
            topText.visibility = View.GONE
            bottomText.visibility = View.GONE
        } else {
            topText.visibleOrGone(data.topText)
            bottomText.visibleOrGone(data.bottomText)
            leftText.visibility = View.GONE
            rightText.visibility = View.GONE
        }
    }
    
    /**
     * Skips null input and, like setMapData, equal data, so a repeated push does not reload the
     * price icon; the background is left as it is.
     */
    fun setPriceData(priceData: MsgBarPriceData?) {
        if (priceData == null) {
            return
        }
        //数据没有变化直接返回
        if (priceData == this.priceData) {
            return
        }
        this.priceData = priceData
        
        ConstantKit.loadImage(context, priceData.priceIcon, priceIcon)
        priceText.visibleOrGone(priceData.price)
    }
}
