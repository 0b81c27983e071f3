/*
 * Forwards a passenger-line erase event, with both locations and the context's params, to
 * OmegaUtils tracking; it does nothing when the context is null.
 */
package com.didi.hawiinav.common.utils;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.NavContext;

public final class NavigationWatch {
    public static void watchPassengerLineErase(NavContext context, LatLng passengerLocation, LatLng driverLocation) {
        if (context != null) {
            OmegaUtils.trackPassengerLineErase(passengerLocation, driverLocation, context.getParams());
        }
    }
}
