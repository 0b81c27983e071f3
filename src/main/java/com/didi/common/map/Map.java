package com.didi.common.map;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.BezierCurve;
import com.didi.common.map.model.BezierCurveOption;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.DelegatedElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The map facade that business code draws on. It forwards to the engine's IMapDelegate and keeps
 * the elements it created in groups by tag, so callers can find, hide or remove them by tag.
 */
public class Map {

    /** Tag of the elements added without a tag. */
    public static final String DEFAULT_TAG = "default_tag";

    private final IMapDelegate delegate;
    private final MapView mapView;
    private final java.util.Map<String, List<IMapElement>> groups = new HashMap<>();
    private UiSettings uiSettings;
    private Projection projection;
    private boolean infoWindowUnique;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private float maxSkew = 45f;
    private final List<OnMapVendorChangeListener> vendorChangeListeners = new ArrayList<>();

    public Map(IMapDelegate delegate, MapView mapView) {
        this.delegate = delegate;
        this.mapView = mapView;
    }

    public IMapDelegate getMapDelegate() {
        return delegate;
    }

    public MapView getMapView() {
        return mapView;
    }

    public View getView() {
        return delegate != null ? delegate.getView() : null;
    }

    public Context getContext() {
        if (mapView != null) {
            return mapView.getContext();
        }
        return delegate != null ? delegate.getContext() : null;
    }

    public MapVendor getMapVendor() {
        return delegate != null ? delegate.getMapVendor() : null;
    }

    public int getWidth() {
        View v = getView();
        return v != null ? v.getWidth() : 0;
    }

    public int getHeight() {
        View v = getView();
        return v != null ? v.getHeight() : 0;
    }

    /** The engine's own map object, where the engine is Google's; null otherwise. */
    public Object getGoogleMap() {
        return getMapVendor() == MapVendor.GOOGLE && delegate != null ? delegate.getRawMap() : null;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return delegate != null ? delegate.getCameraPosition() : null;
    }

    public void moveCamera(CameraUpdate update) {
        if (delegate != null && update != null) {
            delegate.moveCamera(update);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (delegate != null && update != null) {
            delegate.animateCamera(update, durationMs, callback);
        }
    }

    public void stopAnimation() {
        if (delegate != null) {
            delegate.stopAnimation();
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        if (delegate != null) {
            delegate.setPadding(left, top, right, bottom);
        }
    }

    public Padding getPadding() {
        return delegate != null ? delegate.getPadding() : new Padding();
    }

    public double getZoom() {
        CameraPosition p = getCameraPosition();
        return p != null ? p.zoom : 0;
    }

    public LatLng getCenterPosition() {
        CameraPosition p = getCameraPosition();
        return p != null ? p.target : null;
    }

    public float getSkewAngle() {
        CameraPosition p = getCameraPosition();
        return p != null ? p.tilt : 0;
    }

    /** Tilts the camera to the given angle, kept within 0..maxSkew; position, zoom and bearing stay. */
    public void setSkewAngle(float skew) {
        CameraPosition p = getCameraPosition();
        if (p == null) {
            return;
        }
        float tilt = Math.max(0f, Math.min(maxSkew, skew));
        moveCamera(com.didi.common.map.model.CameraUpdateFactory.newCameraPosition(
                new CameraPosition(p.target, p.zoom, tilt, p.bearing)));
    }

    /** Zoom level at which the points from leftTop to rightBottom fit inside the padded view. */
    public float calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng leftTop, LatLng rightBottom) {
        List<LatLng> pts = new ArrayList<>();
        pts.add(leftTop);
        pts.add(rightBottom);
        CameraPosition p = calculateZoomToSpanLevel(null, pts, left, right, top, bottom, null);
        return p != null ? (float) p.zoom : 0f;
    }

    public CameraPosition calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng leftTop, LatLng rightBottom, LatLng center) {
        List<LatLng> pts = new ArrayList<>();
        pts.add(leftTop);
        pts.add(rightBottom);
        return calculateZoomToSpanLevel(null, pts, left, right, top, bottom, center);
    }

