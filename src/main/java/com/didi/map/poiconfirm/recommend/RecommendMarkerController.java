/*
 * Keeps the recommended-point markers on the map in step with a list of POIs, and finds the POI
 * nearest to a point by measuring in screen pixels. updateMarkers is the main path. At low zoom it
 * trims the list, then drops markers whose POI has left the list and creates markers for new POIs.
 * It marks as selected any marker at the ignored POI or the camera target, and when sensing is on
 * it hands the markers as Squares to SquareHelper for a non-overlapping arrangement. The markers
 * list is the shared state that the find, hide and show methods read. The icon, layout side and
 * sensing flag must be set before updateMarkers for new markers to use them.
 */
package com.didi.map.poiconfirm.recommend;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.DrawableRes;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.fence.FenceController;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.recommend.entity.Square;
import com.didi.map.poiconfirm.recommend.util.SquareHelper;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendMarkerController {

    private Map map;

    /**
     * One marker per POI. updateMarkers keeps this in sync with the source list, and getMarkers
     * returns this live list itself.
     */
    private List<RecommendMarker> markers;

    /**
     * Gates the three findNearest methods, which return null while it is false.
     */
    private boolean enabled;

    private Context context;

    /**
     * Side value passed to SquareHelper.arrangeSquares. It is public so callers can set it
     * directly.
     */
    public int direction;

    private PoiConfirmSelectorConfig selectorConfig;

    private @DrawableRes
    int markerIconRes;

    private boolean rightLayout;

    /**
     * When false, updateMarkers skips the overlap arrangement, and for bizType 1 a low zoom no
     * longer trims the list.
     */
    private boolean sensingEnabled;

    public RecommendMarkerController(Context context, Map map, PoiConfirmSelectorConfig config) {
        this.context = context;
        this.map = map;
        markers = new ArrayList<>();
        selectorConfig = config;

    }

    /**
     * Decides whether the POI list is cut down to the stored recommended address. With bizType 1
     * this needs zoom below 15 and sensing enabled, so zoom 14 with sensing off is not low. Other
     * types, including 2 which falls through, count any zoom below 15.
     */
    private boolean isLowZoom() {
        double zoom = map.getCameraPosition().zoom;
        boolean isLowZoom = false;
        switch (selectorConfig.bizType) {
            case 1:
                isLowZoom = zoom < 15 && sensingEnabled;
                break;
            case 2:
                if (zoom < 15 && sensingEnabled) {
                    FenceController.hasAbsorbFence();
                }
                // falls through
            default:
                if (zoom < 15) {
                    isLowZoom = true;
                }
                break;
        }
        return isLowZoom;
    }

    public final void updateMarkers(List<RpcPoi> srcPoiList,
                                    RecommendMarker.OnRDMarkClickListener listener,
                                    RpcPoi ignorePoi) {

        // An empty or null list removes every marker rather than leaving stale ones.
        if (CollectionUtil.isEmpty(srcPoiList)) {
            clearMarkers();
            return;
        }

        // Without a camera position neither zoom nor target can be read, so the current markers
        // are left as they are.
        if (map.getCameraPosition() == null) {
            return;
        }

        if (isLowZoom()) {
            // The caller's list is emptied in place, so after this call it holds at most the one
            // stored recommended POI.
            srcPoiList.clear();
            PoiConfirmAddress address = PoiConfirmLocationStore.getInstance().getAddress();
            if (address != null && address.isRecommended() && address.getPoi() != null) {
                srcPoiList.add(address.getPoi());
            }
        }

        // Remove invalid marker
        Iterator<RecommendMarker> markerIt = markers.iterator();
        while (markerIt.hasNext()) {
            RecommendMarker m = markerIt.next();
            // Matches by POI through containsPoi, and null entries are kept. Removing through the
            // iterator avoids a ConcurrentModificationException, and removeMarker also stops the
            // marker's sensing rings.
            if (m != null && !PoiConfirmCommonUtil.containsPoi(srcPoiList, m.getPoi())) {
                markerIt.remove();
                m.removeMarker();
            }
        }

        LatLng origin = map == null ? null : map.getCameraPosition().target;
        findMarkerAt(map.getCameraPosition().target);

        for (RpcPoi poi : srcPoiList) {
            // Skips POIs that already have a marker, so repeated calls with the same list do not
            // duplicate markers.
            if (PoiConfirmCommonUtil.containsMarkerPoi(markers, poi)) {
                continue;
            }
            // Every setter must run before setPosition, because the first setPosition draws the
            // bitmap from the POI, name, listener, layout side and icon.
            RecommendMarker marker = new RecommendMarker(context, map);
            marker.setPoi(poi);
            marker.setDisplayName(poi.base_info.displayname);
            marker.setClickListener(listener);
            marker.clearPendingRedraw(false);
            marker.setRightLayout(rightLayout);
            marker.setIconRes(markerIconRes);
            marker.setPosition(poi.base_info.lat, poi.base_info.lng);
            markers.add(marker);
        }

        if (!CollectionUtil.isEmpty(markers)) {
            // Calculate a non-overlapping marker arrangement
            List<Square> squares = new ArrayList<>();
            for (RecommendMarker marker : markers) {
                // A marker whose earlier draw produced no bitmap has no map marker, and calling
                // setPosition again draws it anew.
                if (!marker.isMarkerAdded()) {
                    marker.clearPendingRedraw(false);
                    marker.setPosition(marker.getLatitude(), marker.getLongitude());
                }

                // Screen points are recomputed because the camera may have moved since the marker
                // was placed, and the arrangement works in screen coordinates.
                marker.updateScreenPoint();
                marker.hideSensingCircles();

                // A marker is selected when it sits at the ignored POI's location or at the camera
                // target; either match is enough.
                boolean selected = (null != ignorePoi && null != ignorePoi.base_info)
                        && PoiConfirmCommonUtil.isSameLocation(
                        new LatLng(ignorePoi.base_info.lat, ignorePoi.base_info.lng),
                        new LatLng(marker.getLatitude(), marker.getLongitude()));
                selected |= PoiConfirmCommonUtil.isSameLocation(
                        origin,
                        new LatLng(marker.getLatitude(), marker.getLongitude()));
                marker.setSelected(selected);

                squares.add(marker);
            }
            if (sensingEnabled) {
                // The display width in pixels is the horizontal bound, together with the
                // controller's direction field.
                SquareHelper.arrangeSquares(squares, context.getResources().getDisplayMetrics().widthPixels, direction);
            }

            refreshMarkerState();
        }
    }

    /**
     * Raises every marker that has a map marker to the top; markers whose draw failed are skipped.
     */
    private void refreshMarkerState() {
        if (!CollectionUtil.isEmpty(markers)) {
            for (RecommendMarker rm : markers) {
                if (rm != null && rm.isMarkerAdded()) {
                    rm.setOnTop(true);
                }
            }
        }
    }

    /**
     * Removes each map marker and its rings, then empties the list so the next update starts from
     * nothing.
     */
    public final void clearMarkers() {
        if (CollectionUtil.isEmpty(markers)) {
            return;
        }

        for (RecommendMarker marker : markers) {
            if (null != marker) {
                marker.removeMarker();
            }
        }
        markers.clear();
    }

    /**
     * Returns the POI whose screen position is closest to center and within 5% of the screen
     * width; on a 1080 px wide screen that is 54 px. Returns null below zoom 15, when disabled, or
     * when nothing is that close. Only a strictly smaller distance replaces the current best, so
     * the first of several equally distant POIs wins.
     */
    public final RpcPoi findNearestPoiInRange(LatLng center, List<RpcPoi> srcAddressList) {
        if (!enabled || CollectionUtil.isEmpty(srcAddressList)
                || map.getCameraPosition() == null || map.getCameraPosition().zoom < 15) {
            return null;
        }

        double minDis = Double.MAX_VALUE;
        RpcPoi nearPoi = null;
        for (RpcPoi poi : srcAddressList) {
            double dis = distanceInPixels(
                    new LatLng(poi.base_info.lat, poi.base_info.lng),
                    center);

            if (isWithinThreshold(dis) && dis < minDis) {
                nearPoi = poi;
                minDis = dis;
            }
        }
        return nearPoi;
    }

    /**
     * Works like findNearestPoiInRange, but with no distance limit and no zoom check.
     */
    public final RpcPoi findNearestPoi(LatLng center, List<RpcPoi> srcAddressList) {
        if (!enabled) {
            return null;
        }

        if (CollectionUtil.isEmpty(srcAddressList)) {
            return null;
        }

        if (map.getCameraPosition() == null) {
            return null;
        }

        double minDis = Double.MAX_VALUE;
        RpcPoi nearPoi = null;
        for (RpcPoi poi : srcAddressList) {
            double dis = distanceInPixels(new LatLng(poi.base_info.lat, poi.base_info.lng), center);

            if (dis < minDis) {
                nearPoi = poi;
                minDis = dis;
            }
        }
        return nearPoi;
    }

    /**
     * Searches the current markers instead of a given list. It skips markers without POI base info
     * and those not drawn or not visible on the map.
     */
    public final RpcPoi findNearestMarkerPoi(LatLng center) {
        if (!enabled) {
            return null;
        }
        if (CollectionUtil.isEmpty(markers)) {
            return null;
        }

        if (map.getCameraPosition() == null) {
            return null;
        }

        double minDis = Double.MAX_VALUE;
        RpcPoi nearPoi = null;
        for (RecommendMarker marker : markers) {
            RpcPoi poi = marker.getPoi();

            if (poi == null || !poi.isBaseInforNotEmpty() || !marker.isOnScreen()) {
                continue;
            }

            double dis = distanceInPixels(new LatLng(poi.base_info.lat, poi.base_info.lng), center);

            if (dis < minDis) {
                nearPoi = poi;
                minDis = dis;
            }
        }
        return nearPoi;
    }

    public final List<RecommendMarker> getMarkers() {
        return markers;
    }

    public final void setIconRes(@DrawableRes int iconRes) {
        markerIconRes = iconRes;
    }

    public final void setRightLayout(boolean isRightLayout) {
        rightLayout = isRightLayout;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setSensingEnabled(boolean enabled) {
        sensingEnabled = enabled;
    }

    /**
     * Euclidean distance between the two points after projecting both to screen pixels; for
     * example (100, 200) and (130, 240) are 50 px apart. Returns -1 when there is no projection.
     */
    private double distanceInPixels(LatLng o, LatLng p) {
        Projection projection = map.getProjection();
        if (projection == null) {
            return -1;
        }
        PointF ps = projection.toScreenLocation(o);
        PointF pp = projection.toScreenLocation(p);
        return Math.sqrt(Math.pow(Math.abs(ps.x - pp.x), 2) + Math.pow(Math.abs(ps.y - pp.y), 2));
    }

    /**
     * Negative distances, which distanceInPixels returns when there is no projection, never count
     * as within range.
     */
    private boolean isWithinThreshold(double distance) {
        if (distance < 0) {
            return false;
        }
        return distance / WindowUtil.getScreenWidth(context) <= 0.05f;
    }

    /**
     * Temporarily remove all sensation areas of the marker
     */
    public final void hideSensingCircles() {
        // Only markers that have a map marker are touched. Their rings are dropped and the
        // marker's reference to them is cleared, not paused.
        if (CollectionUtil.isEmpty(markers)) {
            return;
        }
        for (RecommendMarker rm : markers) {
            if (rm.isMarkerAdded()) {
                rm.hideSensingCircles();
            }
        }
    }

    /**
     * Returns the first marker at the location according to isSameLocation, or null, so list order
     * decides between markers at the same spot.
     */
    public final RecommendMarker findMarkerAt(LatLng location) {
        if (null == location || CollectionUtil.isEmpty(markers)) {
            return null;
        }

        for (RecommendMarker rm : markers) {
            if (PoiConfirmCommonUtil.isSameLocation(
                    location,
                    new LatLng(rm.getLatitude(), rm.getLongitude()))) {
                return rm;
            }
        }

        return null;
    }

    /**
     * Show a sensation area around the location point
     */
    public final void showDropOffCircles(LatLng point) {
        // Does nothing when no marker sits at point or its map marker was never drawn. The
        // transient rings stop themselves after a timed delay.
        RecommendMarker marker = findMarkerAt(point);
        if (marker != null && marker.isMarkerAdded()) {
            marker.showTransientCircles();
        }
    }

    public final Context getContext() {
        return context;
    }

    public final PoiConfirmSelectorConfig getSelectorConfig() {
        return selectorConfig;
    }
}
