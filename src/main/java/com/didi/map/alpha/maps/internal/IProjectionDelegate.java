package com.didi.map.alpha.maps.internal;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.VisibleRegion;
import java.util.List;

/**
 * Converts between the map's coordinates and the screen's.
 */
public interface IProjectionDelegate {

    void addMapAllGestureListener(MapAllGestureListener allGestureListener);

    void addMapGestureListener(MapGestureListener gestureListener);

    void addModeListener(OnMapModeListener modeListener);

    void animateCamera(CameraUpdate update, long duration, DidiMap.CancelableCallback cb);

    void animateToNaviPosition(LatLng position, float bearing, float tilt, float zoom, float value, boolean keepBounds, boolean animate);

    void animateToNaviPosition(LatLng position, float bearing, float tilt, float zoom, boolean bo3D);

    void animateToNaviPosition(LatLng position, float bearing, float tilt, boolean bo3D);

    void animateToNaviPosition2(LatLng position, float bearing, float tilt, float zoom, boolean bo3D);

    float calNaviLevel(LatLngBounds naviPathBound, float naviSkewAngle, int naviBarHeight, boolean bo3Drendmode);

    float calNaviLevel2(LatLng fromPos, LatLng toPos, float zoomAngle, float skewAngle, int barHeight, int endBarHeight, boolean bo3Drendmode);

    float calNaviLevel3(LatLng fromPos, LatLng toPos, float zoomAngle, float skewAngle, int navBarHeight, int endNavBarHeight, boolean bo3Drendmode, float lastLevel);

    CameraPosition calculateZoomToSpanLevel(List<IMapElement> drawMarkers, List<LatLng> drawPoints, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom);

    CameraPosition calculateZoomToSpanLevel(List<IMapElement> drawMarkers, List<LatLng> drawPoints, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, LatLng currentLocation);

    float calcuteZoomToSpanLevel(int leftPadding, int rightPadding, int topPadding, int bottomPadding, LatLng leftDownCoord, LatLng rightUpCoord, LatLng retMaxCenter);

    void clearRouteNameSegments();

    LatLng fromScreenLocation(Point point);

    CameraPosition getCameraPosition();

    String getCityName(LatLng coord);

    List<Rect> getElementScreenBound(List<String> ids);

    int getMapType();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    LatLng getRouteArrowFurthestPoint();

    void getScreenShot(Handler handler, Bitmap.Config config);

    String getVersion();

    View getView();

    VisibleRegion getVisibleRegion();

    float getZoomToSpanLevel(LatLng leftDownCoord, LatLng rightUpCoord);

    double metersPerPixel(double latitude);

    void moveCamera(CameraUpdate update);

    void onDestroy();

    void onPause();

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void onSurfaceSizeChanged(int w, int h);

    void removeMapAllGestureListener(MapAllGestureListener allGestureListener);

    void removeMapGestureListener(MapGestureListener gestureListener);

    void setCompassExtraPadding(int height);

    void setCompassExtraPadding(int topPadding, int rightPadding);

    void setDisplayFishBoneGrayBubbleOnly(boolean isDisplayOnlyFishBoneGrayBubble);

    void setFps(int fps);

    void setInfoWindowStillVisible(boolean visible);

    void setMapScreenCenterProportion(float x, float y, boolean animated);

    void setMapType();

    void setNaviFixingProportion(float x, float y);

    void setNaviFixingProportion2D(float x, float y);

    void setNaviOnMapClickListener(DidiMap.OnMapClickListener listener);

    void setNaviOnPolylineClickListener(DidiMap.OnPolylineClickListener listener);

    void setOnCameraChangeListener(DidiMap.OnCameraChangeListener listener);

    void setOnCompassClickedListener(DidiMap.OnCompassClickedListener listener);

    void setOnLableMarkerCallback(DidiMap.OnLableMarkerCallback listener);

    void setOnMapClickListener(DidiMap.OnMapClickListener listener);

    void setOnMapLoadedCallback(DidiMap.OnMapLoadedCallback callback);

    void setOnMapLongClickListener(DidiMap.OnMapLongClickListener listener);

    void setRouteNameVisible(boolean routeable);

    void setSatelliteEnabled(boolean isSateliteEnabled);

    void setTrafficEnabled(boolean isTrafficEnabled);

    void stopAnimation();

    Point toScreenLocation(LatLng latLng);

    DoublePoint toScreentLocation(GeoPoint geoPoint);

    void zoomToSpan(LatLng latlng1, LatLng latlng2, float zoom);
}
