/*
 * Renders one CarBrand estimate as a quick-call card row and wires its click callbacks. setData
 * fills the icons, title, description, tags, price, discount area and countdown. For express boxes
 * it shortens the price text when it wraps. Each setData call first cancels the previous countdown
 * timer and clears any pending discount icon load, so the same view can be rebound to another
 * brand. The nested DiscountCountDownTimer redraws the remaining time every 100 ms and hides the
 * countdown views when it finishes. Each started timer is also registered as a weak reference in
 * CountdownHelper.timers.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.SystemUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.CountdownHelper
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.TextViewLinesUtil
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.applyText
import com.zenvinia.onecar.lorretro.utils.bindText
import com.zenvinia.onecar.lorretro.utils.screenDensity
import com.zenvinia.onecar.lorretro.widgets.BothOverlapView
import com.zenvinia.onecar.lorretro.widgets.OverlapView
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.resizeToDrawable
import com.zenvinia.onecar.utils.toColoredSpan
import com.zenvinia.onecar.utils.toStyledText
import com.zenvinia.sdk.util.KotlinUtils
import java.lang.ref.WeakReference
import java.util.Locale
import com.didi.payment.sign.utils.ConstantKit as SignConstantKit

/**
 * The layout is inflated with attachToRoot true, so its children become direct children of this
 * FrameLayout and findViewById on this view can reach them.
 */
class CarItemViewQuickCall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CarItemInterface {
    companion object {
        const val DEFAULT_VALUE: Int = 0

        @JvmStatic
        fun formatCountdown(time: Long): String {
            var result = ""
            val millis = time % 1000
            val totalSeconds = time / 1000
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            try {
                result = String.format(Locale.getDefault(), "%02d:%02d:%02d", minutes, seconds, millis / 10)
            } catch (e: Exception) {
                // 格式化失败时返回空串
            }
            return result
        }
    }
    private val brandIcon: BothOverlapView
    private val brandTitle: TextView
    private val brandDiversion: TextView
    private val brandDesc: TextView
    private val brandDescIcon: ImageView
    private val brandPromptIcon: ImageView
    private val dynamicIcon: ImageView
    private val priceValue: TextView
    private val brandDiscountDesc: TextView
    private val sfcQuickNotice: TextView
    private val countdownText: TextView
    private val countdownSuffix: TextView
    private val brandDiscountDescIcon: ImageView
    private val brandDiscountBg: View
    private val brandDiscountLeftTextBg: View
    private val brandDiscountLeftText: TextView
    private val brandDescRightIcon: ImageView
    private val sfcQuickOverlap: OverlapView
    private val sfcQuickDetail: ViewGroup
    private val brandSuggestIcon: ImageView
    /**
     * Timer for the brand currently bound to this view. It is cancelled and replaced on every
     * setData call.
     */
    private var countDownTimer: DiscountCountDownTimer? = null
    /**
     * Glide target of the discount icon load still in flight. It is kept so the next setData can
     * clear it, which stops an image requested for an earlier brand from landing in this reused
     * view.
     */
    private var discountIconTarget: CustomTarget<Drawable>? = null
    /**
     * The view lookups must come after inflation, because findViewById only searches children that
     * already exist.
     */
    init {
        LayoutInflater.from(context).let {
            it.inflate(R.layout.kf_item_checked_car_quick_call, this, true)
        }
        brandIcon = findViewById(R.id.brand_icon)
        brandTitle = findViewById(R.id.brand_title)
        brandDiversion = findViewById(R.id.brand_diversion)
        brandDesc = findViewById(R.id.brand_desc)
        brandDescIcon = findViewById(R.id.brand_desc_icon)
        brandPromptIcon = findViewById(R.id.brand_iv_prompt)
        dynamicIcon = findViewById(R.id.brand_iv_dynamic)
        priceValue = findViewById(R.id.brand_price_value)
        brandDiscountDesc = findViewById(R.id.brand_discount_desc)
        sfcQuickNotice = findViewById(R.id.kf_item_brand_sfc_quick_notice)
        countdownText = findViewById(R.id.brand_countdown_text)
        countdownSuffix = findViewById(R.id.brand_countdown_suffix)
        brandDiscountDescIcon = findViewById(R.id.brand_discount_desc_icon)
        brandDiscountBg = findViewById(R.id.brand_discount_bg)
        brandDiscountLeftTextBg = findViewById(R.id.brand_discount_left_text_bg)
        brandDiscountLeftText = findViewById(R.id.brand_discount_left_text)
        brandDescRightIcon=findViewById(R.id.brand_desc_right_icon)
        sfcQuickOverlap=findViewById(R.id.kf_item_brand_sfc_quick_overlap)
        sfcQuickDetail=findViewById(R.id.kf_item_brand_sfc_quick_detail)
        brandSuggestIcon = findViewById(R.id.brand_suggest_icon_iv)
    }

