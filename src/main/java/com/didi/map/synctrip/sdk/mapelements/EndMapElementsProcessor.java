/*
 * Draws and removes the trip's end-page map markers: start and end icons with their name labels,
 * pass-point icons with name labels, and a destination fence polygon. Start and end each come in
 * two variants. One is a collision-group overlay (showStartingPointMarker, showEndPointMarker) and
 * the other a plain map marker (showStartMarker, showEndMarker). Both variants write the same
 * fields, and each show call first clears whichever variant is present, so only one start and one
 * end icon exist at a time. Pass-point markers and their name wrappers live in two lists that are
 * emptied before each redraw. The removal and pass-point methods synchronize on this instance.
 */
package com.didi.map.synctrip.sdk.mapelements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.mapelements.utils.ZIndexUtil;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;
import com.didi.map.synctrip.sdk.utils.CommonUtils;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.stream.Collectors;

public class EndMapElementsProcessor {
    public final Map map;
    public Marker startTagMarker = null;
    public Marker endTagMarker = null;

    public CollisionMarker collisionStartMarker;
    public CollisionMarker collisionEndMarker;

    public AddressNameMarkerWrapper startNameWrapper = null;
    public AddressNameMarkerWrapper endNameWrapper = null;

    /**
     * Holds one entry per pass point that had a position in the last drawPassPointMarkers call; an
     * entry is null when the map, context or icon id was missing, and removeElements both removes
     * and empties the list.
     */
    public final ArrayList<Marker> passPointMarkers = new ArrayList<>();
    public final ArrayList<AddressNameMarkerWrapper> passPointNameWrappers = new ArrayList<>();


    public final Context context;

    public EndMapElementsProcessor (Context context, Map map) {
        this.map = map;
        this.context = context;
    }

