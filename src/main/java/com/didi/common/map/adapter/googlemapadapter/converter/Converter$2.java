/*
 * Camera-change listener that waits until the points from and to lie more than 150 pixels apart on
 * screen, then sets finished[0] and calls Converter.animateToBoundsDelayed. The flag is a
 * one-element array, so everyone holding it shares it, and once it is set every later change does
 * nothing.
 */
package com.didi.common.map.adapter.googlemapadapter.converter;

import android.graphics.Point;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLng;

final class Converter$2 implements Map.OnCameraChangeListener {
    LatLngBounds bounds;
    LatLng from;
    int paddingBottom;
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    boolean[] finished;
    DDGoogleMap map;
    LatLng to;

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        Log.d("log3", "onCameraChange = " + this.finished[0]);
        if (!finished[0]) {
            Point point = map.getGoogleMap().getProjection().toScreenLocation(from);
            Point point2 = map.getGoogleMap().getProjection().toScreenLocation(to);
            float xDiff = Math.abs((float) (point.x - point2.x));
            float yDiff = Math.abs((float) (point.y - point2.y));
            // Straight-line pixel distance. Points 120 px apart across and 90 px down give exactly
            // 150, which does not trigger. Points 120 across and 100 down give about 156, which
            // does.
            if (Math.sqrt((double) ((xDiff * xDiff) + (yDiff * yDiff))) > 150.0d) {
                Log.d("log3", " ======================zzz ");
                finished[0] = true;

                Converter.animateToBoundsDelayed(map, bounds, paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }
}
