package com.didi.map.google;

import com.didi.map.google.model.RoutePlanWrapper;

/**
 * Route plan request events of the Google passenger-side navigationer.
 */
public interface IRoutePlanCallback {

    void onRoutePlanStart();

    void onRoutePlanResult(RoutePlanWrapper routePlan, String msg);
}
