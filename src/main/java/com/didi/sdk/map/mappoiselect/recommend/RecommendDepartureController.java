/*
 * Keeps one RecommendDepartureMarker on the map for each recommended pickup POI. updateMarkers
 * reconciles this set with a new POI list: it removes markers whose POI is gone, adds markers for
 * new POIs, then refreshes every marker's sensing circles and selected state. After that it
 * spreads the markers apart with SquareHelper, raises them to the top, and hands their bounds to
 * the map as avoid rects. findNearestPoi picks the recommended POI closest to a point, measured in
 * screen pixels, within the current adsorb ratio. The enabled flag gates both findNearestPoi and
 * addRecommendDepartureMarks. hideRecommendMarks turns it off, and refresh, init and
 * showRecommendMarks turn it back on.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.Square;
import com.didi.sdk.map.mappoiselect.recommend.util.SquareHelper;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐的上车点
 *
 */
public class RecommendDepartureController {
    /**
     * Log tag used by isNear.
     */
    private final String tag = RecommendDepartureController.class.getSimpleName();

    private Context context;
    private Map map; // 地图对象
    /**
     * Markers from the last update, at most one per POI. Only updateMarkers adds to this list;
     * clearMarkers empties it.
     */
    private List<RecommendDepartureMarker> markers; // 所有的地址点(RDMarker抽象)
    /**
     * When false, findNearestPoi returns null and addRecommendDepartureMarks only records its
     * listener.
     */
    private boolean enabled = true;

    /** enabled: whether recommended points start out shown. */
    public RecommendDepartureController(IDepartureParamModel model, boolean enabled) {
        this(model);
        this.enabled = enabled;
    }

    public RecommendDepartureController(IDepartureParamModel model) {
        // Keeps the application context, which outlives any activity. It is used to create markers
        // and to read the screen width.
        context = model.getContext().getApplicationContext();
        map = model.getMap();
        markers = new ArrayList<>();
    }

