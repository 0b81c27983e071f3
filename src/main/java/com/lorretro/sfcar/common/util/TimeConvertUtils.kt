/*
 * Converts millisecond durations and second counts into countdown or interval text, and builds
 * estimated-departure text from Android string resources. The duration helpers split the input by
 * integer division into units and pass them to String.format with a caller-supplied pattern. Both
 * estimate functions reuse one caller-owned Calendar in the same order. They first set it to now
 * to read the current year and day of year, then to the window end, then to the scheduled time,
 * where it stays after return. The day difference then picks a today, tomorrow, day-after or dated
 * text.
 */
package com.lorretro.sfcar.common.util

import android.content.Context
import com.lorretro.sfcar.R
import java.util.Calendar
import kotlin.jvm.JvmStatic

object TimeConvertUtils {

    /**
     * 毫秒转单个时间单位  type  天：0  小时：1  分钟：2  其余输出 0
     */
    @JvmStatic
    fun getDayFormattedCountdown(ms: Long, format: String?, type: Int): String {
        //min
        val mm = ms / 60000
        //hour
        val hh = mm / 60
        //day
        val dd = hh / 24
        // Seconds are dropped. For ms = 90,061,000: mm = 1501, hh = 25, dd = 1, remainderHours =
        // 1, remainderMinutes = 1.
        val remainderMinutes = mm % 60
        val remainderHours = hh % 24
        // Here type 0 means days. In getFormattedCountdown, 0 means hours.
        val value = when (type) {
            0 -> dd
            1 -> remainderHours
            2 -> remainderMinutes
            else -> 0L
        }
        // A null format throws NullPointerException. The pattern must consume exactly one Long
        // value, such as %d.
        return String.format(format!!, value)
    }

    /**
     * 毫秒转单个时间单位  type  小时：0  分钟：1  秒：2  其余输出 0
     */
    @JvmStatic
    fun getFormattedCountdown(ms: Long, format: String?, type: Int): String {
        //sec
        val ss = ms / (1000)
        //min
        val mm = ss / 60
        //hour
        val hh = mm / 60
        // Hours are not reduced modulo 24, so a duration over a day shows 25 or more hours. For ms
        // = 3,725,000: ss = 3725, mm = 62, hh = 1, which gives 1 hour, 2 minutes and 5 seconds.
        val remainderSeconds = ss % 60
        val remainderMinutes = mm % 60
        val remainderHours = hh
        val value = when (type) {
            0 -> remainderHours
            1 -> remainderMinutes
            2 -> remainderSeconds
            else -> 0L
        }
        return String.format(format!!, value)
    }

    /**
     * 毫秒转xx小时xx分钟xx秒
     */
    fun getFormattedCountdown(ms: Long, format: String?): String {
        //sec
        val ss = ms / (1000)
        //min
        val mm = ss / 60
        //hour
        val hh = mm / 60
        val remainderSeconds = ss % 60
        val remainderMinutes = mm % 60
        val remainderHours = hh
        // The pattern receives three Longs in the order hours, minutes, seconds. A null format
        // throws NullPointerException.
        var formattedStr = ""
        formattedStr = String.format(
            format!!,
            remainderHours,
            remainderMinutes,
            remainderSeconds
        )
        return formattedStr
    }

    /**
     * time 转换格式为 "%02d:%02d:%02d.%01d"
     */
    @JvmStatic
    fun getFormattedInterval(ms: Long): String {
        // For ms = 3,725,400 this yields "01:02:05.4".
        return getFormattedInterval(ms, "%02d:%02d:%02d.%01d")
    }

    /**
     * time转化为秒和分钟 格式为 "%02d分%02d秒"
     */
    @JvmStatic
    fun getFormattedIntervalText(s: Int): String {
        // For s = 125: mins = 2 and seconds = 5, giving "02分05秒". For s = 45 only the seconds form
        // "45秒" is used.
        val seconds = s % 60
        val mins = s / 60
        return if (mins > 0) {
            String.format("%02d分%02d秒", mins, seconds)
        } else String.format("%02d秒", seconds)
    }

    //时间间隔格式化：xx:xx:xx,x
    fun getFormattedInterval(ms: Long, format: String?): String {
        // temp holds the leftover milliseconds, and temp / 100 truncates them to tenths. For
        // 3,725,460 ms, temp = 460, so the last field is 4.
        val temp = ms % 1000
        val ss = ms / 1000 //sec
        val remainderSeconds = ss % 60
        val mm = ss / 60 //min
        val remainderMinutes = mm % 60
        val hh = mm / 60 //hour
        val remainderHours = hh
        return String.format(
            format!!, remainderHours, remainderMinutes,
            remainderSeconds, temp / 100
        )
    }

