/*
 * Keeps the map overlays for one trip on a MapView. For the start and the end it holds an icon
 * marker and a text name marker, for each waypoint an icon and a name, and it also holds
 * collision-managed bubbles attached to those points. create and update take a
 * StartEndMarkerModel, rebuild the waypoint markers, pick the start and end drawables from the
 * model or the current scene id, and then place or move the two icons through
 * updateStartCollisionMarker and updateEndCollisionMarker. The show*CollisionMarkerInfoWindow
 * methods render a caller's View to a bitmap and add or refresh a CollisionMarker in a
 * CollisionGroup, choosing placements from how start and end lie relative to each other. The
 * methods share the marker fields and startEndMarkerModel, so start and end bubbles need their
 * icon markers and both model points to exist first, and destroy removes all tracked overlays and
 * the stored collision group.
 */
package com.didi.map.flow.component.address;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.Projection;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionInfoWindowOptionDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.flow.R;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.SceneSwitcher;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.map.flow.widget.AddressNameMarkerWrapper;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 管理起点、终点及途经点的标记、名字标记和碰撞气泡
 */
public class StartEndAllMarkers implements IComponent<StartEndMarkerModel> {

    /**
     * Supplies the Map, Context and Projection used by every overlay operation; it is final and
     * set only in the constructor.
     */
    public final MapView mapView;
    /**
     * 起点标记
     */
    public Marker startIconMarker;
    /**
     * 起点标记名称
     */
    public AddressNameMarkerWrapper startNameMarker;
    /**
     * 终点标记
     */
    public Marker endIconMarker;
    /**
     * 终点标记名称
     */
    public AddressNameMarkerWrapper endNameMarker;
    /**
     * Bubble shown for the start point. showStartCollisionMarkerInfoWindow creates it,
     * updateStartCollisionMarker moves it, and the remove and clear methods set it to null so that
     * the next show call builds a new one.
     */
    public CollisionMarker startInfoCollisionMarker;
    /**
     * End counterpart of startInfoCollisionMarker, with the same create, move and null-on-remove
     * life cycle driven by the end methods.
     */
    public CollisionMarker endInfoCollisionMarker;
    /**
     * Group that start, end and waypoint bubbles are added to. Each show*CollisionMarkerInfoWindow
     * call replaces it, configureInfoWindow creates it when it is still null, and destroy removes
     * whichever group is stored at that moment.
     */
    public CollisionGroup collisionGroup = null; //碰撞管理器
    /**
     * Keys are the LatLng.toString text of the waypoint position, so a second show call for the
     * same coordinates refreshes the existing bubble instead of adding another.
     */
    public final HashMap<String, CollisionMarker> wayPointBubbleMap = new HashMap<>();//途经点气泡, key为位置字符串
    //途经点list
    public final ArrayList<Marker> wayPointMarkerList = new ArrayList<>();
    /**
     * Name markers are inserted at the same index as their icon in wayPointMarkerList, so the two
     * lists stay parallel while updateWayPointListMarker fills them from empty;
     * removeWayPointMarker empties both together.
     */
    public final ArrayList<AddressNameMarkerWrapper> wayPointNameMarkerList = new ArrayList<>();

    /**
     * Starts as an empty model rather than null, so updateStartMarker and the similar methods can
     * record points before create runs. create and update assign the caller's instance to this
     * field; they do not copy it.
     */
    public StartEndMarkerModel startEndMarkerModel = new StartEndMarkerModel();

