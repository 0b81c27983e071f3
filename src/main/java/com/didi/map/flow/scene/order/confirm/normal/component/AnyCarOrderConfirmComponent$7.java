/*
 * Map route load callback that stamps the route show time in the RouteSelectTrack singleton.
 */
package com.didi.map.flow.scene.order.confirm.normal.component;

import com.didi.common.map.Map;
import com.didi.map.flow.track.RouteSelectTrack;

class AnyCarOrderConfirmComponent$7 implements Map.MapRouteLoadCallback {
    public AnyCarOrderConfirmComponent$7() {
    }

    public void onRouteLoadStatusChanged(int i, int i2, int i3) {
        // Only a first argument of 1 records the time; the other two arguments are ignored.
        if (1 == i) {
            RouteSelectTrack.Companion.getINSTANCE().setRouteShowTime();
        }
    }
}
