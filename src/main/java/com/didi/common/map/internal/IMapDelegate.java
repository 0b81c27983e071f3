package com.didi.common.map.internal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.BezierCurveOption;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.ICollisionGroupDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * One map engine behind the Map facade: its view, camera, elements and listeners. Engine features
 * that an engine lacks have defaults that do nothing.
 */
public interface IMapDelegate {
    Context getContext();

    View getView();

    MapVendor getMapVendor();

    /** The engine's own map object. */
    default Object getRawMap() {
        return null;
    }

    // lifecycle of the hosting view
    default void onCreate(Bundle savedInstanceState) {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onLowMemory() {
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    // camera
    CameraPosition getCameraPosition();

    void moveCamera(CameraUpdate update);

    void animateCamera(CameraUpdate update, int durationMs, Map.CancelableCallback callback);

    void stopAnimation();

    void setPadding(int left, int top, int right, int bottom);

    Padding getPadding();

    // elements
    IMarkerDelegate addMarker(MarkerOptions options) throws MapNotExistApiException;

    ILineDelegate addLine(LineOptions options) throws MapNotExistApiException;

    ICircleDelegate addCircle(CircleOptions options) throws MapNotExistApiException;

    IPolygonDelegate addPolygon(PolygonOptions options) throws MapNotExistApiException;

    default IBezierCurveDelegate addBezierCurve(BezierCurveOption options) throws MapNotExistApiException {
        throw new MapNotExistApiException("addBezierCurve");
    }

    default ICollisionGroupDelegate addCollisionGroup(CollisionGroupOption option) throws MapNotExistApiException {
        throw new MapNotExistApiException("addCollisionGroup");
    }

    IUiSettingsDelegate getUiSettingsDelegate() throws MapNotExistApiException;

    IProjectionDelegate getProjectionDelegate() throws MapNotExistApiException;

    // listeners
    void addOnCameraChangeListener(Map.OnCameraChangeListener listener);

    void removeOnCameraChangeListener(Map.OnCameraChangeListener listener);

    void addOnMapGestureListener(Map.OnMapGestureListener listener);

    void removeOnMapGestureListener(Map.OnMapGestureListener listener);

    void addOnMapAllGestureListener(Map.OnMapAllGestureListener listener);

    void removeOnMapAllGestureListener(Map.OnMapAllGestureListener listener);

    default void addOnZoomChangeListener(Map.OnZoomChangeListener listener) {
    }

    default void removeOnZoomChangeListener(Map.OnZoomChangeListener listener) {
    }

    default void setSurfaceChangeListener(Map.SurfaceChangeListener listener) {
    }

    default void addFrameCallback(Map.FrameCallback callback) {
    }

    default void addOnMapClickListener(Map.OnMapClickListener listener) {
    }

    default void removeOnMapClickListener(Map.OnMapClickListener listener) {
    }

    default void addMapElementClickListener(Map.OnMapElementClickListener listener) {
    }

    default void removeMapElementClickListener(Map.OnMapElementClickListener listener) {
    }

    default void setRouteLoadCallback(Map.MapRouteLoadCallback callback) {
    }

    // engine options
    default void setMapStyle(int style) {
    }

    default int getMapStyle() {
        return 0;
    }

    default void setMaxSkew(float maxSkew) {
    }

    default void setTrafficEnabled(boolean enabled) {
    }

    default void setMyLocationEnabled(boolean enabled) {
    }

    default void setIndoorEnabled(boolean enabled) {
    }

    default void setLanguage(com.didi.common.map.constant.DiDiMapLanguage language) {
    }

    default void setBuildingsEnabled(boolean enabled) {
    }

    default void setZoomInTapCenterSwitch(boolean on) {
    }

    default void setZoomOutTapCenterSwitch(boolean on) {
    }

    default void setLocatorIsInHomeland(boolean inHomeland, String userId, String token, int requestType) {
    }

    default void setOutsideMapEnable(boolean enable, String userId, String token) {
    }

    default boolean getOutsideMapEnable() {
        return false;
    }

    default int getBuildingZIndex() {
        return -1;
    }

    default void highlightBuildings(List<String> buildingIds, int color) {
    }

    default void resetHighlightBuildings() {
    }

    default void setVioParkingRegionData(byte[] data, int length) {
    }

    default void setParkAreaData(byte[] data, int length) {
    }

    default void setLineColorTexture(int texture) {
    }

    default void setAboardPointJson(String json) {
    }

    default void setParkingId(String parkingId, Map.OnParkingMapLoadListener listener) {
        if (listener != null) {
            listener.onParkingMapLoad(false, null);
        }
    }

    default void setMapElementsRect(List<Rect> rects) {
    }

    default void hideTrafficDescription() {
    }

    default void clearTrafficEventData() {
    }

    default void clearRouteNameSegments() {
    }

    default void setTopViewToCenter(View view, float anchorX, float anchorY) {
    }

    /** As above, with the view shifted down by offsetY pixels from the anchor point. */
    default void setTopViewToCenter(View view, float anchorX, float anchorY, int offsetY) {
        setTopViewToCenter(view, anchorX, anchorY);
    }

    default void removeTopView() {
    }
}
