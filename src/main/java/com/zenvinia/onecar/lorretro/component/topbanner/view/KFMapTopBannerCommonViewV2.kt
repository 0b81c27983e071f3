/*
 * Builds one map top banner row from a MapTopBannerModel by inflating a layout into itself, then
 * filling an icon, a highlighted title and a background, and hiding or defaulting each part whose
 * field is missing. A text field equal to the literal string "null" counts as missing, the same as
 * null or empty. A click anywhere on the row reports the row and its model to the optional
 * callback.
 */
package com.zenvinia.onecar.lorretro.component.topbanner.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.MapTopBannerModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.KotlinUtils

/**
 * 地图页顶部banner条 通用样式
 */
class KFMapTopBannerCommonViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Inflating with attachToRoot true adds the layout as a child and returns this view itself, so
     * inflate is the banner row and the click listener set at the end covers the whole row.
     */
    fun bindData(model: MapTopBannerModel, onBannerClick: ((View, data: MapTopBannerModel) -> Unit)?) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.v_map_top_banner_common_v2, this, true)
        val ivIcon = inflate.findViewById<ImageView>(R.id.map_top_banner_icon)
        val tvNotice = inflate.findViewById<TextView>(R.id.map_top_banner_content)
        val ivBackground = inflate.findViewById<ImageView>(R.id.map_top_background_image)
        if (model.icon.isNullOrEmpty() || model.icon == "null") {
            ivIcon.visibility = ImageView.GONE
        } else {
            ivIcon.visibility = ImageView.VISIBLE
            ConstantKit.loadImage(context, model.icon, ivIcon)
        }
        // iconType 1 gives a 30dp tall icon; any other value gives 18dp.
        when (model.iconType) {
            1 -> KotlinUtils.setHeight(ivIcon, KotlinUtils.getDp(30))
            else ->KotlinUtils.setHeight(ivIcon, KotlinUtils.getDp(18))
        }
        if (model.title.isNullOrEmpty() || model.title == "null") {
            tvNotice.visibility = GONE
        } else {
            tvNotice.visibility = VISIBLE
            tvNotice.isSelected = true
            tvNotice.includeFontPadding = false
            // A missing color falls back to color_282828, and so does one that Color.parseColor
            // cannot read, because it throws on such strings and the catch turns that into the
            // fallback.
            val textColor = if (model.textColor.isNullOrEmpty() || model.textColor == "null") {
                ResourcesHelper.getColor(context, R.color.color_282828)
            } else {
                try {
                    Color.parseColor(model.textColor)
                }catch (e:Exception){
                    ResourcesHelper.getColor(context, R.color.color_282828)
                }
            }
            tvNotice.setTextColor(textColor)
            ConstantKit.highLight(
                tvNotice,
                model.title,
                ResourcesHelper.getColor(context, R.color.color_FF00AA),
                22,
                ConstantKit.getBarlowFont(),
                bold = true
            )
        }

        // Without a background URL the row uses the bundled rounded white drawable.
        if (model.bgUrl.isNullOrEmpty() || model.bgUrl == "null") {
            ivBackground.setImageResource(R.drawable.bg_white_radius_12)
        } else {
            ConstantKit.loadImage(context, model.bgUrl, ivBackground)
        }
        inflate.setOnClickListener { onBannerClick?.invoke(inflate, model) }

    }

}
