/*
 * Front for route search and navigation display that forwards each call to a vendor-specific
 * delegate built by NavigationDelegateFactory. Each instance listens for map vendor changes and
 * swaps in a fresh delegate, so callers keep one object across vendors. Calls made while the
 * delegate is null do nothing or return false. destroy releases the delegate and unregisters the
 * listener. The static startExtraRouteSearch builds a short-lived instance, maps its options onto
 * RouteSearchOptions, and destroys the instance once the result arrives.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.PassengerOrderRouteReqParam;
import com.didi.common.navigation.data.StatisticalInfo;
import com.didi.common.navigation.internal.navi.INavigationDelegate;

import java.util.ArrayList;
import java.util.List;

public class DidiNavigation {

    public static class NaviRouteType{
    }

    /**
     * Request passed to calculateRoute. searchRoute requires origin and destination, and uses the
     * loose location fields below to build a GpsLocation when none is supplied.
     */
    public static class RouteSearchOptions {
        public LatLng origin = null;
        public LatLng destination = null;

        public RouteSearchOptions(LatLng origin, LatLng destination) {
            this.origin = origin;
            this.destination = destination;
        }
        public int vehicleType;
        /**
         * 0 is what startExtraRouteSearch sends for shortest time; it sends 1 for shortest
         * distance.
         */
        public int routeStrategy = 0;
        public boolean useCache = true;
        public boolean pooling;
        public int tripType;
        public long orderTime;
        public ISearchRouteCallback callback;
        public String extra;
        public String orderId;
        public String phoneNumber;
        public PassengerOrderRouteReqParam passengerOrderParam;
        public String departure;
        public String businessType;
        public GpsLocation gpsLocation;

        public float speed;
        public long timestamp;
        public double altitude;
        public int locationType;
        public String channel;
        public String appVersion;
        public String token;
        public String sceneId;
    }

    /**
     * Caller-facing options for startExtraRouteSearch. Only origin, destination,
     * shortestTimeOrShortestDistance, token, routeId and isMultiRoutes are read there.
     */
    public static class ExtraRouteSearchOptions {
        public LatLng origin;
        public LatLng destination;
        public float heading;
        public boolean avoidTolls;
        public boolean avoidHighways;
        public boolean avoidFerry;
        public boolean preferTraffic;
        public List<LatLng> waypoints;
        /** Pass-by points of the route, in order. */
        public List<LatLng> passByPointList;
        /** true: shortest time, false: shortest distance. */
        public boolean shortestTimeOrShortestDistance = true;
        public boolean isAvoidHighway;
        public boolean isAvoidToll;
        /**
         * When false, the result is cut to its first route before the caller sees it.
         */
        public boolean isMultiRoutes = true;
        public boolean isSctx;
        public String token;
        public String routeId;

        public ExtraRouteSearchOptions() {
        }

        public ExtraRouteSearchOptions(LatLng origin, LatLng destination) {
            this.origin = origin;
            this.destination = destination;
        }
    }

    /**
     * Searches a route outside a navigation session (e.g. a bus or carpool line between stations).
     * A navigation object is made for the map and released once the result has been delivered.
     * Returns false when the search could not be started.
     */
    public static boolean startExtraRouteSearch(Context context, Map map, ExtraRouteSearchOptions options,
                                                StatisticalInfo statisticalInfo, final ISearchRouteCallback callback) {
        if (context == null || map == null || options == null || options.origin == null || options.destination == null) {
            return false;
        }
        final DidiNavigation navigation = new DidiNavigation(context, map);
        RouteSearchOptions searchOptions = new RouteSearchOptions(options.origin, options.destination);
        searchOptions.routeStrategy = options.shortestTimeOrShortestDistance ? 0 : 1;
        searchOptions.token = options.token;
        // routeId is sent as the scene id.
        searchOptions.sceneId = options.routeId;
        if (statisticalInfo != null) {
            searchOptions.phoneNumber = statisticalInfo.driverPhoneNum;
            // bizType is sent as its decimal string, so 3 becomes "3".
            searchOptions.businessType = String.valueOf(statisticalInfo.bizType);
            searchOptions.extra = statisticalInfo.extra;
        }
        // Wraps the caller's callback so the navigation instance is destroyed after the result is
        // delivered; start events pass straight through.
        ISearchRouteCallback releasing = new ISearchRouteCallback() {
            @Override
            public void onSearchStart() {
                if (callback != null) {
                    callback.onSearchStart();
                }
            }

            @Override
            public void onSearchResult(ArrayList<NaviRoute> routeList, String rspCtx) {
                // Only the first route is kept unless several were asked for.
                if (!options.isMultiRoutes && routeList != null && routeList.size() > 1) {
                    // Copied into a new list rather than kept as a view of the original.
                    routeList = new ArrayList<>(routeList.subList(0, 1));
                }
                if (callback != null) {
                    callback.onSearchResult(routeList, rspCtx);
                }
                // Runs after the caller's callback, so the delegate is still alive while the
                // caller handles the result.
                navigation.destroy();
            }
        };
        searchOptions.callback = releasing;
        boolean started = navigation.searchRoute(searchOptions, releasing);
        // A search that failed to start never reaches onSearchResult, so the instance is released
        // here instead.
        if (!started) {
            navigation.destroy();
        }
        return started;
    }

    private static final String TAG = "DidiNavigation";
    protected INavigationDelegate delegate;
    private Context context;
    private Map map;
    private Map.OnMapVendorChangeListener vendorChangeListener;

    public DidiNavigation(Context context, Map map) {
        // context must be non-null. The delegate may be null when no adapter could be created, and
        // every method checks for that.
        delegate = NavigationDelegateFactory.createDelegate(context.getApplicationContext(), map);
        if (delegate != null) {
            // The width of 10 is set only on this first delegate; delegates made after a vendor
            // change are not given it.
            delegate.setNavigationLineWidth(10);
        }
        this.map = map;
        this.context = context.getApplicationContext();
        this.vendorChangeListener = new Map.OnMapVendorChangeListener() {
            @Override
            public void onMapVendorChange(MapVendor mapVendor) {
                // Only a live delegate is replaced, so a vendor change after destroy does not
                // bring one back.
                if (delegate != null) {
                    DidiNavigation.this.delegate.onDestroy();
                    delegate = NavigationDelegateFactory.createDelegate(DidiNavigation.this.map.getContext().getApplicationContext(), DidiNavigation.this.map);
                }
            }
        };
        this.map.addOnMapVendorChangeListener(vendorChangeListener);

    }


    public final void setRouteType(int type) {
        if (delegate != null) {
            delegate.setNaviRouteType(type);
        }
    }

    public final boolean searchRoute(RouteSearchOptions options, ISearchRouteCallback callback) {
        if (options == null || options.origin == null || options.destination == null) {
            return false;
        }

        if (delegate != null) {
            // When the caller gave no location, one is built from the origin and the loose
            // location fields and written into the caller's options object.
            if(options.gpsLocation == null) {
                GpsLocation param = new GpsLocation();
                param.latitude = options.origin.latitude;
                param.longitude = options.origin.longitude;
                param.altitude = options.altitude;
                param.locationType = options.locationType;
                param.speed = options.speed;
                param.time = options.timestamp;
                options.gpsLocation = param;
            }
            return delegate.calculateRoute(options, callback);
        } else {
            return false;
        }
    }

    /**
     * 隐藏导航浮层
     */
    public final void hideOverlay(boolean hide) {
        if (delegate != null) {
            // Inverted flag: hide true makes the overlay invisible. The two methods below invert
            // their argument the same way.
            delegate.setNavOverlayVisible(!hide);
        }
    }

    /**
     * 取消自动选择导航路线
     */
    public final void disableAutoChooseRoute(boolean disable) {
        if (delegate != null) {
            delegate.setAutoChooseNaviRoute(!disable);
        }
    }

    /**
     * Fields are nulled after release, so repeated calls do nothing.
     */
    public final void destroy() {
        if (delegate != null) {
            delegate.onDestroy();
            delegate = null;
        }
        if (vendorChangeListener != null) {
            map.removeOnMapVendorChangeListener(vendorChangeListener);
            vendorChangeListener = null;
        }
    }

    /**
     * 禁用导航浮层
     */
    public final void disableNavigationOverlay(boolean disable) {
        if (delegate != null) {
            delegate.setNavigationOverlayEnable(!disable);
        }
    }

}
