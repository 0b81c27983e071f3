/*
 * Builds a flat, mutable view model from either a CarBrand or a CpItemData, then uses its fields
 * to style TextViews. Both factory functions use null-safe reads, so a null source gives an object
 * with every field at its default. setBrandDiversionColor turns diversionColors into a gradient
 * for the text and its border. When it has no colors, or one fails to parse, it falls back to
 * applyTagBackground, whose two colors and drawable depend on isBoxStyle. setDiscountDesc styles
 * the first discount tag with its own text color, fill and stroke, or clears that styling and
 * highlights discountDesc when there is no tag.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.data

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CpExtraInfo
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.DiscountTag
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.getDensity
import com.zenvinia.onecar.lorretro.widgets.BorderDrawable
import com.zenvinia.sdk.dp2px
import com.zenvinia.travel.psnger.model.response.wait.KFWaitAccelSelectedData

class KFWaitAccelItemViewData {
    var icon: String? = null
    var brandName: String? = null
    var brandDesc: String? = null
    var diversionTag: String? = null
    var priceText: String? = null
    var discountTags: List<DiscountTag>? = null
    var discountDesc: String? = null
    var cpExtraInfo: CpExtraInfo? = null
    var innerCarList: List<CarBrand>? = null
    var diversionColors: List<String>? = null
    /**
     * Switches applyTagBackground to its fixed alternate color pair and drawable.
     */
    var isBoxStyle: Boolean = false

    var descIcon: String? = null
    var advanceFeeDesc: String? = null
    var redPacketIcon: String? = null

    var boxType: String? = null
    var levelType: Int? = null
    var innerProductsJsonStr: String? = null

    companion object {
        fun accelCarBrandConvertViewData(carItem: CarBrand?): KFWaitAccelItemViewData {
            return KFWaitAccelItemViewData().apply {
                icon = carItem?.icon
                brandName = carItem?.brandName
                brandDesc = carItem?.brandDesc
                diversionTag = carItem?.diversionTag
                priceText = carItem?.priceText
                discountDesc = carItem?.discountDesc
                discountTags = carItem?.discountTags
                cpExtraInfo = carItem?.cpExtraInfo
                innerCarList = carItem?.innerCarList
                diversionColors = carItem?.diversionColors
                // isBoxStyle is non-null, so it is copied only when carItem exists; a null item
                // leaves it false.
                carItem?.let {
                    isBoxStyle = it.isBoxStyle
                }
                boxType = carItem?.boxType
                levelType = carItem?.levelType
                innerProductsJsonStr = carItem?.innerProductsJsonStr
            }
        }

        /**
         * estimateFeeDesc goes into priceText, so both sources share one price field; tags, colors
         * and box fields stay null here.
         */
        fun accelCpItemConvertViewData(item: KFWaitAccelSelectedData.CpItemData?): KFWaitAccelItemViewData {
            return KFWaitAccelItemViewData().apply {
                icon = item?.icon
                brandName = item?.brandName
                descIcon = item?.descIcon
                priceText = item?.estimateFeeDesc
                advanceFeeDesc = item?.advanceFeeDesc
                redPacketIcon = item?.redPacketIcon
            }
        }
    }

    fun applyTagBackground(view: TextView) {
        // Holds two color ints and a drawable resource id, all Int, which are read back by index
        // below.
        val properties = if (isBoxStyle) {
            arrayOf(Color.parseColor("#FF940D"), Color.parseColor("#FF002A"), R.drawable.kf_bg_brand_diversion_tag_sp_price)
        } else {
            arrayOf(ConstantKit.getKfPinkColor(), ConstantKit.getKfPurpleColor(), R.drawable.kf_bg_brand_diversion_tag)
        }
        ConstantKit.setGradientColor(view, properties[0], properties[1])
        view.setBackgroundResource(properties[2])
    }

    fun setBrandDiversionColor(textView: TextView) {
        // A null list and an empty list both take the default style.
        if (diversionColors.isNullOrEmpty()) {
            applyTagBackground(textView)
        } else {
            runCatching {
                // Every entry must parse; a single bad string drops the whole list to the
                // fallback. Two entries give a two-stop gradient for the text and the border.
                val array = diversionColors!!.map {
                    Color.parseColor(it)
                }.toIntArray()
                ConstantKit.setGradientColor(textView, *array)
                textView.background = BorderDrawable(1).apply {
                    colors = array
                    // A radius of 4 dp in pixels; at density 3 this gives 12 + 0.5 = 12.5f.
                    cornerRadius = 4 * getDensity() + 0.5f
                }
            }.onFailure {
                // Fall back to the default tag style when a color can't be parsed
                applyTagBackground(textView)
            }
        }
    }
    fun setDiscountDesc(textView: TextView) {
        // Only the first tag is used; an empty list behaves like a null one.
        val discountTag = discountTags?.getOrNull(0)
        if (discountTag != null) {
            ConstantKit.highLight(textView, discountTag.text, ConstantKit.getColor(R.color.color_ff009d))
            // Failures inside are swallowed with no fallback: steps done before the failure stay
            // applied and later ones are skipped.
            runCatching {
                textView.setTextColor(Color.parseColor(discountTag.textColor))
                textView.setPadding(dp2px(4), dp2px(1), dp2px(4), dp2px(1))
                // Stays null when textBgColors is null; one bad entry throws and ends the block.
                val colors = discountTag.textBgColors?.map { Color.parseColor(it) }?.toIntArray()?.let {
                    ArrayList(it.toList())
                }
                if (colors?.isNotEmpty() == true) {
                    val backgroundDrawable = GradientDrawable()
                    backgroundDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    backgroundDrawable.cornerRadius = 4 * getDensity() + 0.5f
                    // A single color gets a solid fill, because a gradient needs at least two
                    // stops.
                    if (colors.size == 1) {
                        backgroundDrawable.setColor(colors[0])
                    } else {
                        backgroundDrawable.colors = colors.toIntArray()
                    }
                    textView.background = backgroundDrawable
                }
                // A null or blank border color falls back to the color resource.
                val borderColor = discountTag.textBorderColor?.takeIf { it.isNotBlank() }?.let {
                    Color.parseColor(discountTag.textBorderColor)
                } ?: ConstantKit.asColor(R.color.color_FF00AA)
                // The gradient built above is reused only when fill colors exist; otherwise a new
                // drawable is used, so a background already on the view is never stroked.
                val borderDrawable = (textView.background.takeIf { colors?.isNotEmpty() == true } as? GradientDrawable
                    ?: GradientDrawable()).apply {
                    setStroke(dp2px(0.5f), borderColor)
                    // This overwrites the earlier radius with a whole-pixel one: at density 3 it
                    // is 12 instead of 12.5f.
                    cornerRadius = dp2px(4).toFloat()
                }
                textView.background = borderDrawable
            }
        } else {
            // Removes the background and padding a tag may have set earlier on the same TextView.
            textView.background = null
            textView.setPadding(0, 0, 0, 0)
            ConstantKit.highLight(textView, discountDesc, ConstantKit.getColor(R.color.color_ff009d))
        }
    }
}
