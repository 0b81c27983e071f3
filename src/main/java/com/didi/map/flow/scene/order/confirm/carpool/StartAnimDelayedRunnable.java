/*
 * Reruns the mode's best view with animation, using the mode's current padding, through
 * updatePadding.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import com.didi.map.flow.utils.MapUtil;

class StartAnimDelayedRunnable implements Runnable{
    CarpoolMarkerStartWithAnimMode mode;

    @Override
    public void run() {
        mode.updatePadding(true, mode.padding, MapUtil.computeMapPadding(mode.mapView.getContext(), mode.padding));
    }
}
