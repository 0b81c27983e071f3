/*
 * enter posts queryReturnData to mainHandler, which calls the query listener only while the scene
 * is active and has one, and onLocationReady does nothing. setPadding fits the camera to the
 * destination pin and label, the walk route and each selected point's pin and label, but only
 * while a destination marker exists. leave removes the destination elements from the map directly,
 * then point pins through the cross-scene manager and labels by their own clear. The address-keyed
 * marker map is shared with RentSelectReturnMarkerClickListener.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn;

import androidx.annotation.NonNull;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.scene.mainpage.rent.internal.RentSelectablePageScene;
import com.didi.map.flow.scene.mainpage.rent.internal.components.CrossSceneMarker;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.components.LabelMarker;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.constract.IRentSelectReturnDataCallback;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.model.RentSelectReturnInfo;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows return points as markers keyed by address, plus an optional destination marker. Unlike the
 * car scene, the query starts on enter rather than when the location is ready.
 */
public class RentSelectReturnPageScene extends RentSelectablePageScene<RentSelectReturnSceneParam, RentSelectReturnInfo> implements IRentSelectReturnSceneController {
    /**
     * A HashMap holds one value per key, so two points with the same address share a single entry.
     */
    HashMap<String, RentSelectReturnMarker> markers = new HashMap<>(); // address -> RentSelectReturnMarker
    /**
     * While null, setPadding returns without moving the camera and clearDestMarker does nothing.
     */
    private RentSelectReturnDestMarker destMarker;

    /**
     * Builds nothing: it returns the pin already stored for the point's address, or null; an entry
     * with only a label still gives null.
     */
    @Override
    protected final Marker createMarker(RentSelectReturnInfo data) {
        final RentSelectReturnInfo returnData = data;
        return findMarker(returnData);
    }

    //////////////////////////////////////////////////////
    //
    // 控制器
    //
    //////////////////////////////////////////////////////
    @Override
    public final void enter() {
        super.enter();
        onSelectStateChanged(false);
        // The query is started on entry, without waiting for onLocationReady.
        ensureLocation();
    }


    @Override
    public final void leave() {
        // The destination marker goes first, then the point markers; both are emptied so the next
        // enter starts clean.
        clearDestMarker();
        clearMarkers(true);
        super.leave();
    }

    /**
     * Resuming repeats the onSelectStateChanged(false) call that enter makes.
     */
    @Override
    public final void onResume() {
        super.onResume();
        onSelectStateChanged(false);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Left empty, so a location becoming ready starts no query in this scene.
     */
    @Override
    protected final void onLocationReady() {
    }

    /**
     * Null info, an unknown address and an entry without a pin all give null.
     */
    private Marker findMarker(RentSelectReturnInfo returnInfo) {
        if (returnInfo != null) {
            RentSelectReturnMarker lm = markers.get(returnInfo.address);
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
        if (!active) {
            return;
        }
        // Without a destination marker nothing is fitted at all, even when some points are
        // selected.
        if (destMarker == null) {
            return;
        }

        Padding mapPadding = MapUtil.computeMapPadding(mapView.getContext(), padding);
        List<IMapElement> selectedMarkers = new ArrayList<>();

        // 终点位置
        if (destMarker.getElements() != null) {
            selectedMarkers.addAll(destMarker.getElements());
        }

        // 步行路线
        if (walkRoute != null) {
            List<IMapElement> list = walkRoute.getMapElements();
            if (list != null) {
                selectedMarkers.addAll(list);
            }
        }

        // 选中点
        for (Map.Entry<String, RentSelectReturnMarker> entry : markers.entrySet()) {
            if (entry.getValue().info.selected) {
                // Both the pin and the label of each selected point are added; getElements leaves
                // out whichever is null.
                selectedMarkers.addAll(entry.getValue().getElements());
            }
        }

        // For example, a destination with a label plus one selected point with only a pin gives
        // three elements to fit.
        BestViewUtil.showElementsInView(mapView.getMap(), selectedMarkers, mapPadding, padding);
    }

    ///////////////////////////////////////////////////////////////
    //
    // 自动查询
    //
    ///////////////////////////////////////////////////////////////
    private void ensureLocation() {
        // Posted to mainHandler, so the query runs after enter returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                queryReturnData();
            }
        });
    }

    private void queryReturnData() { // 查询可还车网点
        // Checked when the posted task runs, which is after enter has returned.
        if (!active) {
            return;
        }
        if (param == null || param.queryListener == null) {
            return;
        }

        // The callback passed is an anonymous IRentSelectReturnDataCallback, an interface with no
        // methods.
        param.queryListener.query(new IRentSelectReturnDataCallback() {
        });
    }

    ///////////////////////////////////////////////////////////////
    //
    // Markers
    //
    ///////////////////////////////////////////////////////////////
    private void clearMarkers(boolean showBriefInfo) {
        // Pins are removed through crossSceneManager and labels are cleared directly. Parts that are
        // null are skipped.
        crossSceneManager.clear();
        for (Map.Entry<String, RentSelectReturnMarker> entry : markers.entrySet()) {
            RentSelectReturnMarker rm = entry.getValue();
            if (rm.sceneMarker != null) {
                crossSceneManager.remove(rm.sceneMarker);
            }
            if (rm.labelMarker != null) {
                rm.labelMarker.clear();
            }
            // Each point's info goes to showMarkerInfo before the map is emptied.
            showMarkerInfo(rm.info);
        }
        markers.clear();
    }

    /**
     * Removes the pin and label straight from the map, not through the cross-scene manager, then
     * drops the reference so setPadding stops fitting.
     */
    private void clearDestMarker() {
        if (destMarker != null) {
            List<IMapElement> elements = destMarker.getElements();
            // getElements never returns null, so when both parts are null the loop simply does
            // nothing.
            for (IMapElement element : elements) {
                // mapView and its map must be non-null whenever a destination marker exists.
                mapView.getMap().remove(element);
            }
            destMarker = null;
        }
    }

    private void onSelectStateChanged(boolean closeBlur) {
    }

    /**
     * A return point's info with its pin and text label, either of which may be null.
     */
    class RentSelectReturnMarker {
        RentSelectReturnInfo info;
        CrossSceneMarker sceneMarker;
        LabelMarker labelMarker;

        /**
         * Builds a fresh list on each call, pin first and then label; a point with only a label
         * marker yields one element.
         */
        final List<IMapElement> getElements() {
            List<IMapElement> elements = new ArrayList<>();
            if (sceneMarker != null) {
                elements.add(sceneMarker.getMarker());
            }
            if (labelMarker != null && labelMarker.getMarker() != null) {
                elements.add(labelMarker.getMarker());
            }
            return elements;
        }
    }

    /**
     * The destination's plain map marker and optional label; neither part goes through the
     * cross-scene manager.
     */
    private class RentSelectReturnDestMarker {
        Marker marker;
        LabelMarker labelMarker;

        /**
         * Same order as for points: marker, then the label's marker if there is one; for example,
         * no marker and no label gives an empty list.
         */
        final List<IMapElement> getElements() {
            List<IMapElement> elements = new ArrayList<>();
            if (marker != null) {
                elements.add(marker);
            }
            if (labelMarker != null && labelMarker.getMarker() != null) {
                elements.add(labelMarker.getMarker());
            }
            return elements;
        }
    }
}