    /**
     * Returns without touching the map when the group or point is null, so any previous start icon
     * and name stay visible in that case.
     */
    public void showStartingPointMarker(CollisionGroup collisionGroup, LatLng startPoint, String startName, @DrawableRes int iconRes) {
        if (collisionGroup == null) {
            return;
        }
        if (startPoint == null) {
            return;
        }
        // Clears both the plain and the collision start icon, so switching from showStartMarker to
        // this variant leaves no stale icon behind.
        removeStartMarkers();
        if (startNameWrapper != null) {
            startNameWrapper.removeFromMap(map);
            startNameWrapper = null;
        }

        if (!TextUtils.isEmpty(startName)) {
            // The label joins the same collision group with z-index 514; an empty or null name
            // leaves no label once the old one has been removed.
            startNameWrapper = new AddressNameMarkerWrapper(context, collisionGroup, "sync_trip_start_address_marker", startPoint, startName, 514);
            startNameWrapper.addToMap(map);
        }

        //起点图标
        CollisionMarkerOption collisionMarkerOption = new CollisionMarkerOption(startPoint);
        collisionMarkerOption.setType(32766);//冲突组优先级
        // z-index 544 keeps the start icon above pass-point markers (541) and the end icon (521).
        collisionMarkerOption.setzIndex(544f);
        collisionMarkerOption.setPriority(99);
        collisionMarkerOption.setmFlat(false);

        // The drawable is decoded on every call with no caching.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        AnchorBitmapDescriptor icon;
        icon = new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), 0.5f, 0.8f);

        collisionMarkerOption.getRects().add(icon);
        // The returned overlay is kept so that removeStartMarkers and getStartMarker can reach it.
        collisionStartMarker = collisionGroup.addCollisionOverlay(collisionMarkerOption);
    }

    /**
     * Same flow as showStartingPointMarker but with the end fields, name z-index 511 and icon
     * z-index 521.
     */
    public void showEndPointMarker(CollisionGroup collisionGroup, LatLng endPoint, String endName, @DrawableRes int iconRes) {
        if (collisionGroup == null) {
            return;
        }
        if (endPoint == null) {
            return;
        }
        removeEndMarkers();
        if (endNameWrapper != null) {
            endNameWrapper.removeFromMap(map);
            endNameWrapper = null;
        }

        if (!TextUtils.isEmpty(endName)) {
            endNameWrapper = new AddressNameMarkerWrapper(context, collisionGroup, "sync_trip_end_address_marker", endPoint, endName,
                    511);
            endNameWrapper.addToMap(map);
        }

        // A point at exactly (0, 0) still gets its name label but no icon; for example endPoint
        // (0.0, 0.0) with name "Gate" leaves endNameWrapper set and collisionEndMarker null, since
        // removeEndMarkers already cleared it.
        if (endPoint.latitude == 0 && endPoint.longitude == 0) {
            return;
        }

        //终点图标
        CollisionMarkerOption collisionMarkerOption = new CollisionMarkerOption(endPoint);
        collisionMarkerOption.setType(32766);//冲突组优先级
        collisionMarkerOption.setzIndex(521f);
        collisionMarkerOption.setPriority(99);
        collisionMarkerOption.setmFlat(false);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        AnchorBitmapDescriptor icon;
        icon = new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), 0.5f, 0.8f);

        collisionMarkerOption.getRects().add(icon);
        collisionEndMarker = collisionGroup.addCollisionOverlay(collisionMarkerOption);
    }

    /**
     * Plain-marker variant: the name wrapper is built without a collision group, and the icon is
     * added under the tag sync_trip_tag_start_marker; unlike the end methods there is no (0, 0)
     * check.
     */
    public void showStartMarker(LatLng startPoint, String startName, int iconRes) {
        if (startPoint == null) {
            return;
        }

        removeStartMarkers();
        if (startNameWrapper != null) {
            startNameWrapper.removeFromMap(map);
            startNameWrapper = null;
        }

        if (!TextUtils.isEmpty(startName)) {
            startNameWrapper = new AddressNameMarkerWrapper(context, "sync_trip_start_address_marker",
                    startPoint, startName, 514);
            startNameWrapper.addToMap(map);
        }

        //起点图标
        MarkerOptions options = new MarkerOptions();
        options.position(startPoint);
        options.anchor(0.5f, 0.8f);
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), iconRes)));
        options.draggable(false);
        options.zIndex(544);

        options.flat(false);
        startTagMarker = map.addMarker("sync_trip_tag_start_marker" ,options);
    }

    /**
     * Follows the (0, 0) rule of showEndPointMarker and adds priority and bubble settings
     * identical to those on the pass-point markers.
     */
    public void showEndMarker(LatLng endPoint, String endName, int iconRes) {
        if (endPoint == null) {
            return;
        }

        removeEndMarkers();
        if (endNameWrapper != null) {
            endNameWrapper.removeFromMap(map);
            endNameWrapper = null;
        }

        if (!TextUtils.isEmpty(endName)) {
            endNameWrapper = new AddressNameMarkerWrapper(context, "sync_trip_end_address_marker", endPoint, endName,
                    511);
            endNameWrapper.addToMap(map);
        }

        if (endPoint.latitude == 0 && endPoint.longitude == 0) {
            return;
        }

        //终点图标
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(endPoint)
                .anchor(0.5f, 0.8f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), iconRes)))
                .draggable(false)
                .zIndex(521);

        //与头车DroppOff气泡融合
        markerOption.setPriority(500);
        markerOption.setCollideRouteLableBubble(true);
        markerOption.setGlandTag(2);
        markerOption.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(2));
        markerOption.setInfoWindowType(2);

        endTagMarker = map.addMarker("sync_trip_tag_end_marker", markerOption);
    }

    /**
     * Each branch also requires map to be non-null; the fields are reset to null, so a second call
     * does nothing.
     */
    public final synchronized void removeStartMarkers() {
        if (startTagMarker != null && this.map != null) {
            map.remove(startTagMarker);
            startTagMarker = null;
        }
        if(collisionStartMarker != null && this.map != null) {
            map.remove(collisionStartMarker);
            // The collision overlay is removed both through the map and through its own remove(),
            // then dropped.
            this.collisionStartMarker.remove();
            collisionStartMarker = null;
        }
    }

    public final synchronized void removeEndMarkers() {
        if (endTagMarker != null && this.map != null) {
            map.remove(endTagMarker);
            endTagMarker = null;
        }
        if(collisionEndMarker != null && this.map != null) {
            map.remove(collisionEndMarker);
            this.collisionEndMarker.remove();
            collisionEndMarker = null;
        }
    }

    /**
     * Returns only the collision variant; it is null after showStartMarker, since that call clears
     * collisionStartMarker.
     */
    public CollisionMarker getStartMarker() {
        return  collisionStartMarker;
    }

    public CollisionMarker getEndMarker() {
        return  collisionEndMarker;
    }

    public AddressNameMarkerWrapper getStartNameMarker() {
        return  startNameWrapper;
    }

    public AddressNameMarkerWrapper getEndNameMarker() {
        return  endNameWrapper;
    }


    //获取终点页起终点Marker
    public ArrayList<IMapElement> getEndServicePageStartEndMarker() {
        // Collects up to four elements in the order plain start, plain end, collision start,
        // collision end, skipping nulls; after any show call at most one of each start or end pair
        // is set.
        ArrayList<IMapElement> elements = new ArrayList<>();
        if (startTagMarker != null) {
            elements.add(startTagMarker);
        }
        if (endTagMarker != null) {
            elements.add(endTagMarker);
        }

        if (collisionStartMarker != null) {
            elements.add(collisionStartMarker);
        }
        if (collisionEndMarker != null) {
            elements.add(collisionEndMarker);
        }
        return elements;
    }

    //获取终点页起终点名称Marker
    public ArrayList<IMapElement> getEndServicePageStartEndNameMarker() {
        // Gathers up to four name markers: the plain name markers first, then the collision name
        // markers, each taken from a wrapper only when that getter returns non-null.
        ArrayList<IMapElement> elements = new ArrayList<>();
        if (startNameWrapper != null && startNameWrapper.getNameMarker() != null) {
            elements.add(startNameWrapper.getNameMarker());
        }
        if (endNameWrapper != null && endNameWrapper.getNameMarker() != null) {
            elements.add(endNameWrapper.getNameMarker());
        }

        if(startNameWrapper != null && startNameWrapper.getCollisionNameMarker() != null){
            elements.add(startNameWrapper.getCollisionNameMarker());
        }

        if(endNameWrapper != null && endNameWrapper.getCollisionNameMarker() != null){
            elements.add(endNameWrapper.getCollisionNameMarker());
        }
        return elements;
    }

    /**
     * Clears pass-point icons and labels and the fence polygon, but leaves the start and end
     * markers, which removeStartAndEndMarkers handles.
     */
    public synchronized void removeEndPageAllMarkers() {
        removeElements(passPointMarkers);

        // 移除过点名称Marker
        if (!CollectionUtil.isEmpty(passPointNameWrappers)) {
            // A null wrapper maps to a null stream, which flatMap treats as empty; removeElements
            // only empties this temporary list, hence the explicit clear of passPointNameWrappers
            // after it.
            List<IMapElement> list = passPointNameWrappers.stream().flatMap(wrapper -> {
                        if (wrapper == null) {
                            return null;
                        }
                        return wrapper.getMarkers().stream();
                    }).filter(mapElement -> mapElement != null)
                    .collect(Collectors.toList());
            removeElements(list);
            passPointNameWrappers.clear();
        }

        if (map != null) {
            // Drops the polygon that showEndPoi added under the same tag.
            map.removeElementGroupByTag("TripEndDestPoiAoiTag");
        }
    }

    /**
     * Runs in the order start icons, start name, end icons, end name; the name blocks lock the
     * same monitor as the synchronized remove methods.
     */
    public void removeStartAndEndMarkers() {
        removeStartMarkers();

        synchronized (this) {
            if (startNameWrapper != null) {
                startNameWrapper.removeFromMap(map);
                startNameWrapper = null;
            }
        }

        removeEndMarkers();

        synchronized (this) {
            if (endNameWrapper != null) {
                endNameWrapper.removeFromMap(map);
                endNameWrapper = null;
            }
        }
    }

    public Void showEndPoiAoi(FenceInfo fence) {
        // Draws only when drawFence is 1 and the polygon list is non-empty; otherwise any polygon
        // already under the tag stays.
        if (fence != null && fence.drawFence == 1 && map != null && !CollectionUtil.isEmpty(fence.polygon)) {
            PolygonOptions poiAoiPolygonOption = CommonUtils.createFencePolygonOptions(fence, context);
            poiAoiPolygonOption.zIndex(ZIndexUtil.getZIndex(10));
            // Removing the tag group first keeps at most one fence polygon from this method on the
            // map.
            map.removeElementGroupByTag("TripEndDestPoiAoiTag");
            map.addPolygon("TripEndDestPoiAoiTag", poiAoiPolygonOption);
        }

        // Always returns null; the Void return type carries no value.
        return null;
    }

    /**
     * 添加终点页过点Marker
     */
    public synchronized void addEndPagePassPointMarkers(List<SyncTripOdPoint> passPoints) {
        //1.add过点Marker
        if (passPoints == null) {
            // A null list returns before any removal, so the previous pass-point markers and names
            // stay, while an empty list clears both.
            return;
        }

        drawPassPointMarkers(passPoints);

        //2.添加过点名称Marker
        showEndPagePassPointNames(passPoints);
    }

    /**
     * Replaces all pass-point icons; passPoints must be non-null because its size is read
     * directly.
     */
    public final synchronized void drawPassPointMarkers(List<SyncTripOdPoint> passPoints) {
        //先移除上次的过点Marker
        removeElements(passPointMarkers);

        for(int i = 0 ; i< passPoints.size() ; i ++){
            SyncTripOdPoint point = passPoints.get(i);
            // Entries without a point or position add nothing to passPointMarkers.
            if(point == null || point.pointLatLng == null){
                continue;
            }

            Marker marker = null;
            int markerIcon = point.resId;
            // A zero resId or a missing map or context skips drawing, and the null marker is still
            // appended below.
            if(map != null && context != null && markerIcon != 0) {
                BitmapDescriptor enLargeDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), markerIcon));
                MarkerOptions markerOptionD = new MarkerOptions();
                markerOptionD.anchor(0.5f, 0.8f);
                markerOptionD.position(point.pointLatLng);
                markerOptionD.flat(false);
                markerOptionD.icon(enLargeDescriptor);
                // z-index 541 places pass points just under the start icon (544) and above the end
                // icon (521).
                markerOptionD.zIndex(541);

                //与头车DroppOff气泡融合
                markerOptionD.setPriority(500);
                markerOptionD.setCollideRouteLableBubble(true);
                markerOptionD.setGlandTag(2);
                markerOptionD.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(2));
                markerOptionD.setInfoWindowType(2);
                marker = map.addMarker(markerOptionD);
            }

            passPointMarkers.add(marker);
        }
    }

    /**
     * Removes each element from map and then empties the given list, so passing a field such as
     * passPointMarkers resets it; a null or empty list is a no-op.
     */
    public final synchronized void removeElements(List<? extends IMapElement> mapElements) {
        if (mapElements == null || mapElements.size() <= 0) {
            return;
        }
        ListIterator<? extends IMapElement> listIterator = mapElements.listIterator();
        while (listIterator.hasNext()) {
            IMapElement element = listIterator.next();
            map.remove(element);
        }
        mapElements.clear();
    }

    /**
     * 绘制终点页过点Marker名称
     */
    public final synchronized void showEndPagePassPointNames(List<SyncTripOdPoint> passPoints) {
        //先移除上次的过点名称
        if (!CollectionUtil.isEmpty(passPointNameWrappers)) {
            // Old labels are removed in the same way as in removeEndPageAllMarkers before new ones
            // are drawn.
            List<IMapElement> list = passPointNameWrappers.stream().flatMap(wrapper -> {
                        if (wrapper == null) {
                            return null;
                        }
                        return wrapper.getMarkers().stream();
                    }).filter(mapElement -> mapElement != null)
                    .collect(Collectors.toList());
            removeElements(list);
            passPointNameWrappers.clear();
        }

        for (SyncTripOdPoint point : passPoints) {
            // Points without a position or with an empty name get no label, so
            // passPointNameWrappers can be shorter than passPoints.
            if (point == null || point.pointLatLng == null || TextUtils.isEmpty(point.pointPoiName)) {
                continue;
            }
            AddressNameMarkerWrapper nameMarkerWrapper =
                    new AddressNameMarkerWrapper(context, "sync_trip_end_page_pass_point_address_marker",
                            point.pointLatLng, point.pointPoiName, 512);
            nameMarkerWrapper.addToMap(map);
            passPointNameWrappers.add(nameMarkerWrapper);
        }
    }

    /**
     * Returns the live internal list when it is non-empty, so later redraws change what the caller
     * holds; otherwise returns an immutable empty list.
     */
    public synchronized List<AddressNameMarkerWrapper> getEndPagePassPointAddNameMarkers() {
        if (CollectionUtil.isEmpty(passPointNameWrappers)) {
            return Collections.emptyList();
        }
        return passPointNameWrappers;
    }
}
