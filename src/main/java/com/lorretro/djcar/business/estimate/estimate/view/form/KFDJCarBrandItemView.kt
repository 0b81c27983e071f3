/*
 * Renders one brand card from an ItemModel: the constructor inflates the card layout into this
 * ConstraintLayout and caches its child views, and bindData then fills them. bindData can run
 * again on the same view, so it first makes the discount line visible and then lets one branch
 * decide its look. A discount tag wins over the plain discount description, and the line is hidden
 * when neither applies. The question-mark price icon forwards taps to the callback given to
 * bindData, while hindPriceIcon and showPriceIcon only switch its visibility.
 */
package com.lorretro.djcar.business.estimate.estimate.view.form

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.dp2px
import com.lorretro.djcar.R
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.djcar.common.widget.KFDJCircleIconView
import com.lorretro.pubmodule.utils.KFPubDrawableGetUtil
import com.lorretro.pubmodule.utils.PropertyConfig
import com.lorretro.pubmodule.utils.getMultiPropertySpan

/**
 * 品牌卡片view
 */
class KFDJCarBrandItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_FLAG
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Every cached child is nullable because findViewById returns null when the id is absent from
     * the inflated layout, so each access below goes through a safe call.
     */
    val iconView: KFDJCircleIconView?

    val brandNameView: TextView?

    val suggestTagView: TextView?

    val brandDescView: TextView?

    val priceView: TextView?

    val priceDescView: TextView?

    val priceIconView: ImageView?

    companion object {
        // Used as the default defStyleAttr; 0 means no theme attribute is consulted for default
        // styling.
        const val DEFAULT_FLAG = 0
    }
    init {
        // Attaches the layout's children to this view, which has to happen before the lookups
        // below can find them.
        inflate(context, R.layout.kf_dj_brand_item_view, this)
        iconView = findViewById(R.id.dj_estimate_brand_icon)
        brandNameView = findViewById(R.id.dj_estimate_brand_name)
        suggestTagView = findViewById(R.id.dj_estimate_brand_name_label)
        brandDescView = findViewById(R.id.dj_estimate_brand_desc)
        priceView = findViewById(R.id.dj_estimate_brand_price)
        priceDescView = findViewById(R.id.dj_estimate_brand_price_desc)
        priceIconView = findViewById(R.id.dj_brand_iv_prompt)
    }

    /**
     * model may be null, in which case the name, description and fee texts are set from null;
     * priceDetailClick is optional and is wired only to the price icon.
     */
    fun bindData(model: ItemModel?, priceDetailClick: (()-> Unit)? = null) {
        // 设置底价信息
        iconView?.let {
            // The image load is skipped only when the icon view reports no context.
            it.context?.let { ctx ->
                ConstantKit.loadImage(context = ctx, url = model?.icon, target = it)
            }
        }
        brandNameView?.text = model?.brandName
        brandDescView?.text = model?.brandDesc
        priceView?.let {
            val descPropertyConfig = PropertyConfig().also { config ->
                config.color = "#000535"
                // The fee text gets one fixed color and font size 21, applied through
                // getMultiPropertySpan.
                config.fontSize = 21
            }
            it.text = getMultiPropertySpan(model?.estimateFeeDesc, descPropertyConfig)
        }
        // 设置优惠信息展示
        val discountTags = model?.discountTags
        val discountDesc = model?.discountDesc
        // Reset on every bind because the last branch below may have hidden the line during an
        // earlier call.
        priceDescView?.visibility = VISIBLE


        // isNullOrEmpty smart-casts discountTags to non-null here, and only the first tag is
        // shown; further tags are ignored.
        if (!discountTags.isNullOrEmpty()) {
            // 优惠描述
            val discountInfoItem = discountTags[0]
            priceDescView?.let {
                val descPropertyConfig = PropertyConfig().also { config ->
                    config.color = "#FF00AA"
                }
                // The text is set before the try block, so it stays even if the color parsing
                // below fails.
                it.text = getMultiPropertySpan(discountInfoItem.text, descPropertyConfig)
            }
            // 1. 处理背景边框
            // 2. 处理文字样式，字体颜色
            try {
                // Color.parseColor throws on a null or malformed string; the catch then skips the
                // padding and background steps, leaving whatever the view had before.
                priceDescView?.setTextColor(Color.parseColor(discountInfoItem.textColor))
                priceDescView?.setPadding(dp2px(4), dp2px(1), dp2px(4), dp2px(1))
                // Each background color string is parsed in order, so two entries give a
                // two-element IntArray; a null list passes null through.
                val textBgColors = discountInfoItem.textBgColors?.map { Color.parseColor(it) }
                // A null or blank border color falls back to the kf_dj_color_FF00AA resource
                // instead of being parsed.
                val textBorderColor = if (discountInfoItem.textBorderColor.isNullOrBlank()) {
                    ConstantKit.asColor(R.color.kf_dj_color_FF00AA)
                } else {
                    Color.parseColor(discountInfoItem.textBorderColor)
                }
                // Corner radius 4dp and border width 0.5dp; the first argument is passed as null.
                priceDescView?.background = KFPubDrawableGetUtil.getGradientDrawable(
                    null,
                    dp2px(4).toFloat(),
                    textBgColors?.toIntArray(), // 背景色
                    dp2px(0.5f), // 边框大小
                    textBorderColor // 边框颜色
                )
            } catch (exception: Exception) {
                // ignore
            }
        } else if (com.didi.payment.sign.utils.ConstantKit.isNotNullOrEmpty(discountDesc)) {
            // Clears the bordered tag styling that a previous bind through the tag branch may have
            // left.
            priceDescView?.background = null
            priceDescView?.setPadding(0, 0, 0, 0)
            priceDescView?.setTextColor(ConstantKit.getColor(R.color.kf_dj_color_999999))
            priceDescView?.text = getMultiPropertySpan(discountDesc, PropertyConfig().also {
                it.color = "#FF00AA"
            })
        } else {
            // With neither a tag nor a description, the discount line takes no space.
            priceDescView?.visibility = GONE
        }

        // The listener is replaced on every bind; with no callback a tap does nothing.
        priceIconView?.setOnClickListener { priceDetailClick?.invoke() }
        suggestTagView?.let { it.visibleOrGone(model?.suggestTag) }
    }

    /**
     * 隐藏价格视图的问号提示对应的 icon 图标
     */
    fun hindPriceIcon() {
        // Only visibility changes; the click listener set in bindData stays attached.
        priceIconView?.visibility = GONE
    }

    /**
     * 展示价格视图的问号提示对应的 icon 图标
     */
    fun showPriceIcon() {
        priceIconView?.visibility = VISIBLE
    }
}
