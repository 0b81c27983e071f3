/*
 * Declares one callback, onStageDelayed, that takes no arguments.
 */
package com.didi.map.synctrip.sdk.routedata.callback;

public interface ISyncTripOrderStageDelayedCallback {
    void onStageDelayed();
}
