/*
 * Runnable that logs the point being loaded, then calls onLoading with the stored point and
 * operation on each listener of the given controller. It reads the controller's list only when
 * run, so listeners added after construction but before the run are included.
 */
package com.didi.sdk.map.common.syncdeparture;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.syncdeparture.listener.OnDepartureAddressChangeListener;
import com.sdk.poibase.L;

class LoadingNotifyTask implements Runnable {

    public final SyncDepartureController controller;
    public final LatLng latLng;
    public final String operation;

    public LoadingNotifyTask(SyncDepartureController controller, LatLng latLng, String operation) {
        this.controller = controller;
        this.latLng = latLng;
        this.operation = operation;
    }

    @Override
    public void run() {
        L.i(SyncDepartureController.TAG, "对外回调：出发点开始Loading location %s", latLng == null ? "no_latlng" : latLng.toString());
        for (OnDepartureAddressChangeListener l : controller.listeners) {
            l.onLoading(latLng, operation);
        }

    }
}
