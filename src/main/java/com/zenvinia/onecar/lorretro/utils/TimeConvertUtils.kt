/*
 * Turns millisecond durations and timestamps into display strings: clock texts, a single day, hour
 * or minute value, Chinese minute-and-second text, and booking labels for buttons. The duration
 * methods split time by integer division and remainders, so partial units are cut off, not
 * rounded. buildButtonTexts passes its minutes to formatBookingTime. That method labels a start
 * time as today, tomorrow or the day after, relative to the device clock, and writes into the
 * Calendar the caller supplies.
 */
package com.zenvinia.onecar.lorretro.utils

import android.content.Context
import com.zenvinia.rider.R
import java.util.Calendar

object TimeConvertUtils {
    
    /**
     * Values for formatTimeUnit's elementType; any other value makes it format 0.
     */
    private const val KElement_Day = 0
    private const val KElement_Hour = 1
    private const val KElement_Min = 2
    
    /**
     * 格式化时间为 00:00:00.0 格式
     */
    @JvmStatic
    fun formatDuration(time: Long): String {
        // 3,723,450 ms gives "01:02:03.4".
        return formatHmsHundredths(time, "%02d:%02d:%02d.%01d")
    }
    
    /**
     * 格式化时间为 00:00:00 格式
     */
    fun formatClock(time: Long, format: String?): String {
        // Hours do not wrap at 24: 90,000,000 ms passes 25, 0 and 0 to format.
        val total = time / 1000
        val seconds = total % 60
        val minutes = (total / 60) % 60
        val hours = (total / 60) / 60
        return java.lang.String.format(format, hours, minutes, seconds)
    }
    
    /**
     * 格式化时间为 00:00 格式
     */
    @JvmStatic
    fun formatMinutesSeconds(time: Long): String {
        // Seconds come from LorreTroUtils.divide2; minutes wrap at 60 and no hour part is kept.
        val second = LorreTroUtils.divide2(time.toFloat(), 1000.0f, 0).toInt()
        val elementSecond = second % 60
        val elementMinutes = (second / 60) % 60
        return String.format("%02d:%02d", elementMinutes, elementSecond)
    }

    /**
     * Whole seconds left, e.g. 15400 ms gives "15s".
     */
    @JvmStatic
    fun getFormattedIntervalSeconds(time: Long): String = "${time / 1000}s"
    
    /**
     * 按单位格式化时间
     * @param elementType 0-天, 1-小时, 2-分钟
     */
    @JvmStatic
    fun formatTimeUnit(time: Long, format: String?, elementType: Int): String {
        // Each unit is only its remainder: 90,061,000 ms is 1,501 minutes, giving 1 day, 1 hour
        // and 1 minute.
        val total = time / 1000 / 60
        val minutes = total % 60
        val hours = (total / 60) % 24
        val days = (total / 60) / 24
        val value = when (elementType) {
            KElement_Day -> days
            KElement_Hour -> hours
            KElement_Min -> minutes
            else -> 0L
        }
        return java.lang.String.format(format, value)
    }
    
    /**
     * 格式化时、分、秒及十分之一秒
     */
    fun formatHmsHundredths(time: Long, format: String?): String {
        // The millisecond remainder divided by 100 is cut down to tenths, so 999 ms shows as 9.
        val hundreds = time % 1000
        val total = time / 1000
        val seconds = total % 60
        val minutes = (total / 60) % 60
        val hours = (total / 60) / 60
        return java.lang.String.format(format, hours, minutes, seconds, hundreds / 100)
    }
    
    /**
     * 格式化中文时间格式
     */
    @JvmStatic
    fun formatChineseDuration(time: Long): String {
        val total = LorreTroUtils.divide2(time.toFloat(), 1000.0f, 0).toInt()
        val seconds = total % 60
        val minutes = (total / 60) % 60
        // 125 seconds gives "2分5秒", 120 seconds gives "2分" and 45 seconds gives "45秒".
        if (minutes != 0) {
            return if (seconds == 0) {
                String.format("%d分", minutes)
            } else {
                String.format("%d分%d秒", minutes, seconds)
            }
        }
        return String.format("%d秒", seconds)
    }
    
