package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.LocationManager;

/**
 * Reads which location providers the system switch leaves on. a(Context) answers null when the
 * state cannot be read.
 */
public final class PermissionSwitchUtils {

    /** State of the system location switch. */
    public enum PermissionSwitchState {
        LOCATION_SWITCH_CLOSE,
        LOCATION_SWITCH_GPS_ONLY,
        LOCATION_SWITCH_NETWORK_ONLY,
        LOCATION_SWITCH_ALL_ON
    }

    private PermissionSwitchUtils() {
    }

    public static PermissionSwitchState a(Context context) {
        if (context == null) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gps && network) {
                return PermissionSwitchState.LOCATION_SWITCH_ALL_ON;
            } else if (gps) {
                return PermissionSwitchState.LOCATION_SWITCH_GPS_ONLY;
            } else if (network) {
                return PermissionSwitchState.LOCATION_SWITCH_NETWORK_ONLY;
            }
            return PermissionSwitchState.LOCATION_SWITCH_CLOSE;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
