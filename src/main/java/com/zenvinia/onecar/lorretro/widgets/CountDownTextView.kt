/*
 * Counts down from a bound model's seconds and rewrites its own text once a second. The text is
 * the model's format string with its braces replaced by the remaining time, and the time and the
 * text around it get their own color and bold spans. bindData must come before startCountDown,
 * which does nothing without a model. release cancels the timer; it runs on detach and when the
 * count finishes, and after it the countdown can be started again.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.DateUtils
import com.zenvinia.sdk.util.LogUtil

/**
 * @desc: 支持倒计时的文本
 */
class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Holds the format, colors, duration and finish callback; it stays null until bindData.
     */
    private var model: CountDownTextModel? = null

    // 倒计时器
    private var timer: CountDownTimer? = null

    // 标记倒计时是否已经启动
    private var running = false

    /**
     * This only stores the model: a running timer keeps its duration and its display format until
     * it is released and started again.
     */
    fun bindData(model: CountDownTextModel) {
        this.model = model
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Clearing running here is what lets startCountDown start a new timer later.
     */
    fun release() {
        timer?.cancel()
        timer = null
        running = false
    }

    fun startCountDown() {
        val model = model ?: return
        // A second call while a timer is running is ignored, so only one timer ever drives the
        // text.
        if (running) {
            return
        }
        running = true

        // countDown is in seconds, so 10 gives a timer of 10000 ms that ticks every 1000 ms.
        timer = object : CountDownTimer(model.countDown * 1000, 1000) {
            override fun onFinish() {
                release()
                // The callback is read from the model bound at finish time, which may differ from
                // the one the timer started with.
                this@CountDownTextView.model?.countDownFinishCallback?.invoke()
            }

            override fun onTick(millisUntilFinished: Long) {
                LogUtil.d("CountDownTextView", "onTick: $millisUntilFinished")
                val countDownText = when(model.countdownFormat) {
                    CountDownFormatEnum.SECOND -> {
                        (millisUntilFinished / 1000 + 1).toString()
                    }

                    CountDownFormatEnum.HMS -> {
                        DateUtils.formatSecondsToHms(millisUntilFinished / 1000 + 1)
                    }
                }


                // The format and colors come from the model that is bound now, while the time
                // format above comes from the model captured at start.
                val model = this@CountDownTextView.model ?: return
                val format = model.countDownTextFormat
                // Only the first "{" and the first "}" are used; if either is missing, this tick
                // leaves the text unchanged.
                val formatStartIndex = format.indexOf("{")
                if (formatStartIndex < 0 || formatStartIndex >= format.length) {
                    LogUtil.fe("CountDownTextView: countDownTextFormat 格式错误")
                    return
                }
                val formatEndIndex = format.indexOf("}")
                if (formatEndIndex < 0 || formatEndIndex >= format.length) {
                    LogUtil.fe("CountDownTextView: countDownTextFormat 格式错误")
                    return
                }
                // Example: "Left {} s" has "{" at 5 and "}" at 6, so the range 5 to 7 becomes
                // "10", giving "Left 10 s".
                val s = format.replaceRange(formatStartIndex, formatEndIndex + 1, countDownText).toString()
                val spannableString = android.text.SpannableString(s)
                val countDownTextStartIndex = formatStartIndex
                // This is the index of the last character of the time, so it is inclusive, while
                // the span ends below are exclusive.
                val countDownTextEndIndex = formatStartIndex + countDownText.length - 1
                // Prefix spans are set only when text comes before the time; in "Left 10 s" that
                // is indices 0 to 5.
                if (countDownTextStartIndex > 0) {
                    spannableString.setSpan(
                        StyleSpan(if (model.isNormalTextBold) Typeface.BOLD else Typeface.NORMAL),
                        0,
                        countDownTextStartIndex,
                        android.text.SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(ConstantKit.getColor(model.normalTextColor)),
                        0,
                        countDownTextStartIndex,
                        android.text.SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                spannableString.setSpan(
                    StyleSpan(if (model.isCountDownTextBold) Typeface.BOLD else Typeface.NORMAL),
                    countDownTextStartIndex,
                    countDownTextStartIndex + countDownText.length,
                    android.text.SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(ConstantKit.getColor(model.countDownTextColor)),
                    countDownTextStartIndex,
                    countDownTextStartIndex + countDownText.length,
                    android.text.SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // Suffix spans are set only when text follows the time: in "Left 10 s" the end
                // index 6 is below 8, so " s" gets the normal style.
                if (countDownTextEndIndex < s.length - 1) {
                    spannableString.setSpan(
                        StyleSpan(if (model.isNormalTextBold) Typeface.BOLD else Typeface.NORMAL),
                        countDownTextStartIndex + countDownText.length,
                        s.length,
                        android.text.SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(ConstantKit.getColor(model.normalTextColor)),
                        countDownTextStartIndex + countDownText.length,
                        s.length,
                        android.text.SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                setText(spannableString)
            }
        }.start()
    }


    /**
     * 倒计时文案格式
     * countDownTextFormat: 格式, 使用 {} 包裹倒计时部分
     * normalTextColor: 普通文本颜色 (如果计算出来的 startIndex != 0, 就代表有计时文案前缀)
     * countDownTextColor: 倒计时文本颜色
     * isCountDownTextBold: 倒计时文本是否加粗
     * isNormalTextBold: 普通文本是否加粗
     * countDown: 倒计时时间, 单位: 秒
     */
    data class CountDownTextModel(
        val countDown: Long,
        val countDownTextFormat: String,
        val normalTextColor: Int,
        val countDownTextColor: Int,
        val isCountDownTextBold: Boolean = true,
        val isNormalTextBold: Boolean = false,
        val countdownFormat: CountDownFormatEnum = CountDownFormatEnum.SECOND,
        val countDownFinishCallback: (() -> Unit)? = null
    )

    /**
     * SECOND shows the bare number of seconds; HMS passes the same rounded seconds to
     * DateUtils.formatSecondsToHms.
     */
    enum class CountDownFormatEnum {
        SECOND, //10
        HMS
    }
}
