/*
 * Turns the current NTP-based time into a week count and seconds within that week, by way of a day
 * count that includes the time of day as a fraction.
 */
package com.didichuxing.coordinate.transformation;

import java.util.Calendar;

/**
 * @Description: 时间计算方式工具类
 */
public final class TimeUtil {


    /**
     * 根据NTP时间计算周数与周内秒数
     */
    public static double[] getWeekParams() {
        long now = GCJ02Transform.getNTPTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int newyear = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        month += 1;
        //日 ：时 + 分 + 秒
        double day = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND);
        day = day / (24 * 3600);
        day += calendar.get(Calendar.DATE);
        int shiftedYear = newyear + 4800;
        int shiftedMonth = month;
        // January and February count as months 13 and 14 of the year before, so 4799 is added
        // instead of 4800.
        if (month <= 2) {
            shiftedMonth = month + 12;
            shiftedYear = newyear + 4799;
        }
        double monthDays = Math.floor((shiftedMonth + 1) * 30.6);
        double century = Math.floor(shiftedYear / 100);
        double calendarCorrection = newyear >= 1582 && (newyear != 1582 || month >= 10)
                && (newyear != 1582 || month != 10 || day >= 15)
                ? Math.floor(century / 4.0 - century) : -38.0;
        double days = Math.floor(shiftedYear * 365.25) + calendarCorrection + monthDays + day
                - 32167.5 - 2400000.5 - 44244.0;
        // For example, days = 10.5 gives week 1 and tow = round(3.5 × 86400) = 302400 seconds.
        double week = Math.floor(days / 7.0);
        double tow = Math.round((days - 7.0 * week) * 86400.0);
        return new double[]{week, tow};
    }



}
