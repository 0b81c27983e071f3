package com.facebook.drn.trace;

/**
 * A JS bundle loader that carries the id of the route load it serves.
 */
public interface RouteAwareJSBundleLoader {
    long getRouteLoadId();
}
