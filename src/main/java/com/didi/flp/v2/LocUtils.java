/*
 * Reads integer and byte tags from a Location's extras bundle. A missing bundle or key yields a
 * default value instead of an error.
 */
package com.didi.flp.v2;

import android.location.Location;
import android.os.Bundle;

public class LocUtils {

    /**
     * True only for didi_gps_source 11 or 12. A null location, missing extras or a missing key
     * (default 0) give false.
     */
    public static boolean isDidiBluetoothSource(Location l) {
        if (l == null || l.getExtras() == null)
            return false;
        Bundle b = l.getExtras();
        int source = b.getInt("didi_gps_source", 0);
        return (source == 11
                || source == 12);
    }

    public static int getDidiGpsSource(Location location) {
        if (location.getExtras() == null) {
            return 0;
        }

        Bundle locBundle = location.getExtras();

        return locBundle.getInt("didi_gps_source", 0);
    }

    public static int getBluetoothLocSource(Location l) {
        if (l == null) {
            return -1;
        }
        Bundle bundle = l.getExtras();
        if (bundle == null) {
            return -1;
        }
        // The byte is widened to int. The result is -1 when the key, the extras or the location is
        // missing.
        return bundle.getByte("didi_bt_loc_source", (byte) -1);
    }
}
