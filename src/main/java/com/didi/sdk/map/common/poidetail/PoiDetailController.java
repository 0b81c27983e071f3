/*
 * Draws a POI detail scene on the map: a pin with a separate text label for the main POI, a bubble
 * marker for a selected POI, recommendation markers for sub-POIs, a fence for an optional polygon
 * and a location marker. setPoiDetailInfo is the entry point. It re-registers camera and gesture
 * listeners, restarts location and replaces the main markers, then hands the rest to
 * updateSelectPoi and the inherited recommendation and fence controllers. Inherited gesture
 * callbacks report zoom changes and drags to an IPoiDetailMapListener. resetToBestView frames the
 * camera on the polygon or on the markers, and destroy removes everything and stops location.
 */
package com.didi.sdk.map.common.poidetail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.element.draw.view.MapStrokeTextView;
import com.didi.sdk.map.Location;
import com.didi.sdk.map.LocationPerformer;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.BaseController;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.map.common.base.newbubble.NewCommonMarkerWrapperView;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.recommend.util.CommonRecommendMarkerTextRules;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

public class PoiDetailController extends BaseController implements IPoiDetailController {
    protected static String TAG = "PoiDetailController";

    /**
     * Pin anchored at bottom center (0.5, 1.0), so its tip sits on the POI.
     */
    public Marker mainMarker;

    /**
     * Label anchored at top center (0.5, 0.0) on the same point, so it hangs below the pin.
     */
    public Marker mainTextMarker;
    public Marker selectedPoiMarker;
    public NewCommonMarkerWrapperView markerWrapperView;
    public NewCommonBubble bubble;
    /**
     * Kept for resetToBestView; replaced only when a new detail info carries a polygon, otherwise
     * the earlier one stays.
     */
    public ArrayList<LatLng> polygonPoints;
    public IPoiDetailMapListener mapListener;
    /**
     * Started in setPoiDetailInfo; stopped by destroy or by the next setPoiDetailInfo before a new
     * one is created.
     */
    public Location location;