    public CameraPosition calculateZoomToSpanLevel(List<? extends IMapElement> elements, List<LatLng> points, int left, int right, int top, int bottom) {
        return calculateZoomToSpanLevel(elements, points, left, right, top, bottom, null);
    }

    /**
     * The camera that shows every element and point inside the view less its padding, centred on
     * center when given, else on the middle of their bounds. Null when there is nothing to show.
     */
    public CameraPosition calculateZoomToSpanLevel(List<? extends IMapElement> elements, List<LatLng> points, int left, int right, int top, int bottom, LatLng center) {
        List<LatLng> all = new ArrayList<>();
        if (elements != null) {
            for (IMapElement e : elements) {
                if (e != null && e.getBounderPoints() != null) {
                    all.addAll(e.getBounderPoints());
                }
            }
        }
        if (points != null) {
            all.addAll(points);
        }
        all.removeAll(Collections.singleton(null));
        if (all.isEmpty()) {
            return null;
        }
        return MapUtils.spanCamera(all, getWidth() - left - right, getHeight() - top - bottom, center);
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (delegate != null) {
            delegate.addOnCameraChangeListener(listener);
        }
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        if (delegate != null) {
            delegate.removeOnCameraChangeListener(listener);
        }
    }

    public void addOnMapGestureListener(OnMapGestureListener listener) {
        if (delegate != null) {
            delegate.addOnMapGestureListener(listener);
        }
    }

    public void removeOnMapGestureListener(OnMapGestureListener listener) {
        if (delegate != null) {
            delegate.removeOnMapGestureListener(listener);
        }
    }

    public void addOnMapAllGestureListener(OnMapAllGestureListener listener) {
        if (delegate != null) {
            delegate.addOnMapAllGestureListener(listener);
        }
    }

    public void removeOnMapAllGestureListener(OnMapAllGestureListener listener) {
        if (delegate != null) {
            delegate.removeOnMapAllGestureListener(listener);
        }
    }

    public void addOnZoomChangeListener(OnZoomChangeListener listener) {
        if (delegate != null) {
            delegate.addOnZoomChangeListener(listener);
        }
    }

    public void removeOnZoomChangeListener(OnZoomChangeListener listener) {
        if (delegate != null) {
            delegate.removeOnZoomChangeListener(listener);
        }
    }

    public void addOnMapVendorChangeListener(OnMapVendorChangeListener listener) {
        if (listener != null && !vendorChangeListeners.contains(listener)) {
            vendorChangeListeners.add(listener);
        }
    }

    public void removeOnMapVendorChangeListener(OnMapVendorChangeListener listener) {
        vendorChangeListeners.remove(listener);
    }

    void notifyMapVendorChanged(MapVendor vendor) {
        for (OnMapVendorChangeListener l : new ArrayList<>(vendorChangeListeners)) {
            l.onMapVendorChange(vendor);
        }
    }

    public void setSurfaceChangeListener(SurfaceChangeListener listener) {
        if (delegate != null) {
            delegate.setSurfaceChangeListener(listener);
        }
    }

    public void addFrameCallback(FrameCallback callback) {
        if (delegate != null) {
            delegate.addFrameCallback(callback);
        }
    }

    /** Told of taps on the map (not on its elements) with the tapped coordinate. */
    public void addOnMapClickListener(OnMapClickListener listener) {
        if (delegate != null) {
            delegate.addOnMapClickListener(listener);
        }
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        if (delegate != null) {
            delegate.removeOnMapClickListener(listener);
        }
    }

    public void addMapElementClickListener(OnMapElementClickListener listener) {
        if (delegate != null) {
            delegate.addMapElementClickListener(listener);
        }
    }

    public void removeMapElementClickListener(OnMapElementClickListener listener) {
        if (delegate != null) {
            delegate.removeMapElementClickListener(listener);
        }
    }

