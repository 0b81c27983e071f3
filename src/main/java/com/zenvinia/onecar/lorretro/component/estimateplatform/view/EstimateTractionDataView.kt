/*
 * Renders a promotional strip from a TractionDataModel: background image, an optional one-shot
 * loading GIF phase, theme icon, description text, a horizontal row of coupon chips, and a
 * right-side button or text. bindData is the only entry point and drives each section in turn. It
 * keeps the last model in currentData so an identical rebind is skipped. The loading phase and the
 * later switch to content are linked through pendingTask, which a later bind, hideLoading or
 * detaching cancels. After binding, a one-shot layout listener compares the coupon row's widths to
 * decide whether the right-edge fade (blurView) shows.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.view.View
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
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.utils.highLight
import com.didichuxing.unifybridge.core.utils.UIHandlerUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.dialog.KFWebWithButtonDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.TractionCouponItemModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.TractionDataModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.KFCouponOmegaUtil
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.dp2px
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil

class EstimateTractionDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val FLAG_DEFAULT = 0
    }

    /**
     * Inflation runs here, before the findViewById property initializers below, because Kotlin
     * runs init blocks and property initializers in declaration order; placed after them, the
     * lookups would fail during construction.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.v_traction_data, this, true)
    }

    /**
     * Delayed runnable that ends the loading phase; kept so the next bind, hideLoading or detach
     * can cancel it, leaving at most one pending hide.
     */
    private var pendingTask: Runnable? = null
    private val couponBgView: ImageView = findViewById(R.id.coupon_bg)
    private val loadingContainer: ConstraintLayout = findViewById(R.id.traction_loading_container)
    private val loadingSeparator: View = findViewById(R.id.traction_loading_separator)
    private val loadingThemeView: ImageView = findViewById(R.id.traction_loading_theme)
    private val loadingTextView: TextView = findViewById(R.id.traction_loading_text)
    private val contentContainer: ConstraintLayout = findViewById(R.id.traction_content_container)
    private val themeIconView: ImageView = findViewById(R.id.traction_theme_icon)
    private val themeSeparator: View = findViewById(R.id.traction_theme_separator)
    private val descTextView: TextView = findViewById(R.id.traction_desc_text)
    private val descContainer: LinearLayout = findViewById(R.id.traction_desc_container)
    private val couponContainer: LinearLayout = findViewById(R.id.traction_coupon_list_container)
    private val couponScroll: HorizontalScrollView = findViewById(R.id.traction_coupon_list_scroll)
    private val blurView: View = findViewById(R.id.traction_blur)
    private val rightContainer: LinearLayout = findViewById(R.id.traction_right_container)
    private val rightTextView: TextView = findViewById(R.id.traction_right_text)
    private val buttonView: TextView = findViewById(R.id.traction_button)

    /**
     * Last model bound; compared with equals in bindData to skip redundant redraws and exposure
     * tracking.
     */
    private var currentData: TractionDataModel? = null
    /**
     * Public so other code, such as CommuteCardDismissAction, can dismiss it; dismissed and
     * cleared when the view detaches.
     */
    var webDialog: KFWebWithButtonDialog? = null

    /**
     * When the model equals the last one, everything is skipped, including the exposure event.
     * isPlayTheme is not part of that check, so an equal model never replays the theme. Otherwise
     * each section sets its visibility in both branches, so state from a previous model does not
     * survive a rebind.
     */
    fun bindData(
        tractionDataModel: TractionDataModel,
        estimateTraceId: String?,
        isPlayTheme: Boolean
    ) {
        // 数据相同时不重复渲染
        if (tractionDataModel == currentData) {
            LogUtil.fi("TractionDataView model equal")
            return
        }
        KFCouponOmegaUtil.trackTractionPositionSW(
            tractionDataModel.scene,
            tractionDataModel.activityInfo?.popup?.collectionStatus
        )
        currentData = tractionDataModel
        if (isPlayTheme) {
            // The slide-up entry animation plays only for theme binds.
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up_in))
        }
        // 背景图
        if (!tractionDataModel.bgUrl.isNullOrEmpty() && tractionDataModel.bgUrl != "null") {
            couponBgView.visibility = View.VISIBLE
            com.didi.payment.sign.utils.ConstantKit.loadImage(context, tractionDataModel.bgUrl, couponBgView)
        } else {
            couponBgView.visibility = View.GONE
        }

        // 主题动效
        if (!tractionDataModel.loadingIcon.isNullOrEmpty() && tractionDataModel.loadingIcon != "null" && isPlayTheme) {
            contentContainer.visibility = View.GONE
            loadingContainer.visibility = View.VISIBLE
            loadingTextView.text = tractionDataModel.loadingText
            if (!tractionDataModel.loadingIcon.isNullOrEmpty() && tractionDataModel.loadingIcon != "null") {
                // If validGlide yields null, the safe-call chain skips loading. Both caches are
                // bypassed, so each theme bind fetches the GIF again.
                KotlinUtils.validGlide(context)?.asGif()?.load(tractionDataModel.loadingIcon)
                    ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                    ?.skipMemoryCache(true)
                    ?.listener(object : RequestListener<GifDrawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves failure handling to Glide's normal target
                            // behaviour; the loading container still hides on the timer.
                            return false
                        }

                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Plays the GIF once. Returning true tells Glide the listener consumed
                            // the resource, which is why it is set on the view and started here.
                            resource.setLoopCount(1)
                            loadingThemeView.setImageDrawable(resource)
                            resource.start()
                            return true
                        }
                    })?.into(loadingThemeView)
            }
            // Seconds; a missing value defaults to 1.8, giving an 1800 ms delay, while 2.5 would
            // give 2500 ms.
            val showTime: Double = tractionDataModel.loadingShowTime ?: 1.8
            val task = Runnable {
                hideLoading()
            }
            // Cancels any hide scheduled by an earlier bind before storing and posting the new
            // one, so an older timer cannot cut this loading phase short.
            UiThreadHandler.removeCallbacks(pendingTask)
            pendingTask = task
            UiThreadHandler.replacePostDelayed((1000 * showTime).toLong(), task)
        } else {
            // With no theme phase, hideLoading still cancels a timer left by an earlier theme bind
            // before content shows.
            hideLoading()
            contentContainer.visibility = View.VISIBLE
        }

        // 左图
        if (!tractionDataModel.themeIcon.isNullOrEmpty() && tractionDataModel.themeIcon != "null") {
            com.didi.payment.sign.utils.ConstantKit.loadImage(context, tractionDataModel.themeIcon, themeIconView)
            themeIconView.visibility = View.VISIBLE
            themeSeparator.visibility = View.VISIBLE
        } else {
            themeIconView.visibility = View.GONE
            themeSeparator.visibility = View.GONE
        }

        //文案
        val activityInfoModel = tractionDataModel.activityInfo
        // Attached only to the description text. It opens linkUrl for webx and get_popup actions
        // and does nothing for other types or a missing link.
        val clickListener = View.OnClickListener {
            // Web actions open the activity's link; other action types have no page here.
            val link = activityInfoModel?.linkUrl
            if ((activityInfoModel?.actionType == "webx" || activityInfoModel?.actionType == "get_popup") && !link.isNullOrEmpty() && link != "null") {
                ConstantKit.openWebPage(context, link)
            }
        }
        if (!tractionDataModel.descText.isNullOrEmpty() && tractionDataModel.descText != "null") {
            descContainer.visibility = View.VISIBLE
            descTextView.text = tractionDataModel.descText.getMultiPropertySpan()
            descTextView.visibility = View.VISIBLE
            descTextView.setOnClickListener(clickListener)
        } else {
            descContainer.visibility = View.GONE
            descTextView.visibility = View.GONE
        }
        // 券包列表
        val couponList = tractionDataModel.couponList
        // Chips are rebuilt before the row is shown. With no coupons the fade is hidden here,
        // because the width check at the end only runs for a non-empty list.
        if (KotlinUtils.isNotNullOrEmpty(couponList)) {
            setupCouponList(couponList)
            couponScroll.visibility = View.VISIBLE
        } else {
            couponScroll.visibility = View.GONE
            blurView.visibility = View.GONE
        }
        // 文案右边图标
        val actionType = activityInfoModel?.actionType
        // The trailing arrow appears for webx or get_popup with a link, or for show_popup with a
        // popup model. Every other case clears the compound drawable, so an arrow from an earlier
        // model does not linger.
        if (activityInfoModel != null && !actionType.isNullOrEmpty() && actionType != "null") {
            val popupModel = activityInfoModel.popup
            val linkUrl = activityInfoModel.linkUrl
            if (actionType == "webx" && !linkUrl.isNullOrEmpty() && linkUrl != "null") {
                descTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.kf_ic_package_sale_more_v2,
                    0
                )
            } else if (actionType == "get_popup" && !linkUrl.isNullOrEmpty() && linkUrl != "null") {
                descTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.kf_ic_package_sale_more_v2,
                    0
                )
            } else if (actionType == "show_popup" && popupModel != null) {
                descTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.kf_ic_package_sale_more_v2,
                    0
                )
            } else {
                descTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            descTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        // 按钮或者文案
        val buttonHasData = !tractionDataModel.buttonText.isNullOrEmpty() &&
                tractionDataModel.buttonText != "null" &&
                activityInfoModel != null &&
                !activityInfoModel.callBackUrl.isNullOrEmpty() &&
                activityInfoModel.callBackUrl != "null" &&
                !activityInfoModel.linkUrl.isNullOrEmpty() &&
                activityInfoModel.linkUrl != "null"
        val rightHasData = !tractionDataModel.rightText.isNullOrEmpty() && tractionDataModel.rightText != "null"
        if (buttonHasData) {
            rightContainer.visibility = View.VISIBLE
            rightTextView.visibility = View.GONE
            buttonView.text = tractionDataModel.buttonText
            buttonView.visibility = View.VISIBLE
            // The link is checked again at click time, and only linkUrl is opened.
            buttonView.setOnClickListener(
                View.OnClickListener { activityInfoModel?.linkUrl?.takeIf { it.isNotEmpty() && it != "null" }?.let { ConstantKit.openWebPage(context, it) } }
            )
        } else if (rightHasData) {
            rightContainer.visibility = View.VISIBLE
            buttonView.visibility = View.GONE
            rightTextView.text = tractionDataModel.rightText
            rightTextView.visibility = View.VISIBLE
        } else {
            rightContainer.visibility = View.GONE
            buttonView.visibility = View.GONE
            rightTextView.visibility = View.GONE
        }
        // 根据券包宽度判断是否显示右边渐变色，宽度为 0 时延迟重试
        if (KotlinUtils.isNotNullOrEmpty(tractionDataModel.couponList)) {
            // Runs after the row's visibility is set, because the check reads it; the result waits
            // for layout.
            checkScrollabilityAndUpdateBlur()
        }
    }

    /**
     * 渲染券
     */
    private fun setupCouponList(
        couponList: List<TractionCouponItemModel>?
    ) {
        // Clearing first keeps repeated binds from appending duplicate chips. Coupons without a
        // usable discountDesc are skipped, so a list holding only such items leaves the row shown
        // with no chips.
        couponContainer.removeAllViews()
        couponList?.forEach { it ->
            if (!it.discountDesc.isNullOrEmpty() && it.discountDesc != "null") {
                // Each chip is an 18dp-tall frame that stacks the background image under centred
                // 9sp text, lifted by a 2dp bottom margin.
                val itemView = FrameLayout(context)
                itemView.layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    18.dp2px()
                )
                val bgImage = ImageView(context)
                bgImage.layoutParams =
                    FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                bgImage.setImageResource(R.drawable.meal_sale_small_bg)
                val textView = TextView(context)
                val gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                val tvParams = FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    gravity
                )
                tvParams.bottomMargin = 2.dp2px()
                textView.layoutParams = tvParams
                textView.text = it.discountDesc
                textView.textSize = 9f
                textView.includeFontPadding = false
                textView.setTextColor(ConstantKit.getColor(R.color.color_ff009d))
                textView.highLight(it.discountDesc, 0, 15, ConstantKit.getBarlowFont())
                textView.gravity = Gravity.CENTER
                itemView.addView(bgImage)
                itemView.addView(textView)
                couponContainer.addView(itemView)

                // The cast holds because the params were created as LinearLayout.LayoutParams
                // above; assigning them again applies the 4dp end margin that spaces consecutive
                // chips.
                val itemParams = itemView.layoutParams as LinearLayout.LayoutParams
                itemParams.setMarginEnd(4.dp2px())
                itemView.layoutParams = itemParams
            }
        }
    }

    /**
     * Can be called repeatedly: it cancels and forgets the pending hide, then swaps the loading
     * container for the content. Called by the timer, by non-theme binds and on detach.
     */
    private fun hideLoading() {
        loadingContainer.visibility = View.GONE
        UiThreadHandler.removeCallbacks(pendingTask)
        pendingTask = null
        contentContainer.visibility = View.VISIBLE
    }

    /**
     * Widths are only valid after layout, so the comparison runs in a global-layout listener that
     * removes itself on its first call. Example: a 200px viewport holding a 260px chip row can
     * scroll, so the fade shows; a 180px row hides it. If either width is still 0, the whole check
     * is posted again after 50 ms and reads visibility afresh.
     */
    private fun checkScrollabilityAndUpdateBlur() {
        if (couponScroll.visibility != View.VISIBLE) {
            blurView.visibility = View.GONE
        } else {
            couponScroll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    couponScroll.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val couponWidth = couponScroll.width
                    val couponInnerWidth = couponContainer.width
                    if (couponWidth != 0 && couponInnerWidth != 0) {
                        blurView.visibility = if (couponInnerWidth > couponWidth) View.VISIBLE else View.GONE
                    } else {
                        UIHandlerUtil.postDelayed({
                            checkScrollabilityAndUpdateBlur()
                        }, 50)
                    }
                }
            })
        }
    }

    /**
     * Ends any loading phase and cancels its timer so the runnable does not fire for a detached
     * view, then dismisses the dialog and drops the reference.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideLoading()
        webDialog?.dismissAllowingStateLoss()
        webDialog = null
    }
}
