package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IBezierCurveDelegate;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.model.BezierCurveOption;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionInfoWindowOptionDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.common.map.model.collision.ICollisionGroupDelegate;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A map engine that draws nothing: an empty view, a camera kept in memory and moved by camera
 * updates (Web Mercator, 256-pixel tiles), elements kept as plain records, and listeners told of
 * each camera change and, after it, of the map standing still.
 */
public class EmptyMap implements IMapDelegate {
    private static final LatLng DEFAULT_CENTER = new LatLng(39.9042, 116.4074);

    private final Context context;
    private final View view;
    private final MapVendor vendor;
    private CameraPosition camera = new CameraPosition(DEFAULT_CENTER, 12, 0f, 0f);
    private final Padding padding = new Padding();
    private int mapStyle;
    private int nextId;
    private final List<Map.OnCameraChangeListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<Map.OnMapGestureListener> gestureListeners = new CopyOnWriteArrayList<>();
    private final List<Map.OnMapAllGestureListener> allGestureListeners = new CopyOnWriteArrayList<>();
    private final List<Map.OnMapClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private final List<Map.OnZoomChangeListener> zoomListeners = new CopyOnWriteArrayList<>();
    private Map.SurfaceChangeListener surfaceChangeListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Once the camera has settled after a move (posted, as an engine reports it after the frame). */
    private final Runnable mapStable = () -> {
        for (Map.OnMapGestureListener l : gestureListeners) {
            l.onMapStable();
        }
        for (Map.OnMapAllGestureListener l : allGestureListeners) {
            l.onMapStable();
        }
    };

    public EmptyMap(Context context) {
        this(context, null, MapVendor.EMPTY_MAP);
    }

    protected EmptyMap(Context context, CameraPosition start, MapVendor vendor) {
        this(context, start, vendor, new FrameLayout(context));
    }

