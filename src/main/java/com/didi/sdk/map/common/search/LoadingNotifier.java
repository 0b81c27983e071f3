/*
 * Runnable that, when run, hands the stored coordinates and operation string to onLoading of each
 * listener in the controller's addressChangeListeners, in list order. A null latLng is logged as
 * "no_latlng" but is still passed to the listeners unchanged.
 */
package com.didi.sdk.map.common.search;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.sdk.poibase.L;

class LoadingNotifier implements Runnable {
    private final SearchController controller;
    private final LatLng latLng;
    private final String operation;

    public LoadingNotifier(SearchController controller, LatLng latLng, String operation) {
        this.controller = controller;
        this.latLng = latLng;
        this.operation = operation;
    }

    @Override
    public final void run() {

        L.i(SearchController.TAG, "对外回调：出发点开始Loading location %s",
                latLng == null ? "no_latlng" : latLng.toString());
        for (OnCommonAddressChangeListener listener : controller.addressChangeListeners) {
            listener.onLoading(latLng, operation);
        }
    }
}
