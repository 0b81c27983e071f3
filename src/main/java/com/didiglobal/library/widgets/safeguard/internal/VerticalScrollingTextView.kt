package com.didiglobal.library.widgets.safeguard.internal

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.passenger.R

/**
 * 【安全提示与保障控件】无缝上下滚动的TextView
 */
class VerticalScrollingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Two views take turns: currentView is shown, nextView stays GONE except while a scroll slides
     * it in.
     */
    private val firstView = TextView(context)
    private val secondView = TextView(context)
    private var currentView = firstView
    private var nextView = secondView
    private var currentText: CharSequence = ""
    private val isNeedAutoScroll: Boolean
    private var highColor = 0
    private var textColor = 0
    var mHighSize = 0
    /**
     * While this set runs, new text waits in willScrollText and is used when it ends. Only the
     * latest request is kept.
     */
    private var animatorSet: AnimatorSet? = null
    //当前滑动过程中，如需继续滑动
    private var willScrollText: CharSequence? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalScrollingTextView)
        // R.styleable.VerticalScrollingTextView 中的属性下标
        isNeedAutoScroll = ta.getBoolean(4, false)
        highColor = ta.getColor(3, Color.parseColor("#FFFFFF"))
        textColor = ta.getColor(2, Color.parseColor("#FFFFFF"))
        val textSize = ta.getFloat(0, 0f)
        // Highlight size falls back to the text size cut to an int, e.g. 14.5 gives 14.
        mHighSize = ta.getInt(1, textSize.toInt())
        ta.recycle()
        firstView.text = "default"
        firstView.textSize = textSize
        firstView.maxLines = 2
        firstView.ellipsize = TextUtils.TruncateAt.END
        firstView.setTextColor(textColor)
        val lps = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lps.gravity = Gravity.CENTER_VERTICAL
        addView(firstView, lps)
        secondView.textSize = textSize
        secondView.maxLines = 2
        secondView.ellipsize = TextUtils.TruncateAt.END
        secondView.setTextColor(textColor)
        secondView.visibility = View.GONE
        val lps2 = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lps2.gravity = Gravity.CENTER_VERTICAL
        addView(secondView, lps2)
    }

    fun setText(str: CharSequence) {
        currentText = str
        // currentText is set first, so getCurrentText returns the latest request even while older
        // text is still on screen.
        if (animatorSet != null && animatorSet!!.isRunning) {
            willScrollText = str
            return
        }
        ConstantKit.highLight(currentView, str, highColor, mHighSize, null, isNeedAutoScroll, null)
    }

    fun getCurrentText(): CharSequence? {
        return currentText
    }

    fun setTextColor(color: Int) {
        firstView.setTextColor(color)
        secondView.setTextColor(color)
    }

    /**
     * 滚动到文字
     * @param str 文字
     */
    fun scrollToText(str: CharSequence) {
        currentText = str
        if (animatorSet != null && animatorSet!!.isRunning) {
            willScrollText = str
            return
        }
        nextView.text = str
        ConstantKit.highLight(nextView, str, highColor, mHighSize, null, isNeedAutoScroll, null)
        animatorSet = AnimatorSet()
        // Both move by the container's measuredHeight. With 120, current goes from 0 to -120 and
        // next from 120 to 0, so they slide as one strip.
        val f1: ObjectAnimator = ObjectAnimator.ofFloat(currentView, View.TRANSLATION_Y, 0f, -measuredHeight.toFloat())
        val f2: ObjectAnimator = ObjectAnimator.ofFloat(nextView, View.TRANSLATION_Y, measuredHeight.toFloat(), 0f)
        animatorSet!!.setDuration(400)
        animatorSet!!.playTogether(f1, f2)
        animatorSet!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Made visible at start so it is drawn while sliding in from below.
                nextView.visibility = View.VISIBLE
                requestLayout()
            }

            override fun onAnimationEnd(animation: Animator) {
                // Swap roles. The view that slid out keeps its offset and stays hidden until a
                // later scroll repositions it.
                currentView = nextView.also { nextView = currentView }
                nextView.visibility = View.GONE
                requestLayout()
                val willScrollText = willScrollText
                if (willScrollText != null && currentView.text != willScrollText) {
                    // Starts the queued text as a new scroll once the previous one has finished.
                    scrollToText(willScrollText)
                    this@VerticalScrollingTextView.willScrollText = null
                }
            }
        })
        animatorSet!!.start()
    }
}
