package com.didi.map.core.base.impl;

import android.content.Context;
import android.graphics.Rect;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;

public class MapEngineWrapper {
    public static boolean resPackEnabled;
    public void clearRouteNameSegments() { }
    public void deleteBlockRouteBubble() { }
    public void destroy() { }
    public int findLayerId(String p0) { return 0; }
    public int getLoadedCount(boolean p0) { return 0; }
    public LatLng getMarkerCoordinate() { return null; }
    public String getPointDescription(GeoPoint p0) { return null; }
    public LatLng getRouteArrowFurthestPoint() { return null; }
    public Object getTileDownloadArr(int p0, byte[] p1) { return null; }
    public int getZoomLevel() { return 0; }
    public boolean init(Context p0, MapIconLoader p1, String p2, String p3, String p4, String p5, float p6) { return false; }
    public boolean isGuardProtectionNeeded() { return false; }
    public boolean isLoaded() { return false; }
    public boolean isMapPaused() { return false; }
    public boolean isRenderingEnabled() { return false; }
    public int loadMapData(boolean p0) { return 0; }
    public void moveToPoint(GeoPoint p0, float p1, float p2, boolean p3) { }
    public void onMapDestroyed() { }
    public void onMapLoaded() { }
    public void onMapPrepared() { }
    public void onMapResumed() { }
    public void onMapStopped() { }
    public void onMapUnloaded() { }
    public Object onSurfaceChanged(int p0, int p1) { return null; }
    public void onSurfaceCreated(Context p0, GL10 p1) { }
    public void refreshMap() { }
    public Object refreshTrafficData(byte[] p0, int p1, byte[] p2, int p3) { return null; }
    public void reloadResources(String p0, String p1, String p2) { }
    public void removeAllLocalTrafficIcon2() { }
    public void resumeMap() { }
    public void setBuildingsVisible(boolean p0) { }
    public void setCameraBounds(float p0, float p1, float p2, float p3) { }
    public void setCameraMode(int p0) { }
    public void setClipRects(Rect[] p0) { }
    public void setCustomStyle(String p0) { }
    public void setDrawingEnabled(boolean p0) { }
    public void setFadeAlpha(int p0, int p1) { }
    public void setFrameRate(int p0) { }
    public void setGestureEnabled(boolean p0) { }
    public void setGridSize(int p0, int p1) { }
    public void setHeatTileLoadCallback(HeatTileLoadCallback p0) { }
    public void setIconData(byte[] p0) { }
    public void setIconDataWithId(byte[] p0, int p1) { }
    public void setInteractor(MapInteractor p0) { }
    public void setLabelSize(int p0, int p1) { }
    public void setLabelsVisible(boolean p0) { }
    public void setLocked(boolean p0) { }
    public void setMapMargin(int p0) { }
    public void setMapTime(long p0) { }
    public void setMapType(int p0) { }
    public void setRoadWidth(int p0) { }
    public void setRotation(int p0) { }
    public void setRoutes(List<RouteSectionWithName> p0, List<GeoPoint> p1, int p2, int p3) { }
    public void setStyleIndex(int p0) { }
    public void setTileRange(int p0, int p1) { }
    public void setTrafficBound(int p0, int p1, int p2, int p3, int p4) { }
    public void setTrafficEvents(TrafficEventModel[] p0) { }
    public void setTrafficTimeMode(long p0, int p1, boolean p2) { }
    public void updateResource(String p0) { }
    public void updateRouteSections(List<RouteSectionWithName> p0, long p1, List<GeoPoint> p2, int p3, int p4, String p5) { }
    public void updateTimestamp() { }
}
