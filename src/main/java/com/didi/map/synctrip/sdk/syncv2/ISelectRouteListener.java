package com.didi.map.synctrip.sdk.syncv2;

/**
 * Told when a route of the shared trip is selected.
 */
public interface ISelectRouteListener {

    void onFinished(boolean result);
}
