/*
 * Receives a route request's outcome as an error number and a result string.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger;

public interface DidiRoutePersonalCallback {
    public void onRouteResult(int errno, String result);
}
