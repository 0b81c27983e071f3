/*
 * Shows car-pool stations on the map. Each station gets a clickable marker, and every station also
 * gets a breath-circle animation that is removed by a delayed task 12 seconds later. Marker clicks
 * go to the caller's listener together with the station, its tag and the live list of all station
 * markers. clearAll removes both markers and circles. Markers stay in the list across showStations
 * calls until clearAll runs, while the breath circles are replaced on each call.
 */
package com.didi.map.flow.widget;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.model.FlierPoolStationModel;
import com.didi.sdk.log.util.UiThreadHandler;
import com.zenvinia.rider.R;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.List;

public class CarPoolStationMarkerManager {
    private Context context;
    private MapView mapView;
    private List<Marker> markers = new ArrayList<>();
    private List<CarSensingBreathCircles> breathCircles = new ArrayList<>();

    public CarPoolStationMarkerManager(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    public final void clearAll() {
        removeMarkers();
        clearBreathCircles();
    }

    public final void showStations(List<FlierPoolStationModel> stations, boolean runLoop, CarpoolStationMarkerClickListener listener) {

        // Circles are started before the markers are added, for every station in the list;
        // stations must be non-null.
        showStationCircles(stations, R.color.mfv_sensing_circle);

        FlierPoolStationModel item;
        for (int i = 0; i < stations.size(); ++i) {
            item = stations.get(i);
            addStationMarker(item, listener);
        }
    }

    public final List<IMapElement> getMarkers() {
        List<IMapElement> result = new ArrayList<>();
        // The result is a new list, so callers can change it without touching the tracked markers.
        if (markers != null) {
            if (!markers.isEmpty()) {
                result.addAll(markers);
            }
        }
        return result;
    }

    public final IMapElement findMarker(LatLng latLng) {
        for (Marker marker: markers) {
            // Matches by LatLng.equals on each marker's position and returns the first match, or
            // null. latLng must be non-null.
            if (latLng.equals(marker.getPosition())) {
                return marker;
            }
        }
        return null;
    }

    public interface CarpoolStationMarkerClickListener {
        void onClick(final Marker marker, String tag, final FlierPoolStationModel model, List<Marker> allMarkers, boolean isUnhealth);
    }

    private Marker addStationMarker(final FlierPoolStationModel model, final CarpoolStationMarkerClickListener listener) {
        if (model == null) {
            return null;
        }

        // zIndex 84 is a fixed value, not one from ZIndexUtil; the breath circles use negative z,
        // so they draw beneath these markers.
        BitmapDescriptor stationIcon = BitmapDescriptorFactory.a(context, R.drawable.mfv_car_pool_station_marker);
        MarkerOptions modelMarker = new MarkerOptions()
                .position(new LatLng(model.lat, model.lng))
                .icon(stationIcon)
                .anchor(0.5f, 0.5f)
                .draggable(false)
                .zIndex(84);
        // The tag comes from poiId, so stations that share a poiId get the same tag.
        final String tag = buildTag(model);

        Marker marker = mapView.getMap().addMarker(tag, modelMarker);
        markers.add(marker);

        marker.setOnMarkerClickListener(new Map.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The listener is called without a null check, so a click needs a non-null
                // listener. It receives the live markers list, which later calls to showStations
                // or clearAll change. Returning true reports the click as handled.
                listener.onClick(marker, tag, model, markers, false);
                return true;
            }
        });

        L.i("CarPoolStationMarkerManager", "showOnePoolStationMarker %s", tag);
        return marker;
    }

    private static String buildTag(FlierPoolStationModel model) {
        return "tag_car_pool_station_marker_" + model.poiId;
    }

    private void removeMarkers() {
        if (markers == null || markers.isEmpty()) {
            return;
        }
        for (Marker marker: markers) {
            mapView.getMap().remove(marker);
        }
        markers.clear();
    }


    private void showStationCircles(List<FlierPoolStationModel> stations, int colorId) {
        // Always uses a 12-second lifetime and the sensing-circle colour.
        showStationCirclesTimed(stations, 12000L, R.color.mfv_sensing_circle);
    }

    private void showStationCirclesTimed(List<FlierPoolStationModel> stations, long time, int colorId) {
        // Earlier circles are stopped first, so only the current station list animates.
        clearBreathCircles();

        for (int i = 0; i < stations.size(); ++i) {
            FlierPoolStationModel model = stations.get(i);
            // The station's index in the list becomes the circle id, and therefore part of each
            // circle's map tag.
            addBreathCircle(model, R.color.mfv_sensing_circle, i);
        }

        // The delayed task clears whatever circles are in the list when it fires after 12000 ms.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearBreathCircles();
            }
        }, 12000L);

    }

    private void clearBreathCircles() {
        // Stopping removes each animation's map circles and pending breaths before the list is
        // emptied.
        if (breathCircles.size() <= 0) {
            return;
        }
        for (CarSensingBreathCircles breathCircle: breathCircles) {
            breathCircle.stop();
        }
        breathCircles.clear();
    }

    private void addBreathCircle(FlierPoolStationModel model, int colorId, int tag) {
        CarSensingBreathCircles breathCircle = new CarSensingBreathCircles(context, mapView, tag);
        breathCircle.initCircles(R.color.mfv_sensing_circle);
        breathCircle.start(new LatLng(model.lat, model.lng));
        breathCircles.add(breathCircle);
    }

}
