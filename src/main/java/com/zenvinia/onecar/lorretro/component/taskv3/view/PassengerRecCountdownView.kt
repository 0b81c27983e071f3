/*
 * Shows a remaining time as days, hours, minutes and seconds and counts it down once per second.
 * doCountdown paints the start value at once, then replaces any running timer with a new one. Each
 * tick splits the milliseconds into the shared CountDownUnit through getFormattedInterval, and
 * setTexts copies its fields into the labels. The listener runs once the timer finishes.
 */
package com.zenvinia.onecar.lorretro.component.taskv3.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.zenvinia.onecar.R

class PassengerRecCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val inflatedView: View = LayoutInflater.from(context).inflate(R.layout.layout_taskv3_countdown, this)

    private val dayTimeText = inflatedView.findViewById<TextView>(R.id.tvDayTime)

    private val dayGroup: Group = inflatedView.findViewById(R.id.group_day)

    private val hourTimeText = inflatedView.findViewById<TextView>(R.id.tvHourTime)

    private val hourGroup: Group = inflatedView.findViewById(R.id.group_hour)

    private val minuteTimeText = inflatedView.findViewById<TextView>(R.id.tvMinuteTime)

    private val minuteGroup: Group = inflatedView.findViewById(R.id.group_minute)

    private val secondTimeText = inflatedView.findViewById<TextView>(R.id.tvSecondTime)

    private var countdownTimer: CountDownTimer? = null

    /**
     * A single object shared by every instance; getFormattedInterval overwrites its fields in
     * place, so it holds only the most recent result.
     */
    object CountDownUnit {

        var days: Long = 0L

        var hours: Int = 0

        var minutes: Int = 0

        var second: Int = 0

    }

    /**
     * 外部调用 启动倒计时操作
     *
     * @param remindTime 剩余倒计时时间
     * @param listener 倒计时结束回调
     */
    fun doCountdown(remindTime: Long, listener: (() -> Unit)? = null) {
        // The input is in seconds; CountDownTimer works in milliseconds.
        val millis = remindTime * 1000
        setTexts(getFormattedInterval(millis, CountDownUnit))
        if (millis >= 1000) {// 不足1秒时不启动，防止还没跑就通知了结束
            // Stops the previous timer so two timers never write to the same labels.
            countdownTimer?.cancel()
            countdownTimer = object : CountDownTimer(millis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    setTexts(getFormattedInterval(millisUntilFinished, CountDownUnit))
                }

                override fun onFinish() {
                    cancel()
                    listener?.invoke()
                }
            }
            countdownTimer?.start()
        }
    }

    /**
     * 取消倒计时
     */
    fun cancelCountdown() {
        countdownTimer?.cancel()
    }

    private fun setTexts(unit: CountDownUnit) {
        // Each group is only ever shown, never hidden; a negative field, which only negative input
        // can give because % keeps the sign, leaves its text and visibility as they were.
        if (unit.days >= 0) {
            dayTimeText.text = unit.days.toString()
            dayGroup.visibility = View.VISIBLE
        }
        if (unit.hours >= 0) {
            hourTimeText.text = "%02d".format(unit.hours)
            hourGroup.visibility = View.VISIBLE
        }

        if (unit.minutes >= 0) {
            minuteTimeText.text = "%02d".format(unit.minutes)
            minuteGroup.visibility = View.VISIBLE
        }
        if (unit.second >= 0) {
            secondTimeText.text = "%02d".format(unit.second)
            secondTimeText.visibility = View.VISIBLE
        }
    }

    /**
     * 获取时间间隔格式化对象
     */
    fun getFormattedInterval(millis: Long, unit: CountDownUnit): CountDownUnit {
        // For 93,784,000 ms this gives 93,784 s, which splits into 4 s, 3 min, 2 h and 1 day; days
        // are not capped.
        val totalSecond = millis / 1000L
        val second = totalSecond % 60  //秒
        val totalMinutes = totalSecond / 60
        val minute = totalMinutes % 60  //分钟
        val totalHours = totalMinutes / 60
        val hour = totalHours % 24L  //小时
        val day = totalHours / 24L
        unit.days = day
        unit.hours = hour.toInt()
        unit.minutes = minute.toInt()
        unit.second = second.toInt()
        return unit
    }
}
