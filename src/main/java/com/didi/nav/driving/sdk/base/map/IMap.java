package com.didi.nav.driving.sdk.base.map;

import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.view.View;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MyLocationOption;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.VioParkContent;

import java.util.List;

/**
 * 地图操作类: what the driving pages do on a map, whichever map engine (or none) is behind it.
 * MapAdapter wraps a map as one.
 */
public interface IMap {

    DidiMap getDidiMap();

    MapElementCache getElementCache();

    boolean addMarker(Context context, String markerId, double latitude, double longitude, float anchorX , float anchorY, int icon, int zIndex, OnMapMarkerClickListener markerClickListener, Object extra);

    boolean updateMarker(String markerId, double lat, double lng, Object extra);

    boolean updateMarkerClickListener(String markerId, OnMapMarkerClickListener clickListener);

    boolean addCollisionMarker(Context context, String markerId, double latitude, double longitude , int iconType, List<AnchorBitmapDescriptor> bitmapDescriptors, int zIndex, boolean animated, int duration , boolean isStrongLabel, OnMapMarkerClickListener markerClickListener, Object extra);

    boolean updateCollisionMarker(Context context, String markerId, double latitude, double longitude , List<AnchorBitmapDescriptor> anchorBitmapDescriptors, int priority, boolean animated, int duration , Object extra);

    boolean removeMarker(String markerId);

    boolean hideMarker(String markerId);

    boolean showMarker(String markerId);

    boolean updateMarkerBubble(Context context, String markerId, int viewId);

    boolean updateMarkerBubble(Context context, String markerId, View view);

    boolean removeMarkerBubble(String markerId);

    boolean isMarkerVisible(String markerId);

    boolean isMarkerBubbleVisible(String markerId);

    boolean addPolyline(String lineId, int priority, List<LatLng> geoPoints, float width, int color, float zIndex , boolean dotted, boolean isPopulate, boolean isClickable, OnMapPolylineClickListener polylineClickListener , Object extra);

    boolean addPolyline(String lineId, int priority, List<LatLng> geoPoints, float width, int color, float zIndex , boolean dotted, boolean isPopulate, boolean isClickable, boolean isVisible , OnMapPolylineClickListener polylineClickListener, Object extra);

    boolean removePolyline(String lineId);

    boolean addPolygon(String polygonId, List<LatLng> geoPoints, float lineWidth, int lineColor, int fillColor , float zIndex, Object extra);

    boolean addPolygon(String polygonId, List<LatLng> geoPoints, float lineWidth, int lineColor, int fillColor , float zIndex, boolean geodesic, Object extra);

    boolean removePolygon(String polygonId);

    void clear();

    void setMyLocationEnabled(boolean enabled);

    Location getMyLocation();

    void setLocationSource(LocationSource locationSource);

    CameraPosition getCameraPosition();

    void doBestView(double leftBottomLat, double leftBottomLng, Rect rect, float durationTime, boolean show, BestViewCallback bestViewCallback);

    void doBestView(double leftBottomLat, double leftBottomLng, Rect rect, float durationTime , boolean show, boolean setLevel, BestViewCallback bestViewCallback);

    void doBestView(double leftBottomLat, double leftBottomLng, Rect rect, boolean show, BestViewCallback bestViewCallback);

    void doBestView(double leftBottomLat, double leftBottomLng, Rect rect , boolean show, boolean setLevel, BestViewCallback bestViewCallback);

    void moveCamera(double lat, double lng);

    void moveCamera(LatLng latLng, float duration);

    boolean doBestView(double leftBottomLat, double leftBottomLng, List<LatLng> extendPoints, Rect extendBound , Rect standardBound, Rect skip, boolean isImmediately, float duration , BestViewCallback callback);

    boolean doBestView(double leftBottomLat, double leftBottomLng, List<LatLng> extendPoints, Rect extendBound , Rect standardBound, Rect skip, boolean isImmediately, float duration, boolean setLevel , BestViewCallback callback);

