/*
 * Static helpers for the navigation statistics. They classify a fix's source, decide which fixes
 * count as valid, and measure the distance between two fixes of the same kind. They also turn span
 * lists into the total and detail strings of the unavailable event. The helpers that take objects
 * return a fixed fallback on null input.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.EvilTransform;

import java.util.List;

class StatUtils {

    /**
     * Provider "gps" gives 0, the listed wifi, cell and network providers give 1, and anything
     * else, including a null location or provider, gives 2.
     */
    static int getDidiLocationSource(DIDILocation didiLocation) {
        if (didiLocation != null && didiLocation.getProvider() != null) {
            switch (didiLocation.getProvider()) {
                case "gps":
                    return 0;
                case "didi_wifi":
                case "didi_cell":
                case "nlp_network":
                case "tencent_network":
                    return 1;
            }
        }
        return 2;
    }

    /**
     * Location type 1 gives 0, types 5 and 6 give 1, and anything else, including null, gives 2.
     */
    static int getAMapLocationSource(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            int locationType = aMapLocation.getLocationType();
            switch (locationType) {
                case 1:
                    return 0;
                case 5:
                case 6:
                    return 1;
            }
        }
        return 2;
    }

    /**
     * Type 0 gives 0, type 1 gives 1, and anything else or null gives 2.
     */
    static int getNaviLocationSource(AMapNaviLocation aMapNaviLocation) {
        if (aMapNaviLocation != null) {
            switch (aMapNaviLocation.getType()) {
                case 0:
                    return 0;
                case 1:
                    return 1;
            }
        }
        return 2;
    }

    /**
     * A fix counts only if its provider is "gps", both coordinates exceed 1 and accuracy is below
     * 65; zero or negative coordinates are rejected.
     */
    static boolean isValidDidiLocation(DIDILocation didiLocation) {
        if (didiLocation != null) {
            return "gps".equals(didiLocation.getProvider())
                    && didiLocation.getLongitude() > 1
                    && didiLocation.getLatitude() > 1
                    && didiLocation.getAccuracy() < 65;
        }
        return false;
    }

    /**
     * Same rule, with location type 1 in place of the gps provider.
     */
    static boolean isValidAMapLocation(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            return aMapLocation.getLocationType() == 1
                    && aMapLocation.getLongitude() > 1
                    && aMapLocation.getLatitude() > 1
                    && aMapLocation.getAccuracy() < 65;
        }
        return false;
    }

    /**
     * Navi fixes also need a non-null coordinate, checked before it is read.
     */
    static boolean isValidNaviLocation(AMapNaviLocation aMapNaviLocation) {
        if (aMapNaviLocation != null) {
            return aMapNaviLocation.getType() == 0
                    && aMapNaviLocation.getCoord() != null
                    && aMapNaviLocation.getCoord().getLongitude() > 1
                    && aMapNaviLocation.getCoord().getLatitude() > 1
                    && aMapNaviLocation.getAccuracy() < 65;
        }
        return false;
    }

    /**
     * When either fix is missing, the result is Float.MAX_VALUE, which always passes the distance
     * test in addLocationDurations.
     */
    static double distanceBetweenDidi(DIDILocation loc1, DIDILocation loc2) {
        if (loc1 != null && loc2 != null) {
            return EvilTransform.calcDistance(loc1.getLongitude(), loc1.getLatitude(),
                    loc2.getLongitude(), loc2.getLatitude());
        }
        return Float.MAX_VALUE;
    }

    static double distanceBetweenAMap(AMapLocation loc1, AMapLocation loc2) {
        if (loc1 != null && loc2 != null) {
            return EvilTransform.calcDistance(loc1.getLongitude(), loc1.getLatitude(),
                    loc2.getLongitude(), loc2.getLatitude());
        }
        return Float.MAX_VALUE;
    }

    static double distanceBetweenNavi(AMapNaviLocation loc1, AMapNaviLocation loc2) {
        if (loc1 != null && loc1.getCoord() != null && loc2 != null && loc2.getCoord() != null) {
            return EvilTransform.calcDistance(loc1.getCoord().getLongitude(), loc1.getCoord().getLatitude(),
                    loc2.getCoord().getLongitude(), loc2.getCoord().getLatitude());
        }
        return Float.MAX_VALUE;
    }

    /**
     * Adds up durationMs in an int and returns the sum as text; a null or empty list gives "0".
     */
    static String sumDurations(List<Duration> durations) {
        int total = 0;
        if (durations != null) {
            for (Duration duration : durations) {
                total += duration.durationMs;
            }
        }
        return String.valueOf(total);
    }

    /**
     * Encodes each span as type,startTime,durationMs, joined by semicolons with the trailing one
     * dropped; two spans give "2,1000,4500;3,9000,5000", and none give an empty string.
     */
    static String encodeDurations(List<Duration> durations) {
        StringBuilder builder = new StringBuilder();
        if (durations != null) {
            for (Duration duration : durations) {
                builder.append(duration.type);
                builder.append(",");
                builder.append(duration.startTime);
                builder.append(",");
                builder.append(duration.durationMs);
                builder.append(";");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    // 四舍五入到小数点后 6 位
    static double roundToSixDecimals(double value) {
        // Adds 0.5 at the sixth decimal, then truncates: 1.2345678 becomes 1234568.3, then
        // 1234568, then 1.234568.
        return (int) (0.5 + 1000000 * value) / 1000000.0;
    }
}