    /**
     * 预估时间函数
     * @param isBothForm    拼单文案
     */
    fun getDayOfYearAndHourMinuteMul(
        context: Context,
        calendar: Calendar,
        millis: Long,
        scopeMillis: Int,
        isBothForm: Boolean = false
    ): String {
        // This overwrites the caller's Calendar. It is later moved to millis, which is its state
        // on return.
        calendar.timeInMillis = System.currentTimeMillis()
        val currentYear = calendar[Calendar.YEAR]
        val currentDayOfYear = calendar[Calendar.DAY_OF_YEAR]
        var endTimeStr = ""
        // scopeMillis is already in milliseconds. The end time is wrapped as "{-HH:mm}".
        if (scopeMillis > 0) {
            calendar.timeInMillis = millis + scopeMillis
            val endHour = String.format("%02d", calendar[Calendar.HOUR_OF_DAY])
            val endMinute = String.format("%02d", calendar[Calendar.MINUTE])
            endTimeStr = "{-${endHour}:${endMinute}}"
        }
        // The leading space is added even when there is no end time, so the text then ends in a
        // single space.
        endTimeStr = " $endTimeStr"
        calendar.timeInMillis = millis
        val waitPickUpYear = calendar[Calendar.YEAR]
        val waitPickUpDayOfYear = calendar[Calendar.DAY_OF_YEAR]
        val scheduledHour = String.format("%02d", calendar[Calendar.HOUR_OF_DAY])
        val scheduledMinute = String.format("%02d", calendar[Calendar.MINUTE])

        val divideDay: Int
        // A pickup exactly one calendar year ahead counts the days left in the current year plus
        // its day of year. For day 365 of a 365-day year and pickup on day 1: 0 + 1 = 1. Other
        // year gaps use the plain day-of-year difference.
        divideDay = if (waitPickUpYear - currentYear == 1) {
            val isLeapYear = currentYear % 400 == 0 || currentYear % 4 == 0 && currentYear % 100 != 0
            val leapCount = (if (isLeapYear) 366 else 365) - currentDayOfYear
            leapCount + waitPickUpDayOfYear
        } else {
            waitPickUpDayOfYear - currentDayOfYear
        }
        // These are read after the Calendar was moved to millis, so they hold the scheduled date's
        // month and day.
        val currentMonth = calendar[Calendar.MONTH] + 1
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        val timeText: String
        // 0, 1 and 2 select the today, tomorrow and day-after-tomorrow resources. Any other value,
        // negative included, falls to the dated text. With isBothForm, the literal " 出发" follows
        // the end time.
        timeText = when (divideDay) {
            0 -> {
                if (isBothForm) {
                    context.resources.getString(
                        R.string.kf_sfc_estimate_both_from_today_time,
                        scheduledHour, scheduledMinute
                    ) + endTimeStr + " 出发"
                } else {
                    context.resources.getString(
                        R.string.kf_sfc_estimate_from_today_time,
                        scheduledHour, scheduledMinute
                    ) + endTimeStr
                }
            }
            1 -> {
                if (isBothForm) {
                    context.resources.getString(
                        R.string.kf_sfc_estimate_both_from_tomorrow_time,
                        scheduledHour, scheduledMinute
                    ) + endTimeStr + " 出发"
                } else {
                    context.resources.getString(
                        R.string.kf_sfc_estimate_from_tomorrow_time,
                        scheduledHour, scheduledMinute
                    ) + endTimeStr
                }
            }
            2 -> {
                if (isBothForm) {
                    context.resources.getString(
                        R.string.kf_sfc_estimate_both_from_day_after_tomorrow_time, scheduledHour,
                        scheduledMinute
                    ) + endTimeStr + " 出发"
                } else {
                    context.resources.getString(
                        R.string.kf_sfc_estimate_from_day_after_tomorrow_time, scheduledHour,
                        scheduledMinute
                    ) + endTimeStr
                }
            }
            else -> {
                // The dated resources take four arguments: month, day, hour and minute.
                if (isBothForm) {
                    context.resources.getString(
                        R.string.kf_sfc_estimate_both_from_after_tomorrow_time,
                        currentMonth,
                        currentDay,
                        scheduledHour,
                        scheduledMinute
                    ) + endTimeStr + " 出发"
                } else {
                    context.resources.getString(
                        R.string.kf_sfc_estimate_from_after_tomorrow_time,
                        currentMonth,
                        currentDay,
                        scheduledHour,
                        scheduledMinute
                    ) + endTimeStr
                }
            }
        }
        return timeText
    }

