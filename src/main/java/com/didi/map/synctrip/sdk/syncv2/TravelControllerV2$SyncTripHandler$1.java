/*
 * Info-window adapter that always shows the one view captured at construction, whatever the marker
 * or position; getInfoWindow wraps it in a one-element array and getInfoContents supplies nothing.
 */
package com.didi.map.synctrip.sdk.syncv2;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;

class TravelControllerV2$SyncTripHandler$1 implements Map.InfoWindowAdapter {
    public final /* synthetic */ View val$view;

    public TravelControllerV2$SyncTripHandler$1(View view) {
        this.val$view = view;
    }

    @Override
    public final View getInfoContents(Marker marker, Position position) {
        return null;
    }

    @Override
    public final View[] getInfoWindow(Marker marker, Position position) {
        View[] objectArray = new View[1];
        objectArray[0] = this.val$view;
        return objectArray;
    }
}
