package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * A route's future-traffic tag: the toast text to show (its expected-time placeholder already
 * filled in), the tag value and where on the route the tag stands.
 */
public class FutureTrafficDescriptor {
    public String toastInfo;
    public String tagValue;
    public LatLng tagPosition;

    @Override
    public String toString() {
        return "FutureTrafficDescriptor{toastInfo=" + toastInfo + ", tagValue=" + tagValue + ", tagPosition=" + tagPosition + "}";
    }
}
