/*
 * Facade that builds and drives a SyncTripPsgNavigationer for the passenger's synced-trip map. The
 * constructor sets network and navigation globals from the application context, gets a passenger
 * controller, and configures the navigationer with its nav bar and marker overlay hidden. show,
 * hide and destroy then turn the navigation overlay and the zoom gesture listener on and off.
 * Route lists, driver locations and route choices are forwarded to the navigationer.
 * defaultCarPosition is applied as the order start position each time show runs. The shown flag
 * only records whether show or hide was called last.
 */
package com.didi.sdk.psgroutechooser.synctrip;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMapElement;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.sdk.psgroutechooser.bean.route.MDriverLocation;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.sdk.poibase.util.NetUtils;

import java.util.List;

/**
 *@desc passenger map controller, this is facade for SyncTripPsgNavigationer
 */
public class SyncTripPsgController {
    /**
     * Stays null when the constructor returns early. Only some methods check for that before using
     * it.
     */
    public SyncTripPsgNavigationer navigationer = null;
    /**
     * Volatile so a thread reading isShown sees the latest show or hide call.
     */
    public volatile boolean shown = false;
    /**
     * Converted to the navigation model's LatLng type in setDefaultCarPosition. show passes it to
     * the navigationer on every call.
     */
    public LatLng defaultCarPosition = null;

    public SyncTripPsgController(Context context, Map map){
        // With a null context or map, nothing is initialised and navigationer stays null.
        if(context == null || map == null) {
            return;
        }
        // The map's view must really be a MapView, or this cast throws ClassCastException.
        MapView mapView = (MapView)map.getView();
        // The navigationer computes its is3D field when it is constructed here. That happens
        // before curNaviMapMODE is assigned below, so is3D reflects whatever mode was set
        // previously.
        SyncTripPsgNavigationer navigationer = new SyncTripPsgNavigationer();
        NetUtils.init(context.getApplicationContext());
        NavigationGlobal.context = context.getApplicationContext();
        // The passenger controller must be assigned before any navigationer setter runs. Every
        // call below forwards straight to it.
        navigationer.passengerController = NavCreater.getPassengerController(context);
        navigationer.passengerController.setIsEraseLine(true);
        this.navigationer = navigationer;
        navigationer.setMapView(mapView);
        navigationer.setNavOverlayVisible(false);
        navigationer.setMarkerOverlayVisible(false);
        navigationer.setCarSmoothEnable(true);
        navigationer.setUseDefaultRes(true);
        // Mode 2 makes startNavi and stopNavi in the navigationer skip changing the map's
        // screen-center proportion.
        NavigationConfiguration.curNaviMapMODE = 2;
        NavigationConfiguration.isShowNaviLane = false;
        NavigationConfiguration.isShowCamera = false;
    }

    /**
     * Requires a constructed navigationer; unlike hide, this method does not check for null.
     * Enabling the overlay first makes showNaviOverlay build the full overlay, rather than only
     * handing routes over for an overview.
     */
    public void show(){
        shown = true;
        navigationer.setNavigationOverlayEnable(true);
        if(defaultCarPosition != null){
            navigationer.setOrderStartPosition(defaultCarPosition);
        }
        navigationer.showNaviOverlay(false);
        // Passes a line width of 10 to the passenger controller on every show.
        navigationer.setNavigationLineWidth(10);
        // Registers the listener that turns off auto-zoom on touch down, so the user's panning is
        // not undone by automatic refits.
        navigationer.addMapGestureForZoom();
    }

    public void hide(){
        // Each step is guarded, so hide can run even when the constructor left navigationer null.
        shown = false;
        if(navigationer != null && navigationer.getCarMarker() != null){
            navigationer.getCarMarker().remove();
        }
        if (navigationer != null) {
            navigationer.removeMapGestureForZoom();
            navigationer.setNavigationOverlayEnable(false);
            navigationer.removeNavigationOverlay();
        }
    }

