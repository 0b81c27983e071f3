/*
 * Decides whether it is night at a position by comparing the current local time, as fractional
 * hours, with sunrise and sunset hours from DiSunriseSunset. The two times and the date they
 * belong to are kept in static fields, which are shared by all callers. They are recalculated only
 * on the first valid call or when the date string changes.
 */
package com.didi.map.synctrip.sdk.utils;

import com.didi.map.common.DiSunriseSunset;
import com.didi.map.outer.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DayNightManager {
    public static Date cachedDate = new Date();

    public static String lastDate = "";
    /**
     * Double.MIN_VALUE marks a time that has not yet been computed.
     */
    public static double sunriseTime = Double.MIN_VALUE;
    public static double sunsetTime = Double.MIN_VALUE;


    /**
     * Returns the current date as yyyy-MM-dd in the default time zone, or "" if formatting throws;
     * isNight uses it as the cache key.
     */
    public static String getTodayDate() {
        try {
            Date dN = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String nowTime = simpleDateFormat.format(dN);

            return nowTime;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNight(LatLng currentlatlng) {
        // A null position, or latitude and longitude both -1, is treated as unknown and reported
        // as day.
        if (currentlatlng == null || (currentlatlng.latitude == -1 && currentlatlng.longitude == -1)) {
            return false;
        }

        cachedDate = new Date();
        // Minutes become a fraction of an hour, so 18:30 gives 18.5.
        double currentTime = cachedDate.getHours() + cachedDate.getMinutes() / 60.0;//类型转换：int 转成  double

        if (sunriseTime == Double.MIN_VALUE || sunsetTime == Double.MIN_VALUE
                || !lastDate.equals(getTodayDate())) {//首次计算或日期变化
            if (currentlatlng != null
                    && !(currentlatlng.latitude == -1 && currentlatlng.longitude == -1)) {
                final double _sunriseTime = DiSunriseSunset.getSunriseDate(currentlatlng.latitude,
                        currentlatlng.longitude, cachedDate.getYear() + 1900, cachedDate.getMonth() + 1, cachedDate.getDate());
                final double _sunsetTime = DiSunriseSunset.getSunsetDate(currentlatlng.latitude,
                        currentlatlng.longitude, cachedDate.getYear() + 1900, cachedDate.getMonth() + 1, cachedDate.getDate());
                lastDate = getTodayDate();
                sunriseTime = _sunriseTime;
                sunsetTime = _sunsetTime;
            }
        }
        // Night is any time not strictly between sunrise and sunset: with sunrise 6.0 and sunset
        // 18.5, a time of exactly 18.5 counts as night.
        return !(currentTime > sunriseTime && currentTime < sunsetTime);
    }
}