    public StartEndAllMarkers(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 设置起点click listener
     */
    public void setMarkerClickListener(Map.OnMarkerClickListener markerClickListener) {
        // Only the icon that exists right now gets the listener. When the icon is recreated, for
        // example by create, which clears all markers first, the listener has to be set again.
        if (this.startIconMarker != null) {
            this.startIconMarker.setOnMarkerClickListener(markerClickListener);
        }
    }


    /**
     * 显示起点标记
     */
    public void showStartIconMarker() {
        if (this.startIconMarker != null) {
            this.startIconMarker.setVisible(true);
        }
    }

    /**
     * 隐藏起点标记
     */
    public void hideStartIconMarker() {
        if (this.startIconMarker != null) {
            this.startIconMarker.setVisible(false);
        }
    }

    /**
     * 隐藏起点、终点标记
     */
    public void hideStartEndIconMarker() {
        if (this.startIconMarker != null) {
            this.startIconMarker.setVisible(false);
        }

        if (this.endIconMarker != null) {
            this.endIconMarker.setVisible(false);
        }
    }

    /**
     * 显示起点、终点标记
     */
    public void showStartEndIconMarker() {
        if (this.startIconMarker != null) {
            this.startIconMarker.setVisible(true);
        }

        if (this.endIconMarker != null) {
            this.endIconMarker.setVisible(true);
        }
    }

    /**
     * 显示起点、终点的名字标记
     */
    public void showStartEndNameMarker() {
        // The name marker is built only when none exists, so a changed start name or position does
        // not refresh it; call removeStartEndNameMarker first to rebuild it from the current
        // model.
        if (this.startNameMarker == null && startEndMarkerModel != null
                && startEndMarkerModel.start != null) {
            LatLng startGeoPoint = new LatLng(startEndMarkerModel.start.lat,
                    startEndMarkerModel.start.lng);
            this.startNameMarker = new AddressNameMarkerWrapper(
                    mapView.getContext(), startGeoPoint,
                    startEndMarkerModel.start.displayname);
            this.startNameMarker.addTextToMap(mapView.getMap());
        }

        // The end name marker follows the same create-once rule independently of the start one, so
        // either one can appear while the other point is missing from the model.
        if (this.endNameMarker == null && startEndMarkerModel != null
                && startEndMarkerModel.end != null) {
            LatLng destGeoPoint = new LatLng(startEndMarkerModel.end.lat,
                    startEndMarkerModel.end.lng);
            this.endNameMarker = new AddressNameMarkerWrapper(
                    mapView.getContext(), destGeoPoint,
                    startEndMarkerModel.end.displayname);
            this.endNameMarker.addTextToMap(mapView.getMap());
        }
    }

    /**
     * 显示起点名字标记
     */
    public void showStartNameMarker() {
        // Same create-once rule as showStartEndNameMarker, limited to the start point.
        if (this.startNameMarker == null && startEndMarkerModel != null
                && startEndMarkerModel.start != null) {
            LatLng startGeoPoint = new LatLng(startEndMarkerModel.start.lat,
                    startEndMarkerModel.start.lng);
            this.startNameMarker = new AddressNameMarkerWrapper(
                    mapView.getContext(), startGeoPoint,
                    startEndMarkerModel.start.displayname);
            this.startNameMarker.addTextToMap(mapView.getMap());
        }
    }

    /**
     * 显示气泡式起点InfoWindow
     */
    public boolean showStartCollisionMarkerInfoWindow(boolean isTwo, @NonNull View view, @NonNull CollisionGroup collisionGroup,
                                                      @Nullable CollisionMarker.OnCollisionMarkerClickListener clickListener) {

        // Both model points are required even though the bubble sits at the start, because
        // buildAnchorDescriptors compares the start and end coordinates to order the placements.
        // When any check fails it returns false and changes no state.
        if (this.startIconMarker == null || view == null || mapView == null || mapView.getMap() == null
                || collisionGroup == null || startEndMarkerModel == null || startEndMarkerModel.start == null
                || startEndMarkerModel.end == null) {
            return false;
        }

        // The bubble is placed at the icon's current position, not at the model's coordinates.
        LatLng startLatLng = startIconMarker.getPosition();

        // The caller's group replaces the stored one before the bubble is added, so a newly
        // created start bubble lives in that group.
        setCollisionGroup(collisionGroup);

        // type 1 tells buildAnchorDescriptors this is the start. The CollisionMarkerOption type
        // set below is a separate value, 32766.
        int type = 1;//起
        int priority = 101;//InfoWindow优先级
        // The start bubble uses z level 15 through ZIndexUtil. That is above the end bubble's 13
        // and below the waypoint bubbles' 20.
        int zIndex = ZIndexUtil.getZIndex(15);
        long duration = 360;

        //生成bitmap
        Bitmap bitmap = MapUtil.getViewBitmap(view);
        // A null bitmap ends the call with false, and an existing bubble then keeps its previous
        // content, visibility and listener.
        if (bitmap != null) {
            boolean update = false;
            // First show: builds a new option at the start position, fills its placement list
            // according to isTwo, adds it to the group and stores the CollisionMarker the group
            // returns.
            if (this.startInfoCollisionMarker == null) {
                CollisionMarkerOption option = new CollisionMarkerOption(startLatLng);
                option.setType(32766);
                option.setPriority(priority);
                option.setAnchorChangeAnimator(duration, 2);
                option.setzIndex(zIndex);
                List<AnchorBitmapDescriptor> descriptors = option.getRects();
                descriptors.addAll(buildAnchorDescriptors(isTwo, bitmap, type, startEndMarkerModel.start.lat, startEndMarkerModel.start.lng, startEndMarkerModel.end.lat, startEndMarkerModel.end.lng));
                this.startInfoCollisionMarker = this.collisionGroup.addCollisionOverlay(option);
                update = true;
            } else {
                // Later shows reuse the stored option. Its placement list is cleared and rebuilt
                // with the new bitmap, it is moved to the icon's current position, it is applied
                // again with setOptions and it is made visible again in case a hide call hid it.
                CollisionMarkerOption option = this.startInfoCollisionMarker.getOptions();
                option.setAnchorChangeAnimator(duration, 2);

                int nSize = option.getRects().size();
                option.getRects().clear();

                List<AnchorBitmapDescriptor> descriptors = option.getRects();
                // On refresh the isTwo argument is not consulted and the previous placement count
                // decides instead. buildAnchorDescriptors yields one placement for one layout and
                // four for the other, so the first call's layout persists until the bubble is
                // removed. Example: a first call with isTwo false stores one placement, so a later
                // call with isTwo true sees nSize 1, passes false and again gets one.
                update = nSize == 4;
                descriptors.addAll(buildAnchorDescriptors(update, bitmap, type, startEndMarkerModel.start.lat, startEndMarkerModel.start.lng, startEndMarkerModel.end.lat, startEndMarkerModel.end.lng));
                option.setPosition(this.startIconMarker.getPosition());
                this.startInfoCollisionMarker.setOptions(option);
                this.startInfoCollisionMarker.setVisible(true);
            }

            // The listener from this call, possibly null, replaces the one from an earlier show.
            this.startInfoCollisionMarker.setOnClickListener(clickListener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示气泡式终点InfoWindow
     */
    public boolean showEndCollisionMarkerInfoWindow(boolean isTwo, @NonNull View view, @NonNull CollisionGroup collisionGroup,
                                                    @Nullable CollisionMarker.OnCollisionMarkerClickListener clickListener) {
        // Same preconditions as the start version, checked against the end icon. Both model points
        // are again needed to order the placements.
        if (mapView == null || mapView.getMap() == null || endIconMarker == null
                || view == null || collisionGroup == null || startEndMarkerModel == null
                || startEndMarkerModel.start == null || startEndMarkerModel.end == null) {
            return false;
        }

        LatLng endLatLng = endIconMarker.getPosition();
        setCollisionGroup(collisionGroup);

        // type 2 marks the end. In every branch without waypoint bubbles, buildAnchorDescriptors
        // gives the end a different placement order from the start.
        int type = 2;//终
        int priority = 101;
        // End bubble z level 13, below the start bubble's 15.
        int zIndex = ZIndexUtil.getZIndex(13);
        long duration = 360;


        //生成bitmap
        Bitmap bitmap = MapUtil.getViewBitmap(view);
        if (bitmap != null) {
            boolean update = false;
            // The create path mirrors the start version, anchored at the end icon's current
            // position.
            if (this.endInfoCollisionMarker == null) {
                CollisionMarkerOption option = new CollisionMarkerOption(endLatLng);
                option.setType(32766);
                option.setPriority(priority);
                option.setAnchorChangeAnimator(duration, 2);
                option.setzIndex(zIndex);

                List<AnchorBitmapDescriptor> descriptors = option.getRects();
                descriptors.addAll(buildAnchorDescriptors(isTwo, bitmap, type, startEndMarkerModel.start.lat, startEndMarkerModel.start.lng, startEndMarkerModel.end.lat, startEndMarkerModel.end.lng));


                this.endInfoCollisionMarker = this.collisionGroup.addCollisionOverlay(option);
                update = true;
            } else {

                // Refresh path: as for the start, a previous placement count of 4, not isTwo,
                // decides whether four placements or one are rebuilt.
                CollisionMarkerOption option = this.endInfoCollisionMarker.getOptions();
                option.setAnchorChangeAnimator(duration, 2);

                int nSize = option.getRects().size();
                option.getRects().clear();

                List<AnchorBitmapDescriptor> descriptors = option.getRects();
                update = nSize == 4;
                descriptors.addAll(buildAnchorDescriptors(update, bitmap, type, startEndMarkerModel.start.lat, startEndMarkerModel.start.lng, startEndMarkerModel.end.lat, startEndMarkerModel.end.lng));

                option.setPosition(this.endIconMarker.getPosition());
                this.endInfoCollisionMarker.setOptions(option);
                this.endInfoCollisionMarker.setVisible(true);

            }
            this.endInfoCollisionMarker.setOnClickListener(clickListener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示气泡式途经点InfoWindow
     */
    public boolean showWayPointCollisionMarkerInfoWindow(
            @NonNull LatLng position, @NonNull View view, @NonNull CollisionGroup collisionGroup,
            @Nullable CollisionMarker.OnCollisionMarkerClickListener clickListener) {

        // Waypoint bubbles need no icon marker and no model points; only the map, the view and the
        // group are checked.
        if (mapView == null || mapView.getMap() == null || view == null || collisionGroup == null) {
            return false;
        }

        // The group is stored for later use, so destroy removes it together with the bubbles added
        // to it here.
        setCollisionGroup(collisionGroup);

        // The option type is the same 32766 used by the start and end bubbles. There is no start
        // or end ordering here, so only one placement is built.
        int type = 32766;
        int priority = 101;
        int zIndex = ZIndexUtil.getZIndex(20);

        Bitmap bitmap = MapUtil.getViewBitmap(view);
        if (bitmap != null) {//生成bitmap
            // The single placement uses 48 pixels as a fraction of the bitmap width for x and a
            // fixed 0.8 for y. Example: a 240 px wide bitmap gives 48 / 240 = 0.2.
            AnchorBitmapDescriptor rect = new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), 48.0f / (float) bitmap.getWidth(), 0.8f);

            // Positions with the same toString text share one map entry, and each different text
            // gets its own bubble.
            String id = position.toString();
            CollisionMarker infoMarker = wayPointBubbleMap.get(id);

            if (infoMarker == null) {
                CollisionMarkerOption option = new CollisionMarkerOption(position);
                option.setType(type);
                option.setPriority(priority);
                option.setzIndex(zIndex);
                option.getRects().add(rect);
                infoMarker = collisionGroup.addCollisionOverlay(option);
                wayPointBubbleMap.put(id, infoMarker);
            } else {
                // Refreshing replaces the single placement with the new bitmap, moves the bubble
                // to the given position and shows it again if a hide had made it invisible.
                CollisionMarkerOption option = infoMarker.getOptions();
                option.getRects().clear();
                List<AnchorBitmapDescriptor> rects = option.getRects();
                rects.add(rect);
                option.setPosition(position);
                infoMarker.setOptions(option);
                infoMarker.setVisible(true);
            }

            infoMarker.setOnClickListener(clickListener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏终点InfoWindow
     */
    public void hideEndCollisionMarkerInfoWindow() {
        // Clears the listener as well as the visibility. The bubble object stays stored, so the
        // next show call takes the refresh path and sets a listener again.
        if (endInfoCollisionMarker != null) {
            endInfoCollisionMarker.setOnClickListener(null);
            endInfoCollisionMarker.setVisible(false);
        }
    }

    /**
     * 隐藏起点InfoWindow
     */
    public void hideStartCollisionMarkerInfoWindow() {
        if (startInfoCollisionMarker != null) {
            startInfoCollisionMarker.setOnClickListener(null);
            startInfoCollisionMarker.setVisible(false);
        }
    }


    /**
     * 隐藏起点和终点InfoWindow
     */
    public void hideStartAndEndCollisionMarkerInfoWindow() {
        if (startInfoCollisionMarker != null) {
            startInfoCollisionMarker.setOnClickListener(null);
            startInfoCollisionMarker.setVisible(false);
        }

        if (endInfoCollisionMarker != null) {
            endInfoCollisionMarker.setOnClickListener(null);
            endInfoCollisionMarker.setVisible(false);
        }
    }

    /**
     * 移除起点和终点InfoWindow
     */
    public void removeStartAndEndCollisionMarkerInfoWindow() {
        // Removing and nulling both bubbles makes the next show call take the create path, which
        // reads isTwo again.
        if (startInfoCollisionMarker != null) {
            startInfoCollisionMarker.remove();
            startInfoCollisionMarker = null;
        }

        if (endInfoCollisionMarker != null) {
            endInfoCollisionMarker.remove();
            endInfoCollisionMarker = null;
        }
    }

    /**
     * 用于移除所有途经点InfoWindow
     */
    public void removeWayPointCollisonMarkerInfoWindow() {
        // Every bubble is removed inside the loop, and the map is cleared only after the loop.
        // Removing entries from a HashMap while looping over its key set would throw
        // ConcurrentModificationException.
        for (String id : this.wayPointBubbleMap.keySet()) {
            CollisionMarker collisionMarker = this.wayPointBubbleMap.get(id);
            if (collisionMarker != null) {
                collisionMarker.remove();
            }
        }

        this.wayPointBubbleMap.clear();
    }

    /**
     * 隐藏起点InfoWindow
     */
    public void hideStartMarkerInfoWindow() {
        // Acts on the icon marker's own info window, the one showStartMarkerInfoWindow sets up,
        // not on the collision bubble.
        if (startIconMarker != null) {
            startIconMarker.hideInfoWindow();
        }
    }

    /**
     * 隐藏终点InfoWindow
     */
    public void hideEndMarkerInfoWindow() {
        if (endIconMarker != null) {
            endIconMarker.hideInfoWindow();
        }
    }

    /**
     * 隐藏起点和终点InfoWindow
     */
    public void hideStartAndEndMarkerInfoWindow() {
        if (startIconMarker != null) {
            startIconMarker.hideInfoWindow();
        }

        if (endIconMarker != null) {
            endIconMarker.hideInfoWindow();
        }
    }

    /**
     * 显示起点InfoWindow
     */
    public boolean showStartMarkerInfoWindow(@NonNull View view, @Nullable Map.OnInfoWindowClickListener clickListener) {
        if (startIconMarker == null || view == null || mapView == null || mapView.getMap() == null) {
            return false;
        }

        // The adapter keeps the caller's view and returns it as a one-element array whenever the
        // map asks; getInfoContents returns null.
        startIconMarker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
            public View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
                return new View[]{view};
            }

            public View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
                return null;
            }
        }, mapView.getMap());

        // Info window type 2 is set only when the marker currently has a different type.
        if (startIconMarker.getInfoWindowType() != 2) {
            startIconMarker.setInfoWindowType(2);
        }

        // The info window click listener, possibly null, is set before the window is shown.
        startIconMarker.setOnInfoWindowClickListener(clickListener);
        startIconMarker.showInfoWindow();

        return true;
    }

    /**
     * 显示终点InfoWindow
     */
    public boolean showEndMarkerInfoWindow(@NonNull View view, Map.OnMarkerClickListener markerClickListener) {
        if (mapView == null || mapView.getMap() == null || endIconMarker == null || view == null) {
            return false;
        }
        // Same adapter as the start version. This path sets the marker click listener instead of
        // an info window click listener and leaves the info window type unchanged.
        endIconMarker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
            public View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
                return new View[]{view};
            }

            public View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
                return null;
            }
        }, mapView.getMap());

        endIconMarker.setOnMarkerClickListener(markerClickListener);
        endIconMarker.showInfoWindow();
        return true;
    }

