/*
 * Builds Chinese bubble texts: distances with at most one truncated decimal kilometer, durations
 * rounded to whole minutes with an optional hour part, and an ETA minute range. The methods are
 * static and keep no state; getETASectionText filters its input through canShowETASection and
 * rounds both ends with getTimeMinutes.
 */
package com.didi.map.alpha.maps.internal;

import androidx.camera.video.e;

public class BlockBubbleStr {
    public static final String UNIT_HOUR = "小时";
    public static final String UNIT_MINUTE = "分钟";
    public static final String DISTANCE_UNIT_METER = "米";
    public static final String DISTANCE_UNIT_KILOMETERS = "公里";

    //泡泡上显示距离文字
    public static String getDistance(int distanceInMeter) {
        // Below 1000 the raw meters are returned without a unit; above that the tenths digit is
        // truncated, not rounded, so 2350 gives "2.3" and 2050 gives "2".
        if (distanceInMeter < 1000) {
            return String.valueOf(distanceInMeter);
        } else {
            StringBuilder sb = new StringBuilder();
            int KM = distanceInMeter / 1000;
            int KMLeft = distanceInMeter / 100 % 10;
            if (KMLeft > 0) {
                sb.append(KM).append(".").append(KMLeft);
            } else {
                sb.append(KM);
            }
            return sb.toString();
        }
    }

    //泡泡文字中距离文字
    public static String getDistanceForPassenger(int distanceInMeter) {
        String distance = "";
        // Same thresholds and truncation as getDistance, with a unit added to the result.
        if (distanceInMeter < 1000) {
            distance = androidx.constraintlayout.motion.widget.a_2.k(distanceInMeter, DISTANCE_UNIT_METER);
        } else {
            int KM = distanceInMeter / 1000;
            int KMLeft = distanceInMeter / 100 % 10;
            if (KMLeft > 0) {
                distance = KM + "." + KMLeft + DISTANCE_UNIT_KILOMETERS;
            } else {
                distance = androidx.constraintlayout.motion.widget.a_2.k(KM, DISTANCE_UNIT_KILOMETERS);
            }
        }
        return distance;
    }

    //泡泡中预计到达时长文字
    public static String getETASectionText(int eta, long prefendEtaBegin, long prefendEtaEnd) {
        if (!canShowETASection(eta, prefendEtaBegin, prefendEtaEnd)) {
            return "";
        }
        // Both bounds are narrowed to int and rounded separately, so 100 and 110 seconds both
        // become 2 minutes, begin < end fails and the empty string is returned.
        int begin = getTimeMinutes((int) prefendEtaBegin);
        int end = getTimeMinutes((int) prefendEtaEnd);
        String etaSection = "";

        if (begin < end) {
            etaSection = begin + "~" + end + UNIT_MINUTE;
        }
        return etaSection;
    }

    public static String[] getTime(int seconds) {
        // Slots hold hour value, hour unit, minute value and minute unit; the hour pair stays
        // empty strings under one hour.
        String[] times = new String[4];
        int hour = seconds / 3600;
        if (hour > 0) {
            times[0] = _COROUTINE.a_2.e(hour, ""); //小时值
            times[1] = UNIT_HOUR;                   //小时单位
        } else {
            times[0] = "";
            times[1] = "";
        }

        int minUnit = 30;
        int left = seconds - hour * 3600;

        // A remainder under 60 seconds shows 1 minute and 61 to 120 shows 2; otherwise, including
        // exactly 60, 30-second halves round half up, e.g. 150 gives count 5, odd, so 3 minutes.
        if (left < 60) {
            times[2] = "1"; //分钟值
            times[3] = UNIT_MINUTE; //分钟单位
        } else if (left > 60 && left <= 120) {
            times[2] = "2";
            times[3] = UNIT_MINUTE;
        } else {
            int count = left / minUnit;
            if (count % 2 == 0) {
                times[2] = "" + count / 2; //分钟值
                times[3] = UNIT_MINUTE; //分钟单位
            } else {
                times[2] = "" + (count / 2 + 1); //分钟值
                times[3] = UNIT_MINUTE; //分钟单位
            }
        }
        return times;
    }

    //泡泡文字中ETA时长文字
    public static String getTimeForPassenger(int seconds) {
        int hour = seconds / 3600;
        String time;
        if (hour > 0) {
            time = _COROUTINE.a_2.f(hour, "", UNIT_HOUR);
        } else {
            time = "";
        }

        int minUnit = 30;
        int left = seconds - hour * 3600;

        // Without getTime's 61–120 case, 61 to 89 seconds give 1 minute; a remainder under 60,
        // including 0 at whole hours such as 3600, still takes the 1-minute branch.
        if (left < 60) {
            time = _COROUTINE.a_2.C(time, "1" + UNIT_MINUTE);
        } else {
            int count = left / minUnit;
            if (count % 2 == 0) {
                time = e.a(time).append(count / 2).append(UNIT_MINUTE).toString();
            } else {
                time = e.a(time).append(count / 2 + 1).append(UNIT_MINUTE).toString();
            }
        }
        return time;
    }

    public static int getTimeMinutes(int duration) {
        //最小显示1分钟
        if (duration <= 60) {
            return 1;
        }
        int minute = duration / 60;
        int second = duration % 60;
        //秒数大于等于30，加一分钟
        if (second >= 30) {
            minute++;
        }
        return minute;
    }

    public static boolean canShowETASection(int eta, long prefendEtaBegin, long prefendEtaEnd) {
        // Only eta codes 2 and 3 with end strictly after begin pass; equal bounds are rejected.
        if ((2 == eta
                || 3 == eta)
                && prefendEtaEnd > prefendEtaBegin) {
            return true;
        } else {
            return false;
        }
    }
}