    public PoiDetailController(CommonSelectorParamConfig paramConfig) {
        super(paramConfig);
        // Sorting and hiding are turned off so every sub-POI marker stays on the map as added.
        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.setAllowSortAndHide(false);
        }
    }

    /**
     * Any exception from the removals is swallowed so teardown and re-registration go on;
     * setPoiDetailInfo calls this first so listeners are not registered twice.
     */
    public final void removeMapListeners() {
        try {
            Map map = mParamConfig.getMap();
            if (map != null) {
                map.removeOnCameraChangeListener(listener);
                map.removeOnMapGestureListener(listener);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void backToLocation() {
        L.i(TAG, "backToLocation() ");
        // Animates to the last known location at zoom 17 over 250 ms; with no known location the
        // camera does not move.
        DIDILocation location = LocationPerformer.getInstance().getLastKnownLocation(mContext);
        if (location != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17);
            mMap.animateCamera(cameraUpdate, 250, null);
        }
    }

    @Override
    public void destroy() {
        L.i(TAG, "stop");
        removeMapListeners();
        if (mainMarker != null) {
            mMap.remove(mainMarker);
        }
        if (mainTextMarker != null) {
            mMap.remove(mainTextMarker);
        }
        // Bubble and wrapper view are dropped only when a selected marker existed; the main marker
        // fields keep their references after removal.
        if (selectedPoiMarker != null) {
            mMap.remove(selectedPoiMarker);
            bubble = null;
            markerWrapperView = null;
        }
        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.removeRecommendMarks();
        }

        if (commonFenceController != null) {
            commonFenceController.removeLine();
            commonFenceController.removeFence();
        }
        if (location != null) {
            location.stop();
        }
    }

    @Override
    public void handleCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void handleScroll() {
        // Drag flags are set on the first scroll event only; later scroll events change nothing.
        if (!isDraging) {
            L.d(TAG, "onScroll ");
            isDraging = true;
        }
        if (isMapStable)
            isMapStable = false;

    }

    @Override
    public void onZoomChanged() {

    }

    @Override
    public void handleUp() {
        if (mapListener != null) {
            // Notifies only when zoom differs from lastZoom: with lastZoom 15 and a finger-up at
            // 16.5, lastZoom becomes 16.5 and onZoomChanged fires once, and another finger-up at
            // 16.5 does nothing. lastZoom is not tracked while no listener is set.
            if (mMap.getCameraPosition() != null && lastZoom != (float) mMap.getCameraPosition().zoom) {
                lastZoom = (float) mParamConfig.getMap().getCameraPosition().zoom;
                mapListener.onZoomChanged();
            }
        }
    }

    @Override
    public void onMapStopMove(boolean isMapGesture) {
        if (mapListener != null) {
            // Only gesture-driven stops count as drags; stops with isMapGesture false do not
            // notify.
            if (isMapGesture) {
                mapListener.onMapDragged();
            }
        }
    }

    /**
     * Needs padding and a main marker, otherwise nothing moves. With no recommendation markers and
     * no polygon it centers the main marker at zoom 17. With a polygon it fits the polygon alone,
     * ignoring markers. Otherwise it fits the main, label, selected and recommendation markers.
     */
    @Override
    public void resetToBestView(Padding padding) {
        if (padding == null) {
            return;
        }
        if (mMap != null) {
            if (mainMarker != null) {
                LatLng oriLatLng = mainMarker.getPosition();
                ArrayList<IMapElement> allMarkerList = new ArrayList<>();
                if (mainMarker != null) {
                    allMarkerList.add(mainMarker);
                }
                if (mainTextMarker != null) {
                    allMarkerList.add(mainTextMarker);
                }
                if (selectedPoiMarker != null) {
                    allMarkerList.add(selectedPoiMarker);
                }
                List<CommonRecommendPoiMarker> commonRecommendMarks = commonRecommendMarkerController.getRecommendMarkers();
                // setPadding takes left, top, right, bottom, while both bounds factories below
                // take left, right, top, bottom.
                mMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);

                if (CollectionUtil.isEmpty(commonRecommendMarks) && (polygonPoints == null || polygonPoints.isEmpty())) {
                    L.i(TAG, "rMarkers is empty not calculate zoom");
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(oriLatLng, 17);
                    mMap.animateCamera(cameraUpdate, 250, null);
                    return;
                }
                if (!CollectionUtil.isEmpty(commonRecommendMarks)) {
                    for (CommonRecommendPoiMarker commonRecommendPoiMarker : commonRecommendMarks) {
                        Marker marker = commonRecommendPoiMarker.getMarkerWrapper();
                        if (marker != null) {
                            allMarkerList.add(marker);
                        }
                    }
                }
                if (polygonPoints != null && !polygonPoints.isEmpty()) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(polygonPoints, padding.left, padding.right, padding.top, padding.bottom);
                    mMap.animateCamera(cameraUpdate, 250, null);
                    return;
                }
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundRect(allMarkerList, padding.left, padding.right, padding.top, padding.bottom);
                mMap.animateCamera(cameraUpdate, 250, null);
            }
        }
    }

    @Override
    public void setMapGestureListener(IPoiDetailMapListener mapListener) {
        this.mapListener = mapListener;
    }

    /**
     * Order matters: listeners are removed before being re-added, the old location is stopped
     * before a new one starts, and old main markers are removed and nulled so none stay if the new
     * mainPoint is absent. poiDetailInfo must be non-null.
     */
    @Override
    public void setPoiDetailInfo(PoiDetailInfo poiDetailInfo) {
        removeMapListeners();
        if (mMap != null) {
            mMap.addOnCameraChangeListener(listener);
            mMap.addOnMapGestureListener(listener);
        }
        if (location != null) {
            location.stop();
        }
        location = new com.didi.sdk.map.Location();
        location.addLocationMarker(mContext, mMap);
        location.setLocationMarkerVisible(true);
        location.start(mContext);

        if (mainMarker != null) {
            mMap.remove(mainMarker);
            mainMarker = null;
        }
        if (mainTextMarker != null) {
            mMap.remove(mainTextMarker);
            mainTextMarker = null;
        }

        RpcPoi tempRpcPoi = poiDetailInfo.mainPoint;
        if (tempRpcPoi != null && mMap != null && mContext != null) {
            // The icon is decoded whenever a main POI exists, even if base_info is null and no pin
            // is drawn.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.poi_detail_map_address_main_icon));

            if (tempRpcPoi.base_info != null) {
                LatLng mainLatLng = new LatLng(tempRpcPoi.base_info.lat, tempRpcPoi.base_info.lng);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(mainLatLng);
                markerOptions.icon(bitmap);
                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.zIndex(ZIndexUtil.getZIndex(5));
                mainMarker = mMap.addMarker(markerOptions);
            }

            if (tempRpcPoi.base_info != null) {
                View mainTextView = LayoutInflater.from(mContext).inflate(R.layout.base_text_marker_view, null);
                MapStrokeTextView tvMarker = (MapStrokeTextView)mainTextView.findViewById(R.id.tv_marker_text);
                tvMarker.setStrokeColor(Color.WHITE);
                tvMarker.setStrokeWidth(CommonPoiSelectUtil.dip2px(mContext, 1.5f));
                // Single-element array holding 0, passed to the text rule; this method does not
                // read it afterwards.
                int[] lines = new int[1];
                lines[0] = 0;
                String display = tempRpcPoi.base_info.displayname;
                String showStr = CommonRecommendMarkerTextRules.rule(display, lines);
                tvMarker.setText(showStr);
                Bitmap mainTextBitmap = CommonPoiSelectUtil.convertViewToBitmap(mainTextView);
                // If the view cannot be turned into a bitmap, no label is added but the pin
                // remains.
                if (mainTextBitmap != null) {
                    LatLng latLng = new LatLng(tempRpcPoi.base_info.lat, tempRpcPoi.base_info.lng);
                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(mainTextBitmap));
                    options.zIndex(ZIndexUtil.getZIndex(5));
                    options.anchor(0.5f, 0.0f);
                    mainTextMarker = mMap.addMarker(options);
                }
            }
        }

        SelectedPoiInfo poiInfo = poiDetailInfo.selectedPoi;
        // Without a selected POI, updateSelectPoi is not called and any earlier selected marker
        // stays on the map.
        if (poiInfo != null) {
            updateSelectPoi(poiInfo);
        }

        ArrayList<RpcPoi> subPois = poiDetailInfo.subPois;
        if (subPois != null) {
            commonRecommendMarkerController.addRecommendMarks(subPois, null, null, LocaleCodeHolder.getInstance().getCurrentLang(), null, null, 0, false);
        }

        ArrayList<LatLng> polygon = poiDetailInfo.polygon;
        // Each LatLng is copied in order into a FenceLatLng, and the fence is drawn with fixed id
        // "0" and drawFence 1.
        if (polygon != null) {
            polygonPoints = polygon;

            ArrayList<FenceLatLng> fenceLatLngArrayList = new ArrayList<FenceLatLng>();
            for (int i = 0; i < poiDetailInfo.polygon.size(); i++) {
                LatLng latLng = poiDetailInfo.polygon.get(i);
                FenceLatLng fenceLatLng = new FenceLatLng(latLng.latitude, latLng.longitude);
                fenceLatLngArrayList.add(fenceLatLng);
            }
            FenceInfo fenceInfo = new FenceInfo();
            fenceInfo.fenceId = "0";
            fenceInfo.drawFence = 1;
            fenceInfo.polygon = fenceLatLngArrayList;
            commonFenceController.fenceDrawOrRemove(fenceInfo);
        }

    }

    /**
     * Removes the previous marker first, so a null info or null address only clears it.
     * address.base_info is dereferenced and must be non-null. Because the marker is null by the
     * next check, the wrapper view and bubble are rebuilt on every call.
     */
    @Override
    public void updateSelectPoi(SelectedPoiInfo selectedPoiInfo) {

        if (selectedPoiMarker != null) {
            mMap.remove(selectedPoiMarker);
            selectedPoiMarker = null;
        }
        if (selectedPoiInfo == null || selectedPoiInfo.address == null) {
            return;
        }
        RpcPoi tempRpcPoi = selectedPoiInfo.address;
        LatLng centerLatLng = new LatLng(tempRpcPoi.base_info.lat, tempRpcPoi.base_info.lng);

        if (selectedPoiMarker == null) {
            markerWrapperView = new NewCommonMarkerWrapperView(mParamConfig.getPoiConfirmMode(), mContext);
            markerWrapperView.initView(HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60);
            bubble = CommonPoiSelectBubbleFactory.createBubble(NewCommonBubble.class, markerWrapperView.getBubbleLayout(), mParamConfig.getPoiConfirmMode());
        }
        // Each bubble field falls back to an empty string when its source text is missing.
        if (tempRpcPoi.extend_info != null && !TextUtil.isEmpty(tempRpcPoi.extend_info.poiTopTag)) {
            bubble.setTopTagText(tempRpcPoi.extend_info.poiTopTag);
        } else {
            bubble.setTopTagText("");
        }
        if (selectedPoiInfo.address != null && !TextUtil.isEmpty(tempRpcPoi.base_info.displayname)) {
            bubble.setText(tempRpcPoi.base_info.displayname);
        } else {
            bubble.setText("");
        }
        if (!TextUtil.isEmpty(selectedPoiInfo.rightDescText)) {
            bubble.setBottomDesc(selectedPoiInfo.rightDescText);
        } else {
            bubble.setBottomDesc("");
        }
        bubble.setTopTagAnim(false);
        bubble.setShowRightArrow(false);
        // The bubble is shown without animation and then rasterized; it uses z-index level 3,
        // against level 5 for the main pin and label.
        bubble.show(false);

        Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(markerWrapperView);

        if (bitmap != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(centerLatLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            options.zIndex(ZIndexUtil.getZIndex(3));
            options.anchor(0.5f, 1.0f);
            // If the rasterized bitmap is null, no selected marker is added and selectedPoiMarker
            // stays null.
            selectedPoiMarker = mMap.addMarker("poi_detail_marker", options);
        }
    }
}
