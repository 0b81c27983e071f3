/*
 * Holds one calendar event's times, title, reminder offset, repeat settings and description, and
 * gives it value semantics: equals, hashCode and toString each read all eight fields.
 */
package com.zenvinia.sdk.util.calendar

import java.util.Date

/**
 * 日历事件
 */
class CalendarEntity {
    private lateinit var startTime: Date           // 开始时间
    private lateinit var endTime: Date             // 结束时间
    private lateinit var eventTitle: String        // 事件标题
    private var reminderTime: Int = 0            // 提醒时间
    private lateinit var repeatType: String        // 重复类型
    private lateinit var rrule: String             // 重复规则
    private lateinit var duration: String          // 持续时间
    private lateinit var eventDescription: String  // 事件描述

    /**
     * Two entities are equal when all eight fields match by ==; every lateinit field on both sides
     * must already be assigned, because reading an unassigned lateinit property throws.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarEntity) return false

        return startTime == other.startTime &&
                endTime == other.endTime &&
                eventTitle == other.eventTitle &&
                reminderTime == other.reminderTime &&
                repeatType == other.repeatType &&
                rrule == other.rrule &&
                duration == other.duration &&
                eventDescription == other.eventDescription
    }

    /**
     * Starts from startTime's hash and, for each later field in declaration order, multiplies by
     * 31 and adds that field's hash; reminderTime adds its raw Int value.
     */
    override fun hashCode(): Int {

        var result = startTime?.hashCode() ?: 0
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (eventTitle?.hashCode() ?: 0)
        result = 31 * result + reminderTime
        result = 31 * result + (repeatType?.hashCode() ?: 0)
        result = 31 * result + (rrule?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (eventDescription?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CalendarEntity(startTime=$startTime, endTime=$endTime, eventTitle=$eventTitle, reminderTime=$reminderTime, repeatType=$repeatType, rrule=$rrule, duration=$duration, eventDescription=$eventDescription)"
    }

}
