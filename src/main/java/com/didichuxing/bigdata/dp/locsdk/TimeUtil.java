/*
 * Converts the NTP-corrected current time into a GPS week number and the seconds into that week.
 * It reads calendar fields in the default time zone, turns them into a fractional day of month,
 * builds a Julian day number, and then counts days from the GPS epoch. Both results are returned
 * as doubles in a two-element array.
 */
package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;

import java.util.Calendar;

public final class TimeUtil {
    public static double[] getWeekParams() {
        final long currentTimeMillis = TimeServiceManager.getInstance().getNTPCurrenTimeMillis();

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentSecond = calendar.get(Calendar.SECOND);
        double currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // floating-point division: the part of the day is kept as a fraction
        currentDay += (currentMinute * 60 + currentHour * 3600 + currentSecond) / 86400d;

        int calendarMonth = currentMonth + 1;
        int julianYear;
        int julianMonth;

        // January and February are treated as months 13 and 14 of the previous year, e.g. February
        // gives julianMonth 14 and year + 4799, so that the leap day falls at the end of the
        // counted year.
        if (calendarMonth <= 2) {
            julianYear = currentYear + 4799;
            julianMonth = currentMonth + 13;
        } else {
            julianYear = currentYear + 4800;
            julianMonth = calendarMonth;
        }
        double monthTerm = Math.floor((julianMonth + 1) * 30.6);
        double gregorianCorrection = 0;
        double JCentury = Math.floor(julianYear / 100);
        // Dates before 15 October 1582 use the fixed -38 correction; later dates use the
        // century-based term.
        if (currentYear < 1582 || (currentYear == 1582 && calendarMonth < 10) || (currentYear == 1582 && calendarMonth == 10 && currentDay < 15)) {
            gregorianCorrection = -38.0;
        } else {
            gregorianCorrection = Math.floor((JCentury / 4d) - JCentury);
        }
        // modified Julian date, then days since the GPS epoch (MJD 44244)
        double julianDay = Math.floor(365.25d * julianYear) + gregorianCorrection + monthTerm + currentDay - 32167.5 - 2400000.5;
        julianDay -= 44244.0;
        // Example: julianDay 15.5 gives gpsWeek 2 and tow 1.5 days, which rounds to 129600
        // seconds.
        int gpsWeek = (int) Math.floor(julianDay / 7);
        double tow = julianDay - (gpsWeek * 7L);
        final long tow2 = Math.round(86400 * tow);
        return new double[]{gpsWeek, tow2};
    }

}
