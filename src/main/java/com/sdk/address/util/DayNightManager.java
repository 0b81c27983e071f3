/*
 * Decides whether it is night at a position by comparing the current time of day with that day's
 * sunrise and sunset. The sun times and the date they belong to are cached in static fields, so
 * they are recomputed only when nothing is cached yet or the day has changed.
 */
package com.sdk.address.util;

import com.didi.map.common.DiSunriseSunset;
import com.didi.map.outer.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DayNightManager {

    public static String cachedDate = "";
    /**
     * Double.MIN_VALUE marks a sun time as not yet computed.
     */
    public static double cachedSunrise = Double.MIN_VALUE;
    public static double cachedSunset = Double.MIN_VALUE;

    public static Date currentDate = new Date();

    /**
     * 从手机系统时间获取当前时间[日期]
     */
    public static String getTodayDateString() {
        try {
            Date date = new Date();// 获取当前时间
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 是否夜间
     */
    public static boolean isNight(LatLng poiLatLng) {
        // A null position or the pair (-1, -1) counts as unknown and is reported as day.
        if (poiLatLng == null || (poiLatLng.latitude == -1.0 && poiLatLng.longitude == -1.0)) {
            return false;
        }
        currentDate = new Date();
        double currentHour = currentDate.getHours();
        double currentMinute = currentDate.getMinutes();

        // Hours and minutes become a decimal hour; 18:30 gives 18.5.
        double now = currentHour + currentMinute / 60;
        double sunrise;
        double sunset;

        // Sun times are keyed by date only, so later calls on the same day reuse them whatever
        // position is passed.
        if (cachedSunrise == Double.MIN_VALUE || cachedSunset == Double.MIN_VALUE || !cachedDate.equals(getTodayDateString())) {
            if (poiLatLng != null && (poiLatLng.latitude != -1.0 || poiLatLng.longitude != -1.0)) {
                sunrise = DiSunriseSunset.getSunriseDate(poiLatLng.latitude, poiLatLng.longitude, currentDate.getYear() + 1900, currentDate.getMonth() + 1, currentDate.getDate());
                sunset = DiSunriseSunset.getSunsetDate(poiLatLng.latitude, poiLatLng.longitude, currentDate.getYear() + 1900, currentDate.getMonth() + 1, currentDate.getDate());
                cachedDate = getTodayDateString();
                cachedSunrise = sunrise;
                cachedSunset = sunset;
            }
        }
        // Night is anything outside the open interval between sunrise and sunset, on the same hour
        // scale as now: with 6.0 and 18.75, a now of 18.5 is day and 18.75 is night.
        return !(now > cachedSunrise && now < cachedSunset);
    }

}
