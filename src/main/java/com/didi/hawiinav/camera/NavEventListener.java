/*
 * Callbacks for route matches and arrival. RouteLocationTracker always passes a null location and
 * false for isUnMapMatch.
 */
package com.didi.hawiinav.camera;

import com.didi.navi.core.model.NavArrivedEventBackInfo;

public interface NavEventListener {

    void onRouteMatched(String routeId, AttachResult result, PointIndexInfo location, boolean isUnMapMatch);

    void onArrived(String routeId, NavArrivedEventBackInfo info);
}