    /**
     * 显示终点InfoWindow
     */
    public boolean showEndMarkerInfoWindow(@NonNull View view) {
        // Repeats the checks of the two-argument overload, then calls it with a null marker click
        // listener.
        if (mapView == null || mapView.getMap() == null || endIconMarker == null || view == null) {
            return false;
        }
        return showEndMarkerInfoWindow(view, null);
    }

    /**
     * 更新起点
     */
    public void updateStartMarker(RpcPoiBaseInfo startRpcPoiBaseInfo) {
        // Null input is ignored. Otherwise an existing icon moves and the model's start is
        // replaced; no marker is created, so without an icon only the model changes, and later
        // name or bubble calls read the model.
        if (startRpcPoiBaseInfo == null) {
            return;
        }

        LatLng startLocation = new LatLng(startRpcPoiBaseInfo.lat, startRpcPoiBaseInfo.lng);
        if (startIconMarker != null) {
            startIconMarker.setPosition(startLocation);
        }

        startEndMarkerModel.start = startRpcPoiBaseInfo;
    }

    /**
     * 更新终点
     */
    public void updateEndMarker(RpcPoiBaseInfo endtRpcPoiBaseInfo) {
        // End counterpart of updateStartMarker: it moves an existing icon only and records the
        // point in the model.
        if (endtRpcPoiBaseInfo == null) {
            return;
        }

        LatLng endLocation = new LatLng(endtRpcPoiBaseInfo.lat, endtRpcPoiBaseInfo.lng);
        if (endIconMarker != null) {
            endIconMarker.setPosition(endLocation);
        }

        startEndMarkerModel.end = endtRpcPoiBaseInfo;
    }

