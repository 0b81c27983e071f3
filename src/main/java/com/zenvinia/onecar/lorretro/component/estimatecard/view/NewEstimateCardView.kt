/*
 * Renders an estimate card that moves between a loading spinner, an error or unavailable panel,
 * and a price display. The price display can roll its digits in, and can add a bubble tag that may
 * shimmer. Every view is found inside one layout inflated at construction. The host wires events
 * through `setListener`, then drives the visible state with `clear`, `showDiscount`, `hideCard`
 * and `showEstimate`. Element rows from `bindElements` are built by `EstimateElementRegister`,
 * added to the element container, and may be followed by a shared divider. `priceAnimator` and
 * `shimmer` carry state across calls, so a new price run first cancels the previous one.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData
import com.zenvinia.onecar.lorretro.component.estimatecard.style.ScrollNumberSpan
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.EstimateElementRegister
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElement
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementAction
import com.zenvinia.onecar.lorretro.utils.getDensity2
import com.zenvinia.onecar.lorretro.utils.setTextIfPresent
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.setTextWithTransform
import com.zenvinia.onecar.utils.EstimateItemUtils
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.widgets.EmotionBannerView
import com.zenvinia.onecar.widgets.shimmer.Shimmer
import com.zenvinia.onecar.widgets.shimmer.ShimmerFrameLayout
import com.zenvinia.rider.R

/**
 * Lazily caches `loadingAnimation`, `shimmer` and `priceAnimator` between calls; `cardListener`
 * stays null until `setListener`, and every click handler no-ops while it is null.
 */
class NewEstimateCardView(private val mContext: Context) : IEstimateCardView {

    @SuppressLint("InflateParams")
    private val mRootView = LayoutInflater.from(mContext).inflate(R.layout.c_estimate_card_new, null)

    private val priceText = mRootView.findViewById<TextView>(R.id.estimate_price)

    private val bubbleText = mRootView.findViewById<TextView>(R.id.estimate_tag_bubble_text)

