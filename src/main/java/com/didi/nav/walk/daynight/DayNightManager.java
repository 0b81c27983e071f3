/*
 * Decides whether it is night at a location. It computes today's sunrise and sunset with
 * DiSunriseSunset, optionally shifts them by minute offsets from remote config, and caches them in
 * static fields keyed by today's date string. It then compares the current local time, as
 * fractional hours, against that window. All of this state is static and shared by every caller.
 */
package com.didi.nav.walk.daynight;

import com.didi.map.common.DiSunriseSunset;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.walk.utils.ApolloUtil;
import com.didi.nav.walk.utils.WalkLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按日出日落时间判断当前是否为夜间，日出~日落之间为白天
 */
public class DayNightManager {

    /**
     * Double.MIN_VALUE, the smallest positive double, serves as the sentinel meaning "not computed
     * yet" for both cached times.
     */
    public static String cachedDay = "";
    public static double cachedSunrise = Double.MIN_VALUE;
    public static double cachedSunset = Double.MIN_VALUE;
    public static Date currentDate = new Date();

    public static String getTodayDate() {
        try {
            Date date = new Date();
            // Yields the local date as yyyy-MM-dd; this string is the cache key, and any
            // formatting failure returns "".
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            return formatter.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 根据位置计算日出日落，判断当前时间是否属于夜间
     *
     * @return true        是夜间
     */
    public static boolean isNight(LatLng centerPoint) {
        // (-1, -1) is treated as no location, and a missing location is reported as day.
        boolean isLocationValid = centerPoint != null && !(centerPoint.latitude == -1 && centerPoint.longitude == -1);
        if (!isLocationValid) {
            return false;
        }

        currentDate = new Date();
        // For example, 18:45 becomes 18 + 45/60 = 18.75.
        double curHour = currentDate.getHours() + currentDate.getMinutes() / 60.0;

        ApolloUtil.getTwilightFromNet();

        // The cache is rebuilt when it was never filled or the date changed. The location is not
        // part of the key, so a different point on the same day reuses the first result.
        if (cachedSunrise == Double.MIN_VALUE || cachedSunset == Double.MIN_VALUE || !cachedDay.equals(getTodayDate())) {
            double lat = -1;
            double lng = -1;
            double sSunrise;
            double sSunset;
            if (centerPoint != null && !(centerPoint.latitude == -1 && centerPoint.longitude == -1)) {
                lat = centerPoint.latitude;
                lng = centerPoint.longitude;
                // The Date getters return the year minus 1900 and a zero-based month, hence +1900
                // and +1.
                sSunrise = DiSunriseSunset.getSunriseDate(lat, lng, currentDate.getYear() + 1900,
                        currentDate.getMonth() + 1, currentDate.getDate());
                sSunset = DiSunriseSunset.getSunsetDate(lat, lng, currentDate.getYear() + 1900,
                        currentDate.getMonth() + 1, currentDate.getDate());
            } else {
                return false;
            }

            // 按配置的偏移分钟数调整日出日落时间
            if (ApolloUtil.getTwilightFromNet()) {
                // Offsets default to 0. If the sunrise value fails to parse, both offsets stay 0;
                // if only the sunset value fails, the sunrise offset is kept.
                double riseExtra = 0f;
                double setExtra = 0f;
                try {
                    // Config values are minutes; dividing by 60 gives hours, so "30" moves sunrise
                    // 0.5 hour later.
                    riseExtra = Double.parseDouble(ApolloUtil.getSunriseExtra()) / 60f;
                    setExtra = Double.parseDouble(ApolloUtil.getSunsetExtra()) / 60f;
                    WalkLog.i("daynight", "FromNative--setExtra:" + setExtra + " riseExtra:" + riseExtra);
                } catch (NumberFormatException e) {
                    // 配置无法解析时保留已解析的偏移
                }

                sSunrise = sSunrise + riseExtra;
                sSunset = sSunset + setExtra;
            }

            cachedSunrise = sSunrise;
            cachedSunset = sSunset;
            cachedDay = getTodayDate();
            WalkLog.i("daynight", "FromNative sRise : " + cachedSunrise + " sSunset : " + cachedSunset);
        }

        // Day only strictly between sunrise and sunset. With sunrise 6.2 and sunset 18.5, 12.0
        // gives false, while 19.0 or exactly 18.5 gives true.
        if (curHour > cachedSunrise && curHour < cachedSunset) {
            return false;
        } else {
            return true;
        }
    }
}
