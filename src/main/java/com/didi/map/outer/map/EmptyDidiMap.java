package com.didi.map.outer.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.didi.common.map.MapUtils;
import com.didi.map.alpha.maps.internal.BubblesControl;
import com.didi.map.alpha.maps.internal.CamerParameter;
import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.HeatOverlayControl;
import com.didi.map.alpha.maps.internal.IProjectionDelegate;
import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.alpha.maps.internal.MarkerGroupControl;
import com.didi.map.alpha.maps.internal.MarkerManager;
import com.didi.map.alpha.maps.internal.MaskLayerControl;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.alpha.maps.internal.UiSettingControl;
import com.didi.map.alpha.maps.internal.UiSettingManager;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.FrameCallback;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.impl.OnMapGestureListener;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;
import com.didi.map.outer.model.BitmapTileOverlay;
import com.didi.map.outer.model.BitmapTileOverlayOption;
import com.didi.map.outer.model.BubbleGroup;
import com.didi.map.outer.model.BubbleOptions;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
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
import com.didi.map.outer.model.VisibleRegion;
import com.didi.navi.core.auto.MapAutoCameraExecutor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the outer map's render core (DidiMap_V1 and its GL engine, which are not in the
 * build): it draws nothing. The camera is kept in memory and moved by camera updates (Web
 * Mercator, 256-pixel tiles, the camera target at the screen centre), markers are kept by a
 * MarkerControl, other elements are plain model objects, and listeners are kept in lists and told
 * of each camera change and, after it, of the map standing still. What the engine would answer
 * from its map data (city names, traffic, road labels, own location) is empty here.
 */
public class EmptyDidiMap implements DidiMapExt, IProjectionDelegate {
    private static final LatLng DEFAULT_CENTER = new LatLng(39.9042, 116.4074);
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    private final MapView mapView;
    private CameraPosition camera = new CameraPosition(DEFAULT_CENTER, 12, 0f, 0f);
    private final Rect padding = new Rect();
    private float centerProportionX = 0.5f;
    private float centerProportionY = 0.5f;
    private boolean destroyed;
    private boolean myLocationEnabled;
    private boolean trafficEventVisible = true;
    private boolean fakeTrafficEventVisible = true;
    private int language;
    private int nextId;
    private final MarkerControl markerControl = new MarkerControl(new MarkerManager());
    private final MapAccessManagerImpl accessManager = new MapAccessManagerImpl(markerControl);
    private final CircleControl circleControl = new CircleControl();
    private final PolygonControl polygonControl = new PolygonControl();
    private final Set<Integer> bubbles = new HashSet<>();
    private UiSettings uiSettings;
    private UiSettingManager uiSettingManager;
    private LocationSource locationSource;
    private OnLableMarkerCallback lableMarkerCallback;
    private OnMapElementClickListener mapElementClickListener;
    private OnMapParamChangeCallback mapParamChangeCallback;
    private OnCameraChangeListener cameraChangeListener;
    private final List<OnCameraChangeListener> cameraChangeListeners = new CopyOnWriteArrayList<>();
    private final List<MapGestureListener> gestureListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapScaleChangedListener> scaleListeners = new CopyOnWriteArrayList<>();
    /** Once the camera has settled after a move (posted, as the engine reports it after the frame). */
    private final Runnable mapStable = () -> {
        for (MapGestureListener l : gestureListeners) {
            l.onMapStable();
        }
    };

    public EmptyDidiMap(MapView mapView, Context context) {
        this.mapView = mapView;
        MapOptions options = mapView.getMapOptions();
        if (options != null && options.getCameraPosition() != null && options.getCameraPosition().target != null) {
            camera = options.getCameraPosition();
        }
    }

    // ---- camera ----

    @Override
    public CameraPosition getCameraPosition() { return destroyed ? null : camera; }

    @Override
    public void moveCamera(CameraUpdate cameraUpdate) {
        if (!destroyed && cameraUpdate != null) {
            setCamera(apply(cameraUpdate.parameter));
        }
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate) { moveCamera(cameraUpdate); }

