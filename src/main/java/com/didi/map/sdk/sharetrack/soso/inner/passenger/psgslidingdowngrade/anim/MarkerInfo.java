/*
 * Plain holder of a marker's key, starting position and rotation, filled in before an animator
 * starts.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim;

import com.didi.map.outer.model.LatLng;

public class MarkerInfo {

    public String id;

    public LatLng position;

    public float rotation;
}
