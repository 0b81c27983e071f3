package com.didi.map.core;

import android.graphics.Rect;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.base.OnMapLayoutChangedListener;
import com.didi.map.core.base.OnMapRotationChangedListener;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.OnMapStabledListener;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.map.overlay.CameraAnimator;
import com.didi.map.overlay.Lifecycle2;
import java.util.List;

public class MapCore {
    public void addAnimation(CameraAnimator p0) { }
    public void addLayoutChangedListener(OnMapLayoutChangedListener p0) { }
    public void addMapModeListener(OnMapModeListener p0) { }
    public void addMapStabledListener(OnMapStabledListener p0) { }
    public void addOnMapClickListener(com.didi.map.outer.map.DidiMap.OnMapClickListener p0) { }
    public void addRotationChangedListener(OnMapRotationChangedListener p0) { }
    public void addScaleChangedListener(OnMapScaleChangedListener p0) { }
    public void animateTo(GeoPoint p0, Lifecycle2 p1) { }
    public void animateToWithScale(GeoPoint p0, float p1, Lifecycle2 p2) { }
    public void clearCache() { }
    public void clearRouteNameSegments() { }
    public Object createHeatTileLayer() { return null; }
    public float getBearing() { return 0; }
    public Object getCamera() { return null; }
    public Object getCameraState() { return null; }
    public GeoPoint getCenter() { return null; }
    public String getCityName(GeoPoint p0) { return null; }
    public Object getElementHelper() { return null; }
    public Object getMapController() { return null; }
    public Object getMapPadding() { return null; }
    public Object getMapParam() { return null; }
    public Object getMapProjection() { return null; }
    public int getMapType() { return 0; }
    public Object getMaxScaleLevel() { return null; }
    public Object getMaxZoomLevel() { return null; }
    public Object getMinScaleLevel() { return null; }
    public float getMinZoomLevel() { return 0; }
    public Object getProjection() { return null; }
    public Object getRenderContext() { return null; }
    public float getRotate() { return 0; }
    public LatLng getRouteArrowFurthestPoint() { return null; }
    public Object getScale() { return null; }
    public float getScaleAt(double p0, GeoPoint p1) { return 0; }
    public float getScaleLevel() { return 0; }
    public Object getScaleRatio() { return null; }
    public float getSkew() { return 0; }
    public float getTilt() { return 0; }
    public List<TrafficEventRoutePoint> getTrafficEventRoutePoints() { return null; }
    public OnMapTransformer getTransformer() { return null; }
    public LatLng getVehicleMarkerLocation() { return null; }
    public Object getViewBounds() { return null; }
    public Object getZoom() { return null; }
    public boolean isInView(GeoPoint p0) { return false; }
    public void moveToCenter(GeoPoint p0) { }
    public void onPause() { }
    public void onTimerTick() { }
    public void refresh() { }
    public void reloadHeatTileLayer(int p0) { }
    public void removeHeatTileLayer(int p0) { }
    public void removeMapStabledListener(OnMapStabledListener p0) { }
    public void removeRotationChangedListener(OnMapRotationChangedListener p0) { }
    public void removeScaleChangedListener(OnMapScaleChangedListener p0) { }
    public void requestRender() { }
    public void resetRotateAndSkew() { }
    public Object scaleAround(float p0, float p1, float p2, int p3, int p4, Object p5) { return null; }
    public void scrollBy(int p0, int p1) { }
    public void setAnimationDuration(long p0) { }
    public void setAnimationScale(double p0) { }
    public void setBearing(float p0) { }
    public void setBearing(int p0) { }
    public void setBlockRects(Rect[] p0) { }
    public void setBuildingEnabled(boolean p0) { }
    public void setCenter(int p0, int p1) { }
    public void setCenter(GeoPoint p0) { }
    public void setCenter(LatLng p0) { }
    public void setCenterValue(float p0, float p1, boolean p2) { }
    public void setCompassEnabled(boolean p0) { }
    public void setCompassOffset(int p0, int p1) { }
    public void setCustomData(byte[] p0, int p1) { }
    public void setDisplayFishBoneGrayBubbleOnly(boolean p0) { }
    public void setFeatureEnabled(boolean p0) { }
    public void setFps(int p0) { }
    public void setFrameCallback(FrameCallback p0) { }
    public void setGestureConfig(GestureConfig p0) { }
    public void setHeatTileLoadCallback(com.didi.map.core.gl.MapJNICallback.HeatTileLoadCallback p0) { }
    public void setIndoorEnabled(boolean p0) { }
    public void setLabelsEnabled(boolean p0) { }
    public void setMapElementClickListener(OnMapElementClickListener p0) { }
    public void setMapParamChangedListener(Object p0) { }
    public int setNaviMode(boolean p0) { return 0; }
    public int setNaviScale(boolean p0) { return 0; }
    public void setOffset(float p0, float p1) { }
    public void setOnMapParamChangeCallback(com.didi.map.outer.map.DidiMapExt.OnMapParamChangeCallback p0) { }
    public void setOverlayEnabled(boolean p0) { }
    public void setPadding(int p0, int p1, int p2, int p3, boolean p4) { }
    public void setPixelPivot(int p0, int p1) { }
    public void setRotateAngle(float p0) { }
    public Object setRouteSections(List<RouteSectionWithName> p0, long p1, List<GeoPoint> p2, int p3, int p4, String p5) { return null; }
    public void setRouteSectionsSimple(List<RouteSectionWithName> p0, List<GeoPoint> p1, int p2, int p3) { }
    public void setScale(float p0) { }
    public void setScaleAndOffset(float p0, float p1, float p2, float p3) { }
    public void setScaleLevel(int p0) { }
    public void setScaleValue(float p0) { }
    public void setScreenCenterProportion(float p0, float p1, int p2, boolean p3) { }
    public void setSkewAngle(float p0) { }
    public void setStyleData(byte[] p0) { }
    public void setStyleId(String p0) { }
    public void setTilt(float p0) { }
    public void setTilt(int p0) { }
    public void setTrafficEnabled(boolean p0) { }
    public void setTrafficEvents(TrafficEventModel[] p0) { }
    public void setTrafficVisible(boolean p0) { }
    public void setZoomInTapCenterSwitch(boolean p0) { }
    public void setZoomOutTapCenterSwitch(boolean p0) { }
    public void start() { }
    public void stopAnimation() { }
    public void updateMapData() { }
    public void updateTrafficItemShowState(long p0, int p1, boolean p2) { }
    public void zoomIn(Runnable p0) { }
    public void zoomOut(Runnable p0) { }
}
