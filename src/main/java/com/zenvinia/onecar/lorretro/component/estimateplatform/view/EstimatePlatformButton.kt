/*
 * A price-and-send button sits under an estimate card and is driven by a Fragment's
 * EstimatePlatformViewModel and by PlatformButtonAction events. The Fragment constructor
 * subscribes to loading, failure and success actions to reset, disable or reveal the button, and
 * observes slide validity, checked brands and the answer rate in the view model. When the slide is
 * valid, the complex layout is shown and refresh() restyles price, button and select count.
 * Otherwise the simple send button is updated. Both send controls post OnSendOrderAction and
 * record a tracking event, and a gradient background animator is cancelled and restarted as the
 * view detaches and reattaches.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.didi.sdk.util.ResourcesHelper
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.base.compstate.ComponentAction
import com.zenvinia.onecar.lorretro.component.estimatecard.view.IEstimateCardView
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.EstimateButtonView
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.PlatformButtonAction
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.PlatformUtil
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.getBarlowFont2
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.observeAction
import com.zenvinia.onecar.lorretro.utils.postAction
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.setTextWithTransform
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class EstimatePlatformButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
)
    : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflating with this as root and attaching returns the root, so mView is this FrameLayout
     * itself, and hiding mView hides the whole button.
     */
    private val mView: View = LayoutInflater.from(context).inflate(R.layout.v_estimate_platform_button, this)
    private val mSimpleSendText = mView.findViewById<View>(R.id.layout_send_simple) as ViewGroup
    private val mSimpleSendBtn = mView.findViewById<View>(R.id.btn_simple_send) as TextView
    private val mComplexSendText = mView.findViewById<View>(R.id.layout_send_complex) as ViewGroup
    private val mTvExtraFee = mView.findViewById<View>(R.id.estimate_platform_extra_fee) as TextView
    private val mButton = mView.findViewById<View>(R.id.estimate_platform_btn_img) as ImageView
    private val mBtnText = mView.findViewById<View>(R.id.estimate_platform_btn_text) as TextView
    private val mPriceText = mView.findViewById<View>(R.id.estimate_platform_price) as TextView
    /**
     * These views are looked up on first access, and mRateNumText gets its typeface only then.
     */
    private val mSelectCount by lazy { getMView().findViewById<View>(R.id.estimate_platform_select_count) as TextView }
    private val mRateText by lazy { getMView().findViewById<View>(R.id.estimate_platform_rate) as TextView }
    private val mRateNumText by lazy {
        (getMView().findViewById<View>(R.id.estimate_platform_rate_num) as TextView)
            .apply {
                typeface = getBarlowFont2()
            }
    }
    /**
     * Holds the last rate given to setRateText so repeated equal values are skipped. It starts at
     * -1 so that an initial rate of 0 still reaches hideRate.
     */
    var mLastRate: Int = 0
    /**
     * Holds the running gradient animator so it can be cancelled before a restyle, on detach, and
     * restarted on attach.
     */
    private var mAnimator: ValueAnimator? = null

    /**
     * Assigned only in the Fragment constructor; sendOrder, refresh and the rate and price methods
     * read it, so they depend on that constructor having run.
     */
    private lateinit var mViewModel: EstimatePlatformViewModel

    init {
        mView.visibility = View.GONE
        mLastRate = -1
    }

    constructor(fragment: Fragment) : this(fragment.requireContext()) {
        observeAction(fragment, PlatformButtonAction::class.java, Observer<ComponentAction> {
            // Loading hides and clears the button, failure only stops clicks and hides the extra
            // fee, and success makes the view visible with the server button text or the go_now
            // default.
            when (it) {
                is PlatformButtonAction.LoadingEvent -> {
                    reset()
                }
                is PlatformButtonAction.FailedEvent -> {
                    disableClick()
                }
                is PlatformButtonAction.EstimateSucEvent -> {
                    mView.visibility = View.VISIBLE
                    mBtnText.setTextOrDefault(it.btnText, ResourcesHelper.getString(context, R.string.go_now))
                    mTvExtraFee.setTextWithTransform(it.specialText)
                }
            }
        })

        mViewModel = ViewModelProvider(fragment).get(EstimatePlatformViewModel::class.java)
        // A true slide value swaps to the complex layout, and false swaps to the simple one; the
        // two layouts are never visible together here.
        mViewModel.slideValidReadOnly.observe(fragment.viewLifecycleOwner) {
            if (it) {
                mComplexSendText.visibility = View.VISIBLE
                mSimpleSendText.visibility = View.GONE
            } else {
                mComplexSendText.visibility = View.GONE
                mSimpleSendText.visibility = View.VISIBLE
            }
        }

        mViewModel.carBrandsLive.observe(fragment.viewLifecycleOwner) {
            // A null slide value counts as false, so the simple send button is updated until the
            // slide is known to be valid.
            if (mViewModel.slideValidReadOnly.value ?: false) {
                refresh()
            } else {
                updateSimpleSendButton()
            }
        }

        mViewModel.ansRateLive.observe(fragment.viewLifecycleOwner) {
            val slideValid = mViewModel.slideValidReadOnly.value ?: false
            // The rate shows only with selectState 0, no valid slide and an initialized model; any
            // other case hides it and resets mLastRate to 0.
            if (mViewModel.selectState == 0 && !slideValid && mViewModel.initialized) {
                setRateText(it ?: 0)
            } else {
                hideRate()
            }
        }
        mButton.setOnClickListener {
            sendOrder()
        }


        mSimpleSendBtn.setOnClickListener {
            sendOrder()
        }

        mTvExtraFee.setOnClickListener {

        }
    }

    fun getMView(): View {
        return mView
    }

    private fun sendOrder() {
        postAction(PlatformButtonAction.OnSendOrderAction())
        // trace_id falls back to an empty string when no estimate model is loaded, and bt_txt
        // records the button text as currently shown.
        val params = hashMapOf<String, Any>("trace_id" to mViewModel.getEstimateModelOrNull()?.estimateTraceId.orEmpty(),
            "product_type" to mViewModel.selectState, "bt_txt" to (mBtnText.text ?: ""))
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_callNow_ck", params)
    }

    private fun updateSimpleSendButton() {
        val brands = mViewModel.checkedBrands
        val packageData = mViewModel.getEstimateModelOrNull()?.packageData
        // With 3 checked brands and a buttonCheckText holding one integer placeholder, the text
        // becomes that format with 3. With no package data the format string is empty, so the
        // button shows no text.
        if (brands.isNotEmpty()) {
            mSimpleSendBtn.isEnabled = true
            mSimpleSendBtn.text = String.format(packageData?.buttonCheckText ?: "", brands.size)
        } else {
            mSimpleSendBtn.isEnabled = false
            mSimpleSendBtn.text = context.getString(R.string.send_order)
        }
    }

    private fun refresh() {
        val priceText = mViewModel.priceText
        // selectState -1 shows the plain price at 16sp. Any other state uses the highlighted
        // price, which starts at size 28 and may shrink in updatePriceText.
        if (mViewModel.selectState == -1) {
            mPriceText.textSize = 16f
            mPriceText.setTextColor(context.resources.getColor(R.color.color_000535))
            mPriceText.text = priceText
        } else {
            mPriceText.textSize = 12f
            mPriceText.setTextColor(context.resources.getColor(R.color.color_666666))
            updatePriceText(priceText ?: "", 28)
        }
        // Only selectState -1 ties clickability to the login store check; every other state leaves
        // the button clickable.
        val enable = if (mViewModel.selectState == -1) !OneLoginFacade.getStore().a() else true
        mButton.isClickable = enable
        applyButtonStyle(if (OneLoginFacade.getStore().a()) IEstimateCardView.ButtonStyle.Normal else
            IEstimateCardView.ButtonStyle.Gradient, enable)
        mBtnText.setTextOrDefault(mViewModel.primaryButtonText, ResourcesHelper.getString(context, R.string.go_now))
        // A true or still-null slide value, or an uninitialized model, hides both the select count
        // and the rate and ends the refresh here.
        if (mViewModel.slideValidReadOnly.value != false || !mViewModel.initialized) {
            mSelectCount.visibility = View.GONE
            hideRate()
            return
        }
        val size = mViewModel.checkedBrands.size
        // No checked brands hides the rate but still shows the select count, formatted with 0 and
        // drawn in grey instead of pink.
        if (size <= 0) {
            hideRate()
        }
        val selectText = mViewModel.getEstimateModelOrNull()?.packageData?.formatSelectText
            ?: context.getString(R.string.estimate_select_brand_format)
        mSelectCount.highLight(String.format(selectText, size.toString()), Color.parseColor(if (size == 0) "#666666" else "#FF009D"))
        mSelectCount.visibility = View.VISIBLE
    }

    private fun updatePriceText(text: String, fontSize: Int) {
        mPriceText.highLight(text, ResourcesHelper.a(context, R.color.color_000535), fontSize, getBarlowFont2())
        // Sizes of 16 or less are applied without checking for overflow, which ends the shrinking.
        if (fontSize <= 16) {
            return
        }
        // The check is posted so it runs after layout. From 28, each ellipsized pass retries 3
        // smaller: 25, 22, 19, then 16, which stops. The passes at 22 and 19 also drop textSize to
        // 10 before retrying.
        mPriceText.post {
            val layout = mPriceText.layout ?: return@post
            val lineCount = layout.lineCount
            val overflowed = lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0
            LogUtil.logDebug("PlatformButton fontSize $fontSize is $overflowed")
            if (overflowed) {
                if (fontSize <= 22) {
                    mPriceText.textSize = 10F
                }
                updatePriceText(text, fontSize - 3)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setRateText(rate: Int) {
        // Equal rates return early; after hideRate sets mLastRate to 0, further zero rates do
        // nothing until a positive rate arrives.
        if (mLastRate == rate) {
            return
        }
        mLastRate = rate
        if (rate <= 0) {
            hideRate()
            return
        }
        mRateText.visibility = View.VISIBLE
        // The prefix is built once while the label is blank. The {%s} placeholder is stripped from
        // the server format, and later calls only update the number.
        if (mRateText.text.isNullOrBlank()) {
            val rateFormat = mViewModel.getEstimateModelOrNull()?.packageData?.formatRateText?.replace("{%s}", "")
                ?: context.getString(R.string.estimate_rate)
            mRateText.text = "，$rateFormat"
        }
        mRateNumText.visibility = View.VISIBLE
        PlatformUtil.setRateNumText(mRateNumText, rate)
    }

    private fun disableClick() {
        mButton.isClickable = false
        mTvExtraFee.visibility = View.GONE
    }

    private fun reset() {
        mView.visibility = View.GONE
        mButton.isClickable = false
        mBtnText.text = ""
        mTvExtraFee.visibility = View.GONE
    }

    /**
     * Resets mLastRate and the number text so the next positive rate is shown again from a known
     * state.
     */
    private fun hideRate() {
        mRateText.visibility = View.GONE
        mRateNumText.visibility = View.GONE
        mLastRate = 0
        mRateNumText.text = "0"
    }


    private fun applyButtonStyle(style: IEstimateCardView.ButtonStyle, isClickable: Boolean) {
        //释放定时器资源
        cancelAnimator()
        if (style == IEstimateCardView.ButtonStyle.Gradient) {
            //渐变快样式
            val gradientShaderFactory = EstimateButtonView.GradientShaderFactory()
            val bgDrawable = PaintDrawable()
            bgDrawable.shape = RectShape()
            bgDrawable.setShaderFactory(gradientShaderFactory)
            bgDrawable.setCornerRadius(context.resources.getDimension(R.dimen.dp_25))
            // The value sweeps from 0 to 1 every 2000 ms and restarts without end. Each frame
            // pushes it to the shader factory and redraws the drawable.
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.apply {
                interpolator = LinearInterpolator()
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                duration = 2000
                addUpdateListener(ButtonStyleUpdateListener(gradientShaderFactory, bgDrawable))
                start()
            }
            mAnimator = valueAnimator
            mButton.background = bgDrawable
        } else {
            // Non-gradient styles use a static background chosen by the enable flag, and mAnimator
            // stays null after the cancel above.
            if (isClickable) {
                mButton.setBackgroundResource(R.drawable.bg_plat_button_selector)
            } else {
                mButton.setBackgroundResource(R.drawable.kf_fg_send_btn_trans)
            }
        }
    }

    /**
     * Passes each animated fraction to the shared shader factory and invalidates the drawable, so
     * the gradient shifts on screen.
     */
    private class ButtonStyleUpdateListener(private val gradientShaderFactory: EstimateButtonView.GradientShaderFactory,
                                            private val bgDrawable: ShapeDrawable)
        : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            if (animation == null)
                return
            gradientShaderFactory.animValue = animation.animatedValue as Float
            bgDrawable.invalidateSelf()
        }

    }

    private fun cancelAnimator() {
        mAnimator?.cancel()
        mAnimator = null
    }

    /**
     * An animator cancelled on detach is kept in mAnimator, so reattaching starts it again if it
     * is not already running.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAnimator?.let {
            if (!it.isStarted) {
                it.start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The animator is cancelled but not cleared, so onAttachedToWindow can resume the gradient
        // animation.
        mAnimator?.cancel()
        super.onDetachedFromWindow()
    }

}
