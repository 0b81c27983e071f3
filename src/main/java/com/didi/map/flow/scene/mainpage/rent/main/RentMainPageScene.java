/*
 * Main rent page scene. Once the base reports a location, it posts a data query to mainHandler.
 * setPadding frames the user's last location together with the bounds of each tracked car marker
 * flagged includeInBestView. On leave, its markers are handed to crossSceneManager so their ids
 * stay in the topic lists after the scene exits.
 */
package com.didi.map.flow.scene.mainpage.rent.main;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.scene.mainpage.rent.internal.RentBasePageScene;
import com.didi.map.flow.scene.mainpage.rent.internal.components.CrossSceneMarker;
import com.didi.map.flow.scene.mainpage.rent.main.constract.IRentMainDataCallback;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentMainPageScene extends RentBasePageScene<RentMainSceneParam> implements IRentMainSceneController {

    /**
     * Keyed by car id; leave hands its entries to crossSceneManager and empties it.
     */
    HashMap<String, RentMainMarker> markers = new HashMap<>();

    /**
     * Separate from the base class's private location; loadData copies getLocation() into it.
     */
    private DIDILocation location;

    @Override
    public final void enter() {
        super.enter();

    }

    @Override
    public final void leave() {
        // Markers move to crossSceneManager before super.leave, so their ids stay in the topic
        // ids.
        clearMarkers(false);
        super.leave();
    }

    @Override
    protected final void onLocationReady() {
        postLoadData();
    }

    @Override
    public final void setPadding(@NonNull Padding padding) {
        if (!this.active) {
            return;
        }
        Context context = this.mapView.getContext();
        // Uses LocationHelper's last fix rather than the scene's stored location; with no fix, the
        // padding is ignored entirely.
        DIDILocation location = LocationHelper.getInstance(context).getLastLocation();
        if (location == null) {
            return;
        }
        Padding mapPadding = MapUtil.computeMapPadding(context, padding);
        LatLng myPoint = new LatLng(location.getLatitude(), location.getLongitude());

        float zoom = getPinZoom();
        List<LatLng> pointsToIncluded = new ArrayList<>();
        for (Map.Entry<String, RentMainMarker> entry : markers.entrySet()) {
            RentMainMarker marker = entry.getValue();
            // Markers without carInfo or without the flag are skipped. A counted marker must hold
            // a created map marker, or getMarker() returns null and this line throws.
            if (marker.carInfo != null && marker.carInfo.includeInBestView) {
                pointsToIncluded.addAll(marker.sceneMarker.getMarker().getBounderPoints());
            }
        }

        BestViewUtil.showPointsInView(this.mapView.getMap(), myPoint, zoom, pointsToIncluded, mapPadding, padding);
    }

    private void postLoadData() {
        // Posting defers the query, so loadData checks active again in case the scene has left in
        // the meantime.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    private void loadData() {
        if (!active) {
            // 生命周期无效,则不查询数据
            return;
        }
        if (param == null || param.query == null) {
            return;
        }
        location = getLocation();
        if (location == null) {
            return;
        }
        // 查询数据
        param.query.queryData(location, new IRentMainDataCallback() {

        });
    }

    /**
     * crossSceneManager's earlier markers are dropped first, so afterwards it holds exactly this
     * scene's markers and the local map is empty.
     */
    private void clearMarkers(boolean isClickAll) {
        crossSceneManager.clear();
        for (Map.Entry<String, RentMainMarker> entry : markers.entrySet()) {
            RentMainMarker marker = entry.getValue();
            crossSceneManager.addMarker(marker.sceneMarker);
        }
        markers.clear();
    }

    /**
     * Pairs a car's data with the component that draws it on the map.
     */
    class RentMainMarker {
        RentSelectCarInfo carInfo;
        CrossSceneMarker sceneMarker;
    }
}
