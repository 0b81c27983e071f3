/*
 * Shows one car brand entry: it inflates its layout into itself, then setData fills the icon,
 * title, description, prompt, dynamic marker, diversion tag, price and discount from a CarBrand.
 * Every optional view is set to shown or hidden on each bind, so the same view can be bound again
 * to another brand. The price is drawn at size 23. After layout, a posted check shrinks it by 3
 * per pass while its last line is ellipsized, stopping at 17. The pending check is kept in
 * priceCheck so that a new bind cancels the check left from an earlier one.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.density2
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.dpToPx

class CarItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This must run before the property initializers below, which find children that exist only
     * after inflation; Kotlin runs init blocks and property initializers in declaration order.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.kf_item_checked_car, this, true)
    }

    private val brandIcon = findViewById<ImageView>(R.id.brand_icon)
    private val brandTitle = findViewById<TextView>(R.id.brand_title)
    private val brandDiversion = findViewById<TextView>(R.id.brand_diversion)
    private val brandDesc = findViewById<TextView>(R.id.brand_desc)
    private val brandPrompt = findViewById<ImageView>(R.id.brand_iv_prompt)
    private val brandDynamic = findViewById<ImageView>(R.id.brand_iv_dynamic)
    private val brandPrice = findViewById<TextView>(R.id.brand_price_value)
    private val brandDiscount = findViewById<TextView>(R.id.brand_discount_desc)
    /**
     * Holds the ellipsis check posted on brandPrice, or null when none is queued.
     */
    private var priceCheck: Runnable? = null

    fun setData(data: CarBrand, showPrompt: Boolean, onPromptClick: (CarBrand) -> Unit) {
        data.icon.let {
            Glide.with(context).load(it).into(brandIcon)
        }

        brandTitle.setTextOrDefault(data.brandName)

        data.brandDesc?.let {
            if (it.isNotBlank()) {
                brandDesc.text = HighlightUtil.highlightWithColor(it, Color.parseColor("#000535"))
                brandDesc.visibility = View.VISIBLE
            } else {
                brandDesc.visibility = View.GONE
            }
        } ?: run { brandDesc.visibility = View.GONE }

        brandPrompt.visibility = if (showPrompt) View.VISIBLE else View.GONE
        // Each bind replaces the listener, so a click reports the brand from the latest bind.
        brandPrompt.setOnClickListener {
            onPromptClick(data)
        }
        brandDynamic.visibility = if (data.hitDynamic == 1) View.VISIBLE else View.GONE

        data.diversionTag.let {
            if (it.isNullOrBlank()) {
                brandDiversion.visibility = View.GONE
            } else {
                brandDiversion.text = it
                HighlightUtil.applyGradientText(
                    brandDiversion,
                    ConstantKit.getKfPinkColor2(),
                    ConstantKit.kfPurpleColor
                )
                brandDiversion.visibility = View.VISIBLE
            }
        }

        // Resets the size because an earlier shrink pass may have left it at 10.
        brandPrice.textSize = 11f
        setPriceText(data.priceText ?: "", 23)

        val discountTagsList = data.discountTags
        if (!discountTagsList.isNullOrEmpty()) {
            // Only the first discount tag is shown.
            val tagData = discountTagsList[0]
            ConstantKit.highLight(
                brandDiscount,
                tagData.text,
                ConstantKit.getColor(R.color.color_ff009d)
            )
            // Clears any background and padding from an earlier bind before the optional colored
            // background is built.
            brandDiscount.background = null
            brandDiscount.setPadding(0, 0, 0, 0)
            // If Color.parseColor fails on a malformed color, the exception is swallowed and the
            // tag keeps whatever was set before the failure.
            try {
                brandDiscount.setTextColor(Color.parseColor(tagData.textColor))
                if (!tagData.textBgColors.isNullOrEmpty()) {
                    val colors = tagData.textBgColors!!.map { Color.parseColor(it) }
                    if (colors.isEmpty()) return
                    val drawable = GradientDrawable()
                    drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    // The corner radius scales 4 by density2 plus 0.5; with density2 = 3 it is
                    // 12.5 px.
                    drawable.cornerRadius = density2 * 4f + 0.5f
                    // A single color becomes a solid fill, and two or more make the left-to-right
                    // gradient.
                    if (colors.size == 1) {
                        drawable.setColor(colors[0])
                    } else {
                        drawable.colors = colors.toIntArray()
                    }
                    brandDiscount.background = drawable
                    brandDiscount.setPadding(4.dpToPx(), 1.dpToPx(), 4.dpToPx(), 1.dpToPx())
                }
            } catch (e: Exception) {
            }
        } else {
            // Without tags, the plain discountDesc is shown with no background.
            brandDiscount.background = null
            brandDiscount.setPadding(0, 0, 0, 0)
            ConstantKit.highLight(
                brandDiscount,
                data.discountDesc,
                ConstantKit.getColor(R.color.color_ff009d)
            )
        }
    }

    /**
     * 设置价格文案
     */
    private fun setPriceText(priceText: String, textSize: Int) {
        // Cancels a check posted for earlier text, so stale layout cannot shrink the new price.
        priceCheck?.let { brandPrice.removeCallbacks(it) }
        priceCheck = null
        ConstantKit.highLight(
            brandPrice,
            priceText,
            ConstantKit.getColor(R.color.color_000535),
            textSize,
            ConstantKit.getBarlowFont2(),
        )
        // Sizes tried are 23, then 20, then 17; at 17 no further check is posted.
        if (textSize <= 17) {
            return
        }

        // 超出尺寸检查
        val check = Runnable {
            // Before brandPrice is laid out its layout is null, and the check does nothing.
            brandPrice.layout?.let {
                val lineCount = it.lineCount
                val hasEllipsis = if (lineCount > 0) {
                    // Only the last line is checked, since that is where an ellipsis would appear.
                    it.getEllipsisCount(lineCount - 1) > 0
                } else {
                    false
                }
                LogUtil.logDebug("PlatformBrand fontSize $textSize is $hasEllipsis")
                if (hasEllipsis) {
                    brandPrice.textSize = 10f
                    setPriceText(priceText, textSize - 3)
                }
            }
        }
        priceCheck = check
        // Posting defers the check to a later pass of the UI message queue, so it runs after the
        // new text has been laid out.
        brandPrice.post(check)
    }
}
