/*
 * Keeps one shared instance that draws the route chooser's elements on a map: start and end icon
 * markers, address-name markers, route lines with traffic colours and road names, and toll-gate
 * price markers. init stores the map and context once. Calls made before init or after release
 * find a null map and add nothing, except the name-marker methods, which pass the map to the
 * wrapper without this check. Icon and name markers go under two tags that removeAllMarkers clears
 * in bulk. Lines get their own tag and toll-gate markers get none. The z-indexes stack icon
 * markers (40) above toll gates (30 or 20) and lines (20 or 10).
 */
package com.didi.sdk.psgroutechooser.ui.mapelements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.MRouteNameItem;
import com.didi.sdk.psgroutechooser.bean.route.MRouteTrafficItem;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;
import com.didi.sdk.psgroutechooser.utils.MViewUtils;
import com.didi.sdk.psgroutechooser.widget.AddressNameMarkerWrapper;

import java.util.ArrayList;
import java.util.List;

public class MapElementsProcessor {

    /**
     * Holder class: the instance is created through class initialisation the first time
     * getInstance reads it.
     */
    public static class HOLDER {
        @SuppressLint("StaticFieldLeak")
        public final static MapElementsProcessor INSTANCE = new MapElementsProcessor();
    }

    public static MapElementsProcessor getInstance() {
        return HOLDER.INSTANCE;
    }

    public Map map;
    /**
     * Declared volatile so that a write made by init or release is visible to other threads that
     * read it.
     */
    public volatile boolean initialized = false;

    public Context context;

    public Marker endMarker;
    public Marker startMarker;

    /**
     * Repeat calls are ignored until release, so a different map or context passed in the meantime
     * is not used.
     */
    public void init(Context context, Map map) {
        if (initialized) {
            return;
        }
        this.map = map;
        this.context = context;
        initialized = true;
    }

    /**
     * Drops the marker handles, the map and the context, and allows init again; elements already
     * drawn stay on the map unless they were removed first.
     */
    public void release() {
        endMarker = null;
        startMarker = null;

        map = null;
        context = null;
        initialized = false;
    }

    /**
     * Returns null when not initialised. The anchor (0.5, 0.95) places the icon's horizontal
     * centre, just above its bottom edge, on the point. The tag lets removeAllMarkers clear these
     * markers.
     */
    public final Marker addIconMarker(LatLng latLng, int resId) {
        if (map == null || context == null) {
            return null;
        }

        MarkerOptions options = new MarkerOptions();

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(context, resId);

        options.position(latLng)
                .anchor(0.5f, 0.95f)
                .icon(icon)
                .draggable(false)
                .zIndex(40);

        if (map != null) {
            return map.addMarker("route_chooser_point_marker_tag", options);
        }
        return null;
    }

    /**
     * Removes any previous start marker first, so at most one tracked start marker exists; without
     * a map the handle becomes null.
     */
    public void addStartMarker(final LatLng latLng) {
        if (startMarker != null && map != null) {
            map.remove(startMarker);
        }

        startMarker = addIconMarker(latLng, R.drawable.route_chooser_order_start_icon);

    }

    public void addEndMarker(final LatLng latLng) {
        if (endMarker != null && map != null) {
            map.remove(endMarker);
        }

        endMarker = addIconMarker(latLng, R.drawable.route_chooser_order_end_icon);

    }

    /**
     * Name markers are not tracked, and start and end names share one tag, so they can be removed
     * only as a group through removeAllMarkers.
     */
    public void addStartNameMarker(LatLng latLng, String addressName) {
        new AddressNameMarkerWrapper(context, "route_chooser_name_marker_tag", latLng, addressName)
                .addToMap(map);
    }

    /**
     * Identical to the start variant apart from the method name; the two kinds of marker cannot be
     * told apart by tag.
     */
    public void addEndNameMarker(LatLng latLng, String addressName) {
        new AddressNameMarkerWrapper(context, "route_chooser_name_marker_tag", latLng, addressName)
                .addToMap(map);
    }

    public void removeMapElement(IMapElement mapElement) {
        if (map != null && mapElement != null) {
            map.remove(mapElement);
        }
    }

    public void removeAllMarkers() {
        if (map != null) {
            map.removeElementGroupByTag("route_chooser_point_marker_tag");
            map.removeElementGroupByTag("route_chooser_name_marker_tag");
        }
    }

