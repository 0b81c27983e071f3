/*
 * Bridges passenger locations to a native location strategy. A feature toggle decides whether an
 * instance is created at all. The constructor registers a satellite listener that forwards
 * satellite counts to native code on the work thread, and onStop removes it. initLocStrategy hands
 * configuration to native code, and performStartInfo turns a location into a LocationIn, asks
 * native code for a result, and writes the score and error code back into the location's extras.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.strategy;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.GpsManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ThreadDispatcher;
import com.didichuxing.bigdata.dp.locsdk.jni.LocStrategyNativeUtils;
import com.didichuxing.bigdata.dp.locsdk.jni.LocationIn;
import com.didichuxing.bigdata.dp.locsdk.jni.StartInfoResult;

public class PsgLocStrategy {

    /**
     * The count is captured as a final parameter and posted to the work thread, so the native
     * update runs there and not on the thread GpsManager calls back on.
     */
    public final GpsManager.SatelliteListener satelliteListener = new GpsManager.SatelliteListener() {
        @Override
        public void onSatelliteChanged(final int satelliteNum) {
            ThreadDispatcher.getWorkThread().post(new Runnable() {
                @Override
                public void run() {
                    LocStrategyNativeUtils.updateSatelliteNum(satelliteNum);
                }
            });
        }
    };

    /**
     * Returns null when the toggle denies the strategy, so callers must null-check before use.
     */
    @Nullable
    public static PsgLocStrategy createInstance() {
        if (!isAllowFollowLocationStrategy()) {
            return null;
        }
        return new PsgLocStrategy();
    }

    /**
     * True only when the toggle is allowed and its experiment's "allow_loc_follow" param equals 1;
     * a missing param defaults to 0, which denies.
     */
    public static boolean isAllowFollowLocationStrategy() {
        final IToggle apolloSwitch = Apollo.getToggle("map_loc_puid_follow_location_use_confidence");
        boolean allowFollowByPuidId = apolloSwitch.allow() && 1 == apolloSwitch.getExperiment().getIntParam("allow_loc_follow", 0);
        return allowFollowByPuidId;
    }

    /**
     * Registration here must be paired with onStop, otherwise the listener stays in GpsManager and
     * keeps posting satellite updates.
     */
    public PsgLocStrategy() {
        Utils.logForLcyDebugAndForceBamai("JNIBridge-PsgLocStrategy init");

        // 卫星监听注册
        GpsManager.getInstance().addSatelliteListener(satelliteListener);
    }

    public void initLocStrategy(int version, String jsonS, String jsonWifiCell, boolean isFollow) {
        LocStrategyNativeUtils.initLocStrategy(version, jsonS, jsonWifiCell, isFollow);
    }

    public void onStop() {
        GpsManager.getInstance().removeSatelliteListener(satelliteListener);
    }

    public void performStartInfo(DIDILocation location) {
        if (location == null) {
            return;
        }
        // Provider maps to a type code, ignoring case: "didi_wifi" or "nlp_network" give 2,
        // "didi_cell" gives 3, and any other provider keeps 1.
        int locType = 1;
        if ("didi_wifi".equalsIgnoreCase(location.getProvider())
                || "nlp_network".equalsIgnoreCase(location.getProvider())) {
            locType = 2;
        } else if ("didi_cell".equalsIgnoreCase(location.getProvider())) {
            locType = 3;
        }

        // The extras bundle is used without a null check, so the location must carry one; the
        // intervention mask reads as 0 when no flag was ever added.
        Bundle bundle = location.getExtra();
        int intvValue = bundle.getInt("EXTRA_KEY_INTERVENTION_INT_VALUE");

        LocationIn in = new LocationIn(location.getLongitude(), location.getLatitude(),
                location.getAccuracy(), location.getTime(), location.getAltitude(),
                location.getBearing(), locType, location.getSpeed(), intvValue);
        StartInfoResult result = LocStrategyNativeUtils.performStartInfo(in);

        Utils.logForLcyDebugAndForceBamai("JNIBridge-PsgLocStrategy location:" + location + ", result:" + result);
        // Results go back into the same bundle: the score as a double and the error code as its
        // enum ordinal, so reordering that enum changes the stored values.
        location.getExtra().putDouble("EXTRA_KEY_LOC_SCORE", result.score);
        location.getExtra().putInt("EXTRA_KEY_START_INTO_ERROR_CODE", result.startIntoErrorCode.ordinal());

    }

    public void updateOrientationX(float angle) {
        LocStrategyNativeUtils.updateOrientationX(angle);
    }
}
