package com.didi.nav.driving.sdk.base.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.element.VioParkContent;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MyLocationOption;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.nav.driving.sdk.base.R;
import com.didi.nav.driving.sdk.base.map.marker.IMarkerIconLoader;
import com.didi.nav.driving.sdk.base.map.marker.MarkerIconLoader;
import com.didi.nav.driving.sdk.base.map.marker.OnMarkerIconLoaderListener;
import com.didi.nav.driving.sdk.base.map.text.TextMarkerView;
import com.sdk.address.address.confirm.search.page.map.Anchor;
import com.didi.nav.driving.sdk.base.utils.AnchorUtils;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.nav.driving.sdk.base.utils.DrivingLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DidiMap Adapter
 */
public class MapAdapterOuterImpl implements IMap {
    private static final String TAG = "MapAdapterOuterImpl";
    /**
     * Maps a marker key to the IMarkerIconLoader fetching its remote icon. The listener built in
     * iconLoadListener compares its own loader against this entry, so removing or emptying the
     * entry makes a pending load result be ignored.
     */
    public final ConcurrentHashMap iconLoaders = new ConcurrentHashMap(); // 图标获取器集合
    /**
     * Set to null by destroy; most methods check it first and return false or do nothing when it
     * is null.
     */
    public DidiMap map;  // 地图
    /**
     * The wrapper listeners are kept so clear can tell which ones were registered and unregister
     * them; each setter call overwrites the previous wrapper.
     */
    public DidiMap.OnMapClickListener mapClickListener;
    public OnMapElementClickListener mapElementClickListener;
    public DidiMap.OnMapLongClickListener mapLongClickListener;
    /**
     * Registered with addMapAllGestureListener, which adds rather than replaces, so
     * setOnMapGestureListener removes this instance before registering a new one.
     */
    public MapAllGestureListenerAdapter gestureListenerAdapter;
    /**
     * Created on first need by ensureCollisionGroup or setCollisionGroupPadding and shared by
     * every collision marker; clear removes it and sets it back to null so the next use creates a
     * fresh one.
     */
    public CollisionGroup collisionGroup;
    /**
     * Holds one entry per key with the element list and the caller's data object; index 0 is the
     * main element and, for icon-text markers, index 1 is the text overlay.
     */
    public final MapElementCache elementCache = new MapElementCache();


    public MapAdapterOuterImpl(DidiMap map) {
        this.map = map;
    }

    @Override
    public boolean addPolygon(String key, List<LatLng> points, float strokeWidth, int strokeColors, int fillColors, float zindex, Object data) {
        // Delegates with isBelowRouteNum set to false.
        return addPolygon(key, points, strokeWidth, strokeColors, fillColors, zindex, false, data);
    }

    @Override
    public boolean addPolygon(String key, List<LatLng> points, float strokeWidth, @ColorInt int strokeColors, @ColorInt int fillColors, float zindex,
                              boolean isBelowRouteNum, Object data) {
        // An empty or null key is refused because elements can only be reached again through their
        // key.
        if (map == null || TextUtils.isEmpty(key)) {
            return false;
        }
        // Replaces rather than stacks: a polygon already under this key is removed from the map
        // and the cache first, so adding twice with the key "zone" leaves one polygon.
        removePolygon(key);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.setFillColor(fillColors);
        polygonOptions.setStrokeColor(strokeColors);
        polygonOptions.setStrokeWidth(strokeWidth);
        polygonOptions.addPoints(points);
        polygonOptions.setZIndex(zindex);
        polygonOptions.bellowRoute(isBelowRouteNum);

        Polygon polygon = map.addPolygon(polygonOptions);
        elementCache.put(key, polygon, data);
        return true;
    }

    @Override
    public boolean removePolygon(String key) {
        // getElement(key) returns the first cached element; if the key holds a marker or polyline
        // instead, the instanceof check gives null and the entry is left untouched.
        IMapElement element = key != null ? elementCache.getElement(key) : null;
        Polygon polygon = element instanceof Polygon ? (Polygon) element : null;
        if (map == null || polygon == null) {
            return false;
        }
        // Both the map and the cache are updated so a later add under the same key starts clean.
        polygon.remove();
        elementCache.remove(key);
        return true;
    }

    @Override
    public boolean addPolyline(String key, int lineType, List<LatLng> points, float width, int color, float zIndex, boolean isShowArrow, boolean isMainLine, boolean scaleEnable, OnMapPolylineClickListener listener, Object data) {
        // Delegates with capRound set to false.
        return addPolyline(key, lineType, points, width, color, zIndex, isShowArrow, isMainLine, scaleEnable, false, listener, data);
    }

    @Override
    public boolean addPolyline(String key, int lineType, List<LatLng> points, float width, int color, float zIndex, boolean isShowArrow, boolean isMainLine, boolean scaleEnable, boolean capRound, OnMapPolylineClickListener listener, Object data) {
        if (map == null || TextUtils.isEmpty(key)) {
            return false;
        }
        // As with polygons, a polyline already under this key is removed first; a key holding
        // another element type is left alone by removePolyline.
        removePolyline(key);
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setLineType(lineType);
        polylineOptions.setLatLngs(points);
        polylineOptions.width(width);
        polylineOptions.color(color);
        polylineOptions.zIndex(zIndex);
        polylineOptions.arrow(isShowArrow);
        polylineOptions.setMainRoute(isMainLine);
        polylineOptions.road(scaleEnable);
        polylineOptions.lineCap(capRound);

        Polyline polyline = map.addPolyline(polylineOptions);
        // The SDK callback is translated to the caller's key, so the caller never handles the
        // Polyline object; with a null listener no click handler is installed.
        if (listener != null) {
            polyline.setOnPolylineClickListener(new DidiMap.OnPolylineClickListener() {
                @Override
                public void onPolylineClick(Polyline polyline, LatLng latLng) {
                    listener.onPolylineClick(key);
                }
            });
        }

        elementCache.put(key, polyline, data);
        return true;
    }

    @Override
    public boolean removePolyline(String key) {
        // Same lookup as removePolygon: only a Polyline stored first under the key is removed.
        IMapElement element = key != null ? elementCache.getElement(key) : null;
        Polyline polyline = element instanceof Polyline ? (Polyline) element : null;
        if (map == null || polyline == null) {
            return false;
        }
        polyline.remove();
        elementCache.remove(key);
        return true;

    }

