package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;

/**
 * Traffic state of one stretch of a PassengerRoute, from point index startIndex to endIndex
 * (ratios: how far into the first/last segment the stretch starts/ends).
 */
public class PassengerTrafficItem {
    public int status;
    public int startIndex;
    public int endIndex;
    public LatLng startPoint;
    public LatLng endPoint;
    public float startRatio;
    public float endRatio;
}
