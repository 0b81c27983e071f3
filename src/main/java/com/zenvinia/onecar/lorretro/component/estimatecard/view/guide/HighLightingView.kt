/*
 * Shows a full-screen guide overlay: a MaskView child draws a dimmed backdrop with two rounded
 * cut-outs, and a single bubble is placed above an anchor point and animated in. The tab and
 * content rects are stored twice: here for hit-testing touches, and in the mask for drawing.
 * setRects or showBubbleWithRects keeps both copies in step. A press anywhere on the mask reports
 * "MASK_OPERATION", removes the overlay from its parent and fires the mask-clear listener. Bubble
 * buttons report through the same listeners, dismiss the overlay, then run the caller's callback.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.zenvinia.rider.R

/**
 * 引导气泡和高亮view，按下遮罩时关闭引导，高亮区域内的手势会透传给底层view
 */
class HighLightingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    private val tag = "HighLightingView"
    /**
     * Added first in init, so the bubble added later is drawn above the mask.
     */
    private val maskView = MaskView(context)
    /**
     * These copies are used only for hit-testing in the mask's touch listener; the drawn cut-outs
     * come from MaskView's own copies.
     */
    private val tabRect = Rect()
    private val contentRect = Rect()
    private var formGuideListener: ((type: String) -> Unit)? = null
    private var maskClearListener: (() -> Unit)? = null
    /**
     * Inflated on the first show call and reused afterwards; updateBubbleLayout and both
     * animations do nothing while it is null.
     */
    private var bubbleView: View? = null
    /**
     * Holds the latest show or dismiss AnimatorSet, so bubble buttons can ignore taps while it
     * runs.
     */
    private var animator: Animator? = null

    init {
        addView(maskView, LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT))
        maskView.setOnTouchListener { view, motionEvent ->
            val x = motionEvent.x.toInt()
            val y = motionEvent.y.toInt()
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    formGuideListener?.invoke("MASK_OPERATION")
                    dismiss()
                    // The overlay is already dismissed here. Returning true keeps a press outside
                    // both rects on the mask, and false leaves a press inside a highlighted rect
                    // unconsumed by the listener.
                    !tabRect.contains(x, y) && !contentRect.contains(x, y)
                }
                MotionEvent.ACTION_UP -> {
                    // The click result becomes the touch result for the up event; other actions
                    // return false.
                    view.performClick()
                }
                else -> {
                    false
                }
            }
        }
    }
    fun setRadii(tabRadii: FloatArray, contentRadii: FloatArray) {
        maskView.tabRadii = tabRadii
        maskView.contentRadii = contentRadii
    }

    fun setRects(tabRect: Rect, contentRect: Rect) {
        this.tabRect.set(tabRect)
        this.contentRect.set(contentRect)
        maskView.setRects(tabRect, contentRect)
    }

    /**
     * Unlike setRects, this also moves the existing bubble. It must follow a show call, because
     * updateBubbleLayout needs the bubble's FrameLayout params.
     */
    fun showBubbleWithRects(tabRect: Rect, guideBubbleSize: IGuideBubbleSize, contentRect: Rect) {
        this.tabRect.set(tabRect)
        this.contentRect.set(contentRect)
        maskView.setRects(tabRect, contentRect)
        updateBubbleLayout(guideBubbleSize)
    }

    fun setFormGuideListener(listener: (String) -> Unit) {
        formGuideListener = listener
    }

    fun setMaskClearListener(listener: () -> Unit) {
        maskClearListener = listener
    }

    /**
     * If the overlay is not attached, no removal happens, but the clear listener still runs.
     */
    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        maskClearListener?.invoke()
    }

    fun showOneBtnGuideBubble(guideBubbleSize: IGuideBubbleSize, title: String, leftText: String, onLeftClick: () -> Unit) {
        val view = bubbleView ?: LayoutInflater.from(context).inflate(R.layout.layout_guide_bubble, null).also {
            bubbleView = it
        }
        view.findViewById<TextView>(R.id.tv_title).text = title
        val imageHead = view.findViewById<ImageView>(R.id.iv_head)
        Glide.with(context).load(R.drawable.anim_force_guide_head).into(imageHead)
        val btnLeft = view.findViewById<TextView>(R.id.btn_left)
        btnLeft?.let { btn ->
            btn.text = leftText
            btn.setOnClickListener {
                if (animator?.isRunning == true) return@setOnClickListener
                // Swapping in an empty listener makes a quick second tap a no-op.
                btn.setOnClickListener { }
                formGuideListener?.invoke("CLOSE_BTN_OPERATION")
                dismiss()
                onLeftClick.invoke()
            }
        }
        val width = guideBubbleSize.getWidth()
        addView(view, LayoutParams(width, BUBBLE_HEIGHT).also {
            it.leftMargin = guideBubbleSize.getLeftMargin()
            // The bubble's bottom sits ARROW_OFFSET above the anchor. For example, a top margin of
            // 600 with BUBBLE_HEIGHT 315 and ARROW_OFFSET 12 px gives 600 - 315 - 12 = 273.
            it.topMargin = guideBubbleSize.getTopMargin() - BUBBLE_HEIGHT - ARROW_OFFSET
        })
        view.pivotX = width / 2.0f
        // The pivot sits at the horizontal centre and at the anchor's height, so the bubble scales
        // out from the point its arrow targets.
        view.pivotY = BUBBLE_HEIGHT.toFloat() + ARROW_OFFSET
        playShowAnimation()
    }

    fun showTwoBtnGuideBubble(guideBubbleSize: IGuideBubbleSize, title: String, title2: String,
                              leftText: String, onLeftClick: () -> Unit,
                              rightText: String, onRightClick: () -> Unit) {
        val view = bubbleView ?: LayoutInflater.from(context).inflate(R.layout.layout_guide_bubble, null).also {
            bubbleView = it
        }
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
        val iv = view.findViewById<ImageView>(R.id.iv_head)
        Glide.with(context).load(R.drawable.anim_force_guide_head).into(iv)
        val btn1 = view.findViewById<TextView>(R.id.btn_left)
        btn1?.let { btn ->
            btn.text = leftText
            btn.setOnClickListener {
                if (animator?.isRunning == true) return@setOnClickListener
                // The title changes to title2 right away, and the bubble keeps showing it for
                // about 1000 ms before the 500 ms fade. Only after the fade ends are dismiss and
                // onLeftClick called.
                tvTitle.text = title2
                btn.setOnClickListener { }
                bubbleAnimDismiss {
                    dismiss()
                    onLeftClick.invoke()
                }
            }
        }
        val btn2 = view.findViewById<TextView>(R.id.btn_right)
        btn2?.let {
            it.text = rightText
            // The right button skips the animator check and the fade, and closes immediately.
            it.setOnClickListener {
                dismiss()
                onRightClick.invoke()
            }
        }
        val width = guideBubbleSize.getWidth()
        addView(view, LayoutParams(width, BUBBLE_HEIGHT).also {
            it.leftMargin = guideBubbleSize.getLeftMargin()
            it.topMargin = guideBubbleSize.getTopMargin() - BUBBLE_HEIGHT - ARROW_OFFSET
        })
        view.pivotX = width / 2.0f
        view.pivotY = BUBBLE_HEIGHT.toFloat() + ARROW_OFFSET
        playShowAnimation()
    }

    fun switchToSingleButton() {
        // Hides the right button and restyles the left one; does nothing if no bubble has been
        // shown.
        bubbleView?.findViewById<TextView>(R.id.btn_right)?.visibility = GONE
        bubbleView?.findViewById<TextView>(R.id.btn_left)?.run {
            setBackgroundResource(R.drawable.btn_bubble_right)
            setTextColor(ResourcesCompat.getColor(this@HighLightingView.context.resources, R.color.color_ED0CBC, null))
        }
    }

    private fun updateBubbleLayout(bubbleSize: IGuideBubbleSize) {
        val view = bubbleView ?: return
        view.layoutParams = (view.layoutParams as LayoutParams).also {
            it.width = bubbleSize.getWidth()
            it.leftMargin = bubbleSize.getLeftMargin()
            it.topMargin = bubbleSize.getTopMargin() - BUBBLE_HEIGHT - ARROW_OFFSET
        }
    }

    private fun playShowAnimation() {
        val view = bubbleView ?: return
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f)
        animator = AnimatorSet().apply {
            duration = GUIDE_ANIMATION_DURATION
            playTogether(alpha, scaleX, scaleY)
            start()
        }
    }

    /**
     * durationTime is the delay before the fade, not its length. The fade always lasts
     * GUIDE_ANIMATION_DURATION, and function runs in onAnimationEnd.
     */
    private fun bubbleAnimDismiss(durationTime: Long = 1000L, function: () -> Unit) {
        val bubble = bubbleView ?: return
        val alpha = ObjectAnimator.ofFloat(bubble, "alpha", 1.0f, 0.0f)
        val scaleX = ObjectAnimator.ofFloat(bubble, "scaleX", 1.0f, 0.0f)
        val scaleY = ObjectAnimator.ofFloat(bubble, "scaleY", 1.0f, 0.0f)
        animator = AnimatorSet().apply {
            duration = GUIDE_ANIMATION_DURATION
            playTogether(alpha, scaleX, scaleY)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    function.invoke()
                }
            })
            startDelay = durationTime
            start()
        }
    }

    companion object {
        private const val GUIDE_ANIMATION_DURATION = 500L
    }

}