    /**
     * 格式化预约时间显示文本
     * 需要传入对应的字符串资源
     */
    fun buildButtonTexts(
        context: Context,
        btnTextId: Int,
        confirmResId: Int,
        time: Int,
        calender: Calendar,
        departureTime: Long,
        multiCarType: Int
    ): Pair<String, String> {
        // time is in minutes and is turned into milliseconds for the booking window.
        val timeStr = formatBookingTime(context, calender, departureTime, time * 60 * 1000)
        
        var submit = ""
        // An id of zero or less counts as absent and leaves that text empty.
        if (btnTextId > 0) {
            submit = context.resources.getString(btnTextId, timeStr)
        }
        
        var confirm = ""
        if (confirmResId > 0) {
            confirm = context.resources.getString(confirmResId, timeStr)
            // A positive multiCarType is passed as an argument to the carpool string; zero or less
            // adds the solo text.
            confirm += if (multiCarType <= 0) {
                context.resources.getString(R.string.form_operation_alone)
            } else {
                context.resources.getString(R.string.form_operation_carpool, multiCarType)
            }
        }
        
        return Pair(submit, confirm)
    }
    
    /**
     * 格式化预约时间
     * @param context Context，用于获取字符串资源
     * @param calendar Calendar对象
     * @param departureTime 出发时间戳
     * @param durationMs 时长(毫秒)
     */
    fun formatBookingTime(
        context: Context,
        calendar: Calendar,
        departureTime: Long,
        durationMs: Int
    ): String {
        // The current year and day are read before the calendar is overwritten, and the caller's
        // calendar is left holding the start time.
        calendar.timeInMillis = System.currentTimeMillis()
        val nowYear = calendar.get(Calendar.YEAR)
        val nowDay = calendar.get(Calendar.DAY_OF_YEAR)
        
        var bookingTimeDes = ""
        // The window runs from departureTime - duration to departureTime + duration: departing
        // 14:00 with 15 minutes shows 13:45 plus the suffix "-14:15", with an unpadded hour.
        if (durationMs > 0) {
            calendar.timeInMillis = departureTime + durationMs.toLong()
            bookingTimeDes = "-" + calendar.get(Calendar.HOUR_OF_DAY) +
                    ":" + String.format("%02d", calendar.get(Calendar.MINUTE))
        }
        
        // This must be the last time the calendar is set, because the day-after branch reads MONTH
        // and DAY_OF_MONTH from it.
        calendar.timeInMillis = departureTime - durationMs.toLong()
        val bookingYear = calendar.get(Calendar.YEAR)
        val bookingDay = calendar.get(Calendar.DAY_OF_YEAR)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = String.format("%02d", calendar.get(Calendar.MINUTE))
        
        // Only a start in the next year is adjusted, by Gregorian leap rules: day 365 of a
        // non-leap year to day 1 gives 365 - 365 + 1 = 1.
        val dayDiff = if (bookingYear - nowYear == 1) {
            val nowYearDays = if ((nowYear % 4 == 0 && nowYear % 100 != 0) || (nowYear % 400 == 0)) 366 else 365
            nowYearDays - nowDay + bookingDay
        } else {
            bookingDay - nowDay
        }
        
        // Past days, or three or more days ahead, give a bare "H:mm" with no date and no end
        // suffix.
        return when (dayDiff) {
            0 -> context.resources.getString(
                R.string.booking_today_time,
                hour, minute
            ) + bookingTimeDes
            1 -> context.resources.getString(
                R.string.booking_tomorrow_time,
                hour, minute
            ) + bookingTimeDes
            2 -> context.resources.getString(
                R.string.booking_after_tomorrow_time,
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                hour, minute
            ) + bookingTimeDes
            else -> "$hour:$minute"
        }
    }
}