    /**
     * The given list may be cleared and refilled in place. A null clickListener is passed straight
     * on to new markers. mSelectRecPoi, when it has base_info, marks the marker at the same
     * position as selected.
     */
    public final void updateMarkers(final List<RpcPoi> recommendPois,
                                    final RecommendDepartureMarker.OnRDMarkClickListener clickListener,
                                    RpcPoi mSelectRecPoi) { // 地图缩小, 并没有吸附点, 展示乘客地址
        // An empty list, or a locale that does not match, removes every marker and its map layer.
        if (CollectionUtil.isEmpty(recommendPois) || !DepartureUtil.isLocaleMatched()) {
            clearMarkers();
            return;
        }
        // With no camera position, nothing changes and existing markers stay as they are.
        if (map.getCameraPosition() == null) {
            return;
        }

        // 在较小的地图中，不显示推荐地址列表，如果有吸附点，推荐列表只显示吸附点
        if (map.getCameraPosition().zoom < 15 && !FenceController.hasAbsorbFence()) {
            recommendPois.clear();

            DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            if (departureAddress != null && departureAddress.isRecommend() && departureAddress.getPoi() != null) {
                recommendPois.add(departureAddress.getPoi());
            }
        }

        // 移除不要的
        {
            // The iterator's remove keeps the walk valid while entries are dropped. Each dropped
            // marker also takes its map layer down.
            Iterator<RecommendDepartureMarker> it = markers.iterator();
            while (it.hasNext()) {
                RecommendDepartureMarker marker = it.next();
                if (marker != null && !DepartureUtil.containsPoi(recommendPois, marker.getPoi())) {
                    it.remove();
                    marker.removeMarker();
                }
            }
        }

        // 处理新的 (这里只处理新的数据, 老地址的状态已经处理过了)
        LatLng center = map != null ? map.getCameraPosition().target : null;
        // Ripples are shown only if the store asks for them and the camera is not already resting
        // exactly on an existing marker.
        boolean viewRec = DepartureLocationStore.getInstance().hasRecomRipple();
        if (findMarker(map.getCameraPosition().target) != null) {
            viewRec = false;
        }

        // Only POIs without a marker get a new one. Existing markers keep their object and state.
        for (RpcPoi rpcPoi : recommendPois) {
            if (!DepartureUtil.containsMarkerPoi(markers, rpcPoi)) {
                RecommendDepartureMarker marker = new RecommendDepartureMarker(context, map);
                marker.setPoi(rpcPoi);
                marker.setName(rpcPoi.base_info.displayname);
                marker.setClickListener(clickListener);
                marker.setSensingPending(viewRec);
                marker.setLatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
                markers.add(marker);
            }
        }

        // 更新所有地址点
        if (!CollectionUtil.isEmpty(markers)) {
            List<Square> validPickupSquares = new ArrayList<>();
            for (RecommendDepartureMarker marker : markers) {
                if (!marker.hasMarker()) { // 有时候新添加的会没有图层
                    marker.setSensingPending(viewRec);
                    marker.setLatLng(marker.getLatitude(), marker.getLongitude());
                }

                // Recomputes the screen point for the current camera, so the arrangement below
                // works on positions that are up to date.
                marker.refreshScreenPoint();
                if (viewRec) {
                    marker.showSensingCircles(new LatLng(marker.getLatitude(), marker.getLongitude()));   // 地图有移动时, 要重新生成图层
                } else {
                    marker.hideSensingCircles();
                }

                boolean selected;
                // A selected POI without base_info selects nothing.
                if (mSelectRecPoi == null ||
                        mSelectRecPoi.base_info == null) {
                    selected = false;
                } else {
                    LatLng latlng1 = new LatLng(mSelectRecPoi.base_info.lat, mSelectRecPoi.base_info.lng);
                    LatLng latlng2 = new LatLng(marker.getLatitude(), marker.getLongitude());
                    selected = LatLngUtil.isSameLatLng(latlng1, latlng2);
                }
                // 吸附点
                marker.setSelected(LatLngUtil.isSameLatLng(center, new LatLng(marker.getLatitude(),
                        marker.getLongitude())) || selected);

                validPickupSquares.add(marker);
            }

            // 尽量不重叠
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Spreads the markers, which are also Squares, so they overlap as little as possible
            // across the screen width.
            SquareHelper.arrangeMarkers(validPickupSquares, screenWidth);

            highlightVisibleMarkers();

            // Runs after the arrangement, so the avoid rects use the markers' final bounds.
            updateBoundRects();
        }
    }

    /**
     * Raises every marker that currently has a map layer to the top.
     */
    private void highlightVisibleMarkers() {
        if (CollectionUtil.isEmpty(markers)) return;
        for (RecommendDepartureMarker marker : markers) {
            if (marker != null && marker.hasMarker()) {
                marker.setTopmost(true);
            }
        }
    }

    /**
     * Reused across updates and cleared at the start of each updateBoundRects.
     */
    List<Rect> rects = new ArrayList<>();

    /**
     * Calls map.setAvoidRects only when at least one marker has a layer.
     */
    private void updateBoundRects() {
        rects.clear();

        if (!CollectionUtil.isEmpty(markers)) {
            for (RecommendDepartureMarker marker : markers) {
                if (marker != null && marker.hasMarker()) {
                    rects.add(marker.getBounds());
                }
            }
        }

        if (rects.size() > 0 && map != null) {
            Rect[] boundRect = new Rect[rects.size()];
            map.setAvoidRects(rects.toArray(boundRect));
        }
    }

    /**
     * Removes every marker's layer from the map, then empties the list.
     */
    public final void clearMarkers() {
        if (!CollectionUtil.isEmpty(markers)) {
            for (RecommendDepartureMarker marker : markers) {
                if (marker != null)
                    marker.removeMarker();
            }
            markers.clear();
        }
    }

