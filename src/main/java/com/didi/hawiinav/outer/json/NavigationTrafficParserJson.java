/*
 * Parses traffic bytes and keeps the first route's traffic statuses and route id in public fields,
 * then returns that route's raw data. parseTraffic is synchronized, so concurrent calls do not
 * interleave their updates to traffics and trafficsRouteId.
 */
package com.didi.hawiinav.outer.json;

import androidx.annotation.Nullable;

import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.search.RouteSearchResult;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;

public class NavigationTrafficParserJson {
    public ArrayList<RouteGuidanceTrafficStatus> traffics = new ArrayList<RouteGuidanceTrafficStatus>();
    public String trafficsRouteId = null;
    public ArrayList<RouteGuidanceTrafficTime> times = new ArrayList<RouteGuidanceTrafficTime>();

    /**
     * The wrapper argument is not used.
     */
    public NavigationTrafficParserJson(@Nullable NavigationWrapper_V2 navigationWrapper) {
    }

    /**
     * Returns null and leaves the stored traffics untouched when there is no route, when the first
     * route has no traffic entries, or when parsing throws; in the last case the exception is
     * logged through CrashTryCatcher.
     */
    public synchronized byte[] parseTraffic(byte[] datas) {
        RouteSearchResult data = null;
        try {
            data = NavigationRouteParserJson.parseTrafficProtoBuf(datas);

            if(data.routes == null || data.routes.size() < 1){
                return null;
            }

            Route route = data.routes.get(0);
            if (route == null || route.traffics == null || route.traffics.size() < 1) {
                return null;
            }
            traffics.clear();
            traffics.addAll(route.traffics);
            trafficsRouteId = route.getRouteId();
            return route.rgdata;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }

        return null;
    }

}
