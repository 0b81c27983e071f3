/*
 * Holds a lane image bitmap and its map position, both null until assigned.
 */
package com.didi.common.navigation.data;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

public class LaneInfo {
    public LatLng latLng = null;
    public Bitmap image = null;
}
