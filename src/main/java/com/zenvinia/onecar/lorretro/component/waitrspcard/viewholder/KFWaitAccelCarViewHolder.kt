/*
 * Binds one car-brand row of the wait-accel list from a KFWaitAccelItemViewData: icon, name, tags,
 * description, adaptive price, discount and an optional red-packet strip. Each bind looks its
 * views up again and then sets or hides every part. It also resets the box-style arrow and click
 * listener, so a recycled holder keeps nothing from its previous item. The price width is derived
 * from measured text widths and the icon width. In box style, tapping the description reports the
 * item through KFWaitAccelClickListener.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.TextViewLinesUtil
import com.zenvinia.onecar.lorretro.component.waitrspcard.data.KFWaitAccelItemViewData
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.notNullOrBlankToVisible
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.KFDrawableGetUtil
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.sdk.dp2px
import kotlin.math.abs
import kotlin.math.max

class KFWaitAccelCarViewHolder(
    val context: Context,
    itemView: View, val listener: KFWaitAccelClickListener?
) : KFWaitAccelBaseViewHolder(itemView) {

    /**
     * These views are looked up again from itemView on every bind, and they are nullable because
     * findViewById may find no view with the id.
     */
    private var brandIconView: ImageView? = null
    private var brandTitleView: TextView? = null
    private var brandDiversionView: TextView? = null
    private var brandDescView: TextView? = null
    private var brandPriceView: TextView? = null
    private var brandDiscountView: TextView? = null
    private var brandMarkView: ImageView? = null
    private var redPacketLayout: LinearLayout? = null
    private var redPacketIconView: ImageView? = null
    private var redPacketView: TextView? = null

    override fun bindView(dataList: List<Any?>?, `object`: Any?) {
        // Any other object leaves the holder showing whatever it last bound.
        if (`object` !is KFWaitAccelItemViewData) {
            return
        }

        brandIconView = itemView.findViewById<ImageView?>(R.id.accel_car_brand_icon_iv)
        brandTitleView = itemView.findViewById<TextView?>(R.id.accel_car_brand_title_tv)
        brandDiversionView = itemView.findViewById<TextView?>(R.id.accel_car_brand_diversion_tv)
        brandDescView = itemView.findViewById<TextView?>(R.id.accel_car_brand_desc_tv)
        brandPriceView = itemView.findViewById<TextView?>(R.id.accel_car_brand_price_tv)
        brandDiscountView = itemView.findViewById<TextView?>(R.id.accel_car_brand_discount_tv)
        brandMarkView = itemView.findViewById<ImageView?>(R.id.accel_car_brand_mark_iv)
        redPacketLayout =
            itemView.findViewById<LinearLayout?>(R.id.accel_car_brand_red_packet_layout)
        redPacketIconView =
            itemView.findViewById<ImageView?>(R.id.accel_car_brand_red_packet_icon_iv)
        redPacketView = itemView.findViewById<TextView?>(R.id.accel_car_brand_red_packet_tv)

        brandIconView?.let {
            // Box style loads the icon through reloadImage, and the other style loads it through
            // loadImage.
            if (`object`.isBoxStyle) {
                ConstantKit.reloadImage(context, `object`.icon, it)
            } else {
                ConstantKit.loadImage(context, `object`.icon, it)
            }
        }

        brandTitleView.notNullOrBlankToVisible(`object`.brandName)

        // The mark image shows only when descIcon is non-empty. Otherwise it is hidden, so a
        // recycled row drops the old mark.
        if (!TextUtils.isEmpty(`object`.descIcon)) {
            brandMarkView?.visibility = View.VISIBLE
            brandMarkView?.let { ConstantKit.loadImage(context, `object`.descIcon, it) }
        } else {
            brandMarkView?.visibility = View.GONE
        }

        `object`.brandDesc.apply {
            if (!isNullOrBlank()) {
                // The highlight color depends on the style: color_ff009d for box style and
                // color_000535 otherwise.
                val color =
                    ConstantKit.asColor(if (`object`.isBoxStyle) R.color.color_ff009d else R.color.color_000535)
                brandDescView?.text = HighlightUtil.highlightWithColor(`object`.brandDesc, color)
                brandDescView?.visibility = View.VISIBLE
            } else {
                brandDescView?.visibility = View.GONE
            }
        }

        `object`.diversionTag.apply {
            if (!isNullOrBlank()) {
                brandDiversionView?.text = `object`.diversionTag
                // The tag's color is set by the data object itself.
                brandDiversionView?.let { `object`.setBrandDiversionColor(it) }
                brandDiversionView?.visibility = View.VISIBLE
            } else {
                brandDiversionView?.visibility = View.GONE
            }
        }

        // The name's text width is measured at 14, and the tag and description widths at 10. A
        // null string counts as 0.
        val title = `object`.brandName?.run { TextViewLinesUtil.calculateTextWidth(context, 14F, this) } ?: 0F
        val tip = `object`.diversionTag?.run { TextViewLinesUtil.calculateTextWidth(context, 10F, this) } ?: 0F
        val desc = `object`.brandDesc?.run { TextViewLinesUtil.calculateTextWidth(context, 10F, this) } ?: 0F
        // For example, name 60, icon width 20, tag 30 and description 80 give 60 + 5*20 + max(30,
        // |80-60|) = 60 + 100 + 30 = 190.
        val iconWidth = brandIconView?.layoutParams?.width
        // Width available for the price text; 0 when the icon has no layout params
        val totalWidth = iconWidth?.let { (title + (5 * it) + max(tip, abs(desc - title))).toInt() } ?: 0
        // The last argument is true only when boxType is exactly "express".
        brandPriceView?.let {
            TextViewLinesUtil.setAdaptiveText(
                it,
                `object`.priceText,
                totalWidth,
                `object`.boxType == "express"
            )
        }

        brandDiscountView?.let { `object`.setDiscountDesc(it) }

        // Both branches set the drawable and the click listener, since a recycled holder would
        // otherwise keep the arrow or tap handler of a box-style item.
        if (`object`.isBoxStyle) {
            brandDescView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                R.drawable.kf_ic_brand_desc_arrow, 0
            )
            brandDescView?.setOnClickListener {
                // A null listener makes the tap do nothing.
                listener?.carInnerItemClick(`object`)
            }
        } else {
            brandDescView?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            brandDescView?.setOnClickListener(null)
        }

        // The red-packet strip shows only when advanceFeeDesc is non-empty, and its background
        // drawable is rebuilt on every bind.
        if (!TextUtils.isEmpty(`object`.advanceFeeDesc)) {
            redPacketLayout?.visibility = View.VISIBLE
            redPacketLayout?.background = KFDrawableGetUtil.getRoundRectDrawable(
                dp2px(4),
                KFSafeOperateUtil.parseColor("#FF00AA"),
                false,
                dp2px(0.5f)
            )
            redPacketView?.text = `object`.advanceFeeDesc
            redPacketIconView?.let {
                ConstantKit.loadImage(context, `object`.redPacketIcon, it)
            }
        } else {
            redPacketLayout?.visibility = View.GONE
        }

    }


}
