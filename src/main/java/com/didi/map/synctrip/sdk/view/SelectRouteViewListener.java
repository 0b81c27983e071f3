package com.didi.map.synctrip.sdk.view;

/**
 * Told as routes are selected on the trip's route view.
 */
public interface SelectRouteViewListener {

    void onGetSelectRouteView();
}
