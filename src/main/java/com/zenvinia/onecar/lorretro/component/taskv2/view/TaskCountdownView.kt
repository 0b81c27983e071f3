/*
 * Shows the time left on a task as days, hours or minutes, and refreshes it once a minute with a
 * CountDownTimer when little time remains. doCountdown turns seconds into milliseconds and splits
 * them into units through getFormattedInterval. setTexts then toggles the three label groups from
 * those units. The units live in the CountDownUnit singleton, which getFormattedInterval
 * overwrites and returns, so every instance of this view writes into the same object.
 * cancelCountdown stops the current timer.
 */
package com.zenvinia.onecar.lorretro.component.taskv2.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.zenvinia.onecar.R

class TaskCountdownView : ConstraintLayout {
    private lateinit var dayText: TextView
    private lateinit var dayGroup: Group
    private lateinit var hourText: TextView
    private lateinit var hourGroup: Group
    private lateinit var minuteText: TextView
    private lateinit var minuteGroup: Group
    private var countdownTimer: CountDownTimer? = null

    /**
     * Inflating with this as parent attaches the layout and returns this view itself. The property
     * initializer runs before the constructor body, so the lookups there already find the
     * children.
     */
    private var rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_task_countdown, this)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dayText = rootView.findViewById(R.id.tvDayTime)
        dayGroup = rootView.findViewById(R.id.group_day)

        hourText = rootView.findViewById(R.id.tvHourTime)
        hourGroup = rootView.findViewById(R.id.group_hour)

        minuteText = rootView.findViewById(R.id.tvMinuteTime)
        minuteGroup = rootView.findViewById(R.id.group_minute)
    }

    fun doCountdown(remindTime: Long, onFinished: (() -> Unit)? = null) {
        //remindTime 单位为秒，转换为毫秒
        val interval = CountDownUnit
        setTexts(getFormattedInterval(remindTime * 1000, interval))

        countdownTimer?.cancel()
        // only tick when no more than about an hour remains
        if (interval.days <= 0 && interval.hours <= 1) {
            // The timer starts only when there are no days and at most one hour, which means below
            // two full hours. For example, 5400 s splits to 1 h and ticks, while 7200 s splits to
            // 2 h and does not.
            countdownTimer = object : CountDownTimer(remindTime * 1000, 60 * 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    setTexts(getFormattedInterval(millisUntilFinished, interval))
                }

                override fun onFinish() {
                    cancel()
                    onFinished?.invoke()
                }
            }
            countdownTimer?.start()
        }
    }

    private fun setTexts(countDownUnit: CountDownUnit) {
        // Each group is hidden when its value is zero, so a span under one minute, or a negative
        // one, leaves all three groups gone.
        if (countDownUnit.days > 0) {
            dayText.text = countDownUnit.days.toString()
            dayGroup.visibility = View.VISIBLE
        } else {
            dayGroup.visibility = View.GONE
        }

        if (countDownUnit.hours > 0) {
            hourText.text = countDownUnit.hours.toString()
            hourGroup.visibility = View.VISIBLE
            minuteGroup.visibility = View.GONE
        } else {
            hourGroup.visibility = View.GONE

            // minutes are only shown when there are no hours
            if (countDownUnit.minutes > 0) {
                minuteText.text = countDownUnit.minutes.toString()
                minuteGroup.visibility = View.VISIBLE
            } else {
                minuteGroup.visibility = View.GONE
            }
        }
    }

    /**
     * Takes milliseconds and truncates at each division: 5 400 000 ms is 5400 s, 90 min, 1 h and 0
     * days, stored as days 0, hours 1 and minutes 30. Hours and minutes keep only the remainder
     * within their larger unit.
     */
    fun getFormattedInterval(interval: Long, unit: CountDownUnit): CountDownUnit {
        val sec = interval / 1000
        val min = sec / 60
        val hour = min / 60
        val day = hour / 24

        unit.minutes = (min % 60).toInt()
        unit.hours = (hour % 24).toInt()
        unit.days = day

        return unit
    }

    fun cancelCountdown() {
        countdownTimer?.cancel()
    }

    object CountDownUnit {
        var days:Long = 0
        var hours:Int = 0
        var minutes:Int = 0
    }
}
