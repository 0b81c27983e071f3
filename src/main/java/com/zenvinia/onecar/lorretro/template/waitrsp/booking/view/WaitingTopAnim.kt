/*
 * Top area of the waiting screen: a background image loaded by Glide, plus either an emoji bubble
 * or a highlighted plain notification. showMessage decides which one is visible. The emoji bubble
 * is played in by a two-stage animation that first measures the bubble's natural width and then
 * grows it from a 60 dp starting width.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.booking.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R

class WaitingTopAnim @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, def: Int = 0
) : FrameLayout(context, attrs, def) {

    private val root = LayoutInflater.from(context).inflate(R.layout.view_waiting_top_anim, this, true)
    private val bgImage = root.findViewById<ImageView>(R.id.iv_bg)
    private val layoutEmojiBubble = root.findViewById<FrameLayout>(R.id.fl_emoji_bubble)
    private val tvEmojiMsg = root.findViewById<TextView>(R.id.tv_emoji_msg)
    private val tvBubbleNotification = root.findViewById<TextView>(R.id.tv_bubble_notification)

    fun showMessage(emojiMsg: String?, bubbleMsg: String?) {
        // Both views are hidden first, so the emoji message wins when both are given, and nothing
        // shows when both are null or blank.
        tvBubbleNotification.visibility = View.GONE
        layoutEmojiBubble.visibility = View.GONE
        if (!emojiMsg.isNullOrBlank()) {
            layoutEmojiBubble.visibility = View.VISIBLE
            tvEmojiMsg.text = HighlightUtil.boldBraced(emojiMsg)
            startBubbleAnim()
            return;
        }

        if (!bubbleMsg.isNullOrBlank()) {
            tvBubbleNotification.visibility = View.VISIBLE
            tvBubbleNotification.text = HighlightUtil.highlightWithColor(bubbleMsg, ResourcesHelper.getColor(getContext(), R.color.color_ff009d))
            return;
        }

    }

    /**
     * 气泡动画
     */
    private fun startBubbleAnim() {
        // layoutEmojiBubble carries this id itself, so layout is that same view.
        val layout = layoutEmojiBubble.findViewById<ViewGroup>(R.id.fl_emoji_bubble)
        val flBg = layoutEmojiBubble.findViewById<FrameLayout>(R.id.fl_bg)
        val tv = layoutEmojiBubble.findViewById<TextView>(R.id.tv_emoji_msg)
        val iv = layoutEmojiBubble.findViewById<ImageView>(R.id.iv_head)
        val bubbleMinWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            60f, resources.displayMetrics).toInt()
        val offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            60f, resources.displayMetrics)
        // Everything starts transparent, so nothing appears at its final size before the animation
        // runs.
        tv.alpha = 0f
        iv.alpha = 0f
        layout.alpha = 0f
        // WRAP_CONTENT lets the next layout pass measure the bubble's natural width for the
        // current text.
        flBg.layoutParams = flBg.layoutParams.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Runs after that layout pass, when flBg.width holds the measured width.
        layout.post {
            val bubbleOriginalWidth = flBg.width
            flBg.layoutParams = flBg.layoutParams.apply {
                width = bubbleMinWidth
            }
            // First 400 ms: the whole bubble slides up 60 dp into place while fading in.
            val anim1 = AnimatorSet().apply {
                duration = 400
                playTogether(
                    ObjectAnimator.ofFloat(layout, "translationY", offsetY, 0f),
                    ObjectAnimator.ofFloat(layout,"alpha", 0f, 1f)
                )
            }
            // Next 400 ms: the background widens from 60 dp to its measured width (for example 60
            // dp to 200 dp) while the head image and text fade in. Each frame reassigns
            // layoutParams to request a new layout.
            val anim2 = AnimatorSet().apply {
                playTogether(
                    ValueAnimator.ofInt(bubbleMinWidth,bubbleOriginalWidth).apply {
                        addUpdateListener {
                            flBg.layoutParams = flBg.layoutParams.apply {
                                width = it.animatedValue as Int
                            }
                        }
                    },
                    ObjectAnimator.ofFloat(iv, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(tv, "alpha", 0f, 1f)
                )
                duration = 400
            }
            AnimatorSet().apply {
                // The two stages play one after the other, 800 ms in total.
                playSequentially(anim1, anim2)
                start()
            }
        }
    }

    /**
     * The placeholder shows while loading and also stays if the load fails.
     */
    fun loadImage(url: String, placeHolderRes: Int) {
        Glide.with(context).load(url).placeholder(placeHolderRes).error(placeHolderRes).into(bgImage)
    }
}
