/*
 * Shows rentable cars as map markers keyed by car id and asks the query listener for cars near the
 * current location once it is ready. onLocationReady posts queryCars to mainHandler, which queries
 * only while the scene is active, has a query listener and gets a location. setPadding fits the
 * camera to visible location markers, the walk route and the selected cars. The marker map is
 * shared with RentSelectCarMarkerClickListener, which reads it by car id.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar;

import androidx.annotation.NonNull;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.scene.mainpage.rent.internal.RentSelectablePageScene;
import com.didi.map.flow.scene.mainpage.rent.internal.components.CrossSceneMarker;
import com.didi.map.flow.scene.mainpage.rent.selectcar.constract.IRentSelectCarDataCallback;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentSelectCarPageScene extends RentSelectablePageScene<RentSelectCarSceneParam, RentSelectCarInfo> implements IRentSelectCarSceneController {
    /**
     * Looked up by carId from the click listener as well; a null carId is a valid HashMap key.
     */
    HashMap<String, RentSelectCarMarker> markers = new HashMap<>(); // carId -> RentSelectCarMarker

    /**
     * Holds the location of the last query attempt; it becomes null when getLocation returns null
     * and is left as it was when the scene is inactive or has no query listener.
     */
    private DIDILocation location2;

    /**
     * Builds nothing: it returns the marker already stored for the car's id, or null when the car
     * is unknown or has no scene marker.
     */
    @Override
    protected final Marker createMarker(RentSelectCarInfo data) {
        final RentSelectCarInfo carData = data;
        return findMarker(carData);
    }

    //////////////////////////////////////////////////////
    //
    // 控制器
    //
    //////////////////////////////////////////////////////
    @Override
    public final void enter() {
        super.enter();
    }


    @Override
    public final void leave() {
        // Cars are dropped on leave so a later enter starts with an empty marker map.
        clearMarkers(false);
        super.leave();
    }

    @Override
    protected final void onLocationReady() {
        ensureLocation();
    }

    /**
     * Null info, an unknown carId and an entry without a scene marker all give null.
     */
    private Marker findMarker(RentSelectCarInfo carInfo) {
        if (carInfo != null) {
            RentSelectCarMarker lm = markers.get(carInfo.carId);
            if (lm != null && lm.sceneMarker != null) {
                return lm.sceneMarker.getMarker();
            }
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////
    //
    // Map Padding
    //
    ///////////////////////////////////////////////////////////////
    @Override
    public final void setPadding(@NonNull Padding padding) {
        // While inactive the call is ignored, so padding set before enter or after leave never
        // moves the camera.
        if (!active) {
            return;
        }
        Padding mapPadding = MapUtil.computeMapPadding(mapView.getContext(), padding);

        List<IMapElement> selectedMarkers = new ArrayList<>();
        // 位置标记
        if (mapView != null && mapView.getMap() != null) {
            List<IMapElement> locMarkers = mapView.getMap().getElementsByTag("map_location_tag");
            if (locMarkers != null && !locMarkers.isEmpty()) {
                for (IMapElement locMarker : locMarkers) {
                    if (locMarker.isVisible()) {
                        selectedMarkers.add(locMarker);
                    }
                }
            }
        }

        // 步行路线
        if (walkRoute != null) {
            List<IMapElement> list = walkRoute.getMapElements();
            if (list != null) {
                selectedMarkers.addAll(list);
            }
        }

        // 选中的车辆
        for (Map.Entry<String, RentSelectCarMarker> entry : markers.entrySet()) {
            // Every selected entry must carry a non-null sceneMarker here, since its marker is
            // read without a check.
            if (entry.getValue().info.selected) {
                selectedMarkers.add(entry.getValue().sceneMarker.getMarker());
            }
        }

        // With no car selected, only the visible location markers and the walk route decide the
        // view.
        BestViewUtil.showElementsInView(mapView.getMap(), selectedMarkers, mapPadding, padding);
    }

    ///////////////////////////////////////////////////////////////
    //
    // 范围内自动查询
    //
    ///////////////////////////////////////////////////////////////
    private void ensureLocation() { // 定位成功
        // Posting runs the query later on the main thread, after onLocationReady has returned,
        // which is why queryCars checks active again.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                queryCars();
            }
        });
    }

    private void queryCars() { // 定位完了, 去查询范围内的车辆可用
        if (!active) {
            return;
        }
        if (param == null || param.queryListener == null) {
            return;
        }

        // The location is read at run time, not when the post was made.
        location2 = getLocation();

        if (location2 == null) {
            return;
        }

        // The callback passed is an anonymous IRentSelectCarDataCallback, an interface with no
        // methods.
        param.queryListener.query(location2, new IRentSelectCarDataCallback() {
        });
    }

    ///////////////////////////////////////////////////////////////
    //
    // Markers
    //
    ///////////////////////////////////////////////////////////////
    private void clearMarkers(boolean showBriefInfo) {
        // The manager is cleared first, then each car's scene marker is also removed from it one
        // by one.
        crossSceneManager.clear();
        for (Map.Entry<String, RentSelectCarMarker> entry : markers.entrySet()) {
            RentSelectCarMarker rm = entry.getValue();
            crossSceneManager.remove(rm.sceneMarker);
            // Each car's info goes to showMarkerInfo before the map is emptied.
            showMarkerInfo(rm.info);
        }
        markers.clear();
    }


    /**
     * Pairs a car's info with its on-map marker; stored in markers under info.carId.
     */
    class RentSelectCarMarker {
        RentSelectCarInfo info;
        CrossSceneMarker sceneMarker;
    }
}
