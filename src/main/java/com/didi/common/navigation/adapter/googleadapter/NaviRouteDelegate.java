/*
 * Wraps a Google-side NaviRoute as a common route delegate. Distance and ETA come from the route,
 * and the route points are converted to common LatLng; a null route gives 0 and null. All other
 * members return fixed empty values.
 */
package com.didi.common.navigation.adapter.googleadapter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleAdapter;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.map.google.model.NaviRoute;

import java.util.List;

public class NaviRouteDelegate implements INaviRouteDelegate {

    private NaviRoute route;

    public NaviRouteDelegate(NaviRoute route) {
        this.route = route;
    }

    @Override
    public final int getDistance() {
    	if(null == route){
    		return 0;
    	}
        // Distance and ETA pass through in the route's own units, with no scaling.
        return route.getDistance();
    }

    @Override
    public final int getEta() {
    	if(null == route){
    		return 0;
    	}
        return route.getEta();
    }

    @Override
    public final List<LatLng> getRoutePoints() {
    	if(null == route){
    		return null;
    	}
        // The route's coordinates are converted by GoogleAdapter into the common LatLng type.
        return GoogleAdapter.toDidiLatLngList(route.getLatLngs());
    }

    @Override
    public final List<LatLng> getExtraPoints() {
        return null;
    }

    @Override
    public final LineOptions.MultiColorLineInfo[] getMultiColorLineInfos() {
        return new LineOptions.MultiColorLineInfo[0];
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final int getValue(int digital) {
        return 0;
    }

    @Override
    public final List<Integer> getSegmentIndexes() {
        return null;
    }

    @Override
    public final LatLng getStartPosition() {
        return null;
    }

    @Override
    public final LatLng getEndPosition() {
        return null;
    }

}
