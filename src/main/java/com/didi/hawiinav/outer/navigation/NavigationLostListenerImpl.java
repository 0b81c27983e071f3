/*
 * Package-private off-route listener whose single callback logs the event under the "hw" tag and
 * reads nothing from the way-out information it receives.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;

class NavigationLostListenerImpl implements OnNavigationLostListener {
    NavigationLostListenerImpl() {
    }

    @Override
    public void onOffRoute(CarNavInternalEngine.WayOutInfo wayOutInfo) {
        HWLog.i("hw", "onOffRoute");
        // Always ends with a NullPointerException after logging.
        throw null;
    }
}
