/*
 * Decides, one GPS fix at a time, whether to drop a phone GPS fix while a recent Bluetooth
 * location is in use. shouldFilterGps runs a fixed chain of checks: Bluetooth provider and age, a
 * count cap, a straight-line test over the newest history points, then angle, implied-speed and
 * HDOP tests against the last Bluetooth position. The first failed check returns false. The
 * thresholds are read once from remote config when the singleton is built. The drop counter grows
 * with each accepted drop until resetFilterIndex clears it.
 */
package com.didi.flp.v2;

import android.location.Location;
import android.os.SystemClock;

import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.StringUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilterGpsInUsingBtLocEstimator {

    /**
     * These static thresholds are written by the private constructor. A value of zero or less
     * turns its criterion off, and filterCountMax 0 turns filtering off entirely.
     */
    private static int filterCountMax;
    private static double filterSpeedMax;
    private static double filterHdopMax;
    private static double locLineAngleChangedMax = 9;
    private static double locLineCount = 3;
    /**
     * Largest gap in milliseconds allowed between adjacent history points for them to count as
     * continuous.
     */
    private static long maxTimeGap = 2000;
    private static double filterAngleMax;
    /**
     * Number of fixes dropped since the last reset, checked against filterCountMax. It is not
     * synchronized.
     */
    private int filterGpsIndex = 0;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes creation happen once.
     */
    private static class InstanceHolder {
        private static FilterGpsInUsingBtLocEstimator instance = new FilterGpsInUsingBtLocEstimator();
    }

    public static FilterGpsInUsingBtLocEstimator getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * With a null config, filterCountMax is 0, so filtering never happens. Otherwise the array
     * needs at least six entries, and each int is widened to double.
     */
    private FilterGpsInUsingBtLocEstimator() {
        int[] config = ApolloProxy.getInstance().getGpsFilterConfig();
        if (config == null) {
            filterCountMax = 0;
        } else {
            filterCountMax = config[0];
            filterSpeedMax = config[1];
            filterHdopMax = config[2];
            locLineAngleChangedMax = config[3];
            locLineCount = config[4];
            filterAngleMax = config[5];
        }

        StringUtils.logError("flpsdk_filter_gps_using_bt_loc:FILTER_COUNT_MAX = " + filterCountMax
                + " FILTER_SPEED_MAX = " + filterSpeedMax + " FILTER_HDOP_MAX = " + filterHdopMax +
                " LOC_LINE_ANGLE_CHANGED_MAX = " + locLineAngleChangedMax + " LOC_LINE_COUNT = " + locLineCount
                + " FILTER_ANGLE_MAX = " + filterAngleMax + " ");
    }


    /**
     * Returns true when pointLocation should be dropped. A true result also reports an event and
     * increments the drop counter.
     */
    public final boolean shouldFilterGps(ArrayList<FLPLocation> historyFilterLocations, FLPLocation lastVdrPos,
                                         Location pointLocation, double hdop) {

        if (null == lastVdrPos) {
            return false;
        }

        if (!(lastVdrPos.getProvider().equals("bluetooth-gps") ||
                lastVdrPos.getProvider().equals("bluetooth-flp"))) {
            return false;
        }

        // The age is measured on the elapsedRealtime clock. Anything older than 1300 ms counts as
        // stale.
        long timeGap = SystemClock.elapsedRealtime() - lastVdrPos.getElapsedRealtime();

        if (timeGap > 1300) {
            // Time interval too long
            StringUtils.logError("[FilterGpsInUsingBtLocEstimator] : not filter timegap = " + timeGap);
            return false;
        }

        if (filterCountMax == 0 || filterGpsIndex >= filterCountMax) {
            // Reach the number limit of using Bluetooth location
            StringUtils.logError("[FilterGpsInUsingBtLocEstimator] : not filter mFilterGpsIndex = " +
                    filterGpsIndex);
            return false;
        }

        if (locLineCount <= 0 && filterAngleMax <= 0 && filterSpeedMax <= 0 && filterHdopMax <= 0) {
            // No filter criterion is enabled
            return false;
        }

        if (locLineCount > 0 && historyFilterLocations.size() < locLineCount) {
            // Location points not enough to make a straight line
            StringUtils.logError("[FilterGpsInUsingBtLocEstimator] :not filter  history location count  = " +
                    historyFilterLocations.size());
            return false;
        }

        // Walks back over the newest locLineCount points and compares adjacent pairs. With
        // locLineCount 3 and five points, i takes 4 and 3, checking pairs (4,3) and (3,2). With
        // locLineCount 0 the loop does not run.
        for (int i = historyFilterLocations.size() - 1; i > (historyFilterLocations.size() - locLineCount); i--) {

            FLPLocation currentFlpLocation = historyFilterLocations.get(i);

            FLPLocation lastFlpLocation = historyFilterLocations.get(i - 1);


            double currentLineAngle = currentFlpLocation.getLineDirection();

            double lastLineAngle = lastFlpLocation.getLineDirection();

            // A negative line direction means the direction is unknown, so no line is assumed.
            if (currentLineAngle < 0 || lastLineAngle < 0) {
                StringUtils.logError("[FilterGpsInUsingBtLocEstimator] : not filter history location not sure line");
                return false;
            }

            if (locLineAngleChangedMax > 0) {
                double diff = CoordinateUtils.getAngleDiff(currentLineAngle, lastLineAngle);
                if (diff > locLineAngleChangedMax) {
                    StringUtils.logError("[FilterGpsInUsingBtLocEstimator] : not filter history location not line");
                    return false;
                }
            }


            if (currentFlpLocation.getElapsedRealtime() - lastFlpLocation.getElapsedRealtime() > maxTimeGap) {
                StringUtils.logError("[FilterGpsInUsingBtLocEstimator] : not filter history location time not continues");
                return false;
            }

        }

        double currentLon = lastVdrPos.getLongitude();

        double currentLat = lastVdrPos.getLatitude();

        double angleDiff = -1;
        // Compares the bearing from the Bluetooth position to the GPS fix with the Bluetooth line
        // direction. Only a difference at or above filterAngleMax lets filtering continue.
        // angleDiff stays -1 when this test is off.
        if (filterAngleMax > 0) {
            double gps2LocAngle = CoordinateUtils.getBearing(currentLon, currentLat, pointLocation.getLongitude(),
                    pointLocation.getLatitude());
            double lastBtGpsDirection = lastVdrPos.getLineDirection();
            if (lastBtGpsDirection < 0) {
                // the last location has no known line direction
                StringUtils.logError("[FilterGpsInUsingBtLocEstimator] : not filter last location line direction <0");
                return false;
            }
            angleDiff = CoordinateUtils.getAngleDiff(gps2LocAngle, lastBtGpsDirection);

            if (angleDiff < filterAngleMax) {
                StringUtils.logError("[FilterGpsInUsingBtLocEstimator] : not filter angleDiff = " + angleDiff);
                return false;
            }

        }


        double distanceDiff = CoordinateUtils.getDistance(currentLon, currentLat, pointLocation.getLongitude(), pointLocation.getLatitude());

        // The implied speed is distance divided by age in seconds. For example, 30 distance units
        // over 600 ms gives 50 per second. A fix slower than filterSpeedMax is kept.
        double speed = distanceDiff / (timeGap / 1000.0);

        if (filterSpeedMax > 0 && speed < filterSpeedMax) {
            StringUtils.logError("[FilterGpsInUsingBtLocEstimator] : not filter speed = " + speed);
            return false;
        }

        // An HDOP of zero or less skips this test. A positive HDOP below the limit keeps the fix.
        if (filterHdopMax > 0 && hdop > 0 && hdop < filterHdopMax) {
            StringUtils.logError("[FilterGpsInUsingBtLocEstimator] : not filter hdop = " + hdop);
            return false;
        }

        StringUtils.logError("filter gps:gps_lon =" + pointLocation.getLongitude() + " gps_lat =" + pointLocation.getLatitude() + " speed = " +
                speed + " index = " + filterGpsIndex + " timeGap = " + timeGap + " angleDiff = " + angleDiff + " hdop = " + hdop + " ");


        // The event carries the index from before the increment, so the first drop reports 0.
        reportFilterEvent(speed, filterGpsIndex, timeGap, angleDiff, hdop);
        filterGpsIndex++;
        return true;
    }


    private void reportFilterEvent(double speed, int filterGpsIndex, long timeGap, double angleDiff,
                                   double hdop) {
        Map<String, Object> map = new HashMap<>();
        map.put("angle_diff", String.valueOf(angleDiff));
        map.put("filter_index", String.valueOf(filterGpsIndex));
        map.put("hdop", String.valueOf(hdop));
        map.put("speed", String.valueOf(speed));
        map.put("time_gap", String.valueOf(timeGap));
        OmegaSDK.trackEvent("tech_locsdk_filter_gps_using_bt_loc", map);

    }

    /**
     * Call this to allow filtering again once the count cap has been reached.
     */
    public final void resetFilterIndex() {
        if (filterGpsIndex != 0) {
            filterGpsIndex = 0;
        }
    }
}
