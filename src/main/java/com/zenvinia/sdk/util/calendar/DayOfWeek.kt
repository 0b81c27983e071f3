/*
 * Days Monday to Sunday; RecurrencePattern maps each to a two-letter BYDAY code.
 */
package com.zenvinia.sdk.util.calendar

enum class DayOfWeek {
    Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday
}
