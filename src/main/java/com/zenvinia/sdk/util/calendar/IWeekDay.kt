package com.zenvinia.sdk.util.calendar

/**
 * 重复规则中的 BYDAY 星期信息基类
 */
interface IWeekDay {
    /**
     * RecurrencePattern reads only this value to pick the BYDAY code it writes.
     */
    val dayOfWeek: DayOfWeek
}