    boolean doBestView(double leftBottomLat, double leftBottomLng, List<LatLng> extendPoints, Rect extendBound , Rect standardBound, Rect skip, boolean isImmediately, BestViewCallback callback);

    void setMapTheme(int mapTheme);

    void setMapPadding(int left, int top, int right, int bottom);

    void destroy();

    void setTrafficEnabled(boolean isEnabled);

    void setTrafficEventIconCustomSize(int iconSize);

    void setTrafficMapVisible(boolean isVisible);

    void set3DBuildingEnable(boolean isEnable);

    void setMyLocationOption(MyLocationOption locationOption, float angle, float x, float y);

    UiSettings getUiSettings();

    void updateTrafficItemShowState(long eventId, int showState, boolean allowHDHd);

    void clearTrafficEventData();

    void clearTrafficMapCache();

    void setDynamicMapAutoRefresh(boolean autoRefresh);

    void setRotateAngle(float angle);

    float getRotateAngle();

    void setSkewAngle(float angle);

    float getSkewAngle();

    void setExtendIconVisible(boolean visible);

    void setParkMapVisible(boolean isVisible);

    void setPoiHidden(String poiName, boolean isHide);

    void setOnMapClickListener(OnMapClickListener mapClickListener);

    void setOnMapLongClickListener(OnMapLongClickListener mapLongClickListener);

    boolean addCollisionIconTextMarker(Context context, String markerId, double latitude, double longitude , float anchorX, float anchorY, int textLocation, String startIconName, int textColor, int textBgColor , String content, boolean isIconVisible, boolean isTextVisible, int zIndex, int group, int priority , OnMapMarkerClickListener markerClickListener, Object extra);

    boolean updateCollisionIconTextMarker(Context context, String markerId, double latitude, double longitude , float anchorX, float anchorY, int textLocation, String startIconName, int textColor, int textBgColor , String content, boolean isIconVisible, boolean isTextVisible, int zIndex, int group, int priority , OnMapMarkerClickListener markerClickListener, Object extra);

    boolean addCollisionIconTextMarker(Context context, String markerId, double latitude, double longitude , float anchorX, float anchorY, int textLocation, String startIconName, int textColor, int textSize , String content, boolean isIconVisible, boolean isTextVisible, int zIndex, OnMapMarkerClickListener markerClickListener, Object extra);

    boolean updateCollisionIconTextMarker(Context context, String markerId, double latitude, double longitude , float anchorX, float anchorY, int textLocation, String startIconName, int textColor, int textSize , String content, boolean isIconVisible, boolean isTextVisible, int zIndex , OnMapMarkerClickListener markerClickListener, Object extra);

    void setCollisionGroupPadding(Rect padding);

    void setOnMapGestureListener(OnMapGestureListener mapGestureListener);

    /** Clicks on a marker added through this map: on its icon or on its bubble. */
    interface OnMapMarkerClickListener {
        void onMapMarkerIconClick(String markerKey);

        void onMapMarkerBubbleClick(String markerKey);
    }

    /** Clicks on a polyline added through this map. */
    interface OnMapPolylineClickListener {
        void onPolylineClick(String key);
    }

    /** Clicks on the map itself and on its elements. */
    interface OnMapClickListener {
        void onMapClick(double latitude, double longitude);

        void onMapElementClick(double latitude, double longitude, String poiId);

        void onTrafficIconClick(MapTrafficIcon trafficIcon);

        void onVioParkClick(VioParkContent vioParkContent);
    }

    interface OnMapLongClickListener {
        void onMapLongClick(double latitude, double longitude);
    }

    /** Touch gestures on the map. */
    interface OnMapGestureListener {
        boolean onMapDown(float x, float y);

        boolean onMapMove(float x, float y);

        void onUp();

        void onDoubleTap(float x, float y);

        void onDrag();

        void onMapStable();
    }

    /** Told when a best-view camera move ends or is cancelled. */
    interface BestViewCallback {
        void onFinish();

        void onCancel();
    }
}
