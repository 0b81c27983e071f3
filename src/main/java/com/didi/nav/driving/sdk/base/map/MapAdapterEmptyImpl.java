/*
 * No-op IMap returned when no real map can be adapted. Every add, update, remove, hide and show
 * method returns false. Getters return null, zero or fresh default objects. Void setters, camera
 * moves and listener registrations discard their arguments, so callers get no drawing, movement or
 * events.
 */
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

import java.util.List;

public class MapAdapterEmptyImpl implements IMap {

    /**
     * Returns null, so callers that need the underlying DidiMap must check for it.
     */
    @Override
    public DidiMap getDidiMap() {
        return null;
    }

    /**
     * Builds a new cache on every call, so nothing stored in a returned cache is seen by a later
     * call.
     */
    @Override
    public MapElementCache getElementCache() {
        return new MapElementCache();
    }

    /**
     * Nothing is drawn and the click listener is dropped; false is the only failure signal, and no
     * exception is thrown.
     */
    @Override
    public boolean addMarker(Context context, String markerId, double latitude, double longitude, float anchorX
            , float anchorY, int icon, int zIndex, OnMapMarkerClickListener markerClickListener, Object extra) {
        return false;
    }

    @Override
    public boolean updateMarker(String markerId, double lat, double lng, Object extra) {
        return false;
    }

    @Override
    public boolean updateMarkerClickListener(String markerId, OnMapMarkerClickListener clickListener) {
        return false;
    }

    /**
     * Collision markers behave like plain markers here: the bitmap descriptors are not read and
     * false comes back.
     */
    @Override
    public boolean addCollisionMarker(Context context, String markerId, double latitude, double longitude
            , int iconType, List<AnchorBitmapDescriptor> bitmapDescriptors, int zIndex, boolean animated, int duration
            , boolean isStrongLabel, OnMapMarkerClickListener markerClickListener, Object extra) {
        return false;
    }

    @Override
    public boolean updateCollisionMarker(Context context, String markerId, double latitude, double longitude
            , List<AnchorBitmapDescriptor> anchorBitmapDescriptors, int priority, boolean animated, int duration
            , Object extra) {
        return false;
    }

    /**
     * Remove, hide and show report false for every id, whether or not it was ever added.
     */
    @Override
    public boolean removeMarker(String markerId) {
        return false;
    }

    @Override
    public boolean hideMarker(String markerId) {
        return false;
    }

    @Override
    public boolean showMarker(String markerId) {
        return false;
    }

    /**
     * Both bubble overloads ignore the view or view id and return false.
     */
    @Override
    public boolean updateMarkerBubble(Context context, String markerId, int viewId) {
        return false;
    }

    @Override
    public boolean updateMarkerBubble(Context context, String markerId, View view) {
        return false;
    }

    @Override
    public boolean removeMarkerBubble(String markerId) {
        return false;
    }

    /**
     * Visibility queries always return false, since nothing is ever shown.
     */
    @Override
    public boolean isMarkerVisible(String markerId) {
        return false;
    }

    @Override
    public boolean isMarkerBubbleVisible(String markerId) {
        return false;
    }

    /**
     * Neither polyline overload draws; the geometry list is never read, and the click listener is
     * never stored or called.
     */
    @Override
    public boolean addPolyline(String lineId, int priority, List<LatLng> geoPoints, float width, int color, float zIndex
            , boolean dotted, boolean isPopulate, boolean isClickable, OnMapPolylineClickListener polylineClickListener
            , Object extra) {
        return false;
    }

    @Override
    public boolean addPolyline(String lineId, int priority, List<LatLng> geoPoints, float width, int color, float zIndex
            , boolean dotted, boolean isPopulate, boolean isClickable, boolean isVisible
            , OnMapPolylineClickListener polylineClickListener, Object extra) {
        return false;
    }

    @Override
    public boolean removePolyline(String lineId) {
        return false;
    }

    /**
     * Polygon calls return false for every input, including null or empty point lists.
     */
    @Override
    public boolean addPolygon(String polygonId, List<LatLng> geoPoints, float lineWidth, int lineColor, int fillColor
            , float zIndex, Object extra) {
        return false;
    }

    @Override
    public boolean addPolygon(String polygonId, List<LatLng> geoPoints, float lineWidth, int lineColor, int fillColor
            , float zIndex, boolean geodesic, Object extra) {
        return false;
    }

    @Override
    public boolean removePolygon(String polygonId) {
        return false;
    }

