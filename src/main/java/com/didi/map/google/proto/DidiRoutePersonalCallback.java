/*
 * Callback that reports a result as an integer status code plus error text.
 */
package com.didi.map.google.proto;

public interface DidiRoutePersonalCallback {
    void onResult(int statusCode, String errorInfo);
}