    @Override
    public boolean addMarker(Context context, String key, double lat, double lng, float anchorU, float anchorV, int zIndex, int res, OnMapMarkerClickListener listener, Object data) {
        if (map == null || TextUtils.isEmpty(key)) {
            return false;
        }
        // removeMarker clears every element stored under the key, not only a plain marker.
        removeMarker(key);
        MarkerOptions markerOptions = new MarkerOptions();
        // The resource is decoded to a bitmap and passed through BitmapUtil.bitmapResize before it
        // becomes the icon, rather than being used as a resource descriptor directly.
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(res).getBitmap(context);
        markerOptions.position(new LatLng(lat, lng));
        markerOptions.anchor(anchorU, anchorV);
        markerOptions.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.bitmapResize(context, bitmap)));
        markerOptions.is3D(false);
        markerOptions.zIndex(zIndex);
        markerOptions.setFlatEnabled(false);

        Marker marker = map.addMarker(markerOptions);
        // The info window starts disabled; updateMarkerBubble enables it when a bubble view is
        // supplied.
        marker.setInfoWindowEnable(false);

        if (listener != null) {
            // One wrapper serves both callbacks, reporting a marker click as an icon click and an
            // info window click as a bubble click for this key.
            OnMarkerClickListenerWrapper wrapper = new OnMarkerClickListenerWrapper(key, listener);
            marker.setOnMarkerClickListener(wrapper);
            marker.setInfoWindowClickListener(wrapper);
        }

        elementCache.put(key, marker, data);
        return true;
    }

    /**
     * Looks up the first cached element for the key and returns it only if it is a DMarker; a null
     * key, a missing key, a polygon or a polyline give null. hideMarker, showMarker,
     * isMarkerVisible and the bubble queries all go through here.
     */
    public final DMarker getDMarker(String key) {
        IMapElement mapElement;
        DMarker dMarker = null;
        if(key == null) {
            return null;
        }
        mapElement = elementCache.getElement(key, 0);
        if (mapElement instanceof DMarker) {
            dMarker = (DMarker) mapElement;
        }
        return dMarker;
    }

    /**
     * Like getDMarker but at a chosen index: 0 is a collision marker's icon and 1 the text overlay
     * of an icon-text marker; another type or an absent index gives null.
     */
    public final CollisionMarker getCollisionMarker(int index, String key) {
        IMapElement mapElement;
        CollisionMarker collisionMarker = null;
        if (key != null) {
            mapElement = elementCache.getElement(key, index);
            if (mapElement instanceof CollisionMarker) {
                collisionMarker = (CollisionMarker) mapElement;
            }
        }
        return collisionMarker;
    }

    @Override
    public boolean removeMarker(String key) {
        // All elements under the key are fetched, so an icon-text marker loses both its icon and
        // its text overlay.
        List<IMapElement> mapElements = elementCache.getAllElements(key);
        if (mapElements == null || mapElements.isEmpty()) {
            return false;
        }

        // Only DMarker elements are removed from the map by this loop.
        for (int i = 0; i < mapElements.size(); i++) {
            if (mapElements.get(i) instanceof DMarker) {
                DMarker dMarker = (DMarker) mapElements.get(i);
                dMarker.remove();
            }
        }

        // The whole cache entry is dropped, including its data object.
        elementCache.remove(key);
        return true;
    }

    @Override
    public boolean addCollisionMarker(Context context, String key, double lat, double lng, int zIndex, List<AnchorBitmapDescriptor> anchorBitmaps, int priority, boolean isInfoWindowEnable, int collisionType, boolean avoidAnnocation, OnMapMarkerClickListener listener, Object data) {
        // A collision marker needs at least one anchored bitmap; a null or empty list fails before
        // anything existing is removed.
        if (map == null || TextUtils.isEmpty(key) || anchorBitmaps == null || anchorBitmaps.isEmpty()) {
            return false;
        }
        // The shared collision group is created on first use; with no map it stays null and the
        // call fails.
        CollisionGroup collisionGroup = ensureCollisionGroup();
        if (collisionGroup == null) {
            return false;
        }
        // The previous marker under this key is removed before the new overlay is built, so if
        // addCollisionOverlay returns null below, the key ends up with no marker at all.
        removeMarker(key);
        CollisionMarkerOption collisionMarkerOption = new CollisionMarkerOption(new LatLng(lat, lng));
        // isInfoWindowEnable decides whether the marker takes part in collision, and collisionType
        // is only applied when it is on.
        collisionMarkerOption.setNeedCollision(isInfoWindowEnable);
        collisionMarkerOption.position(new LatLng(lat, lng));
        collisionMarkerOption.is3D(false).zIndex(zIndex).flat(false);
        collisionMarkerOption.setPriority(priority);
        collisionMarkerOption.avoidAnnocation(avoidAnnocation);

        // Only the key "end" gets this fixed animation setting; every other key is added without
        // one.
        if (key.equals("end")) {
            collisionMarkerOption.setAnimatiomSetting(1, 500L, 2);
        }
        if (isInfoWindowEnable) {
            collisionMarkerOption.setType(collisionType);
        }

        // Descriptors are added in list order, so the options hold them in the order the caller
        // passed.
        for (AnchorBitmapDescriptor anchorBitmap : anchorBitmaps) {
            collisionMarkerOption.addAnchorBitmap(anchorBitmap);
        }
        // A null overlay from the group is logged and reported as false.
        CollisionMarker collisionMarker = collisionGroup.addCollisionOverlay(collisionMarkerOption);
        if (collisionMarker == null) {
            DrivingLog.e(TAG, "addCollisionMarker collisionMarker is null");
            return false;
        }
        collisionMarker.setInfoWindowEnable(false);
        if (listener != null) {
            OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(key, listener);
            collisionMarker.setOnClickListener(wrapper);
            collisionMarker.setOnInfoWindowClickListener(wrapper);
        }

        // Stored as a single element, so getCollisionMarker(0, key) finds it for
        // updateCollisionMarker.
        elementCache.put(key, collisionMarker, data);
        return true;
    }

    @Override
    public boolean updateCollisionMarker(Context context, String key, double lat, double lng, List<AnchorBitmapDescriptor> anchorBitmaps, int animationDuration, boolean isInfoWindowEnable, int collisionType, Object data) {
        // Updates an existing collision marker in place instead of recreating it; all inputs must
        // be present and a marker must already sit at index 0 for the key.
        if (map == null || TextUtils.isEmpty(key) || context == null || anchorBitmaps == null || anchorBitmaps.isEmpty()) {
            return false;
        }
        CollisionGroup collisionGroup = ensureCollisionGroup();
        CollisionMarker collisionMarker = getCollisionMarker(0, key);
        if (collisionGroup == null || collisionMarker == null) {
            return false;
        }

        LatLng latLng = new LatLng(lat, lng);
        // The marker's own options are edited and handed back through setCollisionOption, so
        // settings not touched here, such as zIndex, keep their values. Clearing the anchor
        // bitmaps first makes the new list replace the old one instead of extending it.
        CollisionMarkerOption collisionMarkerOption = collisionMarker.getOptions();
        collisionMarkerOption.position(latLng);
        // The priority here is taken from the animationDuration argument.
        collisionMarkerOption.setPriority(animationDuration);
        collisionMarkerOption.setNeedCollision(isInfoWindowEnable);
        collisionMarkerOption.clearAllAnchorBitmap();

        // When the info window flag is off, collisionType is not set and the type already held in
        // the reused options stays.
        if (isInfoWindowEnable) {
            collisionMarkerOption.setType(collisionType);
        }
        for (AnchorBitmapDescriptor anchorBitmap : anchorBitmaps) {
            collisionMarkerOption.addAnchorBitmap(anchorBitmap);
        }
        collisionMarker.setCollisionOption(collisionMarkerOption);
        // Only the data object under the key is replaced; the element list is untouched.
        elementCache.get(key).data = data;
        return true;
    }

    @Override
    public boolean addCollisionIconTextMarker(Context context, String key, double lat, double lng, float anchorU, float anchorV, int zIndex, String iconImg, int res,
                                              int animationDuration, String displayName, boolean isInfoWindowEnable, boolean avoidAnnocation,
                                              int markerMode, OnMapMarkerClickListener listener, Object data) {
        // Delegates with 256 for both iconType and textType.
        return addCollisionIconTextMarker(context, key, lat, lng, anchorU, anchorV, zIndex, iconImg, res, animationDuration, displayName, isInfoWindowEnable, avoidAnnocation, markerMode, 256, 256, listener, data);
    }

    @Override
    public boolean addCollisionIconTextMarker(Context context, String key, double lat, double lng, float anchorU, float anchorV, int zIndex, String iconImg, int res,
                                              int animationDuration, String displayName, boolean isInfoWindowEnable, boolean avoidAnnocation, int markerMode, int iconType, int textType, OnMapMarkerClickListener listener, Object data) {
        if (map == null || TextUtils.isEmpty(key) || context == null) {
            return false;
        }
        CollisionGroup collisionGroup = ensureCollisionGroup();
        if (collisionGroup == null) {
            return false;
        }
        // Any marker under the key, including an earlier icon-text pair, is removed first.
        removeMarker(key);
        LatLng latLng = new LatLng(lat, lng);
        Anchor anchor = new Anchor(anchorU, anchorV);

        // add icon marker
        int groupId = key.hashCode();
        // The icon and its text overlay share groupId, the key's hashCode;
        // updateCollisionIconTextMarker later copies the icon's group id onto a new text overlay.
        CollisionMarkerOption collisionMarkerOptions = new CollisionMarkerOption(new LatLng(lat, lng));
        collisionMarkerOptions.position(latLng);
        collisionMarkerOptions.setGroupId(groupId);
        collisionMarkerOptions.setNeedCollision(isInfoWindowEnable);
        collisionMarkerOptions.is3D(false).zIndex(zIndex).flat(false);
        // The icon's priority is animationDuration; the text overlay below uses animationDuration
        // minus 100000, so for 500 the icon gets 500 and the text -99500, always 100000 lower.
        collisionMarkerOptions.setPriority(animationDuration);
        collisionMarkerOptions.avoidAnnocation(avoidAnnocation);
        if (isInfoWindowEnable) {
            collisionMarkerOptions.setType(iconType);
        }

        // The icon starts from the local resource anchored at (anchorU, anchorV); a remote
        // iconImg, if any, replaces it later through the loader.
        AnchorBitmapDescriptor anchorBitmapDescriptor = BitmapDescriptorFactory.fromResourceWithAnchor(res, anchorU, anchorV);
        collisionMarkerOptions.addAnchorBitmap(anchorBitmapDescriptor);
        CollisionMarker collisionMarkerIcon = collisionGroup.addCollisionOverlay(collisionMarkerOptions);
        if (collisionMarkerIcon == null) {
            DrivingLog.e(TAG, "addCollisionIconTextMarker collisionMarker is null");
            return false;
        }
        collisionMarkerIcon.setInfoWindowEnable(false);

        // The decoded resource bitmap supplies the icon's width and height, which
        // buildTextMarkerDescriptors uses to place the text relative to the icon; if it cannot be
        // decoded no text overlay is made.
        Bitmap iconBitmap = anchorBitmapDescriptor.getBitmap(context);
        CollisionMarker collisionMarkerText = null;
        // add text marker
        if (!TextUtils.isEmpty(displayName) && iconBitmap != null) {
            // Text overlay path, reached only with a non-empty displayName and a decoded icon
            // bitmap.
            CollisionMarkerOption collisionMarkerOptions1 = new CollisionMarkerOption(latLng);
            collisionMarkerOptions1.setPriority(animationDuration - 100000);
            collisionMarkerOptions1.setGroupId(groupId);
            collisionMarkerOptions1.zIndex(zIndex);
            collisionMarkerOptions1.setNeedCollision(isInfoWindowEnable);
            collisionMarkerOptions1.avoidAnnocation(avoidAnnocation);
            if (isInfoWindowEnable) {
                collisionMarkerOptions1.setType(textType);
            }
            List<AnchorBitmapDescriptor> anchorBitmapDescriptors = buildTextMarkerDescriptors(context, displayName, anchor, iconBitmap.getWidth(), iconBitmap.getHeight(), isInfoWindowEnable, markerMode);
            // Null (no context or title) and an empty list (text bitmap not rendered) both mean no
            // text overlay, and the icon is kept alone.
            if (anchorBitmapDescriptors == null || anchorBitmapDescriptors.isEmpty()) {
                collisionMarkerText = null;
            } else {
                for (int i = 0; i < anchorBitmapDescriptors.size(); i++) {
                    collisionMarkerOptions1.addAnchorBitmap(anchorBitmapDescriptors.get(i));
                }
                // addCollisionOverlay may return null here as well; then collisionMarkerText stays
                // null and the later steps skip the text.
                collisionMarkerText = collisionGroup.addCollisionOverlay(collisionMarkerOptions1);
            }
        }

        // An empty iconImg destroys and drops any loader for the key so its callback is ignored;
        // otherwise the key's loader is reused or created, stored, and started with res as its
        // default icon.
        ConcurrentHashMap loaderMap = iconLoaders;
        IMarkerIconLoader iconLoader = (IMarkerIconLoader) loaderMap.get(key);
        if (TextUtils.isEmpty(iconImg)) {
            if (iconLoader != null) {
                iconLoader.destroy();
                loaderMap.remove(key);
            }
        } else {
            if (null == iconLoader) {
                iconLoader = new MarkerIconLoader();
            }

            loaderMap.put(key, iconLoader);
            // The listener captures the overlays created above and this loader instance;
            // onLoadFinish only applies its bitmap while iconLoaders still maps the key to that
            // same loader.
            iconLoader.with(context).defIcon(res).loadListener(
                    iconLoadListener(anchorU, anchorV, context, collisionMarkerIcon, collisionMarkerText, displayName, isInfoWindowEnable, markerMode, iconLoader, key)
            ).loadIcon(iconImg);
        }

        // The text overlay receives only the click callback, not the info window callback.
        if (listener != null) {
            OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(key, listener);
            collisionMarkerIcon.setOnClickListener(wrapper);
            collisionMarkerIcon.setOnInfoWindowClickListener(wrapper);
            if (collisionMarkerText != null) {
                collisionMarkerText.setOnClickListener(wrapper);
            }
        }

        // The order matters: getCollisionMarker(0, key) must return the icon and (1, key) the
        // text, which the update path relies on.
        List<IMapElement> mapElements = new ArrayList<>();
        mapElements.add(collisionMarkerIcon);
        if (collisionMarkerText != null) {
            mapElements.add(collisionMarkerText);
        }
        elementCache.put(key, mapElements, data);
        return true;
    }

    @Override
    public boolean updateCollisionIconTextMarker(Context context, String key, double lat, double lng, float anchorU, float anchorV,
                                                 int zIndex, String iconImg, int res, int animationDuration, String displayName, boolean isInfoWindowEnable,
                                                 boolean avoidAnnocation, int markerMode, OnMapMarkerClickListener listener, Object data) {
        // Delegates with 256 for both iconType and textType.
        return updateCollisionIconTextMarker(context, key, lat, lng, anchorU, anchorV, zIndex, iconImg, res, animationDuration, displayName, isInfoWindowEnable, avoidAnnocation, markerMode, 256, 256, listener, data);
    }

    @Override
    public boolean updateCollisionIconTextMarker(Context context, String key, double lat, double lng, float anchorU, float anchorV, int zIndex, String iconImg, int res, int animationDuration, String displayName, boolean isInfoWindowEnable, boolean avoidAnnocation, int markerMode, int iconType, int textType, OnMapMarkerClickListener listener, Object data) {
        if (map == null || TextUtils.isEmpty(key) || context == null) {
            return false;
        }

        CollisionGroup collisionGroup = ensureCollisionGroup();
        if (collisionGroup == null) {
            return false;
        }

        // Only an existing icon-text marker can be updated; with no collision marker at index 0
        // the call returns false and nothing is created.
        CollisionMarker collisionMarkerIcon = getCollisionMarker(0, key);
        if (collisionMarkerIcon == null) {
            return false;
        }

        LatLng latLng = new LatLng(lat, lng);
        // The icon is changed through setters instead of being rebuilt, so it keeps its group id
        // and identity and the references held in the cache and in loader listeners stay valid.
        collisionMarkerIcon.setPosition(latLng);
        collisionMarkerIcon.setNeedCollision(isInfoWindowEnable);
        collisionMarkerIcon.setPriority(animationDuration);
        collisionMarkerIcon.setZIndex(zIndex);
        collisionMarkerIcon.setAvoidAnnocation(avoidAnnocation);
        if (isInfoWindowEnable) {
            collisionMarkerIcon.setCollisionType(iconType);
        }
        // A null listener clears both handlers, whereas the add path just leaves them unset.
        if (listener != null) {
            OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(key, listener);
            collisionMarkerIcon.setOnClickListener(wrapper);
            collisionMarkerIcon.setOnInfoWindowClickListener(wrapper);
        } else {
            collisionMarkerIcon.setOnClickListener(null);
            collisionMarkerIcon.setOnInfoWindowClickListener(null);
        }

        // Three text cases follow: no overlay but a name now given creates one; an overlay but no
        // name removes it; otherwise the overlay is updated in place.
        CollisionMarker collisionMarkerText = getCollisionMarker(1, key);
        if (collisionMarkerText == null) {
            if (!TextUtils.isEmpty(displayName)) {
                // The new text is sized against the icon's current first anchor bitmap, which may
                // already be a loaded remote icon rather than res.
                Bitmap iconBitmap = collisionMarkerIcon.getOptions().getAnchorBitmap(0).getBitmap(context);
                if (!TextUtils.isEmpty(displayName) && iconBitmap != null) {
                    Anchor anchor = new Anchor(anchorU, anchorV);
                    CollisionMarkerOption collisionMarkerOptions = new CollisionMarkerOption(new LatLng(lat, lng));
                    collisionMarkerOptions.setPriority(animationDuration - 100000);
                    // Reusing the icon's group id keeps the new text in the icon's group, as in
                    // the add path.
                    collisionMarkerOptions.setGroupId(collisionMarkerIcon.getOptions().getGroupId());
                    collisionMarkerOptions.zIndex(zIndex);
                    collisionMarkerOptions.setNeedCollision(isInfoWindowEnable);
                    collisionMarkerOptions.avoidAnnocation(avoidAnnocation);
                    if (isInfoWindowEnable) {
                        collisionMarkerOptions.setType(textType);
                    }

                    List<AnchorBitmapDescriptor> anchorBitmapDescriptors = buildTextMarkerDescriptors(context, displayName, anchor, iconBitmap.getWidth(), iconBitmap.getHeight(), isInfoWindowEnable, markerMode);
                    if (anchorBitmapDescriptors != null && !anchorBitmapDescriptors.isEmpty()) {
                        for (int i = 0; i < anchorBitmapDescriptors.size(); i++) {
                            collisionMarkerOptions.addAnchorBitmap(anchorBitmapDescriptors.get(i));
                        }
                        // The cache is rewritten as icon then text, keeping the old data until the
                        // last step of this method replaces it.
                        collisionMarkerText = collisionGroup.addCollisionOverlay(collisionMarkerOptions);
                        List<IMapElement> mapElements = new ArrayList<>();
                        mapElements.add(collisionMarkerIcon);
                        mapElements.add(collisionMarkerText);
                        elementCache.put(key, mapElements, elementCache.get(key).data);
                        if (listener != null && collisionMarkerText != null) {
                            OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(key, listener);
                            collisionMarkerText.setOnClickListener(wrapper);
                        }
                    }
                }
            }
        } else {
            // The text's click handler is cleared before removal, and the cache entry is rewritten
            // with only the icon so index 1 no longer resolves.
            if (TextUtils.isEmpty(displayName)) {
                collisionMarkerText.setOnClickListener(null);
                collisionMarkerText.remove();
                collisionMarkerText = null;
                List<IMapElement> mapElements = new ArrayList<>();
                mapElements.add(collisionMarkerIcon);
                elementCache.put(key, mapElements, elementCache.get(key).data);
            } else {
                // Only placement and collision settings change here; the text bitmaps are rebuilt
                // in the icon step below when iconImg is empty, or when a remote load finishes.
                collisionMarkerText.setPosition(latLng);
                collisionMarkerText.setPriority(animationDuration - 100000);
                collisionMarkerText.setZIndex(zIndex);
                collisionMarkerText.setNeedCollision(isInfoWindowEnable);
                collisionMarkerText.setAvoidAnnocation(avoidAnnocation);
                if (isInfoWindowEnable) {
                    collisionMarkerText.setCollisionType(textType);
                }
                if (listener != null) {
                    OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(key, listener);
                    collisionMarkerText.setOnClickListener(wrapper);
                } else {
                    collisionMarkerText.setOnClickListener(null);
                }
            }
        }

        // update icon
        ConcurrentHashMap loaderMap = iconLoaders;
        IMarkerIconLoader iconLoader = (IMarkerIconLoader) loaderMap.get(key);
        // With no remote icon, the icon returns to the res bitmap and the text descriptors are
        // rebuilt from that bitmap's size, so a changed displayName shows at once.
        if (TextUtils.isEmpty(iconImg)) {
            AnchorBitmapDescriptor anchorBitmapDescriptor = BitmapDescriptorFactory.fromResourceWithAnchor(res, anchorU, anchorV);
            Bitmap iconBitmap = anchorBitmapDescriptor.getBitmap(context);
            List<AnchorBitmapDescriptor> anchorBitmapDescriptors = new ArrayList<>();
            anchorBitmapDescriptors.add(anchorBitmapDescriptor);
            collisionMarkerIcon.setAnchorBitmap(anchorBitmapDescriptors);
            if (collisionMarkerText != null && iconBitmap != null) {
                anchorBitmapDescriptors = buildTextMarkerDescriptors(context, displayName, new Anchor(anchorU, anchorV), iconBitmap.getWidth(), iconBitmap.getHeight(), isInfoWindowEnable, markerMode);
                if (anchorBitmapDescriptors != null && !anchorBitmapDescriptors.isEmpty()) {
                    collisionMarkerText.setAnchorBitmap(anchorBitmapDescriptors);
                }
            }

            // Destroying and dropping the loader makes a load still in flight fail the identity
            // check in onLoadFinish, so it cannot overwrite the res icon.
            if (iconLoader != null) {
                iconLoader.destroy();
                loaderMap.remove(key);
            }
        } else {
            // A non-empty iconImg reuses the key's loader and starts a new load; the new listener
            // captures the current icon and text overlays, so the result lands on the right
            // objects even if the text overlay was just created or removed.
            if (null == iconLoader) {
                iconLoader = new MarkerIconLoader();
            }

            loaderMap.put(key, iconLoader);
            iconLoader.with(context).defIcon(res).loadListener(
                    iconLoadListener(anchorU, anchorV, context, collisionMarkerIcon, collisionMarkerText, displayName, isInfoWindowEnable, markerMode, iconLoader, key)
            ).loadIcon(iconImg);
        }

        // data is replaced last, after any cache rewrite above.
        elementCache.get(key).data = data;
        return true;
    }

    @Override
    public boolean updateMarker(String key, double lat, double lng, Object data) {
        // Moves only a plain Marker stored at index 0; collision markers, polylines and other
        // types fail the instanceof check and return false.
        IMapElement mapElement;
        Marker marker = null;
        if (key != null) {
            mapElement = this.elementCache.getElement(key, 0);
            if (mapElement instanceof Marker) {
                marker = (Marker) mapElement;
            }
        }

        if (map == null || marker == null) {
            return false;
        }
        // Only the position changes; icon, anchor and listeners stay as they are.
        marker.setPosition(new LatLng(lat, lng));
        elementCache.get(key).data = data;
        return true;
    }

    @Override
    public boolean hideMarker(String key) {
        DMarker dMarker = getDMarker(key);
        if (map == null || dMarker == null) {
            return false;
        }
        // Hiding keeps the element and its cache entry, so showMarker can bring it back;
        // removeMarker is needed to delete it.
        dMarker.setVisible(false);
        return true;
    }

    @Override
    public boolean showMarker(String key) {
        DMarker dMarker = getDMarker(key);
        if (map == null || dMarker == null) {
            return false;
        }
        dMarker.setVisible(true);
        return true;
    }

    @Override
    public boolean isMarkerVisible(String key) {
        DMarker dMarker = getDMarker(key);
        if (map == null || dMarker == null) {
            return false;
        }
        // false is returned both for a hidden marker and for a missing key or a cleared map.
        return dMarker.isVisible();
    }

    @Override
    public boolean updateMarkerBubble(Context context, String key, int res) {
        // The resource is shown through an ImageView built with this context and passed to the
        // view overload.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(res);
        return updateMarkerBubble(context, key, imageView);
    }

    @Override
    public boolean updateMarkerBubble(Context context, String key, View view) {
        if (view == null) {
            return false;
        }
        // Only the first element under the key is considered, so for an icon-text marker the
        // bubble attaches to the icon.
        IMapElement mapElement = elementCache.getElement(key);
        if (mapElement instanceof Marker) {
            Marker marker = (Marker) mapElement;
            if (context != null && marker != null) {
                // The adapter returns the given view on every call, an empty overturned set and
                // null contents, so only that view forms the bubble.
                marker.setInfoWindowAdapter(new DidiMap.MultiPositionInfoWindowAdapter() {
                    public View[] getInfoWindows(Marker marker) {
                        return new View[]{view};
                    }

                    public View[] getOverturnInfoWindow(Marker marker) {
                        return new View[0];
                    }

                    public View[] getInfoContents(Marker marker) {
                        return null;
                    }

                    public View getInfoWindowView(Marker marker) {
                        return null;
                    }
                });
                // The info window was disabled when the marker was added, so it is enabled before
                // it is shown.
                marker.setInfoWindowEnable(true);
                marker.showInfoWindow();
            }
        } else if (mapElement instanceof CollisionMarker) {
            CollisionMarker collisionMarker = (CollisionMarker) mapElement;
            if (context != null && collisionMarker != null) {
                // Same arrangement for a collision marker, using its own adapter type.
                collisionMarker.setInfoWindowAdapter(new DidiMap.CollisionMarkerInfoWindowAdapter() {
                    public View[] getInfoWindow(CollisionMarker marker) {
                        return new View[]{view};
                    }

                    public View[] getOverturnInfoWindow(CollisionMarker marker) {
                        return new View[0];
                    }

                    public View getInfoContents(CollisionMarker marker) {
                        return null;
                    }
                });
                collisionMarker.setInfoWindowEnable(true);
                collisionMarker.showInfoWindow();
            }
        }
        return false;
    }

    @Override
    public boolean isMarkerBubbleVisible(String key) {
        DMarker dMarker = getDMarker(key);
        if (dMarker != null) {
            // A missing key or a non-DMarker element reports false.
            return dMarker.isInfoWindowShown();
        }
        return false;
    }

    @Override
    public boolean removeMarkerBubble(String key) {
        DMarker dMarker = getDMarker(key);
        if (dMarker != null) {
            // Only hides the window; the adapter and the enabled flag set by updateMarkerBubble
            // stay on the marker.
            dMarker.hideInfoWindow();
            return false;
        }
        return false;
    }

    @Override
    public boolean updateMarkerClickListener(String key, OnMapMarkerClickListener listener) {
        if (map == null || key == null) {
            return false;
        }
        // Every element under the key gets a new wrapper, so both the icon and the text overlay of
        // an icon-text marker report clicks with the key. A null listener installs wrappers whose
        // null check turns clicks into no-ops.
        List<IMapElement> elements = elementCache.getAllElements(key);
        if (elements == null || elements.size() <= 0) {
            return false;
        }
        for (IMapElement mapElement : elements) {
            if (mapElement instanceof Marker) {
                Marker iconMarker = (Marker) mapElement;
                OnMarkerClickListenerWrapper wrapper = new OnMarkerClickListenerWrapper(key, listener);
                iconMarker.setOnMarkerClickListener(wrapper);
                iconMarker.setInfoWindowClickListener(wrapper);
            } else if (mapElement instanceof CollisionMarker) {
                CollisionMarker iconMarker = (CollisionMarker) mapElement;
                OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(key, listener);
                iconMarker.setOnClickListener(wrapper);
                iconMarker.setOnInfoWindowClickListener(wrapper);
            }
        }
        return false;
    }

    @Override
    public void set3DBuildingEnable(boolean enable) {
        // This and the setters below forward straight to the map and do nothing once destroy has
        // cleared it.
        if (map != null) {
            map.set3DBuildingEnable(enable);
        }
    }

    @Override
    public void setDynamicMapAutoRefresh(boolean autoRefresh) {
        if (map != null) {
            map.setDynamicMapAutoRefresh(autoRefresh);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (map != null) {
            map.setTrafficEnabled(enabled);
        }
    }

    @Override
    public void setParkMapVisible(boolean visible) {
        if (map != null) {
            map.setParkMapVisible(visible);
        }
    }

    @Override
    public void setTrafficMapVisible(boolean visible) {
        if (map != null) {
            map.setTrafficMapVisible(visible);
        }
    }

    @Override
    public void updateTrafficItemShowState(long id, int trafficItemDisplaySource, boolean isShow) {
        if (map != null) {
            map.updateTrafficItemShowState(id, trafficItemDisplaySource, isShow);
        }
    }

    @Override
    public void clearTrafficEventData() {
        if (map != null) {
            map.clearTrafficEventData();
        }
    }

    @Override
    public void clearTrafficMapCache() {
        if (map != null) {
            map.clearTrafficMapCache();
        }
    }

    @Override
    public void setExtendIconVisible(boolean isVisible) {
        if (map != null) {
            map.setExtendIconVisible(isVisible);
        }
    }

    @Override
    public void setMapTheme(int theme) {
        if (map != null) {
            map.setTheme(theme);
        }
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        if (map != null) {
            map.setMapPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setRotateAngle(float angle) {
        if (map != null) {
            map.setRotateAngle(angle);
        }
    }

    @Override
    public float getRotateAngle() {
        if (map != null) {
            return map.getMapRotate();
        }
        // 0 is returned when there is no map.
        return 0.0f;
    }

    @Override
    public void setSkewAngle(float skewAngle) {
        if (map != null) {
            map.setSkewAngle(skewAngle);
        }
    }

    @Override
    public float getSkewAngle() {
        if (map != null) {
            return map.getMapSkew();
        }
        // 0 is returned when there is no map.
        return 0.0f;
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener listener) {
        // A null listener is ignored and does not remove an existing one; clear does that.
        if (map == null || listener == null) {
            return;
        }
        mapClickListener = new DidiMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // Coordinates reach the caller as latitude and longitude doubles; a null LatLng
                // from the map is dropped.
                if (latLng != null) {
                    listener.onMapClick(latLng.latitude, latLng.longitude);
                }
            }
        };
        map.setOnMapClickListener(mapClickListener);

        // The same caller listener also receives element clicks: annotations, traffic icons and
        // VioParkContent; generic element clicks and extend icon clicks are ignored.
        mapElementClickListener = new OnMapElementClickListener() {
            @Override
            public void onAnnotationClick(MapAnnotation mapAnnotation) {
                if (mapAnnotation == null) {
                    return;
                }
                LatLng latLng = mapAnnotation.getPosition();
                long poiId = mapAnnotation.getPoiId();
                // A poi id of 0 is passed on as null, so id 12345 becomes "12345" while 0 becomes
                // null; the null case is logged.
                String poiIdStr = poiId != 0 ? String.valueOf(poiId) : null;

                if (poiIdStr == null) {
                    DrivingLog.d(TAG, "onAnnoClick latlng=" + latLng + " poiid=" + poiId);
                }

                // An annotation without a position is not reported at all, even when it carries a
                // poi id.
                if (latLng != null) {
                    listener.onMapElementClick(latLng.latitude, latLng.longitude, poiIdStr);
                }
            }

            @Override
            public void onTrafficIconClick(MapTrafficIcon mapTrafficIcon) {
                listener.onTrafficIconClick(mapTrafficIcon);
            }

            @Override
            public void onClickVioPark(VioParkContent vioParkContent) {
                listener.onVioParkClick(vioParkContent);
            }

            @Override
            public void onElementClick(String s) {

            }

            @Override
            public void onExtendIconClick(MapExtendIcon mapExtendIcon) {

            }
        };
        map.setMapElementClickListener(mapElementClickListener);
    }

    @Override
    public void setOnMapGestureListener(OnMapGestureListener listener) {
        if (map == null || listener == null) {
            return;
        }
        // Gesture listeners are added, not set, so the previous adapter is removed first; without
        // this both adapters would fire.
        if (gestureListenerAdapter != null) {
            map.removeMapGestureListener(gestureListenerAdapter);
        }
        gestureListenerAdapter = new MapAllGestureListenerAdapter() {
            @Override
            public boolean onDown(float v, float v1) {
                // The base adapter's onDown runs before the caller's answer is returned.
                super.onDown(v, v1);
                return listener.onMapDown(v, v1);
            }

            @Override
            public boolean onMove(float v, float v1) {
                // onDown and onMove return the caller's answer; every other callback here returns
                // false.
                return listener.onMapMove(v, v1);
            }

            @Override
            public boolean onUp(float v, float v1) {
                super.onUp(v, v1);
                // The caller is told of the lift without its coordinates.
                listener.onUp();
                return false;
            }

            @Override
            public boolean onSingleTap(float v, float v1) {
                return false;
            }

            @Override
            public boolean onDoubleTap(float v, float v1) {
                // The double tap is reported to the caller, but false is still returned.
                listener.onDoubleTap(v, v1);
                return false;
            }

            @Override
            public boolean onFling(float v, float v1) {
                return false;
            }

            @Override
            public boolean onScroll(float v, float v1) {
                return false;
            }

            @Override
            public boolean onLongPress(float v, float v1) {
                return false;
            }

            @Override
            public void onDrag() {
                // The base adapter's onDrag runs before the caller is notified.
                super.onDrag();
                listener.onDrag();
            }

            @Override
            public boolean onDoubleTapUp(float v, float v1) {
                return false;
            }

            @Override
            public boolean onDoubleTapDown(float v, float v1) {
                return false;
            }

            @Override
            public boolean onDoubleTapMove(float v, float v1) {
                return false;
            }

            @Override
            public boolean onTwoFingerDown() {
                return false;
            }

            @Override
            public boolean onTwoFingerUp() {
                return false;
            }

            @Override
            public boolean onTwoFingerRotate(PointF pointF, PointF pointF1, float v) {
                return false;
            }

            @Override
            public boolean onTwoFingerSingleTap(float v, float v1) {
                return false;
            }

            @Override
            public boolean onTwoFingerMoveHorizontal(float v) {
                return false;
            }

            @Override
            public boolean onTwoFingerMoveVertical(float v) {
                return false;
            }

            @Override
            public boolean onTwoFingerMoveAgainst(PointF pointF, PointF pointF1, double v, double v1) {
                return false;
            }

            @Override
            public void onMapStable() {
                // Forwarded so the caller can react once the map stops moving.
                listener.onMapStable();
            }
        };
        map.addMapAllGestureListener(gestureListenerAdapter);
    }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        if (map == null || listener == null) {
            return;
        }
        mapLongClickListener = new DidiMap.OnMapLongClickListener() {

            @Override
            public void onMapLongClick(LatLng latLng) {
                // Same wrapping as the click listener: coordinates as doubles, null LatLng
                // dropped.
                if (latLng != null) {
                    listener.onMapLongClick(latLng.latitude, latLng.longitude);
                }
            }
        };
        map.setOnMapLongClickListener(mapLongClickListener);
    }

    @Override
    public void setLocationSource(LocationSource locationSource) {
        if (map != null) {
            map.setLocationSource(locationSource);
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        if (map != null) {
            map.setMyLocationEnabled(enable);
        }
    }

    @Override
    public Location getMyLocation() {
        if (map != null) {
            return map.getMyLocation();
        }
        // null is returned when there is no map.
        return null;
    }

    @Override
    public UiSettings getUiSettings() {
        return map == null ? null : map.getUiSettings();
    }

    @Override
    public void setMyLocationOption(MyLocationOption locationOption, float transformDuration1, float transformDuration2, float transformDuration3) {
        if (map != null) {
            map.setMyLocationOption(locationOption, transformDuration1, transformDuration2, transformDuration3);
        }
    }

    @Override
    public CameraPosition getCameraPosition() {
        // Without a map a default-built CameraPosition is returned rather than null.
        return map != null ? map.getCameraPosition() : CameraPosition.builder().build();
    }

    @Override
    public DidiMap getDidiMap() {
        return map;
    }

    @Override
    public MapElementCache getElementCache() {
        return elementCache;
    }

    @Override
    public void moveCamera(double lat, double lng) {
        if (map != null) {
            // Jumps immediately with no animation and no callback.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(lat, lng));
            map.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void moveCamera(LatLng latlng, float zoom) {
        // A null point or a zoom of 0 or below is ignored.
        if (map != null && latlng != null && zoom > 0) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, zoom);
            map.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void doBestView(double lat, double lng, Rect dropPadding, boolean offCenterView, BestViewCallback callback) {
        // Each single-point overload builds a CameraUpdate and hands it to moveBestView; the first
        // two always reset skew, the last two let the caller choose, and those with lastZoom also
        // set that zoom.
        moveBestView(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)), dropPadding, offCenterView, true, callback);
    }


    @Override
    public void doBestView(double lat, double lng, Rect dropPadding, float lastZoom, boolean offCenterView, BestViewCallback callback) {
        moveBestView(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), lastZoom), dropPadding, offCenterView, true, callback);
    }

    @Override
    public void doBestView(double lat, double lng, Rect dropPadding, boolean offCenterView, boolean resetSkew, BestViewCallback callback) {
        moveBestView(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)), dropPadding, offCenterView, resetSkew, callback);
    }

    @Override
    public void doBestView(double lat, double lng, Rect dropPadding, float lastZoom, boolean offCenterView, boolean resetSkew, BestViewCallback callback) {
        moveBestView(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), lastZoom), dropPadding, offCenterView, resetSkew, callback);
    }

    @Override
    public boolean doBestView(double lat, double lng, List<LatLng> latlngs, Rect dropPadding, Rect extraPadding, Rect paddingWithoutCollision, boolean offCenterView, float maxZoom, boolean resetSkew, BestViewCallback callback) {
        // Null paddings become empty rects, so each missing side defaults to 0.
        if (dropPadding == null) {
            dropPadding = new Rect();
        }

        if (extraPadding == null) {
            extraPadding = new Rect();
        }

        if (paddingWithoutCollision == null) {
            paddingWithoutCollision = new Rect();
        }

        // The collision group's screen padding is set before the camera moves, creating the group
        // if needed; a null argument therefore resets that padding to zero.
        setCollisionGroupPadding(paddingWithoutCollision);
        if (map != null) {
            // Rotation is zeroed, and skew when resetSkew is set, before the span is computed, and
            // any running animation is stopped so it cannot override the new camera.
            map.setRotateAngle(0);
            if (resetSkew) {
                map.setSkewAngle(0);
            }
            map.stopAnimation();
            // dropPadding stays set on the map after this call.
            map.setMapPadding(dropPadding.left, dropPadding.top, dropPadding.right, dropPadding.bottom);

            CameraPosition safeCameraPosition;
            // An exact (0, 0) centre means no fixed centre: the span is fitted to latlngs alone
            // with drop and extra padding added per side, e.g. top 100 + 40 = 140. Any other
            // centre is passed to the map and only extraPadding is given; dropPadding then acts
            // only through the map padding set above.
            if (Double.compare(lat, 0.0D) == 0 && Double.compare(lng, 0.0D) == 0) {
                safeCameraPosition = map.calculateZoomToSpanLevel(null, latlngs, dropPadding.left + extraPadding.left, dropPadding.right + extraPadding.right, dropPadding.top + extraPadding.top, dropPadding.bottom + extraPadding.bottom);
            } else {
                safeCameraPosition = map.calculateZoomToSpanLevel(null, latlngs, extraPadding.left, extraPadding.right, extraPadding.top, extraPadding.bottom, new LatLng(lat, lng));
            }

            // A null result changes no camera and returns false.
            if (safeCameraPosition != null) {
                CameraPosition targetPosition;
                // Zoom is capped at maxZoom while target, tilt and bearing are kept; a computed
                // 18.5 with maxZoom 17 gives 17, while 15 stays 15.
                if (safeCameraPosition.zoom > maxZoom) {
                    targetPosition = new CameraPosition(safeCameraPosition.target, maxZoom, safeCameraPosition.tilt, safeCameraPosition.bearing);
                } else {
                    targetPosition = safeCameraPosition;
                }

                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(targetPosition);
                // offCenterView selects an animated move over 250L whose finish or cancel is
                // forwarded to callback; otherwise the camera jumps and callback is never called.
                if (offCenterView) {
                    map.animateCamera(cameraUpdate, 250L, new DidiMap.CancelableCallback() {
                        public final void onCancel() {
                            if (callback != null) {
                                callback.onCancel();
                            }

                        }

                        public final void onFinish() {
                            if (callback != null) {
                                callback.onFinish();
                            }

                        }
                    });
                } else {
                    map.moveCamera(cameraUpdate);
                }

                // true means a camera update was issued, not that an animation finished.
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean doBestView(double lat, double lng, List<LatLng> latlngs, Rect dropPadding, Rect extraPadding, Rect spanPaddingWithoutCollision, boolean offCenterView, BestViewCallback callback) {
        // maxZoom defaults to 20.
        return doBestView(lat, lng, latlngs, dropPadding, extraPadding, spanPaddingWithoutCollision, offCenterView, 20.00f, callback);
    }

    @Override
    public boolean doBestView(double lat, double lng, List<LatLng> latlngs, Rect dropPadding, Rect extraPadding, Rect spanPaddingWithoutCollision, boolean offCenterView, float maxZoom, BestViewCallback callback) {
        // resetSkew defaults to true.
        return doBestView(lat, lng, latlngs, dropPadding, extraPadding, spanPaddingWithoutCollision, offCenterView, maxZoom, true, callback);
    }

    @Override
    public void setTrafficEventIconCustomSize(int size) {
        if (map != null) {
            map.setTrafficEventIconCustomSize(size);
        }

    }

    @Override
    public void setCollisionGroupPadding(Rect collisionPadding) {
        if (map == null) {
            return;
        }

        // Creates the shared collision group with this padding if none exists, otherwise updates
        // the existing group's padding.
        if (collisionGroup == null) {
            CollisionGroupOption collisionGroupOption = new CollisionGroupOption();
            collisionGroupOption.setScreenPadding(collisionPadding);
            collisionGroup = map.addCollisionGroup(collisionGroupOption);
        } else {
            collisionGroup.setPadding(collisionPadding);
        }
    }

    @Override
    public void setPoiHidden(String poiId, boolean hide) {
        if (map == null || TextUtils.isEmpty(poiId)) {
            return;
        }

        // poiId must parse as a BigInteger; text such as "abc" makes the constructor throw, which
        // is caught and logged, leaving the POI unchanged.
        try {
            map.setPoiHidden(new BigInteger(poiId), hide);
        } catch (Exception e) {
            DrivingLog.e("MapAdapterOuterImpl", "setPoiHidden new BigInteger() failed!" + e.toString());
        }
    }

    @Override
    public void destroy() {
        // clear runs while map is still set because it needs the map to unregister listeners and
        // remove elements; nulling map first would skip that work.
        clear();
        map = null;
    }

    @Override
    public void clear() {
        // Listener removal and element cleanup need the map; with no map only the collision group
        // below is released.
        if (map != null) {
            if (mapClickListener != null) {
                map.setOnMapClickListener(null);
                mapClickListener = null;
            }
            if (mapElementClickListener != null) {
                map.setMapElementClickListener(null);
                mapElementClickListener = null;
            }
            if (mapLongClickListener != null) {
                map.setOnMapLongClickListener(null);
                mapLongClickListener = null;
            }
            if (gestureListenerAdapter != null) {
                map.removeMapGestureListener(gestureListenerAdapter);
                gestureListenerAdapter = null;
            }

            // Each element is removed according to its type; entries with no elements are skipped.
            for (Map.Entry<String, MapElementInfo> entry : elementCache.getAll().entrySet()) {
                if (entry.getValue().elements == null || entry.getValue().elements.isEmpty()) {
                    continue;
                }
                for (IMapElement element : entry.getValue().elements) {
                    if (element instanceof DMarker) {
                        ((DMarker) element).remove();
                    }
                    if (element instanceof Polyline) {
                        ((Polyline) element).remove();
                    }
                    if (element instanceof Polygon) {
                        ((Polygon) element).remove();
                    }
                }
            }
            // Both caches are emptied after removal; clearing iconLoaders makes any pending icon
            // load fail its identity check and be ignored.
            elementCache.clear();
            iconLoaders.clear();
        }

        // The collision group is removed even when the map is already null, and is recreated on
        // next use.
        if (collisionGroup != null) {
            collisionGroup.remove();
            collisionGroup = null;
        }
    }

    public final CollisionGroup ensureCollisionGroup() {
        // Returns the shared collision group, creating it with default options on first use; with
        // no map and no group it returns null.
        if (map != null && collisionGroup == null) {
            collisionGroup = map.addCollisionGroup(new CollisionGroupOption());
        }
        return collisionGroup;
    }

    /**
     * Camera step of the single-point doBestView overloads: rotation reset, optional skew reset,
     * padding, stop of any running animation, then an animated or immediate move.
     */
    public final void moveBestView(CameraUpdate cameraUpdate, Rect padding, boolean offCenterView, boolean resetSkew, BestViewCallback callback) {
        if (padding == null) {
            padding = new Rect();
        }

        if (map != null) {
            map.setRotateAngle(0);
            if (resetSkew) {
                map.setSkewAngle(0);
            }
            map.setMapPadding(padding.left, padding.top, padding.right, padding.bottom);
            map.stopAnimation();
            // As in the span overload, only the animated path reports to callback; the immediate
            // move never calls it.
            if (offCenterView) {
                map.animateCamera(cameraUpdate, 250L, new DidiMap.CancelableCallback() {
                    public final void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }

                    }

                    public final void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }

                    }
                });
            } else {
                map.moveCamera(cameraUpdate);
            }
        }
    }


    /**
     * Shows a remotely loaded marker icon (or the loader's default) once it arrives, and re-anchors
     * the text marker to the new icon size. A loader no longer held for the key is stale and ignored.
     */
    private OnMarkerIconLoaderListener iconLoadListener(final float anchorU, final float anchorV, final Context context, final CollisionMarker collisionMarkerIcon, final CollisionMarker collisionMarkerText,
                                                        final String displayName, final boolean isInfoWindowEnable, final int markerMode, final IMarkerIconLoader iconLoader, final String key) {
        return new OnMarkerIconLoaderListener() {
            @Override
            public void onLoadFinish(Bitmap resource) {
                // A null bitmap, or a loader that is no longer the one stored for the key (removed
                // for an empty iconImg or by clear), leaves the markers unchanged.
                if (resource == null || iconLoaders.get(key) != iconLoader) {
                    return;
                }
                List<AnchorBitmapDescriptor> iconDescriptors = new ArrayList<>();
                // The loaded bitmap keeps the anchor the marker was created with.
                iconDescriptors.add(BitmapDescriptorFactory.fromBitmapWithAnchor(resource, anchorU, anchorV));
                collisionMarkerIcon.setAnchorBitmap(iconDescriptors);
                if (collisionMarkerText != null) {
                    // The text is re-anchored from the loaded bitmap's size, so a remote icon
                    // larger or smaller than the res icon moves the text to match.
                    List<AnchorBitmapDescriptor> textDescriptors = buildTextMarkerDescriptors(context, displayName, new Anchor(anchorU, anchorV), resource.getWidth(), resource.getHeight(), isInfoWindowEnable, markerMode);
                    if (textDescriptors != null && !textDescriptors.isEmpty()) {
                        collisionMarkerText.setAnchorBitmap(textDescriptors);
                    }
                }
            }
        };
    }

    /**
     * AnchorUtils turns the gravity, the icon's anchor, the icon size and the text bitmap size
     * into an anchor, and the bitmap is wrapped with that anchor.
     */
    public static AnchorBitmapDescriptor createAnchorBitmap(int gravity, Bitmap watermarkBmp, Anchor calloutAnchor, int anchorOffsetW, int anchorOffsetH, int markerMode) {
        Anchor resolvedAnchor = AnchorUtils.Companion.getAnchor(gravity, calloutAnchor, anchorOffsetW, anchorOffsetH, watermarkBmp.getWidth(), watermarkBmp.getHeight(), markerMode);
        return BitmapDescriptorFactory.fromBitmapWithAnchor(watermarkBmp, resolvedAnchor.getAnchorU(), resolvedAnchor.getAnchorV());
    }


    /**
     * Builds the text marker descriptors in the order bottom, right, left.
     */
    public static List buildTextMarkerDescriptors(Context context, String title, Anchor anchor, int iconWidth, int iconHeight, boolean isInfoWindowEnable, int markerMode) {
        // Returns null without a context or title, and an empty list when the bottom text bitmap
        // cannot be rendered; callers treat both as no text overlay.
        if (context != null && !TextUtils.isEmpty(title)) {
            TextMarkerView v = null;
            if (!TextUtils.isEmpty(title)) {
                // A fresh view is inflated on each call and the title is set at text size 13.
                v = (TextMarkerView) LayoutInflater.from(context).inflate(R.layout.driving_base_text_marker_view, null);
                v.setText(title, 13.0F);
            }

            Bitmap bmp2 = v.createBottomBitmap();
            if (bmp2 == null) {
                DrivingLog.i("MapAdapterOuterImpl", "getTextMarkerAnchorBitmapByIconMarker textBitmap is null");
                return Collections.emptyList();
            } else {
                // The bottom slot always uses gravity 80; the side slots use 5 and 3 only when
                // side placement applies.
                AnchorBitmapDescriptor bottomDescriptor = createAnchorBitmap(80, bmp2, anchor, iconWidth, iconHeight, markerMode);
                AnchorBitmapDescriptor rightDescriptor;
                AnchorBitmapDescriptor leftDescriptor;
                // Side bitmaps are built only when the info window flag is on and markerMode is
                // not 2, each falling back to the bottom bitmap if it cannot be rendered.
                // Otherwise all three slots repeat the bottom bitmap at gravity 80.
                if (isInfoWindowEnable && markerMode != 2) {
                    Bitmap bmpLeft = v.createLeftBitmap();
                    if (bmpLeft == null) {
                        bmpLeft = bmp2;
                    }

                    Bitmap bmpRight = v.createRightBitmap();
                    rightDescriptor = createAnchorBitmap(5, bmpRight == null ? bmp2 : bmpRight, anchor, iconWidth, iconHeight, markerMode);
                    leftDescriptor = createAnchorBitmap(3, bmpLeft, anchor, iconWidth, iconHeight, markerMode);
                } else {
                    leftDescriptor = createAnchorBitmap(80, bmp2, anchor, iconWidth, iconHeight, markerMode);
                    rightDescriptor = createAnchorBitmap(80, bmp2, anchor, iconWidth, iconHeight, markerMode);
                }

                // This path always yields three entries, so each slot keeps a fixed position in
                // the list.
                ArrayList descriptorList = new ArrayList();
                descriptorList.add(bottomDescriptor);
                descriptorList.add(rightDescriptor);
                descriptorList.add(leftDescriptor);
                return descriptorList;
            }
        } else {
            return null;
        }
    }


    /**
     * Turns marker and info window clicks into key-based calls on OnMapMarkerClickListener; a null
     * key or listener makes both calls no-ops.
     */
    public static class OnMarkerClickListenerWrapper implements DidiMap.OnMarkerClickListener, DidiMap.OnInfoWindowClickListener {
        public final String markerKey;
        public final OnMapMarkerClickListener listener;

        public OnMarkerClickListenerWrapper(String markerKey, OnMapMarkerClickListener listener) {
            this.markerKey = markerKey;
            this.listener = listener;
        }

        public boolean onMarkerClick(DMarker marker) {
            // Casts to Marker and reuses the Marker handler.
            return onMarkerClick((Marker) marker);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            if (markerKey != null && listener != null) {
                listener.onMapMarkerIconClick(markerKey);
            }
            // false is returned after the caller is notified.
            return false;
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
            if (markerKey != null && listener != null) {
                listener.onMapMarkerBubbleClick(markerKey);
            }
        }

        /**
         * The click location is ignored.
         */
        @Override
        public void onInfoWindowClickLocation(int i, int i1, int i2, int i3) {

        }
    }

    /**
     * 内部用于包装点击监听者的Marker
     */
    public static class OnCollisionMarkerClickListenerWrapper implements DidiMap.OnCollisionMarkerClickListener, DidiMap.OnCollisionInfoWindowClickListener {
        public final String markerKey;
        public final OnMapMarkerClickListener listener;

        public OnCollisionMarkerClickListenerWrapper(String markerKey, OnMapMarkerClickListener listener) {
            this.markerKey = markerKey;
            this.listener = listener;
        }

        @Override
        public boolean onMarkerClick(DMarker marker) {
            // Casts to CollisionMarker and reuses its handler; the positional overload below
            // reports nothing and returns false.
            return onMarkerClick((CollisionMarker) marker);
        }

        @Override
        public boolean onMarkerClick(CollisionMarker collisionMarker) {
            if (markerKey != null && listener != null) {
                listener.onMapMarkerIconClick(markerKey);
            }
            return false;
        }

        @Override
        public boolean onMarkerClick(CollisionMarker collisionMarker, float markerPxX, float markerPxY) {
            return false;
        }

        @Override
        public void onInfoWindowClick(CollisionMarker collisionMarker) {
            // Bubble clicks reach the caller with the key, like icon clicks.
            if (markerKey != null && listener != null) {
                listener.onMapMarkerBubbleClick(markerKey);
            }
        }

        @Override
        public void onInfoWindowClickLocation(int i, int i1, int i2, int i3) {

        }
    }
}
