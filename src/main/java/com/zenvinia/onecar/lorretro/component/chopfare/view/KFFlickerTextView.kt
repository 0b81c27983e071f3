/*
 * Horizontal row of three text views that splits a template string around a brace placeholder and
 * shows an amount in the middle, whose text size pulses. setFlickerData first hides all three
 * views. With content but no amount it shows only the first view holding the whole content.
 * Otherwise it fills prefix, amount and suffix. The size animation starts only on the first bind
 * that has an amount, and onRemove cancels it.
 */
package com.zenvinia.onecar.lorretro.component.chopfare.view

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zenvinia.onecar.R


/**
 *
 * 闪烁数字的 textview
 */
class KFFlickerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val beforeTitleView: TextView?
    private val titleView: TextView?
    private val endTitleView: TextView?
    private var flickerAnimator: ValueAnimator? = null
    /**
     * Cleared once the animator is created, so later binds update the text without restarting the
     * pulse.
     */
    private var firstFlicker = true

    /**
     * Cancelling and dropping the update listener stops further textSize writes to titleView.
     */
    fun onRemove() {
        flickerAnimator?.cancel()
        flickerAnimator?.removeAllUpdateListeners()
    }

    fun setFlickerData(content:String?, amount: String?) {
        beforeTitleView?.visibility = View.GONE
        endTitleView?.visibility = View.GONE
        titleView?.visibility = View.GONE
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(amount)) {
            return
        }
        if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(amount)) {
            beforeTitleView?.visibility = View.VISIBLE
            beforeTitleView?.text = content
            return
        }

        beforeTitleView?.visibility = View.VISIBLE
        endTitleView?.visibility = View.VISIBLE
        titleView?.visibility = View.VISIBLE

        try {
            // Text before the first "{" goes left and text after the first "}" goes right, so
            // "Save {x} now" gives "Save " and " now". Without "{", subSequence(0, -1) throws, and
            // the catch leaves both sides unchanged.
            beforeTitleView?.text = content?.subSequence(0, content.indexOf("{"))
            endTitleView?.text = content?.subSequence(content.indexOf("}") + 1, content.length)
        } catch (e: Exception) {
            e.toString()
        }

        if (amount != null) {
            // setWidth takes pixels, at 38 per character, so a 4-character amount gets 152 px.
            titleView?.width = amount.length * 38
            titleView?.text = amount
        }

        if (firstFlicker) {
            // The size goes 22, 18, 22 sp within each 600 ms run. repeatCount 10 means 11 runs,
            // about 6.6 s in all.
            flickerAnimator= ValueAnimator.ofFloat(22f, 18f, 22f)
            flickerAnimator?.duration = 600
            flickerAnimator?.repeatCount = 10
            flickerAnimator?.repeatMode = ValueAnimator.REVERSE
            flickerAnimator?.addUpdateListener { animation -> titleView?.textSize = animation.animatedValue as Float }
            flickerAnimator?.start()
            firstFlicker = false
        }
    }

    companion object {
        const val DEFAULT_ORIENTATION = HORIZONTAL
    }

    init {
        orientation = DEFAULT_ORIENTATION
        inflate(context, R.layout.kf_flicker_text_view, this)
        beforeTitleView = findViewById(R.id.flicker_before_title_tv)
        titleView = findViewById(R.id.flicker_title_tv)
        endTitleView = findViewById(R.id.flicker_end_title_tv)
    }
}
