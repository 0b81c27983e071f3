/*
 * This display mode draws every station and a walking route to walkRouteParam's current end point
 * right at attach. The end marker is hidden and no start-marker tap is handled. It keeps no route
 * state, so isRouteShown stays false and a padding change only refits the camera. Fitting covers
 * the start elements, the nearby location overlay, the walking route and the station markers.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.widget.CarPoolStationMarkerManager;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class CarpoolMarkerStartMode extends AbstractCarpoolMarkerDisplayMode {
    @Override
    final void attach(ComponentManager componentManager) {
        startEndMarker = componentManager.getStartEndMarker(sceneParam.startEndMarkerModel, mapView);
        startEndMarker.hideEndMarker();
        stationMarkerManager = new CarPoolStationMarkerManager(mapView.getContext(), mapView);
        stationMarkerManager.clearAll();
        // Station taps go through the shared listener, which redraws the walking route and moves
        // the start marker to the tapped station.
        stationMarkerManager.showStations(sceneParam.stations, true, createStationClickListener());

        // Null keeps the existing end point, so the route goes to the end carried in
        // walkRouteParam.
        showWalkRouteTo(null);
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
    final void onPaddingChanged(Padding padding) {
        updatePadding(false, padding, MapUtil.computeMapPadding(mapView.getContext(), padding));
    }

    @Override
    protected final void updatePadding(boolean animate, @NonNull Padding clientPadding, @NonNull Padding mapPadding) {
        super.updatePadding(animate, clientPadding, mapPadding);
        // The end marker's elements are never added here, in line with the hidden end marker.
        List<IMapElement> elements = new ArrayList<>();
        elements.addAll(startEndMarker.getStartElements());

        // Unlike the other modes, the location lookup itself sits behind the map check.
        if (mapView != null && mapView.getMap() != null) {
            LatLng location = LatlngUtil.getCurrentLatLng(mapView.getContext().getApplicationContext());
            LatLng latLng = new LatLng(sceneParam.startEndMarkerModel.start.lat, sceneParam.startEndMarkerModel.start.lng);
            // A null location skips the overlay; otherwise the overlay is included only within the
            // configured distance of the start.
            if (location != null && MapUtil.getDistance(location, latLng) < MapFlowApolloUtils.getBestViewLocDistanceLimit()) {
                ArrayList<IMapElement> overlays = mapView.getMap().getElementsByTag("map_location_tag");
                if (overlays != null && !overlays.isEmpty()) {
                    elements.addAll(overlays);
                }
            }
        }
        // The walking route's elements are part of the fitted view, so the whole path stays on
        // screen.
        if (walkRoute != null) {
            List<IMapElement> walkElements = walkRoute.getMapElements();
            if (walkElements != null && !CollectionUtil.isEmpty(walkElements)) {
                elements.addAll(walkElements);
            }
        }
        if (stationMarkerManager != null) {
            elements.addAll(stationMarkerManager.getMarkers());
        }
        BestViewUtil.doBestView(mapView.getMap(), false, elements, clientPadding, MapUtil.computeMapPadding(mapView.getContext(), clientPadding));
    }
}
