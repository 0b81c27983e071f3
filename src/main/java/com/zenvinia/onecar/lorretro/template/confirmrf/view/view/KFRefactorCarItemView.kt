/*
 * Renders one car option row from a CarBrand: the icon or icon list, a text or image title, a
 * rich-text description, a price prompt, a dynamic-pricing mark, the price and a discount line.
 * The child views are looked up once in init. Each setData call sets their visibility, click
 * listeners and end drawable again. Within setData the price is laid out before the discount, and
 * for express boxes the price text is shortened step by step until it fits on one line.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.SystemUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.TextViewLinesUtil
import com.zenvinia.onecar.lorretro.template.confirmrf.helper.KFCarBrandHelper
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.getDensity
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.lorretro.widgets.BothOverlapView
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.onecar.utils.setImageViewRatioWidth
import com.zenvinia.sdk.util.KotlinUtils
import kotlin.math.abs

class KFRefactorCarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultValue
) : FrameLayout(context, attrs, defStyleAttr), CarItemInterface {

    private val brandIcon: BothOverlapView
    private val brandTitle: TextView
    private val brandTitleIcon: ImageView
    private val brandDescContainer: LinearLayout
    private val brandDesc: TextView
    private val brandDescIcon: ImageView
    private val promptIcon: ImageView
    private val dynamicIcon: ImageView
    private val priceValue: TextView
    private val discountDesc: TextView
    private val discountDescIcon: ImageView
    private val discountBg: View
    private val discountLeftText: TextView

    init {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // returned view is this one.
        val view =
            LayoutInflater.from(context).inflate(R.layout.kf_refactor_item_checked_car, this, true)
        brandIcon = view.findViewById(R.id.refactor_brand_icon)
        brandTitle = view.findViewById(R.id.refactor_brand_title)
        brandTitleIcon = view.findViewById(R.id.refactor_brand_title_icon_iv)
        brandDescContainer = view.findViewById(R.id.refactor_brand_desc_container)
        brandDesc = view.findViewById(R.id.refactor_brand_desc)
        brandDescIcon = view.findViewById(R.id.refactor_brand_desc_icon)
        promptIcon = view.findViewById(R.id.refactor_brand_iv_prompt)
        dynamicIcon = view.findViewById(R.id.refactor_brand_iv_dynamic)
        priceValue = view.findViewById(R.id.refactor_brand_price_value)
        discountDesc = view.findViewById(R.id.refactor_brand_discount_desc)
        discountDescIcon = view.findViewById(R.id.refactor_brand_discount_desc_icon)
        discountBg = view.findViewById(R.id.refactor_brand_discount_bg)
        discountLeftText = view.findViewById(R.id.refactor_brand_discount_left_text)
    }

    private fun loadAndResizeImage(url: String, imageView: ImageView) {
        KotlinUtils.validGlide(context)?.load(url)?.into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                imageView.setImageDrawable(resource)
                // Passes 14 dp converted to pixels plus 0.5, so at density 3 the value is 3 × 14 +
                // 0.5 = 42.5.
                imageView.setImageViewRatioWidth(resource, getDensity() * 14 + 0.5f)
            }

            // Glide calls this when the load is cleared, and dropping the drawable keeps the view
            // from showing a resource Glide may reuse.
            override fun onLoadCleared(placeholder: Drawable?) {
                imageView.setImageDrawable(null)
            }
        })
    }

    private fun setDiscountDesc(carBrand: CarBrand) {
        // Called before any discount text is chosen, so whatever it sets on carBrand is seen by
        // the lines below and by the helper.
        CarBrand.setBoxCarListMaxDiscount(carBrand)
        // 合并盒子车型优先展示外层优惠文案
        val discountText = if (carBrand.isMergeBoxCarListType) {
            // For merged box types the outer text wins unless it is null, empty or the literal
            // string "null". For example, an outer text of "null" with a discountDesc of "5 off"
            // yields "5 off". Other types pass null as the text argument.
            carBrand.discountDescOuter.takeIf { !it.isNullOrEmpty() && it != "null" } ?: carBrand.discountDesc
        } else {
            null
        }
        // The helper receives the views and two lambdas. One sets the discount background. The
        // other hides the icon when the URL is null, empty or "null", and otherwise loads the icon
        // and makes it visible.
        KFCarBrandHelper.setDiscountDesc(
            carBrand,
            discountLeftText,
            discountDesc,
            { discountBg.background = it },
            { iconUrl ->
                if (iconUrl.isNullOrEmpty() || iconUrl == "null") {
                    discountDescIcon.visibility = View.GONE
                } else {
                    loadAndResizeImage(iconUrl, discountDescIcon)
                    discountDescIcon.visibility = View.VISIBLE
                }
            },
            discountText
        )
    }

    /**
     * Fills the row from carBrand and ends with the discount line and the click wiring. The price
     * prompt shows only when showPrompt is true and the brand is not a merged box type, though its
     * click listener is set even while it is hidden. The dynamic mark shows only when hitDynamic
     * equals 1. onBrandDescClick may be null, and then a tap on the description does nothing.
     */
    override fun setData(
        carBrand: CarBrand,
        showPrompt: Boolean,
        onPromptClick: (carBrand: CarBrand) -> Unit,
        onBrandDescClick: ((carBrand: CarBrand) -> Unit)?
    ) {
        // 车型图标
        if (carBrand.iconList.isNullOrEmpty()) {
            // A non-empty iconList takes priority, and the single icon is used only when the list
            // is null or empty.
            brandIcon.setIcon(carBrand.icon)
        } else {
            brandIcon.setIconList(carBrand.iconList)
        }
        // 顶部角落描述图标
        if (carBrand.brandDescIcon.isNullOrBlank()) {
            brandDescIcon.visibility = View.GONE
        } else {
            brandDescIcon.visibility = View.VISIBLE
            ConstantKit.loadImage(context, carBrand.brandDescIcon, brandDescIcon)
        }
        // 车型名称
        if (!TextUtils.isEmpty(carBrand.brandNameIcon)) {
            // INVISIBLE rather than GONE keeps the hidden title's space in the layout.
            brandTitle.visibility = View.INVISIBLE
            brandTitleIcon.visibility = View.VISIBLE
            ConstantKit.loadImage(context, carBrand.brandNameIcon, brandTitleIcon)
        } else {
            brandTitleIcon.visibility = View.GONE
            // 车型名称
            brandTitle.visibleOrInvisible(carBrand.brandName)
        }
        // 车型描述
        if (!carBrand.brandDesc.isNullOrBlank() || carBrand.isMergeBoxCarListType) {
            // Merged box types show the description row even when brandDesc is blank.
            renderRichTextUiStyle(carBrand.brandDesc,
                color = "#999999"
            ) {
                brandDesc.text = it
            }
            brandDesc.visibility = View.VISIBLE
        } else {
            brandDesc.visibility = View.GONE
        }

        // 价格提示
        promptIcon.visibility = if (showPrompt && !carBrand.isMergeBoxCarListType) View.VISIBLE else View.GONE
        // 点击价格提示
        promptIcon.setOnClickListener { onPromptClick(carBrand) }
        // 是否是动态定价
        dynamicIcon.visibility = if (carBrand.hitDynamic == 1) View.VISIBLE else View.GONE

        priceValue.textSize = 11f
        // 根据车型名称、描述及图标所占宽度计算价格可用宽度，价格文案超过一行时逐步缩短
        val brandNameWidth: Float = carBrand.brandName?.run {
            TextViewLinesUtil.calculateTextWidth(context, 14f, this)
        } ?: 0f
        val brandDescWidth: Float = carBrand.brandDesc?.run {
            TextViewLinesUtil.calculateTextWidth(context, 10f, this)
        } ?: 0f
        val brandIconWidth = brandIcon.layoutParams.width
        val promptIconWidth = promptIcon.layoutParams.width
        // 价格展示
        var tempPrice = carBrand.priceText
        // Width reserved beside the price. abs(desc - name) + name equals the description width
        // when the description is wider, and 2 × name - desc otherwise. So name 60 with desc 100
        // gives 100, and name 100 with desc 60 gives 140. Five brand icon widths and one prompt
        // width are then added, and the sum is truncated to Int.
        val rightWidth = (
            abs(brandDescWidth - brandNameWidth) + brandNameWidth +
                5 * brandIconWidth + promptIconWidth
            ).toInt()
        val isExpress = carBrand.boxType == "express"
        val config = PropertyConfig().apply {
            color = "#000535"
            // Prices that ConstantKit.isMatchNumber accepts get size 20, and any other text gets
            // 16.
            fontSize = if (ConstantKit.isMatchNumber(tempPrice)) 20 else 16
        }
        priceValue.typeface = ConstantKit.barlowFont
        priceValue.text = getMultiPropertySpan(text = tempPrice, defaultPropertyConfig = config)
        // Only express boxes are fitted. The available width is the screen width minus rightWidth,
        // for example 1080 - 400 = 680 px.
        if (isExpress) {
            var line = TextViewLinesUtil.getTextViewLines(priceValue, SystemUtil.getScreenWidth() - rightWidth)
            // 控制数字比较长的情形，例如261.46
            var count = 0
            // At most five shortenings are tried, and the loop ends as soon as the price fits on
            // one line.
            while (line > 1 && count < 5) {
                count++
                val adjustPrice = TextViewLinesUtil.reduceText(tempPrice)
                // If reduceText returns the text unchanged, further passes cannot help, so the
                // loop stops early.
                if (adjustPrice == tempPrice) break
                priceValue.text = getMultiPropertySpan(text = adjustPrice, defaultPropertyConfig = config)
                // 重新取数据
                line = TextViewLinesUtil.getTextViewLines(priceValue, SystemUtil.getScreenWidth() - rightWidth)
                // tempPrice advances only after re-measuring, so the next reduceText call shortens
                // the already shortened text.
                tempPrice = adjustPrice
            }
        }

        setDiscountDesc(carBrand = carBrand)
        // 是否设置点击
        if ((carBrand.isBoxStyle || carBrand.isMergeBoxCarListType || carBrand.hasExpensiveData()) && (brandDesc.visibility == View.VISIBLE)) {
            // The listener is attached only when the brand is a box, a merged box or has expensive
            // data, and the description is visible.
            brandDescContainer.setOnClickListener {
                onBrandDescClick?.invoke(carBrand)
            }
        } else {
            // Cleared in every other case, so a reused row does not keep a listener from an
            // earlier brand.
            brandDescContainer.setOnClickListener(null)
        }
        // 是否设置右侧箭头
        if (carBrand.isBoxStyle || carBrand.isMergeBoxCarListType || carBrand.hasExpensiveData()) {
            // The end arrow follows the same brand condition but, unlike the click, ignores
            // whether the description is visible.
            brandDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.kf_refactor_ic_brand_desc_arrow,
                0
            )
        } else {
            brandDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Only shows or hides the icon; unlike setData, it does not hide the prompt for merged box
     * types.
     */
    override fun showPrompt(show: Boolean) {
        promptIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        private const val defaultValue = 0
    }
}
