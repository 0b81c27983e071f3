/*
 * Shows the user's position marker on a map and gathers location status for Omega events. Fixes
 * arrive through the static onLocationUpdated, which listener classes call, and update
 * currentLocation, lastLocation and the marker. start and stop turn location requests and the
 * orientation listener on and off, and setPaused maps onto them. Orientation updates rotate the
 * marker. A map vendor switch removes the marker and rebuilds it from lastLocation and
 * locationVisible. Public fields are shared with the listener classes in this package, which read
 * and change them directly.
 */
package com.zenvinia.sdk.map;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.Omega;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.launch.manager.UserStateService;
import com.zenvinia.sdk.map.element.MyLocationMarker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also acts as the map's info window adapter, returning null views for every marker.
 */
public class Location implements ILocation, OrientationListener, Map.InfoWindowAdapter{

    public Context context;

    public Map mapView;

    /**
     * Null when the map was null at construction, or between onMapSwitchStart and onMapSwitchEnd;
     * other methods check for null before using it.
     */
    public MyLocationMarker locationMarker;

    /**
     * Last non-null fix. It is kept across map switches to place the new marker and is read by
     * buildReportParams(true); LocationAppStateListener clears it.
     */
    public DIDILocation lastLocation;

    /**
     * Desired marker visibility, kept even when there is no marker so that markers built later get
     * the same value.
     */
    public volatile boolean locationVisible;

    /**
     * Most recent value passed to onLocationUpdated, null included, unlike lastLocation.
     */
    public DIDILocation currentLocation;

    public ILocationChangedListener locationChangedListener;

    public ILocationErrorListener locationErrorListener;

    public ActivityLifecycleManager.AppStateListener appStateListener;

    public Runnable locationAdapter;


    /**
     * Position LocationErrorListener uses for the error marker; both values near 0 mean no
     * position is saved.
     */
    public double lastLatitude;

    public double lastLongitude;

    /**
     * True from construction until the first non-null fix arrives.
     */
    public boolean waitingFirstFix;

    /**
     * When set, the next non-null fix sends one Awoke_LocationStatus report with type 0 and clears
     * the flag.
     */
    public boolean pendingAwake;

    /**
     * Set by start() once requests are made; stop() removes the orientation listener only when
     * this is true.
     */
    public boolean started;

    /**
     * Marker rotation last applied successfully, in the units onOrientationUpdated receives.
     */
    public float lastBearing;

    public Logger log;


