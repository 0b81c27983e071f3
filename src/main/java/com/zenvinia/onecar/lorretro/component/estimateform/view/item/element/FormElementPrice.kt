/*
 * Renders the price element of an estimate form: a basic-fee line, a price built from
 * scroll-number spans with an optional dynamic-price icon, and a fee-comparison bubble that may
 * shimmer. bindView casts the data and passes it to bindData, which sets the fee text and calls
 * showPrice. showPrice stores the bubble text and shimmer flag in fields before calling
 * showBubble. animatePrice rebuilds the price at progress 0, drives it to 1 over 800 ms, then
 * reshows the bubble from those stored fields, so it depends on showPrice having set them.
 * showBubble defers its width check to a posted runnable and drops the run if the stored text
 * changed in the meantime.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.view.item.element

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.lorretro.component.estimatecard.style.ScrollNumberSpan
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.BaseEstimateElement
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementData
import com.zenvinia.onecar.lorretro.component.estimateform.action.EstimateFormCompAction
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextWithTransform
import com.zenvinia.onecar.utils.EstimateItemUtils
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.widgets.shimmer.Shimmer
import com.zenvinia.onecar.widgets.shimmer.ShimmerFrameLayout
import com.zenvinia.rider.R

class FormElementPrice(val mContext: Context) : BaseEstimateElement<IEstimateElementData>(mContext) {
    
    /**
     * Holds the single running price animation; animatePrice cancels it before starting another.
     */
    private var animator: ValueAnimator? = null
    /**
     * Latest bubble text from showPrice. The posted bubble runnable checks it to drop stale runs,
     * and the animation end reads it to reshow the bubble.
     */
    private var bubbleText: String? = null
    private var shimmerEnabled = false
    /**
     * Built lazily on the first enabled shimmer, then reused.
     */
    private var shimmer: Shimmer? = null
    
    override val layoutRes: Int
        get() = R.layout.v_estimate_form_item_price

    init {
        // A tap on the price layout is posted as an EstimatePriceClick action rather than handled
        // here.
        mElementView.findViewById<ConstraintLayout>(R.id.form_price_layout).setOnClickListener(View.OnClickListener {
            ConstantKit.postAction(EstimateFormCompAction.EstimatePriceClick)
        })
    }
    
    override fun bindView(convertView: View, data: IEstimateElementData?) {
        // Any other IEstimateElementData implementation fails this cast with ClassCastException;
        // null passes through and is logged in bindData.
        bindData(convertView!!, data as FormElementDataModel.FormPriceDataModel?)
    }
    
    private fun bindData(convertView: View, priceModel: FormElementDataModel.FormPriceDataModel?) {
        if (priceModel == null) {
            LogUtil.logDebugRemote("EstimateElementPrice data null")
            return
        }
        convertView.findViewById<TextView>(R.id.form_basic_fee).setTextWithTransform(
            priceModel.basicFee
        ) { text ->
            EstimateItemUtils.applySpansWithSize(this, text, 25)
            true
        }
        showPrice(
            convertView,
            priceModel.price,
            priceModel.lastPrice,
            priceModel.feeCompareMsg,
            priceModel.isUiControlLabel,
            priceModel.isDynamic
        )
    }
    
    private fun showPrice(convertView: View, price: String?, lastPrice: Float, bubbleText: String?, shimmer: Boolean, dynamic: Boolean) {
        LogUtil.logDebugWithTag("EstimateElementPrice", "Price Scroll $price, $lastPrice")
        // A null price returns before the bubble text and shimmer flag are stored, so the fields
        // and the bubble keep their previous state.
        if (price == null) {
            return
        }
        // The progress argument 1f builds the spans already at their final state, while
        // animatePrice passes 0f and animates from there.
        val ssb = HighlightUtil.applyScrollNumberSpansWithIcon(
            price,
            lastPrice,
            1f,
            40,
            if (dynamic) ContextCompat.getDrawable(mContext, R.drawable.kf_ic_dynamic_price) else null,
            ConstantKit.getBarlowFont2()
        )
        val priceTv = convertView.findViewById<TextView>(R.id.form_price_tv)
        priceTv.text = ssb
        this.bubbleText = bubbleText
        shimmerEnabled = shimmer
        showBubble(convertView, bubbleText, shimmer)
    }
    
    
    fun animatePrice(price: String, lastPrice: Float, dynamic: Boolean, delay: Long) {
        // Cancelling also fires the old animator's onAnimationEnd, so showBubble runs for it as
        // well.
        if (animator != null) {
            animator?.cancel()
        }
        val ssb = HighlightUtil.applyScrollNumberSpansWithIcon(
            price,
            lastPrice,
            0f,
            40,
            if (dynamic) ContextCompat.getDrawable(mContext, R.drawable.kf_ic_dynamic_price) else null,
            ConstantKit.getBarlowFont2()
        )
        val priceTv = mElementView.findViewById<TextView>(R.id.form_price_tv)
        priceTv.text = ssb
        // Each frame moves the first scroll span from 0 to 1. The animation starts after the given
        // delay and lasts 800 ms.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 800
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showBubble(mElementView, this@FormElementPrice.bubbleText, shimmerEnabled)
                }
            })
            addUpdateListener { updatedAnimation ->
                val progress = updatedAnimation.animatedValue as Float
                // The span is searched again on every frame. Only the first ScrollNumberSpan is
                // advanced, so any later ones stay at 0.
                val span = findScrollSpan(ssb)
                span?.setProgress(progress)
                // The same builder is set again so the TextView picks up the span's new progress.
                mElementView.findViewById<TextView>(R.id.form_price_tv).text = ssb
            }
            startDelay = delay
        }
        animator?.start()
    }
    
    /**
     * Returns the first ScrollNumberSpan over the whole text, or null when the builder is null or
     * holds none.
     */
    private fun findScrollSpan(spannedString: SpannableStringBuilder?): ScrollNumberSpan? {
        if (spannedString == null) {
            return null
        }
        val spans = spannedString.getSpans<ScrollNumberSpan>(0, spannedString.length, ScrollNumberSpan::class.java)
        if (spans != null && spans.isNotEmpty()) {
            return spans[0]
        }
        return null
    }
    
    private fun showBubble(convertView: View, text: String?, shimmer: Boolean) {
        // Null or empty text hides the bubble and stops the shimmer at once, without posting.
        if (TextUtils.isEmpty(text)) {
            val bubbleTextView = convertView.findViewById<TextView>(R.id.estimate_tag_bubble_text)
            bubbleTextView.visibility = View.GONE
            updateShimmer(convertView, false)
            return
        }
        // The check is deferred to a posted runnable, which reads measured widths after this call
        // returns.
        UiThreadHandler.post(object : Runnable {
            override fun run() {
                // A later showPrice with different text makes this run stale, so it does nothing.
                if (text != this@FormElementPrice.bubbleText) {
                    return
                }
                val bubbleTextView = convertView.findViewById<TextView>(R.id.estimate_tag_bubble_text)
                val textWidth = bubbleTextView.paint.measureText(text)
                val padding = ResourcesHelper.getDimension(mContext, R.dimen.estimate_bubble_padding_hor) * 2
                LogUtil.logDebugWithTag("EstimateCard", "compare text width $textWidth, padding $padding")
                val cardWidth = mElementView.measuredWidth
                val priceView = convertView.findViewById<TextView>(R.id.form_price_tv)
                val priceWidth = priceView.measuredWidth
                val bubbleMargin = ResourcesHelper.getDimension(mContext, R.dimen.estimate_bubble_margin_hor)
                // The bubble gets half the space left beside the price, plus the margin. Example:
                // card 1000, price 400, margin 8 gives a target of 308. Text 250 plus padding 48
                // is 298, which fits; text 270 gives 318 and is hidden.
                val targetWidth = (cardWidth - priceWidth) / 2f + bubbleMargin
                LogUtil.logDebugWithTag("EstimateCard", "cardWidth $cardWidth, priceWidth $priceWidth, targetWidth $targetWidth")
                // Hide the bubble when its text does not fit beside the price
                if (textWidth + padding > targetWidth) {
                    bubbleTextView.visibility = View.GONE
                    updateShimmer(convertView, false)
                } else {
                    bubbleTextView.text = text
                    bubbleTextView.visibility = View.VISIBLE
                    updateShimmer(convertView, shimmer)
                }
                val container = convertView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                val lp = container.layoutParams as ConstraintLayout.LayoutParams
                // This runs in both branches. It anchors the bubble container at the price's right
                // edge, pulled back by the bubble margin.
                lp.leftMargin = (convertView.findViewById<ConstraintLayout>(R.id.form_price_layout)
                    .left + priceView.right - bubbleMargin).toInt()
                convertView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).setLayoutParams(lp)
            }
        })
    }
    
    private fun updateShimmer(convertView: View, shimmer: Boolean) {
        // A false flag stops a shimmer that is already running.
        if (!shimmer) {
            convertView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
            return
        }
        // The shimmer is attached to the container only on the first enabled call; later calls
        // just restart it.
        if (this.shimmer == null) {
            this.shimmer = Shimmer.AlphaHighlightBuilder()
                .setDuration(1500)
                .setBaseAlpha(1f)
                .setHighlightAlpha(0.5f)
                .build()
            val shimmerLayout = convertView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
            shimmerLayout.setShimmer(this.shimmer)
        }
        convertView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()
    }
}
