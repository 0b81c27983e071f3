/*
 * Static conversions between the navigation engine's types and the common navigation types. Route
 * descriptors are wrapped as NaviRoute through a NaviRouteDelegate, and toPlanDescriptor unwraps
 * them again. GPS fixes and plan configs are copied field by field, and route-search options
 * become a PassengerRouteReq through its builder. Every converter except toPassengerRouteReq
 * returns null for null input.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import android.text.TextUtils;

import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.adapter.didiadapter.NaviRouteDelegate;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.sdk.log.Logger;

import java.util.ArrayList;

public class DiDiAdapter {

    public static NaviRoute toNaviRoute(NavigationPlanDescriptor planDescriptor) {
        if (planDescriptor == null) {
            return null;
        }
        NaviRouteDelegate delegate = new NaviRouteDelegate(planDescriptor);
        return new NaviRoute(delegate);
    }

    /**
     * Only routes backed by a NaviRouteDelegate give a descriptor. A route built on any other
     * INaviRouteDelegate implementation yields null.
     */
    public static NavigationPlanDescriptor toPlanDescriptor(NaviRoute route) {
        if (route == null || route.getDelegate() == null
            || !(route.getDelegate() instanceof NaviRouteDelegate)) {
            return null;
        }
        return ((NaviRouteDelegate) route.getDelegate()).getPlanDescriptor();
    }

    public static NavigationGpsDescriptor toGpsDescriptor(GpsLocation gpsDescriptor) {
        if (gpsDescriptor == null) {
            return null;
        }

        // The nine GPS fields are copied as they are, with no unit or range conversion.
        NavigationGpsDescriptor result = new NavigationGpsDescriptor();
        result.longitude = gpsDescriptor.longitude;
        result.latitude = gpsDescriptor.latitude;
        result.bearing = gpsDescriptor.bearing;
        result.speed = gpsDescriptor.speed;
        result.provider = gpsDescriptor.provider;
        result.altitude = gpsDescriptor.altitude;
        result.timestamp = gpsDescriptor.timestamp;
        result.accuracy = gpsDescriptor.accuracy;
        result.time = gpsDescriptor.time;
        return result;
    }

    public static NavigationWrapper.NavigationPlanConfig toPlanConfig(DidiConfig didiConfig) {
        if (didiConfig == null) {
            return null;
        }

        NavigationWrapper.NavigationPlanConfig result = new NavigationWrapper.NavigationPlanConfig();
        result.searchTimeout = didiConfig.searchTimeout;
        result.maxRetries = didiConfig.maxRetries;
        result.retryTimeout = didiConfig.retryTimeout;
        return result;
    }

    /**
     * A new list is built in input order. Null entries are skipped because toNaviRoute returns
     * null for them, so [a, null, b] gives two routes. An empty input gives an empty list, not
     * null.
     */
    public static ArrayList<NaviRoute> toNaviRoutes(ArrayList<NavigationPlanDescriptor> planDescriptors) {
        if (planDescriptors == null) {
            return null;
        }
        ArrayList<NaviRoute> routes = new ArrayList<NaviRoute>();
        int size = planDescriptors.size();
        for (int i = 0; i < size; i++) {
            NaviRoute route = toNaviRoute(planDescriptors.get(i));
            if (route != null) {
                routes.add(route);
            }
        }
        return routes;
    }

    /**
     * The options object must be non-null, as must its passengerOrderParam, destination and
     * origin, because none of them is checked.
     */
    public static PassengerRouteReq toPassengerRouteReq(DidiNavigation.RouteSearchOptions routeSearchOptions) {
        PassengerRouteReq.Builder builder = new PassengerRouteReq.Builder();
        builder.setOrderType(routeSearchOptions.passengerOrderParam.getOrderType());

        PassengerRouteReq.DoublePoint destPoint = new PassengerRouteReq.DoublePoint();
        // The double coordinates are narrowed to float. A longitude near 116 is then stored in
        // steps of about 7.6e-6 degrees, which is under a metre.
        destPoint.setLat((float) routeSearchOptions.destination.latitude);
        destPoint.setLng((float) routeSearchOptions.destination.longitude);
        destPoint.setPointId(routeSearchOptions.token);
        destPoint.setPointType(routeSearchOptions.businessType);
        destPoint.setExtra(routeSearchOptions.extra);
        builder.setDestPoint(destPoint);

        PassengerRouteReq.DoublePoint originPoint = new PassengerRouteReq.DoublePoint();
        originPoint.setLat((float) routeSearchOptions.origin.latitude);
        originPoint.setLng((float) routeSearchOptions.origin.longitude);
        originPoint.setPointId(routeSearchOptions.orderId);
        originPoint.setPointType(routeSearchOptions.departure);
        originPoint.setExtra(routeSearchOptions.phoneNumber);
        builder.setOriginPoint(originPoint);

        builder.setAppVersion(routeSearchOptions.appVersion);
        builder.setSceneId(routeSearchOptions.sceneId);

        // The channel is set only when the string is non-empty and parses as a long. For example,
        // "12" sets channel 12, while "abc" logs an error and the request is still built without a
        // channel.
        if (!TextUtils.isEmpty(routeSearchOptions.channel)) {
            long channel = 0;
            try {
                channel = Long.valueOf(routeSearchOptions.channel);
                builder.setChannel(channel);
            } catch (NumberFormatException e) {
                Logger.error("NumberFormatException convert passenger failed " + routeSearchOptions.channel);
            }
        }

        builder.setPooling(routeSearchOptions.pooling);
        builder.setOrderTime(routeSearchOptions.orderTime);
        return builder.build();
    }

}
