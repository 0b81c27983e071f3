/*
 * Lets driver-side sctx calls drive a route driver built on a Google Maps map. The constructor
 * pulls the GoogleMap out of the map view's tag and builds the route driver on it. Most setters
 * convert common model types through GoogleAdapter and forward them. Route search results come
 * back through the listener installed by setSearchRouteCallbck, which wraps the single returned
 * route for the caller, stores the remaining time and reports the distance to the navigation
 * callback stored by setNaviCallback. getCarMarker exposes the driver's Google marker as a common
 * marker, using the icon kept by setLocationMarkerBitmap.
 */
package com.didi.common.navigation.adapter.googleadapter;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.CustomView.GoogleMapViewWrapper;
import com.didi.common.map.adapter.googlemapadapter.MarkerDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleAdapter;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;
import com.didi.map.google.DidiSCTXRouteDriver;
import com.didi.map.google.model.NaviRoute;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GoogleSctxDriver extends ISctxDriverDelegate {

    /**
     * Receives every forwarded call; it is assigned only in the constructor.
     */
    private DidiSCTXRouteDriver sctxRouteDriver;
    /**
     * Last non-null icon passed to setLocationMarkerBitmap. getCarMarker converts marker options
     * with it, so it is null until that setter has run.
     */
    private BitmapDescriptor mBitmapDescriptor;
    private GoogleMap mGoogleMap;
    private INavigationCallback mNavigationCallback;
    private Map mMap;
    /**
     * Set only when a route search finishes, as the route ETA times 60. It stays 0 until then.
     */
    private int remainTime = 0;

    public GoogleSctxDriver(Context context, Map map) {
        mMap = map;
        // The map view must be a GoogleMapViewWrapper whose tag holds a GoogleMap. Otherwise a
        // cast throws ClassCastException out of the constructor and no adapter is created.
        mGoogleMap = (GoogleMap) ((GoogleMapViewWrapper)map.getMapView()).getTag();
        sctxRouteDriver = new DidiSCTXRouteDriver(context, mGoogleMap);
    }

    @Override
    public boolean checkNaviRequriedOptions() {
        return true;
    }

    @Override
    public void setDriverProperty(DriverProperty property) {
        if (sctxRouteDriver != null) sctxRouteDriver.setDriverProperty(GoogleAdapter.toDriverProperty(property));
    }

    @Override
    public void setNavigationLineMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (null != sctxRouteDriver) {
            sctxRouteDriver.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
        }
    }

    @Override
    public void setZoomPoints(List<LatLng> latLngs) {

    }

    @Override
    public void setZoomPointsElements(List<LatLng> latLngs, List<IMapElement> markerOptions) {

    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {

    }

    @Override
    public void setLocationMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        // A null icon is ignored, so an earlier icon stays in effect for both the route driver and
        // getCarMarker.
        if(bitmapDescriptor == null){
            return;
        }
    	mBitmapDescriptor = bitmapDescriptor;
    	if(null != sctxRouteDriver){
    		sctxRouteDriver.setMarkerIcon(GoogleAdapter.toGoogleBitmapDescriptor(bitmapDescriptor));
    	}
    }

    @Override
    public void setTrafficIconPosition(int i, String s, LatLng latLng) {

    }

    @Override
    public void setClientVersion(String s) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setDidiVersion(s);
        }
    }

    @Override
    public void setDriverConfig(boolean showTaxi, DriverNavType driverNavType) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setNaviConfig(showTaxi, GoogleAdapter.toDriverNavType(driverNavType));
        }
    }

    @Override
    public void setRetryCount(int i) {

    }

    @Override
    public void setSearchRouteCallbck(final ISearchRouteCallback callback) {
        if (null != sctxRouteDriver) {
            // Bridges the route driver's search listener to the common callback; without it,
            // search results never reach the caller.
            sctxRouteDriver.setSearchRouteCallback(new com.didi.map.google.ISearchRouteCallback() {

                @Override
                public void onSearchFinish(NaviRoute naviRoute, String msg) {
                    if(null != callback){
                    	// The route driver delivers one route per search, so the list handed on
                    	// always holds exactly one entry.
                    	ArrayList<com.didi.common.navigation.data.NaviRoute> naviRoutes = new ArrayList<com.didi.common.navigation.data.NaviRoute>();
                    	com.didi.common.navigation.data.NaviRoute route = new com.didi.common.navigation.data.NaviRoute(new NaviRouteDelegate(naviRoute));
                    	naviRoutes.add(route);
                    	callback.onFinishToSearch(naviRoutes, msg);
                        // Scales the ETA by 60 for getRemainTime, e.g. an ETA of 12 is stored as
                        // 720. This runs only when a caller callback was supplied.
                        remainTime = route.getEta() * 60;
                    	// Only a navigation callback set before the search finishes gets this
                    	// distance; one set later misses it.
                    	if(null != mNavigationCallback){
                    		mNavigationCallback.onDistanceChanged(Integer.valueOf(route.getDistance()));
                    	}
                   }
                }

                @Override
                public void onSearchStart() {
                    if (null != callback) {
                        callback.onBeginToSearch();
                    }
                }
            });
        }
    }

    @Override
    public ArrayList<com.didi.common.navigation.data.NaviRoute> startSctxNavi(DidiNavigation didiNavigation) {
        return null;
    }

    @Override
    public boolean isSctxStarted() {
    	if(null == sctxRouteDriver){
    		return false;
    	}
    	return sctxRouteDriver.isRunning();
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        return false;
    }

    @Override
    public void pause4Navigation(DidiNavigation didiNavigation) {

    }

    @Override
    public void resumeAfterNavigation(DidiNavigation didiNavigation) {

    }

    @Override
    public void setSearchOffRouteCallback(ISearchOffRouteCallback iSearchOffRouteCallback) {

    }

    @Override
    public void setStartDestinationPosition(GpsLocation gpsLocation, LatLng latLng) {
        if (null != sctxRouteDriver) {
            // Both points are converted to the route driver's own location and LatLng types before
            // forwarding.
            sctxRouteDriver.updatePoints(GoogleAdapter.toGpsLocation(gpsLocation), GoogleAdapter.toDidiLatLng(latLng));
        }
    }

    @Override
    public void start(String naviToken, int sctxVersion, int sctxRoutePort) {
        if (null != sctxRouteDriver) {
            // Token, version and port are passed to the route driver unchanged.
            sctxRouteDriver.startRoute(naviToken, sctxVersion, sctxRoutePort);
        }
    }
    
    @Override
    public int getRemainTime() {
    	return remainTime;
    }

    @Override
    public void modifyDestination(GpsLocation gpsLocation, LatLng latLng) {

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void setGetLatestLocationListener(ILocationChangedListener iLocationChangedListener) {

    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
    	if (null != sctxRouteDriver) {
    		sctxRouteDriver.setMarkerVisible(visible);
    	}
    }

    @Override
    public boolean isArriveDest() {
        return false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setNavLogger(NavLogger navLogger) {

    }

    @Override
    public void stop() {
        if (null != sctxRouteDriver) {
            // Clears the route on the driver, but the field stays set, so later calls keep
            // forwarding to the same driver.
            sctxRouteDriver.clearRoute();
        }
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> latLngs, List<IMapElement> markerOptions) {

    }

    @Override
    public void setNaviCallback(INavigationCallback callback) {
        // Read only inside the search-finished listener, to report the route distance.
        mNavigationCallback = callback;
    }

    @Override
    public void zoomToNaviRoute(final List<LatLng> points) {
    	if (null != sctxRouteDriver) {
    		// The common points are converted to a Google LatLng list and handed to the driver's
    		// center animation.
    		sctxRouteDriver.startCenterAnimation(GoogleAdapter.toGoogleLatLngList(points));
    	}
    }

    @Override
    public Marker getCarMarker() {
        // Reads the current Google marker and its options from the driver; if either is missing,
        // no common marker is made.
        com.google.android.gms.maps.model.Marker driverMarker = sctxRouteDriver.getMarker();
        MarkerOptions markerOptions = sctxRouteDriver.getMarkerOptions();
        if(null == driverMarker || null == markerOptions){
        	return null;
        }
        // Nothing is cached: each call builds a new delegate and adds another marker to the common
        // map.
        MarkerDelegate delegate = new MarkerDelegate(driverMarker, markerOptions, mGoogleMap);
        // Options are converted with mBitmapDescriptor, which is null unless
        // setLocationMarkerBitmap was given an icon.
        return mMap.addMarker(delegate, GoogleAdapter.toMarkerOptions(markerOptions, mBitmapDescriptor));
    }

    @Override
    public void onLocationChanged(GpsLocation gpsLocation, int matchStat, String recordId) {
        if (null != sctxRouteDriver) {
            // Each location fix is converted and forwarded with its match status and record id
            // unchanged.
            sctxRouteDriver.onLocationUpdate(GoogleAdapter.toGpsLocation(gpsLocation), matchStat, recordId);
        }
    }
    @Override
    public com.didi.common.map.model.LatLng getReportCarPosition() {
        return null;
    }

    @Override
    public LatLng getCarPosition() {
        return null;
    }

}
