package com.didi.map.alpha.maps.internal;

import android.graphics.Rect;
import android.os.Handler;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MapGestureListener;
import java.util.List;

public class CameraManager {
    public void addMapAllGestureListener(MapAllGestureListener p0) { }
    public void addMapGestureListener(MapGestureListener p0) { }
    public void addModeListener(OnMapModeListener p0) { }
    public void animateCamera(CameraUpdate p0, long p1, Object p2) { }
    public void animateCamera(CameraUpdate p0, long p1, com.didi.map.outer.map.DidiMap.CancelableCallback p2) { }
    public void animateToNaviPosition(LatLng p0, float p1, float p2, boolean p3) { }
    public void animateToNaviPosition(LatLng p0, float p1, float p2, float p3, boolean p4) { }
    public void animateToNaviPosition(LatLng p0, float p1, float p2, float p3, float p4, boolean p5, boolean p6) { }
    public void animateToNaviPosition2(LatLng p0, float p1, float p2, float p3, boolean p4) { }
    public float calNaviLevel(LatLngBounds p0, float p1, int p2, boolean p3) { return 0; }
    public Object calNaviLevel2(LatLng p0, LatLng p1, float p2, float p3, int p4, int p5, boolean p6) { return null; }
    public Object calNaviLevel3(LatLng p0, LatLng p1, float p2, float p3, int p4, int p5, boolean p6, float p7) { return null; }
    public CameraPosition calculateZoomToSpanLevel(List<IMapElement> p0, List<LatLng> p1, int p2, int p3, int p4, int p5) { return null; }
    public CameraPosition calculateZoomToSpanLevel(List<IMapElement> p0, List<LatLng> p1, int p2, int p3, int p4, int p5, LatLng p6) { return null; }
    public float calcuteZoomToSpanLevel(int p0, int p1, int p2, int p3, LatLng p4, LatLng p5, LatLng p6) { return 0; }
    public CameraPosition getCameraPosition() { return null; }
    public String getCityName(LatLng p0) { return null; }
    public List<Rect> getElementScreenBound(List<String> p0) { return null; }
    public int getMapType() { return 0; }
    public float getMaxZoomLevel() { return 0; }
    public float getMinZoomLevel() { return 0; }
    public void getScreenShot(Handler p0, Object p1) { }
    public String getVersion() { return null; }
    public float getZoomToSpanLevel(LatLng p0, LatLng p1) { return 0; }
    public void moveCamera(CameraUpdate p0) { }
    public void onDestroy() { }
    public void onPause() { }
    public void onRestart() { }
    public void onResume() { }
    public void onStart() { }
    public void onStop() { }
    public void release() { }
    public void removeMapGestureListener(MapAllGestureListener p0) { }
    public void removeMapGestureListener(MapGestureListener p0) { }
    public void setCompassExtraPadding(int p0) { }
    public void setCompassExtraPadding(int p0, int p1) { }
    public void setInfoWindowStillVisible(boolean p0) { }
    public void setMapScreenCenterProportion(float p0, float p1, boolean p2) { }
    public void setNaviFixingProportion(float p0, float p1) { }
    public void setNaviFixingProportion2D(float p0, float p1) { }
    public void setNaviOnMapClickListener(com.didi.map.outer.map.DidiMap.OnMapClickListener p0) { }
    public void setNaviOnPolylineClickListener(com.didi.map.outer.map.DidiMap.OnPolylineClickListener p0) { }
    public void setOnCameraChangeListener(com.didi.map.outer.map.DidiMap.OnCameraChangeListener p0) { }
    public void setOnCompassClickedListener(com.didi.map.outer.map.DidiMap.OnCompassClickedListener p0) { }
    public void setOnLableMarkerCallback(com.didi.map.outer.map.DidiMap.OnLableMarkerCallback p0) { }
    public void setOnMapClickListener(com.didi.map.outer.map.DidiMap.OnMapClickListener p0) { }
    public void setOnMapLoadedCallback(com.didi.map.outer.map.DidiMap.OnMapLoadedCallback p0) { }
    public void setOnMapLongClickListener(com.didi.map.outer.map.DidiMap.OnMapLongClickListener p0) { }
    public void setSatelliteEnabled(boolean p0) { }
    public void setTrafficEnabled(boolean p0) { }
    public void stopAnimation() { }
}
