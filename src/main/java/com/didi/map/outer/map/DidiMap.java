package com.didi.map.outer.map;

import android.graphics.Point;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import android.graphics.Rect;
import android.location.Location;
import android.view.View;
import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;
import com.didi.map.outer.model.BitmapTileOverlay;
import com.didi.map.outer.model.BitmapTileOverlayOption;
import com.didi.map.outer.model.BubbleGroup;
import com.didi.map.outer.model.BubbleOptions;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.HeatOverlayOptions;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerGroup;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MaskLayer;
import com.didi.map.outer.model.MaskLayerOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import java.util.List;

/**
 * A map: camera, elements (markers, lines, polygons, circles, overlays), gestures and the map's
 * own settings. DidiMap_V1 implements it; DidiMapExt adds what navigation uses.
 */
public interface DidiMap {
    /** Sets how the own-location mark shows; the three durations time its move, turn and fade. */
    default void setMyLocationOption(com.didi.map.outer.model.MyLocationOption option, float duration1, float duration2, float duration3) {
    }

    BezierCurve addBezierCurve(BezierCurveOption options);
    BitmapTileOverlay addBitmapTileOverlay(BitmapTileOverlayOption bitmapTileOverlayOption);
    int addBubble(BubbleOptions bubbleOptions);
    List<Integer> addBubbles(List<BubbleOptions> bubbleOptions);
    BubbleGroup addBubbleGroup(List<BubbleOptions> bubbleOptions);
    Circle addCircle(CircleOptions options);
    HeatOverlay addHeatOverlay(HeatOverlayOptions heatOverlayOptions);
    void addMapAllGestureListener(MapAllGestureListener l);
    void addMapClickListener(OnMapClickListener l);
    void addMapGestureListener(MapGestureListener l);
    Marker addMarker(MarkerOptions options);
    MarkerGroup addMarkerGroup();
    MaskLayer addMaskLayer(MaskLayerOptions options);
    void addOnCameraChangeListener(OnCameraChangeListener l);
    Polygon addPolygon(PolygonOptions options);
    Polyline addPolyline(PolylineOptions options);
    void animateCamera(CameraUpdate cameraUpdate);
    void animateCamera(CameraUpdate cameraUpdate, long durationMS, CancelableCallback callback);
    void animateCamera(CameraUpdate cameraUpdate, CancelableCallback callback);
    void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius);
    void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius, float level);
    void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius, float level, boolean animation);
    void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius, float level, float bottomPadding, boolean isEdge, boolean isFront);
    void animateToNaviPosition2(LatLng locationPoint, float skewAngle, float shakeRadius, float level, boolean followPos);
    float calNaviLevel2(LatLng centerPoint, LatLng northPoint, float shakeRadius, float skewAngle, int mapWidth, int mapHeight, boolean naviMode);
    float calNaviLevel3(LatLng centerPoint, LatLng northPoint, float shakeRadius, float skewAngle, int mapWidth, int mapHeight, boolean naviMode, float itStandWidth);
    float calNaviLevel(LatLngBounds geoRect, float shakeRadus, int paddingNum, boolean naviMode);
    CameraPosition calculateZoomToSpanLevel(List<IMapElement> boundarys, List<LatLng> mustPoints, int percentTopleft, int percentLeft, int percentRight, int percentBottomLe);
    CameraPosition calculateZoomToSpanLevel(List<IMapElement> boundarys, List<LatLng> mustPoints, int percentTopleft, int percentLeft, int percentRight, int percentBottomLe, LatLng mapCenter);
    float calcuteZoomToSpanLevel(int leftPadding, int topPadding, int rightPadding, int bottomPadding, LatLng southPoint, LatLng northPoint, LatLng cp);
    void clear();
    void clearActions();
    void clearBubbles();
    void clearRealTrafficIcon();
    void clearRouteNameSegments();
    void deleteBlockBubble();
    void deleteRouteNameSegments(long duration);
    MapAccessManager getAccessManager();
    List<LatLng> getBounderPoints(Marker marker);
    CameraPosition getCameraPosition();
    String getCityName(LatLng pos);
    int getCurScaleLevel();
    List<Rect> getElementScreenBound(List<String> names);
    int getHeight();
    List<LatLng> getInfoWindowBoderPoints(Marker marker);
    OnLableMarkerCallback getLableMarkerCallback();
    int getLanguage();
    float getLocationRadius(double levelScale, LatLng centerPoint);
    Locator getLocator();
    float getLogoMarginRate(int type);
    int getMapMode();
    Rect getMapPadding();
    float getMapRotate();
    float getMapScaleLevel();
    float getMapSkew();
    int getMapType();
    MapView getMapView();
    Rect getMarkerBound(Marker marker);
    float getMaxZoomLevel();
    float getMinZoomLevel();
    Location getMyLocation();
    Projection getProjection();
    LatLng getRouteArrowFurthestPoint();
    int getSDKVersion();
    float getScreenCenterX();
    float getScreenCenterY();
    UiSettings getUiSettings();
    LatLng getVehicleMarkerLocation();
    String getVersion();
    int getWidth();
    float getZoomToSpanLevel(LatLng source, LatLng target);
    int getmPaddingBottom();
    int getmPaddingLeft();
    int getmPaddingRight();
    int getmPaddingTop();
    boolean isDestroyed();
    boolean isMyLocationEnabled();
    boolean isShowFakeTrafficEvent();
    boolean isShowTrafficEvent();
    void moveCamera(CameraUpdate cameraUpdate);
    void onDestroy();
    void onPause();
    void onRestart();
    void onResume();
    void onStart();
    void onStop();
    boolean removeBubble(int key);
    void removeMapGestureListener(MapAllGestureListener l);
    void removeMapGestureListener(MapGestureListener l);
    void removeOnCameraChangedListener(OnCameraChangeListener l);
    void setAboardPointJson(String json);
    void setAnnotationShowLight(boolean isLight);
    void setCenter(LatLng latlng);
    void setCompassExtraPadding(int dip);
    void setCompassExtraPadding(int left, int right);
    void setCompassMarkerHidden(boolean isHidden);
    void setDisplayFishBoneGrayBubbleOnly(boolean b);
    void setDrawPillarWith2DStyle(boolean offset);
    void setFPS(int mode);
    void setInfoWindowStillVisible(boolean visible);
    void setInfoWindowUnique(boolean unique);
    void setIsInternationalWMS(boolean isInternationalWMS);
    void setLanguage(int language);
    void setLocationSource(LocationSource locationSource);
    void setLogoAnchor(int anchor);
    void setLogoAnchorWithMargin(int anchor, int left, int top, int right, int bottom);
    void setLogoBottomMargin(int margin);
    void setLogoLeftMargin(int margin);
    void setLogoMarginRate(int anchor, float rate);
    void setLogoVisible(boolean visible);
    void setMapCenterAndScale(float x, float y, float scaleFactor);
    void setMapEventApollo(boolean open);
    void setMapGestureListener(MapGestureListener listener);
    void setMapMode();
    void setMapPadding(int left, int top, int right, int bottom);
    void setMapPadding(int left, int top, int right, int bottom, boolean isFirstLine);
    void setMapScreenCenterProportion(float x, float y);
    void setMapScreenCenterProportion(float x, float y, boolean isNavi);
    void setModDark(boolean isDark);
    void setModNav(boolean isNav);
    void setMyLocationEnabled(boolean enabled);
    void setNaviCenter(int left, int top);
    void setNaviFixingProportion(float ftp, float fbp);
    void setNaviFixingProportion2D(float fv, float fh);
    void setNaviOnMapClickListener(OnMapClickListener l);
    void setNaviOnPolylineClickListener(OnPolylineClickListener l);
    void setNavigationLineMargin(float f, float f2, float f3, float f4);
    void setOnCameraChangeListener(OnCameraChangeListener l);
    void setOnCompassClickedListener(OnCompassClickedListener l);
    void setOnMapClickListener(OnMapClickListener l);
    void setOnMapLoadedCallback(OnMapLoadedCallback l);
    void setOnMapLongClickListener(OnMapLongClickListener l);
    void setOnMyLocationChangeListener(OnMyLocationChangeListener l);
    void setOnTapMapViewInfoWindowHidden(boolean isHidden);
    void setOnTop(boolean onTop);
    void setOnlableMarkerCallback(OnLableMarkerCallback cb);
    void setPillarVisible(boolean visible);
    void setPoiMarkerRect(Rect[] rects);
    void setRotateAngle(float sweep);
    void setRouteNameVisible(boolean isVisible);
    void setSatelliteEnabled(boolean enabled);
    void setScaleAnchor(int anchor);
    void setScaleAnchorWithMargin(int anchor, int left, int top, int right, int bottom);
    void setScaleCenter(float offsetX, float offsetY);
    void setShowFakeTrafficEvent(boolean isShowFake);
    void setShowTrafficEvent(boolean isShow);
    void setSkewAngle(float angle);
    void setSuid(String suid);
    void setTrafficColor(int trafficColor1, int trafficColor2, int trafficColor3, int trafficColor4);
    void setTrafficEnabled(boolean enabled);
    void setTrafficEventData(byte[] trafficEvent);
    void setVioParkingRegionData(byte[] vioParkLotGridData, int type);
    void setZoomInTapCenterSwitch(boolean isEnabled);
    void setZoomOutTapCenterSwitch(boolean isEnabled);
    void showLocalTrafficIcon();
    void stopAnimation();
    Point toScreenLocation(LatLng point);
    void updateBlockBubbleInfo(int interpolationTime, int startInsect);
    void updateScaleView();
    void updateTrafficItemShowState(long baseId, int styleType, boolean visibility);

    GeoPoint getCenter();
    GeoPoint getMarkerGeoPoint(Marker marker);
    DoublePoint getMarkerScreenPoint(Marker marker);
    void setCenter(GeoPoint pt);
    void setLocationInfo(GeoPoint pt, float skewAngle, float racingAngle, boolean shakeState);
    DoublePoint toScreentLocation(GeoPoint geoPoint);

    /** Told when the map's drawing surface changes size. */
    interface SurfaceChangeListener {
        void onSurfaceChange();
    }

    default void setSurfaceChangeListener(SurfaceChangeListener listener) {
    }

    // Engine switches that DidiMap_V1 does not offer; the engine here has none of these layers,
    // so they change nothing.

    /** calNaviLevel3 for a view of rect's size. */
    default float calNaviLevel3(LatLng centerPoint, LatLng northPoint, float shakeRadius, float skewAngle,
                                Rect rect, boolean naviMode, float itStandWidth) {
        return calNaviLevel3(centerPoint, northPoint, shakeRadius, skewAngle, rect.width(), rect.height(), naviMode, itStandWidth);
    }

    default void showTrafficEvent(boolean show) {
    }

    default void setZhongYanEventData(byte[] data, long routeId) {
    }

    default void setTrafficIconHighLightRoute(long routeId) {
    }

    default void setMapElementClickListener(com.didi.map.core.element.OnMapElementClickListener l) {
    }

    default void set3DBuildingEnable(boolean enable) {
    }

    default void setDynamicMapAutoRefresh(boolean autoRefresh) {
    }

    default void setParkMapVisible(boolean visible) {
    }

    default void setTrafficMapVisible(boolean visible) {
    }

    default void clearTrafficEventData() {
    }

    default void clearTrafficMapCache() {
    }

    default void setExtendIconVisible(boolean visible) {
    }

    default void setTheme(int theme) {
    }

    default void setTrafficEventIconCustomSize(int size) {
    }

    default void setPoiHidden(java.math.BigInteger poiId, boolean hide) {
    }

    /** A new collision group on this map; the map keeps its markers apart. */
    default CollisionGroup addCollisionGroup(CollisionGroupOption option) {
        return new CollisionGroup(option);
    }

    interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng point);
    }

    interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        default void onInfoWindowClickLocation(int x, int y, int viewWidth, int viewHeight) {
        }
    }

    interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    /** Info window views of a marker: one per position around it, its contents, and a single view. */
    interface MultiPositionInfoWindowAdapter {
        View[] getInfoWindows(Marker marker);

        View[] getInfoContents(Marker marker);

        View getInfoWindowView(Marker marker);

        default View[] getOverturnInfoWindow(Marker marker) {
            return getInfoWindows(marker);
        }
    }

    /**
     * Told of taps on collision markers. The engine calls the (marker, x, y) form; each form
     * falls through to the next more general one, so implement the one that fits.
     */
    interface OnCollisionMarkerClickListener {
        default boolean onMarkerClick(DMarker marker) {
            return false;
        }

        default boolean onMarkerClick(CollisionMarker marker) {
            return onMarkerClick((DMarker) marker);
        }

        default boolean onMarkerClick(CollisionMarker marker, float x, float y) {
            return onMarkerClick(marker);
        }
    }

    interface OnCollisionInfoWindowClickListener {
        void onInfoWindowClick(CollisionMarker collisionMarker);

        default void onInfoWindowClickLocation(int x, int y, int viewWidth, int viewHeight) {
        }
    }

    interface CollisionMarkerInfoWindowAdapter {
        View[] getInfoWindow(CollisionMarker marker);

        default View[] getOverturnInfoWindow(CollisionMarker marker) {
            return getInfoWindow(marker);
        }

        default View getInfoContents(CollisionMarker marker) {
            return null;
        }
    }

    interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    interface OnCompassClickedListener {
        void onCompassClicked();
    }

    interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    interface OnParkingMapLoadListener {
        void onParkingMapLoad(boolean success, LatLngBounds bounds);
    }

    /** Told the name of the road the map currently follows. */
    interface OnLableMarkerCallback {
        void callBackCurRouteName(String roadName);
    }

    /** A screen rectangle that map labels keep clear of. */
    class ViewBounds {
        public Rect rect;

        public ViewBounds() {
        }

        public ViewBounds(Rect rect) {
            this.rect = rect;
        }
    }
}