    /**
     * Builds and adds one route polyline. Primary routes get the higher z-index (20 against 10),
     * direction arrows and the main-route flag.
     */
    public Line addLine(MRoute mRoute, boolean isPrimary) {
        if (map == null || mRoute == null) {
            return null;
        }

        if (isPrimary) {
            // The line texture setting is switched to 103 or 102 only for the addLine call below,
            // and is set to 101 right after it.
            map.setLineColorTexture(103);
        } else {
            map.setLineColorTexture(102);
        }

        List<LatLng> latLngArrayList = mRoute.routePoints;

        LineOptions options = new LineOptions();
        options.type(0);
        options.add(latLngArrayList);
        options.width(CommonUtils.dip2px(context, 11));
        options.aboveBuilding(true);
        options.lineEndType(1);
        options.zIndex(isPrimary ? 20 : 10);
        options.directionArrow(isPrimary);
        options.routeId(mRoute.routeId);
        options.setMainRoute(isPrimary);

        List<MRouteTrafficItem> mRouteTrafficItems = mRoute.routeTrafficItems;
        LineOptions.MultiColorLineInfo[] multiColorLineInfos = null;
        // Creates one colour entry per traffic item. For example, items starting at point 0 with
        // status 1 and at point 40 with status 2 give the entries (pointIndex 0, colorIndex 1) and
        // (40, 2). A null item leaves its slot in the array null.
        if (mRouteTrafficItems != null && !mRouteTrafficItems.isEmpty()) {
            multiColorLineInfos = new LineOptions.MultiColorLineInfo[mRouteTrafficItems.size()];
            for (int i = 0; i < mRouteTrafficItems.size(); i++) {
                MRouteTrafficItem mRouteTrafficItem = mRouteTrafficItems.get(i);
                if (mRouteTrafficItem == null) {
                    continue;
                }
                LineOptions.MultiColorLineInfo multiColorLineInfo = new LineOptions.MultiColorLineInfo();
                multiColorLineInfos[i] = multiColorLineInfo;
                multiColorLineInfo.pointIndex = mRouteTrafficItem.startIndex;
                multiColorLineInfo.colorIndex = mRouteTrafficItem.status;
            }
        }

        // Each road-name segment carries start and end point indexes, and its type is 0 on primary
        // routes and 1 otherwise. The list is passed to the options only when it has at least one
        // entry.
        ArrayList<LineOptions.RouteWithName> routeNamesInfo = new ArrayList<>();
        List<MRouteNameItem> mRouteNameItems = mRoute.routeNameItems;
        if (mRouteNameItems != null && !mRouteNameItems.isEmpty()) {
            for (MRouteNameItem mRouteNameItem : mRouteNameItems) {
                if (mRouteNameItem == null) {
                    continue;
                }
                LineOptions.RouteWithName routeWithName = new LineOptions.RouteWithName();
                routeWithName.setRoadName(mRouteNameItem.routeName);
                routeWithName.setStartNum(mRouteNameItem.startIndex);
                routeWithName.setEndNum(mRouteNameItem.endIndex);
                routeWithName.setType(isPrimary ? 0 : 1);
                routeNamesInfo.add(routeWithName);
            }
        }
        if (!routeNamesInfo.isEmpty()) {
            options.routeNamesInfo(routeNamesInfo);
        }

        if (multiColorLineInfos != null) {
            options.multiColorLineInfo(multiColorLineInfos);
        }

        // Lines use their own tag, separate from the two marker tags, so removeAllMarkers leaves
        // them on the map.
        Line line =  map.addLine("route_chooser_route_line_tag", options);
        map.setLineColorTexture(101);
        return line;
    }

    /**
     * Draws a toll price bubble built from the price, and falls back to a static icon when no
     * bitmap is produced. Selected bubbles sit above unselected ones (z-index 30 against 20).
     */
    public Marker addTollGateMarker(boolean isSelected, LatLng latLng, long price) {

        int resId;
        if (isSelected) {
            resId = R.drawable.router_chooser_fees_icon_for_line_selected;
        } else {
            resId = R.drawable.router_chooser_fees_icon_for_line_normal;
        }

        Bitmap bitmap = MViewUtils.getBubbleInfoBitmap(context, price, isSelected);

        MarkerOptions options = new MarkerOptions();

        BitmapDescriptor icon;
        if (bitmap != null) {
            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        } else {
            icon = BitmapDescriptorFactory.fromResource(context, resId);
        }

        // Anchored at the bottom centre, so the bubble's bottom edge rests on the point.
        options.position(latLng)
                .anchor(0.5f, 1.0f)
                .icon(icon)
                .draggable(false);

        if (isSelected) {
             options.zIndex(30);
        } else {
            options.zIndex(20);
        }

        if (map != null) {
            // Added without a tag, so removeAllMarkers does not remove it; it can be removed by
            // passing the returned marker to removeMapElement.
            return map.addMarker(options);
        }
        return null;
    }

    /**
     * Passes the call to the map; it does nothing before init or after release.
     */
    public void clearRouteNameSegments() {
        if (map != null) {
            map.clearRouteNameSegments();
        }
    }
}
