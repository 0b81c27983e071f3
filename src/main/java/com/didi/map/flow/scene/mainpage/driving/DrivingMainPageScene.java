/*
 * Main page scene for driving that frames the user, a sliding car marker, location markers and a
 * walking route on the map. On enter, it turns sliding off and looks for a location, first from
 * the last known fix and otherwise from later updates; once a location is known, it posts a single
 * data request to the main handler. setPadding fits the camera: when visible location-tagged
 * markers exist, it fits them together with the walk route and the sliding marker, and otherwise
 * it centers on the capacities getter's origin at the pin zoom. leave destroys the sliding, the
 * driving marker and the walk route before the inherited teardown runs.
 */
package com.didi.map.flow.scene.mainpage.driving;

import android.os.Handler;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.IRequestCapacityCallback;
import com.didi.map.flow.component.walkroute.WalkRoute;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.driving.constract.IDrivingClickedListener;
import com.didi.map.flow.scene.mainpage.driving.constract.IDrivingDataCallback;
import com.didi.map.flow.scene.mainpage.driving.constract.IDrivingLocaionCallback;
import com.didi.map.flow.scene.mainpage.driving.constract.IRequestIntervalGetter;
import com.didi.map.flow.scene.mainpage.driving.model.DrivingDestInfo;
import com.didi.map.flow.scene.mainpage.driving.model.DrivingLocationInfo;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;
import java.util.List;

public class DrivingMainPageScene extends MainPageScene<DrivingMainPageSceneParam> implements IDrivingMainPageSceneController {

    /**
     * Sliding car component: shown on resume, hidden on pause, and destroyed and set to null in
     * clearCarSliding.
     */
    private CarSliding carSliding;
    /**
     * Reapplied through onSlidingToggled on each resume.
     */
    private boolean slidingEnabled;
    /**
     * Package-private so the listener classes can read its destInfo; null when no marker is drawn,
     * which those listeners check for.
     */
    DrivingMarker drivingMarker;
    /**
     * Its pending callbacks are cleared when the sliding is destroyed.
     */
    private Handler handler;
    /**
     * Supplies the origin for setPadding; while it is null, setPadding does nothing.
     */
    private InternalCapacitiesGetter capacitiesGetter;
    private WalkRoute walkRoute;
    /**
     * Latest known location; while it is null, setPadding and requestDrivingData do nothing.
     */
    private DIDILocation location;
    /**
     * Set once a location is known and the data request has been posted, so later location updates
     * post nothing more.
     */
    private boolean locationRequested;
    /**
     * Makes sure the sliding marker gets its listeners only once; it is set only when both a
     * marker and a listener were present.
     */
    private boolean clickListenerBound;


    /**
     * Attaches click and info-window click listeners to the sliding marker. If the marker or
     * param.clickedListener is missing, the flag stays false and a later call tries again.
     */
    final void bindMarkerListeners(){
        if(clickListenerBound){
            return;
        }
        Marker slideMarker = findSlidingMarker();
        if (slideMarker != null && param.clickedListener != null) {
            slideMarker.setOnMarkerClickListener(new Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // The listener is read again on every click, so the current one is called;
                    // destInfo is passed as null when there is no driving marker.
                    IDrivingClickedListener listener = param.clickedListener;
                    if (listener != null) {
                        listener.onMarkerClicked(marker, null != drivingMarker ? drivingMarker.destInfo : null);
                    }
                    // This always returns false, whatever the listener does.
                    return false;
                }
            });

            slideMarker.setOnInfoWindowClickListener(new Map.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    IDrivingClickedListener listener = param.clickedListener;
                    if (listener != null) {
                        listener.onInfoWindowClicked(marker, null != drivingMarker ? drivingMarker.destInfo : null);
                    }
                }