    /**
     * Shared entry point for fixes from the listener classes. A null fix still replaces
     * currentLocation and may show the marker, but leaves lastLocation, the marker position and
     * pendingAwake untouched.
     */
    public static void onLocationUpdated(Location location, DIDILocation didiLocation) {
        location.currentLocation = didiLocation;

        if (location.locationVisible && location.locationMarker != null) {
            location.locationMarker.setVisible(true);
        }

        if (didiLocation != null) {
            location.lastLocation = didiLocation;
            LatLng latLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());

            if (location.waitingFirstFix) {
                location.waitingFirstFix = false;
            }

            if (location.locationMarker != null) {
                location.locationMarker.setAccuracy(didiLocation.getAccuracy());
                location.locationMarker.setLocation(latLng);
            }

            if (location.pendingAwake) {
                location.pendingAwake = false;

                // The report is built from LocationPerformer's fix, not from didiLocation, and its
                // default type 1 is replaced by 0.
                HashMap reportParams = location.buildReportParams(false);
                reportParams.put("type", 0);
                Omega.trackEvent("Awoke_LocationStatus", reportParams);
            }

        }
    }

    public interface ResetLocationDelegate {}

    /** Whether the camera should follow the user's fixes (set again whenever the business changes). */
    public volatile boolean tracking;

    /**
     * Without a map, locationMarker stays null until onMapSwitchEnd receives a non-null map.
     */
    public Location(Context context, Map map, ResetLocationDelegate delegate) {
        this.context = context;
        this.mapView = map;
        this.log = LoggerFactory.getLogger("Location");
        this.waitingFirstFix = true;
        if (map != null) {
            this.locationMarker = new MyLocationMarker(context, map).createMarker(context, map);
        }
    }

    @Override
    public final void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    /**
     * Pausing calls stop() and resuming calls start(), so a resume repeats start's author and
     * permission checks and may do nothing.
     */
    @Override
    public final void setPaused(boolean paused) {
        if (paused) {
            stop();
        } else {
            start();
        }
    }

    /** Shows the location marker again after it was hidden. */
    public final void unmute() {
        setLocationVisible(true);
    }

    /** The markers belong to the old map, so they go before the vendor switch. */
    public final void onMapSwitchStart() {
        if (locationMarker != null) {
            locationMarker.removeMarkers();
            locationMarker = null;
        }
    }

    /** Rebuilds the marker on the new map and puts the last fix back on it. */
    public final void onMapSwitchEnd(Context context, Map map) {
        // Context and map are taken even when map is null; the method then returns without
        // building a marker.
        this.context = context;
        this.mapView = map;
        if (map == null) {
            return;
        }
        locationMarker = new MyLocationMarker(context, map).createMarker(context, map);
        // Visibility comes from locationVisible, so a setLocationVisible call made during the
        // switch still applies.
        locationMarker.setVisible(locationVisible);
        if (lastLocation != null) {
            locationMarker.setAccuracy(lastLocation.getAccuracy());
            locationMarker.setLocation(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
    }

    /**
     * When isDelay is true, the report is posted three seconds later on the calling thread's
     * Looper, which must exist. Its parameters are gathered when the task runs, not at call time.
     */
    public static void reportLocationStatus(Location location, boolean isDelay) {
        if (isDelay) {
            new Handler(Looper.myLooper()).postDelayed(() -> Omega.trackEvent("Awoke_LocationStatus", location.buildReportParams(false)), 3000L);
        } else {
            Omega.trackEvent("Awoke_LocationStatus", location.buildReportParams(false));
        }
    }

    /**
     * Returns the result of LocationPerformer.d().e for the context; buildReportParams(false)
     * reads its fix the same way.
     */
    public static DIDILocation getLastLocation(Context context) {
        return LocationPerformer.d().e(context);
    }

    @Override
    public final void setLocationVisible(boolean visible) {
        log.b("setLocationMarkerVisible " + visible);

        // Stored before the marker is touched, so markers created later by onMapSwitchEnd and
        // fixes in onLocationUpdated use the same value.
        this.locationVisible = visible;

        if (locationMarker != null) {
            this.locationMarker.setVisible(visible);
        }

    }

    @Override
    public final View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
        return null;
    }

    @Override
    public final View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position ) {
        return null;
    }


    @Override
    public final void hideLocationCircle() {
        log.b("setLocationCircleVisible false", new Object[0]);

        if (locationMarker != null) {
            locationMarker.setAccuracyEnabled(false);
        }
    }

    /**
     * Builds the flat parameter map for the Omega location status events. Fix fields default to 0
     * with an empty provider and type 1. Map center, zoom and marker position stay 0.0 when the
     * map, camera, target or marker is missing.
     */
    public final HashMap buildReportParams(boolean isLastLocation) {

        String provider = "";
        boolean isReliable = true;

        Double latitude = Double.valueOf(0.0);
        Double longitude = Double.valueOf(0.0);
        Float accuracy = Float.valueOf(0.0f);
        Long time = Long.valueOf(0L);
        Integer type = 1;

        String productId = "";

        Long dataTime = System.currentTimeMillis();

        if (BusinessContextManager.getInstance().getBusinessInfo() != null) {
            productId = String.valueOf(BusinessContextManager.getInstance().getBusinessInfo().getBusinessId());
        }


        // isLastLocation true reads the cached lastLocation: type 8 when present, and type 9 when
        // absent, with every fix field left at 0. map_loc_effect stays true here, because
        // isEffective is read only on the other path.
        if (isLastLocation){
            if (lastLocation != null) {
                accuracy = Float.valueOf(this.lastLocation.getAccuracy());
                latitude = Double.valueOf(this.lastLocation.getLatitude());
                longitude = Double.valueOf(this.lastLocation.getLongitude());
                time = Long.valueOf(this.lastLocation.getTime());
                provider = this.lastLocation.getProvider();
                type = 8;
            }else {
                type = 9;
            }
        }else {
            // isLastLocation false asks LocationPerformer for its fix and keeps type 1 whether or
            // not a fix comes back.
            DIDILocation didiLocation = LocationPerformer.d().e(this.context);
            if (didiLocation != null) {

                accuracy = Float.valueOf(didiLocation.getAccuracy());
                latitude = Double.valueOf(didiLocation.getLatitude());
                longitude = Double.valueOf(didiLocation.getLongitude());
                time = Long.valueOf(didiLocation.getTime());
                provider = didiLocation.getProvider();
                isReliable = didiLocation.isEffective();

            }
        }

        Double mapLatitude = Double.valueOf(0.0);
        Double mapLongitude = Double.valueOf(0.0);
        Double mapLevel = Double.valueOf(0.0);
        CameraPosition cameraPosition = null;
        // A null target leaves the center at 0.0, while zoom is still read from the camera.
        if (mapView != null) {
            cameraPosition = mapView.getCameraPosition();
        }
        if (cameraPosition != null) {
            LatLng latLng = cameraPosition.target;
            if (latLng != null) {
                mapLatitude = Double.valueOf(latLng.latitude);
                mapLongitude = Double.valueOf(latLng.longitude);
            }

            mapLevel = Double.valueOf(cameraPosition.zoom);
        }



        Double locationMarkerLatitude = Double.valueOf(0.0);
        Double locationMarkerLongitude = Double.valueOf(0.0);
        LatLng locationMarkPosition = null;

        if (locationMarker != null) {

            ArrayList locationMarkerList = locationMarker.getMarkers();

            // Only the first marker in the location marker's list supplies map_dlat and map_dlng;
            // an empty list or a null first entry leaves them at 0.0.
            if (locationMarkerList.size() > 0 && locationMarkerList.get(0) != null ) {
                locationMarkPosition = ((Marker) locationMarkerList.get(0)).getPosition();
            }

            if (locationMarkPosition != null) {
                locationMarkerLatitude = Double.valueOf(locationMarkPosition.latitude);
                locationMarkerLongitude = Double.valueOf(locationMarkPosition.longitude);
            }
        }

        HashMap reportParamsMap = new HashMap();
        reportParamsMap.put("map_loc_effect",isReliable);
        reportParamsMap.put("uid", OneLoginFacade.b.getUid());
        reportParamsMap.put("phone", OneLoginFacade.b.getPhone());
        reportParamsMap.put("type", type);
        reportParamsMap.put("product_id", productId);
        reportParamsMap.put("data_dlat", latitude);
        reportParamsMap.put("data_dlng", longitude);
        reportParamsMap.put("data_accuracy", accuracy);
        reportParamsMap.put("data_dtime", dataTime);
        reportParamsMap.put("map_centerlat", mapLatitude);
        reportParamsMap.put("map_centerlng", mapLongitude);
        reportParamsMap.put("map_level", mapLevel);
        reportParamsMap.put("map_dlat", locationMarkerLatitude);
        reportParamsMap.put("map_dlng", locationMarkerLongitude);
        // One timestamp, taken at the start of this call, fills both data_dtime and map_dtime.
        reportParamsMap.put("map_dtime", dataTime);
        reportParamsMap.put("map_loctime", time);
        reportParamsMap.put("map_locprovider", provider);

        return reportParamsMap;
    }

    /**
     * Starts location requests and the orientation listener. If UserStateService.isNotAuthor() is
     * true, or PermissionUtil.b returns false for the coarse and fine location permissions, it
     * only logs and leaves started unchanged.
     */
    public final void start() {
        if (UserStateService.isNotAuthor()) {
            log.b("start() notAuthor");
            return;
        }
        if (!PermissionUtil.b(context, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})) {
            log.b("start() notPermission");
            return;
        }
        log.b("start() execute");
        // The KFLocationApollo flags pick one of three request paths, checked in order: an
        // interval request at SECOND_3, then a LocationUpdateListener bound to this object, then a
        // request wrapper left at its defaults.
        if (KFLocationApollo.isIntervalLocateEnabled()) {
            LocationPerformer d = LocationPerformer.d();
            Context context = this.context;
            LocationPerformer.LocateInterval locateInterval = LocationPerformer.LocateInterval.SECOND_3;

            d.getClass();
            LocationPerformer.LocateRequestWrapper locateRequestWrapper = new LocationPerformer.LocateRequestWrapper();
            locateRequestWrapper.a = locateInterval;
            d.i(context, locateRequestWrapper);

        } else if (KFLocationApollo.isLocationListenerEnabled()) {

            LocationPerformer d = LocationPerformer.d();
            // On this path fixes go straight into onLocationUpdated through the listener.
            LocationUpdateListener locationUpdateListener = new LocationUpdateListener(this);

            d.j(this.context, locationUpdateListener);
        } else {
            LocationPerformer d = LocationPerformer.d();
            Context context = this.context;
            d.getClass();
            d.i(context, new LocationPerformer.LocateRequestWrapper());

        }
        this.started = true;
        // Registration runs on AsyncTask's serial executor, the same one stop() uses for removal,
        // so an add and a later remove run in call order. The task reads the context field when it
        // runs.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                OrientationManager.getInstance(context).addListener(Location.this);
            }
        });
    }

    /**
     * Always calls LocationPerformer.d().h for the context, even if start() returned early; the
     * orientation listener is removed only after a start that went through.
     */
    public final void stop() {
        if (started) {
            log.b("stop() sensor");
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public final void run() {
                    OrientationManager.getInstance(context).removeListener(Location.this);
                }
            });
        }
        log.b("stop() location");
        LocationPerformer.d().h(this.context);
    }

    /**
     * f, the first orientation value, is used as the marker rotation.
     */
    @Override
    public final void onOrientationUpdated(float f, float f2, float f3) {
        // Changes of 5 or less are skipped: with lastBearing 10, f = 14 is ignored and f = 16
        // rotates. The difference is not wrapped around, so 358 after 2 also rotates.
        if (locationMarker != null && Math.abs(lastBearing - f) > 5.0f) {
            // lastBearing moves only when setRotation reports success, so a failed rotation is
            // tried again on the next update past the threshold.
            if (locationMarker.setRotation(f)) {
                this.lastBearing = f;
            }
        }
    }

}