    /**
     * Binds every part of the row from carBrand. startTime is the moment the estimate arrived; a
     * value of 0 or less skips the elapsed-time correction of the countdown. onSuggestClick also
     * receives the suggest icon URL.
     */
    override fun setData(
        carBrand: CarBrand,
        showPrompt: Boolean,
        onPromptClick: (carBrand: CarBrand) -> Unit,
        onItemClick: ((carBrand: CarBrand) -> Unit)?,
        startTime: Long,
        onSuggestClick: (CarBrand, String?) -> Unit
    ) {
        // Merge-box brands show a list of icons; all other brands show a single icon.
        if (carBrand.isMergeBoxCarListType) {
            brandIcon.setIconList(carBrand.iconList)
        } else {
            brandIcon.setIcon(carBrand.icon)
        }

        if (carBrand.guideBtn?.subText.isNullOrEmpty()) {
            sfcQuickNotice.visibility = View.GONE
        } else {
            sfcQuickNotice.visibility = View.VISIBLE
            sfcQuickNotice.text = HighlightUtil.highlightWithColor(carBrand.guideBtn?.subText, Color.BLACK)
        }
        if (carBrand.brandDescIcon.isNullOrBlank()) {
            brandDescIcon.visibility = View.GONE
        } else {
            ConstantKit.loadImage(context, carBrand.brandDescIcon, brandDescIcon)
            brandDescIcon.visibility = View.VISIBLE
        }
        brandTitle.applyText(carBrand.brandName)
        // Merge-box brands keep the description visible even when its text is blank. Box and
        // merge-box styles colour it pink, and all others use dark blue.
        if (carBrand.brandDesc.isNullOrBlank() && !carBrand.isMergeBoxCarListType) {
            brandDesc.visibility = View.GONE
        } else {
            val brandDescTextColor = if (carBrand.isBoxStyle || carBrand.isMergeBoxCarListType) {
                "#FFFF009D"
            } else {
                "#000535"
            }
            carBrand.brandDesc.toColoredSpan(brandDescTextColor) { brandDesc.text = (it) }

            brandDesc.visibility = View.VISIBLE
        }
        brandPromptIcon.visibility = if (showPrompt) View.VISIBLE else View.GONE
        brandPromptIcon.setOnClickListener { onPromptClick(carBrand) }
        dynamicIcon.visibility = if (carBrand.hitDynamic == 1) View.VISIBLE else View.GONE
        // 推荐图标
        val suggestIconUrl = carBrand.suggestIcon
        // A suggest icon takes precedence over the diversion tag; when the suggest icon is shown,
        // the tag is hidden.
        if (SignConstantKit.isNotEmpty(suggestIconUrl)) {
            brandSuggestIcon.visibility = View.VISIBLE
            // 添加点击事件
            brandSuggestIcon.setOnClickListener { onSuggestClick(carBrand, suggestIconUrl) }
            ConstantKit.loadImage(context, suggestIconUrl, brandSuggestIcon)
            brandDiversion.visibility = View.GONE
        } else {
            brandSuggestIcon.visibility = View.GONE
            if (carBrand.diversionTag.isNullOrBlank()) {
                brandDiversion.visibility = View.GONE
            } else {
                brandDiversion.text = carBrand.diversionTag
                carBrand.setBrandDiversionColor(brandDiversion)
                brandDiversion.visibility = View.VISIBLE
            }
        }
        // The price may use only the width left after the title area. aValue is the title width at
        // 14, bValue the diversion tag width at 10, cValue the description width at 10, and dValue
        // five icon widths plus the prompt icon width. For example, a=100, b=30, c=60 and
        // d=5*40+20=220 give max(30, 40)+100+220 = 360 taken from the screen width.
        priceValue.textSize = 11f
        var aValue = carBrand.brandName?.let { TextViewLinesUtil.getTextWidth(14f, context, it) } ?: 0f
        var bValue = carBrand.diversionTag?.let { TextViewLinesUtil.getTextWidth(10f, context, it) } ?: 0f
        var cValue = carBrand.brandDesc?.let { TextViewLinesUtil.getTextWidth(10f, context, it) } ?: 0f

        var dValue = 5 * brandIcon.layoutParams.width
        dValue += brandPromptIcon.layoutParams.width

        // Holds the price text currently displayed. The shortening loop updates it, so each pass
        // shortens the previous result.
        var container: String? = carBrand.priceText
        fun getWidth(): Int {
            val width =
                Math.max(bValue, Math.abs(cValue - aValue)) + aValue + dValue
            return width.toInt()
        }
        val isExpress = (carBrand.boxType == "express")
        val config = PropertyConfig().apply {
            fontColor = "#000535"
            // Price text that useLargePriceFont accepts is drawn at 20; other text is drawn at 16.
            fontSize = if (ConstantKit.useLargePriceFont(container)) 20 else 16
        }
        priceValue.typeface = ConstantKit.getPriceTypeface()
        var text = container.toStyledText(config)
        priceValue.text = text
        if (isExpress) {
            var r = 0
            // The check cl > 1 runs first, so r only counts passes where the price actually wraps,
            // allowing at most five shortenings. The loop also stops as soon as shortenText
            // returns the text unchanged, because further passes could not help.
            var cl = TextViewLinesUtil.getLineCount(priceValue, SystemUtil.getScreenWidth() - getWidth())
            // 价格文本超过一行时逐步缩短，最多 5 次
            while (cl > 1 && r++ < 5) {
                val shortText = TextViewLinesUtil.shortenText(container)
                if (shortText == container) {
                    break
                }
                text = shortText.toStyledText(config)
                priceValue.text = text
                cl = TextViewLinesUtil.getLineCount(priceValue, SystemUtil.getScreenWidth() - getWidth())
                container = shortText
            }
        }
        // The discount fields are prepared before setDiscountDesc reads them.
        CarBrand.prepareDiscount(carBrand)
        discountIconTarget?.let { KotlinUtils.getRequestManager(context)?.clear(it) }
        discountIconTarget = null
        // 折扣区
        carBrand.setDiscountDesc(brandDiscountLeftText, brandDiscountDesc, brandDiscountLeftTextBg, {
            brandDiscountBg.background = it
        }, {
            if (SignConstantKit.isNotEmpty(it)) {
                // The resize value converts 14 dp to pixels, rounded by the added 0.5.
                discountIconTarget = KotlinUtils.getRequestManager(context)?.load(it)?.into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        brandDiscountDescIcon.setImageDrawable(resource)
                        brandDiscountDescIcon.resizeToDrawable(resource,
                            screenDensity() * 14 + 0.5f
                        )
                    }

                    // When Glide clears the load, the drawable is removed so the view never shows
                    // a recycled bitmap.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        brandDiscountDescIcon.setImageDrawable(null)
                    }
                })
                // The icon view becomes visible at once, before the image finishes loading.
                brandDiscountDescIcon.visibility = View.VISIBLE
            } else {
                brandDiscountDescIcon.visibility = View.GONE
            }
        })
        // The old timer is cancelled first; otherwise it would keep writing the previous brand's
        // time into the same text views.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
        var targetOffset = carBrand.countDownTime
        if (targetOffset <= 0) {
            countdownText.visibility = View.GONE
            countdownSuffix.visibility = View.GONE
        } else {
            countdownText.visibility = View.VISIBLE
            if (startTime > 0) {
                // Time already spent since startTime is subtracted. For example, countDownTime
                // 60000 with startTime 15000 ms ago leaves 45000, which shows as "00:45:00".
                targetOffset -= System.currentTimeMillis() - startTime
            }
            ConstantKit.setColoredText(
                countdownText,
                formatCountdown(targetOffset),
                ConstantKit.getColor(R.color.color_ff009d)
            )
            // The suffix shows the brand's joinText next to the timer.
            countdownSuffix.bindText(carBrand.joinText)
            countDownTimer =
                DiscountCountDownTimer(
                    targetOffset,
                    this
                )
            countDownTimer?.start()
            countDownTimer?.let {
                // Because the reference is weak, registering the timer does not stop it from being
                // garbage collected.
                CountdownHelper.timers.add(WeakReference(it))
            }
        }
        // Box, merge-box and compare-price brands open the item from the description; all others
        // open it from the detail area. setOnClickListener marks a view clickable even for a null
        // listener, so clickable is reset explicitly on the inactive view.
        if (carBrand.isBoxStyle || carBrand.isMergeBoxCarListType || carBrand.isComparePriceCp()) {
            brandDesc.setOnClickListener { onItemClick?.invoke(carBrand) }
            sfcQuickDetail.setOnClickListener(null)
            sfcQuickDetail.isClickable = false
        } else {
            sfcQuickDetail.setOnClickListener { onItemClick?.invoke(carBrand) }
            brandDesc.setOnClickListener(null)
            brandDesc.isClickable = false
        }
        // A remote right icon replaces the arrow drawable. Box styles without a remote icon get
        // the built-in arrow, and all other brands get neither.
        if (SignConstantKit.isNotEmpty(carBrand.brandDescRightIcon?.iconUrl)) {
            carBrand.brandDescRightIcon?.iconUrl.let {
                ConstantKit.loadImage(context, it, brandDescRightIcon)
            }
            brandDescRightIcon.visibility = View.VISIBLE
            brandDescRightIcon.setOnClickListener { onItemClick?.invoke(carBrand) }
            brandDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else if (carBrand.isBoxStyle || carBrand.isMergeBoxCarListType) {
            brandDescRightIcon.visibility = View.GONE
            brandDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.kf_ic_brand_desc_arrow, 0)
        } else {
            brandDescRightIcon.visibility = View.GONE
            brandDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        // When guideIconList is null, setIcons is not called, so the overlap view keeps the icons
        // it showed before.
        carBrand.guideBtn?.let { guideBtn ->
            guideBtn.guideIconList?.let { sfcQuickOverlap.setIcons(it) }
        }
    }

    /**
     * Ticks every 100 ms and holds a strong reference to the row view for as long as it runs.
     */
    class DiscountCountDownTimer(millisInFuture: Long, private val view: CarItemViewQuickCall) :
        CountDownTimer(millisInFuture, 100) {
        override fun onFinish() {
            // Once time runs out, both the countdown and its suffix are hidden.
            view.countdownText.visibility = View.GONE
            view.countdownSuffix.visibility = View.GONE
        }

        override fun onTick(millisUntilFinished: Long) {
            // Each tick rewrites the remaining time in the same pink colour used for the initial
            // text.
            ConstantKit.setColoredText(
                view.countdownText,
                formatCountdown(millisUntilFinished),
                ConstantKit.getColor(R.color.color_ff009d)
            )
        }
    }
}
