/*
 * Copies the config's day limit, earliest delta, hour range and interval into a new TimeStrategy
 * and returns its getLatestTime value.
 */
package com.zenvinia.travel.psnger.model.response

import com.didi.sdk.view.picker.TimeStrategy

fun EstimateTimeConf.getLatestAvaTime(): Long {
    return TimeStrategy().apply {
        setMaxAppointmentDay(appointmentDay)
        setEarliestDeltaMinutes(earliestDelta)
        setStartHour(startTime)
        setEndHour(endTime)
        setIntervalMinutes(betweenMinutes)
    }.getLatestTime()
}
