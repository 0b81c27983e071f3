/*
 * Collects status for the satellites used in the current GNSS fix and exposes it as a compact
 * string. register installs a GnssStatus callback on the ThreadDispatcher handler, but only on API
 * 24 or later, with fine-location permission, and with the dispatcher running; it also fills the
 * constellation-name table. onSatelliteStatusChanged then replaces the satellite list whole on
 * each update, and getSatelliteInfo reads that list from the caller's thread. A successful
 * unregister drops the callback, after which getSatelliteInfo returns an empty string.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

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
import com.didichuxing.bigdata.dp.locsdk.impl.v2.ThreadDispatcher;

import java.util.ArrayList;
import java.util.List;

public class GnssDataManager {
    private static class SingletonHolder {
        static final GnssDataManager instance = new GnssDataManager();
    }
    private GnssDataManager() {
    }

    public static GnssDataManager getInstance() {
        return SingletonHolder.instance;
    }

    private GnssStateCallback stateCallback;
    /**
     * Keys 0 to 6 are the GnssStatus constellation type values, filled in register.
     */
    private static final SparseArray<String> constellationNames = new SparseArray<>();

    public final void register(Context context) {
        // GnssStatus.Callback and registerGnssStatusCallback exist only from API 24.
        if (Build.VERSION.SDK_INT < 24) return;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Callbacks are delivered on the dispatcher's handler, so nothing is registered unless it
        // is running.
        if (!ThreadDispatcher.getInstance().isRunning()) {
            return;
        }
        constellationNames.put(0, "UNKNOWN");
        constellationNames.put(1, "GPS");
        constellationNames.put(2, "SBAS");
        constellationNames.put(3, "GLONASS");
        constellationNames.put(4, "QZSS");
        constellationNames.put(5, "BEIDOU");
        constellationNames.put(6, "GALILEO");
        LocationManager locationManager = (LocationManager) SystemUtils.getSystemService(context, Context.LOCATION_SERVICE);
        if (locationManager != null) {
            try {
                stateCallback = new GnssStateCallback();
                locationManager.registerGnssStatusCallback(stateCallback, ThreadDispatcher.getInstance().getHandler());
            } catch (Exception e) {
                LogHelper.log("registerGnssStatusCallback error msg=" + e.getMessage());
            }
        }
    }

    public final void unregister(Context context) {
        if (Build.VERSION.SDK_INT < 24) return;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Nothing to remove if register never created a callback.
        if (stateCallback == null) {
            return;
        }
        LocationManager locationManager = (LocationManager) SystemUtils.getSystemService(context, Context.LOCATION_SERVICE);
        if (locationManager != null) {
            try {
                locationManager.unregisterGnssStatusCallback(stateCallback);
                // Cleared only after a successful unregister, so a failed attempt leaves the
                // reference for a retry.
                stateCallback = null;
            } catch (Exception e) {
                LogHelper.log("unregisterGnssStatusCallback error msg=" + e.getMessage());
            }
        }
    }

    final String getSatelliteInfo() {
        return (stateCallback != null) ? stateCallback.buildSummary() : "";
    }

    @TargetApi(24)
    private class GnssStateCallback extends GnssStatus.Callback {

        /**
         * The whole list is swapped by the callback thread, and volatile lets readers see either
         * the old or the new list, never one still being filled.
         */
        private volatile List<GnssSatelliteStateInfo> satellites = new ArrayList<>();
        volatile long lastFixTime = 0;

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(int ttffMillis) {
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            try {
                List<GnssSatelliteStateInfo> temp = new ArrayList<>();
                int satelliteCount = status.getSatelliteCount();
                for (int i = 0; i != satelliteCount; i++) {
                    // Satellites not used in the fix are skipped, so every stored entry has
                    // usedInFix set.
                    if(status.usedInFix(i)) {
                        GnssSatelliteStateInfo satelliteStateInfo = new GnssSatelliteStateInfo();
                        satelliteStateInfo.usedInFix = true;
                        satelliteStateInfo.constellationType = status.getConstellationType(i);
                        satelliteStateInfo.svid = status.getSvid(i);
                        satelliteStateInfo.azimuthDegrees = status.getAzimuthDegrees(i);
                        satelliteStateInfo.cn0DbHz = status.getCn0DbHz(i);
                        satelliteStateInfo.elevationDegrees = status.getElevationDegrees(i);
                        temp.add(satelliteStateInfo);
                    }
                }
                satellites = temp;
                // This is the local time of this status update, not the time of a computed
                // position.
                lastFixTime = System.currentTimeMillis();
            } catch (Exception e) {
                LogHelper.log("onSatelliteStatusChanged error msg=" + e.getMessage());
            }
        }

        /**
         * Output is time;type,svid,azimuth,cn0,elevation per satellite, e.g. two satellites give
         * "T;1,5,120.0,35.0,40.0;5,12,80.0,28.5,22.0", and an empty list gives "" with no time.
         */
        private String buildSummary() {
            long fixTime = lastFixTime;
            // The volatile reference is read once and copied, so the loop works on one list.
            List<GnssSatelliteStateInfo> temp = new ArrayList<>(satellites);
            StringBuilder sb = new StringBuilder();
            if(temp.size() > 0) {
                sb.append(fixTime).append(";");
            }
            for(GnssSatelliteStateInfo item : temp) {
                sb.append(item.constellationType).append(",");
                sb.append(item.svid).append(",");
                sb.append(item.azimuthDegrees).append(",");
                sb.append(item.cn0DbHz).append(",");
                sb.append(item.elevationDegrees).append(";");
            }
            // Drops the trailing ';' after the last satellite; with no satellites the builder is
            // empty and nothing is removed.
            if(sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    private class GnssSatelliteStateInfo {
        boolean usedInFix;
        int constellationType;
        int svid;
        float azimuthDegrees;
        float cn0DbHz;
        float elevationDegrees;
    }
}
