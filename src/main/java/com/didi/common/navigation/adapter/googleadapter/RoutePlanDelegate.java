/*
 * Wraps a route-plan response as a common route delegate. Distance and ETA are boxed fields that
 * read as 0 when absent. Route points come from decoding the single diff-encoded geometry in
 * toLatLngs. All other members return fixed empty values.
 */
package com.didi.common.navigation.adapter.googleadapter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanDelegate implements INaviRouteDelegate {

    private RoutePlanRes routePlan;

    public RoutePlanDelegate(RoutePlanRes routePlan) {
        this.routePlan = routePlan;
    }

    @Override
    public final int getDistance() {
    	if(routePlan == null || routePlan.distance == null){
    		return 0;
    	}
        // The null check above keeps auto-unboxing from throwing NullPointerException.
        return routePlan.distance;
    }

    @Override
    public final int getEta() {
    	if(null == routePlan || routePlan.eta == null){
    		return 0;
    	}
        return routePlan.eta;
    }

    @Override
    public final List<LatLng> getRoutePoints() {
    	if(null == routePlan){
    		return null;
    	}
        return toLatLngs();
    }

    // Decodes the single diff-encoded geometry: a base point followed by cumulative deltas.
    private List<LatLng> toLatLngs() {
    	// Zero geometries, or more than one, yield null rather than a merged list.
    	if(null == routePlan || null == routePlan.routeGeos || routePlan.routeGeos.size() != 1){
    		return null;
    	}
    	ArrayList<LatLng> arrayList = new ArrayList<LatLng>();
    	List<DiffGeoPoints> routeGeos = routePlan.routeGeos;
    	DiffGeoPoints diffGeoPoints = routeGeos.get(0);
    	if(null == diffGeoPoints){
    		// A null geometry entry yields an empty list, not null.
    		return arrayList;
    	}
    	double startLatit = 0;
		double startLongit = 0;
    	DoublePoint base = diffGeoPoints.base;
    	if(null != base){
        	// Base coordinates are scaled integers that are divided by 100000 for the LatLng, e.g.
        	// a base lat of 3990000 gives 39.9.
        	startLatit = base.lat.floatValue();
        	startLongit = base.lng.floatValue();
        	// With no base, the running totals start at 0,0 and no base point is added, but the
        	// deltas still accumulate from 0.
        	arrayList.add(new LatLng(startLatit / 100000.0, startLongit / 100000.0));
    	}
    	List<Integer> diffLatArray = diffGeoPoints.dlats;
    	List<Integer> diffLngArray = diffGeoPoints.dlngs;
    	// Missing delta lists, or lists of different lengths, leave only the base point.
    	if(diffLatArray == null || diffLngArray == null || diffLatArray.size() != diffLngArray.size()){
    		return arrayList;
    	}
    	for(int i = 0; i < diffLatArray.size(); i++){
    		// Each delta is divided by 100 and added to the running total. For example, base lat
    		// 3990000 with dlats [150, -50] gives 3990001.5 (39.900015), then 3990001.0
    		// (39.90001).
    		double latit = (diffLatArray.get(i) / 100.0) + startLatit;
			double longit = (diffLngArray.get(i) / 100.0) + startLongit;
			arrayList.add(new LatLng(latit / 100000.0, longit / 100000.0));
			// The totals carry forward, so each delta is relative to the previous point, not to
			// the base.
			startLatit = latit;
			startLongit = longit;
    	}
        return arrayList;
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
