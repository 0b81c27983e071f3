/*
 * Callback for a Google camera animation. On finish or cancel it removes listener and, unless
 * finished[0] is already set, calls Converter.animateToBoundsDelayed with bounds and the four
 * paddings. When finished is the array a camera-change listener also sets, the bounds animation
 * starts from only one of them.
 */
package com.didi.common.map.adapter.googlemapadapter.converter;

import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.didi.common.map.model.LatLngBounds;
import com.google.android.gms.maps.GoogleMap;

final class Converter$3 implements GoogleMap.CancelableCallback {
    LatLngBounds bounds;
    int paddingBottom;
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    boolean[] finished;
    DDGoogleMap map;
    Map.OnCameraChangeListener listener;

    @Override
    public final void onFinish() {
        Log.d("log3", " ====================== onFinish");
        // Removal comes before the flag check, so the listener can no longer set the flag or start
        // its own animation.
        map.removeOnCameraChangeListener(listener);
        if (!finished[0]) {
            Log.d("log3", " ====================== onFinish");
            Converter.animateToBoundsDelayed(map, bounds, paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    public final void onCancel() {
        Log.d("log3", " ====================== onCancel");
        map.removeOnCameraChangeListener(listener);
        if (!finished[0]) {
            Log.d("log3", " ====================== onCancel");
            Converter.animateToBoundsDelayed(map, bounds, paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}