    /**
     * Re-enables the controller and redraws from the store's recommended list. The POI nearest the
     * camera target, if any, is passed on as the selected one.
     */
    public final void refresh(final DefaultRDMarkClickListener markClickListener) {
        enabled = true;

        if (DepartureUtil.isLocaleMatched()) {
            List<RpcPoi> recommendPois = DepartureLocationStore.getInstance().getRecPoiList();
            RpcPoi mSelectRecPoi = null;
            if (map != null && map.getCameraPosition() != null && map.getCameraPosition().target != null) {
                mSelectRecPoi = findNearestPoi(map.getCameraPosition().target, recommendPois);
            }
            updateMarkers(recommendPois, markClickListener, mSelectRecPoi);
        }
    }

    //寻找一个离(latitude, longitude)最近的poi
    public final RpcPoi findNearestPoi(LatLng center, List<RpcPoi> recRpcPois) {
        if (!enabled || CollectionUtil.isEmpty(recRpcPois) || map.getCameraPosition() == null
                || map.getCameraPosition().zoom < 15) {
            return null;
        }

        // 计算距离
        RpcPoi nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (RpcPoi recRpcPoi : recRpcPois) {
            LatLng recLatLng = new LatLng(recRpcPoi.base_info.lat, recRpcPoi.base_info.lng);
            double distance = distance(recLatLng, center); // 单位:屏幕像素
            if (isNear(distance) && distance < nearestDist) {
                nearestDist = distance;
                nearest = recRpcPoi;
            }
        }
        return nearest;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Straight-line distance in screen pixels between the two points. Example: offsets of 30 px
     * and 40 px give 50. With no projection it returns -1, which isNear rejects.
     */
    private double distance(LatLng latLng1, LatLng latLng2) {
        Projection projection = map.getProjection();
        if (projection == null) return -1;

        PointF pointF1 = projection.toScreenLocation(latLng1);
        PointF pointF2 = projection.toScreenLocation(latLng2);
        double xvalue = Math.abs(pointF1.x - pointF2.x);
        double yvalue = Math.abs(pointF1.y - pointF2.y);
        return Math.sqrt(Math.pow(xvalue, 2.0) + Math.pow(yvalue, 2.0));
    }

    // 屏幕距离与屏幕尺寸之比不超过当前吸附比例
    private boolean isNear(double distance) {
        if (distance < 0) return false;
        // The drag count is only logged here.
        int times = DepartureLocationStore.getInstance().getMapDragTimes();
        DepartureUtil.logDebug(tag, "isNear--times=" + times + "--rate=" + DepartureUtil.getCurrentAdsorbRate());
        return distance / (double) WindowUtil.getScreenWidth(context) <= DepartureUtil.getCurrentAdsorbRate();
    }

    /**
     * Stops the sensing ripples on every marker that has a layer; the markers themselves stay.
     */
    public final void restoreMarkers() {
        if (!CollectionUtil.isEmpty(markers)) {
            for (RecommendDepartureMarker marker : markers) {
                if (marker.hasMarker()) {
                    marker.hideSensingCircles();
                }
            }
        }

    }

    /**
     * Returns the first marker whose position matches latLng by LatLngUtil.isSameLatLng. Returns
     * null for a null point or when there are no markers.
     */
    public final RecommendDepartureMarker findMarker(LatLng latLng) {
        if (latLng == null || CollectionUtil.isEmpty(markers)) {
            return null;
        }

        for (RecommendDepartureMarker marker : markers) {
            if (LatLngUtil.isSameLatLng(latLng, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                return marker;
            }
        }

        return null;
    }

    /**
     * Shows the circle of the marker at latLng, and only if that marker has a layer.
     */
    public final void clickMarker(LatLng latLng) {
        RecommendDepartureMarker marker = findMarker(latLng);
        if (marker != null && marker.hasMarker()) {
            marker.showCircle();
        }
    }

    // ---- Calls of the newer departure controllers (DepartureController80, minibus). ----

    private IConfigInfoProvider configInfoProvider;
    /**
     * Remembered by addRecommendDepartureMarks even while disabled, and reused by
     * updateRecommendMarkerIcon. deinit clears it.
     */
    private RecommendDepartureMarker.OnRDMarkClickListener lastClickListener;

    public final void init() {
        enabled = true;
    }

    /**
     * Removes every marker and forgets the listener, but leaves enabled unchanged.
     */
    public final void deinit() {
        clearMarkers();
        lastClickListener = null;
    }

    /** Whether recommended points are shown (on until hideRecommendMarks). */
    public final boolean isShowMarker() {
        return enabled;
    }

    public final void setConfigInfoProvider(IConfigInfoProvider provider) {
        this.configInfoProvider = provider;
    }

    /** Shows the given points (a copy of the list is used), selected marking the absorbed one. */
    public final void addRecommendDepartureMarks(List<RpcPoi> pois,
                                                 RecommendDepartureMarker.OnRDMarkClickListener clickListener,
                                                 RpcPoi selected) {
        lastClickListener = clickListener;
        if (!enabled) {
            return;
        }
        // The copy protects the caller's list from updateMarkers changing it in place. A null list
        // becomes an empty one, which clears all markers.
        updateMarkers(pois == null ? new ArrayList<RpcPoi>() : new ArrayList<>(pois), clickListener, selected);
    }

    public final void removeRecommendDepartureMarks() {
        clearMarkers();
    }

    /** Turns the points on again and shows the store's current recommendations. */
    public final void showRecommendMarks(RecommendDepartureMarker.OnRDMarkClickListener clickListener) {
        enabled = true;
        // No POI is passed as selected, so only a marker at the camera centre starts out selected.
        addRecommendDepartureMarks(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), clickListener, null);
    }

    public final void hideRecommendMarks() {
        // Disabling first makes later adds and nearest lookups do nothing until the controller is
        // re-enabled.
        enabled = false;
        clearMarkers();
    }

    /** Redraws the markers for a new list with the last click listener. */
    public final void updateRecommendMarkerIcon(List<RpcPoi> pois) {
        // Does nothing until a listener has been recorded by an earlier add.
        if (lastClickListener != null) {
            addRecommendDepartureMarks(pois, lastClickListener, null);
        }
    }

    /** Marks the marker standing at center as the selected one. */
    public final void updateRecommendMarkerName(LatLng center) {
        // The marker at center becomes selected and every other marker is deselected. A null
        // center deselects all of them.
        if (CollectionUtil.isEmpty(markers)) {
            return;
        }
        for (RecommendDepartureMarker marker : markers) {
            if (marker != null) {
                marker.setSelected(center != null && LatLngUtil.isSameLatLng(center,
                        new LatLng(marker.getLatitude(), marker.getLongitude())));
            }
        }
    }

    /** Nearest point within the adsorb range of center; its marker shows the sensing circles. */
    public final RpcPoi sensing(LatLng center, List<RpcPoi> pois) {
        // Subject to the same gating as findNearestPoi. The ripples are centred on the given
        // centre, not on the POI's own position.
        RpcPoi nearest = findNearestPoi(center, pois);
        if (nearest != null && nearest.base_info != null) {
            RecommendDepartureMarker marker = findMarker(new LatLng(nearest.base_info.lat, nearest.base_info.lng));
            if (marker != null && marker.hasMarker()) {
                marker.showSensingCircles(center);
            }
        }
        return nearest;
    }

    /** Replaces the poi of the marker standing at the poi's position. */
    public final void updatePoiMapInfo(RpcPoi poi) {
        // Only a marker found at the POI's coordinates gets the new POI object; its name and
        // position stay the same.
        if (poi == null || poi.base_info == null) {
            return;
        }
        RecommendDepartureMarker marker = findMarker(new LatLng(poi.base_info.lat, poi.base_info.lng));
        if (marker != null) {
            marker.setPoi(poi);
        }
    }
}
