package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.sdk.poibase.L;

/**
 * This callback only logs. Finish and cancel both record the target point and zoom, and a null
 * zoom prints as "null".
 */
class DepartureController80$8 implements Map.CancelableCallback {
    public final LatLng val$latlng;
    public final Float val$zoomLevel;

    public DepartureController80$8(LatLng latLng, Float f) {
        this.val$latlng = latLng;
        this.val$zoomLevel = f;
    }

    @Override
    public final void onFinish() {
        L.i("departure", "onFinish animateCamera latlng: " + this.val$latlng + " zoomLevel: " + this.val$zoomLevel, new Object[0]);
    }

    @Override
    public final void onCancel() {
        L.i("departure", "onCancel animateCamera latlng: " + this.val$latlng + " zoomLevel: " + this.val$zoomLevel, new Object[0]);
    }
}