    public void setRouteLoadCallback(MapRouteLoadCallback callback) {
        if (delegate != null) {
            delegate.setRouteLoadCallback(callback);
        }
    }

    // ---- settings ----

    public UiSettings getUiSettings() {
        if (uiSettings == null && delegate != null) {
            try {
                uiSettings = new UiSettings(delegate.getUiSettingsDelegate());
            } catch (MapNotExistApiException e) {
                MapExceptionHandler.handleException(e);
            }
        }
        return uiSettings;
    }

    public Projection getProjection() {
        if (projection == null && delegate != null) {
            try {
                projection = new Projection(delegate.getProjectionDelegate());
            } catch (MapNotExistApiException e) {
                MapExceptionHandler.handleException(e);
            }
        }
        return projection;
    }

    public void setMapStyle(int style) {
        if (delegate != null) {
            delegate.setMapStyle(style);
        }
    }

    public int getMapStyle() {
        return delegate != null ? delegate.getMapStyle() : 0;
    }

    public int getMapType() {
        return getMapStyle();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The largest tilt (degrees) the camera may take. */
    public float getMaxSkew() {
        return maxSkew;
    }

    public void setMaxSkew(float maxSkew) {
        this.maxSkew = maxSkew;
        if (delegate != null) {
            delegate.setMaxSkew(maxSkew);
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        if (delegate != null) {
            delegate.setTrafficEnabled(enabled);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (delegate != null) {
            delegate.setMyLocationEnabled(enabled);
        }
    }

    public void setIndoorEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setIndoorEnabled(enabled);
        }
    }

    /** Sets the language the map's labels are drawn in. */
    public void setLanguage(DiDiMapLanguage language) {
        if (delegate != null) {
            delegate.setLanguage(language);
        }
    }

    public void setBuildingsEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setBuildingsEnabled(enabled);
        }
    }

    public void setZoomInTapCenterSwitch(boolean on) {
        if (delegate != null) {
            delegate.setZoomInTapCenterSwitch(on);
        }
    }

    public void setZoomOutTapCenterSwitch(boolean on) {
        if (delegate != null) {
            delegate.setZoomOutTapCenterSwitch(on);
        }
    }

    /** When true, showing one marker's info window hides the others. */
    public void setInfoWindowUnique(boolean unique) {
        infoWindowUnique = unique;
    }

    public boolean isInfoWindowUnique() {
        return infoWindowUnique;
    }

    public void setLocatorIsInHomeland(boolean inHomeland, String userId, String token, int requestType) {
        if (delegate != null) {
            delegate.setLocatorIsInHomeland(inHomeland, userId, token, requestType);
        }
    }

    public void setOutsideMapEnable(boolean enable, String userId, String token) {
        if (delegate != null) {
            delegate.setOutsideMapEnable(enable, userId, token);
        }
    }

    public boolean getOutsideMapEnable() {
        return delegate != null && delegate.getOutsideMapEnable();
    }

    public int getBuildingZIndex() {
        return delegate != null ? delegate.getBuildingZIndex() : -1;
    }

    public void highlightBuildings(List<String> buildingIds, int color) {
        if (delegate != null) {
            delegate.highlightBuildings(buildingIds, color);
        }
    }

    public void resetHighlightBuildings() {
        if (delegate != null) {
            delegate.resetHighlightBuildings();
        }
    }

    public void setVioParkingRegionData(byte[] data, int length) {
        if (delegate != null) {
            delegate.setVioParkingRegionData(data, length);
        }
    }

    public void setParkAreaData(byte[] data, int length) {
        if (delegate != null) {
            delegate.setParkAreaData(data, length);
        }
    }

    public void setLineColorTexture(int texture) {
        if (delegate != null) {
            delegate.setLineColorTexture(texture);
        }
    }

    public void setAboardPointJson(String json) {
        if (delegate != null) {
            delegate.setAboardPointJson(json);
        }
    }

    public void setParkingId(String parkingId) {
        setParkingId(parkingId, null);
    }

    /** Shows the indoor parking map of parkingId; listener hears whether it loaded. */
    public void setParkingId(String parkingId, OnParkingMapLoadListener listener) {
        if (delegate != null) {
            delegate.setParkingId(parkingId, listener);
        }
    }

    public void setMapElementsRect(List<Rect> rects) {
        if (delegate != null) {
            delegate.setMapElementsRect(rects);
        }
    }

    public void setAvoidRects(Rect... rects) {
        setMapElementsRect(rects == null ? null : java.util.Arrays.asList(rects));
    }

    public void hideTrafficDescription() {
        if (delegate != null) {
            delegate.hideTrafficDescription();
        }
    }

    public void clearTrafficEventData() {
        if (delegate != null) {
            delegate.clearTrafficEventData();
        }
    }

    public void clearRouteNameSegments() {
        if (delegate != null) {
            delegate.clearRouteNameSegments();
        }
    }

    public void setTopViewToCenter(View view, float anchorX, float anchorY) {
        if (delegate != null) {
            delegate.setTopViewToCenter(view, anchorX, anchorY);
        }
    }

    public void setTopViewToCenter(View view, float anchorX, float anchorY, int offsetY) {
        if (delegate != null) {
            delegate.setTopViewToCenter(view, anchorX, anchorY, offsetY);
        }
    }

    public void removeTopView() {
        if (delegate != null) {
            delegate.removeTopView();
        }
    }

    // ---- elements ----

    public Marker addMarker(MarkerOptions options) {
        return addMarker(DEFAULT_TAG, options);
    }

    public Marker addMarker(String tag, MarkerOptions options) {
        if (delegate == null || options == null) {
            return null;
        }
        try {
            Marker marker = new Marker(delegate.addMarker(options), options, this);
            addElement(tag, marker);
            return marker;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
            return null;
        }
    }

    /** Records a marker whose engine side was made elsewhere (for example by a navigation SDK). */
    public Marker addMarker(String tag, com.didi.common.map.internal.IMarkerDelegate markerDelegate, MarkerOptions options) {
        if (markerDelegate == null) {
            return null;
        }
        Marker marker = new Marker(markerDelegate, options, this);
        addElement(tag, marker);
        return marker;
    }

    public Marker addTaggedMarker(String tag, com.didi.common.map.internal.IMarkerDelegate markerDelegate, MarkerOptions options) {
        return addMarker(tag, markerDelegate, options);
    }

    public Marker addTaggedMarker(String tag, MarkerOptions options) {
        return addMarker(tag, options);
    }

    public Line addLine(LineOptions options) {
        return addLine(DEFAULT_TAG, options);
    }

    public Line addLine(String tag, LineOptions options) {
        if (delegate == null || options == null) {
            return null;
        }
        try {
            Line line = new Line(delegate.addLine(options), options);
            addElement(tag, line);
            return line;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
            return null;
        }
    }

    public Circle addCircle(CircleOptions options) {
        return addCircle(DEFAULT_TAG, options);
    }

    public Circle addCircle(String tag, CircleOptions options) {
        if (delegate == null || options == null) {
            return null;
        }
        try {
            Circle circle = new Circle(delegate.addCircle(options), options);
            addElement(tag, circle);
            return circle;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
            return null;
        }
    }

    public Polygon addPolygon(PolygonOptions options) {
        return addPolygon(DEFAULT_TAG, options);
    }

    public Polygon addPolygon(String tag, PolygonOptions options) {
        if (delegate == null || options == null) {
            return null;
        }
        try {
            Polygon polygon = new Polygon(delegate.addPolygon(options), options);
            addElement(tag, polygon);
            return polygon;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
            return null;
        }
    }

    public BezierCurve addBezierCurve(BezierCurveOption options) {
        return addBezierCurve(DEFAULT_TAG, options);
    }

    public BezierCurve addBezierCurve(String tag, BezierCurveOption options) {
        if (delegate == null || options == null) {
            return null;
        }
        try {
            BezierCurve curve = new BezierCurve(delegate.addBezierCurve(options), options);
            addElement(tag, curve);
            return curve;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
            return null;
        }
    }

    public CollisionGroup addCollisionGroup(CollisionGroupOption option) {
        if (delegate == null) {
            return null;
        }
        try {
            return new CollisionGroup(delegate.addCollisionGroup(option));
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
            return null;
        }
    }

    /** Records an element under tag; a null tag means the default group. */
    public void addElement(String tag, IMapElement element) {
        if (element == null) {
            return;
        }
        String key = tag == null ? DEFAULT_TAG : tag;
        List<IMapElement> list = groups.get(key);
        if (list == null) {
            list = new ArrayList<>();
            groups.put(key, list);
        }
        if (!list.contains(element)) {
            list.add(element);
        }
    }

    /** The elements added under tag, or null when there are none. */
    public ArrayList<IMapElement> getElementGroup(String tag) {
        List<IMapElement> list = groups.get(tag);
        return list == null || list.isEmpty() ? null : new ArrayList<>(list);
    }

    public ArrayList<IMapElement> getElementGroupByTag(String tag) {
        return getElementGroup(tag);
    }

    public ArrayList<IMapElement> getElementsByTag(String tag) {
        return getElementGroup(tag);
    }

    public ArrayList<IMapElement> getElementsByTag(Collection<String> tags) {
        ArrayList<IMapElement> all = new ArrayList<>();
        if (tags != null) {
            for (String tag : tags) {
                List<IMapElement> list = groups.get(tag);
                if (list != null) {
                    all.addAll(list);
                }
            }
        }
        return all;
    }

    public void setGroupElementVisible(String tag, boolean visible) {
        List<IMapElement> list = groups.get(tag);
        if (list != null) {
            for (IMapElement e : list) {
                e.setVisible(visible);
            }
        }
    }

    public void removeElementGroupByTag(String tag) {
        List<IMapElement> list = groups.remove(tag);
        if (list != null) {
            for (IMapElement e : list) {
                removeFromEngine(e);
            }
        }
    }

    public void removeElementGroup(String tag) {
        removeElementGroupByTag(tag);
    }

    public void removeByTag(String tag) {
        removeElementGroupByTag(tag);
    }

    public void remove(IMapElement element) {
        if (element == null) {
            return;
        }
        for (Iterator<List<IMapElement>> it = groups.values().iterator(); it.hasNext(); ) {
            List<IMapElement> list = it.next();
            list.remove(element);
            if (list.isEmpty()) {
                it.remove();
            }
        }
        removeFromEngine(element);
    }

    public void removeElement(IMapElement element) {
        remove(element);
    }

    public void removeElements(List<? extends IMapElement> elements) {
        if (elements != null) {
            for (IMapElement e : new ArrayList<>(elements)) {
                remove(e);
            }
        }
    }

    public void removeElements(String tag) {
        removeElementGroupByTag(tag);
    }

    public void removeMarker(Marker marker) {
        remove(marker);
    }

    public void removeLine(Line line) {
        remove(line);
    }

    public void removeCircle(Circle circle) {
        remove(circle);
    }

    public void clear() {
        for (List<IMapElement> list : new ArrayList<>(groups.values())) {
            for (IMapElement e : list) {
                removeFromEngine(e);
            }
        }
        groups.clear();
    }

    private static void removeFromEngine(IMapElement e) {
        if (e instanceof Marker) {
            ((Marker) e).removeFromMap();
        } else if (e instanceof DelegatedElement) {
            ((DelegatedElement<?, ?>) e).removeFromMap();
        }
    }

    void destroy() {
        clear();
        vendorChangeListeners.clear();
    }

    // ---- listener types ----

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        default void onInfoWindowClickLocation(int width, int height, int x, int y) {
        }
    }

    public interface InfoWindowAdapter {
        /** The views of the info window for position; one view each for multi-position windows. */
        View[] getInfoWindow(Marker marker, Position position);

        View getInfoContents(Marker marker, Position position);

        /** Where an info window stands relative to its marker. */
        enum Position {
            TOP, BOTTOM, LEFT, RIGHT
        }
    }

    /** Info window views that do not depend on the marker: one per position, contents, and a single view. */
    public interface MultiPositionInfoWindowAdapter {
        View[] getInfoWindows();

        View[] getInfoContents();

        View getInfoWindowView();
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnLineClickListener {
        void onLineClick(Line line);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapGestureListener {
        boolean onDown(float x, float y);

        boolean onUp(float x, float y);

        boolean onSingleTap(float x, float y);

        boolean onDoubleTap(float x, float y);

        boolean onScroll(float distanceX, float distanceY);

        boolean onFling(float velocityX, float velocityY);

        boolean onLongPress(float x, float y);

        void onMapStable();
    }

    /** Every gesture on the map, including two-finger ones, and the camera settling. */
    public interface OnMapAllGestureListener {
        boolean onDown(float x, float y);

        boolean onUp(float x, float y);

        boolean onSingleTap(float x, float y);

        boolean onDoubleTap(float x, float y);

        boolean onDoubleTapDown(float x, float y);

        boolean onDoubleTapMove(float x, float y);

        boolean onDoubleTapUp(float x, float y);

        boolean onScroll(float distanceX, float distanceY);

        boolean onFling(float velocityX, float velocityY);

        boolean onLongPress(float x, float y);

        boolean onMove(float x, float y);

        boolean onTwoFingerSingleTap();

        boolean onTwoFingerDown();

        boolean onTwoFingerUp();

        boolean onTwoFingerMoveHorizontal(float distance);

        boolean onTwoFingerMoveVertical(float distance);

        boolean onTwoFingerRotate(android.graphics.PointF p1, android.graphics.PointF p2, float rotate);

        boolean onTwoFingerMoveAgainst(android.graphics.PointF p1, android.graphics.PointF p2, double distanceFactor, double zoomFactor);

        void onMapStable();
    }

    public interface OnZoomChangeListener {
        void onZoomChange(double zoom);

        void onZoomChangeFinish();
    }

    public interface OnMapVendorChangeListener {
        void onMapVendorChange(MapVendor vendor);
    }

    public interface SurfaceChangeListener {
        void onSurfaceChange(int width, int height);
    }

    public interface FrameCallback {
        void onFrameFinish();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /** Told of taps on the map's own elements; implement the kinds wanted. */
    public interface OnMapElementClickListener {
        default void onMapElementClick(com.didi.common.map.model.ClickMapElementParam param) {
        }

        default void onClickBubble(com.didi.common.map.bubble.BaseClickBubbleParam param) {
        }

        default void onTrafficIconClick(com.didi.common.map.model.MapTrafficIcon icon) {
        }

        default void onAnnoClick(com.didi.common.map.model.MapAnnotation annotation) {
        }

        default void onPoiIconClick(String id) {
        }
    }

    public interface OnParkingMapLoadListener {
        void onParkingMapLoad(boolean success, com.didi.common.map.model.LatLngBounds bounds);
    }

    public interface MapRouteLoadCallback {
        void onRouteLoadStatusChanged(int status);
    }

    /** What a tap on a map element reported. */
    public static class MapElementClickedEvent {
        public int type;
        public LatLng position;
        public Object data;
        public com.didi.common.map.model.ClickMapElementParam.ClickedElement mapElement;
        public com.didi.common.map.model.ClickMapElementParam.EventParam eventParam;

        public com.didi.common.map.model.ClickMapElementParam.EventParam getEventParam() {
            return eventParam;
        }
    }
}
