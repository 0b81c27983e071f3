/*
 * Inflates a bubble layout into itself and animates it. startAnima first scales the top container
 * from 0 to 1 over 125 ms and then swings it through a short rotation over 375 ms. hindView fades
 * the whole view out over 200 ms and then detaches it from its parent. The bubble image is loaded
 * only when the scale-up starts, and only if the view's context is a live Activity. Text is set on
 * its own through setBubbleContent.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.sdk.util.ActivityCompatUtils

/**
 * 催单
 * 动效控件
 */
class FastBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val defaultState = 0X00
    }

    /**
     * 根View
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.wait_car_fast_bubble_view, this)

    //顶部view
    private val topFastContainer: LinearLayout = rootView.findViewById(R.id.top_fast_container)
    private val contentText: TextView = rootView.findViewById(R.id.tv_fast_content) //气泡内容
    private val bubbleView: ImageView = rootView.findViewById(R.id.iv_fast_bubble) //中间气泡

    /**
     * 隐藏view
     */
    fun hindView() {
        // The parent is reached through a safe cast, so a view without a ViewGroup parent just
        // ends fully transparent.
        ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f).apply {
            duration = 200
        }.apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    (parent as? ViewGroup)?.removeView(this@FastBubbleView)
                }
            })
        }.start()
    }

    //设置气泡内容
    fun setBubbleContent(content: String?) {
        contentText.visibleOrInvisible(content)
    }

    /**
     * 动画开始
     */
    fun startAnima() {
        // Only topFastContainer is scaled; the bubble image and content text keep their size.
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                this@FastBubbleView.topFastContainer.scaleX = value
                this@FastBubbleView.topFastContainer.scaleY = value
            }
        }.apply {
            addListener(object : AnimatorListenerAdapter() {
                // The views become visible only as the scale-up begins, when the scale is already
                // at its start value of 0.
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    this@FastBubbleView.topFastContainer.visibility = View.VISIBLE
                    this@FastBubbleView.contentText.visibility = View.VISIBLE

                    // Loading is skipped when the context is not an Activity, such as a wrapper
                    // context, or when the Activity is destroyed, so bubbleView keeps its inflated
                    // content.
                    context.let {
                        if (it is Activity) {
                            if (!ActivityCompatUtils.isDestroyed(it)) {
                                ConstantKit.loadImage(
                                    it,
                                    ConstantKit.asString(R.string.img_kf_anim_fast_ripple_axis),
                                    this@FastBubbleView.bubbleView
                                )
                            }
                        }
                    }

                }
            })
            duration = 125
        }.let { valueAnimator ->
            ObjectAnimator.ofFloat(
                this@FastBubbleView.topFastContainer,
                "rotation",
                -7f,
                7f,
                -7f,
                0f
            ).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        this@FastBubbleView.topFastContainer.visibility = View.VISIBLE
                    }
                })
            }.apply {
                // The rotation steps through -7, 7, -7 and 0 degrees, spread evenly, so each of
                // the three legs takes 125 ms.
                duration = 375
            }.also {
                // Alpha is reset to 1 as soon as startAnima runs, before the set starts, undoing
                // any earlier fade on an attached view.
                this@FastBubbleView.alpha = 1f
            }.let { rotationAnimator ->
                AnimatorSet().apply {
                    // The scale-up plays first and the rotation follows, about 500 ms in total.
                    play(valueAnimator).before(rotationAnimator)
                }
            }
        }.start()
    }
}