    /**
     * Clearing has nothing to remove, because this adapter never holds any map elements.
     */
    @Override
    public void clear() {

    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {

    }

    /**
     * Returns null for the location, so callers must handle a missing fix.
     */
    @Override
    public Location getMyLocation() {
        return null;
    }

    @Override
    public void setLocationSource(LocationSource locationSource) {

    }

    /**
     * Returns a default-built camera position rather than null, so callers can read fields without
     * a null check, though the values describe no real view.
     */
    @Override
    public CameraPosition getCameraPosition() {
        return CameraPosition.builder().build();
    }

    /**
     * The void doBestView overloads never invoke bestViewCallback, so code waiting on it is never
     * notified.
     */
    @Override
    public void doBestView(double leftBottomLat, double leftBottomLng, Rect rect, float durationTime,
                           boolean show, BestViewCallback bestViewCallback) {
    }

    @Override
    public void doBestView(double leftBottomLat, double leftBottomLng, Rect rect, float durationTime
            , boolean show, boolean setLevel, BestViewCallback bestViewCallback) {

    }

    @Override
    public void doBestView(double leftBottomLat, double leftBottomLng, Rect rect,
                           boolean show, BestViewCallback bestViewCallback) {
    }

    @Override
    public void doBestView(double leftBottomLat, double leftBottomLng, Rect rect
            , boolean show, boolean setLevel, BestViewCallback bestViewCallback) {

    }

    /**
     * Camera moves are dropped; getCameraPosition keeps returning the default.
     */
    @Override
    public void moveCamera(double lat, double lng) {
    }

    @Override
    public void moveCamera(LatLng latLng, float duration) {

    }

    /**
     * The boolean doBestView overloads return false and never invoke the callback.
     */
    @Override
    public boolean doBestView(double leftBottomLat, double leftBottomLng, List<LatLng> extendPoints, Rect extendBound
            , Rect standardBound, Rect skip, boolean isImmediately, float duration
            , BestViewCallback callback) {

        return false;
    }

    @Override
    public boolean doBestView(double leftBottomLat, double leftBottomLng, List<LatLng> extendPoints, Rect extendBound
            , Rect standardBound, Rect skip, boolean isImmediately, float duration, boolean setLevel
            , BestViewCallback callback) {

        return false;
    }

    @Override
    public boolean doBestView(double leftBottomLat, double leftBottomLng, List<LatLng> extendPoints, Rect extendBound
            , Rect standardBound, Rect skip, boolean isImmediately, BestViewCallback callback) {

        return false;
    }

    /**
     * Theme and padding changes are ignored.
     */
    @Override
    public void setMapTheme(int mapTheme) {

    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {

    }

    /**
     * Has nothing to release; calling it more than once does nothing.
     */
    @Override
    public void destroy() {

    }

    /**
     * Traffic settings are ignored, including icon size and layer visibility.
     */
    @Override
    public void setTrafficEnabled(boolean isEnabled) {

    }

    @Override
    public void setTrafficEventIconCustomSize(int iconSize) {

    }

    @Override
    public void setTrafficMapVisible(boolean isVisible) {

    }


    @Override
    public void set3DBuildingEnable(boolean isEnable) {

    }

    @Override
    public void setMyLocationOption(MyLocationOption locationOption, float angle, float x, float y) {

    }

    /**
     * Returns null, so callers must check before changing UI settings.
     */
    @Override
    public UiSettings getUiSettings() {
        return null;
    }

    @Override
    public void updateTrafficItemShowState(long eventId, int showState, boolean allowHDHd) {

    }

    @Override
    public void clearTrafficEventData() {

    }

    @Override
    public void clearTrafficMapCache() {

    }

    @Override
    public void setDynamicMapAutoRefresh(boolean autoRefresh) {

    }

    @Override
    public void setRotateAngle(float angle) {

    }

    /**
     * Always reports 0 because setRotateAngle stores nothing.
     */
    @Override
    public float getRotateAngle() {
        return 0;
    }

    @Override
    public void setSkewAngle(float angle) {

    }

    /**
     * Always reports 0 because setSkewAngle stores nothing.
     */
    @Override
    public float getSkewAngle() {
        return 0;
    }

    @Override
    public void setExtendIconVisible(boolean visible) {

    }

    @Override
    public void setParkMapVisible(boolean isVisible) {

    }

    @Override
    public void setPoiHidden(String poiName, boolean isHide) {

    }

    /**
     * The listener is dropped, so map clicks are never delivered.
     */
    @Override
    public void setOnMapClickListener(OnMapClickListener mapClickListener) {

    }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener mapLongClickListener) {

    }

    /**
     * Icon-text collision markers behave like the other marker calls: nothing is drawn and false
     * is returned.
     */
    @Override
    public boolean addCollisionIconTextMarker(Context context, String markerId, double latitude, double longitude
            , float anchorX, float anchorY, int textLocation, String startIconName, int textColor, int textBgColor
            , String content, boolean isIconVisible, boolean isTextVisible, int zIndex, int group, int priority
            , OnMapMarkerClickListener markerClickListener, Object extra) {
        return false;
    }

    @Override
    public boolean updateCollisionIconTextMarker(Context context, String markerId, double latitude, double longitude
            , float anchorX, float anchorY, int textLocation, String startIconName, int textColor, int textBgColor
            , String content, boolean isIconVisible, boolean isTextVisible, int zIndex, int group, int priority
            , OnMapMarkerClickListener markerClickListener, Object extra) {
        return false;
    }

    @Override
    public boolean addCollisionIconTextMarker(Context context, String markerId, double latitude, double longitude
            , float anchorX, float anchorY, int textLocation, String startIconName, int textColor, int textSize
            , String content, boolean isIconVisible, boolean isTextVisible, int zIndex, OnMapMarkerClickListener markerClickListener, Object extra) {
        return false;
    }

    @Override
    public boolean updateCollisionIconTextMarker(Context context, String markerId, double latitude, double longitude
            , float anchorX, float anchorY, int textLocation, String startIconName, int textColor, int textSize
            , String content, boolean isIconVisible, boolean isTextVisible, int zIndex
            , OnMapMarkerClickListener markerClickListener, Object extra) {
        return false;
    }

    @Override
    public void setCollisionGroupPadding(Rect padding) {

    }

    /**
     * The gesture listener is dropped, so no gesture callbacks arrive.
     */
    @Override
    public void setOnMapGestureListener(OnMapGestureListener mapGestureListener) {

    }

}
