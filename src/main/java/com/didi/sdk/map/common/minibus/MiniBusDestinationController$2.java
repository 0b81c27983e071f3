/*
 * Runnable that logs the given location, or "no_latlng" when it is null, and then calls onLoading
 * with that location and operation on each listener in the controller's addressChangeListeners
 * list, in list order. All three fields are fixed at construction.
 */
package com.didi.sdk.map.common.minibus;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.sdk.poibase.L;

class MiniBusDestinationController$2 implements Runnable {
    public final MiniBusDestinationController controller;
    public final LatLng latLng;
    public final String operation;

    public MiniBusDestinationController$2(MiniBusDestinationController controller, LatLng latLng, String operation) {
        this.controller = controller;
        this.latLng = latLng;
        this.operation = operation;
    }

    @Override
    public final void run() {
        String tag = MiniBusDestinationController.TAG;
        LatLng latLng = this.latLng;
        L.i(tag, "对外回调：出发点开始Loading location %s",
                latLng == null ? "no_latlng" : latLng.toString());
        // Reads the controller's live list at run time, so listeners added after construction are
        // called too.
        for (OnCommonAddressChangeListener listener : controller.addressChangeListeners) {
            listener.onLoading(latLng, operation);
        }
    }
}
