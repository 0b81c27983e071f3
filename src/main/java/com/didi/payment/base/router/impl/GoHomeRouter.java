/*
 * Implements IPayRouter by only storing the url and callback given to route. It navigates nowhere
 * and never calls the callback, and getUrl returns null until route runs.
 */
package com.didi.payment.base.router.impl;

import android.content.Context;

import java.util.Map;

public class GoHomeRouter implements IPayRouter {
    public String url;
    public RouteCallback mCallback;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void route(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        this.url = url;
        this.mCallback = callback;
    }

    @Override
    public void destroy() {

    }
}
