/*
 * A horizontal row of three TextViews that shows the text before "{", a highlighted amount, and
 * the text after "}". setFlickerData splits the content and sizes the amount view for 22sp. On the
 * first call that has an amount, it starts a text-size pulse, which onRemove cancels. The pulse
 * runs once per instance because shouldStartAnimation is never reset.
 */
package com.lorretro.sfcar.business.endservice.cutfee.view

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.KFSFCLogUtil

import kotlin.math.ceil

class KFSFCFlickerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val beforeTitleView: TextView?

    private val titleView: TextView?

    private val endTitleView: TextView?

    private var animator: ValueAnimator? = null
    private var shouldStartAnimation = true

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.kf_sfc_flicker_text_view, this)
        beforeTitleView = findViewById(R.id.flicker_before_title_tv)
        titleView = findViewById(R.id.flicker_title_tv)
        endTitleView = findViewById(R.id.flicker_end_title_tv)
    }

    fun onRemove() {
        animator?.cancel()
        animator?.removeAllUpdateListeners()
    }

    fun setFlickerData(content: String?, amount: String?) {
        beforeTitleView?.visibility = View.GONE
        endTitleView?.visibility = View.GONE
        titleView?.visibility = View.GONE
        // All three views start hidden; content without an amount shows only in the first view,
        // braces included.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(amount)) {
            return
        } else if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(amount)) {
            beforeTitleView?.visibility = View.VISIBLE
            beforeTitleView?.text = content
            return
        }
        beforeTitleView?.visibility = View.VISIBLE
        endTitleView?.visibility = View.VISIBLE
        titleView?.visibility = View.VISIBLE
        try {
            // When a brace is missing, indexOf returns -1 and subSequence throws; the exception is
            // logged and the views keep whatever text they had.
            beforeTitleView?.text = content?.subSequence(0, content.indexOf("{"))
            endTitleView?.text =
                content?.subSequence(content.indexOf("}") + 1, content.length)
        } catch (exception: Exception) {
            KFSFCLogUtil.d("KFSFCFlickerTextView subSequence Exception $exception")
        }
        if (amount != null) {
            titleView?.apply {
                text = amount
                val originalSize = textSize
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
                // The width is fixed from the amount measured at 22sp, the animation's largest
                // size, so the pulse never needs more room; the original size is then restored.
                width = paddingLeft + ceil(paint.measureText(amount).toDouble()).toInt() + paddingRight
                setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize)
            }
        }

        if (shouldStartAnimation) {
            // Animates from 22 to 18 to 22 sp over 600 ms per pass; 10 repeats give 11 passes, and
            // each update sets the size in sp.
            animator = ValueAnimator.ofFloat(22F, 18F, 22F).apply {
                duration = 600
                repeatCount = 10
                repeatMode = ValueAnimator.REVERSE
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    titleView?.textSize = value
                }
            }
            animator?.start()
            shouldStartAnimation = false
        }
    }
}