    /** Nothing is drawn, so the move ends at once and the callback hears it finish. */
    @Override
    public void animateCamera(CameraUpdate cameraUpdate, long durationMS, CancelableCallback callback) {
        moveCamera(cameraUpdate);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate, CancelableCallback callback) { animateCamera(cameraUpdate, 500L, callback); }

    @Override
    public void stopAnimation() { }

    private void setCamera(CameraPosition next) {
        if (next == null || next.target == null) {
            return;
        }
        boolean zoomChanged = next.zoom != camera.zoom;
        camera = next;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        for (OnCameraChangeListener l : cameraChangeListeners) {
            l.onCameraChange(camera);
        }
        for (OnMapScaleChangedListener l : scaleListeners) {
            l.onScaleChanged(zoomChanged ? OnMapScaleChangedListener.ScaleChangedType.SCALE_LEVEL_CHANGED
                    : OnMapScaleChangedListener.ScaleChangedType.NO_CHANGED);
        }
        if (mapParamChangeCallback != null) {
            mapParamChangeCallback.onMapParamChanged();
        }
        mapView.removeCallbacks(mapStable);
        mapView.post(mapStable);
    }

    /** The camera a CameraUpdateFactory update leads to; null when the update says nothing usable. */
    private CameraPosition apply(CamerParameter p) {
        if (p == null || !(p.cameraUpdateType instanceof Integer)) {
            return null;
        }
        switch ((Integer) p.cameraUpdateType) {
            case 0:
                return with(camera.target, camera.zoom + 1);
            case 1:
                return with(camera.target, camera.zoom - 1);
            case 2:
                return with(fromScreen(screenCenterX() + number(p.xPixel), screenCenterY() + number(p.yPixel)), camera.zoom);
            case 3:
                return with(camera.target, camera.zoom + number(p.zoomAmount));
            case 4:
                return with(camera.target, number(p.targetZoom));
            case 6:
                return (CameraPosition) p.cameraPosition;
            case 7:
                return with((LatLng) p.latLng, camera.zoom);
            case 8:
            case 15:
                return with((LatLng) p.newLatLngZoomTarget, number(p.newLatLngZoomLevel));
            case 9: {
                int all = (int) number(p.padding);
                return span(boundsPoints((LatLngBounds) p.bounds), all, all, all, all, null);
            }
            case 11:
                return span(boundsPoints((LatLngBounds) p.paddingBounds), (int) number(p.paddingLeft), (int) number(p.paddingTop),
                        (int) number(p.paddingRight), (int) number(p.paddingBottom), null);
            case 12: {
                // One level in, the focus point staying where it is on the screen.
                LatLng focus = fromScreen(number(p.focusX), number(p.focusY));
                double x = (MapUtils.mercatorX(focus.longitude) + MapUtils.mercatorX(camera.target.longitude)) / 2;
                double y = (MapUtils.mercatorY(focus.latitude) + MapUtils.mercatorY(camera.target.latitude)) / 2;
                return with(new LatLng(MapUtils.latitudeOf(y), MapUtils.longitudeOf(x)), camera.zoom + 1);
            }
            case 13: {
                @SuppressWarnings("unchecked")
                List<IMapElement> elements = (List<IMapElement>) p.elements;
                return span(elementPoints(elements, null), (int) number(p.paddingLeft), (int) number(p.paddingTop),
                        (int) number(p.paddingRight), (int) number(p.paddingBottom), null);
            }
            case 14:
                return new CameraPosition(camera.target, camera.zoom, number(p.tilt), number(p.bearing));
            default:
                return null;
        }
    }

    private static float number(Object value) { return value instanceof Number ? ((Number) value).floatValue() : 0f; }

