/*
 * Shows a coupon package card on the estimate screen. bindData fills a layout with a background,
 * an optional one-shot loading GIF, a theme icon, a description, a discount bubble taken from the
 * first coupon, coupon text, a checkbox and a corner mark. While loading, the content container
 * stays hidden until a Runnable posted on UiThreadHandler calls hideLoading. hideLoading also runs
 * when loading is skipped and on detach, so a pending task is always removed. Toggling the
 * checkbox goes through setCheckStatus, which updates the shared selected flag, tracks the click
 * and dispatches a re-estimate action carrying the package selection.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.utils.highLight
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.PlatformButtonAction
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.TractionDataModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.KFCouponOmegaUtil
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.dp2px
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil

class EstimateCouponPackageView @JvmOverloads constructor(
    context: android.content.Context, attrs: android.util.AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr) {

    private val couponBg: ImageView
    private val loadingContainer: ConstraintLayout
    private val contentContainer: ConstraintLayout
    private val loadingThemeView: ImageView
    private val loadingSeparator: android.view.View
    private val loadingText: TextView
    private val themeIconView: ImageView
    private val themeSeparator: android.view.View
    private val descText: TextView
    private val discountBubbleContainer: ConstraintLayout
    private val discountBubbleLeft: TextView
    private val discountBubbleRight: TextView
    private val tractionCouponText: TextView
    private val checkboxContainer: ConstraintLayout
    private val checkboxText: TextView
    private val packageCheckbox: android.widget.CheckBox
    private val cornerMarkView: TextView

    /**
     * The last model passed to bindData; a later call with an equal model returns early without
     * tracking or re-rendering.
     */
    private var currentData: TractionDataModel? = null
    /**
     * Mirrors the checkbox state so the click listeners can flip it; set from the model in
     * bindData and from every setCheckStatus call.
     */
    private var selected: Boolean = false
    /**
     * The pending hide-loading Runnable. It is kept so that a later bind or a detach can cancel it
     * before it fires.
     */
    private var loadingTimeoutTask: Runnable? = null


    init {
        // Inflating with attachToRoot true adds the layout's children directly under this view, so
        // the findViewById calls below resolve against them.
        android.view.LayoutInflater.from(context).inflate(com.zenvinia.onecar.R.layout.v_traction_coupon_package, this, true)
        // Turning off clipping lets child views draw past this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
        couponBg = findViewById(com.zenvinia.onecar.R.id.coupon_bg)
        loadingContainer = findViewById(com.zenvinia.onecar.R.id.coupon_loading_container)
        contentContainer = findViewById(com.zenvinia.onecar.R.id.coupon_content_container)
        loadingThemeView = findViewById(com.zenvinia.onecar.R.id.coupon_loading_theme)
        loadingSeparator = findViewById(com.zenvinia.onecar.R.id.coupon_loading_separator)
        loadingText = findViewById(com.zenvinia.onecar.R.id.coupon_loading_text)
        themeIconView = findViewById(com.zenvinia.onecar.R.id.coupon_theme_icon)
        themeSeparator = findViewById(com.zenvinia.onecar.R.id.coupon_theme_separator)
        descText = findViewById(com.zenvinia.onecar.R.id.coupon_desc_text)
        discountBubbleContainer = findViewById(com.zenvinia.onecar.R.id.discount_bubble_container)
        discountBubbleLeft = findViewById(com.zenvinia.onecar.R.id.discount_bubble_left)
        discountBubbleRight = findViewById(com.zenvinia.onecar.R.id.discount_bubble_right)
        tractionCouponText = findViewById(com.zenvinia.onecar.R.id.traction_coupon_text)
        checkboxContainer = findViewById(com.zenvinia.onecar.R.id.coupon_checkbox_container)
        checkboxText = findViewById(com.zenvinia.onecar.R.id.coupon_checkbox_text)
        packageCheckbox = findViewById(com.zenvinia.onecar.R.id.coupon_package_checkbox)
        cornerMarkView = findViewById(com.zenvinia.onecar.R.id.coupon_corner_mark)
    }

    /**
     * Can be called at any time: it removes any pending timeout task and clears the reference, so
     * a queued Runnable can't run hideLoading again later.
     */
    fun hideLoading() {
        loadingContainer.visibility = GONE
        UiThreadHandler.removeCallbacks(loadingTimeoutTask)
        loadingTimeoutTask = null
        contentContainer.visibility = VISIBLE
    }

    fun bindData(data: TractionDataModel, showLoading: Boolean) {
        // Uses == against the previous model. A repeated bind with equal data skips the exposure
        // tracking, the slide-up animation and the loading GIF.
        if (data == currentData) {
            LogUtil.fi("TractionCouponPackageView model equal")
            return
        }
        val scene = data.scene
        val activityInfoModel = data.activityInfo
        // Exposure tracking fires before currentData is stored, so it runs once for each distinct
        // model that is bound.
        KFCouponOmegaUtil.trackTractionPositionSW(scene, activityInfoModel?.popup?.collectionStatus)
        currentData = data

        if (showLoading) {
            val slideUp = android.view.animation.AnimationUtils.loadAnimation(
                context, com.zenvinia.onecar.R.anim.slide_up_in
            )
            // The slide-up entrance runs only on binds that request loading, even when no loading
            // icon is present.
            this.startAnimation(slideUp)
        }

        // bg
        if (!data.bgUrl.isNullOrEmpty() && data.bgUrl != "null") {
            couponBg.visibility = VISIBLE
            ConstantKit.loadImage(context, data.bgUrl, couponBg)
        } else {
            couponBg.visibility = GONE
        }

        // loading
        if (!data.loadingIcon.isNullOrEmpty() && data.loadingIcon != "null" && showLoading) {
            contentContainer.visibility = GONE
            loadingContainer.visibility = VISIBLE
            loadingText.text = data.loadingText
            // If validGlide yields null, the whole request chain is skipped, but the timeout below
            // is still posted, so the loading state still ends on time.
            KotlinUtils.validGlide(context)?.asGif()
                ?.load(data.loadingIcon)
                ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.skipMemoryCache(true)
                ?.listener(object : RequestListener<GifDrawable> {
                    // Returning false leaves failure handling to Glide's normal path for the
                    // target.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // play the loading gif only once
                        resource.setLoopCount(1)
                        loadingThemeView.setImageDrawable(resource)
                        resource.start()
                        // Returning true tells Glide the resource was handled here, which is why
                        // the drawable is set on the ImageView by hand before it is started.
                        return true
                    }
                })?.into(loadingThemeView)
            // loadingShowTime is in seconds and defaults to 1.8. For example, 1.8 becomes 1800 ms
            // and 2.5 becomes 2500 ms after the multiply and toLong.
            val duration = data.loadingShowTime ?: 1.8
            // Removing the old task first means only the latest bind's timer can end the loading
            // state.
            UiThreadHandler.removeCallbacks(loadingTimeoutTask)
            loadingTimeoutTask = Runnable { hideLoading() }
            UiThreadHandler.replacePostDelayed((duration * 1000).toLong(), loadingTimeoutTask)
        } else {
            hideLoading()
            contentContainer.visibility = VISIBLE
        }

        // theme icon
        if (!data.themeIcon.isNullOrEmpty() && data.themeIcon != "null") {
            ConstantKit.loadImage(context, data.themeIcon, themeIconView)
            themeIconView.visibility = VISIBLE
            themeSeparator.visibility = VISIBLE
        } else {
            themeIconView.visibility = GONE
            themeSeparator.visibility = GONE
        }

        // desc text
        val activityClickListener = OnClickListener {
            // Web actions open the activity's link; other action types have no page here.
            val link = activityInfoModel?.linkUrl
            // A click opens the page only when the action type is webx or get_popup and linkUrl is
            // usable. Any other action type, or a missing link, makes the click do nothing.
            if ((activityInfoModel?.actionType == "webx" || activityInfoModel?.actionType == "get_popup") && !link.isNullOrEmpty() && link != "null") {
                ConstantKit.openWebPage(context, link)
            }
        }
        if (!data.descText.isNullOrEmpty() && data.descText != "null") {
            descText.text = data.descText.getMultiPropertySpan()
            descText.visibility = VISIBLE
            descText.setOnClickListener(activityClickListener)
        } else {
            descText.visibility = GONE
        }

        // discount
        val couponItem = data.couponList?.firstOrNull()
        val discountLeft = couponItem?.discountDesc ?: ""
        val discountRight = couponItem?.countDesc ?: ""
        if (couponItem != null) {
            discountBubbleContainer.visibility = VISIBLE
            discountBubbleContainer.setOnClickListener(activityClickListener)
            // ifEmpty turns an empty string into null, so the run block hides the left bubble
            // whenever there is no text.
            discountLeft.ifEmpty { null }?.also {
                discountBubbleLeft.visibility = VISIBLE
                val layoutParams =
                    discountBubbleLeft.layoutParams as ConstraintLayout.LayoutParams
                // Longer left text gets a tighter start margin. A five-character string gets 2dp,
                // while a four-character one keeps 4dp.
                if (it.length > 4) {
                    layoutParams.marginStart = 2.dp2px()
                } else {
                    layoutParams.marginStart = 4.dp2px()
                }
                discountBubbleLeft.layoutParams = layoutParams
                val underLay = ConstantKit.getBarlowFont()
                // Both bubbles call highLight with the range 0 to 15 and the font from
                // ConstantKit.getBarlowFont.
                discountBubbleLeft.highLight(it, 0, 15, underLay)
            } ?: kotlin.run {
                discountBubbleLeft.visibility = GONE
            }

            discountRight.ifEmpty { null }?.also {
                discountBubbleRight.visibility = VISIBLE
                val underLay = ConstantKit.getBarlowFont()
                discountBubbleRight.highLight(it, 0, 15, underLay)
            } ?: kotlin.run {
                discountBubbleRight.visibility = GONE
            }
        } else {
            discountBubbleContainer.visibility = GONE
        }

        // coupon text
        if (!data.couponText.isNullOrEmpty() && data.couponText != "null") {
            tractionCouponText.text = data.couponText
            tractionCouponText.visibility = VISIBLE
            tractionCouponText.setOnClickListener(activityClickListener)
        } else {
            tractionCouponText.visibility = GONE
        }

        // The trailing arrow appears in three cases: webx with a usable link, get_popup with a
        // usable link, or show_popup with a non-null popup. Every other case clears the compound
        // drawables, so a re-bound view doesn't keep a stale arrow.
        if (activityInfoModel != null && !activityInfoModel.actionType.isNullOrEmpty() && activityInfoModel.actionType != "null") {
            val iconRight = activityInfoModel.popup
            val drawableRight = com.zenvinia.onecar.R.drawable.kf_ic_package_sale_more_v2
            if (activityInfoModel.actionType == "webx" && !activityInfoModel.linkUrl.isNullOrEmpty() && activityInfoModel.linkUrl != "null") {
                tractionCouponText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, drawableRight, 0
                )
            } else if (activityInfoModel.actionType == "get_popup" && !activityInfoModel.linkUrl.isNullOrEmpty() && activityInfoModel.linkUrl != "null") {
                tractionCouponText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, drawableRight, 0
                )
            } else if (iconRight != null && activityInfoModel.actionType == "show_popup") {
                tractionCouponText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, drawableRight, 0
                )
            } else {
                tractionCouponText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, 0, 0
                )
            }
        } else {
            tractionCouponText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, 0, 0
            )
        }

        // checkbox

        if (!data.checkboxText.isNullOrEmpty() && data.checkboxText != "null") {
            checkboxText.text = data.checkboxText.getMultiPropertySpan()
            // Only selectedStatus 1 counts as checked. Any other value or null leaves the box
            // unchecked.
            selected = data.selectedStatus == 1
            packageCheckbox.isChecked = selected
            checkboxContainer.visibility = VISIBLE
            // The listener reads selected when the click happens, so each tap flips the current
            // state. A missing activity info or skuId sends 0 as the sku.
            val toggle = OnClickListener { setCheckStatus(activityInfoModel?.skuId ?: 0, data.scene, !selected) }
            packageCheckbox.setOnClickListener(toggle)
            checkboxText.setOnClickListener(toggle)
        } else {
            checkboxContainer.visibility = GONE
        }

        if (!data.cornerMarkText.isNullOrEmpty() && data.cornerMarkText != "null") {
            cornerMarkView.visibility = VISIBLE
            cornerMarkView.text = data.cornerMarkText
            // The corner mark's background is loaded into a CustomTarget rather than an ImageView,
            // so the drawable is applied as the TextView's background. When the load is cleared,
            // the background falls back to the placeholder.
            ConstantKit.loadImage(
                context, "https://ut-static.example/webx/terminal/7yBq3_nQkwLXb9qi9Yf7E.png", 0, object :
                    com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        cornerMarkView.background = placeholder
                    }

                    override fun onResourceReady(
                        resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?
                    ) {
                        cornerMarkView.background = resource
                    }
                })
        } else {
            cornerMarkView.visibility = GONE
        }
    }

    /**
     * Updates the state and the checkbox before tracking and dispatching, so the view already
     * shows the new choice when the re-estimate starts.
     */
    fun setCheckStatus(skuId: Int, scene: String?, check: Boolean) {
        LogUtil.d("EstimatePackageSaleView setCheckStatus $check")
        selected = check
        packageCheckbox.isChecked = check
        // The last tracking argument is inverted: 1 when the user unchecks and 0 when they check.
        KFCouponOmegaUtil.trackTractionPositionCK(scene, null, 1, if (!check) 1 else 0)
        val map = mutableMapOf<String, Any>()
        map["sku_id"] = skuId
        // For example, checking sku 42 with scene "s" sends sku_id=42, select_package=1 and
        // traction_scene="s". traction_scene is left out when scene is null.
        map["select_package"] = if (check) 1 else 0
        scene?.let {
            map["traction_scene"] = it
        }
        // toMap hands the action a read-only copy instead of the mutable map built here.
        KotlinKit.dispatchAction(PlatformButtonAction.OnReEstimate(map.toMap()))
    }



    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching cancels the pending timeout and shows the content, so no queued Runnable
        // holding this view runs after it leaves the window.
        hideLoading()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
