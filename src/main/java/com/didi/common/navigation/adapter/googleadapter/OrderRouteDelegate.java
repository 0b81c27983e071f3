/*
 * Wraps an order-route response as a common route delegate. Distance arrives as text and is parsed
 * to an int. ETA passes through, and the route points are converted to common LatLng. A null
 * response gives 0 or null, and all other members return fixed empty values.
 */
package com.didi.common.navigation.adapter.googleadapter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleAdapter;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.map.google.model.OrderRouteRes;

import java.util.List;

public class OrderRouteDelegate implements INaviRouteDelegate {

    private OrderRouteRes orderRoute;

    public OrderRouteDelegate(OrderRouteRes orderRoute) {
        this.orderRoute = orderRoute;
    }

    @Override
    public final int getDistance() {
    	// The route gives its distance as text; no route or text that is not a number gives 0.
    	if(null == orderRoute || orderRoute.getDistance() == null){
    		return 0;
    	}
    	try {
    		// Whitespace is trimmed first, so " 1500 " gives 1500. Text such as "1.5km", or a
    		// number beyond int range, throws NumberFormatException and yields 0.
    		return Integer.parseInt(orderRoute.getDistance().trim());
    	} catch (NumberFormatException e) {
    		return 0;
    	}
    }

    @Override
    public final int getEta() {
    	if(null == orderRoute){
    		return 0;
    	}
        // The ETA is returned as the response holds it, with no conversion.
        return orderRoute.getEta();
    }

    @Override
    public final List<LatLng> getRoutePoints() {
    	if(null == orderRoute){
    		return null;
    	}
        // The response's coordinates are converted by GoogleAdapter into the common LatLng type.
        return GoogleAdapter.toDidiLatLngList(orderRoute.getLatLngs());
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
