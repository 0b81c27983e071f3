/*
 * Keeps the map's drawable overlays in one zIndex-ordered list and in three per-kind lists
 * (markers, polylines, everything else), draws them each frame, and routes presses, taps and long
 * presses to them before falling back to map-level click listeners. The overlay lists and the
 * bubbles overlay are read and changed under the shared lock, which both the GL draw path and the
 * gesture callbacks take. Camera, scale and stable notifications from the map core arrive through
 * listeners registered in the constructor. Camera and stable events are posted through
 * messageHandler before they reach the public callbacks. initMap is expected after construction to
 * set up networking, fetch the texture cache and start the core, and release stops the periodic
 * timer and recycles every overlay. A screenshot is requested through requestScreenShot and taken
 * at the end of the next draw.
 */
package com.didi.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.MapJNI;
import com.didi.map.alpha.adapt.GLBubble;
import com.didi.map.alpha.adapt.GLMarkerOverlay;
import com.didi.map.alpha.adapt.GLOverlay;
import com.didi.map.alpha.adapt.GLOverlay2WithInfoWindow;
import com.didi.map.alpha.adapt.GLPipelineOverlay;
import com.didi.map.alpha.adapt.GLPolylineOverlay;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.BubblesOverlay;
import com.didi.map.alpha.maps.internal.MapAllGestureDispatcher;
import com.didi.map.alpha.maps.internal.MapManager;
import com.didi.map.alpha.maps.internal.OnViewSizeChangedListener;
import com.didi.map.alpha.maps.internal.OverlayClickHandler;
import com.didi.map.alpha.maps.internal.ScaleLevelConverter;
import com.didi.map.alpha.maps.internal.TouchDispatcher;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.GestureConfig;
import com.didi.map.core.MapCore;
import com.didi.map.core.animation.MapAnimation;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.OnMapStabledListener;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.GLRenderContext;
import com.didi.map.core.base.impl.MapParam;
import com.didi.map.core.base.impl.OnMapGestureListener;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.base.impl.OnMapParamChangedListener;
import com.didi.map.core.element.MapLineManager;
import com.didi.map.core.gl.TextureCache;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MapGestureDispatcher;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.animation.Animation;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图视图：管理图层的绘制与点击分发
 */

public class MapOverlayView extends TileLayer2 {

    private static final String TAG = "j";

    // 所有Overlays的有序列表
    private final List<GLOverlay> allOverlays;

    // 仅包含Marker对象
    private final List<GLOverlay> markerOverlays;

    // 仅包含Polyline对象
    private final List<GLOverlay> polylineOverlays;

    // 既非Marker对象，也非Polyline对象
    private final List<GLOverlay> otherOverlays;
    // 按 zIndex 排序图层
    private Comparator<GLOverlay> overlayComparator;
    // 图层列表的同步锁
    public final byte[] lock = new byte[0];
    // 按图层类型注册的点击处理器
    private Map<Class<? extends GLOverlay>,
            OverlayClickHandler> overlayRenderers;
    // 视图尺寸变化监听列表
    private List<OnViewSizeChangedListener> renderListeners = null;
    // 需要渲染的bubble图层
    private BubblesOverlay bubblesOverlay;
    /**
     * Id of the overlay treated as tapped or selected, with the empty string meaning none;
     * drawOverlays draws this overlay last, and handleSingleTap tests it before any other overlay.
     */
    private String markerOnTapedId;
    public DidiMap.OnMapClickListener onMapClickListener = null;
    public TouchDispatcher.Callback touchListener = null;
    public DidiMap.OnCameraChangeListener cameraChangeListener = null;
    public DidiMap.OnMapLongClickListener mapLongClickListener = null;
    public DidiMap.OnMapLoadedCallback mapLoadedCallback = null;
    public DidiMap.OnLableMarkerCallback lableMarkerCallback = null;
    public DidiMap.OnCompassClickedListener compassClickListener = null;
    /**
     * Created in the constructor if still null, and drives refreshRunnable every 10000 ms until
     * release removes its callbacks.
     */
    public Handler refreshHandler = null;
    public GLBubble bubble = null;
    public TextureCache textureCache;
    public MapAnimation zoomInAnimation = null;
    public MapAnimation zoomOutAnimation = null;
    public MapAnimation moveAnimation = null;
    public MapAnimation rotateAnimation = null;
    public Animation.AnimationListener animationListener = null;
    public LatLng centerLatLng = null;
    public LatLng targetLatLng = null;
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    public int viewPortX = 0;
    /**
     * Set from onGLSurfaceChanged; captureFrame reads exactly viewWidth × viewHeight pixels and
     * getNaviCenter falls back to their halves.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public DidiMap.CancelableCallback cancelableCallback = null;
    private IconLayer tempOverlay = null;
    /**
     * Fractions of the surface size: onGLSurfaceChanged multiplies them by width and height to get
     * the fix points, so 0.5 on a 1080-pixel-wide surface gives x = 540.
     */
    public float naviFixAnchorX = 0.5f;
    public float naviFixAnchorY = 0.5f;
    public float naviFix2DAnchorX = 0.5f;
    public float naviFix2DAnchorY = 0.5f;
    private DidiMap.OnMapClickListener naviMapClickListener;
    private MapEvent.Listener mapEventHandler = null;
    private MapAllGestureDispatcher allGestureListener;
    private MapGestureDispatcher gestureListener = null;
    private float defaultSizeX = 100;
    private float defaultSizeY = 100;
    private boolean compassEnabled = true;
    /**
     * Starts as 10 and is turned into pixels in the constructor; handleCompassTap uses it, plus
     * the offsets, as the x and y of the compass centre.
     */
    private int compassPadding = 10;
    /**
     * When true, handleSingleTap hides the bubble of each marker it tests and passes over before
     * one claims the tap.
     */
    private boolean tapInfoWindowHidden = false;
    /**
     * Non-null only between requestScreenShot and the next draw; captureFrame sends the bitmap to
     * it and then clears it, so each request yields a single capture.
     */
    private Handler bitmapHandler;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private boolean scrollGestureEnabled = true;
    private boolean zoomGestureEnabled = true;
    private boolean skewGestureEnabled = true;
    private boolean rotateGestureEnabled = true;
    /**
     * The constructor overwrites both: maxZoom is converted from the core's maximum scale level,
     * minZoom is taken from the minimum scale level as is.
     */
    private int maxZoom = 22;
    private int minZoom = 21;
    /**
     * Recomputed by updateZoomState on each scale-level change; both start true.
     */
    private boolean zoomInEnable = true;
    private boolean zoomOutEnable = true;

    /**
     * Integer.MIN_VALUE marks a fix point that was never set; getNaviCenter replaces it with half
     * the view size.
     */
    private int naviFixX = Integer.MIN_VALUE;
    private int naviFixY = Integer.MIN_VALUE;
    private int naviFixX2D = Integer.MIN_VALUE;
    private int naviFixY2D = Integer.MIN_VALUE;
    private MapManager.OnSurfaceChangedListener surfaceChangedListener = null;
    /**
     * When true, drawOverlays still draws the selected overlay even if it is not visible, instead
     * of calling onHidden on it.
     */
    private boolean infoWindowStill = false;
    private DidiMap.OnPolylineClickListener naviPolylineListener;
    private DidiMapExt.RenderPerformance renderPerformance;
    /**
     * Cached by the first getNaviCenter or setNaviCenter call; later fix-point changes do not move
     * it.
     */
    private GeoPoint naviCenter = null;
    private int compassOffsetX = 0;
    private int compassOffsetY = 0;

    /**
     * Starts true so the first draw asks for one more frame; redrawIfPending clears it, so later
     * frames don't.
     */
    private boolean pendingRedraw = true;

