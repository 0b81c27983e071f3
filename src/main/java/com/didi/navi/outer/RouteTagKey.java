package com.didi.navi.outer;

/** A tag looked up on a route: the caller sets key, the lookup fills value (left null when the route lacks it). */
public class RouteTagKey {
    public String key;
    public String value;

    public RouteTagKey() {
    }

    public RouteTagKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
