/*
 * Concrete IWeekDay whose lateinit dayOfWeek must be assigned before RecurrencePattern reads it.
 */
package com.zenvinia.sdk.util.calendar

/**
 * 重复每周设定
 */
class WeekDay : IWeekDay {
    override lateinit var dayOfWeek: DayOfWeek

}
