// Stand-in for the picker library's com.didi.sdk.view.picker.TimeStrategy (the booking-time rules of
// the time picker); only the members the app calls.
package com.didi.sdk.view.picker;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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

    /**
     * The nearest bookable moment in millis: now plus the earliest delta, rounded up to the
     * interval, moved to the start hour when before it and to the next day's start hour when at or
     * past the end hour.
     */
    public long getLatestAvailableTime() {
        int step = Math.max(intervalMinutes, 1);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, earliestDeltaMinutes);
        int minute = calendar.get(Calendar.MINUTE);
        calendar.add(Calendar.MINUTE, (minute + step - 1) / step * step - minute);
        if (calendar.get(Calendar.HOUR_OF_DAY) >= Math.min(endHour, 24)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, 0);
        } else if (calendar.get(Calendar.HOUR_OF_DAY) < startHour) {
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, 0);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Labels of the bookable days, today first: the given labels, at most maxAppointmentDay of
     * them; without labels, "MM-dd EEE" dates.
     */
    public List<String> getDay(Resources res, String[] dayLabels) {
        int count = Math.max(maxAppointmentDay, 1);
        List<String> days = new ArrayList<>();
        if (dayLabels != null) {
            for (int i = 0; i < dayLabels.length && i < count; i++) {
                days.add(dayLabels[i]);
            }
            return days;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd EEE", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < count; i++) {
            days.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Labels ("HH") of the bookable hours of a day from fromHour on, up to the end hour. */
    public List<String> getHour(int fromHour) {
        List<String> hours = new ArrayList<>();
        for (int h = Math.max(fromHour, startHour); h < Math.min(endHour, 24); h++) {
            hours.add(String.format(Locale.getDefault(), "%02d", h));
        }
        return hours;
    }

    /** Labels ("mm") of the bookable minutes of an hour from fromMinute (rounded up to the interval) on. */
    public List<String> getMinute(int fromMinute) {
        int step = Math.max(intervalMinutes, 1);
        List<String> minutes = new ArrayList<>();
        for (int m = (Math.max(fromMinute, 0) + step - 1) / step * step; m < 60; m += step) {
            minutes.add(String.format(Locale.getDefault(), "%02d", m));
        }
        return minutes;
    }
}
