/*
 * Hands a position and an operation string to every listener currently held in a
 * PoiSearchController's addressChangeListeners list, calling onLoading on each after logging the
 * position, or "no_latlng" when it is null. The list is read when run executes, not when the
 * object is built.
 */
package com.didi.sdk.map.common.poi;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.sdk.poibase.L;

class LoadingNotifyRunnable implements Runnable{
    private final PoiSearchController controller;
    private final LatLng latLng;
    private final String operation;

    public LoadingNotifyRunnable(PoiSearchController controller, LatLng latLng, String operation) {
        this.controller = controller;
        this.latLng = latLng;
        this.operation = operation;
    }

    @Override
    public final void run() {
        L.i(PoiSearchController.TAG, "对外回调：出发点开始Loading location %s", this.latLng == null ? "no_latlng" : this.latLng.toString());
        for (OnCommonAddressChangeListener listener : this.controller.addressChangeListeners) {
            listener.onLoading(this.latLng, this.operation);
        }
    }
}