    /**
     * 更新起点及起点气泡位置
     */
    public void updateStartCollisionMarker(RpcPoiBaseInfo startRpcPoiBaseInfo) {
        // Like updateStartMarker, but the start bubble moves as well so it stays with the icon.
        // Neither one is created when absent.
        if (startRpcPoiBaseInfo == null) {
            return;
        }

        LatLng startLocation = new LatLng(startRpcPoiBaseInfo.lat, startRpcPoiBaseInfo.lng);
        if (startIconMarker != null) {
            startIconMarker.setPosition(startLocation);
        }

        if (startInfoCollisionMarker != null) {
            startInfoCollisionMarker.setPosition(startLocation);
        }

        startEndMarkerModel.start = startRpcPoiBaseInfo;
    }

    /**
     * 更新终点及终点气泡位置
     */
    public void updateEndCollisionMarker(RpcPoiBaseInfo endtRpcPoiBaseInfo) {
        // End counterpart: it moves the end icon and the end bubble when present and records the
        // point.
        if (endtRpcPoiBaseInfo == null) {
            return;
        }

        LatLng endLocation = new LatLng(endtRpcPoiBaseInfo.lat, endtRpcPoiBaseInfo.lng);
        if (endIconMarker != null) {
            endIconMarker.setPosition(endLocation);
        }

        if (endInfoCollisionMarker != null) {
            endInfoCollisionMarker.setPosition(endLocation);
        }

        startEndMarkerModel.end = endtRpcPoiBaseInfo;
    }


    /**
     * 删除起点、终点的名字标记
     */
    public void removeStartEndNameMarker() {
        // Each wrapper removes its own markers from the map and the field is nulled, which lets
        // showStartEndNameMarker build fresh ones.
        if (this.startNameMarker != null) {
            this.startNameMarker.removeMarkers(mapView.getMap());
            this.startNameMarker = null;
        }

        if (this.endNameMarker != null) {
            this.endNameMarker.removeMarkers(mapView.getMap());
            this.endNameMarker = null;
        }
    }

    /**
     * 删除起点标记
     */
    public void removeStartMarkers() {

        // Removes the start icon, the start name marker and the start bubble. The model's start
        // point is left in place.
        if (mapView == null) {
            return;
        }
        if (this.startIconMarker != null) {
            mapView.getMap().remove(this.startIconMarker);
            this.startIconMarker = null;
        }

        if (this.startNameMarker != null) {
            this.startNameMarker.removeMarkers(mapView.getMap());
            this.startNameMarker = null;
        }

        //移除起点气泡
        if (this.startInfoCollisionMarker != null) {
            mapView.getMap().remove(this.startInfoCollisionMarker);
            this.startInfoCollisionMarker = null;
        }

    }

    /**
     * 删除终点标记
     */
    public void removeEndMarkers() {
        // Removes the end icon, the end name marker and the end bubble. The model's end point is
        // left in place.
        if (mapView == null) {
            return;
        }
        if (this.endIconMarker != null) {
            mapView.getMap().remove(this.endIconMarker);
            this.endIconMarker = null;
        }

        if (this.endNameMarker != null) {
            this.endNameMarker.removeMarkers(mapView.getMap());
            this.endNameMarker = null;
        }

        //移除终点气泡
        if (this.endInfoCollisionMarker != null) {
            mapView.getMap().remove(this.endInfoCollisionMarker);
            this.endInfoCollisionMarker = null;
        }

    }

    /**
     * 删除起点以外的所有标记
     */
    public void removeAllMarkerExceptStart() {
        // Removes everything tied to the end and all waypoint overlays. The start icon, start name
        // marker and start bubble remain.
        if (mapView == null) {
            return;
        }
        // 终点标记从地图移除，引用置空
        if (this.endIconMarker != null) {
            // Since endIconMarker is set to null, a later updateEndCollisionMarker adds a new
            // marker instead of moving this one.
            mapView.getMap().remove(this.endIconMarker);
            this.endIconMarker = null;
        }

        if (this.endNameMarker != null) {
            this.endNameMarker.removeMarkers(mapView.getMap());
            this.endNameMarker = null;
        }

        //移除终点气泡
        if (this.endInfoCollisionMarker != null) {
            this.endInfoCollisionMarker.remove();
            this.endInfoCollisionMarker = null;
        }

        // Waypoint bubbles are removed first, then the waypoint icons and names.
        removeWayPointCollisonMarkerInfoWindow();

        removeWayPointMarker();
    }


    /**
     * 删除所有标记
     */
    public final void clearAllMarkers() {
        // Returns early with nothing removed when mapView is null. Each removed reference is
        // nulled so later update calls add new markers. The model and the collision group are
        // kept, and destroy additionally removes the group.
        if (mapView == null) {
            return;
        }
        if (this.startIconMarker != null) {
            mapView.getMap().remove(this.startIconMarker);
            this.startIconMarker = null;
        }

        if (this.endIconMarker != null) {
            mapView.getMap().remove(this.endIconMarker);
            this.endIconMarker = null;
        }

        if (this.startNameMarker != null) {
            this.startNameMarker.removeMarkers(mapView.getMap());
            this.startNameMarker = null;
        }

        if (this.endNameMarker != null) {
            this.endNameMarker.removeMarkers(mapView.getMap());
            this.endNameMarker = null;
        }

        //移除起点气泡
        if (this.startInfoCollisionMarker != null) {
            this.startInfoCollisionMarker.remove();
            this.startInfoCollisionMarker = null;
        }

        //移除终点气泡
        if (this.endInfoCollisionMarker != null) {
            this.endInfoCollisionMarker.remove();
            this.endInfoCollisionMarker = null;
        }

        removeWayPointCollisonMarkerInfoWindow();

        removeWayPointMarker();
    }

    /**
     * 移除途经点
     */
    public void removeWayPointMarker() {
        //wayPointMarkerList
        for (int index = 0; index < wayPointMarkerList.size(); ++index) {
            // Null entries are skipped, and the list is cleared only after the loop.
            Marker oldMarker = wayPointMarkerList.get(index);
            if (oldMarker != null) {
                mapView.getMap().remove(oldMarker);
            }
        }
        wayPointMarkerList.clear();

        //wayPointNameMarkerList
        if (null != wayPointNameMarkerList && !wayPointNameMarkerList.isEmpty()) {
            for (AddressNameMarkerWrapper wrapper : wayPointNameMarkerList) {
                if (null != wrapper) {
                    wrapper.removeMarkers(mapView.getMap());
                }
            }
        }
        wayPointNameMarkerList.clear();
    }