    private CameraPosition with(LatLng target, float zoom) {
        return target == null ? null : new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), camera.tilt, camera.bearing);
    }

    private static List<LatLng> boundsPoints(LatLngBounds bounds) {
        List<LatLng> points = new ArrayList<>();
        if (bounds != null) {
            points.add(bounds.southwest);
            points.add(bounds.northeast);
        }
        return points;
    }

    /** The positions of markers and the points of lines among elements, then the extra points. */
    private static List<LatLng> elementPoints(List<IMapElement> elements, List<LatLng> extra) {
        List<LatLng> points = new ArrayList<>();
        if (elements != null) {
            for (IMapElement e : elements) {
                if (e instanceof Marker) {
                    points.add(((Marker) e).getPosition());
                } else if (e instanceof Polyline && ((Polyline) e).getPoints() != null) {
                    points.addAll(((Polyline) e).getPoints());
                }
            }
        }
        if (extra != null) {
            points.addAll(extra);
        }
        return points;
    }

    /** The camera that shows all points inside the view less the paddings; null without points. */
    private CameraPosition span(List<LatLng> points, int left, int top, int right, int bottom, LatLng center) {
        List<com.didi.common.map.model.LatLng> common = new ArrayList<>();
        for (LatLng p : points) {
            if (p != null) {
                common.add(new com.didi.common.map.model.LatLng(p.latitude, p.longitude));
            }
        }
        if (common.isEmpty()) {
            return null;
        }
        com.didi.common.map.model.CameraPosition fit = MapUtils.spanCamera(common, getWidth() - left - right,
                getHeight() - top - bottom, center == null ? null : new com.didi.common.map.model.LatLng(center.latitude, center.longitude));
        return new CameraPosition(new LatLng(fit.target.latitude, fit.target.longitude), (float) fit.zoom, camera.tilt, camera.bearing);
    }

    private float spanZoom(List<LatLng> points, int width, int height, LatLng center) {
        CameraPosition fit = span(points, 0, 0, getWidth() - width, getHeight() - height, center);
        return fit == null ? camera.zoom : fit.zoom;
    }

    @Override
    public void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius) {
        setCamera(with(locationPoint, camera.zoom));
    }

    @Override
    public void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius, float level) {
        setCamera(with(locationPoint, level));
    }

    @Override
    public void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius, float level, boolean animation) {
        setCamera(with(locationPoint, level));
    }

    @Override
    public void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius, float level, float bottomPadding, boolean isEdge, boolean isFront) {
        setCamera(with(locationPoint, level));
    }

    @Override
    public void animateToNaviPosition(LatLng position, float bearing, float tilt, boolean bo3D) {
        animateToNaviPosition(position, bearing, tilt);
    }

    @Override
    public void animateToNaviPosition2(LatLng locationPoint, float skewAngle, float shakeRadius, float level, boolean followPos) {
        setCamera(with(locationPoint, level));
    }

    @Override
    public float calNaviLevel2(LatLng centerPoint, LatLng northPoint, float shakeRadius, float skewAngle, int mapWidth, int mapHeight, boolean naviMode) {
        return spanZoom(boundsPoints(new LatLngBounds(centerPoint, northPoint)), mapWidth, mapHeight, centerPoint);
    }

    @Override
    public float calNaviLevel3(LatLng centerPoint, LatLng northPoint, float shakeRadius, float skewAngle, int mapWidth, int mapHeight, boolean naviMode, float itStandWidth) {
        return calNaviLevel2(centerPoint, northPoint, shakeRadius, skewAngle, mapWidth, mapHeight, naviMode);
    }

    @Override
    public float calNaviLevel(LatLngBounds geoRect, float shakeRadus, int paddingNum, boolean naviMode) {
        return spanZoom(boundsPoints(geoRect), getWidth(), getHeight(), null);
    }

    @Override
    public CameraPosition calculateZoomToSpanLevel(List<IMapElement> boundarys, List<LatLng> mustPoints, int percentTopleft, int percentLeft, int percentRight, int percentBottomLe) {
        return calculateZoomToSpanLevel(boundarys, mustPoints, percentTopleft, percentLeft, percentRight, percentBottomLe, null);
    }

    /** The paddings are taken as left, top, right and bottom. */
    @Override
    public CameraPosition calculateZoomToSpanLevel(List<IMapElement> boundarys, List<LatLng> mustPoints, int percentTopleft, int percentLeft, int percentRight, int percentBottomLe, LatLng mapCenter) {
        return span(elementPoints(boundarys, mustPoints), percentTopleft, percentLeft, percentRight, percentBottomLe, mapCenter);
    }

    @Override
    public float calcuteZoomToSpanLevel(int leftPadding, int topPadding, int rightPadding, int bottomPadding, LatLng southPoint, LatLng northPoint, LatLng cp) {
        CameraPosition fit = span(boundsPoints(new LatLngBounds(southPoint, northPoint)), leftPadding, topPadding, rightPadding, bottomPadding, cp);
        return fit == null ? camera.zoom : fit.zoom;
    }

    @Override
    public float getZoomToSpanLevel(LatLng source, LatLng target) {
        return source == null || target == null ? -1 : spanZoom(boundsPoints(new LatLngBounds(source, target)), getWidth(), getHeight(), null);
    }

    @Override
    public void zoomToSpan(LatLng latlng1, LatLng latlng2, float zoom) {
        setCamera(span(boundsPoints(new LatLngBounds(latlng1, latlng2)), 0, 0, 0, 0, null));
    }

    @Override
    public void setCenter(LatLng latlng) { setCamera(with(latlng, camera.zoom)); }

    @Override
    public void setCenter(GeoPoint pt) {
        if (pt != null) {
            setCenter(new LatLng(pt.getLatitudeE6() / 1E6, pt.getLongitudeE6() / 1E6));
        }
    }

    @Override
    public GeoPoint getCenter() { return new GeoPoint((int) (camera.target.latitude * 1E6), (int) (camera.target.longitude * 1E6)); }

    @Override
    public void setLocationInfo(GeoPoint pt, float skewAngle, float racingAngle, boolean shakeState) { setCenter(pt); }

    @Override
    public void setRotateAngle(float sweep) { setCamera(new CameraPosition(camera.target, camera.zoom, camera.tilt, sweep)); }

    @Override
    public void setSkewAngle(float angle) { setCamera(new CameraPosition(camera.target, camera.zoom, angle, camera.bearing)); }

    @Override
    public float getMapRotate() { return camera.bearing; }

    @Override
    public float getMapSkew() { return camera.tilt; }

    @Override
    public float getMapScaleLevel() { return camera.zoom; }

    @Override
    public int getCurScaleLevel() { return (int) camera.zoom; }

    @Override
    public float getMaxZoomLevel() { return MAX_ZOOM; }

    @Override
    public float getMinZoomLevel() { return MIN_ZOOM; }

    // ---- projection: the camera target at the screen centre ----

    @Override
    public Projection getProjection() { return destroyed ? null : new Projection(this); }

    private double worldScale() { return 256 * Math.pow(2, camera.zoom); }

    @Override
    public Point toScreenLocation(LatLng point) {
        if (point == null) {
            return null;
        }
        double dx = (MapUtils.mercatorX(point.longitude) - MapUtils.mercatorX(camera.target.longitude)) * worldScale();
        double dy = (MapUtils.mercatorY(point.latitude) - MapUtils.mercatorY(camera.target.latitude)) * worldScale();
        return new Point((int) Math.round(screenCenterX() + dx), (int) Math.round(screenCenterY() + dy));
    }

    @Override
    public LatLng fromScreenLocation(Point point) { return point == null ? null : fromScreen(point.x, point.y); }

    private LatLng fromScreen(float screenX, float screenY) {
        double x = MapUtils.mercatorX(camera.target.longitude) + (screenX - screenCenterX()) / worldScale();
        double y = MapUtils.mercatorY(camera.target.latitude) + (screenY - screenCenterY()) / worldScale();
        return new LatLng(MapUtils.latitudeOf(y), MapUtils.longitudeOf(x));
    }

    @Override
    public DoublePoint toScreentLocation(GeoPoint geoPoint) {
        Point p = geoPoint == null ? null : toScreenLocation(new LatLng(geoPoint.getLatitudeE6() / 1E6, geoPoint.getLongitudeE6() / 1E6));
        return p == null ? new DoublePoint(0, 0) : new DoublePoint(p.x, p.y);
    }

    @Override
    public double metersPerPixel(double latitude) { return 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, camera.zoom); }

    @Override
    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreen(0, getHeight());
        LatLng farRight = fromScreen(getWidth(), 0);
        return new VisibleRegion(nearLeft, fromScreen(getWidth(), getHeight()), fromScreen(0, 0), farRight, new LatLngBounds(nearLeft, farRight));
    }

    @Override
    public float getScreenCenterX() { return centerProportionX * mapView.getWidth(); }

    @Override
    public float getScreenCenterY() { return centerProportionY * mapView.getHeight(); }

    private float screenCenterX() { return centerProportionX * getWidth(); }

    private float screenCenterY() { return centerProportionY * getHeight(); }

    @Override
    public void setMapScreenCenterProportion(float x, float y) { setMapScreenCenterProportion(x, y, true); }

    @Override
    public void setMapScreenCenterProportion(float x, float y, boolean isNavi) {
        centerProportionX = x;
        centerProportionY = y;
    }

    /** The view's size, at least one pixel so that the camera math stays finite before layout. */
    @Override
    public int getWidth() { return Math.max(mapView.getWidth(), 1); }

    @Override
    public int getHeight() { return Math.max(mapView.getHeight(), 1); }

    @Override
    public View getView() { return mapView; }

    @Override
    public MapView getMapView() { return mapView; }

    @Override
    public void onSurfaceSizeChanged(int w, int h) { }

    // ---- elements ----

    @Override
    public Marker addMarker(MarkerOptions options) { return destroyed ? null : markerControl.addMarker(options, markerControl); }

    @Override
    public Polyline addPolyline(PolylineOptions options) { return destroyed ? null : new Polyline(options); }

    @Override
    public Circle addCircle(CircleOptions options) { return destroyed ? null : new Circle(options, circleControl, "circle_" + (++nextId)); }

    @Override
    public Polygon addPolygon(PolygonOptions options) {
        return destroyed ? null : new Polygon(options, polygonControl, "polygon_" + (++nextId));
    }

    @Override
    public MarkerGroup addMarkerGroup() { return destroyed ? null : new MarkerGroup(new MarkerGroupControl(), "group_" + (++nextId)); }

    @Override
    public MaskLayer addMaskLayer(MaskLayerOptions options) { return destroyed ? null : new MaskLayer(options, new MaskLayerControl()); }

    @Override
    public HeatOverlay addHeatOverlay(HeatOverlayOptions heatOverlayOptions) {
        return destroyed ? null : new HeatOverlay(new HeatOverlayControl(), "heat_" + (++nextId), heatOverlayOptions);
    }

    /** Curves and tile overlays need the engine's drawing delegates; there are none here. */
    @Override
    public BezierCurve addBezierCurve(BezierCurveOption options) { return null; }

    @Override
    public BitmapTileOverlay addBitmapTileOverlay(BitmapTileOverlayOption bitmapTileOverlayOption) { return null; }

    @Override
    public int addBubble(BubbleOptions bubbleOptions) {
        if (destroyed || bubbleOptions == null) {
            return -1;
        }
        bubbles.add(++nextId);
        return nextId;
    }

    @Override
    public List<Integer> addBubbles(List<BubbleOptions> bubbleOptions) {
        if (destroyed || bubbleOptions == null || bubbleOptions.isEmpty()) {
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        for (BubbleOptions options : bubbleOptions) {
            ids.add(addBubble(options));
        }
        return ids;
    }

    @Override
    public BubbleGroup addBubbleGroup(List<BubbleOptions> bubbleOptions) {
        return addBubbles(bubbleOptions) == null ? null : new BubbleGroup(new BubblesControl());
    }

    @Override
    public boolean removeBubble(int key) { return bubbles.remove(key); }

    @Override
    public void clearBubbles() { bubbles.clear(); }

    @Override
    public void clear() {
        markerControl.clearMarkers();
        circleControl.clearCircles();
        polygonControl.clearPolygons();
        bubbles.clear();
    }

    @Override
    public MapAccessManager getAccessManager() { return accessManager; }

    @Override
    public InfoWindowAnimationManager getInfoWindowAnimationManager() { return markerControl.getInfoWindowAnimationManager(); }

    @Override
    public void setInfoWindowUnique(boolean unique) { markerControl.setInfoWindowUnique(unique); }

    @Override
    public Rect getMarkerBound(Marker marker) { return marker == null ? null : markerControl.getScreenRect(marker.getMarkerId()); }

    @Override
    public GeoPoint getMarkerGeoPoint(Marker marker) {
        LatLng p = marker == null ? null : marker.getPosition();
        return p == null ? null : new GeoPoint((int) (p.latitude * 1E6), (int) (p.longitude * 1E6));
    }

    @Override
    public DoublePoint getMarkerScreenPoint(Marker marker) {
        Point p = marker == null ? null : toScreenLocation(marker.getPosition());
        return p == null ? null : new DoublePoint(p.x, p.y);
    }

    @Override
    public List<LatLng> getBounderPoints(Marker marker) { return marker == null ? null : new ArrayList<>(); }

    @Override
    public List<LatLng> getInfoWindowBoderPoints(Marker marker) { return null; }

    @Override
    public List<Rect> getElementScreenBound(List<String> names) { return new ArrayList<>(); }

    @Override
    public Locator getLocator() { return null; }

    // ---- listeners ----

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraChangeListener = l; }

    @Override
    public void addOnCameraChangeListener(OnCameraChangeListener l) {
        if (l != null && !cameraChangeListeners.contains(l)) {
            cameraChangeListeners.add(l);
        }
    }

    @Override
    public void removeOnCameraChangedListener(OnCameraChangeListener l) { cameraChangeListeners.remove(l); }

    @Override
    public void addMapGestureListener(MapGestureListener l) {
        if (l != null && !gestureListeners.contains(l)) {
            gestureListeners.add(l);
        }
    }

    @Override
    public void addMapAllGestureListener(MapAllGestureListener l) { addMapGestureListener(l); }

    @Override
    public void setMapGestureListener(MapGestureListener listener) { addMapGestureListener(listener); }

    @Override
    public void removeMapGestureListener(MapGestureListener l) { gestureListeners.remove(l); }

    @Override
    public void removeMapGestureListener(MapAllGestureListener l) { gestureListeners.remove(l); }

    @Override
    public void removeMapAllGestureListener(MapAllGestureListener allGestureListener) { gestureListeners.remove(allGestureListener); }

    @Override
    public void addScaleChangeListener(OnMapScaleChangedListener l) {
        if (l != null) {
            scaleListeners.add(l);
        }
    }

    @Override
    public void removeScaleChangeListener(OnMapScaleChangedListener l) { scaleListeners.remove(l); }

    @Override
    public void setOnMapChangeCallback(OnMapParamChangeCallback onMapParamChangeCallback) {
        mapParamChangeCallback = onMapParamChangeCallback;
    }

    /** The map has nothing to load, so it reports itself loaded once the view's queue runs. */
    @Override
    public void setOnMapLoadedCallback(OnMapLoadedCallback l) {
        if (l != null) {
            mapView.post(() -> {
                if (!destroyed) {
                    l.onMapLoaded();
                }
            });
        }
    }

    @Override
    public void setMapElementClickListener(OnMapElementClickListener l) { mapElementClickListener = l; }

    @Override
    public OnMapElementClickListener getMapElementClickListener() { return mapElementClickListener; }

    @Override
    public void setOnlableMarkerCallback(OnLableMarkerCallback cb) { lableMarkerCallback = cb; }

    @Override
    public void setOnLableMarkerCallback(OnLableMarkerCallback listener) { setOnlableMarkerCallback(listener); }

    @Override
    public OnLableMarkerCallback getLableMarkerCallback() { return lableMarkerCallback; }

    // Taps, long presses and compass taps come from touches on the drawn map; nothing is drawn.

    @Override
    public void addMapClickListener(OnMapClickListener l) { }

    @Override
    public void setOnMapClickListener(OnMapClickListener l) { }

    @Override
    public void setNaviOnMapClickListener(OnMapClickListener l) { }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener l) { }

    @Override
    public void setNaviOnPolylineClickListener(OnPolylineClickListener l) { }

    @Override
    public void setOnCompassClickedListener(OnCompassClickedListener l) { }

    @Override
    public void addMapGestureListener2(OnMapGestureListener l) { }

    @Override
    public void addModeListener(OnMapModeListener listener) { }

    @Override
    public void setFrameCallback(FrameCallback l) { }

    @Override
    public void setRenderPerformance(RenderPerformance renderPerformance) { }

    // ---- own location ----

    @Override
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    @Override
    public boolean isMyLocationEnabled() { return !destroyed && myLocationEnabled; }

    @Override
    public void setLocationSource(LocationSource locationSource) { this.locationSource = locationSource; }

    @Override
    public Location getMyLocation() { return null; }

    @Override
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { }

    // ---- settings ----

    @Override
    public UiSettings getUiSettings() {
        if (destroyed) {
            return null;
        }
        if (uiSettings == null) {
            uiSettings = new UiSettings(new UiSettingControl());
        }
        return uiSettings;
    }

    @Override
    public UiSettingManager getUiSettingManager() {
        if (uiSettingManager == null) {
            uiSettingManager = new UiSettingManager();
        }
        return uiSettingManager;
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) { padding.set(left, top, right, bottom); }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom, boolean isFirstLine) { padding.set(left, top, right, bottom); }

    @Override
    public Rect getMapPadding() { return new Rect(padding); }

    @Override
    public int getmPaddingLeft() { return padding.left; }

    @Override
    public int getmPaddingTop() { return padding.top; }

    @Override
    public int getmPaddingRight() { return padding.right; }

    @Override
    public int getmPaddingBottom() { return padding.bottom; }

    @Override
    public void setLanguage(int language) { this.language = language; }

    @Override
    public int getLanguage() { return language; }

    @Override
    public void setShowTrafficEvent(boolean isShow) { trafficEventVisible = isShow; }

    @Override
    public boolean isShowTrafficEvent() { return trafficEventVisible; }

    @Override
    public void setShowFakeTrafficEvent(boolean isShowFake) { fakeTrafficEventVisible = isShowFake; }

    @Override
    public boolean isShowFakeTrafficEvent() { return fakeTrafficEventVisible; }

    @Override
    public int getMapMode() {
        return 1; // DidiMap_V1.MAP_MODE_NORMAL
    }

    @Override
    public int getMapType() { return destroyed ? -1 : 0; }

    @Override
    public int getSDKVersion() { return 1; }

    @Override
    public String getVersion() { return ""; }

    @Override
    public String getCityName(LatLng pos) { return ""; }

    @Override
    public float getLogoMarginRate(int type) { return -1.0f; }

    @Override
    public float getLocationRadius(double levelScale, LatLng centerPoint) { return 0f; }

    @Override
    public LatLng getRouteArrowFurthestPoint() { return new LatLng(-1, -1); }

    @Override
    public LatLng getVehicleMarkerLocation() { return null; }

    @Override
    public List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo() { return null; }

    @Override
    public List<TrafficEventRoutePoint> getTrafficEventsPointInfo() { return null; }

    @Override
    public OnMapAutoCameraExecutor getNavAutoMapActionExecutor() { return null; }

    @Override
    public MapAutoCameraExecutor getNavAutoMapActionExecutor_2() { return null; }

    @Override
    public void getScreenShot(Handler handler, Bitmap.Config config) { }

    // ---- lifecycle ----

    @Override
    public boolean isDestroyed() { return destroyed; }

    @Override
    public void onDestroy() {
        if (destroyed) {
            return;
        }
        markerControl.exit();
        cameraChangeListeners.clear();
        gestureListeners.clear();
        scaleListeners.clear();
        mapView.removeCallbacks(mapStable);
        destroyed = true;
    }

    @Override
    public void onPause() { }

    @Override
    public void onRestart() { }

    @Override
    public void onResume() { }

    @Override
    public void onStart() { }

    @Override
    public void onStop() { }

    // Drawing switches of the engine: logo, scale, compass, traffic, labels, styles and the
    // engine's own data; nothing is drawn, so they change nothing.

    @Override
    public void setOnTop(boolean onTop) { }

    @Override
    public void setMapMode() { }

    @Override
    public void setMapType() { }

    @Override
    public void setModDark(boolean isDark) { }

    @Override
    public void setModNav(boolean isNav) { }

    @Override
    public void setFPS(int mode) { }

    @Override
    public void setFps(int fps) { }

    @Override
    public void setSatelliteEnabled(boolean enabled) { }

    @Override
    public void setTrafficEnabled(boolean enabled) { }

    @Override
    public void setTrafficColor(int trafficColor1, int trafficColor2, int trafficColor3, int trafficColor4) { }

    @Override
    public void setTrafficEventData(byte[] trafficEvent) { }

    @Override
    public void updateLocalTrafficIcon(TrafficEventModel[] trafficEvents) { }

    @Override
    public void updateTrafficItemShowState(long baseId, int styleType, boolean visibility) { }

    @Override
    public void showLocalTrafficIcon() { }

    @Override
    public void clearRealTrafficIcon() { }

    @Override
    public void setVioParkingRegionData(byte[] vioParkLotGridData, int type) { }

    @Override
    public void setAboardPointJson(String json) { }

    @Override
    public void setAnnotationShowLight(boolean isLight) { }

    @Override
    public void setIsInternationalWMS(boolean isInternationalWMS) { }

    @Override
    public void setMapEventApollo(boolean open) { }

    @Override
    public void setSuid(String suid) { }

    @Override
    public void setCompassExtraPadding(int dip) { }

    @Override
    public void setCompassExtraPadding(int left, int right) { }

    @Override
    public void setCompassMarkerHidden(boolean isHidden) { }

    @Override
    public void setDisplayFishBoneGrayBubbleOnly(boolean b) { }

    @Override
    public void setDrawPillarWith2DStyle(boolean offset) { }

    @Override
    public void setPillarVisible(boolean visible) { }

    @Override
    public void setInfoWindowStillVisible(boolean visible) { }

    @Override
    public void setOnTapMapViewInfoWindowHidden(boolean isHidden) { }

    @Override
    public void setLogoAnchor(int anchor) { }

    @Override
    public void setLogoAnchorWithMargin(int anchor, int left, int top, int right, int bottom) { }

    @Override
    public void setLogoBottomMargin(int margin) { }

    @Override
    public void setLogoLeftMargin(int margin) { }

    @Override
    public void setLogoMarginRate(int anchor, float rate) { }

    @Override
    public void setLogoVisible(boolean visible) { }

    @Override
    public void setScaleAnchor(int anchor) { }

    @Override
    public void setScaleAnchorWithMargin(int anchor, int left, int top, int right, int bottom) { }

    @Override
    public void updateScaleView() { }

    @Override
    public void setScaleCenter(float offsetX, float offsetY) { }

    @Override
    public void setMapCenterAndScale(float x, float y, float scaleFactor) { }

    @Override
    public void setNaviCenter(int left, int top) { }

    @Override
    public void setNaviFixingProportion(float ftp, float fbp) { }

    @Override
    public void setNaviFixingProportion2D(float fv, float fh) { }

    @Override
    public void setNavigationLineMargin(float f, float f2, float f3, float f4) { }

    @Override
    public void setPoiMarkerRect(Rect[] rects) { }

    @Override
    public void setRouteNameVisible(boolean isVisible) { }

    @Override
    public void setZoomInTapCenterSwitch(boolean isEnabled) { }

    @Override
    public void setZoomOutTapCenterSwitch(boolean isEnabled) { }

    @Override
    public void clearActions() { }

    @Override
    public void addBlockBubble(List<RouteSectionWithName> reSegs, List<GeoPoint> passPointList, int startInsect, int endInsect) { }

    @Override
    public void deleteBlockBubble() { }

    @Override
    public void updateBlockBubbleInfo(int interpolationTime, int startInsect) { }

    @Override
    public void addRouteNameSegmentsForMultiRouteBubble(List<RouteSectionWithName> segments, long duration, List<GeoPoint> passPointList, int sIndex, int eIndex, String mdName) { }

    @Override
    public void clearRouteNameSegments() { }

    @Override
    public void deleteRouteNameSegments(long duration) { }
}
