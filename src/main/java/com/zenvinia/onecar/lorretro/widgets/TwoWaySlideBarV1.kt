/*
 * Supplies the v1 slide-bar layout and runs a fast-response bubble made of a background image, a
 * label container and an indicator, which fade in or out together over 200 ms.
 * updateFastRateVisibility decides whether the bubble shows: its first non-hidden call may show
 * it, later calls can only hide it, and showFastResponse counts shows against a cap of four.
 * Tapping the image or label moves the high handle to the fast-rate position, refreshes margin and
 * price, hides the bubble, reports both prices through the scroll callback and records the tap for
 * tracking.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.TwoWayBarTrackUtil

@SuppressLint("SetTextI18n")
open class TwoWaySlideBarV1 @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TwoWaySlideBar(context, attributeSet, defStyleAttr) {
    override fun getLayoutResId(): Int {
        return R.layout.layout_slide_bar_v1
    }

    /**
     * Incremented once per showFastResponse call; at maxFastResponseCount or more,
     * updateFastRateVisibility no longer shows the bubble and hides it.
     */
    private var fastResponseCount = 0
    private val maxFastResponseCount = 4
    /**
     * Cleared by the first updateFastRateVisibility call that is not asked to hide, so only that
     * call can show the bubble.
     */
    private var isFirstShow = true
    /**
     * These lookups use mSlideView from the superclass, so they depend on it existing once the
     * base constructor has run.
     */
    private val mTvFastTop = mSlideView.findViewById<TextView>(R.id.tvFastTopV2)
    private val mIvAnimaBg = mSlideView.findViewById<ImageView>(R.id.ivAnimaBg)
    private val mFlFastTop = mSlideView.findViewById<LinearLayout>(R.id.topFastResContainerV2)
    private val mTvHigh = mSlideView.findViewById<TextView>(R.id.tvHighPrice)
    private val mTvMax = mSlideView.findViewById<TextView>(R.id.tvMaxPrice)
    private val mFastIndicator = mSlideView.findViewById<View>(R.id.fast_indicator)
    private val mFlHigh = mSlideView.findViewById<FrameLayout>(R.id.flHigh)
    private val mIcFastTop = mSlideView.findViewById<ImageView>(R.id.ivFastTopV2)

    final override fun hideBubbleAnimation() {
        mAnimatorSet?.cancel()
        val alphaAnimator = ObjectAnimator.ofFloat(mIvAnimaBg, View.ALPHA, 1f, 0f).apply {
            duration = 200L
        }
        val indicatorAnimator = ObjectAnimator.ofFloat(mFastIndicator, View.ALPHA, 1f, 0f).apply {
            duration = 200L
        }
        val alphaAnimator2 = ObjectAnimator.ofFloat(mFlFastTop, View.ALPHA, 1f, 0f).apply {
            duration = 200L
        }
        // Only the label fade carries the GONE listener; all three fades share a 200 ms duration,
        // so they finish together.
        alphaAnimator2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mFlFastTop.visibility = GONE
                mIvAnimaBg.visibility = GONE
                mFastIndicator.visibility = GONE
            }
        })
        val animatorSet = AnimatorSet()
        animatorSet.play(alphaAnimator).with(alphaAnimator2).with(indicatorAnimator)
        animatorSet.start()
    }

    final override fun showFastResponse(fastResponseText: String) {
        if (mFastRateX >= mMaxMarginStart) {
            mIcFastTop.visibility = View.GONE
            //展示在最高可抢价格的标签上
            mTvFastTop.text = ConstantKit.getString(R.string.fast_rate_text)
        } else {
            mIcFastTop.visibility = View.VISIBLE
            // 动画展示在拖动bar上
            mTvFastTop.text = fastResponseText
        }
        // Alpha is zeroed before the views become visible so they do not appear at full opacity
        // before the fade starts.
        mIvAnimaBg.alpha = 0f
        mFlFastTop.alpha = 0f
        mFastIndicator.visibility = View.VISIBLE
        mIvAnimaBg.visibility = View.VISIBLE
        mFlFastTop.visibility = View.VISIBLE
        val alphaAnimator = ObjectAnimator.ofFloat(mIvAnimaBg, View.ALPHA, 0f, 1f).apply {
            duration = 200L
        }
        val indicatorAnimator = ObjectAnimator.ofFloat(mFastIndicator, View.ALPHA, 0f, 1f).apply {
            duration = 200L
        }
        val alphaAnimator2 = ObjectAnimator.ofFloat(mFlFastTop, View.ALPHA, 0f, 1f).apply {
            duration = 200L
        }
        val animatorSet = AnimatorSet()
        animatorSet.play(alphaAnimator).with(alphaAnimator2).with(indicatorAnimator)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mFastIndicator.visibility = View.VISIBLE
                mIvAnimaBg.visibility = View.VISIBLE
                mFlFastTop.visibility = View.VISIBLE
            }
        })
        animatorSet.start()
        fastResponseCount++
    }

    final override fun updateFastRateVisibility(hideFastRate: Boolean) {
        if (hideFastRate) {
            setFastRateVisible(false)
            return
        }
        if (isFirstShow) {// 首次
            isFirstShow = false
            // Example: high handle at 100, fast rate at 250 and count 0 shows the bubble; with the
            // high handle at 250 it stays hidden and cannot be shown by later calls.
            if (mSlideHighX >= 0f && mSlideHighX < mFastRateX && fastResponseCount < maxFastResponseCount) {
                setFastRateVisible(true)
            }
        } else {// 后续判断
            // Later calls hide once the low handle leaves 0, the high handle reaches the fast
            // rate, or the cap is hit.
            if (mSlideLowX > 0f || mSlideHighX >= mFastRateX || fastResponseCount >= maxFastResponseCount) {
                setFastRateVisible(false)
            }
        }
    }

    fun onFastRateClick() {
        if (mFastRateX <= 0) return
        mSlideHighX = mFastRateX
        // Clamp into range: a fast rate of 500 with mMaxX of 420 puts the handle at 420.
        when {
            mSlideHighX < mMinX -> mSlideHighX = mMinX
            mSlideHighX > mMaxX -> mSlideHighX = mMaxX
        }
        mLastX = mSlideHighX
        setHighMarginAndPrice(false)
        setFastRateVisible(false)
        mScrollCallback?.invoke(
            mCurLeftPrice,
            mCurRightPrice,
            false
        )
        TwoWayBarTrackUtil.trackFastRateClick(
            mFastResponseText
        )
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Runs after the view fields above, because Kotlin executes property initializers and init
     * blocks in declaration order.
     */
    init {
        mTvFastTop?.typeface = ConstantKit.getTypeface()
        mIvAnimaBg?.setOnClickListener { onFastRateClick() }
        mFlFastTop?.setOnClickListener { onFastRateClick() }
    }
}
