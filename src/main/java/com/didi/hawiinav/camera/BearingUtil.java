/*
 * Treats latitude and longitude as flat axes, so north gives 0 and east 90 degrees. A null input
 * gives 0.
 */
package com.didi.hawiinav.camera;

import com.didi.map.outer.model.LatLng;

public class BearingUtil {

    public static float calculateBearing(LatLng from, LatLng to) {
        if (from == null || to == null)
            return 0;
        return  (float) (90.0 - Math.atan2(to.latitude - from.latitude,
                to.longitude - from.longitude) / 3.14159265358979323846 * 180.0);
    }
}
