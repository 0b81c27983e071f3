/*
 * Repeat frequencies; RecurrencePattern writes the chosen constant's name after FREQ=.
 */
package com.zenvinia.sdk.util.calendar

/**
 * 重复类型
 */

enum class FrequencyType {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY
}
