/*
 * Static helpers that answer map settings from the host app's package name and from remote Apollo
 * toggles. getMapVendor and isGoogleTileShown branch on the package name.
 * isOrientationUpdateEnabled reads an experiment parameter, and OrientationManager uses it to
 * choose its sensor path.
 */
package com.didi.common.tools;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class MapApolloTools {
    /**
     * Always returns true and reads no toggle.
     */
    public static boolean isEnabled() {
        return true;
    }
    /**
     * Branches are checked in order and the first match wins. A package that matches none, or the
     * toggle branch whose switch is off, returns current unchanged.
     */
    public static MapVendor getMapVendor(MapVendor current, Context context) {
        String appPackage = "";
        // The package name is read only when both the context and its application context are
        // non-null.
        if (context != null && context.getApplicationContext() != null) {
            appPackage = WsgSecInfo.getPackageName(context.getApplicationContext());
        }
        if (appPackage.equals("com.zenvinia.rider")) {
            // For this package one vendor passes through unchanged, and every other input, null
            // included, maps to a single fixed vendor.
            if (current == MapVendor.GOOGLE) {
                return MapVendor.GOOGLE;
            } else if (current == MapVendor.DMAP_ONLY) {
                return MapVendor.DIDI;
            } else {
                return MapVendor.DIDI;
            }
        } else if (appPackage.equals("com.zenvinia.driver")) {
            // The result depends on the toggle at call time, so repeated calls can differ if the
            // remote config changes.
            IToggle toggle = Apollo.getToggle("didimap_android_new_map_type_toggle");
            if (toggle.isOn()) {
                return MapVendor.TENCENT;
            } else {
                return MapVendor.DIDI;
            }
        } else if ("com.didichuxing.provider".equals(appPackage)) {
            // Unlike the branch above, an off toggle here falls through to return current.
            IToggle toggle = Apollo.getToggle("sofa_driver_didi_map");
            if (toggle.isOn()) {
                return MapVendor.DIDI;
            }
        } else if ("com.app99.pax".equals(appPackage)) {
            return MapVendor.GOOGLE;
        } else if ("com.app99.driver".equals(appPackage)) {
            return MapVendor.GOOGLE;
        } else if ("com.garvidor.didi.gsui.tw".equals(appPackage)) {
            return MapVendor.GOOGLE;
        } else if ("com.didichuxing.map.maprouter.demo".equals(appPackage)) {
            return MapVendor.DIDI;
        } else if ("com.garvidor.didi.gsui.jp".equals(appPackage)) {
            return MapVendor.GOOGLE;
        } else if ("com.garvidor.didi.gsui.hk".equals(appPackage)) {
            return MapVendor.DIDI;
        } else if ("com.didichuxing.map.maprouter.demo".equals(appPackage)) {
            return MapVendor.DIDI;
        } else if ("com.didichuxing.map.maprouter.demo.tw".equals(appPackage)) {
            return MapVendor.GOOGLE;
        } else if ("com.didichuxing.map.maprouter.demo.jp".equals(appPackage)) {
            return MapVendor.GOOGLE;
        } else if ("com.didichuxing.map.maprouter.demo.hk".equals(appPackage)) {
            return MapVendor.DIDI;
        } else if ("com.didiglobal.driver".equals(appPackage)) {
            return MapVendor.GOOGLE;
        } else if ("com.didichuxing.map.maprouter.demo.global".equals(appPackage)) {
            return MapVendor.GOOGLE;
        } else if ("com.didiglobal.driver.au".equals(appPackage)) {
            return MapVendor.GOOGLE;
        } else if ("didiglobal".indexOf(appPackage) > 0) {
            return MapVendor.GOOGLE;
        } else if ("com.didi.sharetrack".equals(appPackage)) {
            return MapVendor.DIDI;
        }
        return current;
    }

    public static boolean isGoogleTileShown(Context context) {
        if (context == null) {
            // A null context returns false before any toggle is read.
            return false;
        }
        String appPackage = "";
        if (context != null && context.getApplicationContext() != null) {
            appPackage = WsgSecInfo.getPackageName(context.getApplicationContext());
        }
        if (appPackage.equals("com.zenvinia.rider")) {
            // Only this package consults the toggle, which is read with a default of true; every
            // other package gets false.
            IToggle toggle = Apollo.getToggleOrDefault("hawaii_show_google_tile_toggle", true);
            return toggle.isOn();
        } else {
            return false;
        }
    }

    public static boolean isOrientationUpdateEnabled() {
        // Returns true only when the toggle exists and is on, has an experiment, and its
        // orientation_update parameter equals 1. A missing parameter defaults to 0 and so gives
        // false.
        IToggle orientationToggle = Apollo.getToggle("gray_map_control");
        if (orientationToggle != null && orientationToggle.isOn()) {
            IExperiment exp = orientationToggle.getExperiment();
            if (exp != null) {
                Object orientation = exp.getParam("orientation_update", (Object) Integer.valueOf(0));
                if ((Integer) orientation == 1) {
                    return true;
                }
            }
        }
        return false;
    }

}
