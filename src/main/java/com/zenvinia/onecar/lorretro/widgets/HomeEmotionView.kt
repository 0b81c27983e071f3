/*
 * A ConstraintLayout card that inflates the emotion banner layout and fills it from a
 * LorreTroEmotionInfo through bindEmotionInfo. If the new-user section has a non-blank icon or
 * title, it lays a full-size NewUserEmotionView over the card and hides the activity views.
 * Otherwise it applies the color theme, then sets the banner title, and may start a countdown.
 * setTheme must run before bindBannerTitle because the highlight uses themeColor. The single
 * CountDownTimer ticks once a minute, and it falls back to showing emotionContent alone when less
 * than a minute is left or the timer finishes.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils
import com.zenvinia.onecar.lorretro.utils.getDensity2
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData

class HomeEmotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Created only on the first new-user bind and kept across binds, then removed and cleared once
     * a bind has no new-user data.
     */
    private var newUserEmotionView: NewUserEmotionView? = null
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.layout_home_card_emotion, this)
    private val bannerTitle: TextView = rootView.findViewById<TextView>(R.id.home_banner_title)

    // 使用 lazy 延迟初始化
    private val countdownHour: TextView by lazy { rootView.findViewById(R.id.home_banner_countdown_hour) }
    private val countdownMinute: TextView by lazy { rootView.findViewById(R.id.home_banner_countdown_minute) }
    private val countdownSecond: TextView by lazy { rootView.findViewById(R.id.home_banner_countdown_second) }
    private val countdownText: TextView by lazy { rootView.findViewById(R.id.home_banner_countdown_text) }
    private val countdownLayout: ConstraintLayout by lazy { rootView.findViewById(R.id.home_banner_countdown) }

    private var countDownTimer: CountDownTimer? = null
    private var themeColor: Int = 0
    /**
     * Text shown once the countdown ends. It is assigned only when a preheating countdown is
     * bound.
     */
    private var emotionContent: String? = null

    fun bindEmotionInfo(emotion: LorreTroConfigData.LorreTroEmotionInfo?) {
        if (emotion == null) {
            showDefaultInfo()
            return
        }
        if (!emotion.newUserEmotion?.icon.isNullOrBlank() || !emotion.newUserEmotion?.title.isNullOrBlank()) {
            if (newUserEmotionView == null) {
                newUserEmotionView = NewUserEmotionView(context)
                this.addView(newUserEmotionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                // Runs only when the overlay is first created, so a later new-user bind leaves the
                // activity views as they are.
                setActivityEmotionVisible(false)
            }
            newUserEmotionView?.bindEmotion(emotion.newUserEmotion!!, 1001)
        } else {
            // 移除已添加的 newUserEmotionView
            if (newUserEmotionView != null) {
                removeView(newUserEmotionView)
                newUserEmotionView = null
            }
            setActivityEmotionVisible(true)
            setTheme(emotion.colorTheme)
            // preheating.time is in seconds, because startCountdown multiplies it by 1000.
            // showCountdown runs before bindBannerTitle, so the title it may set is then
            // overwritten by the preheating content, or by emotion.content when that content is
            // blank.
            if (emotion.preheating != null && emotion.preheating!!.time > 0) {
                showCountdown(emotion.preheating!!.timeText, emotion.preheating!!.time)
                bindBannerTitle(emotion.preheating!!.content.takeIf { !it.isNullOrBlank() } ?: emotion.content, emotion.activityUrl)
                this.emotionContent = emotion.content
            } else {
                // Zero falls below the 60-second minimum, so this cancels any running timer and
                // hides the countdown views before the plain title is bound.
                showCountdown("", 0)
                bindBannerTitle(emotion.content, emotion.activityUrl)
            }
        }
    }

    private fun setActivityEmotionVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        bannerTitle.visibility = visibility
        countdownText.visibility = visibility
        countdownLayout.visibility = visibility
    }

    private fun showDefaultInfo() {
        setTheme(0)
        bindBannerTitle(ConstantKit.getString3(R.string.home_card_emotion_info), "")
    }

    /**
     * Only theme 1 selects the white text and the color_FFD843 highlight. Any other value,
     * including the 0 used by showDefaultInfo, selects black text and color_FE01A2.
     */
    private fun setTheme(theme: Int) {
        val isNewTheme = theme == 1
        bannerTitle.setTextColor(
            ConstantKit.getColor(if (isNewTheme) R.color.white else R.color.color_000000)
        )
        countdownText.setTextColor(
            ConstantKit.getColor(if (isNewTheme) R.color.white else R.color.color_000000)
        )
        themeColor = ConstantKit.getColor(if (isNewTheme) R.color.color_FFD843 else R.color.color_FE01A2)
    }

    private fun showCountdown(countdownText: String?, time: Long) {
        // Anything under 60 seconds gets no countdown, since the timer only refreshes once a
        // minute. For example, time 3600 starts a 3,600,000 ms timer.
        if (time < 60) {
            showContentOnly()
        } else {
            this.countdownText.visibility = View.VISIBLE
            this.countdownLayout.visibility = View.VISIBLE
            this.countdownText.text = countdownText
            startCountdown(time)
        }
    }

    private fun bindBannerTitle(content: String?, url: String?) {
        // Only null or empty falls back to the default string here, so a whitespace-only content
        // is still shown.
        val finalContent = content.takeIf { !it.isNullOrEmpty() } ?: ConstantKit.getString3(R.string.home_card_emotion_info)
        bannerTitle.text = HighlightUtil.highlightWithColor(finalContent, themeColor)

        if (!TextUtils.isEmpty(url)) {
            bannerTitle.isEnabled = true
            val icon = R.drawable.kf_ic_right_arrow
            bannerTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
            // Converts 6 dp to pixels with rounding. At density 3, 18 + 0.5 = 18.5, which toInt
            // truncates to 18.
            val dp6 = getDensity2().times(6f) + 0.5f
            bannerTitle.compoundDrawablePadding = dp6.toInt()

            bannerTitle.setOnClickListener {
                // url cannot be null here, because TextUtils.isEmpty returns true for null.
                LogicUtils.openWebPage(context, url!!)
            }
        } else {
            // Disabling the title and clearing the arrow marks the title as not tappable when
            // there is no URL.
            bannerTitle.isEnabled = false
            bannerTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun startCountdown(time: Long) {
        cancelCountdown() // 先取消之前的倒计时
        // The total is time in seconds converted to milliseconds, with a 60,000 ms tick.
        // CountDownTimer calls onTick right after start and then about once a minute.
        countDownTimer = object : CountDownTimer(time * 1000, 60000) {
            override fun onTick(millisUntilFinished: Long) {
                refreshCountdownText(millisUntilFinished)
            }

            override fun onFinish() {
                this@HomeEmotionView.countdownText.visibility = View.GONE
                this@HomeEmotionView.countdownLayout.visibility = View.GONE
                bannerTitle.text = HighlightUtil.highlightWithColor(emotionContent, themeColor)
            }
        }
        countDownTimer?.start()
    }

    private fun refreshCountdownText(millis: Long) {
        // A tick with under 60,000 ms left cancels the timer, so onFinish never runs in that case.
        if (millis < 60 * 1000) { // 少于 1 分钟，只显示文本
            showContentOnly()
        } else {
            updateCountdownTime(millis)
        }
    }

    private fun updateCountdownTime(millis: Long) {
        // Each unit is formatted from the same remaining millis: hours unpadded, minutes and
        // seconds zero-padded, all in white Barlow. With one tick per minute, the seconds field
        // changes only once a minute.
        countdownHour.text = HighlightUtil.applyTypeface(
            TimeConvertUtils.formatTimeUnit(millis, "%d", 0),
            ConstantKit.getColor(R.color.color_FFFFFF),
            ConstantKit.getBarlowFont2()
        )
        countdownMinute.text = HighlightUtil.applyTypeface(
            TimeConvertUtils.formatTimeUnit(millis, "%02d", 1),
            ConstantKit.getColor(R.color.color_FFFFFF),
            ConstantKit.getBarlowFont2()
        )
        countdownSecond.text = HighlightUtil.applyTypeface(
            TimeConvertUtils.formatTimeUnit(millis, "%02d", 2),
            ConstantKit.getColor(R.color.color_FFFFFF),
            ConstantKit.getBarlowFont2()
        )
    }

    private fun showContentOnly() {
        // The timer is cancelled first so that no later tick redraws the hidden countdown.
        cancelCountdown()
        countdownText.visibility = View.GONE
        countdownLayout.visibility = View.GONE
        bannerTitle.text = HighlightUtil.highlightWithColor(emotionContent, themeColor)
    }

    /**
     * Public so the owner can stop the timer. Nothing happens if no timer was ever started.
     */
    fun cancelCountdown() {
        countDownTimer?.cancel()
    }
}
