/*
 * Wraps one shape as an ordered list of LatLng points, which toString prints.
 */
package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

import java.util.List;

public class SCTXShape {

    @Override
    public String toString() {
        return "SCTXShape{" +
                "pointList=" + pointList +
                '}';
    }

    public List<LatLng> pointList;
}