    /**
     * Order matters: hide removes the marker, the gesture listener and the overlay. Then onDestroy
     * stops navigation and clears the route.
     */
    public void destroy(){
        hide();
        navigationer.onDestroy();
    }

    public boolean isShown(){
        return shown;
    }

    /**
     * setRouteData returns false only when no route was given, so the overlay is redrawn on every
     * other call. Navigation starts only once the controller reports a nonzero current route id.
     */
    public void setOrderRouteResponse(List<MRoute> mRouteList){
        SyncTripPsgNavigationer navi = navigationer;
        if(navi.setRouteData(mRouteList, false)) {
            navi.showNaviOverlay(false);
        }
        if(navi.getCurrentRouteId() != 0){
            navi.startNavi();
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmap){
        navigationer.setCarMarkerBitmap(bitmap);
    }

    public void setLineClickListener(DidiMap.OnPolylineClickListener lineClickListener){
        if (navigationer != null) {
            navigationer.setLineClickListener(lineClickListener);
        }
    }

    /**
     * Fixes that are null or have no coordinates are dropped silently. Otherwise the driver
     * location is wrapped as a GPS fix stamped with the current wall-clock time, then passed on
     * with error code 0 and an empty message.
     */
    public void handleLocation(MDriverLocation location){
        NavigationGpsDescriptor gps = new NavigationGpsDescriptor();
        if(location != null && location.location != null){
            gps.latitude = location.location.latitude;
            gps.longitude = location.location.longitude;
            gps.direction = location.direction;
            gps.time = System.currentTimeMillis();
            gps.velocity = 3.0f;//now fix it
            gps.accuracy = 10.0f;//now fix it
            // Marking the provider as GPS matters here. While navigating, the navigationer
            // forwards only fixes whose isFromGps reports true to the controller's navigation, and
            // moves the marker directly for all other fixes.
            gps.provider = "gps";
            navigationer.onLocationChanged(gps, 0, "");
        }
    }

    public void chooseMultiRoute(String routeId){
        if (navigationer != null) {
            navigationer.chooseMultiRoute(routeId);
        }
    }

    public void clearMultiRoute(List<String> routeIdList){
        if (navigationer != null) {
            navigationer.clearMultiRoute(routeIdList);
        }
    }

    public void onResume(){
        if (navigationer != null) {
            navigationer.onResume();
        }
    }

    /**
     * @param position if set this default will override navigationer.setOrderStartPosition
     * @attention be sure call this before orderStartPosition set called
     */
    public void setDefaultCarPosition(com.didi.common.map.model.LatLng position){
        // A null position is ignored, so the previous default remains in place.
        if(position != null){
            defaultCarPosition = new LatLng(position.latitude, position.longitude);
        }
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        navigationer.setNavigationLineMargin(left, top, right, bottom);
    }

    public Marker getCarMarker(){
        return navigationer.getCarMarker();
    }

    public void setAutoZoomToLeftRoute(boolean enable) {
        if (navigationer != null) {
            navigationer.setAutoZoomToLeftRoute(enable);
        }
    }

    /**
     * Reports true when there is no navigationer, which matches the navigationer's own default for
     * this flag.
     */
    public boolean isAutoZoomToLeftRoute() {
        if (navigationer != null) {
            return navigationer.isAutoZoomToLeftRoute();
        }
        return true;
    }

    /**
     * Converts common-map elements to the navigation map's element type and stores them as the
     * zoom target, with no points. It then forces a zoom to the route, or to the car when no route
     * line exists.
     */
    public void zoomToNaviRoute(List<IMapElement> needIncludeElements) {
        List<com.didi.map.outer.model.IMapElement> didiElements = Converter.convertToDidiMapElements(needIncludeElements);
        SyncTripPsgNavigationer navigationer = this.navigationer;
        navigationer.setPointsElementsForZoom(null, didiElements);
        navigationer.zoomToRouteOrCenter(true);
        // Turns auto-zoom back on after the forced zoom, undoing any earlier touch that switched
        // it off.
        if (!isAutoZoomToLeftRoute()) {
            setAutoZoomToLeftRoute(true);
        }
    }
}
