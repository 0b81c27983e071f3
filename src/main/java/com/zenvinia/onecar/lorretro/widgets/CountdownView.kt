/*
 * Shows a countdown as day, hour, minute, second and optional tenth-of-second text fields, driven
 * by a CountDownTimer. startCountdown sets the mode, shows the starting value, cancels any earlier
 * timer and starts a new one. On each tick the remaining millis are formatted into CountDownUnit
 * and copied into the views by setTexts. The end time and the callback are stored so that a timer
 * stopped on detach restarts with the time left on re-attach. cancelCountdown also clears the
 * pause flag, so nothing resumes afterwards.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.rider.R

import java.util.Locale

class CountdownView : ConstraintLayout {

    private var timer: CountDownTimer? = null
    private var mode = 0
    private var endAt = 0L
    private var finishCallback: (() -> Unit)? = null
    private var pausedByDetach = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.kf_view_countdown, this)
    }

    constructor(context: Context) : this(context, null)

    /**
     * Being an object, this is one instance shared by every CountdownView. formatCountdown
     * overwrites it and returns it. In mode 2, days is not updated and keeps its last value, but
     * setTexts ignores it in that mode.
     */
    object CountDownUnit {
        var days: Long = 0
        var hours: String? = null
        var minutes: String? = null
        var seconds: String? = null
        var milliseconds: String? = null
    }

    /**
     * mode 模式
     * 0: 默认，展示天、时、分、秒
     * 1: 展示时、分、秒  毫秒
     * 2: 展示时、分、秒
     */
    fun startCountdown(durationSeconds: Long, mode: Int = 0, onFinished: (() -> Unit)? = null) {
        this.mode = mode
        // Mode 2 enlarges the hour, minute and second fields to 20sp and the bigger dimensions.
        // Nothing here resets them if the view is later started in another mode.
        if (this.mode == 2) {
            val views =  arrayOf(findViewById<TextView>(R.id.tvHour), findViewById<TextView>(R.id.tvMinute), findViewById<TextView>(R.id.tvSecond))
            views.forEach {
                it.textSize = 20f
                it.layoutParams.width = ResourcesHelper.getDimensionPixelSize(context, R.dimen.count_down_text_width_bigger)
                it.layoutParams.height = ResourcesHelper.getDimensionPixelSize(context, R.dimen.count_down_text_height_bigger)
                it.requestLayout()
            }
        }

        val countDownUnit = CountDownUnit
        val duration = durationSeconds * 1000

        val formatCountdown = formatCountdown(duration, countDownUnit)
        setTexts(formatCountdown)
        // The earlier timer is cancelled first so that only one timer updates the views. The pause
        // flag is cleared so that a later attach does not start a second timer.
        timer?.cancel()
        pausedByDetach = false
        startTimer(duration, onFinished)
    }

    private fun startTimer(duration: Long, onFinished: (() -> Unit)?) {
        // The end time uses elapsedRealtime, so wall-clock changes do not affect the time left
        // computed on re-attach.
        endAt = SystemClock.elapsedRealtime() + duration
        finishCallback = onFinished
        timer = object : CountDownTimer(
            duration,
            if (this@CountdownView.mode == 1) 100L else 1000L
        ) {
            override fun onTick(millisUntilFinished: Long) {
                setTexts(formatCountdown(millisUntilFinished, CountDownUnit))
            }

            override fun onFinish() {
                cancel()
                // The field is cleared only if it still holds this timer, so a newer timer started
                // in between is kept.
                if (timer === this) timer = null
                onFinished?.invoke()
            }
        }
        timer?.start()
    }

    /**
     * Same as startCountdown, with the hour, minute and second texts set to textSize (sp) once the
     * countdown has started.
     */
    fun doCountdown(durationSeconds: Long, mode: Int, textSize: Float, onFinished: (() -> Unit)? = null) {
        // The size is applied after startCountdown, so it overrides the 20sp set for mode 2.
        startCountdown(durationSeconds, mode, onFinished)
        arrayOf(R.id.tvHour, R.id.tvMinute, R.id.tvSecond).forEach {
            findViewById<TextView>(it).textSize = textSize
        }
    }

    private fun setTexts(countDownUnit: CountDownUnit) {
        // Days appear only when at least one whole day remains and the mode is not 2. Showing the
        // day group hides the tenths group even in mode 1. Otherwise the tenths group is made
        // visible only in mode 1 and is left untouched in the other modes.
        if (countDownUnit.days > 0 && mode != 2) {
            val countDownText = findViewById<TextView>(R.id.tvDay)
            countDownText.text =
                resources.getString(R.string.passenger_task_countdown_day,
                    countDownUnit.days)
            val groupDay = findViewById<Group>(R.id.group_day)
            groupDay.visibility = View.VISIBLE
            val grp = findViewById<Group>(R.id.group_ms)
            grp.visibility = View.GONE
        } else {
            val groupDay = findViewById<Group>(R.id.group_day)
            groupDay.visibility = View.GONE
            if (mode == 1) {
                val grp = findViewById<Group>(R.id.group_ms)
                grp.visibility = View.VISIBLE
            }
        }
        val textView1 = findViewById<TextView>(R.id.tvHour)
        textView1.text = countDownUnit.hours
        val textView2 = findViewById<TextView>(R.id.tvMinute)
        textView2.text = countDownUnit.minutes
        val textView3 = findViewById<TextView>(R.id.tvSecond)
        textView3.text = countDownUnit.seconds
        val textView4 = findViewById<TextView>(R.id.tvMs)
        textView4.text = countDownUnit.milliseconds
    }

    fun cancelCountdown() {
        timer?.cancel()
        timer = null
        pausedByDetach = false
    }

    /**
     * A countdown still running when the view leaves its window is stopped, so it neither holds
     * the view nor calls onFinished while detached; it resumes with the time left on re-attach.
     */
    override fun onDetachedFromWindow() {
        if (timer != null) {
            timer?.cancel()
            timer = null
            pausedByDetach = true
        }
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pausedByDetach) {
            pausedByDetach = false
            // The remaining time is clamped at 0, so a countdown that ran out while detached
            // finishes right after re-attach.
            startTimer(maxOf(0L, endAt - SystemClock.elapsedRealtime()), finishCallback)
        }
    }

    /**
     * Example: 90061500 ms in mode 0 gives seconds 90061, minutes 1501, hours 25, days 1 and the
     * texts "01", "01", "01", "5". In mode 2 the hour text is "25".
     */
    fun formatCountdown(millis: Long, countDownUnit: CountDownUnit): CountDownUnit {
        val seconds = millis / 1000
        val secondsPart = (seconds % 60)
        val minutes = seconds / 60  // 总分钟
        val minutePart = (minutes % 60)
        val hours = minutes / 60    // 总时
        // In mode 2 the hours are not wrapped at 24, and %02d only pads, so more than 99 hours
        // shows three or more digits.
        val hourPart = if (mode == 2) hours else (hours % 24)
        if (mode != 2) {
            val days = hours / 24
            countDownUnit.days = days
        }
        countDownUnit.hours = String.format(Locale.getDefault(), "%02d", hourPart)
        countDownUnit.minutes = String.format(Locale.getDefault(), "%02d", minutePart)
        countDownUnit.seconds = String.format(Locale.getDefault(), "%02d", secondsPart)
        countDownUnit.milliseconds = String.format(Locale.getDefault(), "%01d", (millis % 1000) / 100L)
        return countDownUnit
    }

}