    @Override
    public String getID() {
        // Fixed identifier for this component.
        return "START_END_ALL_MARKERS_ID";
    }


    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public int getStatus() {
        // Reports a fixed status of 2, whichever markers exist.
        return 2;
    }

    /**
     * 根据起终点的相对位置生成气泡锚点候选列表，type 1起 2终
     */

    public final ArrayList buildAnchorDescriptors(boolean isTwo, Bitmap bitmap, int type, double startLat, double startLng, double endLat, double endLng) {
        // Returns placements for a start (type 1) or end (type 2) bubble bitmap. With isTwo false
        // it returns one placement centred at x 0.5 with a y ratio of 1 plus 25dp over the bitmap
        // height. With isTwo true it builds four placements from two x ratios and two y ratios. It
        // orders them by the start and end coordinates and by whether any waypoint bubble exists.
        float dx = 0;
        float dy = 0;
        float undy = 0;

        AnchorBitmapDescriptor descriptor = null;
        AnchorBitmapDescriptor ondescriptor = null;

        ArrayList descriptors = new ArrayList();

        if (!isTwo) {
            float dy1 = MapUtil.dpToPx(mapView.getContext(), 25);
            // Example: if dpToPx gives 75 for 25 and the bitmap is 150 px tall, the y ratio is 1 +
            // 75 / 150 = 1.5.
            descriptor = new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), 0.5f, 1.0f + (dy1 / (float) bitmap.getHeight()));
            descriptors.add(descriptor);
        } else {
            dx = MapUtil.dpToPx(mapView.getContext(), 11);
            dy = MapUtil.dpToPx(mapView.getContext(), 20);
            // The larger offset, 25 rather than 18, is used when the model takes its icons from
            // resource ids; create and update pass those ids for models with isUseResourceId set.
            float dy1 = MapUtil.dpToPx(mapView.getContext(), startEndMarkerModel != null && startEndMarkerModel.isUseResourceId ? 25 : 18);
            // descriptor uses x = 1 - dx / width, and ondescriptor uses x = dy / width, built from
            // the 20 value rather than dx. Example: with dx 33 px, dy 60 px and width 300 px,
            // these give 0.89 and 0.2.
            descriptor = new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), 1.0f - (dx / (float) bitmap.getWidth()), 1.0f + (dy1 / (float) bitmap.getHeight()));
            ondescriptor = new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), (dy / (float) bitmap.getWidth()), 1.0f + (dy1 / (float) bitmap.getHeight()));

            // undescriptor and unondescriptor reuse those two x ratios with a small y ratio of 4dp
            // over the height instead of one above 1, giving four x and y combinations in all.
            undy = MapUtil.dpToPx(mapView.getContext(), 4);
            AnchorBitmapDescriptor undescriptor = new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), 1.0f - (dx / (float) bitmap.getWidth()), undy / (float) bitmap.getHeight());
            AnchorBitmapDescriptor unondescriptor = new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), (dy / (float) bitmap.getWidth()), undy / (float) bitmap.getHeight());

            int index = 1;
            // With a waypoint bubble present, longitude no longer matters. The start gets order 3
            // when its latitude is larger than the end's and 2 otherwise, and the end gets 2.
            if (this.wayPointBubbleMap.size() > 0) {
                index = 2;
                if (!(startLat > endLat) || type != 1) {
                    index = 2;
                } else {
                    index = 3;
                }
            } else {
                // Without waypoints, each quadrant maps to a different order for start and end.
                // Example: start (40.0, 116.3) and end (39.9, 116.4) have a larger start latitude
                // and a smaller start longitude, so the start gets 2 and the end 4. Identical
                // coordinates fail both strict tests and match the third, giving the start 1 and
                // the end 3.
                if (startLat > endLat && startLng < endLng) {
                    index = type == 1 ? 2 : 4;
                } else if (startLat < endLat && startLng < endLng) {
                    index = type == 1 ? 3 : 1;
                } else if (startLat >= endLat && startLng >= endLng) {
                    index = type == 1 ? 1 : 3;
                } else {
                    index = type == 1 ? 4 : 2;
                }
            }

            // Each order lists the four placements in a different sequence: 1 begins with
            // descriptor, 2 with ondescriptor, 3 with unondescriptor and 4 with undescriptor. The
            // raw list holds only AnchorBitmapDescriptor objects.
            switch (index) {
                case 1: {
                    descriptors.add(descriptor);
                    descriptors.add(ondescriptor);
                    descriptors.add(undescriptor);
                    descriptors.add(unondescriptor);
                    break;
                }
                case 2: {
                    descriptors.add(ondescriptor);
                    descriptors.add(descriptor);
                    descriptors.add(unondescriptor);
                    descriptors.add(undescriptor);
                    break;
                }
                case 3: {
                    descriptors.add(unondescriptor);
                    descriptors.add(undescriptor);
                    descriptors.add(ondescriptor);
                    descriptors.add(descriptor);
                    break;
                }
                case 4: {
                    descriptors.add(undescriptor);
                    descriptors.add(unondescriptor);
                    descriptors.add(descriptor);
                    descriptors.add(ondescriptor);

                    break;
                }
            }
        }

        return descriptors;
    }

    public CollisionMarker getStartInfoCollisionMarker() {
        return startInfoCollisionMarker;
    }

    public CollisionMarker getEndInfoCollisionMarker() {
        return endInfoCollisionMarker;
    }

    public AddressNameMarkerWrapper getEndNameMarker() {
        return endNameMarker;
    }

    public AddressNameMarkerWrapper getStartNameMarker() {
        return startNameMarker;
    }

    public Marker getEndIconMarker() {
        return endIconMarker;
    }

    public Marker getStartIconMarker() {
        return startIconMarker;
    }

    public StartEndMarkerModel getStartEndMarkerModel() {
        return startEndMarkerModel;
    }

    @Override
    public boolean create(StartEndMarkerModel model) {
        // Rebuilds from scratch: every tracked overlay is cleared, the model is adopted, waypoint
        // markers are built, and then the start and end icons are added. A null mapView or model
        // returns false with nothing changed. It returns true even when an icon was not added
        // because its display name was empty.
        if (mapView == null || model == null) {
            return false;
        }
        clearAllMarkers();
        startEndMarkerModel = model;
        updateWayPointListMarker();
        // Icon choice: the model's own resource ids when isUseResourceId is set. Otherwise the
        // pin2 drawables in the four order-confirm scene ids listed here, and the plain pin
        // drawables in any other scene.
        if (startEndMarkerModel.isUseResourceId) {
            updateStartCollisionMarker(model.start, model.startIconResourceId);
            updateEndCollisionMarker(model.end, model.endIconResourceId);
        } else if (!"ANYCAR_ORDER_CONFIRM_SCENE".equals(SceneSwitcher.currentSceneId)
                &&
                !"ANYCAR_ORDER_CONFIRM_SCENE_V8".equals(SceneSwitcher.currentSceneId)
                && !"ORDER_CONFIRM_COMPOSE_SCENE_ID".equals(SceneSwitcher.currentSceneId)
                && !"ORDER_CONFIRM_PLAN_RECOMMEND_SCENE_ID".equals(SceneSwitcher.currentSceneId)) {
            updateStartCollisionMarker(model.start, R.drawable.map_icon_start_pin);
            updateEndCollisionMarker(model.end, R.drawable.map_icon_end_pin);
        } else {
            updateStartCollisionMarker(model.start, R.drawable.map_icon_start_pin2);
            updateEndCollisionMarker(model.end, R.drawable.map_icon_end_pin2);
        }
        return true;
    }

    /**
     * 更新终点
     */
    public boolean updateEndMarker(RpcPoiBaseInfo endtRpcPoiBaseInfo, @DrawableRes int endIconResourceId) {


        // Needs a non-empty display name as well as a non-null point; otherwise it returns false
        // and changes nothing.
        if (endtRpcPoiBaseInfo == null || TextUtils.isEmpty(endtRpcPoiBaseInfo.displayname)) {
            return false;
        }

        LatLng endLocation = new LatLng(endtRpcPoiBaseInfo.lat, endtRpcPoiBaseInfo.lng);
        // With an existing icon and model, the position and icon are rewritten when the resource
        // id differs or the location does not equal the stored end. Otherwise a new icon is added
        // at z level 14. This overload loads the icon with fromResource and configures no info
        // window.
        if (endIconMarker != null && startEndMarkerModel != null) {
            if (startEndMarkerModel.endIconResourceId != endIconResourceId || !endLocation.equals(startEndMarkerModel.end)) {
                endIconMarker.setPosition(endLocation);
                endIconMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromResource(mapView.getContext(), endIconResourceId));
            }
        } else {
            if (endIconMarker != null) {
                mapView.getMap().remove(endIconMarker);
            }
            endIconMarker = mapView.getMap().addMarker(buildMarkerOptions(mapView.getContext(), endIconResourceId, ZIndexUtil.getZIndex(14), endLocation));
        }
        // The stored end point and resource id become the baseline that the next call compares
        // against.
        startEndMarkerModel.end = endtRpcPoiBaseInfo;
        startEndMarkerModel.endIconResourceId = endIconResourceId;
        return true;
    }

    /**
     * 更新终点
     */
    public boolean updateEndCollisionMarker(RpcPoiBaseInfo endtRpcPoiBaseInfo, @DrawableRes int endIconResourceId) {
        // Same acceptance rule as updateEndMarker, with a log entry recording whether the point
        // was null and what its name was.
        if (endtRpcPoiBaseInfo == null || TextUtils.isEmpty(endtRpcPoiBaseInfo.displayname)) {
            String displayname = endtRpcPoiBaseInfo != null ? endtRpcPoiBaseInfo.displayname : "";
            PoiBaseLog.i("StartEndAllMarkers", "updateStartCollisionMarker:" + (endtRpcPoiBaseInfo == null) + " " + displayname);
            return false;
        }

        LatLng endLocation = new LatLng(endtRpcPoiBaseInfo.lat, endtRpcPoiBaseInfo.lng);
        if (endIconMarker != null && startEndMarkerModel != null) {
            if (startEndMarkerModel.endIconResourceId != endIconResourceId || !endLocation.equals(startEndMarkerModel.end)) {
                endIconMarker.setPosition(endLocation);
                // Here the icon is decoded into a Bitmap with BitmapFactory before it is wrapped,
                // the same way buildMarkerOptions loads icons.
                endIconMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mapView.getContext().getResources(), endIconResourceId)));
            }
        } else {
            if (endIconMarker != null) {
                mapView.getMap().remove(endIconMarker);
            }
            endIconMarker = mapView.getMap().addMarker(buildMarkerOptions(mapView.getContext(), endIconResourceId, ZIndexUtil.getZIndex(14), endLocation));
            // A newly added icon gets its info window configured only when the model enables
            // collision info windows. An existing icon keeps the configuration it already had.
            if (startEndMarkerModel.isUseCollisionInfoWindow) {
                configureInfoWindow(endIconMarker);
            }
        }

        // An existing end bubble follows the new location even when the icon itself was left
        // unchanged.
        if (endInfoCollisionMarker != null) {
            endInfoCollisionMarker.setPosition(endLocation);
        }

        startEndMarkerModel.end = endtRpcPoiBaseInfo;
        startEndMarkerModel.endIconResourceId = endIconResourceId;
        return true;
    }

    /**
     * Computes screen padding around the start and end icons and their bubbles. left and right are
     * a 10dp offset plus a half width for the point further left or further right on screen. top
     * is replaced by the full height of the higher point's icon plus its bubble, and bottom stays
     * at the offset.
     */
    public Bounds getStartEndCollisionMarkerBounds() {

        Bounds bounds = new Bounds();
        int offset = MapUtil.dpToPx(mapView.getContext(), 10);
        bounds.left = offset;
        bounds.top = offset;
        bounds.right = offset;
        bounds.bottom = offset;

        if (startIconMarker != null && endIconMarker != null) {
            Projection projection = mapView.getMap().getProjection();
            PointF startPoint = projection.toScreenLocation(startIconMarker.getPosition());
            PointF endPoint = projection.toScreenLocation(endIconMarker.getPosition());

            // Example: with the start at screen x 100 and the end at x 400, the start's half width
            // pads the left and the end's pads the right. The sides swap when the end is further
            // left or the two x values are equal.
            if (startPoint.x < endPoint.x) {
                bounds.left += getMarkerHalfWidth(startIconMarker, startInfoCollisionMarker);
                bounds.right += getMarkerHalfWidth(endIconMarker, endInfoCollisionMarker);
            } else {
                bounds.left += getMarkerHalfWidth(endIconMarker, endInfoCollisionMarker);
                bounds.right += getMarkerHalfWidth(startIconMarker, startInfoCollisionMarker);
            }
        } else {
            bounds.left += getMarkerHalfWidth(endIconMarker, endInfoCollisionMarker);
            bounds.right += getMarkerHalfWidth(startIconMarker, startInfoCollisionMarker);
        }


        if (startIconMarker != null && endIconMarker != null) {
            Projection projection = mapView.getMap().getProjection();
            PointF startPoint = projection.toScreenLocation(startIconMarker.getPosition());
            PointF endPoint = projection.toScreenLocation(endIconMarker.getPosition());

            // A smaller y is higher on screen, so the top padding comes from that point. Example:
            // an icon height of 60 and a bubble height of 120 give a top of 180, with no 10dp
            // offset.
            if (startPoint.y < endPoint.y) {
                bounds.top = 0;
                if (startIconMarker != null) {
                    bounds.top += startIconMarker.getMarkerSize().height;
                    if (startInfoCollisionMarker != null) {
                        bounds.top += startInfoCollisionMarker.getHeight(mapView.getContext());
                    }
                }
            } else {
                bounds.top = 0;
                if (endIconMarker != null) {
                    bounds.top += endIconMarker.getMarkerSize().height;
                    if (endInfoCollisionMarker != null) {
                        bounds.top += endInfoCollisionMarker.getHeight(mapView.getContext());
                    }
                }
            }
        } else {
            // Without both icons, the top uses only the end icon and its bubble, and it becomes 0
            // when there is no end icon.
            bounds.top = 0;
            if (endIconMarker != null) {
                bounds.top += endIconMarker.getMarkerSize().height;
                if (endInfoCollisionMarker != null) {
                    bounds.top += endInfoCollisionMarker.getHeight(mapView.getContext());
                }
            }
        }


        return bounds;
    }

    public CollisionGroup getCollisionGroup() {
        return collisionGroup;
    }

    /**
     * Sets how a marker's info window is placed and collides. With collision info windows enabled,
     * the marker is registered with the collision group using six gravities listed from Right_Top
     * to Right_BOTTOM. Otherwise the marker's own options enable collision at priority 500. Within
     * this class it is called only for newly added start and end icons while that flag is set.
     */
    public final void configureInfoWindow(Marker marker) {
        if (marker == null) {
            return;
        }

        if (startEndMarkerModel.isUseCollisionInfoWindow) {
            MarkerInfoWindowOptions options = new MarkerInfoWindowOptions();
            options.anchorX = 0.5f;// 0,0为markerInfoWindow的左上角，1，1为右下角
            options.anchorY = 1.0f;
            options.setInfoWindowZindex(99999);
            marker.setMarkerInfoWindowOptions(options);

            CollisionInfoWindowOptionDelegate delegate = new CollisionInfoWindowOptionDelegate();
            delegate.priority = 500;
            delegate.type = 32768;
            delegate.glandTag = 4;
            delegate.glandTagGroup = SCTXBubbleRelationship.getGlandTagGroup(4);
            delegate.sideXOffsetRatio = 0.2f;
            delegate.needLeftBottomPadding = true;
            delegate.addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.TOP).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_BOTTOM);

            // When no group has been stored yet, one is created on the map with the default
            // collision engine and kept in the field, so destroy removes it later.
            if (collisionGroup == null) {
                CollisionGroupOption option = new CollisionGroupOption();
                option.setUseDefaultCollisionEngine(true);
                collisionGroup = mapView.getMap().addCollisionGroup(option);
            }
            collisionGroup.addCollisionInfowindow(marker, delegate);

        } else {
            MarkerInfoWindowOptions options = new MarkerInfoWindowOptions();
            options.anchorX = 0.5f;// 0,0为markerInfoWindow的左上角，1，1为右下角
            options.anchorY = 1.0f;
            options.setInfoWindowZindex(99999);
            // In this branch collision is handled by the marker's info window options rather than
            // by a collision group.
            options.infoWindowCollisionEnable = true;
            options.collisionPriority = 500;
            marker.setMarkerInfoWindowOptions(options);
        }
    }

    /**
     * 更新start marker
     */
    public void updateStartMarker(RpcPoiBaseInfo startRpcPoiBaseInfo, @DrawableRes int startIconResourceId) {

        // Same acceptance rule as updateEndMarker. Start icons use z level 16 and fromResource; no
        // info window is configured and no bubble is moved.
        if (startRpcPoiBaseInfo == null || TextUtils.isEmpty(startRpcPoiBaseInfo.displayname)) {
            return;
        }

        LatLng startLocation = new LatLng(startRpcPoiBaseInfo.lat, startRpcPoiBaseInfo.lng);
        if (startIconMarker != null && startEndMarkerModel != null) {
            if (startEndMarkerModel.startIconResourceId != startIconResourceId || !startLocation.equals(startEndMarkerModel.start)) {
                startIconMarker.setPosition(startLocation);
                startIconMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromResource(mapView.getContext(), startIconResourceId));
            }
        } else {
            if (startIconMarker != null) {
                mapView.getMap().remove(startIconMarker);
            }
            startIconMarker = mapView.getMap().addMarker(buildMarkerOptions(mapView.getContext(), startIconResourceId, ZIndexUtil.getZIndex(16), startLocation));
        }

        startEndMarkerModel.start = startRpcPoiBaseInfo;
        startEndMarkerModel.startIconResourceId = startIconResourceId;
    }

    /**
     * Used by create and update for the start point. It rejects a null point or an empty name and
     * moves and re-icons an existing icon when the resource id or location changed. Otherwise it
     * adds a new icon at z level 16 and configures its info window if collision info windows are
     * enabled. Any start bubble follows the location, and the model records the point and the
     * resource id.
     */
    public void updateStartCollisionMarker(RpcPoiBaseInfo startRpcPoiBaseInfo, @DrawableRes int startIconResourceId) {
        if (startRpcPoiBaseInfo == null || TextUtils.isEmpty(startRpcPoiBaseInfo.displayname)) {
            return;
        }

        LatLng startLocation = new LatLng(startRpcPoiBaseInfo.lat, startRpcPoiBaseInfo.lng);
        if (startIconMarker != null && startEndMarkerModel != null) {
            if (startEndMarkerModel.startIconResourceId != startIconResourceId || !startLocation.equals(startEndMarkerModel.start)) {
                startIconMarker.setPosition(startLocation);
                startIconMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mapView.getContext().getResources(), startIconResourceId)));
            }
        } else {
            if (startIconMarker != null) {
                mapView.getMap().remove(startIconMarker);
            }
            startIconMarker = mapView.getMap().addMarker(buildMarkerOptions(mapView.getContext(), startIconResourceId, ZIndexUtil.getZIndex(16), startLocation));

            if (startEndMarkerModel.isUseCollisionInfoWindow) {
                configureInfoWindow(startIconMarker);
            }
        }

        if (startInfoCollisionMarker != null) {
            startInfoCollisionMarker.setPosition(startLocation);
        }

        startEndMarkerModel.start = startRpcPoiBaseInfo;
        startEndMarkerModel.startIconResourceId = startIconResourceId;
    }

    /**
     * 更新途经点marker
     */
    public void updateWayPointListMarker() {

        // In the two ANYCAR order-confirm scenes no waypoint markers are built, and any that
        // already exist are left in place.
        if (SceneSwitcher.currentSceneId.equals("ANYCAR_ORDER_CONFIRM_SCENE")
                || SceneSwitcher.currentSceneId.equals("ANYCAR_ORDER_CONFIRM_SCENE_V8")) {
            return;
        }

        ArrayList<WayPointDataPair> wayPointDataPairList = startEndMarkerModel.wayPointDataPairList;
        // Each valid waypoint gets an icon at z level 17 and a name marker. The first waypoint
        // without base info ends the method, so later ones are not drawn while earlier ones stay.
        // An empty list removes the existing waypoint markers instead.
        if (!CollectionUtil.isEmpty(wayPointDataPairList)) {
            for (int index = 0; index < wayPointDataPairList.size(); ++index) {
                WayPointDataPair wayPointDataPair = wayPointDataPairList.get(index);

                RpcPoi rpcPoi = wayPointDataPair.rpcPoi;
                if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
                    LatLng wayPointLocation = new LatLng(wayPointDataPair.rpcPoi.base_info.lat,
                            wayPointDataPair.rpcPoi.base_info.lng);
                    // The second waypoint gets the second drawable; the first waypoint, and any
                    // past the second, get the first drawable.
                    int defRes = R.drawable.map_way_point_first;
                    if (wayPointDataPairList.size() == 1) {
                        // 只有一个途经点
                        defRes = R.drawable.map_way_point_first;
                    } else if (index == 0) {
                        defRes = R.drawable.map_way_point_first;
                    } else if (index == 1) {
                        defRes = R.drawable.map_way_point_second;
                    }
                    Marker wayPointMarker = mapView.getMap().addMarker(
                            buildMarkerOptions(mapView.getContext(), defRes, ZIndexUtil.getZIndex(17), wayPointLocation)
                    );
                    // Inserting at index works because create and update empty the list first and
                    // the loop stops at the first invalid entry, so index equals the current size.
                    this.wayPointMarkerList.add(index, wayPointMarker);

                    AddressNameMarkerWrapper wayPointNameMarker = new AddressNameMarkerWrapper(mapView.getContext(), wayPointLocation, wayPointDataPair.rpcPoi.base_info.displayname);
                    wayPointNameMarker.addTextToMap(mapView.getMap());
                    this.wayPointNameMarkerList.add(index, wayPointNameMarker);

                } else {
                    return;
                }
            }
        } else {
            //删除途经点
            this.removeWayPointMarker();
        }

    }

    /**
     * Builds the options shared by all icon markers: anchor 0.5 and 0.8, an icon decoded from the
     * drawable on each call, not draggable, not flat and no distance scaling. With collision info
     * windows enabled it also sets priority 500, route-label collision, gland tag 2 and info
     * window type 3. It reads startEndMarkerModel, so the model must be set.
     */
    public final MarkerOptions buildMarkerOptions(Context context, @DrawableRes int iconId, int zIndex, LatLng endLatLng) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(endLatLng)
                .anchor(0.5f, 0.8f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), iconId)))
                .draggable(false)
                .flat(false)
                .setNoDistanceScale(true)
                .zIndex(zIndex);

        if (startEndMarkerModel.isUseCollisionInfoWindow) {
            markerOption.setPriority(500);
            markerOption.setCollideRouteLableBubble(true);
            markerOption.setGlandTag(2);
            markerOption.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(2));
            markerOption.setInfoWindowType(3);
        }

        return markerOption;
    }

    /**
     * Returns half of the width used for padding. A bubble's width replaces the icon's when a
     * bubble exists, and the result is 0 without an icon even when a bubble is present. Example:
     * an icon of 60 px with a bubble of 200 px gives 100.
     */
    public final int getMarkerHalfWidth(Marker marker, CollisionMarker collisionMarker) {
        if (marker != null) {
            int width = marker.getMarkerSize().width;

            if (collisionMarker != null) {
                width = collisionMarker.getWidth(mapView.getContext());
            }

            return width / 2;
        } else {
            return 0;
        }
    }


    /**
     * Replaces the stored group without removing the old one, and destroy removes only the group
     * stored at that time.
     */
    public void setCollisionGroup(CollisionGroup collisionGroup) {
        this.collisionGroup = collisionGroup;
    }

    /**
     * Returns a new list holding whichever of the start icon and start bubble currently exist; it
     * is empty when neither does.
     */
    public List<IMapElement> getStartMapElements() {
        List<IMapElement> mapElements = new ArrayList<>();
        if (startIconMarker != null) {
            mapElements.add(startIconMarker);
        }

        if (startInfoCollisionMarker != null) {
            mapElements.add(startInfoCollisionMarker);
        }
        return mapElements;
    }

    public List<IMapElement> getEndMapElements() {
        List<IMapElement> mapElements = new ArrayList<>();
        if (endIconMarker != null) {
            mapElements.add(endIconMarker);
        }

        if (endInfoCollisionMarker != null) {
            mapElements.add(endInfoCollisionMarker);
        }
        return mapElements;
    }

    /**
     * Returns the field list itself, so callers see later changes and their own changes affect
     * this class.
     */
    public ArrayList<Marker> getWayPointMarkerList() {
        return wayPointMarkerList;
    }

    /**
     * values() is a live view of the bubble map, so it reflects later additions and the clear done
     * by removeWayPointCollisonMarkerInfoWindow.
     */
    public Collection<CollisionMarker> getWayPointBubbleList() {
        return wayPointBubbleMap.values();
    }

    /**
     * Unlike getWayPointMarkerList, this builds a new list of each wrapper's text marker on every
     * call.
     */
    public ArrayList<Marker> getWayPointNameMarkerList() {
        ArrayList<Marker> list = new ArrayList<>();
        ArrayList<AddressNameMarkerWrapper> nameMarkerList = this.wayPointNameMarkerList;

        if (CollectionUtil.isEmpty(nameMarkerList)) {
            return list;
        }

        for (AddressNameMarkerWrapper wrapper : nameMarkerList) {
            list.add(wrapper.getmTextMarker());
        }

        return list;
    }

    @Override
    public void update(StartEndMarkerModel model) {
        // Refreshes without clearing the start and end. Waypoint icons and names are rebuilt,
        // existing start and end icons are moved or re-iconed in place, and bubbles, including
        // waypoint bubbles, are kept. The model is assigned before the update*CollisionMarker
        // calls, so their comparisons read the new model's stored resource ids. Icon selection
        // follows the same rules as create.
        if (mapView == null || model == null) {
            return;
        }
        removeWayPointMarker();
        startEndMarkerModel = model;
        updateWayPointListMarker();
        if (model.isUseResourceId) {
            updateStartCollisionMarker(model.start, model.startIconResourceId);
            updateEndCollisionMarker(model.end, model.endIconResourceId);
        } else if (!"ANYCAR_ORDER_CONFIRM_SCENE".equals(SceneSwitcher.currentSceneId)
                && !"ANYCAR_ORDER_CONFIRM_SCENE_V8".equals(SceneSwitcher.currentSceneId)
                && !"ORDER_CONFIRM_COMPOSE_SCENE_ID".equals(SceneSwitcher.currentSceneId)
                && !"ORDER_CONFIRM_PLAN_RECOMMEND_SCENE_ID".equals(SceneSwitcher.currentSceneId)) {
            updateStartCollisionMarker(model.start, R.drawable.map_icon_start_pin);
            updateEndCollisionMarker(model.end, R.drawable.map_icon_end_pin);
        } else {
            updateStartCollisionMarker(model.start, R.drawable.map_icon_start_pin2);
            updateEndCollisionMarker(model.end, R.drawable.map_icon_end_pin2);
        }
    }

    @Override
    public void destroy() {
        // Clears all overlays, then removes the stored collision group and nulls it, whether a
        // show call passed it in or configureInfoWindow created it.
        clearAllMarkers();
        if (collisionGroup != null) {
            collisionGroup.remove();
            collisionGroup = null;
        }
    }
}
