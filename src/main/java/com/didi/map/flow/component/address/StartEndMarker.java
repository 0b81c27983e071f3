/*
 * Draws a trip's start marker, end marker and way-point markers, each with a name label, on a
 * MapView from a StartEndMarkerModel. create removes everything already drawn and rebuilds it from
 * the model. update keeps existing markers and moves or re-icons them. Both store the caller's
 * model object by reference, and the start and end steps write the drawn poi and icon back into
 * it. showEndMarkerBubble swaps the end icon for one bitmap that combines a bubble view with the
 * icon, and restoreEndMarker rebuilds the plain icon from the model. getBounds turns on-screen
 * marker and label sizes into padding for the start and end pair.
 */
package com.didi.map.flow.component.address;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.Projection;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.tools.MapApolloTools;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.map.flow.widget.AddressNameMarkerWrapper;
import com.zenvinia.rider.R;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class StartEndMarker implements IComponent<StartEndMarkerModel> {
    private MapView mapView;

    private Marker startMarker;
    private AddressNameMarkerWrapper startNameWrapper;

    private Marker endMarker;
    private AddressNameMarkerWrapper endNameWrapper;
    /**
     * Becomes true only in showEndMarkerBubble. create and restoreEndMarker set it back to false,
     * and restoreEndMarker does nothing while it is false.
     */
    private boolean endHighlighted = false;

    /**
     * Parallel to wayPointNameWrappers. Entry i in both lists belongs to the same way point, and
     * entries follow the order of the model's way-point list.
     */
    private ArrayList<Marker> wayPointMarkers = new ArrayList<Marker>();
    private ArrayList<AddressNameMarkerWrapper> wayPointNameWrappers
            = new ArrayList<AddressNameMarkerWrapper>();

    /**
     * Starts as an empty model so that methods reading it before create have an object. create and
     * update replace it with the caller's instance.
     */
    private StartEndMarkerModel model = new StartEndMarkerModel();

    public StartEndMarker(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Builds a new list on each call. It holds the marker first, then the label's elements, and is
     * empty when nothing has been drawn.
     */
    public final List<IMapElement> getStartElements() {
        List<IMapElement> list = new ArrayList<IMapElement>();
        if (startMarker != null) {
            list.add(startMarker);
        }
        if (startNameWrapper != null) {
            list.addAll(startNameWrapper.getElements());
        }
        return list;
    }

    public final List<IMapElement> getEndElements() {
        List<IMapElement> list = new ArrayList<IMapElement>();
        if (endMarker != null) {
            list.add(endMarker);
        }
        if (endNameWrapper != null) {
            list.addAll(endNameWrapper.getElements());
        }
        return list;
    }

    /**
     * Hides the end marker and its name label (the carpool modes show their own end). They stay
     * on the map, and the next create draws fresh, visible markers.
     */
    public final void hideEndMarker() {
        if (endMarker != null) {
            endMarker.setVisible(false);
        }
        if (endNameWrapper != null) {
            for (IMapElement element : endNameWrapper.getElements()) {
                element.setVisible(false);
            }
        }
    }

    /**
     * Returns the field itself, not a copy, so a caller holding it sees it emptied and refilled by
     * each create or update.
     */
    public final ArrayList<Marker> getWayPointMarkers() {
        return wayPointMarkers;
    }

    /**
     * 0 before show or after destroy, 1 hidden, 2 shown
     */
    private int status;

    /**
     * Reflects only the last call among show, hide and destroy. Nothing here reads it.
     */
    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final String getID() {
        return "START_END_MARKER_ID";
    }

    /**
     * show and hide do nothing, so hiding this component through ComponentManager.filterComponentsWhenSceneChanged
     * has no visible effect.
     */
    @Override
    public final void show() {
        // Records the state only. No marker's visibility is changed.
        status = 2;

    }

    @Override
    public final void hide() {
        status = 1;
    }

    /**
     * 清除已有的Marker后按新数据重新绘制
     */
    @Override
    public final boolean create(StartEndMarkerModel model) {
        // Returns false and leaves the current markers untouched when there is no view or model.
        if (mapView == null || model == null) {
            return false;
        }

        // Clearing first sets startMarker and endMarker to null, so the update steps below build
        // new markers instead of moving old ones.
        clearMarkers();

        // Must be assigned before updateWayPoints, which reads the way points from this field, not
        // from the parameter.
        this.model = model;
        updateWayPoints();
        updateStartMarker(model.start, model.startIconResourceId);
        updateEndMarker(model.end, model.endIconResourceId);

        // The end marker was just rebuilt with its plain icon, so no bubble is showing.
        endHighlighted = false;

        return true;
    }

    /**
     * 组件被ComponentManager复用时调用，新建时调用bindModel
     */
    @Override
    public final void update(StartEndMarkerModel model) {
        // A null model or missing view is ignored without changing anything.
        if (mapView == null || model == null) {
            return;
        }

        // Same order as in create, because updateWayPoints reads the field. Way points are always
        // cleared and redrawn here, while the start and end markers are reused.
        this.model = model;
        updateWayPoints();
        updateStartMarker(model.start, model.startIconResourceId);
        updateEndMarker(model.end, model.endIconResourceId);

    }

    /**
     * 只销毁自己
     */
    @Override
    public final void destroy() {
        // After this, create can draw the component again, since clearMarkers leaves every marker
        // reference null.
        status = 0;
        clearMarkers();
    }


    public final void setStartMarkerClickListener(Map.OnMarkerClickListener listener) {
        if (startMarker != null) {
            startMarker.setOnClickListener(listener);
        }
    }

    public final void updateStartMarker(RpcPoiBaseInfo poi, @DrawableRes int res) {
        // A null poi, an empty display name or a zero icon resource draws nothing and leaves the
        // model's start unchanged.
        if (poi == null || TextUtils.isEmpty(poi.displayname) || res == 0) {
            return;
        }

        LatLng latLng = new LatLng(poi.lat, poi.lng);
        // A new marker is built when none exists. This is the case after create's clearing, and
        // also when model is null.
        if (startMarker == null || model == null) {
            if (startMarker != null) {
                mapView.getMap().remove(startMarker);
            }
            MarkerOptions markerOptions = createMarkerOptions(mapView.getContext(), latLng, res,
                    ZIndexUtil.getZIndex(5));
            startMarker = mapView.getMap().addMarker(markerOptions);
        } else {
            // A reused marker is moved and re-iconed only when the icon id or the position differs
            // from what the model records.
            if (model.startIconResourceId != res || !latLng.equals(model.start)) {
                startMarker.setPosition(latLng);
                startMarker.setIcon(mapView.getContext(),
                        BitmapDescriptorFactory.fromResource(mapView.getContext(), res));
            }
        }

        // An existing label is replaced only when the name or position differs from the model's
        // start. Otherwise, any old label is removed and a fresh one is added.
        if (startNameWrapper != null && model != null && model.start != null) {
            if (!TextUtils.equals(poi.displayname, model.start.displayname) || !latLng
                    .equals(model.start)) {
                startNameWrapper.removeMarkers(mapView.getMap());
                if (!TextUtils.isEmpty(poi.displayname)) {
                    startNameWrapper = new AddressNameMarkerWrapper(mapView.getContext(), latLng,
                            poi.displayname);
                    startNameWrapper.addMarkers(mapView.getMap());
                }
            }
        } else {
            if (startNameWrapper != null) {
                startNameWrapper.removeMarkers(mapView.getMap());
            }
            if (!TextUtils.isEmpty(poi.displayname)) {
                startNameWrapper = new AddressNameMarkerWrapper(mapView.getContext(), latLng,
                        poi.displayname);
                startNameWrapper.addMarkers(mapView.getMap());
            }
        }
        // This writes into the object passed to create or update, because the model field
        // holds that same reference.
        model.start = poi;
        model.startIconResourceId = res;
    }

    public final void enableStartMarker() {
        if (startMarker != null) {
            startMarker.setVisible(true);
        }
    }

    public final void refreshStartMarkerInfo() {
        if (startMarker != null) {
            startMarker.showInfoWindow();
        }
    }

    public final void disableStartMarker() {
        if (startMarker != null) {
            startMarker.setVisible(false);
        }
    }

    /**
     * Returns false when the inputs are rejected, as in updateStartMarker. create and update
     * ignore the result.
     */
    private boolean updateEndMarker(RpcPoiBaseInfo poi, @DrawableRes int res) {
        if (poi == null || TextUtils.isEmpty(poi.displayname) || res == 0) {
            return false;
        }

        LatLng latLng = new LatLng(poi.lat, poi.lng);
        // Same choice as for the start marker: build a new marker after clearing, or else reuse
        // the current one.
        if (endMarker == null || model == null) {
            if (endMarker != null) {
                mapView.getMap().remove(endMarker);
            }
            MarkerOptions markerOptions = createMarkerOptions(mapView.getContext(), latLng, res,
                    ZIndexUtil.getZIndex(5));
            endMarker = mapView.getMap().addMarker(markerOptions);
        } else {
            if (model.endIconResourceId != res || !latLng.equals(model.end)) {
                endMarker.setPosition(latLng);
                endMarker.setIcon(mapView.getContext(),
                        BitmapDescriptorFactory.fromResource(mapView.getContext(), res));
            }
        }

        // Unlike the start branch, this condition does not check that model.end is non-null before
        // reading its display name.
        if (endNameWrapper != null && model != null) {
            if (!TextUtils.equals(poi.displayname, model.end.displayname) || !latLng
                    .equals(model.end)) {
                endNameWrapper.removeMarkers(mapView.getMap());
                if (!TextUtils.isEmpty(poi.displayname)) {
                    endNameWrapper = new AddressNameMarkerWrapper(mapView.getContext(), latLng,
                            poi.displayname);
                    endNameWrapper.addMarkers(mapView.getMap());
                }
            }
        } else {
            if (endNameWrapper != null) {
                endNameWrapper.removeMarkers(mapView.getMap());
            }
            if (!TextUtils.isEmpty(poi.displayname)) {
                endNameWrapper = new AddressNameMarkerWrapper(mapView.getContext(), latLng,
                        poi.displayname);
                endNameWrapper.addMarkers(mapView.getMap());
            }
        }
        // Records what was drawn. restoreEndMarker and showEndMarkerBubble later rebuild the icon
        // from these two values.
        model.end = poi;
        model.endIconResourceId = res;
        return true;
    }

    /**
     * 起点气泡的点击处理
     *
     * @param view    气泡View
     * @param onClick 设置给Marker的点击事件
     */
    public final boolean handleStartMarkerClick(@NonNull View view,
                                                @Nullable Map.OnMarkerClickListener onClick) {
        // Returns false without changing anything when there is no start marker, view or map.
        if (startMarker == null || view == null || mapView == null || mapView.getMap() == null) {
            return false;
        }

        // On a Google map whose tiles are not shown, and whose start marker has an info window
        // adapter, the view becomes the content of the marker's info window and onClick is not
        // used. In every other case, onClick is attached and the info window is opened if it is
        // enabled.
        if (mapView.getMap().getMapVendor() == MapVendor.GOOGLE && !MapApolloTools
                .isGoogleTileShown(mapView.getContext()) && startMarker.getInfoWindowAdapter() != null) {
            startMarker.buildInfoWindow(mapView.getMap(),
                    mapView.getContext().getApplicationContext()).setContentView(view);
        } else {
            if (onClick != null) {
                startMarker.setOnClickListener(onClick);
            }

            if (startMarker.isInfoWindowEnabled()) {
                startMarker.showInfoWindow();
            }
        }
        return true;
    }

    /**
     * Drops the info-window click listener and closes the window. A marker click listener set
     * earlier is left in place.
     */
    public final void resetStartMarkerListeners() {
        if (startMarker != null) {
            startMarker.setOnInfoWindowClickListener((Map.OnInfoWindowClickListener) null);
            startMarker.hideInfoWindow();
        }
    }

    public final boolean showEndMarkerBubble(@NonNull View view, Map.OnMarkerClickListener listener) {
        // Returns false when no end marker has been drawn, because there is nothing to restyle.
        if (mapView == null || endMarker == null || view == null) {
            return false;
        }

        // The bubble view and model.endIconResourceId are drawn into one bitmap that replaces the end icon.
        // The model must already hold the end icon.
        Bitmap bitmap = createBubbleBitmap(mapView.getContext(), view, model.endIconResourceId);
        endMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));

        if (listener != null) {
            endMarker.setOnClickListener(listener);
        }

        // Lets restoreEndMarker know there is a bubble icon to undo.
        endHighlighted = true;
        return true;
    }

    /**
     * Removes every way-point marker and then every label from the map, skipping null entries, and
     * leaves both lists empty.
     */
    private void clearWayPoints() {
        for (int i = 0; i < wayPointMarkers.size(); ++i) {
            Marker waypoint = wayPointMarkers.get(i);
            if (waypoint != null) {
                mapView.getMap().remove(waypoint);
            }
        }
        wayPointMarkers.clear();

        for (int i = 0; i < wayPointNameWrappers.size(); ++i) {
            AddressNameMarkerWrapper wrapper = wayPointNameWrappers.get(i);
            if (wrapper != null) {
                wrapper.removeMarkers(mapView.getMap());
            }
        }
        wayPointNameWrappers.clear();
    }

    private void updateWayPoints() {
        // The list is read from the model before clearing. Clearing affects only the drawn
        // markers, not the model.
        ArrayList<WayPointDataPair> waypoints = model.wayPointDataPairList;
        clearWayPoints();
        // A null or empty list leaves no way points drawn.
        if (CollectionUtil.isEmpty(waypoints)) {
            return;
        }

        int wayPointIndex = 0;
        for (int i = 0; i < waypoints.size(); ++i) {
            WayPointDataPair pair = waypoints.get(i);
            // Drawing stops at the first entry without usable base info. For [valid, missing,
            // valid], only the first way point is drawn.
            if (pair.rpcPoi != null && pair.rpcPoi.isBaseInforNotEmpty()) {
                LatLng latLng = new LatLng(pair.rpcPoi.base_info.lat, pair.rpcPoi.base_info.lng);

                // The icon follows the count of way points drawn so far. Index 0 gets the first
                // icon, index 1 the second, and index 2 or higher falls back to the first.
                MarkerOptions options = createMarkerOptions(mapView.getContext(), latLng,
                        getWayPointIcon(wayPointIndex),
                        ZIndexUtil.getZIndex(12));
                Marker marker = mapView.getMap().addMarker(options);
                // wayPointIndex always equals the list's current size, so this insert appends.
                wayPointMarkers.add(wayPointIndex, marker);

                AddressNameMarkerWrapper wrapper = new AddressNameMarkerWrapper(
                        mapView.getContext(), latLng, pair.rpcPoi.base_info.displayname);
                wrapper.addMarkers(mapView.getMap());
                wayPointNameWrappers.add(wayPointIndex, wrapper);

                wayPointIndex++;
            } else {
                break;
            }
        }
    }

    /**
     * Acts only after showEndMarkerBubble. It rebuilds the options from model.end and
     * model.endIconResourceId and drops the click listener.
     */
    public final void restoreEndMarker() {
        // Also requires a drawn end marker and a stored end poi to rebuild from.
        if (mapView == null || endMarker == null || !endHighlighted || model.end == null) {
            return;
        }

        LatLng latLng = new LatLng(model.end.lat, model.end.lng);
        MarkerOptions options = createMarkerOptions(mapView.getContext(), latLng, model.endIconResourceId,
                ZIndexUtil.getZIndex(5));
        // Replacing all options restores the plain icon, position, anchor and z-index in one call.
        endMarker.setOptions(options);
        endMarker.setOnClickListener((Map.OnMarkerClickListener) null);

        endHighlighted = false;
    }

    /**
     * Removes everything from the map and clears the field references. With no mapView it does
     * nothing.
     */
    private void clearMarkers() {
        // Without a view there is no map to remove elements from, so the references are left as
        // they are.
        if (mapView == null) {
            return;
        }
        if (startMarker != null) {
            mapView.getMap().remove(startMarker);
        }
        if (endMarker != null) {
            mapView.getMap().remove(endMarker);
        }

        if (startNameWrapper != null) {
            startNameWrapper.removeMarkers(mapView.getMap());
        }
        if (endNameWrapper != null) {
            endNameWrapper.removeMarkers(mapView.getMap());
        }

        clearWayPoints();
        // The references are nulled after removal, so the next update step builds new markers
        // instead of touching removed ones.
        startMarker = null;
        endMarker = null;
        startNameWrapper = null;
        endNameWrapper = null;
    }

    /**
     * The anchor (0.5, 1) puts the bottom centre of the icon on the coordinate. Markers are not
     * draggable and use the given z-index.
     */
    private MarkerOptions createMarkerOptions(Context context, LatLng latLng, @DrawableRes int res,
                                              int zIndex) {
        MarkerOptions options = new MarkerOptions();
        options.position(latLng).anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromResource(context, res))
                .draggable(false).zIndex(zIndex);
        return options;
    }

    /**
     * Inflates a layout with two image views, fills one with a rendering of the bubble view and
     * the other with the marker icon, then renders the whole layout into one bitmap.
     */
    private static Bitmap createBubbleBitmap(Context context, View bubble,
                                             @DrawableRes int marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.mfv_marker_info_window, null);
        ImageView bubbleView = (ImageView) view.findViewById(R.id.mfv_info_window);
        bubbleView.setImageBitmap(MapUtil.getViewBitmap(bubble));

        ImageView markerView = (ImageView) view.findViewById(R.id.mfv_marker);
        markerView.setImageBitmap(BitmapDescriptorFactory.fromResource(context, marker).getBitmap());

        return MapUtil.getViewBitmap(view);
    }

    /**
     * Compares screen x positions under the current projection. It is false when either marker is
     * missing or when both have the same x.
     */
    private boolean isStartLeftOfEnd() {
        if (startMarker == null || endMarker == null) {
            return false;
        }

        Projection projection = mapView.getMap().getProjection();
        PointF startPoint = projection.toScreenLocation(startMarker.getPosition());
        PointF endPoint = projection.toScreenLocation(endMarker.getPosition());
        return startPoint.x < endPoint.x;
    }

    /**
     * Screen y grows downward, so a smaller y means higher on screen. It is false when either
     * marker is missing.
     */
    private boolean isStartAboveEnd() {
        if (startMarker == null || endMarker == null) {
            return false;
        }

        Projection projection = mapView.getMap().getProjection();
        PointF startPoint = projection.toScreenLocation(startMarker.getPosition());
        PointF endPoint = projection.toScreenLocation(endMarker.getPosition());
        return startPoint.y < endPoint.y;
    }

    // Marker高度加上信息窗的高度
    private int getMarkerHeight(Marker marker) {
        // The info window's height is read from its own marker. Without an info window, only the
        // marker's height counts.
        int height = 0;

        height += marker.getSize().height;
        Marker.InfoWindow labelWindow = marker.getInfoWindow();

        if (labelWindow != null) {
            height += labelWindow.getInfoWindowMarker().getSize().height;
        }

        return height;
    }

    /**
     * When there is an info window, its width is used in place of the marker's width. Integer
     * division halves the result, so 61 gives 30.
     */
    private int getMarkerHalfWidth(Marker marker) {
        int width = 0;
        width = marker.getSize().width;

        Marker.InfoWindow window = null;
        window = marker.getInfoWindow();
        if (window != null) {
            width = window.getInfoWindowMarker().getSize().width;
        }

        return width / 2;
    }

    /**
     * Returns the larger of half the info window's width and half the label text's width, or half
     * the text width alone when there is no info window. wrapper must be non-null.
     */
    private int getLabelHalfWidth(Marker marker, AddressNameMarkerWrapper wrapper) {
        int width = 0;
        width = marker.getSize().width / 2;

        Marker.InfoWindow window = marker.getInfoWindow();
        if (window != null) {
            width = Math.max(window.getInfoWindowMarker().getSize().width / 2, wrapper.getTextWidth() / 2);
        } else {
            width = wrapper.getTextWidth() / 2;
        }

        return width;
    }

    /**
     * Needs a view. Every side starts at 10dp converted to pixels. For example, with a 30px offset
     * and the start to the left of an end whose marker is 40px wide with no info window, left
     * becomes 30 + 20 = 50. Right gets half the label width of the other marker. top is then
     * assigned the full height of the higher marker rather than added to the offset, and bottom
     * keeps only the offset.
     */
    public final Bounds getBounds() {
        Bounds bounds = new Bounds();
        int offset = MapUtil.dpToPx(mapView.getContext(), 10f);
        bounds.left = offset;
        bounds.right = offset;
        bounds.top = offset;
        bounds.bottom = offset;
        if (isStartLeftOfEnd()) {
            bounds.left += getMarkerHalfWidth(startMarker);
            bounds.right += getLabelHalfWidth(endMarker, endNameWrapper);
        } else {
            bounds.left += getMarkerHalfWidth(endMarker);
            bounds.right += getLabelHalfWidth(startMarker, startNameWrapper);
        }

        if (isStartAboveEnd()) {
            bounds.top = getMarkerHeight(startMarker);
        } else {
            bounds.top = getMarkerHeight(endMarker);
        }

        return bounds;
    }

    @DrawableRes
    private int getWayPointIcon(int wayPointIndex) {
        // Only index 1 has its own icon. Every other index, including 0, uses the first one.
        switch (wayPointIndex) {
            case 1:
                return R.drawable.map_way_point_second;
            default:
                return R.drawable.map_way_point_first;
        }
    }

    /**
     * 起终点Marker的边界 (the same four sides as the package's Bounds)
     */
    public class Bounds extends com.didi.map.flow.component.address.Bounds {
    }
}