    private val shimmerContainer = mRootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)

    private var loadingAnimation: AnimationDrawable? = null

    private var shimmer: Shimmer? = null

    private var priceAnimator: ValueAnimator? = null

    private var cardListener: IEstimateCardView.EstimateCardListener? = null

    /**
     * Each click handler reads `cardListener` when clicked rather than when attached, so calling
     * `setListener` after construction still takes effect.
     */
    init {
        mRootView.findViewById<TextView>(R.id.estimate_card_tip).apply {
            isSelected = true
            setOnClickListener { cardListener?.onClose() }
        }
        mRootView.findViewById<ConstraintLayout>(R.id.estimate_error_container).apply {
            setOnClickListener { cardListener?.onRetry() }
        }
        mRootView.findViewById<ConstraintLayout>(R.id.estimate_price_layout).setOnClickListener {
            cardListener?.initScopes()
        }
    }

    private val mElementRegister: EstimateElementRegister by lazy {
        EstimateElementRegister(mContext)
    }

    /**
     * A single divider instance is reused; `removeAllViews` in `bindElements` detaches it, so it
     * can be added again on the next bind without a second-parent error. Rounding example at
     * density 3: height is (1.5 + 0.5) = 2px and each side margin is (48 + 0.5) = 48px.
     */
    private val mDividerLine: View by lazy {
        View(mContext).apply {
            setBackgroundColor(ResourcesHelper.a(mContext, R.color.kf_color_e5e5e5))
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (0.5f * getDensity2() + 0.5f).toInt()
            ).apply {
                marginStart = (getDensity2() * 16f + 0.5f).toInt()
                marginEnd = (getDensity2() * 16f + 0.5f).toInt()
            }
        }
    }

    override fun getView(): View = mRootView

    /**
     * Puts the card back into its loading state, with the spinner running and any error panel
     * hidden.
     */
    override fun clear() {
        setLoadingVisible(true)
        mRootView.findViewById<ConstraintLayout>(R.id.estimate_error_container).visibility = View.GONE
    }

    /**
     * Both branches hide the bubble, so a bubble from an earlier price never survives a switch to
     * loading or error. The drawable is fetched once and cast, and the cast throws if the loading
     * image does not hold an `AnimationDrawable`.
     */
    private fun setLoadingVisible(visible: Boolean) {
        mRootView.findViewById<View>(R.id.estimate_loading_container).visibility =
            if (visible) View.VISIBLE else View.GONE
        bubbleText.visibility = View.GONE

        if (loadingAnimation == null) {
            loadingAnimation = mRootView.findViewById<ImageView>(R.id.estimate_card_loading)
                .drawable as AnimationDrawable
        }
        if (visible) {
            loadingAnimation!!.start()
        } else {
            loadingAnimation!!.stop()
        }
    }

    /**
     * Switches from loading to the error panel; `retry` decides whether the panel is clickable.
     */
    override fun showDiscount(
        retry: String?,
        message: String?,
        imageUrl: String?
    ) {
        setLoadingVisible(false)

        mRootView.findViewById<ConstraintLayout>(R.id.estimate_error_container).apply {
            visibility = View.VISIBLE

            val errorImg = mRootView.findViewById<ImageView>(R.id.estimate_error_img)
            // A non-blank `retry` shows the no-network image and enables the container, so tapping
            // it reaches `onRetry`. A null or blank `retry` shows the unopened image and disables
            // taps.
            if (!retry.isNullOrBlank()) {
                errorImg.setImageResource(R.drawable.kf_ic_default_no_network)
                isEnabled = true
            } else {
                errorImg.setImageResource(R.drawable.kf_ic_default_unopen)
                isEnabled = false
            }
            // A remote image, when given, is loaded over the local drawable chosen above.
            if (!imageUrl.isNullOrEmpty()) {
                Glide.with(mContext)
                    .load(imageUrl)
                    .into(errorImg)
            }

            val errorText = mRootView.findViewById<TextView>(R.id.estimate_error_text)
            // Receives both `message` and the default load-failure string from resources.
            errorText.setTextOrDefault(
                message,
                mContext.resources.getString(R.string.load_fail_def_text)
            )

            val retryText = mRootView.findViewById<TextView>(R.id.estimate_error_retry)
            retryText.setTextIfPresent(retry)
        }
    }

    override fun hideCard() {
        setLoadingVisible(false)
        mRootView.findViewById<ConstraintLayout>(R.id.estimate_error_container).visibility = View.GONE
    }

    override fun showTag(
        textTag: String?,
        textSubTag: String?,
        textRes: Int?
    ) {
        val emotionView: EmotionBannerView = mRootView.findViewById(R.id.emotion_view)
        emotionView.bind(textTag, textSubTag, textRes)
        emotionView.setTextGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }

    override fun showMessage(iconId: Int, text: String) {
        val emotionView: EmotionBannerView = mRootView.findViewById(R.id.emotion_view)
        emotionView.showLabel(R.drawable.kf_emotion_label_faster, text)
        emotionView.setTextGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }

    /**
     * A null estimate leaves the card untouched and skips even the cancel of a running animation.
     */
    override fun showEstimate(
        estimate: String?,
        scaleStart: Float,
        bubble: String?,
        bubbleBlink: Boolean,
        showIcon: Boolean,
        animDelay: Long
    ) {
        LogUtil.logDebugWithTag(TAG, "Price Scroll $estimate, $scaleStart")
        if (estimate == null) return

        // Stops a previous run from continuing to write its spannable into priceText, and from
        // laying out its bubble.
        priceAnimator?.removeAllListeners()
        priceAnimator?.cancel()

        // The dynamic-price icon is passed into the span builder only when `showIcon` is true.
        val iconDrawable = if (!showIcon) {
            null
        } else {
            ContextCompat.getDrawable(mContext, R.drawable.kf_ic_dynamic_price)
        }
        // A positive `scaleStart` starts the spans at progress 0 and animates them to 1. Zero or a
        // negative value builds them already at progress 1 and places the bubble at once.
        if (scaleStart > 0f) {
            val spannable = HighlightUtil.applyScrollNumberSpansWithIcon(
                estimate,
                scaleStart,
                0f,
                40,
                iconDrawable,
                createPriceTypeface()
            )
            priceText.text = spannable

            // Runs 0→1 over 800 ms after `animDelay`. Each frame pushes the progress into the
            // first `ScrollNumberSpan` and reassigns the same spannable so the `TextView` redraws
            // it. The bubble is laid out only when the run ends.
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 800
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        layoutBubble(bubble, bubbleBlink)
                    }
                })
                addUpdateListener { animation ->
                    val scale = animation.animatedValue as Float
                    findScrollNumberSpan(spannable)?.setProgress(scale)
                    priceText.text = spannable
                }
                startDelay = animDelay
            }
            animator.start()
            // Kept so the next `showEstimate` call can detach and cancel this run.
            priceAnimator = animator
        } else {
            val spannable = HighlightUtil.applyScrollNumberSpansWithIcon(
                estimate,
                scaleStart,
                1f,
                40,
                iconDrawable,
                createPriceTypeface()
            )
            priceText.text = spannable
            layoutBubble(bubble, bubbleBlink)
        }

        // Shown on both the animated and static paths.
        mRootView.findViewById<ImageView>(R.id.estimate_price_icon).visibility = View.VISIBLE
    }

    /**
     * Returns only the first `ScrollNumberSpan` over the whole text, or null when the text has
     * none; later spans get no progress updates.
     */
    private fun findScrollNumberSpan(spannable: SpannableStringBuilder?): ScrollNumberSpan? {
        if (spannable == null) return null
        val spans = spannable.getSpans(0, spannable.length, ScrollNumberSpan::class.java)
        return if (spans.isNullOrEmpty()) null else spans[0]
    }

    /**
     * Shows the bubble only if it fits the space on one side of the centred price. For example,
     * card 1000, price 400 and margin 20 give a limit of (1000 − 400) / 2 + 20 = 320. A bubble is
     * then shown only if its text width plus both horizontal paddings is at most 320.
     */
    private fun layoutBubble(bubble: String?, bubbleBlink: Boolean) {
        if (bubble.isNullOrEmpty()) {
            bubbleText.visibility = View.GONE
        } else {
            // The measurement work is wrapped in a `Runnable` handed to `UiThreadHandler`, and it
            // reads `measuredWidth` values. Those values are 0 until the views have been measured.
            UiThreadHandler.a(Runnable {
                val textWidth = bubbleText.paint.measureText(bubble)
                val padding = ResourcesHelper.d(mContext, R.dimen.estimate_bubble_padding_hor) * 2

                LogUtil.logDebugWithTag(TAG, "compare text width $textWidth, padding $padding")

                val cardWidth = mRootView.findViewById<LinearLayout>(R.id.estimate_card_view).measuredWidth
                val priceWidth = priceText.measuredWidth
                val contentMargin = ResourcesHelper.d(mContext, R.dimen.estimate_bubble_margin_hor)
                val compareWidth = (cardWidth - priceWidth) / 2f + contentMargin

                LogUtil.logDebugWithTag(
                    TAG,
                    "cardWidth $cardWidth, priceWidth $priceWidth, targetWidth $compareWidth"
                )

                if (textWidth + padding > compareWidth) {
                    bubbleText.visibility = View.GONE
                } else {
                    bubbleText.text = bubble
                    bubbleText.visibility = View.VISIBLE
                    updateShimmer(bubbleBlink)
                }

                // 更新shimmer位置
                val lp = shimmerContainer.layoutParams as ConstraintLayout.LayoutParams
                val priceCenterX = mRootView.findViewById<View>(R.id.estimate_price_layout).left +
                        priceText.right - contentMargin
                lp.leftMargin = priceCenterX.toInt()
                shimmerContainer.layoutParams = lp
            })
        }
    }

    /**
     * Builds the alpha shimmer once (1.5 s, alpha 1 → 0.5) and reuses it. A non-blinking bubble
     * does not stop a shimmer already running; only `reset` stops it.
     */
    private fun updateShimmer(bubbleBlink: Boolean) {
        if (!bubbleBlink) return
        if (shimmer == null) {
            shimmer = Shimmer.AlphaHighlightBuilder()
                .setDuration(1500)
                .setBaseAlpha(1f)
                .setHighlightAlpha(0.5f)
                .build()
            shimmerContainer.setShimmer(shimmer)
        }
        shimmerContainer.startShimmer()
    }

    /**
     * Loads the font from assets on every price update. Any failure yields null, which is passed
     * on to the span builder.
     */
    private fun createPriceTypeface(): Typeface? {
        return try {
            Typeface.createFromAsset(mContext.assets, "fonts/Barlow_Medium.ttf")
        } catch (e: Exception) {
            null
        }
    }

    override fun setListener(listener: IEstimateCardView.EstimateCardListener?) {
        cardListener = listener
    }

    override fun setTitle(titleStr: String?) {
        mRootView.findViewById<TextView>(R.id.estimate_card_tip).setTextIfPresent(titleStr)
    }

    /**
     * The transform applies size-25 spans to the footnote and returns true.
     */
    override fun setFootnote(footnote: String?) {
        mRootView.findViewById<TextView>(R.id.estimate_basic_fee).setTextWithTransform(
            footnote
        ) { str ->
            EstimateItemUtils.applySpansWithSize(this, str, 25)
            true
        }
    }

    /**
     * `delayTime` is in milliseconds. The end listener removes itself before hiding the view, so
     * repeated countdowns do not stack listeners or hide the view more than once per run.
     */
    override fun showCountdown(delayTime: Long) {
        val countDownView = mRootView.findViewById<LottieAnimationView>(R.id.estimate_lottie_view)
        countDownView.postDelayed({
            countDownView.visibility = View.VISIBLE
            countDownView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(
                    animation: Animator, isReverse: Boolean
                ) {
                    countDownView.removeAnimatorListener(this)
                    countDownView.visibility = View.GONE
                }
            })
            countDownView.playAnimation()
        }, delayTime)
    }

    override val anchorView: View?
        get() = priceText

    override fun reset() {
        shimmerContainer.stopShimmer()
    }

    /**
     * Only `true` selects the bottom-corner background; `false` and `null` both fall to the white
     * corner card.
     */
    override fun setExpanded(expanded: Boolean?) {
        mRootView.findViewById<ConstraintLayout>(R.id.estimate_without_tab_container)
            .setBackgroundResource(
                when (expanded) {
                    true -> R.drawable.kf_bg_bottom_corner_card
                    else -> R.drawable.kf_bg_white_corner_card
                }
            )
    }

    /**
     * Clears the container, then appends one view per element that resolves and binds. The divider
     * is needed if any element reports `isFullWidth`.
     */
    override fun bindElements(
        estimateElementMap: List<EstimateElementData>,
        action: (IEstimateElementAction) -> Unit
    ) {
        val estimateElementContainer = mRootView.findViewById<LinearLayout>(R.id.estimate_element_container)
        estimateElementContainer.removeAllViews()
        var needAddDivider = false
        estimateElementMap.forEach {
            val element = createElement(it, action)
            if (element?.isFullWidth == true) {
                needAddDivider = true
            }
        }

        if (needAddDivider) {
            // The divider goes just before the last child. With a single child it lands first;
            // with no children the index is −1, which appends it.
            estimateElementContainer.addView(mDividerLine, estimateElementContainer.childCount - 1)
        }
    }

    /**
     * Finds an element for `data`, binds it, and adds its view, if any, to the element container.
     * Any exception is logged remotely and returns null, so one failing element does not stop the
     * rest of `bindElements`.
     */
    private fun createElement(
        data: EstimateElementData,
        action: (IEstimateElementAction) -> Unit
    ): IEstimateElement? {
        return try {
            mElementRegister.findElement(data)?.apply {
                bindData(data, action)
            }?.also { element ->
                element.getView()?.let { elementView ->
                    mRootView.findViewById<LinearLayout>(R.id.estimate_element_container)
                        .addView(elementView)
                }
            }
        } catch (e: Exception) {
            LogUtil.logErrorRemote("EstimateCard $e")
            null
        }
    }

    /**
     * Rebinds the element that the register returns for `data` without adding or removing any
     * views. This allows existing rows to be refreshed in place.
     */
    override fun bindElement(data: EstimateElementData?, action: (IEstimateElementAction) -> Unit) {
        mElementRegister.findElement(data)?.apply {
            bindData(data, action)
        }
    }

    /**
     * Returns the tab view and the element container together, or an empty list if either is
     * missing from the layout.
     */
    override fun getElementViews(): List<View> {
        val tabBook = mRootView.findViewById<View>(R.id.tab_book)
        val elementContainer = mRootView.findViewById<View>(R.id.estimate_without_tab_container)
        if (tabBook != null && elementContainer != null) {
            return listOf(tabBook, elementContainer)
        }
        return emptyList()
    }

    companion object {
        private const val TAG = "EstimateCard"
    }
}
