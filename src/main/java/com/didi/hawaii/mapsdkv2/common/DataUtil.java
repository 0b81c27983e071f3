/*
 * Converts map model types, turning a LatLng list into an array and bounds into an integer Rect in
 * millionths of a degree.
 */
package com.didi.hawaii.mapsdkv2.common;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

import java.util.List;

public final class DataUtil {
    public static LatLng[] toArray(List<LatLng> points) {
        // A null list gives an empty array, and null elements are copied as null.
        if (points != null) {
            int size = points.size();
            LatLng[] latLngs = new LatLng[size];
            for (int i = 0; i < size; i++) {
                latLngs[i] = points.get(i);
            }
            return latLngs;
        } else {
            return new LatLng[0];
        }
    }

    public static Rect toRect(@NonNull LatLngBounds latLngBounds) {
        // Values are scaled by 1e6 and truncated, e.g. 39.5 becomes 39500000. The northeast corner
        // supplies left and top, and the southwest corner supplies right and bottom.
        return new Rect(
                (int) (latLngBounds.northeast.longitude * 1000000),
                (int) (latLngBounds.northeast.latitude * 1000000),
                (int) (latLngBounds.southwest.longitude * 1000000),
                (int) (latLngBounds.southwest.latitude * 1000000)
        );
    }
}
