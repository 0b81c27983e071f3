/*
 * Collects the satellites used in the current GNSS fix so they can be reported as a string.
 * register installs a GnssStatus callback on the ThreadDispatcher handler, but only on Android N
 * or later, with fine location permission granted and the dispatcher running. Each status update
 * swaps in a new list plus a wall-clock timestamp. getSatelliteInfo reads that snapshot through
 * the shared stateCallback field. unregister removes the callback and clears the field, after
 * which getSatelliteInfo returns "".
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ThreadDispatcher;

import java.util.ArrayList;
import java.util.List;

public class GnssDataManager {
    /**
     * This is assigned before registration, so it stays non-null if the register call throws. It
     * is reset to null only after a successful unregister.
     */
    private GnssStateCallback stateCallback;
    private static final SparseArray<String> constellationNames = new SparseArray<>();

    private static class SingletonHolder {
        static final GnssDataManager instance = new GnssDataManager();
    }

    public static GnssDataManager getInstance() {
        return SingletonHolder.instance;
    }

    private GnssDataManager() { }

    public final void register(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Callbacks are delivered on the dispatcher's handler, so registering without a running
        // dispatcher is skipped.
        if (!ThreadDispatcher.getInstance().isRunning()) {
            return;
        }

        // This maps constellation codes to names. Repeated register calls overwrite the same keys.
        constellationNames.put(GnssStatus.CONSTELLATION_UNKNOWN, "UNKNOWN");
        constellationNames.put(GnssStatus.CONSTELLATION_GPS, "GPS");
        constellationNames.put(GnssStatus.CONSTELLATION_SBAS, "SBAS");
        constellationNames.put(GnssStatus.CONSTELLATION_GLONASS, "GLONASS");
        constellationNames.put(GnssStatus.CONSTELLATION_QZSS, "QZSS");
        constellationNames.put(GnssStatus.CONSTELLATION_BEIDOU, "BEIDOU");
        constellationNames.put(GnssStatus.CONSTELLATION_GALILEO, "GALILEO");

        LocationManager locationManager = (LocationManager) SystemUtils.getSystemService(context, Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }

        try {
            stateCallback = new GnssStateCallback();
            locationManager.registerGnssStatusCallback(stateCallback, ThreadDispatcher.getInstance().getHandler());
        } catch (Exception e) {
            LogHelper.log("registerGnssStatusCallback error msg=" + e.getMessage());
        }
    }

    /**
     * Uses the same version and permission guards as register. If the unregister call throws,
     * stateCallback keeps its value.
     */
    public final void unregister(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (stateCallback == null) {
            return;
        }

        LocationManager locationManager = (LocationManager) SystemUtils.getSystemService(context, Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }

        try {
            locationManager.unregisterGnssStatusCallback(stateCallback);
            stateCallback = null;
        } catch (Exception e) {
            LogHelper.log("unregisterGnssStatusCallback error msg=" + e.getMessage());
        }
    }

    /**
     * The field is read once into a local, so a concurrent unregister cannot null it between the
     * check and the call.
     */
    final String getSatelliteInfo() {
        GnssStateCallback c = stateCallback;
        if (c == null) {
            return "";
        }
        return c.buildSatelliteInfo();
    }

    private class GnssSatelliteStateInfo {
        boolean usedInFix;
        int constellationType;
        int svid;
        float azimuthDegrees;
        float cn0DbHz;
        float elevationDegrees;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private class GnssStateCallback extends GnssStatus.Callback {
        /**
         * Each update publishes a fresh list and never changes it afterwards. Readers holding the
         * old reference therefore see a consistent set.
         */
        private volatile List<GnssSatelliteStateInfo> satellites = new ArrayList<GnssSatelliteStateInfo>();
        volatile long lastFixTime = 0;

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            try {
                List<GnssSatelliteStateInfo> newSatellites = new ArrayList<GnssSatelliteStateInfo>();
                int satelliteCount = status.getSatelliteCount();

                for (int i = 0; i != satelliteCount; i++) {
                    // Satellites that are visible but not used in the fix are dropped, so
                    // usedInFix is always true in stored entries.
                    if (status.usedInFix(i)) {
                        GnssSatelliteStateInfo info = new GnssSatelliteStateInfo();
                        info.usedInFix = true;
                        info.constellationType = status.getConstellationType(i);
                        info.svid = status.getSvid(i);
                        info.azimuthDegrees = status.getAzimuthDegrees(i);
                        info.cn0DbHz = status.getCn0DbHz(i);
                        info.elevationDegrees = status.getElevationDegrees(i);
                        newSatellites.add(info);
                    }
                }

                // If reading status throws, the catch skips this swap and keeps the previous list
                // and time.
                satellites = newSatellites;
                lastFixTime = System.currentTimeMillis();
            } catch (Exception e) {
                LogHelper.log("onSatelliteStatusChanged error msg=" + e.getMessage());
            }
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(final int ttffMillis) {
        }

        /**
         * Each satellite becomes type,svid,azimuth,cn0,elevation, and the entries are separated by
         * ';' after a leading fix time. For example, time 5000 with one satellite gives
         * "5000;1,12,45.0,38.5,60.0" once the trailing ';' is removed. An empty list gives "".
         */
        private String buildSatelliteInfo() {
            long fixTime = lastFixTime;
            List<GnssSatelliteStateInfo> satellitesCopy = new ArrayList<GnssSatelliteStateInfo>(satellites);
            StringBuilder builder = new StringBuilder();
            if (satellitesCopy.size() > 0) {
                builder.append(fixTime).append(";");
            }
            for (GnssSatelliteStateInfo info : satellitesCopy) {
                builder.append(info.constellationType).append(",");
                builder.append(info.svid).append(",");
                builder.append(info.azimuthDegrees).append(",");
                builder.append(info.cn0DbHz).append(",");
                builder.append(info.elevationDegrees).append(";");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
    }
}