    /** view: the engine's own drawing surface (the DIDI engine gives its map view). */
    protected EmptyMap(Context context, CameraPosition start, MapVendor vendor, View view) {
        this.context = context;
        this.view = view;
        this.vendor = vendor;
        // The view stands for the drawing surface: a new size is told as a surface change.
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            Map.SurfaceChangeListener listener = surfaceChangeListener;
            if (listener != null && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)) {
                listener.onSurfaceChange(right - left, bottom - top);
            }
        });
        if (start != null && start.target != null) {
            camera = start;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public MapVendor getMapVendor() {
        return vendor;
    }

    /** Told on the next size change of the view; a view already laid out tells its size at once (posted). */
    @Override
    public void setSurfaceChangeListener(Map.SurfaceChangeListener listener) {
        surfaceChangeListener = listener;
        if (listener != null && view.getWidth() > 0 && view.getHeight() > 0) {
            view.post(() -> {
                if (surfaceChangeListener == listener) {
                    listener.onSurfaceChange(view.getWidth(), view.getHeight());
                }
            });
        }
    }

    // ---- camera ----

    @Override
    public CameraPosition getCameraPosition() {
        return camera;
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        CameraPosition next = apply(update.getCameraUpdateParams());
        if (next == null) {
            return;
        }
        boolean zoomChanged = next.zoom != camera.zoom;
        camera = next;
        for (Map.OnCameraChangeListener l : cameraListeners) {
            l.onCameraChange(camera);
        }
        if (zoomChanged) {
            for (Map.OnZoomChangeListener l : zoomListeners) {
                l.onZoomChange(camera.zoom);
                l.onZoomChangeFinish();
            }
        }
        mainHandler.removeCallbacks(mapStable);
        mainHandler.post(mapStable);
    }

    @Override
    public void animateCamera(CameraUpdate update, int durationMs, Map.CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void stopAnimation() {
        // Camera moves finish at once, so there is never a running animation to stop.
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
    }

    @Override
    public Padding getPadding() {
        return new Padding(padding);
    }

    private int viewWidth() {
        return Math.max(view.getWidth(), 1);
    }

    private int viewHeight() {
        return Math.max(view.getHeight(), 1);
    }

    private CameraPosition apply(CameraUpdate.CameraUpdateParams p) {
        if (p == null || p.type == null) {
            return null;
        }
        switch (p.type) {
            case ZOOM_IN:
                return with(camera.target, camera.zoom + 1);
            case ZOOM_OUT:
                return with(camera.target, camera.zoom - 1);
            case ZOOM_TO:
                return with(camera.target, p.zoom);
            case ZOOM_BY:
                return with(camera.target, camera.zoom + p.zoom);
            case CENTER:
                return p.target == null ? null : with(p.target, camera.zoom);
            case CENTER_ZOOM:
                return p.target == null ? null : with(p.target, p.zoom);
            case CAMERA_POSITION:
                return p.target == null ? null : new CameraPosition(p.target, p.zoom, p.tilt, p.bearing);
            case ROTATE_TO:
                return new CameraPosition(camera.target, camera.zoom, p.tilt, p.bearing);
            case SCROLL_BY: {
                double scale = 256 * Math.pow(2, camera.zoom);
                double x = MapUtils.mercatorX(camera.target.longitude) + p.scrollX / scale;
                double y = MapUtils.mercatorY(camera.target.latitude) + p.scrollY / scale;
                return with(new LatLng(MapUtils.latitudeOf(y), MapUtils.longitudeOf(x)), camera.zoom);
            }
            case BOUNDS:
                return fit(boundsPoints(p.bounds), p.padding, p.padding, p.padding, p.padding);
            case BOUNDS_RECT:
                return fit(boundsPoints(p.bounds), p.paddingLeft, p.paddingRight, p.paddingTop, p.paddingBottom);
            case ELEMENTS_BOUNDS_RECT: {
                List<LatLng> points = new ArrayList<>();
                if (p.elements != null) {
                    for (IMapElement e : p.elements) {
                        if (e != null && e.getBounderPoints() != null) {
                            points.addAll(e.getBounderPoints());
                        }
                    }
                }
                return fit(points, p.paddingLeft, p.paddingRight, p.paddingTop, p.paddingBottom);
            }
            default:
                return null;
        }
    }

    private CameraPosition with(LatLng target, double zoom) {
        return new CameraPosition(target, Math.max(3, Math.min(20, zoom)), camera.tilt, camera.bearing);
    }

    private static List<LatLng> boundsPoints(LatLngBounds bounds) {
        List<LatLng> points = new ArrayList<>();
        if (bounds != null) {
            points.add(bounds.southwest);
            points.add(bounds.northeast);
        }
        return points;
    }

    private CameraPosition fit(List<LatLng> points, int left, int right, int top, int bottom) {
        points.remove(null);
        if (points.isEmpty()) {
            return null;
        }
        return MapUtils.spanCamera(points, viewWidth() - left - right, viewHeight() - top - bottom, null);
    }

    // ---- elements ----

    @Override
    public IMarkerDelegate addMarker(MarkerOptions options) {
        return new Element("marker", options.isVisible(), options.getPosition());
    }

    @Override
    public ILineDelegate addLine(LineOptions options) {
        return new Element("line", options.isVisible(), null);
    }

    @Override
    public ICircleDelegate addCircle(CircleOptions options) {
        return new Element("circle", options.isVisible(), options.getCenter());
    }

    @Override
    public IPolygonDelegate addPolygon(PolygonOptions options) {
        return new Element("polygon", options.isVisible(), null);
    }

    @Override
    public IBezierCurveDelegate addBezierCurve(BezierCurveOption options) {
        return new Element("curve", options.isVisible(), options.getStart());
    }

    /** A group keeps its markers as records; with nothing drawn, none hides another. */
    @Override
    public ICollisionGroupDelegate addCollisionGroup(CollisionGroupOption option) {
        return new CollisionGroupRecord();
    }

    @Override
    public IUiSettingsDelegate getUiSettingsDelegate() {
        return new IUiSettingsDelegate() {
            @Override
            public void setZoomControlsEnabled(boolean enabled) {
            }

            @Override
            public void setScaleControlsEnabled(boolean enabled) {
            }

            @Override
            public void setCompassEnabled(boolean enabled) {
            }

            @Override
            public void setLogoPosition(int logoAnchor) {
            }

            @Override
            public void setMyLocationButtonEnabled(boolean enable) {
            }

            @Override
            public void setIndoorSwitchEnabled(boolean enable) {
            }
        };
    }

    /** Projection of the current camera onto the view, the camera target at the view centre. */
    @Override
    public IProjectionDelegate getProjectionDelegate() {
        return new IProjectionDelegate() {
            @Override
            public PointF toScreenLocation(LatLng latLng) {
                double scale = 256 * Math.pow(2, camera.zoom);
                double dx = (MapUtils.mercatorX(latLng.longitude) - MapUtils.mercatorX(camera.target.longitude)) * scale;
                double dy = (MapUtils.mercatorY(latLng.latitude) - MapUtils.mercatorY(camera.target.latitude)) * scale;
                return new PointF((float) (viewWidth() / 2.0 + dx), (float) (viewHeight() / 2.0 + dy));
            }

            @Override
            public LatLng fromScreenLocation(PointF point) {
                double scale = 256 * Math.pow(2, camera.zoom);
                double x = MapUtils.mercatorX(camera.target.longitude) + (point.x - viewWidth() / 2.0) / scale;
                double y = MapUtils.mercatorY(camera.target.latitude) + (point.y - viewHeight() / 2.0) / scale;
                return new LatLng(MapUtils.latitudeOf(y), MapUtils.longitudeOf(x));
            }

            @Override
            public double getDistance(double pixel) {
                double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(camera.target.latitude))
                        / Math.pow(2, camera.zoom);
                return pixel * metersPerPixel;
            }
        };
    }

    // ---- listeners and options ----

    @Override
    public void addOnCameraChangeListener(Map.OnCameraChangeListener listener) {
        if (listener != null && !cameraListeners.contains(listener)) {
            cameraListeners.add(listener);
        }
    }

    @Override
    public void removeOnCameraChangeListener(Map.OnCameraChangeListener listener) {
        cameraListeners.remove(listener);
    }

    @Override
    public void addOnMapGestureListener(Map.OnMapGestureListener listener) {
        if (listener != null && !gestureListeners.contains(listener)) {
            gestureListeners.add(listener);
        }
    }

    @Override
    public void removeOnMapGestureListener(Map.OnMapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    @Override
    public void addOnMapClickListener(Map.OnMapClickListener listener) {
        if (listener != null && !clickListeners.contains(listener)) {
            clickListeners.add(listener);
        }
    }

    @Override
    public void removeOnMapClickListener(Map.OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    @Override
    public void addOnMapAllGestureListener(Map.OnMapAllGestureListener listener) {
        if (listener != null && !allGestureListeners.contains(listener)) {
            allGestureListeners.add(listener);
        }
    }

    @Override
    public void removeOnMapAllGestureListener(Map.OnMapAllGestureListener listener) {
        allGestureListeners.remove(listener);
    }

    @Override
    public void addOnZoomChangeListener(Map.OnZoomChangeListener listener) {
        if (listener != null && !zoomListeners.contains(listener)) {
            zoomListeners.add(listener);
        }
    }

    @Override
    public void removeOnZoomChangeListener(Map.OnZoomChangeListener listener) {
        zoomListeners.remove(listener);
    }

    @Override
    public void setMapStyle(int style) {
        this.mapStyle = style;
    }

    @Override
    public int getMapStyle() {
        return mapStyle;
    }

    private final class CollisionGroupRecord implements ICollisionGroupDelegate {
        final List<CollisionMarker> markers = new CopyOnWriteArrayList<>();

        @Override
        public void addCollisionInfoWindow(Marker marker, CollisionInfoWindowOptionDelegate delegate) {
        }

        @Override
        public CollisionMarker addCollisionOverlay(CollisionMarkerOption options) {
            CollisionMarker marker = new CollisionMarker(new CollisionRecord(options, this), options);
            markers.add(marker);
            return marker;
        }

        @Override
        public void addRoute4Collision(List<LatLng> list) {
        }

        @Override
        public void addRoute4Collision(List<LatLng> latLngs, long routeId, float zIndex) {
        }

        @Override
        public void clearRoute4Collision() {
        }

        @Override
        public void remove() {
            for (CollisionMarker marker : markers) {
                marker.remove();
            }
        }

        @Override
        public void setPadding(int left, int top, int right, int bottom) {
        }
    }

    /** One collision marker of a group: its options, info window adapter and listeners, kept. */
    private final class CollisionRecord implements ICollisionMarkerDelegate {
        private final String id = "collision_" + (++nextId);
        private final CollisionGroupRecord group;
        private CollisionMarkerOption options;
        private CollisionMarker.CollisionMarkerInfoWindowAdapter adapter;

        CollisionRecord(CollisionMarkerOption options, CollisionGroupRecord group) {
            this.options = options != null ? options : new CollisionMarkerOption((LatLng) null);
            this.group = group;
        }

        @Override
        public CollisionMarker.CollisionMarkerInfoWindowAdapter getInfoWindowAdapter() {
            return adapter;
        }

        @Override
        public void setInfoWindowAdapter(CollisionMarker.CollisionMarkerInfoWindowAdapter adapter, CollisionMarker collisionMarker) {
            this.adapter = adapter;
        }

        @Override
        public void setAnchorBitmap(List<AnchorBitmapDescriptor> anchorBitmaps) {
            options.getRects().clear();
            if (anchorBitmaps != null) {
                options.getRects().addAll(anchorBitmaps);
            }
        }

        @Override
        public void setOptions(CollisionMarkerOption options) {
            if (options != null) {
                this.options = options;
            }
        }

        @Override
        public int getType() {
            return options.type;
        }

        @Override
        public void setType(int type) {
            options.type = type;
        }

        @Override
        public int getPriority() {
            return options.priority;
        }

        @Override
        public void setPriority(int priority) {
            options.priority = priority;
        }

        @Override
        public void showInfoWindow() {
        }

        @Override
        public void hideInfoWindow() {
        }

        @Override
        public void setInfoWindowEnable(boolean enable) {
        }

        @Override
        public void setOnCollisionMarkerInfoWindowListener(CollisionMarker.OnCollisionMarkerInfoWindowClickListener listener) {
        }

        @Override
        public void setOnCollisionMarkerListener(CollisionMarker.OnCollisionMarkerClickListener listener) {
        }

        @Override
        public LatLng getPosition() {
            return options.getPosition();
        }

        @Override
        public void setPosition(LatLng latLng) {
            options.setPosition(latLng);
        }

        @Override
        public Object getElement() {
            return this;
        }

        @Override
        public void setZIndex(int i) {
            options.setzIndex(i);
        }

        @Override
        public boolean isClickable() {
            return options.isClickable();
        }

        @Override
        public Rect getScreenRect() {
            if (getPosition() == null) {
                return null;
            }
            PointF p = getProjectionDelegate().toScreenLocation(getPosition());
            return new Rect((int) p.x, (int) p.y, (int) p.x, (int) p.y);
        }

        @Override
        public int getWidth(Context ctx) {
            return 0;
        }

        @Override
        public int getHeight(Context ctx) {
            return 0;
        }

        @Override
        public int getZIndex() {
            return (int) options.getzIndex();
        }

        @Override
        public List<LatLng> getBounderPoints() {
            List<LatLng> points = new ArrayList<>();
            if (getPosition() != null) {
                points.add(getPosition());
            }
            return points;
        }

        @Override
        public void remove() {
            options.visible(false);
            group.markers.removeIf(m -> m.delegate == this);
        }

        @Override
        public boolean isVisible() {
            return options.isVisible();
        }

        @Override
        public void setVisible(boolean visible) {
            options.visible(visible);
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public float getfAlpha() {
            return options.getfAlpha();
        }

        @Override
        public void setfAlpha(float fAlpha) {
            options.setfAlpha(fAlpha);
        }
    }

    /** One drawn-nothing element: it only remembers its id, visibility, z-index and position. */
    private final class Element implements IMarkerDelegate, ILineDelegate, ICircleDelegate, IPolygonDelegate, IBezierCurveDelegate {
        private final String id;
        private boolean visible;
        private int zIndex;
        private LatLng position;

        Element(String kind, boolean visible, LatLng position) {
            this.id = kind + "_" + (++nextId);
            this.visible = visible;
            this.position = position;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void remove() {
            visible = false;
        }

        @Override
        public void setZIndex(int zIndex) {
            this.zIndex = zIndex;
        }

        @Override
        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public Object getElement() {
            return this;
        }

        @Override
        public void setPosition(LatLng latLng) {
            this.position = latLng;
        }

        @Override
        public InfoWindow showInfoWindow() {
            return null;
        }

        @Override
        public void hideInfoWindow() {
        }

        @Override
        public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, Marker marker) {
        }

        @Override
        public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener, Marker marker) {
        }

        @Override
        public void setOffset(PointF point) {
        }

        @Override
        public void setAnchor(float anchorU, float anchorV) {
        }

        @Override
        public void setIcon(Context context, BitmapDescriptor icon) {
        }

        @Override
        public void setInfoWindowAnchor(float anchorU, float anchorV) {
        }

        @Override
        public void setRotation(float rotateAngle) {
        }

        @Override
        public void setAlpha(float alpha) {
        }

        @Override
        public void setAnimationListener(AnimationListener listener) {
        }

        /** Nothing is drawn, so an animation ends as soon as it starts. */
        @Override
        public void startAnimation(Animation animation) {
            AnimationListener l = animation.getAnimationListener();
            if (l != null) {
                l.onAnimationStart();
                l.onAnimationEnd();
            }
        }

        @Override
        public Rect getScreenRect() {
            if (position == null) {
                return null;
            }
            PointF p = getProjectionDelegate().toScreenLocation(position);
            return new Rect((int) p.x, (int) p.y, (int) p.x, (int) p.y);
        }

        @Override
        public void setMarkerOptions(MarkerOptions options) {
            if (options != null) {
                position = options.getPosition();
                visible = options.isVisible();
            }
        }

        @Override
        public void setOnMarkerClickListener(Map.OnMarkerClickListener listener, Marker marker) {
        }

        @Override
        public void setClickable(boolean clickable) {
        }

        @Override
        public void setLineOptions(LineOptions options) {
        }

        @Override
        public void setPoints(List<LatLng> points) {
        }

        @Override
        public void setWidth(double width) {
        }

        @Override
        public void setWidth(float width) {
        }

        @Override
        public void setOnLineClickListener(Map.OnLineClickListener listener, Line line) {
        }

        @Override
        public void setCircleOptions(CircleOptions options) {
            if (options != null) {
                position = options.getCenter();
            }
        }

        @Override
        public void setCenter(LatLng center) {
            position = center;
        }

        @Override
        public void setFillColor(int color) {
        }

        @Override
        public void setRadius(double radius) {
        }

        @Override
        public void setStrokeColor(int strokeColor) {
        }

        @Override
        public void setStrokeWidth(float strokeWidth) {
        }

        @Override
        public void setPolygonOptions(PolygonOptions options) {
        }
    }
}
