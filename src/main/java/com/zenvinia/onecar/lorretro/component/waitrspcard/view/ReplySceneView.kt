/*
 * Shows the reply-scene card: a title, a vertically scrolling subtitle, a background image, and a
 * MoveTitleView that can stand in for the title. bindData shows the normal title and chooses its
 * style from predictScene, either as static highlighted text or as a per-second countdown.
 * bindDataWithSubsidy hides the normal title and shows the subsidy title instead. showTitle
 * cancels any running countdown, and the owner can stop it with cancelCountdown. A countdown that
 * ends while the normal title is hidden leaves that title as it is.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import com.zenvinia.onecar.lorretro.utils.loadImage
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.TextUtil
import com.didiglobal.library.widgets.safeguard.internal.VerticalScrollingTextView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.ReplyScene

class ReplySceneView : FrameLayout, IWaitView<ReplyScene> {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.wait_reply_scene_card, this)
    private val ivBackground: ImageView = rootView.findViewById(R.id.reply_scene_bg)
    private val tvTitle: TextView = rootView.findViewById(R.id.reply_scene_title)
    private val subTitleView: VerticalScrollingTextView = rootView.findViewById(R.id.reply_scene_subtitle)
    private val moveTitleView: MoveTitleView = rootView.findViewById(R.id.reply_scene_move_title)

    /**
     * Hold the values returned by highLightText and loadImage, which are passed back on the next
     * update as the previous values.
     */
    private var lastTitleText: String? = null
    private var lastImgUrl: String? = null

    /**
     * A timer is created only while this is null, so a later countdown bind does not restart a
     * running or finished timer. Only showTitle and cancelCountdown clear it.
     */
    private var countDownTimer: CountDownTimer? = null

    fun bindData(data: ReplyScene) {
        // Called first so that the move title from an earlier subsidy bind is hidden again.
        showNormalTitle()
        // Title style depends on the predicted scene; scenes 4 and 0 count down only in predict state 3
        when (data.predictScene) {
            1 -> {
                showCountdownTitle(data.title.orEmpty(), data.defaultTitle.orEmpty(), data.countdown)
            }
            2 -> {
                // Size 14, with color_FF009D passed as the highlight color and 26 passed in the
                // suffix argument.
                showTitle(data.title, 14f, ResourcesHelper.getColor(context, R.color.color_FF009D), 26)
            }
            3 -> {
                showTitle(data.title, title = 26f)
            }
            4, 0 -> {
                if (data.predictState == 3) {
                    showCountdownTitle(data.title.orEmpty(), data.defaultTitle.orEmpty(), data.countdown)
                } else {
                    showTitle(data.title, 16f)
                }
            }
            else -> {
                showTitle(data.title, 16f)
            }
        }
        // The subtitle scrolls only when its text changes; a null subtitle keeps the current one.
        data.subTitle?.let {
            if (it != subTitleView.getCurrentText()) {
                subTitleView.scrollToText(it)
            }
        }
        lastImgUrl = loadImage(ivBackground, lastImgUrl, data.imgUrl, R.drawable.reply_default)
    }

    /**
     * Leaves any running countdown alone, but its onFinish returns early because the normal title
     * is now invisible.
     */
    fun bindDataWithSubsidy(data: ReplyScene, totalSubsidy: String) {
        showMoveTitle()
        moveTitleView.setTitleWithSubsidy(data.title.orEmpty(), totalSubsidy)
        data.subTitle?.let {
            if (it != subTitleView.getCurrentText()) {
                subTitleView.scrollToText(it)
            }
        }
        lastImgUrl = loadImage(ivBackground, lastImgUrl, data.imgUrl, R.drawable.reply_default)
    }

    /**
     * The parameter named title is the text size in sp, and a null color argument is passed on as
     * 0.
     */
    private fun showTitle(prefixText: String?, title: Float, @ColorInt prefixFontColor: Int? = null, suffixFontColor: Int? = null) {
        countDownTimer?.cancel()
        countDownTimer = null
        tvTitle.textSize = title
        lastTitleText = ConstantKit.highLightText(tvTitle, lastTitleText,
            prefixText, prefixFontColor ?: 0, suffixFontColor ?: 0)
    }

    private fun showCountdownTitle(paramText: String, defaultText: String, countDownTime: Int?) {
        // Only a positive countdown starts a timer; a null, zero or negative value shows paramText
        // statically at size 12.
        if (countDownTime != null && countDownTime > 0) {
            if (countDownTimer == null) {
                // A countdown of 90 gives a 90000 ms timer that ticks every 1000 ms and rewrites
                // the title on each tick.
                countDownTimer = object: CountDownTimer(countDownTime.times(1000L), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        tvTitle.textSize = 12f
                        // "{%s}" puts the remaining time in braces before paramText. paramText is
                        // appended after formatting, so it is shown as is.
                        tvTitle.text = HighlightUtil.applyStyle(formatCountdown("{%s}", millisUntilFinished) + paramText, 26,
                            ResourcesHelper.getColor(context, R.color.color_000535))
                    }

                    override fun onFinish() {
                        if (tvTitle.visibility == View.INVISIBLE) {
                            return
                        }
                        tvTitle.textSize = 16f

                        // An empty server default falls back to the R.string.reply_default text.
                        if (TextUtil.isEmpty(defaultText)) {
                            lastTitleText = ConstantKit.highLightText(tvTitle, lastTitleText, context.getString(R.string.reply_default))
                        } else {
                            lastTitleText = ConstantKit.highLightText(tvTitle, lastTitleText, defaultText)
                        }
                    }
                }
                countDownTimer?.start()
            }
        } else {
            tvTitle.textSize = 12f
            tvTitle.text = HighlightUtil.applyStyle(paramText, 12,
                ResourcesHelper.getColor(context, R.color.color_000535))
        }
    }

    private fun formatCountdown(text: String, restTime: Long): String {
        // Substitutes the formatted minutes and seconds of restTime for the %s in the pattern.
        return String.format(text, TimeConvertUtils.formatMinutesSeconds(restTime))
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun showMoveTitle() {
        // INVISIBLE keeps the hidden title's layout space, so switching between the two titles
        // does not shift the card.
        tvTitle.visibility = INVISIBLE
        moveTitleView.visibility = VISIBLE
    }

    private fun showNormalTitle() {
        tvTitle.visibility = VISIBLE
        moveTitleView.visibility = INVISIBLE
    }

    companion object
}