    /**
     * 约车预估时间
     * scope 时间范围（分钟）
     * setNum 拼单数量
     */
    fun getEstimateTimeAndSeatNumText(
        context: Context, btnTextId: Int = 0, operationTextId: Int = 0,
        scope: Int, calender: Calendar,
        time: Long, setNum: Int
    ): Pair<String, String> {
        // scope is in minutes. 30 becomes 1,800,000 ms. The product is Int, so scope above 35,791
        // wraps, and a result of zero or below leaves no end time.
        var buttonText = ""
        var operationText = ""
        val limitMillionSeconds = scope * 60 * 1000
        calender.timeInMillis = System.currentTimeMillis()
        val currentYear = calender[Calendar.YEAR]
        val currentDayOfYear = calender[Calendar.DAY_OF_YEAR]
        var endTimeStr = ""
        if (limitMillionSeconds > 0) {
            calender.timeInMillis = (time + limitMillionSeconds)
            val endHour = String.format("%02d", calender[Calendar.HOUR_OF_DAY])
            val endMinute = String.format("%02d", calender[Calendar.MINUTE])
            // Unlike getDayOfYearAndHourMinuteMul, there are no braces and no leading space here.
            endTimeStr = "-$endHour:$endMinute"
        }
        calender.timeInMillis = time
        val waitPickUpYear = calender[Calendar.YEAR]
        val waitPickUpDayOfYear = calender[Calendar.DAY_OF_YEAR]
        val scheduledHour = String.format("%02d", calender[Calendar.HOUR_OF_DAY])
        val scheduledMinute = String.format("%02d", calender[Calendar.MINUTE])
        var divideDay = 0
        // This uses the same day-difference rule: only a gap of exactly one year adds the days
        // remaining in the current year.
        if (waitPickUpYear - currentYear == 1) {
            val isLeapYear = currentYear % 400 == 0 || currentYear % 4 == 0 && currentYear % 100 != 0
            val leapCount = (if (isLeapYear) 366 else 365) - currentDayOfYear
            divideDay = leapCount + waitPickUpDayOfYear
        } else {
            divideDay = waitPickUpDayOfYear - currentDayOfYear
        }
        // Read at the scheduled time, so these are the scheduled month and day.
        val currentMonth = calender[Calendar.MONTH] + 1
        val currentDay = calender[Calendar.DAY_OF_MONTH]

        // The dated text is the default. It is replaced only when divideDay is 0, 1 or 2, so past
        // dates and later dates keep it.
        var times = context.resources.getString(
            R.string.kf_sfc_booking_after_after_tomorrow_time, currentMonth, currentDay,
            scheduledHour, scheduledMinute
        ) +
                endTimeStr
        if (divideDay == 0) {
            times = context.resources.getString(
                R.string.kf_sfc_booking_today_time, scheduledHour,
                scheduledMinute
            ) +
                    endTimeStr
        } else if (divideDay == 1) {
            times = context.resources.getString(
                R.string.kf_sfc_booking_tomorrow_time, scheduledHour,
                scheduledMinute
            ) +
                    endTimeStr
        } else if (divideDay == 2)
            times = context.resources.getString(
                R.string.kf_sfc_booking_after_tomorrow_time, scheduledHour,
                scheduledMinute
            ) +
                    endTimeStr
        // A resource id of zero or below skips that text, leaving it empty. Each resource formats
        // times as its single argument.
        if (btnTextId > 0) {
            buttonText = context.resources.getString(btnTextId, times)
        }
        if (operationTextId > 0) {
            // A setNum of zero or below appends the alone text. Otherwise the carpool text
            // formatted with setNum is appended.
            operationText = context.resources.getString(operationTextId, times) + (
                    if (setNum <= 0) {
                        context.resources.getString(R.string.kf_sfc_form_operation_alone)
                    } else {
                        context.resources.getString(R.string.kf_sfc_form_operation_carpool, setNum)
                    })
        }
        // first is the button text and second is the operation text. Either may be empty.
        return Pair(buttonText, operationText)
    }
}