    /**
     * Gesture switches handed to the map core in the constructor. The flags are read on each
     * query, so the setters below take effect without registering again. One zoom flag gates
     * scale, double-tap and two-finger-tap zoom, while fling and click keep the base behaviour.
     */
    private GestureConfig mapStateListener = new GestureConfig() {
        @Override
        public final boolean isFlingEnabled() {
            return super.isFlingEnabled();
        }

        @Override
        public final boolean isClickEnabled() {
            return super.isClickEnabled();
        }

        @Override
        public final boolean isTwoFingerTapZoomEnabled() {
            return zoomGestureEnabled;
        }

        @Override
        public final boolean isDoubleTapZoomEnabled() {
            return zoomGestureEnabled;
        }

        @Override
        public final boolean isScrollEnabled() {
            return scrollGestureEnabled;
        }

        @Override
        public final boolean isScaleEnabled() {
            return zoomGestureEnabled;
        }

        @Override
        public final boolean isSkewEnabled() {
            return skewGestureEnabled;
        }

        @Override
        public final boolean isRotateEnabled() {
            return rotateGestureEnabled;
        }
    };

    /**
     * Installed or removed by setCamerChangeListener. It calls notifyCameraChanged first, then
     * posts message 0 only when cameraChangeListener is set, so the CameraPosition is built on
     * messageHandler's thread.
     */
    private final OnMapParamChangedListener cameraChangeDispatcher = new OnMapParamChangedListener() {
        @Override
        public final void onMapParamChanged(MapParam param) {
            notifyCameraChanged();
            if (cameraChangeListener == null) {
                return;
            }

            messageHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Reacts only to SCALE_LEVEL_CHANGED and ignores other change types; it recomputes the zoom-in
     * and zoom-out flags and reports them to mapEventHandler.
     */
    private final OnMapScaleChangedListener scaleChangedListener = new OnMapScaleChangedListener() {
        @Override
        public void onScaleChanged(ScaleChangedType type) {
            if (type == ScaleChangedType.SCALE_LEVEL_CHANGED) {
                updateZoomState();
                notifyZoomState();
            }
        }
    };

    /**
     * Ticks the core every 10 seconds; removeCallbacks before postDelayed leaves exactly one
     * pending copy of this runnable on the handler.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getMap().onTimerTick();
            refreshHandler.removeCallbacks(this);
            refreshHandler.postDelayed(this, 10000);
        }
    };

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that built the view. Message 0 builds a CameraPosition for cameraChangeListener; message 1
     * forwards map-stable to gestureListener.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MapCore core = getMap();
                GeoPoint point = core.getCenter();
                if (point == null) {
                    return;
                }
                // 地图中心点
                if (cameraChangeListener != null) {
                    LatLng target = MapUtil.getLatLngFromGeoPoint(point);

                    float bearing = core.getRotate();

                    // Java's % keeps the sign, so -90 gives 270 and -450 gives -90 + 360 = 270;
                    // bearings of zero or more pass through unchanged.
                    if (bearing < 0) {
                        bearing = (bearing % 360) + 360;
                    }

                    float tilt = core.getSkew();

                    float zoom;

                    // Integer level plus the log base 2 of the core's extra scale factor: level 15
                    // with scale 2.0 gives 16.0, while scale 1.0 adds nothing.
                    zoom = (float) (core.getScaleLevel() + Math.log(core.getScale())
                            / Math.log(2));

                    // Clamped to minZoom at the bottom and to one below the scale level converted
                    // from maxZoom at the top, the same bounds updateZoomState uses.
                    if (zoom < minZoom) {
                        zoom = minZoom;
                    } else if (zoom > ScaleLevelConverter.toScaleLevel(maxZoom) - 1) {
                        zoom = ScaleLevelConverter.toScaleLevel(maxZoom) - 1;
                    }

                    CameraPosition cameraPosition = CameraPosition.builder()
                            .zoom(zoom).target(target).bearing(bearing).tilt(tilt)
                            .build();
                    cameraChangeListener.onCameraChange(cameraPosition);
                }
            } else if (msg.what == 1) {
                if (gestureListener != null) {
                    gestureListener.onMapStable();
                }
            }
        }
    };

    /**
     * Forwards each core gesture to the optional dispatchers, and every callback returns false.
     * Down, up, single tap and long press do overlay work first. Move, scale, rotate and the
     * two-finger events go only to allGestureListener.
     */
    private OnMapGestureListener mapGestureHandler = new OnMapGestureListener() {
        @Override
        public final boolean onDoubleTap(float x, float y) {
            if (gestureListener != null) {
                gestureListener.onDoubleTap(x, y);
            }
            if (allGestureListener != null) {
                allGestureListener.onDoubleTap(x, y);
            }
            return false;
        }

        @Override
        public final boolean onSingleTap(float x, float y) {
            // A failure in overlay tap handling is logged and swallowed so the gesture listeners
            // below still receive the tap.
            try {
                handleSingleTap(x, y);
            } catch (Exception e) {
                HWLog.error(1, "hw",
                        "onSingleTap error : " + e.getMessage());
            }

            if (gestureListener != null) {
                gestureListener.onSingleTap(x, y);
            }

            if (allGestureListener != null) {
                allGestureListener.onSingleTap(x, y);
            }

            return false;
        }

        @Override
        public final boolean onDown(float x, float y) {
            // Marks as pressed the bubble of each marker whose info window lies under the finger;
            // a redraw is requested only when at least one setPressed call returned true.
            synchronized (lock) {
                boolean flag = false;
                for (GLOverlay object : markerOverlays) {
                    if (object instanceof GLMarkerOverlay) {
                        GLMarkerOverlay marker = (GLMarkerOverlay) object;
                        if (marker.isInfoWindowTapped(x, y) && marker.getBubble()
                                .setPressed(true)) {
                            flag = true;
                        }
                    }
                }
                if (flag) {
                    requestRedraw();
                }
            }
            if (gestureListener != null) {
                gestureListener.onDown(x, y);
            }
            if (allGestureListener != null) {
                allGestureListener.onDown(x, y);
            }
            return false;
        }

        @Override
        public final boolean onUp(float x, float y) {

            // Mirrors onDown with setPressed(false), so a pressed bubble under the lifted finger
            // is redrawn in its normal state.
            synchronized (lock) {
                boolean flag = false;
                for (GLOverlay object : markerOverlays) {
                    if (object instanceof GLMarkerOverlay) {
                        GLMarkerOverlay marker = (GLMarkerOverlay) object;
                        if (marker.isInfoWindowTapped(x, y) && marker.getBubble()
                                .setPressed(false)) {
                            flag = true;
                        }
                    }
                }
                if (flag) {
                    requestRedraw();
                }
            }
            if (gestureListener != null) {
                gestureListener.onUp(x, y);
            }
            if (allGestureListener != null) {
                allGestureListener.onUp(x, y);
            }

            return false;
        }

        @Override
        public final boolean onFling(float x, float y) {
            if (gestureListener != null) {
                gestureListener.onFling(x, y);
            }
            if (allGestureListener != null) {
                allGestureListener.onFling(x, y);
            }
            return false;
        }

        @Override
        public final boolean onMove(float x, float y) {
            if (allGestureListener != null) {
                allGestureListener.onMove(x, y);
            }
            return false;
        }

        @Override
        public final boolean onScroll(float x, float y) {
            if (gestureListener != null) {
                gestureListener.onScroll(x, y);
            }
            if (allGestureListener != null) {
                allGestureListener.onScroll(x, y);
            }
            return false;
        }

        @Override
        public final boolean onLongPress(float x, float y) {
            // Overlay long-press handling runs before the listeners, and its result does not stop
            // them.
            handleLongPress(x, y);
            if (gestureListener != null) {
                gestureListener.onLongPress(x, y);
            }
            if (allGestureListener != null) {
                allGestureListener.onLongPress(x, y);
            }
            return false;
        }

        @Override
        public final boolean onScale(float scaleFactor) {
            if (allGestureListener != null) {
                allGestureListener.onScale(scaleFactor);
            }
            return false;
        }

        @Override
        public final boolean onTwoFingerUp() {
            if (allGestureListener != null) {
                allGestureListener.onTwoFingerUp();
            }
            return false;
        }

        @Override
        public final boolean onTwoFingerDown() {
            if (allGestureListener != null) {
                allGestureListener.onTwoFingerDown();
            }
            return false;
        }

        @Override
        public final boolean onRotate(PointF velocity, PointF direction,
                double beginAngle, double anglePerSecond) {
            if (allGestureListener != null) {
                allGestureListener.onRotate(velocity, direction, beginAngle,
                        anglePerSecond);
            }
            return false;
        }

        @Override
        public final boolean onTwoFingerSingleTap(float x, float y) {
            if (allGestureListener != null) {
                allGestureListener.onTwoFingerSingleTap(x, y);
            }
            return false;
        }

        @Override
        public final boolean onTwoFingerDoubleTap(float x, float y) {
            if (allGestureListener != null) {
                allGestureListener.onTwoFingerDoubleTap(x, y);
            }
            return false;
        }

        @Override
        public final boolean onTwoFingerMoveVertical(float x, float y) {
            if (allGestureListener != null) {
                allGestureListener.onTwoFingerMoveVertical(x, y);
            }
            return false;
        }

        @Override
        public final boolean onTwoFingerMoveHorizontal(float x, float y) {
            if (allGestureListener != null) {
                allGestureListener.onTwoFingerMoveHorizontal(x, y);
            }
            return false;
        }

        @Override
        public final boolean onTwoFingerMove(PointF first, PointF second,
                float bothPtInnerPixes) {
            if (allGestureListener != null) {
                allGestureListener
                        .onTwoFingerMove(first, second, bothPtInnerPixes);
            }
            return false;
        }

        @Override
        public final void onGestureFinish() {
        }
    };

    /**
     * Posts message 1 only when a gesture dispatcher exists, so onMapStable is delivered on
     * messageHandler's thread.
     */
    private OnMapStabledListener stableListener = new OnMapStabledListener() {
        @Override
        public void onStable() {
            if (gestureListener == null) {
                return;
            }

            messageHandler.sendEmptyMessage(1);
        }
    };

    // 地图指南针
    private final IconLayer compassLayer;

    public MapOverlayView(Context context) {

        super(context);
        // Orders by getZIndex ascending via Float.compare; Collections.sort is stable, so overlays
        // with equal zIndex keep their insertion order within each per-kind list.
        overlayComparator = new Comparator() {
            private int compareZIndex(GLOverlay object1, GLOverlay object2) {
                return Float.compare(object1.getZIndex(), object2.getZIndex());
            }

            @Override
            public int compare(Object arg0, Object arg1) {
                return compareZIndex((GLOverlay) arg0, (GLOverlay) arg1);
            }
        };
        overlayRenderers = new HashMap<>();
        markerOnTapedId = "";
        allOverlays = new ArrayList<>();
        markerOverlays = new ArrayList<>();
        polylineOverlays = new ArrayList<>();
        otherOverlays = new ArrayList<>();
        compassLayer = new IconLayer();
        // The compass icon is optional; if the asset cannot be loaded the layer is left without an
        // icon and compassPadding stays at its unscaled 10.
        Bitmap compassBitmap = MapUtil.getBitmapFromAsset(context, "compass.png");
        if (compassBitmap != null) {
            compassBitmap = MapUtil.adaptFromXhResource(compassBitmap);
            // Example: density 2.0 and a 40-pixel-wide bitmap give 10 × 2 = 20, plus 40 / 2 = 20,
            // so 40; the int field truncates the scaled value.
            compassPadding *= context.getResources().getDisplayMetrics().density;
            compassPadding += compassBitmap.getWidth() / 2;
            compassLayer.setIcon(false, compassBitmap,
                    "compass", 1);
        }
        this.maxZoom = ScaleLevelConverter.toZoomLevel(getMap().getMaxScaleLevel());
        this.minZoom = getMap().getMinScaleLevel();
        addMapGestureListener(mapGestureHandler);
        getMap().addMapStabledListener(stableListener);
        getMap().setGestureConfig(mapStateListener);
        getMap().addScaleChangedListener(scaleChangedListener);

        // Creates a Handler on the constructing thread's looper unless one is already set; the
        // first tick fires 10 seconds later.
        if (refreshHandler == null) {
            refreshHandler = new Handler();
        }

        refreshHandler.postDelayed(refreshRunnable, 10000);
    }

    /**
     * An overlay id under the point goes to touchListener and ends handling. An empty or blank id,
     * such as the empty string returned for an info-window hit, falls through to the map
     * long-click listener with the point converted to LatLng. onLongPress does not read the
     * result.
     */
    private boolean handleLongPress(float x, float y) {
        if (touchListener != null) {
            String id = getOverlayIdAt(x, y);
            if (id != null && id.trim().length() != 0) {
                touchListener.onOverlayLongPress(id);
                return true;
            }
        }
        if (mapLongClickListener != null) {

            DoublePoint screenPoint = new DoublePoint(x, y);
            GeoPoint geoPoint = getMap().getProjection().fromScreenLocation(
                    screenPoint);
            LatLng targetLocation = MapUtil.getLatLngFromGeoPoint(geoPoint);
            mapLongClickListener.onMapLongClick(targetLocation);
        }
        return false;
    }

    /**
     * Matches only when the native tap detector reported type 5 and the same routeId as this
     * overlay's route element. The navi polyline listener then gets the Polyline with a null
     * second argument, and the overlay's onClicked runs. A null element never matches.
     */
    private boolean handlePolylineTap(float x, float y,
            GLPolylineOverlay overlay, MapJNI.TappedElement mj) {
        if (mj == null) {
            return false;
        }
        if (mj.type == 5
                && overlay.getRouteElement() != null
                && mj.routeId == overlay.getRouteElement()
                .getRouteId()) {
            Polyline line = overlay.getPolyline();

            if (naviPolylineListener != null) {
                naviPolylineListener.onPolylineClick(line, null);
            }

            if (overlay instanceof GLPolylineOverlay) {
                overlay.onClicked();
            }
            return true;
        }
        return false;
    }

    /**
     * A missing rect counts as no overlap.
     */
    private boolean rectsIntersect(Rect r1, Rect r2) {
        if (r1 == null || r2 == null) {
            return false;
        }
        return Rect.intersects(r2, r1);
    }

    /**
     * A nonzero type means native detection hit something, which suppresses the map-click
     * listeners in handleSingleTap.
     */
    private boolean hasTappedElement(MapJNI.TappedElement mj) {
        return mj != null && mj.type != 0;
    }

    /**
     * True only when the marker asks to avoid bubble overlap, its bubble's left-side rect hits
     * another marker and its right-side rect does not. Example: left blocked and right clear gives
     * true; both blocked or both clear give false.
     */
    private boolean hasOverlappingBubble(GLBubble bubble, GLMarkerOverlay markerOverlay,
            List<GLMarkerOverlay> markerOverlays) {
        Marker marker = markerOverlay.marker;
        if (marker == null) {
            return false;
        }
        if (marker.isAvoidBubbleOverlap()) {
            if (isOverlapped(true, bubble, markerOverlay, markerOverlays)) {
                if (!isOverlapped(false, bubble, markerOverlay,
                        markerOverlays)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Skips null, invisible and non-clickable overlays. While some marker is selected, an
     * info-window hit wins and performs the info-window click. Otherwise a body hit goes to the
     * handler registered for the overlay's exact class, with the tap converted to a GeoPoint. The
     * handler's answer becomes the result, and a class with no handler yields false.
     */
    private boolean handleOverlayTap(GLOverlay overlay, float x, float y) {

        if (overlay == null || !overlay.isVisible() || !overlay.isClickable()) {
            return false;
        }

        if (overlay instanceof GLOverlay2WithInfoWindow && markerOnTapedId != null
                && !markerOnTapedId.equals("")) {

            HWLog.info(1, TAG, "GLOverlay2WithInfoWindow onTapClick");
            GLOverlay2WithInfoWindow infoOverlay = (GLOverlay2WithInfoWindow) overlay;
            if (infoOverlay.isInfoWindowTapped(x, y)) {
                infoOverlay.performInfoWindowClick();
                HWLog.info(1, TAG, "GLOverlay2WithInfoWindow performInfoWindowClick");
                return true;
            }
        }

        if (overlay.hitTest(x, y)) {
            OverlayClickHandler renderer = overlayRenderers.get(overlay
                    .getClass());
            if (renderer != null) {
                return renderer.onOverlayClick(overlay,
                        true, getMap().getProjection()
                                .fromScreenLocation(new DoublePoint(x, y)));
            }
        }
        return false;
    }

    /**
     * Checks the bubble's left or right screen rect against the screen rects of other markers. It
     * skips the marker itself by id, markers without a Marker, and those with priority 0 or below
     * or above this marker's priority. Example: with own priority 3, others of priority 1 to 3 are
     * checked, priority 0 or 4 are not.
     */
    private boolean isOverlapped(boolean shouldCheckLeft, GLBubble bubble,
            GLMarkerOverlay markerOverlay, List<GLMarkerOverlay> markerOverlays) {
        OnMapTransformer transformer = getMap().getProjection();
        String id = markerOverlay.getId();
        int order = markerOverlay.marker.getPriority();

        Rect selfRect = shouldCheckLeft ? bubble.getLeftRect(transformer) : bubble
                .getRightRect(transformer);
        for (GLMarkerOverlay overlay : markerOverlays) {
            if (!TextUtils.equals(overlay.getId(), id)) {
                if (overlay.marker == null) {
                    continue;
                }
                int otherOrder = overlay.marker.getPriority();
                if (otherOrder <= 0 || otherOrder > order) {
                    continue;
                }
                Rect otherRect = overlay.getScreenRect();
                if (rectsIntersect(selfRect, otherRect)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final OverlayClickHandler getOverlayRenderer(
            Class<? extends GLOverlay> class_) {
        return overlayRenderers.get(class_);
    }

    /**
     * Linear search of allOverlays in which the first overlay whose id matches and is a marker
     * overlay wins; a matching id on a non-marker overlay is passed over.
     */
    public final Marker getMarkerById(String markerId) {
        if (StringUtil.isEmpty(markerId)) {
            return null;
        }
        synchronized (lock) {
            for (GLOverlay overlay : allOverlays) {
                if (overlay.getId().equals(markerId)
                        && overlay instanceof GLMarkerOverlay) {
                    GLMarkerOverlay marker = (GLMarkerOverlay) overlay;
                    return marker.marker;
                }
            }
            return null;
        }
    }

    /**
     * Kept locally because handleCompassTap places the compass hit box with these offsets; they
     * are also passed to the core.
     */
    public final void setCompassOffset(int offX, int offY) {
        compassOffsetX = offX;
        compassOffsetY = offY;
        getMap().setCompassOffset(offX, offY);
        requestRedraw();
    }

    /**
     * Static and synchronized on the class, so several views initialise networking one at a time;
     * a null context does nothing.
     */
    private static synchronized void initNetwork(final Context context) {
        if (context == null) {
            return;
        }

        NetUtil.initNet(context, MapUtil.getUserAgent());
    }

    /**
     * initialize field values of mapView.
     *
     * @param context
     */
    public final void initMap(Context context) {
        // Networking gets the application context rather than the passed one. super.init runs
        // before getTextureCache is read, and the indoor, building and traffic layers are switched
        // off before the core starts.
        Context ctx = context.getApplicationContext();
        initNetwork(ctx);
        super.init();

        textureCache = getTextureCache();
        getMap().setIndoorEnabled(false);
        getMap().setBuildingEnabled(false);
        getMap().setTrafficEnabled(false);
        getMap().start();
    }

    /**
     * 请求在下一帧截取地图画面，结果通过 handler 发送
     */
    public final void requestScreenShot(Handler handler, Bitmap.Config config) {
        // The handler and config are read in draw on the GL thread; requesting a render makes a
        // draw happen to serve the request.
        this.bitmapHandler = handler;
        this.bitmapConfig = config;
        getMap().requestRender();
    }

    private void captureFrame(GL10 gl) {
        int width = viewWidth;
        int height = viewHeight;
        // Two full int arrays of width × height are allocated per capture, e.g. 1080 × 1920 gives
        // about 2.07 million ints each.
        int bitmapSize = width * height;
        int data[] = new int[bitmapSize];
        int newData[] = new int[bitmapSize];

        IntBuffer pixelBuffer = IntBuffer.wrap(data);
        pixelBuffer.position(0);
        // GL reads rows from the bottom-left corner upward, so row 0 in data is the bottom screen
        // row.
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, pixelBuffer);

        // 上下翻转并交换 R、B 通道
        int stride = width;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int pix = data[i * stride + j];
                // Swaps the lowest and third bytes and keeps the other two: 0x11223344 becomes
                // 0x11443322. This turns the RGBA bytes read by GL into the ARGB int order that
                // Bitmap.createBitmap takes on a little-endian device.
                pix = pix & 0xFF00FF00 | (pix & 0x000000FF) << 16
                        | (pix & 0xFF0000) >> 16;
                // Row i goes to row height - i - 1, flipping the image vertically; with height
                // 480, row 0 lands in row 479.
                newData[(height - i - 1) * width + j] = pix;
            }
        }

        Bitmap bitmap = null;
        try {
            // If the allocation runs out of memory, the handler still gets message 0, carrying a
            // null bitmap.
            bitmap = Bitmap.createBitmap(newData, width, height,
                    bitmapConfig);
        } catch (OutOfMemoryError e) {
        }

        bitmapHandler.sendMessage(bitmapHandler.obtainMessage(0, bitmap));
        // Cleared so the next draw does not capture again until a new request arrives.
        bitmapHandler = null;
    }

    /**
     * Active only while the map is tilted or rotated. The hit box is the compass bitmap centred at
     * (compassPadding + compassOffsetX, compassPadding + compassOffsetY). With padding 40, zero
     * offsets and a 40×40 icon, x and y must both lie in 20..60. A hit resets rotation and skew
     * and notifies compassClickListener.
     */
    private boolean handleCompassTap(float x, float y) {
        if (compassLayer == null || compassLayer.getIcon(false) == null) {
            return false;
        }
        Bitmap compassBitmap = compassLayer.getIcon(false).bitmap;
        if (!compassEnabled || compassBitmap == null) {
            return false;
        }
        MapCore core = getMap();
        if (core.getSkew() != 0 || core.getRotate() != 0) {
            if (x >= compassPadding + compassOffsetX - compassBitmap.getWidth()
                    / 2
                    && x <= compassPadding + compassOffsetX + compassBitmap.getWidth()
                    / 2
                    && y <= compassPadding + compassOffsetY + compassBitmap.getHeight()
                    / 2
                    && y >= compassPadding + compassOffsetY - compassBitmap.getHeight()
                    / 2) {

                core.resetRotateAndSkew();

                if (compassClickListener != null) {
                    compassClickListener.onCompassClicked();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the marker-list entry whose id matches and that currently has an info-window
     * overlay; a matching overlay without one is passed over, which can give null.
     */
    private GLOverlay findOverlayById(String id) {
        synchronized (lock) {
            int size = markerOverlays.size();
            for (int i = 0; i < size; i++) {
                GLOverlay candidate = markerOverlays.get(i);
                if (candidate == null) {
                    continue;
                }
                if (candidate.getId().equals(id)
                        && candidate instanceof GLOverlay2WithInfoWindow) {
                    GLOverlay2WithInfoWindow overlayInfo2 = (GLOverlay2WithInfoWindow) candidate;
                    if (overlayInfo2.getInfoWindowOverlay() != null) {
                        return candidate;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Draws allOverlays in list order, so lower zIndex ends up underneath. The selected overlay is
     * held back and drawn after the rest so it sits on top; when hidden and infoWindowStill is
     * off, it is told onHidden and skipped instead. Pipeline overlays draw through the core's
     * render context and projection. Bubbles and then info windows come last, above every overlay
     * body.
     */
    private void drawOverlays(GL10 gl) {
        synchronized (lock) {

            GLOverlay taped = null;
            for (GLOverlay overlay : allOverlays) {
                if (overlay == null) {
                    continue;
                }
                if (TextUtils.equals(overlay.getId(),
                        markerOnTapedId)) {
                    if (overlay.isVisible() || infoWindowStill) {
                        // 被点中的图层最后绘制，保持在最上层
                        taped = overlay;
                        continue;
                    } else {
                        overlay.onHidden();
                        continue;
                    }
                }
                if (overlay instanceof GLPipelineOverlay) {

                    GLPipelineOverlay overlay2 = (GLPipelineOverlay) overlay;
                    overlay2.drawWithContext(getMap().getRenderContext(), getMap().getProjection(), gl);
                } else {
                    overlay.draw(gl);
                }
            }
            if (taped != null) {
                taped.draw(gl);
            }

            drawBubbles(gl);
            drawInfoWindows(gl);

        }
    }

    /**
     * Tap priority: compass, the selected overlay, markers, the bubbles overlay, polylines, then
     * other overlays, each list walked from its last (highest zIndex) entry. The first handler
     * that claims the tap requests a redraw and returns true. If none does, the click handler and
     * map-click listeners run and every bubble is hidden.
     */
    private boolean handleSingleTap(float x, float y) {
        if (handleCompassTap(x, y)) {
            return true;
        }

        // Native detection runs before the lock is taken; its result feeds polyline matching and
        // decides whether the map-click listeners fire.
        MapJNI.TappedElement element = mapContext.getTapDetector().detectTap(x, y);

        synchronized (lock) {
            boolean handled = false;
            GLOverlay temp;
            if (markerOnTapedId != null
                    && !markerOnTapedId.equals("")) {

                temp = findOverlayById(markerOnTapedId);
                if (temp != null) {
                    handled = handleOverlayTap(temp, x, y);
                }
            }

            int overlaysSize = markerOverlays.size();

            if (!handled) {
                for (int i = overlaysSize - 1; i >= 0; i--) {
                    temp = markerOverlays.get(i);
                    handled = handleOverlayTap(temp, x, y);
                    if (handled) {
                        break;
                    }

                    // Reached only when this marker missed; with tapInfoWindowHidden set its
                    // bubble is hidden, so a hit on a lower marker still leaves the bubbles above
                    // it hidden.
                    if (temp instanceof GLMarkerOverlay) {
                        GLBubble bubble = ((GLMarkerOverlay) temp).getBubble();

                        if (tapInfoWindowHidden && bubble != null) {
                            bubble.setVisible(false);
                        }
                    }
                }
            }

            if (handled) {
                requestRedraw();
                return true;
            }

            if (bubblesOverlay != null
                    && bubblesOverlay
                    .onTap(getMap().getProjection(), x, y)) {
                requestRedraw();
                return true;
            }

            // Each polyline gets the native route match first, then the generic hit test; an entry
            // that fails both falls through to the next one down.
            for (int i = polylineOverlays.size() - 1; i >= 0; i--) {
                temp = polylineOverlays.get(i);
                if (temp instanceof GLPolylineOverlay) {
                    handled = handlePolylineTap(x, y, (GLPolylineOverlay) temp, element);
                    if (handled) {
                        break;
                    }
                }
                handled = handleOverlayTap(temp, x, y);
                if (handled) {
                    break;
                }
            }

            if (handled) {
                requestRedraw();
                return true;
            }

            int otherOverlaysSize = otherOverlays.size();
            for (int i = otherOverlaysSize - 1; i >= 0; i--) {
                temp = otherOverlays.get(i);
                handled = handleOverlayTap(temp, x, y);
                if (handled) {
                    break;
                }
            }

            if (handled) {
                requestRedraw();
                return true;
            }
        }

        // 没有图层响应时交给点击处理器
        mapContext.getClickHandler().handleClick(mapContext.getMapView(), x, y, false);

        DoublePoint screenPoint = new DoublePoint(x, y);
        GeoPoint geoPoint = getMap().getProjection().fromScreenLocation(screenPoint);
        LatLng lat = MapUtil.getLatLngFromGeoPoint(geoPoint);

        // Both map-click listeners fire only when native detection found no element, even though
        // no overlay claimed the tap.
        if (onMapClickListener != null && !hasTappedElement(element)) {
            onMapClickListener.onMapClick(lat);
        }

        if (naviMapClickListener != null && !hasTappedElement(element)) {
            naviMapClickListener.onMapClick(lat);
        }

        // Java monitors are reentrant, so hideBubbles taking lock again inside this block does not
        // block.
        synchronized (lock) {
            hideBubbles();
        }
        requestRedraw();

        return false;
    }

    /**
     * Walks allOverlays from the top down and considers only visible GLOverlay2WithInfoWindow
     * overlays. An info-window hit returns the empty string, a body hit returns the id, and no hit
     * anywhere returns null; the first overlay that produces an answer decides.
     */
    private String getOverlayIdAt(float x, float y) {
        synchronized (lock) {
            int overlaysSize = allOverlays.size();
            for (int i = overlaysSize - 1; i >= 0; i--) {
                GLOverlay overlay = allOverlays.get(i);
                if (overlay == null || !overlay.isVisible()) {
                    continue;
                }

                if (overlay instanceof GLOverlay2WithInfoWindow) {
                    GLOverlay2WithInfoWindow infoWindowOverlay = (GLOverlay2WithInfoWindow) overlay;
                    if (infoWindowOverlay.isInfoWindowTapped(x, y)) {
                        return "";
                    }
                    if (overlay.hitTest(x, y)) {
                        return overlay.getId();
                    }
                }
            }
            return null;
        }
    }

    /**
     * Called only from drawOverlays, so it runs under lock; each info-window overlay draws in list
     * order after all bodies and bubbles.
     */
    private void drawInfoWindows(GL10 gl) {
        for (GLOverlay overlay : allOverlays) {
            if (overlay == null) {
                continue;
            }
            if (overlay instanceof GLOverlay2WithInfoWindow) {
                GLOverlay2WithInfoWindow infoOverlay = (GLOverlay2WithInfoWindow) overlay;
                infoOverlay.drawInfoWindow(gl);
            }
        }
    }

    /**
     * Size listeners are called outside the lock, in registration order, and then each overlay
     * gets onViewSizeChanged under it.
     */
    private void notifySizeChanged(int width, int height) {
        if (renderListeners != null) {
            int numListeners = renderListeners.size();
            for (int i = 0; i < numListeners; i++) {
                OnViewSizeChangedListener listener = renderListeners.get(i);
                if (listener != null) {
                    listener.onViewSizeChanged(width, height);
                }
            }
        }

        if (lock != null && allOverlays != null) {
            synchronized (lock) {
                for (GLOverlay draw : allOverlays) {
                    draw.onViewSizeChanged();
                }
            }
        }
    }

    /**
     * Reads the field once into a local; called from drawOverlays while lock is held.
     */
    private void drawBubbles(GL10 gl) {
        BubblesOverlay bubbles = bubblesOverlay;
        if (bubbles == null) {
            return;
        }
        OnMapTransformer transformer = getMap().getProjection();
        GLRenderContext pipeline = getMap()
                .getRenderContext();
        bubbles.draw(pipeline, transformer);
    }

    private void redrawIfPending() {
        if (pendingRedraw) {
            pendingRedraw = false;
            requestRedraw();
        }
    }

    private void hideBubbles() {
        synchronized (lock) {
            if (bubblesOverlay != null) {
                bubblesOverlay.hideAll();
            }
        }
    }

    /**
     * Removes all overlay items
     */
    private void clearOverlays() {
        // Recycles each overlay and empties allOverlays through the iterator, then clears the
        // three per-kind lists, which hold the same objects.
        synchronized (lock) {
            GLOverlay object;
            Iterator<GLOverlay> iterator = allOverlays.iterator();
            while (iterator.hasNext()) {
                object = iterator.next();
                if (object != null) {
                    object.recycle();
                }
                iterator.remove();
            }
            markerOverlays.clear();
            polylineOverlays.clear();
            otherOverlays.clear();
        }
    }

    /**
     * Zoom-in and zoom-out both start enabled. At or below minZoom only zoom-out is disabled, and
     * at or above the converted maxZoom minus one only zoom-in is disabled. The flags are then
     * sent as a type-0 MapEvent.
     */
    private void updateZoomState() {
        MapEvent.Listener listener = mapEventHandler;
        int zoom = getMap().getScaleLevel();

        zoomInEnable = true;
        zoomOutEnable = true;
        if (zoom <= minZoom) {
            zoomOutEnable = false;
        } else if (zoom >= ScaleLevelConverter.toScaleLevel(maxZoom) - 1) {
            zoomInEnable = false;
        }

        if (listener != null) {
            MapEvent event = new MapEvent();
            // 0：缩放状态事件
            event.type = 0;
            event.zoomInEnable = zoomInEnable;
            event.zoomOutEnable = zoomOutEnable;
            listener.onMapEvent(event);
        }
    }

    /**
     * Sends the stored flags without recomputing them.
     */
    private void notifyZoomState() {
        MapEvent.Listener listener = mapEventHandler;
        if (listener != null) {
            MapEvent event = new MapEvent();
            event.type = 0;
            event.zoomInEnable = zoomInEnable;
            event.zoomOutEnable = zoomOutEnable;
            listener.onMapEvent(event);
        }
    }

    /**
     * Returns the first overlay with a matching id. While a marker is selected, an info-window
     * overlay whose own id matches is also returned; it is checked for each overlay right after
     * that overlay's own id.
     */
    public final GLOverlay getOverlayById(
        String s) {
        synchronized (lock) {
            int size = allOverlays.size();
            for (int i = 0; i < size; i++) {
                GLOverlay overlay = allOverlays.get(i);
                if (overlay == null) {
                    continue;
                }
                if (TextUtils.equals(
                    overlay.getId(), s)) {
                    return overlay;
                }
                if (overlay instanceof GLOverlay2WithInfoWindow
                    && markerOnTapedId != null && !markerOnTapedId.equals("")) {
                    GLOverlay2WithInfoWindow infoOverlay = (GLOverlay2WithInfoWindow) overlay;
                    GLOverlay g2 = infoOverlay
                        .getInfoWindowOverlay();
                    if (g2 != null
                        && TextUtils.equals(g2.getId(),
                        s)) {
                        return g2;
                    }
                }
            }
            return null;
        }
    }

    public final void forEachOverlay(OverlayVisitor visitor) {
        if (visitor == null) {
            return;
        }
        // The visitor runs on a snapshot and outside lock, so it may add or remove overlays
        // without disturbing the walk; overlays added meanwhile are not visited.
        List<GLOverlay> list = new ArrayList<>();
        synchronized (lock) {
            list.addAll(allOverlays);
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            GLOverlay overlay = list.get(i);
            if (overlay == null) {
                continue;
            }
            visitor.visit(overlay);
        }
    }

    /**
     * Null is ignored; removeBubblesOverlay is the way to drop the bubbles overlay and also
     * destroys it.
     */
    public final void setBubblesOverlay(BubblesOverlay bubbles) {
        if (bubbles == null) {
            return;
        }
        synchronized (lock) {
            bubblesOverlay = bubbles;
        }
    }

    public void setCompassEnable(boolean x) {
        this.compassEnabled = x;
        getMap().setCompassEnabled(x);
        getMap().requestRender();
    }

    /**
     * Lazily creates the list, and a listener already present is not added twice.
     */
    public final void addRenderListener(OnViewSizeChangedListener listener) {

        if (renderListeners == null) {
            renderListeners = new ArrayList<>();
        }
        if (renderListeners.contains(listener)) {
            return;
        }
        renderListeners.add(listener);
    }

    public final void addScaleListener(
            OnMapScaleChangedListener listener) {
        getMap().addScaleChangedListener(listener);
    }

    public final void addMapModeListener(OnMapModeListener listener) {
        if (listener == null) {
            return;
        }
        getMap().addMapModeListener(listener);
    }

    /**
     * Synchronized on this view, not on lock; the dispatcher is created on the first add and kept
     * after its last listener is removed.
     */
    public final synchronized void addAllGestureListener(MapAllGestureListener listener) {
        if (allGestureListener == null) {
            allGestureListener = new MapAllGestureDispatcher();
        }
        allGestureListener.addListener(listener);
    }

    public final synchronized void addGestureListener(
            MapGestureListener listener) {
        if (gestureListener == null) {
            gestureListener = new MapGestureDispatcher();
        }
        gestureListener.addListener(listener);
    }

    /**
     * One handler per exact overlay class; handleOverlayTap looks up getClass(), so a subclass
     * needs its own entry, and a second put replaces the first.
     */
    public final void putOverlayRenderer(
            Class<? extends GLOverlay> class_, OverlayClickHandler renderer) {
        overlayRenderers.put(class_, renderer);
    }

    /**
     * Moves the overlay in allOverlays to just before the first overlay whose zIndex exceeds the
     * given one. Example: ids a, b, c, d with zIndex 1, 2, 3, 4, moving a to 3.5: the insertion
     * point is 3, becomes 2 after the adjustment, and the list ends as b, c, a, d.
     */
    public final void reorderOverlay(String string, float zIndex) {
        if (string == null || string.equals("")) {
            return;
        }

        synchronized (lock) {
            int overlaysSize = allOverlays.size();
            GLOverlay temp;
            int deleteIndex = -1;
            int addtoIndex = overlaysSize;

            for (int i = 0; i < overlaysSize; i++) {
                temp = allOverlays.get(i);
                if (temp == null) {
                    continue;
                }
                // The first overlay with a strictly greater zIndex marks the insertion point; null
                // entries are skipped.
                if (addtoIndex == overlaysSize && temp.getZIndex() > zIndex) {
                    addtoIndex = i;
                }
                if (TextUtils.equals(temp.getId(), string)) {
                    deleteIndex = i;
                }
            }

            // Equal indices mean the overlay already sits at the insertion point, e.g. moving b
            // (zIndex 2) in a, b to 1.5.
            if (deleteIndex == -1 || deleteIndex == addtoIndex) {
                return;
            }

            // Removing the overlay first shifts every later index down by one, so the target index
            // moves down too.
            if (addtoIndex >= deleteIndex) {
                addtoIndex -= 1;
            }

            temp = allOverlays.remove(deleteIndex);
            if (temp == null) {
                return;
            }

            allOverlays.add(addtoIndex, temp);
        }
    }

    /**
     * Delegates with isTappedCompass false, so the id is stored every time.
     */
    public final void selectMarker(String mWalkNameMarker,
            boolean flag) {
        setSelectedMarker(mWalkNameMarker, flag, false);
    }

    //设置当前被点击的图层
    public final void setSelectedMarker(String marker,
            boolean tappedMarker, boolean isTappedCompass) {
        // With isTappedCompass true the selection does not change; tappedMarker only decides
        // whether the write happens under lock.
        if (tappedMarker) {
            synchronized (lock) {
                if (!isTappedCompass) {
                    markerOnTapedId = marker;
                }
            }
        } else {
            if (!isTappedCompass) {
                markerOnTapedId = marker;
            }
        }
    }

    @Override
    public final void setRouteLabels(List<TextLableOnRoute> route) {
        lableMarkerCallback.onLableRouteCallback(route);
    }

    @Override
    public final void onGLSurfaceChanged(GL10 gl, int i2, int j2) {
        super.onGLSurfaceChanged(gl, i2, j2);

        viewWidth = i2;
        viewHeight = j2;
        // Fix points follow the new size: a 1080 × 1920 surface with anchors 0.5 gives (540, 960).
        setNaviFixPoint((int) (viewWidth * naviFixAnchorX),
                (int) (viewHeight * naviFixAnchorY));
        setNaviFixPoint2D((int) (viewWidth * naviFix2DAnchorX),
                (int) (viewHeight * naviFix2DAnchorY));
        if (surfaceChangedListener != null) {
            surfaceChangedListener.onSurfaceChanged();
        }
    }

    @Override
    public final void onGLSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        super.onGLSurfaceCreated(gl, eglConfig);
        // A newly created GL surface comes with a new context, so the texture cache is reset.
        textureCache.reset();
    }

    /**
     * Copies the marker overlays under lock, then runs the left and right overlap check on that
     * copy outside it.
     */
    public final boolean isBubbleOverlapping(
            GLBubble bubble, GLMarkerOverlay marker) {
        List<GLMarkerOverlay> markerOverlays = new ArrayList<>();
        GLOverlay overlay2;

        synchronized (lock) {
            for (GLOverlay overlay : this.markerOverlays) {
                if (overlay != null) {
                    if (overlay instanceof GLMarkerOverlay) {
                        overlay2 = (GLMarkerOverlay) overlay;
                        markerOverlays.add((GLMarkerOverlay) overlay2);
                    }
                }
            }
        }

        return hasOverlappingBubble(bubble, marker, markerOverlays);
    }

    /**
     * Inserts before the first existing overlay whose zIndex is greater or equal, so among equal
     * values the newest goes first and draws underneath; zIndexes 1, 2, 2, 3 plus a new 2 puts it
     * at index 1. The overlay also joins exactly one per-kind list, re-sorted stably, where the
     * newest equal one ends last and is tapped first. Returns true for any non-null overlay.
     */
    public final boolean addOverlay(GLOverlay overlay) {
        if (overlay == null) {
            return false;
        }

        synchronized (lock) {
            int overlaysSize = allOverlays.size();
            GLOverlay temp;
            boolean addNewOne = false;
            int addtoIndex = overlaysSize;

            for (int i = 0; i < overlaysSize; i++) {
                temp = allOverlays.get(i);
                if (temp == null) {
                    continue;
                }
                if (!addNewOne
                        && temp.getZIndex() >= overlay.getZIndex()) {
                    addtoIndex = i;
                    addNewOne = true;
                }
            }

            allOverlays.add(addtoIndex, overlay);

            if (overlay instanceof GLMarkerOverlay) {
                markerOverlays.add(overlay);
                Collections.sort(markerOverlays, overlayComparator);
            } else if (overlay instanceof GLPolylineOverlay) {
                polylineOverlays.add(overlay);
                Collections.sort(polylineOverlays, overlayComparator);
            } else {
                otherOverlays.add(overlay);
                Collections.sort(otherOverlays, overlayComparator);
            }
        }
        return true;
    }

    /**
     * Order per frame: overlays, the superclass draw, any pending screenshot so it holds both,
     * then the extra first-frame redraw. Timing covers all of it and is measured only when a
     * RenderPerformance is set.
     */
    @Override
    public final boolean draw(GL10 gl) {
        DidiMapExt.RenderPerformance rp = renderPerformance;
        long start = rp != null ? SystemClock.uptimeMillis() : 0;
        drawOverlays(gl);
        boolean result = super.draw(gl);
        if (bitmapHandler != null) {
            captureFrame(gl);
        }
        redrawIfPending();
        if (rp != null) {
            rp.onFrameFinish(SystemClock.uptimeMillis()
                    - start);
        }
        return result;
    }

    /**
     * Removes only the first overlay with that id, optionally recycling it, and returns it or
     * null; an empty id does nothing.
     */
    public final GLOverlay removeOverlay(String string,
            boolean recycle) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        GLOverlay removedOverlay = null;

        synchronized (lock) {

            GLOverlay temp;
            Iterator<GLOverlay> iterator = allOverlays.iterator();

            while (iterator.hasNext()) {
                temp = iterator.next();
                if (temp == null) {
                    continue;
                }
                if (!TextUtils.equals(temp.getId(),
                        string)) {
                    continue;
                }
                iterator.remove();
                if (recycle) {
                    temp.recycle();
                }
                removedOverlay = temp;
                break;
            }

            // The removed overlay's kind is not checked, so it is removed from all three lists; a
            // list that lacks it is left unchanged.
            if (removedOverlay != null) {
                markerOverlays.remove(removedOverlay);
                polylineOverlays.remove(removedOverlay);
                otherOverlays.remove(removedOverlay);
            }

            return removedOverlay;
        }
    }

    public final OverlayClickHandler removeOverlayRenderer(
            Class<? extends GLOverlay> class_) {
        return overlayRenderers.remove(class_);
    }

    /**
     * Besides pausing the core, empties the shared MapLineManager line list.
     */
    @Override
    public final void pause() {
        super.pause();
        getMap().onPause();
        MapLineManager.getLines().clear();
    }

    /**
     * A zero latitude or longitude is ignored. On first use the point is created from the current
     * map centre, then both coordinates are overwritten, so getNaviCenter returns this point
     * rather than computing one.
     */
    public final void setNaviCenter(int latitude, int longitude) {
        if (latitude == 0 || longitude == 0) {
            return;
        }
        if (naviCenter == null) {
            GeoPoint point = getMap().getCenter();
            naviCenter = new GeoPoint(point.getLatitudeE6(),
                    point.getLongitudeE6());
        }

        naviCenter.setLatitudeE6(latitude);
        naviCenter.setLongitudeE6(longitude);
    }

    public final void removeScaleListener(
            OnMapScaleChangedListener mapScaleListener) {
        getMap().removeScaleChangedListener(mapScaleListener);
    }

    public final synchronized void removeAllGestureListener(MapAllGestureListener listener) {
        if (allGestureListener == null) {
            return;
        }
        allGestureListener.removeListener(listener);
    }

    public final synchronized void removeGestureListener(
            MapGestureListener listener) {
        if (gestureListener == null) {
            return;
        }
        gestureListener.removeListener(listener);
    }

    /**
     * Destroys the bubbles overlay before dropping the reference, under lock.
     */
    public final void removeBubblesOverlay() {
        synchronized (lock) {
            if (bubblesOverlay != null) {
                bubblesOverlay.destroy();
                bubblesOverlay = null;
            }
        }

    }

    /**
     * 设置导航中心点
     *
     * @param x
     * @param y
     */
    public final void setNaviFixPoint(int x, int y) {
        naviFixX = x;
        naviFixY = y;
    }

    /**
     * Removes all overlay items of the supplied class.
     *
     * @param class_ class
     */
    public final void clearOverlaysOfClass(
            Class<? extends GLOverlay> class_) {
        // Class.isInstance matches subclasses too; each match is recycled and removed from every
        // list, and a render is requested after the lock is released.
        synchronized (lock) {
            GLOverlay object;
            Iterator<GLOverlay> iterator = allOverlays.iterator();
            while (iterator.hasNext()) {
                object = iterator.next();

                if (object != null
                        && class_.isInstance(object)) {
                    object.recycle();
                    iterator.remove();
                    markerOverlays.remove(object);
                    polylineOverlays.remove(object);
                    otherOverlays.remove(object);
                }
            }
        }
        getMap().requestRender();
    }

    /**
     * 设置 2D 导航中心点
     *
     * @param x
     * @param y
     */
    public final void setNaviFixPoint2D(int x, int y) {
        naviFixX2D = x;
        naviFixY2D = y;
    }

    public final boolean hasBubblesOverlay() {
        synchronized (lock) {
            return bubblesOverlay != null;
        }
    }

    public final boolean isCompassEnabled() {
        return compassEnabled;
    }

    public final boolean isScrollEnabled() {
        return scrollGestureEnabled;
    }

    public final boolean isZoomEnabled() {
        return zoomGestureEnabled;
    }

    public BubblesOverlay getBubblesOverlay() {
        synchronized (lock) {
            return bubblesOverlay;
        }
    }

    /**
     * 获取当前被点击的Marker的Id
     *
     * @return
     */
    public String getMarkerOnTapedId() {
        return markerOnTapedId;
    }

    /**
     * 获取当前被点击的Marker的位置
     *
     * @return
     */
    public GeoPoint getMarkerOnTapedPosition() {
        // Blank ids give null; getOverlayById takes the same lock again, which Java allows on the
        // same thread.
        synchronized (lock) {
            if (markerOnTapedId == null
                    || markerOnTapedId.trim().length() == 0) {
                return null;
            }
            GLOverlay overlay = getOverlayById(markerOnTapedId);
            if (overlay == null) {
                return null;
            }
            GLMarkerOverlay marker = (GLMarkerOverlay) overlay;
            return marker.getPosition();
        }
    }

    /**
     * get navi center.
     *
     * @return
     */
    public GeoPoint getNaviCenter() {
        // Computed once from the fix point, with each unset coordinate defaulting to half the view
        // size, e.g. 540 and 960 for a 1080 × 1920 view. The result is cached, and the defaults
        // are written back into naviFixX and naviFixY.
        if (naviCenter == null) {
            if (naviFixX == Integer.MIN_VALUE) {
                naviFixX = viewWidth / 2;
            }

            if (naviFixY == Integer.MIN_VALUE) {
                naviFixY = viewHeight / 2;
            }

            DoublePoint screenPoint = new DoublePoint(naviFixX,
                    naviFixY);

            naviCenter = getMap().getProjection().fromScreenLocation(screenPoint);
        }
        return naviCenter;
    }

    public int getNaviFixX() {
        return naviFixX;
    }

    public int getNaviFixX2D() {
        return naviFixX2D;
    }

    public int getNaviFixY() {
        return naviFixY;
    }

    public int getNaviFixY2D() {
        return naviFixY2D;
    }

    public boolean getZoomInEnable() {
        return zoomInEnable;
    }

    public boolean getZoomOutEnable() {
        return zoomOutEnable;
    }

    public final boolean isSkewEnabled() {
        return skewGestureEnabled;
    }

    public final boolean isRotateEnabled() {
        return rotateGestureEnabled;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * 释放资源
     */
    public final void release() {

        // Removes refreshRunnable and any other pending posts on the refresh handler, then drops
        // size listeners, recycles overlays and clears click handlers.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }

        if (renderListeners != null) {
            renderListeners.clear();
            renderListeners = null;
        }
        clearOverlays();
        if (overlayRenderers != null) {
            overlayRenderers.clear();
        }
    }


    @Override
    public final void onContentChanged() {
        requestRedraw();
    }

    /**
     * metersPerPixel is taken at the centre latitude, converted from E6 units: 39900000 becomes
     * 39.9 degrees.
     */
    public final void notifyCameraChanged() {
        MapEvent.Listener listener = mapEventHandler;
        if (listener != null) {
            MapEvent event = new MapEvent();
            // 1：相机变化事件
            event.type = 1;
            event.scaleLevel = getMap().getScaleLevel();
            event.metersPerPixel = getMap().getProjection()
                    .metersPerPixel(getMap().getCenter().getLatitudeE6() / 1E6);
            listener.onMapEvent(event);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        notifySizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touchListener sees every raw event first, and its handling does not change the
        // superclass result.
        if (touchListener != null) {
            touchListener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The flag is inverted: false installs cameraChangeDispatcher, and true removes any param
     * listener by passing null.
     */
    public void setCamerChangeListener(boolean flag) {
        MapCore core = getMap();
        core.setMapParamChangedListener(!flag ? cameraChangeDispatcher : null);
    }

    /**
     * Sets both offsets to one value, so 12 shifts the compass hit box 12 pixels right and 12
     * down.
     */
    public void setCompassExtraPadding(int value) {
        compassOffsetX = value;
        compassOffsetY = value;
        getMap().setCompassOffset(value, value);
        requestRedraw();
    }

    public void setInfoWindowStill(boolean still) {
        infoWindowStill = still;
    }

    public void setMapEventHandler(MapEvent.Listener handler) {
        mapEventHandler = handler;
    }

    public void setNaviOnMapClickListener(DidiMap.OnMapClickListener l) {
        naviMapClickListener = l;
    }

    public void setNaviPolyLineListener(DidiMap.OnPolylineClickListener l) {
        this.naviPolylineListener = l;
    }


    public void setOnSurfaceChangedListener(MapManager.OnSurfaceChangedListener l) {
        surfaceChangedListener = l;
    }

    public void setOnTapMapViewInfoWindowHidden(boolean shouldHide) {
        tapInfoWindowHidden = shouldHide;
    }

    public void setRenderPerformance(DidiMapExt.RenderPerformance performance) {
        renderPerformance = performance;
    }

    public void setRotateGestureEnable(boolean enable) {
        rotateGestureEnabled = enable;
    }

    public void setScrollGestureEnable(boolean enable) {
        scrollGestureEnabled = enable;
    }

    public void setSkewGestureEnable(boolean enable) {
        skewGestureEnabled = enable;
    }

    public void setZoomGestureEnable(boolean enable) {
        zoomGestureEnabled = enable;
    }

    /**
     * Callback for forEachOverlay; receives each non-null overlay of the snapshot in list order.
     */
    public interface OverlayVisitor {
        void visit(GLOverlay overlay);
    }
}