                @Override
                public void onInfoWindowClickLocation(int left, int top, int right, int bottom) {

                }
            });
            clickListenerBound = true;
        }
    }

    @Override
    public final void enter() {
        super.enter();
        // Sliding starts off on entry; onResume later reapplies slidingEnabled.
        onSlidingToggled(false);
        // If a valid last known fix exists, the data request is posted right away.
        requestLocationIfNeeded();
    }

    @Override
    public final void leave() {
        // Both clear methods return early when active is false. They are called before
        // super.leave().
        clearCarSliding();
        removeDrivingMarker();
        clearWalkRoute();
        super.leave();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The sliding is shown and moved to the current location, and then slidingEnabled is
        // reapplied.
        resumeCarSliding();
        refreshSliding();
    }

    @Override
    public final void onPause() {
        // Hidden before super.onPause(). pauseCarSliding does nothing when the scene is inactive.
        pauseCarSliding();
        super.onPause();
    }

    @Override
    protected final void onLocationUpdated(DIDILocation location) {
        // Each update replaces the stored location, and the data request is posted only if it has
        // not been posted already.
        this.location = location;
        requestLocationIfNeeded();
    }

    @Override
    protected final void onPinAddressChanged(DepartureAddress address) {

    }

    @Override
    protected final void onPoiSelected(RpcPoiBaseInfo poiInfo) {

    }

    @Override
    protected final List<String> getTopicIds() {
        return null;
    }

    @Override
    protected final void onCityChanged(final RpcCity city) {
        if(param.citySelectedListener != null){
            // The city listener is called later on the main thread through mainHandler, not
            // inline.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    param.citySelectedListener.onCitySelected(city);
                }
            });
        }
    }

    /**
     * Refits the map using the param's padding, or a null padding when no paddingGetter is set.
     */
    final void refreshPadding() {
        setPadding(param.paddingGetter != null ? param.paddingGetter.getPadding() : null);
    }

    @Override
    public final void setPadding(Padding padding) {
        if (!active) {
            return;
        }
        if(null == location){
            return;
        }

        if (null == capacitiesGetter){
            return;
        }
        // The origin comes from the capacities getter's location info, not from the stored
        // location; when it is null, the camera is left as it is.
        LatLng loc = capacitiesGetter.getOrigin();
        final Padding finalPadding = MapUtil.computeMapPadding(mapView.getContext(), padding);
        if (loc != null) {
            // Picks between fitting the visible markers and centering on the origin.
            if(hasLocationMarkers()){
                /**
                 * 可视范围需要查找司机点和路径
                 */
                List<IMapElement> latLngs = new ArrayList<>();
                //地图标记的点
                if (mapView != null && mapView.getMap() != null) {
                    // Only visible elements tagged map_location_tag take part in the fit.
                    ArrayList<IMapElement> elements = mapView.getMap().getElementGroupByTag("map_location_tag");
                    if (elements != null && !elements.isEmpty()) {
                        for (IMapElement element : elements) {
                            if (element.isVisible()) {
                                latLngs.add(element);
                            }
                        }
                    }
                }

                // The walk route's elements are included when present, so the whole path stays in
                // view.
                if(null != walkRoute){
                    List<IMapElement> mapElements = null;
                    if((mapElements = walkRoute.getMapElements()) != null){
                        latLngs.addAll(mapElements);
                    }
                }
                Marker marker = findSlidingMarker();
                if(marker != null){
                    latLngs.add(marker);
                }
                BestViewUtil.showElementsInView(mapView.getMap(), latLngs, finalPadding, padding);
            } else {
                // With no visible location markers, the camera centers on the origin at the pin
                // zoom, for example 16 when param.zoomLevel is null.
                float defaultZoom = getPinZoom();
                BestViewUtil.doBestView(mapView.getMap(), true, Float.valueOf(defaultZoom), loc, finalPadding, padding);
            }
        }

    }

    @Override
    public final void setPaddingAnimated(Padding padding, boolean animate) {
        // The padding is applied the same way either way; animate only adds a tracking event.
        setPadding(padding);
        if(animate){
            MapFlowOmegaUtils.trackMapBaseBack(param);
        }
    }

    private void clearWalkRoute() {
        if(!active){
            return;
        }
        // Destroyed and set to null, so a second call does nothing.
        if(null != walkRoute){
            walkRoute.destroy();
            walkRoute = null;
        }
    }

    @Override
    protected final Float getPinZoom() {
        // A configured zoomLevel takes priority; otherwise the zoom is 16.
        if (param.zoomLevel != null) {
            return param.zoomLevel;
        }
        return 16f;
    }

    /**
     * Shows the view as the sliding marker's info window, and does nothing when the scene is
     * inactive, no sliding marker exists or the view is null.
     */
    void showInfoWindow(final View view) {
        if (!active) {
            return;
        }

        Marker slideMarker = findSlidingMarker();
        if (null == slideMarker) {
            return;
        }
        if (view == null) {
            return;
        }
        // The adapter returns the same view for every position and no contents view.
        slideMarker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker marker, Position position) {
                return new View[]{view};
            }

            @Override
            public View getInfoContents(Marker marker, Position position) {
                return null;
            }
        });
        slideMarker.showInfoWindow();
    }

    private void requestLocationIfNeeded() {
        if(locationRequested){
            return;
        }

        // The last known fix is consulted only while no location has arrived.
        if(null == location){
            DIDILocation l = LocationHelper.getInstance(mapView.getContext()).getLastLocation();
            // With no effective last location, the map state is restored and the flag stays false,
            // so a later onLocationUpdated retries. A null padding is passed when there is no paddingGetter.
            if(null == l || !l.isEffective()){
                MapUtil.restoreMapState(mapView.getContext(),
                        mapView.getMap(),
                        param.paddingGetter != null ? param.paddingGetter.getPadding() : null);
            } else {
                location = l;
            }
        }

        // For example, entering with a valid last fix stores it, sets the flag and posts one
        // request, and a later onLocationUpdated returns at the first check.
        if(null != location){
            locationRequested = true;
            postDataRequest();
        }
    }

    /**
     * The query runs only after the current call returns, so requestDrivingData checks the scene's
     * state again when it runs.
     */
    private void postDataRequest(){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestDrivingData();
            }
        });
    }

    private void requestDrivingData() {
        // A scene that has left, or that lacks a query or a location, sends nothing.
        if (!active || param == null || param.query == null
                || location == null) {
            return;
        }
        param.query.queryData(new IDrivingDataCallback(){
        });
    }

    /**
     * Posted from requestCapacities, so the location query runs on the main handler.
     */
    private void postLocationRequest(){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestLocationData();
            }
        });
    }

    private void requestLocationData() {
        if (!active) {
            return;
        }
        // Without a query, the location request is dropped.
        if (param == null || param.query == null) {
            return;
        }
        param.query.queryLocation(new IDrivingLocaionCallback(){
        });
    }

    private void clearCarSliding() {
        if(!active){
            return;
        }
        // The handler's pending callbacks are cleared only when a sliding existed.
        if(null != carSliding){
            carSliding.destroy();
            carSliding = null;
            handler.removeCallbacksAndMessages(null);
        }
        // Dropping the getter makes setPadding do nothing until a new one is set.
        if(null != capacitiesGetter){
            capacitiesGetter = null;
        }
    }

    private void pauseCarSliding(){
        if(!active){
            return;
        }
        if(null != carSliding){
            carSliding.hide();
        }
    }

    private void resumeCarSliding(){
        if(!active){
            return;
        }
        if(null != carSliding){
            carSliding.show();
            if(null != location){
                carSliding.updateLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    }

    /**
     * Returns the first element tagged CAR_SLIDING_MARKER_TAG if it is a Marker, and null
     * otherwise; the other elements in the group are ignored.
     */
    private Marker findSlidingMarker() {
        List<IMapElement> elements = mapView.getMap().getElementGroupByTag("CAR_SLIDING_MARKER_TAG");
        if((elements != null) && (elements.size() > 0)){
            IMapElement element = elements.get(0);
            if(element instanceof Marker){
                return (Marker) element;
            }
        }
        return null;
    }

    /**
     * Uses the same filter as setPadding and returns true as soon as one visible map_location_tag
     * element is found.
     */
    private boolean hasLocationMarkers() {
        //地图标记的点
        if (mapView != null && mapView.getMap() != null) {
            ArrayList<IMapElement> elements = mapView.getMap().getElementGroupByTag("map_location_tag");
            if (elements != null && !elements.isEmpty()) {
                for (IMapElement element : elements) {
                    if (element.isVisible()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void refreshSliding() {
        onSlidingToggled(slidingEnabled);
    }

    private void onSlidingToggled(boolean enabled) {
    }

    /**
     * Removes the marker from the map and sets the field to null, which the click listeners check
     * for.
     */
    private void removeDrivingMarker() {
        if(null != drivingMarker){
            mapView.getMap().remove(drivingMarker.marker);
            drivingMarker = null;
        }
    }

    /**
     * Capacity getter that stores the latest request and posts a location query on the owner
     * scene.
     */
    class InternalCapacitiesGetter implements ICapacitiesGetter{
        private IRequestCapacityCallback callback;
        private DrivingLocationInfo locationInfo;
        private LatLng origin;
        DrivingMainPageScene owner;
        @Override
        public void requestCapacities(LatLng latLng, IRequestCapacityCallback callback) {
            // A null callback is ignored: nothing is stored and no query is posted.
            if(null == callback){
                return;
            }
            this.origin = latLng;
            this.callback = callback;
            owner.postLocationRequest();
        }

        /**
         * Built from locationInfo, not from the origin passed to requestCapacities, and null until
         * locationInfo is set.
         */
        public final LatLng getOrigin(){
            return null == locationInfo ? null : new LatLng(locationInfo.latitude,
                    locationInfo.longitude);
        }

    }

    private class DefaultRequestIntervalGetter implements IRequestIntervalGetter{
    }

    /**
     * Pairs the map marker with its destination info, which the click handlers pass to the
     * listener.
     */
    class DrivingMarker{
        Marker marker;

        DrivingDestInfo destInfo;
    }

    protected DrivingMainPageScene(){
        super(null, null, null);
    }
}
