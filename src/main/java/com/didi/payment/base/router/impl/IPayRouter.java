package com.didi.payment.base.router.impl;

import android.content.Context;

import java.util.Map;

/**
 * Common type for the activity, bundle, other, web and go-home routers. A router that does not
 * handle a step keeps its default: no url, a route that does nothing, nothing to release.
 */
public interface IPayRouter {

    /** The url this router was routed with; null before any route. */
    default String getUrl() {
        return null;
    }

    /** Routes to url with params; the callback hears the outcome. */
    default void route(Context context, String url, Map<String, Object> params, RouteCallback callback) {
    }

    /** Releases what the route holds. */
    default void destroy() {
    }
}
