package com.didi.navi.outer.model;

import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list starts empty rather than null. Same-package code can still replace it.
 */
public class MissionInfo {

    public static class ButtonInfo {
    }

    List<GeoPoint>  pickupPoints   = new ArrayList<GeoPoint>();
    List<GeoPoint>  dropoffPoints  = new ArrayList<GeoPoint>();
    List<ButtonInfo> buttons       = new ArrayList<ButtonInfo>();
}
