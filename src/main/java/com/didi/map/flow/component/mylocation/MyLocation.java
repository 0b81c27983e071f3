/*
 * Shows the user's own location on the map as a component. create builds a MyLocationMarker and a
 * location listener from a LocationParam. show registers for location and orientation updates and
 * replays the last effective fix. hide unregisters and hides the marker, and destroy unregisters
 * and removes it. Each fix moves the marker and its accuracy circle, and each orientation update
 * turns its arrow. create must run before the others, because they use the context, listener and
 * marker it sets.
 */
package com.didi.map.flow.component.mylocation;

import android.content.Context;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.IComponent;
import com.didi.sdk.log.Logger;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.MapInitStageReporter;
import com.sdk.poibase.TrackMainPageElementLaunch;

public class MyLocation implements Map.InfoWindowAdapter, OrientationListener, IComponent {
    /**
     * A null array or one with fewer than two entries makes getInfoWindow return null.
     */
    private View[] infoViews;
    private Map map;
    private LocationHelper.LocationListener locationListener;
    private Context context;
    /**
     * Set by showLocationMarker and cleared by hide; while it is true, each fix makes the marker
     * visible again.
     */
    private volatile boolean markerVisible;
    private MyLocationMarker marker;

    /**
     * 0 before show or after destroy, 1 hidden, 2 shown
     */
    private int status;

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final String getID() {
        return "LOCATION_ID";
    }

    @Override
    public final boolean create(Object model) {
        // The model must be a LocationParam, or the cast throws ClassCastException; setup returns
        // true.
        LocationParam param = (LocationParam) model;
        return setup(param);
    }

    @Override
    public final void update(Object model) {
        // The model must be a LocationParam, as in create.
        LocationParam param = (LocationParam) model;
        applyParam(param);
    }

    private void applyParam(LocationParam param) {

    }

    /**
     * Adds this component to the LocationHelper and OrientationManager instances for the stored
     * context; unregisterListeners removes it from both.
     */
    private void registerListeners() {
        LocationHelper.getInstance(context).registerListener(locationListener);
        OrientationManager.getInstance(context).addListener(this);
    }

    private void hideMarker() {
        if (marker != null) {
            marker.hide();
        }
    }

    private void unregisterListeners() {
        OrientationManager.getInstance(context).removeListener(this);
        LocationHelper.getInstance(context).unregisterListener(locationListener);
    }

    @Override
    public final void onOrientationUpdated(float azimuth, float pitch, float roll) {
        if (marker != null) {
            marker.updateRotation(azimuth);
        }
    }

    @Override
    public final View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
        View[] views = new View[2];
        views[0] = infoViews != null ? infoViews[0] : null;
        if (infoViews == null) {
            return null;
        }
        if (infoViews.length < 2) {
            return null;
        }
        views[1] = infoViews[1];
        return views;
    }

    @Override
    public final View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
        return null;
    }

    /**
     * Uses marker with no null check, so create must have run and destroy must not have.
     */
    private void showLocationMarker(boolean isFirstLocation) {
        Logger.a("location", "setLocationMarkerVisible: true");
        markerVisible = true;
        marker.setVisible(true);
    }

    private void removeMarker() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    @Override
    public final void show() {
        // Listeners are registered before the cached fix is read, so later fixes arrive through
        // the listener. The cached fix is replayed only if it is effective, and only then is it
        // recorded for startup tracking, with longitude passed before latitude.
        status = 2;
        registerListeners();
        DIDILocation didiLocation = LocationHelper.getInstance(context).getLastLocation();
        if (didiLocation != null && didiLocation.isEffective()) {
            onLocationChanged(didiLocation);
            TrackMainPageElementLaunch.getInstance().recordFirstLocation(didiLocation.getLongitude(), didiLocation.getLatitude());
            MapInitStageReporter.a().a(3);
        }
        // Runs even when there is no cached fix; until a first fix builds the markers,
        // MyLocationMarker.setVisible changes nothing on them.
        showLocationMarker(true);
    }

    @Override
    public final void hide() {
        status = 1;
        // Stops callbacks and hides the marker until show() is called again.
        unregisterListeners();
        markerVisible = false;
        hideMarker();
    }

    @Override
    public final void destroy() {
        // create must run again before show, because show needs the listener and marker that are
        // cleared here.
        status = 0;
        unregisterListeners();
        locationListener = null;
        removeMarker();
    }

    /**
     * Reapplies visibility first, even for a null fix. It then moves both markers, which
     * updatePosition builds on the first fix, and passes the fix's accuracy on to the circle.
     */
    public final void onLocationChanged(DIDILocation didiLocation) {
        if (markerVisible) {
            marker.setVisible(true);
        }

        if (didiLocation == null) {
            return;
        }
        LatLng latLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());

        if (marker != null) {
            marker.updatePosition(latLng);
            marker.updateAccuracy(latLng, didiLocation.getAccuracy());
        }
    }

    /**
     * Stores the map and context, then builds the marker hidden and a listener that forwards fixes
     * to onLocationChanged. Status, error and start callbacks do nothing, and nothing is
     * registered until show.
     */
    private boolean setup(LocationParam param) {
        map = param.map;
        context = param.context;

        marker = new MyLocationMarker(param);
        hideMarker();

        locationListener = new LocationHelper.LocationListener() {
            @Override
            public final void onLocationChanged(DIDILocation location) {
                MyLocation.this.onLocationChanged(location);
            }

            @Override
            public final void onStatusChanged(int errno, ErrInfo errInfo) {
            }

            @Override
            public final void onLocationError(String errno, int i, String errorMessage) {
            }

            @Override
            public final void onStart() {
            }
        };
        marker.setVisible(false);
        return true;
    }
}
