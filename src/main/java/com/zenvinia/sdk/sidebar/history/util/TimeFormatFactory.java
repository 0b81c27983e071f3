/*
 * Formats a timestamp as a short local-date label relative to now. Offsets of 0, 1 and -1 days
 * give the today, yesterday and tomorrow strings. Offsets up to six days either way give a weekday
 * name with a previous-week or next-week prefix, and anything further gives a year-month-day
 * pattern built from localized unit strings. daysBetween compares local calendar days and
 * weeksBetween compares Monday-based weeks; any exception makes formatTime return null.
 */
package com.zenvinia.sdk.sidebar.history.util;

import android.content.Context;

import com.zenvinia.rider.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatFactory {
    public static String formatTime(long time, Context context) {
        try {
            // Arguments are (now, time), so a positive result means the timestamp lies in the past
            // and 1 means yesterday.
            int days = daysBetween(new Date(), new Date(time));
            Calendar calendar = Calendar.getInstance();
            if (days == 0) {
                return context.getResources().getString(R.string.today);
            }

            if (days == 1) {
                return context.getResources().getString(R.string.yesterday);
            }

            if (days == -1) {
                return context.getResources().getString(R.string.tomorrow);
            }

            // Reached only for offsets 2..6 or -6..-2, which can span at most one week boundary.
            if (days < 7 && days > -7) {
                calendar.setTimeInMillis(time);
                // Field 7 is Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, so
                // dayOfWeek - 1 indexes the array with slot 0 as Sunday.
                int dayOfWeek = calendar.get(7);
                String[] weekDayNames = new String[]{context.getResources()
                    .getString(R.string.day), context.getResources()
                    .getString(R.string.history_record_one), context.getResources()
                    .getString(R.string.history_record_two), context.getResources()
                    .getString(R.string.history_record_three), context.getResources()
                    .getString(R.string.history_record_four), context.getResources()
                    .getString(R.string.history_record_five), context.getResources()
                    .getString(R.string.history_record_six)};
                String weekDay = context.getResources()
                    .getString(R.string.history_record_week) + weekDayNames[dayOfWeek - 1];
                // The prefix is empty when both dates share a Monday-based week.
                return getWeekOffsetPrefix(new Date(), new Date(time), context) + weekDay;
            }

            // Each unit string follows its date field, so the pattern has the form yyyy?MM?dd?
            // with the three localized units in place of the marks.
            String pattern = String.format("yyyy%sMM%sdd%s", new Object[]{
                context.getResources().getString(R.string.year), 
                context.getResources().getString(R.string.month), 
                context.getResources().getString(R.string.day)});
            return (new SimpleDateFormat(pattern)).format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shifts each instant by its own zone and DST offsets (fields 15 and 16) to local wall time,
     * then truncates to whole hours and whole days. Example: date at 10:00 on day N and other at
     * 23:00 on day N-1 are 11 hours apart but give N - (N-1) = 1.
     */
    public static int daysBetween(Date date, Date other) {
        Calendar calendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        calendar.setTime(date);
        otherCalendar.setTime(other);
        long zoneOffset = calendar.get(15);
        long dstOffset = calendar.get(16);
        long otherZoneOffset = otherCalendar.get(15);
        long otherDstOffset = otherCalendar.get(16);
        int hours = (int)((date.getTime() + zoneOffset + dstOffset) / 3600000L);
        int otherHours = (int)((other.getTime() + otherZoneOffset + otherDstOffset) / 3600000L);
        return hours / 24 - otherHours / 24;
    }

    /**
     * Counts whole weeks from other to date, with weeks running Monday to Sunday.
     */
    private static int weeksBetween(Date date, Date other) {
        Calendar calendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        calendar.setTime(date);
        otherCalendar.setTime(other);
        // weeks start on Monday: move Sunday back into the previous week
        if (calendar.get(7) == 1) {
            // Field 6 is DAY_OF_YEAR, so a Sunday moves one day back to the Saturday of the same
            // Monday-based week.
            calendar.add(6, -1);
        }

        if (otherCalendar.get(7) == 1) {
            otherCalendar.add(6, -1);
        }
        // Both calendars are set to Monday (DAY_OF_WEEK 2) of their week, so their day difference
        // is a multiple of 7. Example: now Wednesday and other the previous Friday give Mondays 7
        // days apart, so the result is 1.
        calendar.set(7, 2);
        otherCalendar.set(7, 2);
        return daysBetween(calendar.getTime(), otherCalendar.getTime()) / 7;
    }

    public static String getWeekOffsetPrefix(Date date, Date other, Context context) {
        // formatTime calls this only for offsets within six days, so weeks is -1, 0 or 1: 1 is the
        // previous week, -1 the next week, and 0 gives an empty prefix.
        int weeks = weeksBetween(date, other);
        if (weeks == 1) {
            return context.getResources().getString(R.string.history_record_up);
        } else {
            return weeks == -1 ? context.getResources().getString(R.string.history_record_down) : "";
        }
    }
}
