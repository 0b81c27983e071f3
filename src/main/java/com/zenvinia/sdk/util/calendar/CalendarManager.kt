package com.zenvinia.sdk.util.calendar

/**
 * 和日历相关的管理类
 */
open class CalendarManager {
}
