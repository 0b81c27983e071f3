/*
 * Process-wide holder of map storage paths and settings, created lazily with the application
 * context. The constructor fixes every directory path under the app's files directory, except the
 * WMS path, which is built on each call. Settings live in the SharedPreferences file
 * "com.didi.map"; writes use apply(), which updates memory at once and writes to disk
 * asynchronously.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.MapApolloHawaii;
import com.didi.sdk.apm.SystemUtils;

import java.util.Set;

public class Prefs {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile Prefs instance = null;

    private SharedPreferences preferences = null;
    private String hwcfDir, mgdDir, roadDataDir, statDataDir;

    private Prefs(Context context) {
        preferences = SystemUtils.getSharedPreferences(context, "com.didi.map", 0);

        hwcfDir = context.getFilesDir().getAbsolutePath() + "/hwcf/";
        mgdDir = context.getFilesDir().getAbsolutePath() + "/mgd/";

        // Only road data paths depend on the base map version; for example, version 5 with a
        // non-empty package name gives hwcfDir + "dt/v3/rd_5d/".
        int baseMapVertion = MapApolloHawaii.getSupport3DBaseMapVersion();
        String packageName = HWSystem.getPackageName();
        // An empty package name selects the alternative road data layout under the hawii path.
        if (StringUtil.isEmpty(packageName)) {
            roadDataDir = hwcfDir + "/hawii/dt/av/rd_" + baseMapVertion + "d/";
        } else {
            roadDataDir = hwcfDir + "dt/v3/rd_" + baseMapVertion + "d/";
        }
        statDataDir = hwcfDir + "/hawii/dt/st/";
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static Prefs getInstance(Context context) {
        if (instance == null) {
            synchronized (Prefs.class) {
                if (instance == null) {
                    // The application context is stored rather than the caller's context, so the
                    // singleton holds no reference to an activity.
                    instance = new Prefs(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public final Set<String> getMapConfigInfo() {
        // Below API 11 no string set can be stored, so the getter returns null and the setter does
        // nothing.
        if (Build.VERSION.SDK_INT >= 11) {
            return preferences.getStringSet("MAP_CONFIG_INFO", null);
        }

        return null;
    }

    public final void setGpsStateInterval(int gpsStateInterval) {
        this.preferences.edit().putInt("omega_gps_state_interval", gpsStateInterval).apply();
    }

    public final void setSdkVersion(String sdkVersion) {
        this.preferences.edit().putString("sdk_version", sdkVersion).apply();
    }

    public final void setMapConfigInfo(Set<String> configInfo) {
        if (Build.VERSION.SDK_INT >= 11) {
            this.preferences.edit().putStringSet("MAP_CONFIG_INFO", configInfo).apply();
        }
    }

    public final String getSdkVersion() {
        return this.preferences.getString("sdk_version", null);
    }

    public final void setGpsStateSpan(int gpsStateSpan) {
        this.preferences.edit().putInt("omega_gps_state_span", gpsStateSpan).apply();
    }

    public final String getRoadDataDir() {
        return roadDataDir;
    }

    public final String getMgdDir() {
        return mgdDir;
    }

    public final String getStatDataDir() {
        return statDataDir;
    }

    public final String getWmsDir() {
        return hwcfDir + "/hawii/dt/wms/";
    }

    public final String getHwcfDir() {
        return hwcfDir;
    }
}
