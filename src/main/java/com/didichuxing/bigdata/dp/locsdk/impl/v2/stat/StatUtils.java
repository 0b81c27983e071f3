/*
 * Validity filters, distances, source classification and report formatting used by the navigation
 * statistics code. Each distance helper returns Float.MAX_VALUE when a fix or coordinate is
 * missing, so a missing previous fix always passes the distance condition in addLocDurations.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.EvilTransform;

import java.util.List;

class StatUtils {

    /**
     * Accepts only GPS-provider fixes with longitude and latitude both above 1 and accuracy under
     * 65; null, zero or negative coordinates give false.
     */
    static boolean isValidDidiLocation(DIDILocation l) {
        if (l != null) {
            return (LocationManager.GPS_PROVIDER.equals(l.getProvider())
                    && l.getLongitude() > 1 && l.getLatitude() > 1
                    && l.getAccuracy() < 65);
        }
        return false;
    }

    /**
     * Same limits as isValidDidiLocation, with GPS judged by LOCATION_TYPE_GPS.
     */
    static boolean isValidAmapLocation(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            return (aMapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS
                    && aMapLocation.getLongitude() > 1 && aMapLocation.getLatitude() > 1
                    && aMapLocation.getAccuracy() < 65);
        }
        return false;
    }

    /**
     * Same limits, with type 0 as the GPS case and a non-null coordinate required.
     */
    static boolean isValidNaviLocation(AMapNaviLocation l) {
        if (l != null) {
            return (l.getType() == 0
                    && l.getCoord() != null
                    && l.getCoord().getLongitude() > 1
                    && l.getCoord().getLatitude() > 1
                    && l.getAccuracy() < 65);
        }
        return false;
    }

    /**
     * Float.MAX_VALUE when either fix is null, which is far above the limit of 60.
     */
    static double distanceBetweenDidi(DIDILocation l1, DIDILocation l2) {
        if (l1 != null && l2 != null) {
            return EvilTransform.calcDistance(l1.getLongitude(), l1.getLatitude(),
                    l2.getLongitude(), l2.getLatitude());
        }
        return Float.MAX_VALUE;
    }

    static double distanceBetweenAmap(AMapLocation l1, AMapLocation l2) {
        if (l1 != null && l2 != null) {
            return EvilTransform.calcDistance(l1.getLongitude(), l1.getLatitude(),
                    l2.getLongitude(), l2.getLatitude());
        }
        return Float.MAX_VALUE;
    }

    static double distanceBetweenNavi(AMapNaviLocation l1, AMapNaviLocation l2) {
        if (l1 != null && l1.getCoord() != null && l2 != null && l2.getCoord() != null) {
            return EvilTransform.calcDistance(l1.getCoord().getLongitude(), l1.getCoord().getLatitude(),
                    l2.getCoord().getLongitude(), l2.getCoord().getLatitude());
        }
        return Float.MAX_VALUE;
    }

    /**
     * GPS gives 0, the four listed network providers give 1, and null or any other provider gives
     * 2.
     */
    static int getDidiSourceType(DIDILocation l) {
        if (l != null && l.getProvider() != null) {
            switch (l.getProvider()) {
                case LocationManager.GPS_PROVIDER:
                    return 0;

                case "didi_wifi":
                case "didi_cell":
                case "nlp_network":
                case "tencent_network":
                    return 1;
                default:
                    break;
            }
        }
        return 2;
    }

    /**
     * GPS gives 0, wifi and cell give 1, and null or any other type gives 2.
     */
    static int getAmapSourceType(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            switch (aMapLocation.getLocationType()) {
                case AMapLocation.LOCATION_TYPE_GPS:
                    return 0;

                case AMapLocation.LOCATION_TYPE_WIFI:
                case AMapLocation.LOCATION_TYPE_CELL:
                    return 1;

                default:
                    break;
            }
        }

        return 2;
    }

    /**
     * Types 0 and 1 are passed through; null or any other type gives 2.
     */
    static int getNaviSourceType(AMapNaviLocation l) {
        if (l != null) {
            switch (l.getType()) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                default:
                    break;
            }
        }

        return 2;
    }

    /**
     * Adds up durationMillis in an int and returns it as text; a null or empty list gives "0".
     */
    static String sumDurations(List<Duration> ds) {
        int sum = 0;
        if (ds != null) {
            for (Duration d : ds) {
                sum += d.durationMillis;
            }
        }
        return String.valueOf(sum);
    }

    /**
     * Writes each entry as type,startTime,durationMillis followed by ';' and then drops the final
     * ';'. An entry of type 2, start 10000, durationMillis 5000 gives "2,10000,5000"; an empty
     * list gives "".
     */
    static String durationsToString(List<Duration> ds) {
        final StringBuilder sb = new StringBuilder();
        if (ds != null) {
            for (Duration d : ds) {
                sb.append(d.type)
                        .append(",")
                        .append(d.startTime)
                        .append(",")
                        .append(d.durationMillis)
                        .append(";");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Scales by a million, adds 0.5 and truncates to int: 0.1234564 becomes 123456.4 + 0.5 =
     * 123456.9, which truncates to 123456 and gives 0.123456.
     */
    static double roundTo6Digits(double orig) {
        return ((int)( orig * 1000000 + 0.5)) / 1000000.0;
    }
}
