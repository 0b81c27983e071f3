/*
 * Traction strip that inflates its layout once, then on each bindData call renders a
 * TractionDataModel into a background image, an optional timed loading state, an icon, a
 * description with a trailing arrow, a row of coupon chips and a right-hand button or text.
 * Throughout, a string field counts as absent when it is null, empty or the literal text "null".
 * bindData skips models equal to lastData, logs an exposure event and toggles visibility; a
 * Runnable held in loadingRunnable later swaps loading for content through hideLoading. After
 * chips are added, a one-shot layout listener shows blurView only when the chip row is wider than
 * its scroll view.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.didichuxing.unifybridge.core.utils.UIHandlerUtil
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.utils.highLight
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.TractionCouponItemModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.TractionDataModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.KFCouponOmegaUtil
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorWebWithButtonDialog
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.dp2px
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil

/**
 * 牵引位区域
 * 分为左侧描述区和右侧功能区，支持横向滚动券包列表
 */
class KFRefactorEstimateTractionDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Visible only while the bound model has a usable bgUrl.
     */
    private val bgImage: ImageView

    // loading状态
    private val loadingContainer: ConstraintLayout
    /**
     * Toggled as a pair with loadingContainer: hideLoading shows this one, and the loading branch
     * of bindData hides it.
     */
    private val contentContainer: ConstraintLayout
    private val loadingThemeView: ImageView
    private val loadingText: TextView

    // 内容状态视图
    private val prefixIconView: ImageView
    private val themeIconView: ImageView
    private val themeSeparator: View
    private val descContainer: LinearLayout
    private val descText: TextView
    private val couponListScroll: HorizontalScrollView
    private val couponListContainer: LinearLayout
    private val blurView: View

    private val rightContainer: LinearLayout
    private val rightText: TextView
    private val actionButton: TextView

    /**
     * Pending end-of-loading callback, kept so hideLoading and a later bind can remove it from
     * UiThreadHandler before it fires.
     */
    private var loadingRunnable: Runnable? = null
    /**
     * Read by CommuteCardDismissAction to dismiss it; this class only dismisses and clears it on
     * detach.
     */
    var dialog: KFRefactorWebWithButtonDialog? = null


    init {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.kf_refactor_v_traction_data,
            this, true)
        // With clipping off, children may draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false

        bgImage = findViewById(R.id.refactor_coupon_bg)

        // loading
        loadingContainer = findViewById(R.id.refactor_traction_loading_container)
        contentContainer = findViewById(R.id.refactor_traction_content_container)
        loadingThemeView = findViewById(R.id.refactor_traction_loading_theme)
        loadingText = findViewById(R.id.refactor_traction_loading_text)

        // content
        prefixIconView = findViewById(R.id.refactor_traction_prefix_icon)
        themeIconView = findViewById(R.id.refactor_traction_theme_icon)
        themeSeparator = findViewById(R.id.refactor_traction_theme_separator)
        descContainer = findViewById(R.id.refactor_traction_desc_container)
        descText = findViewById(R.id.refactor_traction_desc_text)
        couponListScroll = findViewById(R.id.refactor_traction_coupon_list_scroll)
        couponListContainer = findViewById(R.id.refactor_traction_coupon_list_container)
        blurView = findViewById(R.id.refactor_traction_blur)

        rightContainer = findViewById(R.id.refactor_traction_right_container)
        rightText = findViewById(R.id.refactor_traction_right_text)
        actionButton = findViewById(R.id.refactor_traction_button)
    }

    /**
     * Rebuilds the chip row; each item with a usable discountDesc becomes an 18dp tall FrameLayout
     * holding a background image under centered 9sp text, with a 4dp end margin. Items with a
     * null, empty or "null" discountDesc are skipped, so a non-empty list can yield no chips.
     */
    private fun setupCouponList(couponList: List<TractionCouponItemModel>?) {
        // Clearing first keeps a rebind from appending to the previous model's chips.
        couponListContainer.removeAllViews()
        couponList?.forEachIndexed { _, item ->
            val discountDesc = item.discountDesc
            if (discountDesc.isNullOrEmpty() || discountDesc == "null") {
                return@forEachIndexed
            }
            // FrameLayout 作为父布局：背景图在下层，文字在上层
            val frameLayout = FrameLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    18.dp2px()
                )
            }
            // 背景图
            val bgImageView = ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setImageResource(R.drawable.meal_sale_small_bg)
            }
            // 文字：居中，上移 2dp
            val textView = TextView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                ).apply {
                    bottomMargin = 2.dp2px()
                }
                text = item.discountDesc
                textSize = 9f
                setIncludeFontPadding(false)
                setTextColor(ConstantKit.getColor(R.color.color_ff009d))
                highLight(item.discountDesc, 0, 15, ConstantKit.getBarlowFont())
                gravity = Gravity.CENTER
            }
            frameLayout.addView(bgImageView)
            frameLayout.addView(textView)
            couponListContainer.addView(frameLayout)
            // The cast holds because these params were created as LinearLayout.LayoutParams above;
            // reassigning them applies the added margin.
            frameLayout.layoutParams = (frameLayout.layoutParams as LinearLayout.LayoutParams).apply {
                marginEnd = 4.dp2px()
            }
        }
    }

    /**
     * Cancels any pending end-of-loading callback, leaves the content visible, and dismisses and
     * drops the dialog.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideLoading()
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }

    /**
     * Can be called with nothing pending: it still hides loading, shows content and clears the
     * stored runnable.
     */
    private fun hideLoading() {
        loadingContainer.visibility = View.GONE
        UiThreadHandler.removeCallbacks(loadingRunnable)
        loadingRunnable = null
        contentContainer.visibility = View.VISIBLE
    }

    /**
     * Compared with ==, so whether an unchanged model is skipped depends on how TractionDataModel
     * defines equality.
     */
    private var lastData: TractionDataModel? = null

    /**
     * Renders one model into every part of the strip; estimateTraceId is not read here.
     * showLoading gates both the slide-up animation and the loading state.
     */
    fun bindData(
        data: TractionDataModel,
        estimateTraceId: String?,
        showLoading: Boolean
    ) {
        // Returns before tracking, so an equal rebind logs no second exposure event.
        if (data == lastData) {
            LogUtil.fi("KFRefactorEstimateTractionDataView model equal")
            return
        }

        val scene = data.scene
        val actInfo = data.activityInfo
        val activityStatus = actInfo?.popup?.collectionStatus

        // 埋点SW
        KFCouponOmegaUtil.trackTractionPositionSW(
            scene,
            activityStatus,
            if (!data.prefixIcon.isNullOrEmpty() && data.prefixIcon != "null") 1 else 0
        )

        // Stored before rendering, so the next equal model is skipped even though this bind has
        // not finished drawing.
        lastData = data

        if (showLoading) {
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up_in))
        }

        // 背景图
        if (data.bgUrl.isNullOrEmpty() || data.bgUrl == "null") {
            bgImage.visibility = View.GONE
        } else {
            bgImage.visibility = View.VISIBLE
            // This ConstantKit is a different class from the imported one, which is used for
            // colors, fonts and opening pages.
            com.didi.payment.sign.utils.ConstantKit.loadImage(context, data.bgUrl, bgImage)
        }

        // loading状态
        val shouldShowLoading = !data.loadingIcon.isNullOrEmpty()
                && data.loadingIcon != "null"
                && showLoading
        if (shouldShowLoading) {
            contentContainer.visibility = View.GONE
            loadingContainer.visibility = View.VISIBLE
            loadingText.text = data.loadingText
            // validGlide is null-checked; a null result skips the GIF load, but the timer below is
            // still posted.
            KotlinUtils.validGlide(context)?.asGif()?.load(data.loadingIcon)
                ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.skipMemoryCache(true)
                ?.listener(object : RequestListener<GifDrawable> {
                    // Returning false lets Glide handle the failure in its usual way through the
                    // target.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean = false

                    // Returning true stops Glide from setting the resource on the target, so this
                    // listener sets it, limits it to one loop and starts it.
                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        resource.setLoopCount(1)
                        loadingThemeView.setImageDrawable(resource)
                        resource.start()
                        return true
                    }
                })?.into(loadingThemeView)
            // loadingShowTime is in seconds: null gives 1.8, which becomes 1800 ms, and 2.5
            // becomes 2500 ms; toLong drops any fraction of a millisecond.
            val delay = data.loadingShowTime ?: 1.8
            val runnable = Runnable { hideLoading() }
            // Removing the previous timer first keeps it from ending this new loading state early
            // after a rebind.
            UiThreadHandler.removeCallbacks(loadingRunnable)
            loadingRunnable = runnable
            UiThreadHandler.replacePostDelayed((delay * 1000).toLong(), runnable)
        } else {
            // Also cancels a timer left by an earlier bind that did show loading.
            hideLoading()
            contentContainer.visibility = View.VISIBLE
        }

        // The prefix icon takes precedence: themeIcon is used only when there is no usable
        // prefixIcon, so at most one of the two icons is visible.
        val showPrefixIcon = !data.prefixIcon.isNullOrEmpty() && data.prefixIcon != "null"
        val showIcon = !showPrefixIcon
                && !data.themeIcon.isNullOrEmpty() && data.themeIcon != "null"

        if (showPrefixIcon) {
            com.didi.payment.sign.utils.ConstantKit.loadImage(context, data.prefixIcon, prefixIconView)
            prefixIconView.visibility = View.VISIBLE
        } else {
            prefixIconView.visibility = View.GONE
        }
        if (showIcon) {
            com.didi.payment.sign.utils.ConstantKit.loadImage(context, data.themeIcon, themeIconView)
            themeIconView.visibility = View.VISIBLE
        } else {
            themeIconView.visibility = View.GONE
        }

        // separator：只有前面有内容时才显示
        themeSeparator.visibility = if (showPrefixIcon || showIcon) View.VISIBLE else View.GONE


        // Opens the activity link only for "webx" and "get_popup" actions with a usable linkUrl;
        // it does nothing for "show_popup" or any other type.
        val descClick =
            View.OnClickListener {
            // Web actions open the activity's link; other action types have no page here.
            val link = actInfo?.linkUrl
            if ((actInfo?.actionType == "webx" || actInfo?.actionType == "get_popup") && !link.isNullOrEmpty() && link != "null") {
                ConstantKit.openWebPage(context, link)
            }
        }

        // 描述文字 + 末尾箭头
        if (!data.descText.isNullOrEmpty() && data.descText != "null") {
            descContainer.visibility = View.VISIBLE
            descText.text = getMultiPropertySpan(data.descText)
            descText.visibility = View.VISIBLE
            // The listener is attached only when there is text to show.
            descText.setOnClickListener(descClick)

        } else {
            descContainer.visibility = View.GONE
            descText.visibility = View.GONE
        }

        // 券包列表
        val hasCoupon = KotlinUtils.isNotNullOrEmpty(data.couponList)
        if (hasCoupon) {
            setupCouponList(data.couponList)
            couponListScroll.visibility = View.VISIBLE
        } else {
            couponListScroll.visibility = View.GONE
            // Blur is forced off only when there are no coupons; otherwise
            // checkScrollabilityAndUpdateBlur decides.
            blurView.visibility = View.GONE
        }

        // 端上跳转icon
        val activityActionType = actInfo?.actionType
        // The arrow goes on the end of descText in three cases: "webx" with a usable link,
        // "get_popup" with a usable link, and "show_popup" with a popup present. Every other path
        // clears the compound drawables, which removes an arrow left by the previous model.
        if (actInfo != null && !activityActionType.isNullOrEmpty() && activityActionType != "null") {
            val popup = actInfo.popup
            val hasModal = popup != null
            val drawableRes = R.drawable.kf_ic_package_sale_more_v2
            val linkUrl = actInfo.linkUrl
            if (actInfo.actionType == "webx" && !linkUrl.isNullOrEmpty() && linkUrl != "null") {
                descText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0)
            } else if (actInfo.linkUrl.orEmpty().isNotEmpty() && actInfo.linkUrl != "null" && actInfo.actionType == "get_popup") {
                descText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0)
            } else if (actInfo.actionType == "show_popup" && hasModal) {
                descText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0)
            } else {
                descText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            descText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

        // 右侧：button优先，rightText次之，都无则隐藏
        val hasButton = !data.buttonText.isNullOrEmpty() && data.buttonText != "null" &&
                actInfo != null && !actInfo.callBackUrl.orEmpty().isNullOrEmpty()
                && actInfo.callBackUrl != "null"
                && !actInfo.linkUrl.isNullOrEmpty() && actInfo.linkUrl != "null"
        val hasRightText = !data.rightText.isNullOrEmpty() && data.rightText != "null"
        if (hasButton) {
            rightContainer.visibility = View.VISIBLE
            rightText.visibility = View.GONE
            actionButton.text = data.buttonText
            actionButton.visibility = View.VISIBLE
            // The click opens linkUrl; callBackUrl only decides whether the button is shown.
            val listener = View.OnClickListener { actInfo?.linkUrl?.takeIf { it.isNotEmpty() && it != "null" }?.let { ConstantKit.openWebPage(context, it) } }
            actionButton.setOnClickListener(listener)
        } else if (hasRightText) {
            rightContainer.visibility = View.VISIBLE
            actionButton.visibility = View.GONE
            rightText.text = data.rightText
            rightText.visibility = View.VISIBLE
        } else {
            rightContainer.visibility = View.GONE
            actionButton.visibility = View.GONE
            rightText.visibility = View.GONE
        }

        // 券包list如果超出，需要显示模糊，没有超出 模糊隐藏
        if (KotlinUtils.isNotNullOrEmpty(data.couponList)) {
            checkScrollabilityAndUpdateBlur()
        }
    }

    /**
     * Waits for the next global layout and then compares widths: a 420px chip row in a 300px
     * scroll view shows the blur, and a 280px row hides it. If either width is still 0, it runs
     * the whole check again 50 ms later through UIHandlerUtil, which registers a fresh listener.
     */
    private fun checkScrollabilityAndUpdateBlur() {
        if (couponListScroll.visibility != View.VISIBLE) {
            blurView.visibility = View.GONE
        } else {
            couponListScroll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first, so each call reacts to only one layout pass.
                    couponListScroll.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val scrollViewWidth = couponListScroll.width
                    val containerWidth = couponListContainer.width

                    // 尚未完成测量时稍后重试
                    if (scrollViewWidth == 0 || containerWidth == 0) {
                        UIHandlerUtil.postDelayed(Runnable { checkScrollabilityAndUpdateBlur() }, 50)
                        return
                    }

                    blurView.visibility =
                        if (containerWidth > scrollViewWidth) View.VISIBLE else View.GONE
                }
            })
        }
    }

}
