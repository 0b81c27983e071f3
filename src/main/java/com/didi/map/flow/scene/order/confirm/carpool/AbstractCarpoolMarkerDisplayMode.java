/*
 * Holds the state and behaviour shared by the carpool display modes: the start/end marker, the
 * station markers, the walking route and the last client padding. A mode's attach fills
 * startEndMarker and stationMarkerManager from sceneParam and mapView, so both must be set before
 * attach runs. The scene then sends marker, padding and clear calls here. Station taps go through
 * createStationClickListener, which shares selectedStation and showWalkRouteTo with the
 * subclasses' own selection logic.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.address.StartEndMarker;
import com.didi.map.flow.component.walkroute.WalkRoute;
import com.didi.map.flow.model.FlierPoolStationModel;
import com.didi.map.flow.widget.CarPoolStationMarkerManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

public abstract class AbstractCarpoolMarkerDisplayMode {

    protected MapView mapView;
    StartEndMarker startEndMarker;
    CarPoolStationMarkerManager stationMarkerManager;
    protected CarpoolConfirmSceneParam sceneParam;
    /**
     * Station currently used as the pickup; repeat taps on it are dropped by comparing poiId,
     * ignoring case.
     */
    FlierPoolStationModel selectedStation;
    WalkRoute walkRoute;
    /**
     * Last client padding stored by updatePadding; subclasses reuse it to refit the view after a
     * selection.
     */
    Padding padding;

    abstract void attach(ComponentManager componentManager);

    /**
     * Default for modes with no route state; the scene hides car sliding on a padding change only
     * when this returns true.
     */
    protected boolean isRouteShown() {
        return false;
    }

    protected void clearRoutes() {
        if (walkRoute != null) {
            walkRoute.destroy();
        }
        if (stationMarkerManager != null) {
            stationMarkerManager.clearAll();
        }
    }

    final void hideStartEndMarker() {
        if (startEndMarker != null) {
            startEndMarker.resetStartMarkerListeners();
        }
    }

    boolean dispatchMarkerClick(View view, Map.OnMarkerClickListener clickListener) {
        if (startEndMarker != null) {
            return startEndMarker.showEndMarkerBubble(view, clickListener);
        }
        return false;
    }

    abstract boolean handleMarkerClick(View view, Map.OnMarkerClickListener clickListener);

    abstract void onPaddingChanged(Padding padding);

    final void showStartEndMarker() {
        if (startEndMarker != null) {
            startEndMarker.restoreEndMarker();
        }
    }

    protected void updatePadding(boolean animate, @NonNull Padding clientPadding, @NonNull Padding mapPadding) {
        this.padding = clientPadding;
    }

    /**
     * One WalkRoute is reused: a later call destroys the old drawing and starts again. The start
     * point comes from the last known location and stays unchanged when none is known; a null
     * target keeps the previous end point, so showWalkRouteTo(null) redraws to whatever
     * walkRouteParam already holds.
     */
    protected final void showWalkRouteTo(LatLng latLng) {
        if (walkRoute == null) {
            walkRoute = new WalkRoute(mapView);
        } else {
            walkRoute.destroy();
        }
        DIDILocation location = LocationHelper.getInstance(mapView.getContext()).getLastLocation();
        if (location != null) {
            sceneParam.walkRouteParam.startPoint = new LatLng(location.getLatitude(), location.getLongitude());
        }
        if (latLng != null) {
            sceneParam.walkRouteParam.endPoint = latLng;
        }
        walkRoute.start(sceneParam.walkRouteParam);
    }

    protected CarPoolStationMarkerManager.CarpoolStationMarkerClickListener createStationClickListener() {
        return new CarPoolStationMarkerManager.CarpoolStationMarkerClickListener() {
            @Override
            public void onClick(Marker marker, String id, FlierPoolStationModel model, List<Marker> list, boolean selectedPoint) {
                // Returning here leaves route, start marker and callback untouched when the tapped
                // station is already selected.
                if (selectedStation != null && selectedStation.poiId.equalsIgnoreCase(model.poiId)) {
                    return;
                }
                showWalkRouteTo(new LatLng(model.lat, model.lng));

                selectedStation = model;
                RpcPoiBaseInfo info = new RpcPoiBaseInfo();
                info.address = model.address;
                info.displayname = model.name;
                info.lat = model.lat;
                info.lng = model.lng;
                startEndMarker.updateStartMarker(info, sceneParam.startEndMarkerModel.startIconResourceId);

                if (sceneParam.stationSelectedCallback != null) {
                    sceneParam.stationSelectedCallback.onStationSelected(marker, model);
                }
            }
        };
    }
}
