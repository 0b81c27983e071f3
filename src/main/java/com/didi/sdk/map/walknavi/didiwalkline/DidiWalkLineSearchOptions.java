package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.map.model.LatLng;

/** A walking line to search: from the user's place to the pickup point. */
public class DidiWalkLineSearchOptions {
    public LatLng startPoint;
    public LatLng endPoint;
}
