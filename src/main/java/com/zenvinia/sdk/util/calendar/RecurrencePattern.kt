/*
 * Builds a recurrence rule string in RRULE form from a frequency, an interval, BY lists and an end
 * date. toString appends the parts in the fixed order FREQ, BYMONTH, BYYEARDAY, BYMONTHDAY, BYDAY,
 * INTERVAL, UNTIL. It skips any part that is null, empty or at its default, and ends every part,
 * the last one included, with a semicolon. With nothing set it returns an empty string.
 */
package com.zenvinia.sdk.util.calendar

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 重复规则
 */
class RecurrencePattern {
    private var logger: Logger = LoggerFactory.getLogger("calendar", "RecurrencePattern")
    // 重复频度类型
    private var frequency: FrequencyType? = null

    // 重复间隔，每间隔多少时间（周，月，年等）
    private var interval: Int = 1

    // 每周
    private var byDay: ArrayList<IWeekDay> = ArrayList()

    // 每月的哪一天
    private var byMonthDay: ArrayList<Int> = ArrayList()

    // 每年的哪一天
    private var byYearDay: ArrayList<Int> = ArrayList()

    // 每月
    private var byMonth: ArrayList<Int> = ArrayList()

    // 结束时间
    private var untilDate: Date? = null

    override fun toString(): String {
        val recurrencePatternStr = StringBuilder()

        // 重复类型
        if (null != frequency) {
            recurrencePatternStr.append("FREQ=" + frequency?.name + ';')
        }

        // 每月
        if (byMonth.isNotEmpty()) {
            recurrencePatternStr.append("BYMONTH=")
            for (byMonthObj in byMonth) {
                // The last element gets no trailing comma, so months [1, 6] produce BYMONTH=1,6;
                recurrencePatternStr.append(if (byMonth.last() == byMonthObj) byMonthObj else "$byMonthObj,")
            }
            recurrencePatternStr.append(";")
        }

        // 每年的第几天
        if (byYearDay.isNotEmpty()) {
            recurrencePatternStr.append("BYYEARDAY=")
            for (byYearDayObj in byYearDay) {
                recurrencePatternStr.append(if (byYearDay.last() == byYearDayObj) byYearDayObj else "$byYearDayObj,")
            }
            recurrencePatternStr.append(";")
        }

        // 每月的第几天
        if (byMonthDay.isNotEmpty()) {
            recurrencePatternStr.append("BYMONTHDAY=")
            for (byMonthDayObj in byMonthDay) {
                recurrencePatternStr.append(if (byMonthDay.last() == byMonthDayObj) byMonthDayObj else "$byMonthDayObj,")
            }
            recurrencePatternStr.append(";")
        }

        // 每周的哪几天（周天）
        if (byDay.isNotEmpty()) {
            recurrencePatternStr.append("BYDAY=")
            for (day in byDay) {
                // Each day becomes its two-letter code, so Monday and Friday give BYDAY=MO,FR;
                when (day.dayOfWeek) {
                    DayOfWeek.Monday -> recurrencePatternStr.append(
                        if (byDay.last() == day) "MO" else "MO," // 周一
                    )
                    DayOfWeek.Tuesday -> recurrencePatternStr.append(
                        if (byDay.last() == day) "TU" else "TU," // 周二
                    )
                    DayOfWeek.Wednesday -> recurrencePatternStr.append(
                        if (byDay.last() == day) "WE" else "WE," // 周三
                    )
                    DayOfWeek.Thursday -> recurrencePatternStr.append(
                        if (byDay.last() == day) "TH" else "TH," // 周四
                    )
                    DayOfWeek.Friday -> recurrencePatternStr.append(
                        if (byDay.last() == day) "FR" else "FR," // 周五
                    )
                    DayOfWeek.Saturday -> recurrencePatternStr.append(
                        if (byDay.last() == day) "SA" else "SA," // 周六
                    )
                    DayOfWeek.Sunday -> recurrencePatternStr.append(
                        if (byDay.last() == day) "SU" else "SU," // 周日
                    )
                }
            }
            recurrencePatternStr.append(";")
        }

        // 重复间隔
        if (interval > 1) {
            recurrencePatternStr.append("INTERVAL=$interval;")
        }

        // 结束时间
        if (null != untilDate) {
            try {
                val untilDateStr =
                    SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(untilDate!!)
                recurrencePatternStr.append("UNTIL=$untilDateStr;")
            } catch (e: ParseException) {
                Unit
            }
        }
        logger.b("RecurrencePattern:$recurrencePatternStr")

        return recurrencePatternStr.toString()
    }
}
