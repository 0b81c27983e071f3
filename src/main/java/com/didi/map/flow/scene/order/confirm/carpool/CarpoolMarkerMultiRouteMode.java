/*
 * Shows only the start marker at first, with the end marker hidden and no stations drawn. The
 * first tap on the start marker picks a pickup station, draws a walking route to it, moves the
 * start marker there, shows the stations, reports the choice and refits the camera. Further
 * start-marker taps do nothing until a padding change resets the mode. Camera fitting gathers the
 * start elements, the location overlay when the user is near the start, and the station markers,
 * adding end elements only while no route is shown. bezierCurve is read by
 * MultiRouteBezierListener on each animation frame.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BezierCurve;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.model.FlierPoolStationModel;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.widget.CarPoolStationMarkerManager;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarpoolMarkerMultiRouteMode extends AbstractCarpoolMarkerDisplayMode {
    BezierCurve bezierCurve;

    /**
     * True from the first start-marker tap until the next padding change; it guards
     * selectStartPoint and drops the end elements from the fitted view.
     */
    private boolean routeShown;

    @Override
    final void attach(ComponentManager componentManager) {
        startEndMarker = componentManager.getStartEndMarker(sceneParam.startEndMarkerModel, mapView);
        // The end marker stays hidden for the whole mode, yet fitting still includes its elements
        // until a route is shown.
        startEndMarker.hideEndMarker();
        startEndMarker.setStartMarkerClickListener(new Map.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker markers) {
                selectStartPoint();
                return false;
            }
        });
        // A fresh manager on each attach; it stays empty until the start marker is tapped.
        stationMarkerManager = new CarPoolStationMarkerManager(mapView.getContext(), mapView);
        stationMarkerManager.clearAll();
    }

    @Override
    protected final void clearRoutes() {
        super.clearRoutes();
    }

    @Override
    final boolean handleMarkerClick(View infoView, Map.OnMarkerClickListener listener) {
        if (startEndMarker != null) {
            return startEndMarker.handleStartMarkerClick(infoView, listener);
        }
        return false;
    }

    @Override
    final boolean dispatchMarkerClick(View startMarkerIcon, Map.OnMarkerClickListener listener) {
        return super.dispatchMarkerClick(startMarkerIcon, listener);
    }

    @Override
    protected final boolean isRouteShown() {
        return routeShown;
    }

    @Override
    final void onPaddingChanged(Padding padding) {
        // Collapses a shown selection: the station markers and the walking route go, but
        // selectedStation is kept, so the next tap reuses it.
        if (routeShown) {
            routeShown = false;
            if (stationMarkerManager != null) {
                stationMarkerManager.clearAll();
            }
            if (walkRoute != null) {
                walkRoute.destroy();
            }
        }
        updatePadding(false, padding, MapUtil.computeMapPadding(mapView.getContext(), padding));
    }

    private void refitPadding(Padding padding) {
        updatePadding(false, padding, MapUtil.computeMapPadding(mapView.getContext(), padding));
    }

    @Override
    protected final void updatePadding(boolean animate, @NonNull Padding clientPadding, @NonNull Padding mapPadding) {
        super.updatePadding(animate, clientPadding, mapPadding);
        List<IMapElement> elements = new ArrayList<>();
        elements.addAll(startEndMarker.getStartElements());
        if (!routeShown) {
            elements.addAll(startEndMarker.getEndElements());
        }
        LatLng location = LatlngUtil.getCurrentLatLng(mapView.getContext().getApplicationContext());
        if (location != null) {
            LatLng latLng = new LatLng(sceneParam.startEndMarkerModel.start.lat, sceneParam.startEndMarkerModel.start.lng);
            // The user's location overlay is included only when the current position is closer to
            // the start than the configured limit, so a user far away does not stretch the view.
            if (MapUtil.getDistance(location, latLng) < MapFlowApolloUtils.getBestViewLocDistanceLimit()
                    && mapView != null
                    && mapView.getMap() != null) {
                ArrayList<IMapElement> overlays = mapView.getMap().getElementsByTag("map_location_tag");
                if (overlays != null && !overlays.isEmpty()) {
                    elements.addAll(overlays);
                }
            }
        }
        if (stationMarkerManager != null) {
            elements.addAll(stationMarkerManager.getMarkers());
        }
        BestViewUtil.doBestView(mapView.getMap(), false, elements, clientPadding, MapUtil.computeMapPadding(mapView.getContext(), clientPadding));
    }

    private void selectStartPoint() {
        if (!routeShown) {
            // Set before the station check, so an empty station list still counts as shown and
            // only the camera is refitted.
            routeShown = true;

            if (!CollectionUtil.isEmpty(sceneParam.stations)) {
                // A station chosen earlier wins; otherwise the station at the exact start
                // coordinates, else the first in the list.
                if (selectedStation == null) {
                    selectedStation = findStartStation();
                    if (selectedStation == null) {
                        selectedStation = sceneParam.stations.get(0);
                    }
                }
                LatLng to = new LatLng(selectedStation.lat, selectedStation.lng);
                showWalkRouteTo(to);

                RpcPoiBaseInfo info = new RpcPoiBaseInfo();
                info.address = selectedStation.address;
                info.displayname = selectedStation.name;
                info.lat = to.latitude;
                info.lng = to.longitude;
                startEndMarker.updateStartMarker(info, sceneParam.startEndMarkerModel.startIconResourceId);

                if (stationMarkerManager != null) {
                    stationMarkerManager.clearAll();
                    // Redraws every station with the shared click listener, so later station taps
                    // can change the pickup.
                    stationMarkerManager.showStations(sceneParam.stations, true, createStationClickListener());
                    if (!CollectionUtil.isEmpty(stationMarkerManager.getMarkers())
                            && sceneParam.stationSelectedCallback != null) {
                        Marker marker = findStartMarker();
                        sceneParam.stationSelectedCallback.onStationSelected(marker, selectedStation);
                    }
                }
                java.util.Map<String, Object> params = new HashMap<>();
                params.put("pid", selectedStation.poiId);
                Omega.trackEvent("carpool_startpoint_bubble_ck", params);

            }
            // Uses the padding stored by the last updatePadding call.
            refitPadding(padding);
        }
    }

    /**
     * Needs at least one marker, which the caller checks. Matches by exact coordinate equality;
     * the last match wins, and the first marker is returned when none matches.
     */
    private Marker findStartMarker() {
        Marker marker = (Marker) stationMarkerManager.getMarkers().get(0);
        for (IMapElement element : stationMarkerManager.getMarkers()) {
            Marker stationMarker = (Marker) element;
            if (Double.compare(stationMarker.getPosition().latitude, selectedStation.lat) == 0
                    && Double.compare(stationMarker.getPosition().longitude, selectedStation.lng) == 0) {
                marker = stationMarker;
            }
        }
        return marker;
    }

    /**
     * Compares both coordinates exactly with Double.compare; returns the last matching station, or
     * null when none sits at the start point.
     */
    private FlierPoolStationModel findStartStation() {
        FlierPoolStationModel result = null;
        for (FlierPoolStationModel station : sceneParam.stations) {
            if (Double.compare(station.lat, sceneParam.startEndMarkerModel.start.lat) == 0
                    && Double.compare(station.lng, sceneParam.startEndMarkerModel.start.lng) == 0) {
                result = station;
            }
        }
        return result;
    }
}
