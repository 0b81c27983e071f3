/*
 * Fills the model role by handing each route request straight to an IWalkRoutePlanner.
 */
package com.didi.nav.walk.nav;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.nav.walk.navigation.IWalkRoutePlanner;
import com.didi.nav.walk.utils.WalkLog;

import java.util.List;

public class WalkNavModel implements IWalkNavContract.IWalkNavModel {

    public final IWalkRoutePlanner routePlanner;

    public WalkNavModel(IWalkRoutePlanner routePlanner) {
        this.routePlanner = routePlanner;
    }

    @Override
    public void getWalkNavRoute(NaviPoi startPoi, NaviPoi endPoi, List<NaviPoi> passPoints,
            IWalkRoutePlanner.OnGetWalkNavRoute onGetWalkNavRoute) {
        // With no planner, start or end, no request is made and the callback never fires, so the
        // caller gets no onFail; the log line still runs in every case.
        if (routePlanner != null && startPoi != null && endPoi != null) {
            routePlanner.getWalkRoute(startPoi, endPoi, passPoints, onGetWalkNavRoute);
        }
        WalkLog.i("WalkNavRouteModel", "getWalkNavRoute: startPoi = " + startPoi + "endPoi = " + endPoi);
    }
}
