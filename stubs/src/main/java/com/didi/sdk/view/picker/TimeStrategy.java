// Stand-in for the picker library's com.didi.sdk.view.picker.TimeStrategy (the booking-time rules of
// the time picker); only the members the app calls.
package com.didi.sdk.view.picker;

import java.util.Calendar;

public class TimeStrategy {

    private int maxAppointmentDay = 3;
    private int earliestDeltaMinutes = 0;
    private int startHour = 0;
    private int endHour = 24;
    private int intervalMinutes = 10;

    /** Number of days, today included, that can be booked. */
    public void setMaxAppointmentDay(int days) {
        maxAppointmentDay = days;
    }

    /** Minutes from now to the earliest bookable time. */
    public void setEarliestDeltaMinutes(int minutes) {
        earliestDeltaMinutes = minutes;
    }

    public void setStartHour(int hour) {
        startHour = hour;
    }

    public void setEndHour(int hour) {
        endHour = hour;
    }

    /** Step between two selectable minutes; must be positive. */
    public void setIntervalMinutes(int minutes) {
        intervalMinutes = minutes;
    }

    /**
     * The latest bookable moment in millis: the last bookable day at the end hour. The days count
     * from the day of the earliest bookable time; an earliest time past the day's end hour starts
     * them on the next day. An end hour of 24 gives the last slot before midnight.
     */
    public long getLatestTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, earliestDeltaMinutes);
        if (calendar.get(Calendar.HOUR_OF_DAY) >= Math.min(endHour, 24)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (maxAppointmentDay > 1) {
            calendar.add(Calendar.DAY_OF_MONTH, maxAppointmentDay - 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int end = Math.max(startHour, Math.min(endHour, 24));
        calendar.add(Calendar.MINUTE, end * 60);
        if (end >= 24) {
            calendar.add(Calendar.MINUTE, -Math.max(intervalMinutes, 1));
        }
        return calendar.getTimeInMillis();
    }
}
