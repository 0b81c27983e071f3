/*
 * Renders a coupon package card: bindData takes a TractionDataModel, may play a slide-up animation
 * and a GIF loading state, then fills the background, icons, title, first coupon's discount
 * bubbles, coupon text, checkbox and corner mark. Elements whose text or URL is empty or the
 * literal "null" are hidden. The loading state ends in showContent, called either by the delayed
 * Runnable kept in hideTask or on detach, and both paths cancel that Runnable. Checkbox clicks go
 * through setCheckStatus, which stores the selection, reports it through KFCouponOmegaUtil and
 * dispatches a re-estimate action carrying the SKU id and the selection flag.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.utils.highLight
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.TractionDataModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.KFCouponOmegaUtil
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorPlatformButtonAction
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.dp2px
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil

/**
 * JvmOverloads generates the one-, two- and three-argument View constructors, so the card can be
 * created from code or inflated from XML.
 */
class KFRefactorEstimateCouponPackageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val defaultIndex = 0
    }

    val bgImage: ImageView
    val loadingContainer: ConstraintLayout
    val contentContainer: ConstraintLayout
    val loadingThemeIcon: ImageView
    val loadingText: TextView
    val prefixIcon: ImageView
    val themeIcon: ImageView
    val themeSeparator: View
    val descText: TextView
    val discountBubbleContainer: ConstraintLayout
    val discountBubbleLeft: TextView
    val discountBubbleRight: TextView
    val tractionCouponText: TextView
    val checkboxContainer: ConstraintLayout
    val checkboxText: TextView
    val packageCheckbox: CheckBox
    val cornerMark: TextView
    /**
     * The JvmName keeps this property's setter from clashing with View.setSelected(boolean), so
     * the package choice stays separate from the view's own selected state.
     */
    @set:JvmName("setPackageSelected")
    var selected = false
    /**
     * The last model that got past the equality check in bindData; setCheckStatus also reads its
     * prefixIcon for tracking.
     */
    var tractionData: TractionDataModel? = null
    /**
     * The pending Runnable that ends the loading state; it is null when no timer is outstanding.
     */
    var hideTask: Runnable? = null

    init {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // ConstraintLayout and the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.kf_refactor_v_traction_coupon_package, this, true)
        // Turning off clipping lets children draw past this view's bounds and padding.
        clipChildren = false
        clipToPadding = false

        bgImage = findViewById(R.id.refactor_coupon_bg)
        loadingContainer = findViewById(R.id.refactor_coupon_loading_container)
        contentContainer = findViewById(R.id.refactor_coupon_content_container)
        loadingThemeIcon = findViewById(R.id.refactor_coupon_loading_theme)
        loadingText = findViewById(R.id.refactor_coupon_loading_text)
        prefixIcon = findViewById(R.id.refactor_coupon_prefix_icon)
        themeIcon = findViewById(R.id.refactor_coupon_theme_icon)
        themeSeparator = findViewById(R.id.refactor_coupon_theme_separator)
        descText = findViewById(R.id.refactor_coupon_desc_text)
        discountBubbleContainer = findViewById(R.id.refactor_discount_bubble_container)
        discountBubbleLeft = findViewById(R.id.refactor_discount_bubble_left)
        discountBubbleRight = findViewById(R.id.refactor_discount_bubble_right)
        tractionCouponText = findViewById(R.id.refactor_traction_coupon_text)
        checkboxContainer = findViewById(R.id.refactor_coupon_checkbox_container)
        checkboxText = findViewById(R.id.refactor_coupon_checkbox_text)
        packageCheckbox = findViewById(R.id.refactor_coupon_package_checkbox)
        cornerMark = findViewById(R.id.refactor_coupon_corner_mark)
    }

    /**
     * Ends the loading state and cancels any outstanding timer, so a Runnable from an earlier bind
     * cannot fire later; running it again when nothing is pending leaves the same visible state.
     */
    fun showContent() {
        loadingContainer.visibility = GONE
        UiThreadHandler.removeCallback(hideTask)
        hideTask = null
        contentContainer.visibility = VISIBLE
    }

    /**
     * The box and the stored flag are updated before the action is dispatched. When the CheckBox
     * itself is clicked, Android has already toggled it, and the assignment below sets the same
     * value; when the label is clicked, this is what flips the box.
     */
    fun setCheckStatus(skuId: Int, scene: String?, checked: Boolean) {
        LogUtil.d("KFRefactorEstimatePackageSaleView setCheckStatus $checked")
        selected = checked
        packageCheckbox.isChecked = selected
        // The tracking source is the inverse of the new state: 0 when the package becomes checked,
        // 1 when it is unchecked.
        val source = if (checked) 0 else 1
        // The last tracking argument is 1 only when the bound model has a real prefix icon; a null
        // model, an empty string or "null" gives 0.
        KFCouponOmegaUtil.trackTractionPositionCK(scene, null, 1, source, if (tractionData?.prefixIcon.isNullOrEmpty() || tractionData?.prefixIcon == "null") 0 else 1)
        // Example: skuId 42, checked true, scene "s" gives {sku_id=42, select_package=1,
        // traction_scene="s"}; with a null scene the traction_scene key is left out.
        KotlinKit.dispatchAction(KFRefactorPlatformButtonAction.OnReEstimate(buildMap {
            put("sku_id", skuId)
            put("select_package", if (checked) 1 else 0)
            scene?.let { put("traction_scene", it) }
        }))
    }

    fun bindData(data: TractionDataModel, showLoading: Boolean) {
        // Uses equals, so rebinding an equal model returns before the exposure tracking, the
        // animation and any view changes happen again.
        if (data == tractionData) {
            LogUtil.fi("KFRefactorEstimateCouponPackageView model equal")
            return
        }
        val scene = data.scene
        val activityInfo = data.activityInfo
        val collectionStatus = activityInfo?.popup?.collectionStatus
        // Exposure is tracked before tractionData is replaced. The last argument is 1 for a real
        // prefix icon, the same rule setCheckStatus applies.
        KFCouponOmegaUtil.trackTractionPositionSW(scene, collectionStatus, if (data.prefixIcon.orEmpty().isNotEmpty() && data.prefixIcon != "null") 1 else 0)
        tractionData = data
        // The slide-up animation plays only when the caller asks for loading, even if no loading
        // icon follows.
        if (showLoading) {
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up_in))
        }
        // 设置背景图
        val bgUrl = data.bgUrl
        if (bgUrl.orEmpty().isNotEmpty() && bgUrl != "null") {
            bgImage.visibility = VISIBLE
            ConstantKit.loadImage(context, data.bgUrl, bgImage)
        } else {
            bgImage.visibility = GONE
        }
        val loadingIcon = data.loadingIcon
        // The loading state needs both a loading icon and showLoading. Example: showLoading true
        // but loadingIcon "null" goes straight to the content branch.
        if (loadingIcon.orEmpty().isNotEmpty() && loadingIcon != "null" && showLoading) {
            contentContainer.visibility = GONE
            loadingContainer.visibility = VISIBLE
            // 设置loading文案
            val loadingText = data.loadingText
            this.loadingText.text = loadingText
            // 设置动效

            if (!loadingIcon.isNullOrEmpty() && loadingIcon != "null") {
                // With caching off in both memory and disk, each bind fetches the GIF again. If
                // validGlide returns null, the safe calls skip the whole request and the icon is
                // left unchanged.
                KotlinUtils.validGlide(context)
                    ?.asGif()
                    ?.load(loadingIcon)
                    ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                    ?.skipMemoryCache(true)
                    ?.listener(object : RequestListener<GifDrawable> {
                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // Setting the loop count to 1 plays the animation once. Returning true
                            // tells Glide the listener has already put the drawable into the
                            // target, so Glide does not set it again.
                            resource.setLoopCount(1)
                            loadingThemeIcon.setImageDrawable(resource)
                            resource.start()
                            return true
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // Returning false lets Glide run its normal failure handling on the
                            // target; the timer still ends the loading state.
                            return false
                        }

                    })
                    ?.into(loadingThemeIcon)
            }
            val loadingShowTime = data.loadingShowTime ?: 1.8
            // Merged-lambda class LoadingTimeoutTask(this, 0) in the decompiled code: on timeout the
            // loading is hidden and the content shown.
            UiThreadHandler.removeCallback(hideTask)
            hideTask = Runnable { showContent() }
            // The duration is in seconds and defaults to 1.8. Example: 1.8 × 1000 gives 1800 ms; a
            // value of 2.5 gives 2500 ms. The product is truncated by toLong.
            UiThreadHandler.replacePostDelayed((loadingShowTime * 1000L).toLong(), hideTask)
        } else {
            // This path also cancels any timer left from an earlier bind that did show loading.
            showContent()
            contentContainer.visibility = VISIBLE
        }

        /*=============== 可能存在的元素：主题、角标 ===============*/
        val prefixIcon = data.prefixIcon
        val prefixIconIsShow = !prefixIcon.isNullOrEmpty() && prefixIcon != "null"
        // 设置主题图标
        val themeIcon = data.themeIcon
        // The theme icon is used only when there is no prefix icon. Example: prefix "a.png" and
        // theme "b.png" show only the prefix; the separator below appears if either icon shows.
        val themeIconIsShow =
            !prefixIconIsShow && !themeIcon.isNullOrEmpty() && themeIcon != "null"

        if (prefixIconIsShow) {
            ConstantKit.loadImage(context, prefixIcon, this.prefixIcon)
            this.prefixIcon.visibility = VISIBLE
        } else {
            this.prefixIcon.visibility = GONE
        }
        if (themeIconIsShow) {
            ConstantKit.loadImage(context, themeIcon, this.themeIcon)
            this.themeIcon.visibility = VISIBLE
        } else {
            this.themeIcon.visibility = GONE
        }
        themeSeparator.visibility = if (prefixIconIsShow || themeIconIsShow) {
            VISIBLE
        } else {
            GONE
        }
        // 设置主标题
        val descTextStr = data.descText
        // This one listener is shared by the title, the discount bubbles and the coupon text, so
        // all three open the same link.
        val couponClickListener = OnClickListener {
            // Web actions open the activity's link; other action types have no page here.
            val link = activityInfo?.linkUrl
            if ((activityInfo?.actionType == "webx" || activityInfo?.actionType == "get_popup") && !link.isNullOrEmpty() && link != "null") {
                ConstantKit.openWebPage(context, link)
            }
        }
        // The title is parsed by getMultiPropertySpan; the click listener is attached only while
        // the title is visible.
        if (descTextStr.orEmpty().isNotEmpty() && descTextStr != "null") {
            descText.text = getMultiPropertySpan(descTextStr)
            descText.visibility = VISIBLE
            descText.setOnClickListener(couponClickListener)
        } else {
            descText.visibility = GONE
        }
        /*=============== 可能存在的元素 end ===============*/

        val couponInfo = data.couponList?.firstOrNull()
        // Only the first entry of couponList is shown. An empty or null list leaves couponInfo
        // null, which hides the whole bubble container.
        val discountDesc = couponInfo?.discountDesc.orEmpty()
        val countDesc = couponInfo?.countDesc.orEmpty()

        // 优惠券信息：discountDesc、countDesc、couponText
        if (couponInfo != null) {
            discountBubbleContainer.visibility = VISIBLE
            discountBubbleContainer.setOnClickListener(couponClickListener)

            if (discountDesc.isNotEmpty()) {
                discountBubbleLeft.visibility = VISIBLE
                // Longer discount text gets a smaller start margin. Example: "12.5 off" (8 chars)
                // gets 2dp, "12.5" (4 chars) gets 4dp.
                if (discountDesc.length > 4) {
                    (discountBubbleLeft.layoutParams as LayoutParams).apply {
                        marginStart = 2.dp2px()
                        discountBubbleLeft.layoutParams = this
                    }
                } else {
                    (discountBubbleLeft.layoutParams as LayoutParams).apply {
                        marginStart = 4.dp2px()
                        discountBubbleLeft.layoutParams = this
                    }
                }
                val typeface = ConstantKit.getBarlowFont()
                discountBubbleLeft.highLight(discountDesc, 0, 15, typeface)
            } else {
                discountBubbleLeft.visibility = GONE
            }
            if (countDesc.isNotEmpty()) {
                discountBubbleRight.visibility = VISIBLE
                val typeface = ConstantKit.getBarlowFont()
                discountBubbleRight.highLight(countDesc, 0, 15, typeface)
            } else {
                discountBubbleRight.visibility = GONE
            }
        } else {
            discountBubbleContainer.visibility = GONE
        }

        // 券文案
        val couponText = data.couponText
        // The coupon text is treated as absent when empty or "null", and then it gets no click
        // listener.
        val couponTextIsShow = couponText.orEmpty().isNotEmpty() && couponText != "null"
        if (couponTextIsShow) {
            tractionCouponText.text = couponText
            tractionCouponText.visibility = VISIBLE
            tractionCouponText.setOnClickListener(couponClickListener)
        } else {
            tractionCouponText.visibility = GONE
        }
        val actionType = activityInfo?.actionType
        // The trailing arrow depends only on the activity's action type; with no activity or no
        // action type the text has no compound drawables.
        if (activityInfo == null || actionType.isNullOrEmpty() || actionType == "null") {
            tractionCouponText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            val popup = activityInfo.popup
            val rightIcon = R.drawable.kf_ic_package_sale_more_v2
            val linkUrl = activityInfo.linkUrl
            when {
                actionType == "webx" && !linkUrl.isNullOrEmpty() && linkUrl != "null" -> {
                    tractionCouponText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightIcon, 0)
                }

                actionType == "get_popup" && !linkUrl.isNullOrEmpty() && linkUrl != "null" -> {
                    tractionCouponText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightIcon, 0)
                }

                // show_popup needs only a popup object, not a link, to get the arrow; the shared
                // click listener opens pages only for webx and get_popup.
                actionType == "show_popup" && popup != null -> {
                    tractionCouponText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightIcon, 0)
                }

                else -> {
                    tractionCouponText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }
        // checkbox文案
        val checkboxText = data.checkboxText
        if (checkboxText.orEmpty().isNotEmpty() && checkboxText != "null") {
            this.checkboxText.text = getMultiPropertySpan(checkboxText)
            // The box starts from the model's state: only selectedStatus 1 counts as selected, and
            // any other value or null starts unchecked.
            selected = data.selectedStatus == 1
            packageCheckbox.isChecked = selected
            checkboxContainer.visibility = VISIBLE
            // !selected is read when the click happens, not when the listener is built, so
            // repeated clicks keep toggling. The SKU id falls back to 0 when activityInfo is null.
            val toggle = OnClickListener { setCheckStatus(activityInfo?.skuId ?: 0, data.scene, !selected) }
            packageCheckbox.setOnClickListener(toggle)
            this.checkboxText.setOnClickListener(toggle)
        } else {
            checkboxContainer.visibility = GONE
        }
        // 设置角标
        val cornerMarkText = data.cornerMarkText
        if (cornerMarkText.orEmpty().isNotEmpty() && cornerMarkText != "null") {
            cornerMark.visibility = VISIBLE
            cornerMark.text = cornerMarkText

            val bgUrl = "https://cdn.example/webx/app-terminal/corner-mark-bg.png"
            // The corner-mark background comes from a fixed image URL and is applied through a
            // CustomTarget, because it goes on the view's background rather than into an
            // ImageView.
            ConstantKit.loadImage(context, bgUrl, 0, object : CustomTarget<Drawable>() {
                // When Glide clears the request, the placeholder, possibly null, replaces the
                // loaded image so the cleared resource is no longer drawn.
                override fun onLoadCleared(placeholder: Drawable?) {
                    cornerMark.background = placeholder
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    cornerMark.background = resource
                }
            })
        } else {
            cornerMark.visibility = GONE
        }
    }


    /**
     * Detaching cancels the loading timer so it does not fire for a detached view, and the card
     * shows its content if it is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showContent()
    }

}
