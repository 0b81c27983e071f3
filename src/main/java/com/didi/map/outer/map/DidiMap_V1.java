/*
 * Acts as the public map object: it holds one MapManager and builds the other managers (overlays,
 * camera, location, UI settings, locator) lazily, each wrapped in a matching control, and forwards
 * calls to them. Most public methods follow the same path: return a default if the map is
 * destroyed, create the missing manager and then its control on first use, and delegate. Overlay
 * managers are all built on the overlay view of one shared MapAdapter, so they need that adapter
 * to exist; the main constructor always creates it. The main constructor also sets up UI settings,
 * day/night mode and a label marker callback, and queues registration as a traffic event observer.
 * onDestroy undoes this in order: it stops the camera, exits the controls, releases the managers,
 * removes the observer, and only then sets the destroyed flag.
 */
package com.didi.map.outer.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.Check;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.BezierCurveControl;
import com.didi.map.alpha.maps.internal.BezierCurveManager;
import com.didi.map.alpha.maps.internal.BitmapTileOverlayControl;
import com.didi.map.alpha.maps.internal.BitmapTileOverlayManager;
import com.didi.map.alpha.maps.internal.BubbleManager;
import com.didi.map.alpha.maps.internal.BubblesControl;
import com.didi.map.alpha.maps.internal.CameraManager;
import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.CircleManager;
import com.didi.map.alpha.maps.internal.HeatOverlayControl;
import com.didi.map.alpha.maps.internal.HeatOverlayManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v1;
import com.didi.map.alpha.maps.internal.LocationControl;
import com.didi.map.alpha.maps.internal.LocationManager;
import com.didi.map.alpha.maps.internal.LocatorControl;
import com.didi.map.alpha.maps.internal.LocatorManager;
import com.didi.map.alpha.maps.internal.MapAdapter;
import com.didi.map.alpha.maps.internal.MapManager;
import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.alpha.maps.internal.MarkerGroupControl;
import com.didi.map.alpha.maps.internal.MarkerGroupManager;
import com.didi.map.alpha.maps.internal.MarkerManager;
import com.didi.map.alpha.maps.internal.MaskLayerControl;
import com.didi.map.alpha.maps.internal.MaskLayerManager;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.alpha.maps.internal.PolygonManager;
import com.didi.map.alpha.maps.internal.PolylineControl;
import com.didi.map.alpha.maps.internal.PolylineManager;
import com.didi.map.alpha.maps.internal.UiSettingControl;
import com.didi.map.alpha.maps.internal.UiSettingManager;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.DayNight;
import com.didi.map.common.StatisticsManager;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.common.TrafficEventObserver;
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
import com.didi.map.outer.model.MainThreadChecker;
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
import com.didi.map.overlay.MapOverlayView;
import com.didi.navi.core.auto.MapAutoCameraExecutor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;

/**
 * DidiMap版本1
 */

public final class DidiMap_V1 implements TrafficEventObserver, DidiMapExt {
    /**
     * Core engine wrapper shared by every CameraManager, Projection and MapAdapter built here;
     * releaseManagers sets it to null, which is why so many methods check it before use.
     */
    private MapManager mapManager = null;
    private HeatOverlayManager heatOverlayManager = null;
    private BitmapTileOverlayManager bitmapTileManager = null;
    private BezierCurveManager bezierCurveManager = null;
    private CircleManager circleManager = null;
    private PolylineManager polylineManager = null;
    private PolygonManager polygonManager = null;
    private MarkerManager markerManager = null;
    private MarkerGroupManager markerGroupManager = null;
    private LocationManager locationManager = null;
    private UiSettingManager uiSettingManager = null;
    /**
     * Source of the overlay view that hosts every overlay manager; created only through
     * getMapAdapter and destroyed at the end of exitControls.
     */
    private MapAdapter mapAdapter = null;
    private Projection projection = null;
    /**
     * Created on first use by nearly every camera, listener and lifecycle method through the same
     * null check, and released in exitControls.
     */
    private CameraManager cameraManager = null;
    private CircleControl circleControl = null;
    private PolylineControl polylineControl = null;
    private PolygonControl polygonControl = null;
    private MarkerControl markerControl = null;
    private MarkerGroupControl markerGroupControl = null;
    private LocationControl locationControl = null;
    private UiSettingControl uiSettingControl = null;
    private HeatOverlayControl heatOverlayControl = null;
    private BitmapTileOverlayControl bitmapTileOverlayControl = null;
    private BezierCurveControl bezierCurveControl = null;
    /**
     * Set to true only as the last step of onDestroy. Most public methods check it first and
     * return a default (null, 0, -1, false, an empty string or nothing), so they do not touch
     * managers that have already been released.
     */
    private boolean destroyed = false;
    /**
     * Gates showLocalTrafficIcon and follows setShowTrafficEvent; both traffic flags start as
     * true.
     */
    private boolean trafficEventVisible = true;
    /**
     * Set only by setShowFakeTrafficEvent, which shows or clears local traffic icons to match it.
     */
    private boolean fakeTrafficEventVisible = true;
    /**
     * Wrapper over uiSettingControl, built once by getUiSettings and then cached.
     */
    private UiSettings uiSettings;
    private LocatorManager locatorManager;
    private LocatorControl locatorControl;
    private BubbleManager bubbleManager;
    private BubblesControl bubblesControl;
    private MaskLayerManager maskLayerManager;
    private MaskLayerControl maskLayerControl;
    private MapView mapView = null;
    /**
     * Set by the main constructor to a LableMarkerManager_v1 over this map. setModDark passes
     * day/night changes to it and releaseManagers destroys it; setOnlableMarkerCallback never
     * reassigns it.
     */
    private DidiMap.OnLableMarkerCallback lableMarkerCallback;

    /**
     * Language codes for setLanguage, which hands the int to the map manager unchanged;
     * getLanguage reads it back from the same manager.
     */
    public static int MAP_LANGUAGE_ENGLISH = 1;
    public static int MAP_LANGUAGE_CHINESE = 0;
    public static int MAP_LANGUAGE_CHINESE_FON = 2;

    /**
     * Created together with markerManager wherever the marker manager is first built, and set to
     * null in releaseManagers; getAccessManager returns null until a marker manager exists.
     */
    private MapAccessManagerImpl accessManager;

    /**
     * Main constructor: MapUtil is given the context before any manager is built, then the map
     * manager, UI settings, day/night state, label marker callback and the deferred traffic
     * registration are set up in that order.
     */
    protected DidiMap_V1(MapView mapView, Context context) {

        MapUtil.getScreenType(context);
        MapUtil.initBasicInfo(context);

        this.mapView = mapView;

        mapManager = new MapManager(mapView, context);


        // Both fields are still null here, so this branch always runs and getMapAdapter creates
        // the adapter. That is why the overlay add methods, which need a non-null mapAdapter, work
        // on objects built by this constructor.
        if (uiSettingControl == null) {
            if (uiSettingManager == null) {
                final View mapViewOverlay = getMapAdapter().getOverlayView();
                uiSettingManager = new UiSettingManager(mapView, mapViewOverlay);
                // Field initializers run before the constructor body, so myLocationCallback is
                // already assigned here even though it is declared at the end of the class.
                uiSettingManager.setOnMyLocationCallback(myLocationCallback);
            }
            uiSettingControl = new UiSettingControl(uiSettingManager);
        }

        // lableMarkerCallback is not assigned yet at this point, so only the map manager receives
        // this initial day/night state.
        setModDark(DayNight.isNight());

        initReserved();
        lableMarkerCallback = new LableMarkerManager_v1(this);
        // Passes the constructor's own callback to the camera manager, which creates cameraManager
        // here as a side effect.
        setOnlableMarkerCallback(lableMarkerCallback);
        registerTrafficObserver();
    }

    /**
     * Headless constructor: the map manager gets a null view and context, and mapView, mapAdapter
     * and all controls stay null. Methods that need mapView or mapAdapter return null or do
     * nothing, and the traffic observer is never registered; getUiSettings is the only path that
     * creates the adapter later.
     */
    protected DidiMap_V1() {
        mapManager = new MapManager(null, null);
        setModDark(DayNight.isNight());
    }

    /**
     * Posting defers registration until the view's queued UI work has run. If onDestroy runs
     * first, its delObserver call has already happened, so the destroyed check keeps a torn-down
     * map from being added as an observer afterwards.
     */
    private void registerTrafficObserver() {
        if (mapView != null) {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    TrafficEventManager.getInstance().addObserver(DidiMap_V1.this);
                    // Local icons are requested as soon as registration happens, without reading
                    // fakeTrafficEventVisible or trafficEventVisible.
                    TrafficEventManager.getInstance().showTrafficLocalIcon(DidiMap_V1.this);
                }
            });
        }
    }


    /**
     * Creates the adapter once over the current map manager. Later calls return the same instance
     * until exitControls destroys it and sets it to null.
     */
    private MapAdapter getMapAdapter() {
        if (mapAdapter == null) {
            mapAdapter = new MapAdapter(mapManager);
        }
        return mapAdapter;
    }

    /**
     * Builds the marker, circle and location stacks in dependency order for the location methods.
     * It reads mapAdapter directly instead of calling getMapAdapter, and each step is skipped if
     * its object already exists, so repeated calls are cheap.
     */
    private void initControls() {
        if (markerControl == null) {
            if (markerManager == null) {
                markerManager = new MarkerManager(mapView, mapAdapter.getOverlayView());
                // The access manager wraps this marker manager, so the two are always created
                // together.
                accessManager = new MapAccessManagerImpl(markerManager);
            }
            markerControl = new MarkerControl(markerManager);
        }

        if (circleManager == null) {
            circleManager = new CircleManager(mapAdapter.getOverlayView());
        }
        if (circleControl == null) {
            circleControl = new CircleControl(circleManager);
        }

        if (locationManager == null) {
            // LocationManager is built from the marker and circle controls created just above,
            // plus the map manager's context, so those controls must exist first.
            locationManager = new LocationManager(markerControl, circleControl, mapManager.getContext());
        }

        if (locationControl == null) {
            locationControl = new LocationControl(locationManager);
        }

    }

    /**
     * Second half of teardown, called by onDestroy after exitControls. Each manager is destroyed
     * and, for most of them, set to null, so null checks elsewhere see the released state.
     */
    private void releaseManagers() {
        if (uiSettingManager != null) {
            uiSettingManager.destroy();
            uiSettingManager = null;
        }
        if (locationManager != null) {
            locationManager.destroy();
            locationManager = null;
        }
        if (markerManager != null) {
            markerManager.destroy();
            markerManager = null;
        }
        // The access manager is only dropped; the marker manager it wraps was destroyed just
        // above.
        if(accessManager != null) {
            accessManager = null;
        }


        if (polygonManager != null) {
            polygonManager.destroy();
            polygonManager = null;
        }

        if (polylineManager != null) {
            polylineManager.destroy();
            polylineManager = null;
        }

        if (circleManager != null) {
            circleManager.destroy();
            circleManager = null;
        }

        if (bezierCurveManager != null) {
            bezierCurveManager.destroy();
            bezierCurveManager = null;
        }

        // The core map manager is released after the overlay managers above it and set to null, so
        // every mapManager null guard in the class treats the map as gone from here on.
        if (mapManager != null) {
            mapManager.release();
            mapManager = null;
        }

        if (null != bubbleManager) {
            bubbleManager.destroy();
            bubbleManager = null;
        }

        if (null != markerGroupManager) {
            markerGroupManager.destroy();
            markerGroupManager = null;
        }

        if (maskLayerManager != null) {
            maskLayerManager.destroy();
        }

        // The label marker callback created in the constructor is torn down together with the
        // managers.
        if(lableMarkerCallback != null)
        {
            lableMarkerCallback.destroy();
        }
    }

    /**
     * First half of teardown. onDestroy calls it before releaseManagers, so each control exits
     * while the manager it wraps is still alive; the camera manager, projection and adapter are
     * released last.
     */
    private void exitControls() {
        if (uiSettingControl != null) {
            uiSettingControl.exit();
            uiSettingControl = null;
        }

        if (locationControl != null) {
            locationControl.exit();
            locationControl = null;
        }

        if (markerControl != null) {
            markerControl.exit();
            markerControl = null;
        }

        if (polygonControl != null) {
            polygonControl.exit();
            polygonControl = null;
        }

        if (polylineControl != null) {
            polylineControl.exit();
            polylineControl = null;
        }

        if (circleControl != null) {
            circleControl.exit();
            circleControl = null;
        }

        if (null != bubblesControl) {
            bubblesControl.destroy();
            bubblesControl = null;
        }

        if (markerGroupControl != null) {
            markerGroupControl.destroy();
            markerGroupControl = null;
        }

        if (maskLayerControl != null) {
            maskLayerControl.destroy();
            maskLayerControl = null;
        }

        if (cameraManager != null) {
            cameraManager.release();
            cameraManager = null;
        }

        if (projection != null) {
            projection.release();
            projection = null;
        }

        // The adapter goes last because every overlay manager was built on its overlay view.
        if (mapAdapter != null) {
            mapAdapter.destroy();
            mapAdapter = null;
        }
    }


    private void initReserved() {
    }

    /**
     * Mask layer placement codes and map mode codes; getMapMode falls back to MAP_MODE_NORMAL (1)
     * once the map manager is released.
     */
    public static final int MASK_LAYER_UNDER_MARKER = 0;
    public static final int MASK_LAYER_UNDER_LINE = 1;
    public static final int MASK_LAYER_NONE = -1;
    public static final int MAP_MODE_NORMAL = 1;                  //普通模式
    public static final int MAP_MODE_NORMAL_TRAFFIC = 6;   //普通路况
    public static final int MAP_MODE_NAV = 3;
    public static final int MAP_MODE_NAV_TRAFFIC = 8;
    public static final int MAP_MODE_DARK = 9;

    public static final int MAP_CONFIG_NORMAL = 1;//常规模式
    /**
     * Static, so it is shared by every map instance in the process; setMapConfig overwrites it for
     * all of them. Its default equals MAP_CONFIG_NORMAL.
     */
    private static int mapConfigStyle = 1;

    public static int getMapConfigStyle() {
        return mapConfigStyle;
    }

    public static void setMapConfig(int style) {
        mapConfigStyle = style;
    }

    public static void setMapDataCachFolderName(String folderName) {
    }


    // 添加贝塞尔曲线
    @Override
    public final BezierCurve addBezierCurve(BezierCurveOption options) {
        // Runs the main-thread check tagged map_sdk before any state is read. The marker, circle,
        // polygon, polyline and locator entry points run the same check.
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        if (bezierCurveManager == null) {
            // The Bezier manager needs both the map view and the adapter's overlay view; without
            // either one, this returns null instead of building a manager.
            if (mapView != null && mapAdapter != null) {
                bezierCurveManager = new BezierCurveManager(mapView, mapAdapter.getOverlayView());
            } else {
                return null;
            }
        }

        if (bezierCurveControl == null) {
            bezierCurveControl = new BezierCurveControl(bezierCurveManager);
        }
        return bezierCurveControl.addBezierCurve(options);
    }

    @Override
    public final BitmapTileOverlay addBitmapTileOverlay(BitmapTileOverlayOption bitmapTileOverlayOption) {
        if (destroyed) {
            return null;
        }

        if (bitmapTileManager == null) {
            if (mapAdapter != null) {
                bitmapTileManager = new BitmapTileOverlayManager(mapAdapter.getOverlayView());
            } else {
                return null;
            }
        }

        if (bitmapTileOverlayControl == null) {
            bitmapTileOverlayControl = new BitmapTileOverlayControl(bitmapTileManager);
        }

        return bitmapTileOverlayControl.addBitmapTileOverlay(bitmapTileOverlayOption);
    }

    /**
     * Hands the route sections, pass points and start/end indices to the map manager's simple
     * route section setter unchanged; deleteBlockBubble and updateBlockBubbleInfo work with the
     * same engine state.
     */
    public final void addBlockBubble(List<RouteSectionWithName> reSegs, List<GeoPoint> passPointList, int startInsect, int endInsect) {
        if (destroyed) {
            return;
        }

        if (mapManager == null) {
            return;
        }

        mapManager.setRouteSectionsSimple(reSegs, passPointList, startInsect, endInsect);
    }

    /**
     * Returns -1 for a destroyed map or null options; otherwise it returns the int id from
     * BubblesControl. addBubble, addBubbles and addBubbleGroup share one manager and control, so
     * clearBubbles and clear remove bubbles added by any of them.
     */
    public final int addBubble(BubbleOptions bubbleOptions) {
        if (destroyed) {
            return -1;
        }

        if (bubbleOptions == null) {
            return -1;
        }

        if (bubbleManager == null) {
            bubbleManager = new BubbleManager(mapAdapter.getOverlayView());
        }

        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleManager);
        }

        int id = bubblesControl.addBubble(bubbleOptions);
        return id;
    }

    /**
     * A null or empty list returns null, not an empty list, so callers must null-check the result.
     */
    public final List<Integer> addBubbles(List<BubbleOptions> bubbleOptions) {
        if (destroyed) {
            return null;
        }

        if (bubbleOptions == null || bubbleOptions.isEmpty()) {
            return null;
        }

        if (bubbleManager == null) {
            bubbleManager = new BubbleManager(mapAdapter.getOverlayView());
        }

        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleManager);
        }

        return bubblesControl.addBubbles(bubbleOptions);
    }

    /**
     * Same lazy bubble stack as addBubble; a null or empty options list gives null instead of an
     * empty group.
     */
    public final BubbleGroup addBubbleGroup(List<BubbleOptions> bubbleOptions) {
        if (destroyed) {
            return null;
        }

        if (bubbleOptions == null || bubbleOptions.isEmpty()) {
            return null;
        }

        if (bubbleManager == null) {
            bubbleManager = new BubbleManager(mapAdapter.getOverlayView());
        }

        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleManager);
        }

        BubbleGroup group = bubblesControl.addBubbleGroup(bubbleOptions);
        return group;
    }

    @Override
    public final Circle addCircle(CircleOptions options) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }

        if (circleManager == null) {
            circleManager = new CircleManager(mapAdapter.getOverlayView());
        }

        if (circleControl == null) {
            circleControl = new CircleControl(circleManager);
        }

        Circle circle = circleControl.addCircle(options);

        return circle;
    }

    @Override
    public final HeatOverlay addHeatOverlay(HeatOverlayOptions heatOverlayOptions) {
        if (destroyed) {
            return null;
        }

        if (heatOverlayManager == null) {
            if (mapAdapter != null) {
                heatOverlayManager = new HeatOverlayManager(mapAdapter.getOverlayView());
            } else {
                return null;
            }
        }

        if (heatOverlayControl == null) {
            heatOverlayControl = new HeatOverlayControl(heatOverlayManager);
        }

        HeatOverlay heatOverlay = heatOverlayControl.addHeatOverlay(heatOverlayOptions);
        return heatOverlay;
    }

    @Override
    public final void addMapAllGestureListener(MapAllGestureListener l) {
        if (destroyed) {
            return;
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.addMapAllGestureListener(l);
    }


    @Deprecated
    public final void addMapClickListener(DidiMap.OnMapClickListener l) {
        mapManager.getMapView().getMap().addOnMapClickListener(l);
    }


    @Override
    public final void addMapGestureListener(MapGestureListener l) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.addMapGestureListener(l);
    }

    /**
     * Registers the same listener in two places, the engine map view and the UI settings manager;
     * each is skipped on its own if null. This method has no destroyed guard.
     */
    public final void addMapGestureListener2(OnMapGestureListener l) {
        if (null != mapManager && null != mapManager.getMapView()) {
            mapManager.getMapView().addMapGestureListener(l);
        }

        if (null != getUiSettingManager()) {
            getUiSettingManager().addMapGestureListener(l);
        }
    }

    @Override
    public final Marker addMarker(MarkerOptions options) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }

        if (markerManager == null) {
            if (mapView != null && mapAdapter != null) {
                markerManager = new MarkerManager(mapView, mapAdapter.getOverlayView());
                accessManager = new MapAccessManagerImpl(markerManager);
            } else {
                return null;
            }
        }

        if (markerControl == null) {
            markerControl = new MarkerControl(markerManager);
        }
        Marker outmarker = markerControl.addMarker(options, markerControl);
        LableMarkerManager.addOtherMarker(outmarker);
        return outmarker;
    }

    @Override
    public final MarkerGroup addMarkerGroup() {
        if (destroyed) {
            return null;
        }

        if (markerGroupManager == null) {
            if (mapView != null && mapAdapter != null) {
                markerGroupManager = new MarkerGroupManager(mapAdapter.getOverlayView());
            } else {
                return null;
            }
        }

        if (markerGroupControl == null) {
            markerGroupControl = new MarkerGroupControl(markerGroupManager);
        }
        MarkerGroup markerGroup = markerGroupControl.addMarkerGroup(markerGroupControl);
        return markerGroup;
    }

    @Override
    public final MaskLayer addMaskLayer(MaskLayerOptions options) {
        if (destroyed) {
            return null;
        }

        if (maskLayerManager == null) {
            maskLayerManager = new MaskLayerManager((MapOverlayView) mapAdapter.getOverlayView(), uiSettingControl);
        }

        if (maskLayerControl == null) {
            maskLayerControl = new MaskLayerControl(maskLayerManager);
        }
        MaskLayer maskLayer = maskLayerControl.addMaskLayer(options);
        return maskLayer;
    }

    /**
     * A null listener is ignored before the camera manager is touched.
     */
    public final void addModeListener(OnMapModeListener listener) {
        if (listener == null || destroyed) {
            return;
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.addModeListener(listener);
    }

    /**
     * Registers nothing; camera change listeners reach CameraManager only through
     * setOnCameraChangeListener.
     */
    public final void addOnCameraChangeListener(DidiMap.OnCameraChangeListener l) {

    }


    @Override
    public final Polygon addPolygon(PolygonOptions options) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }

        if (polygonManager == null) {
            polygonManager = new PolygonManager(mapAdapter.getOverlayView());
        }

        if (polygonControl == null) {
            polygonControl = new PolygonControl(polygonManager);
        }

        Polygon polygon = polygonControl.addPolygon(options);

        return polygon;
    }

    @Override
    public final Polyline addPolyline(PolylineOptions options) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }

        if (polylineManager == null) {
            if (mapAdapter != null) {
                polylineManager = new PolylineManager(mapAdapter.getOverlayView());
            } else {
                return null;
            }
        }

        if (polylineControl == null) {
            polylineControl = new PolylineControl(polylineManager);
        }

        // For line type 5, the colour int becomes part of a texture key before the options are
        // handed on. For example, a colour of 0xFFFF0000 (int -65536) produces
        // "CUSTOM_COLOR_LINE_HEAD-65536", with an empty second argument and 1 as the third.
        if(options.getLineType() == 5){
            String key = "" + options.getColor();
            options.setColorTexture("CUSTOM_COLOR_LINE_HEAD" + key,"",1);
        }
        Polyline polyline = polylineControl.addPolyline(options);
        return polyline;
    }

    /**
     * Null segments are dropped here. Everything else, including duration and the md name, is
     * passed to the map manager's route section setter in the same order.
     */
    public final void addRouteNameSegmentsForMultiRouteBubble(List<RouteSectionWithName> segments, long duration,
                                                              List<GeoPoint> passPointList, int sIndex, int eIndex, String mdName) {
        if (destroyed) {
            return;
        }

        if (mapManager == null) {
            return;
        }

        if (segments == null) {
            return;
        }

        mapManager.setRouteSections(segments, duration, passPointList, sIndex, eIndex, mdName);
    }

    @Override
    public final void addScaleChangeListener(OnMapScaleChangedListener l) {
        if (destroyed) {
            return;
        }
        if (mapManager != null) {
            ((MapOverlayView) mapManager.getView()).addScaleListener(l);
        }

    }

    @Override
    public final void animateCamera(CameraUpdate cameraUpdate) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.animateCamera(cameraUpdate, 500L, null);
    }

    @Override
    public final void animateCamera(CameraUpdate cameraUpdate, long durationMS, DidiMap.CancelableCallback callback) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.animateCamera(cameraUpdate, durationMS, callback);
    }

    @Override
    public final void animateCamera(CameraUpdate cameraUpdate, DidiMap.CancelableCallback callback) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.animateCamera(cameraUpdate, 500L, callback);
    }

    /**
     * Four overloads feed CameraManager. This one has no level and always animates, the next adds
     * a level and still animates, the third lets the caller turn animation off, and the fourth
     * adds bottom padding with the edge and front flags.
     */
    public final void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius) {
        if (destroyed) {
            return;
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.animateToNaviPosition(locationPoint, skewAngle, shakeRadius, true);
    }

    public final void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius,
                                            float level) {
        if (destroyed) {
            return;
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.animateToNaviPosition(locationPoint, skewAngle, shakeRadius, level, true);
    }

    public final void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius,
                                            float level, boolean animation) {
        if (destroyed) {
            return;
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.animateToNaviPosition(locationPoint, skewAngle, shakeRadius, level, animation);
    }

    public final void animateToNaviPosition(LatLng locationPoint, float skewAngle, float shakeRadius,
                                            float level, float bottomPadding, boolean isEdge, boolean isFront) {
        if (destroyed) {
            return;
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.animateToNaviPosition(locationPoint, skewAngle, shakeRadius, level, bottomPadding, isEdge, isFront);
    }

    /**
     * Variant routed to CameraManager.animateToNaviPosition2, which takes followPos instead of an
     * animation flag.
     */
    @Override
    public final void animateToNaviPosition2(LatLng locationPoint, float skewAngle, float shakeRadius, float level,
                                             boolean followPos) {
        if (destroyed) {
            return;
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.animateToNaviPosition2(locationPoint, skewAngle, shakeRadius, level, followPos);
    }

    /**
     * 导航场景下计算缩放等级
     */
    @Override
    public final float calNaviLevel2(LatLng centerPoint, LatLng northPoint, float shakeRadius,
                                     float skewAngle, int mapWidth, int mapHeight, boolean naviMode) {
        // Returns 0 when destroyed; otherwise the map size and navigation mode pass through to
        // CameraManager unchanged.
        if (destroyed) {
            return 0;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.calNaviLevel2(centerPoint, northPoint,
                shakeRadius, skewAngle, mapWidth, mapHeight, naviMode);
    }

    /**
     * Same as calNaviLevel2 with one more width argument passed through; returns 0 when destroyed.
     */
    public final float calNaviLevel3(LatLng centerPoint, LatLng northPoint, float shakeRadius,
                                     float skewAngle, int mapWidth, int mapHeight, boolean naviMode, float itStandWidth) {
        if (destroyed) {
            return 0;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.calNaviLevel3(centerPoint, northPoint,
                shakeRadius, skewAngle, mapWidth, mapHeight, naviMode, itStandWidth);
    }

    /**
     * 计算经纬度矩形的放大等级
     */
    public final float calNaviLevel(LatLngBounds geoRect, float shakeRadus, int paddingNum, boolean naviMode) {
        // Fits a LatLngBounds rather than a centre/north point pair; returns 0 when destroyed.
        if (destroyed) {
            return 0;
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.calNaviLevel(geoRect, shakeRadus, paddingNum, naviMode);
    }


    /**
     * 按照参数中的元素和边距计算出合理的位置
     */
    @Override
    public final CameraPosition calculateZoomToSpanLevel(List<IMapElement> boundarys, List<LatLng> mustPoints,
                                                         int percentTopleft, int percentLeft, int percentRight, int percentBottomLe) {
        // Returns null when destroyed; the four percentage margins are passed through in the order
        // the caller gives them.
        if (destroyed) {
            return null;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.calculateZoomToSpanLevel(boundarys, mustPoints, percentTopleft, percentLeft, percentRight, percentBottomLe);
    }

    @Override
    public final CameraPosition calculateZoomToSpanLevel(List<IMapElement> boundarys, List<LatLng> mustPoints,
                                                         int percentTopleft, int percentLeft, int percentRight, int percentBottomLe, LatLng mapCenter) {
        // Same as the overload above, but the fit is computed around the given mapCenter.
        if (destroyed) {
            return null;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.calculateZoomToSpanLevel(boundarys, mustPoints, percentTopleft, percentLeft, percentRight, percentBottomLe, mapCenter);
    }

    @Override
    public final float calcuteZoomToSpanLevel(int leftPadding, int topPadding, int rightPadding,
                                              int bottomPadding, LatLng southPoint, LatLng northPoint, LatLng cp) {
        // Pixel-padding form returning a zoom level; returns 0 when destroyed, which callers
        // cannot tell apart from a real level of 0.
        if (destroyed) {
            return 0;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }

        return cameraManager.calcuteZoomToSpanLevel(leftPadding, topPadding, rightPadding, bottomPadding, southPoint, northPoint, cp);
    }

    @Override
    public final void clear() {
        if (polylineControl != null) {
            polylineControl.clearPolylines();
        }
        if (polygonControl != null) {
            polygonControl.clearPolygons();
        }
        if (circleControl != null) {
            circleControl.clearCircles();
        }
        if (markerControl != null) {
            markerControl.clearMarkers();
        }
        if (bubblesControl != null) {
            bubblesControl.clearBubbles();
        }
        if (bezierCurveControl != null) {
            bezierCurveControl.clear();
        }
    }

    /**
     * Resets the navigation camera, and only when the engine map view exists.
     */
    public final void clearActions() {
        if (mapManager == null || mapManager.getMapView() == null) {
            return;
        }
        mapManager.resetNaviCamera();
    }

    public final void clearBubbles() {
        if (destroyed) {
            return;
        }

        if (bubblesControl == null) {
            return;
        }
        bubblesControl.clearBubbles();
    }

    /**
     * Sends null through the same style-data setter that setTrafficEventData feeds with bytes.
     */
    @Override
    public final void clearRealTrafficIcon() {
        if (mapManager != null) {
            mapManager.setMapStyleData(null);
        }
    }

    @Override
    public final void clearRouteNameSegments() {
        if (mapManager == null) {
            return;
        }
        mapManager.clearRouteNameSegments();
    }

    /**
     * Block bubble removal is done by clearing the map manager's map cache.
     */
    public final void deleteBlockBubble() {
        if (destroyed) {
            return;
        }
        if (mapManager != null) {
            mapManager.clearMapCache();
        }
    }

    /**
     * Passes only the duration to the map manager's setMapDuration; no segments are named here.
     */
    public final void deleteRouteNameSegments(long duration) {
        if (mapManager == null) {
            return;
        }
        mapManager.setMapDuration(duration);
    }

    @Override
    public final MapAccessManager getAccessManager() {
        return accessManager;
    }

    @Override
    public final List<LatLng> getBounderPoints(Marker marker) {
        List<LatLng> bounderPoints = new ArrayList<>();
        if (marker == null) {
            return null;
        }

        return markerManager.getBounderPoints(marker.getMarkerId());
    }

    @Override
    public final CameraPosition getCameraPosition() {
        if (destroyed) {
            return null;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.getCameraPosition();
    }

    /**
     * Each link of the chain is checked, so a released map gives null instead of throwing.
     */
    public final GeoPoint getCenter() {
        if (mapManager != null && mapManager.getMapView() != null && mapManager.getMapView().getMap() != null) {
            return mapManager.getMapView().getMap().getCenter();
        } else {
            return null;
        }
    }

    /**
     * Returns an empty string, not null, when destroyed.
     */
    public final String getCityName(LatLng pos) {
        if (destroyed) {
            return "";
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.getCityName(pos);
    }

    @Override
    public final int getCurScaleLevel() {
        if (mapManager != null && mapManager.getMapView() != null) {
            return mapManager.getMapView().getMap().getScaleLevel();
        } else {
            return 0;
        }
    }

    /**
     * Returns null when destroyed; otherwise CameraManager resolves the named elements to screen
     * rectangles.
     */
    public final List<Rect> getElementScreenBound(List<String> names) {
        if (destroyed) {
            return null;
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.getElementScreenBound(names);
    }

    @Override
    public final int getHeight() {
        if (mapManager != null && mapManager.getMapView() != null) {
            return mapManager.getMapView().mapHeight;
        }
        return 0;
    }

    /**
     * Builds the marker stack if needed, the same way addMarker does, so the info window animation
     * manager always comes from the current MarkerControl.
     */
    public final InfoWindowAnimationManager getInfoWindowAnimationManager() {
        if (destroyed) {
            return null;
        }
        if (markerManager == null) {
            markerManager = new MarkerManager(mapView, mapAdapter.getOverlayView());
            accessManager = new MapAccessManagerImpl(markerManager);
        }
        if (markerControl == null) {
            markerControl = new MarkerControl(markerManager);
        }
        return markerControl.getInfoWindowAnimationManager();
    }

    @Override
    public final List<LatLng> getInfoWindowBoderPoints(Marker marker) {
        if (mapManager != null && marker != null) {
            return mapManager.getMarkerRoutePoints(marker);
        }
        return null;
    }

    public final DidiMap.OnLableMarkerCallback getLableMarkerCallback() {
        return lableMarkerCallback;
    }

    public final int getLanguage() {
        return mapManager.getLanguage();
    }

    /**
     * A null centre returns 0.0f; otherwise the map manager computes the scale at that point for
     * the given level scale.
     */
    public final float getLocationRadius(double levelScale, LatLng centerPoint) {
        if (centerPoint == null) {
            return 0.0f;
        }
        float result = mapManager.getScaleAtLatLng(levelScale, centerPoint);
        return result;
    }

    /**
     * The locator manager is built over this map, and its control is created in the same branch,
     * so locatorControl is non-null whenever locatorManager is.
     */
    public final Locator getLocator() {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        if (locatorManager == null) {
            if (mapView != null && mapAdapter != null) {
                locatorManager = new LocatorManager(this);
                locatorControl = new LocatorControl(locatorManager);
            } else {
                return null;
            }
        }
        return locatorControl.getLocator();
    }

    /**
     * LogoView 显示位置占View的百分比
     */
    public final float getLogoMarginRate(int type) {
        return -1.0f;
    }

    public final int getMapMode() {
        if (mapManager == null) {
            return MAP_MODE_NORMAL;
        }
        return mapManager.getMapType();
    }

    public final Rect getMapPadding() {
        Rect padding;
        if (mapManager == null) {
            padding = new Rect(0, 0, 0, 0);
        } else {
            padding = mapManager.getMapView().getMap().getMapPadding();
        }
        return padding;
    }

    public final float getMapRotate() {
        if (destroyed || mapManager == null) {
            return 0F;
        }
        return mapManager.getNaviSkewAngle();
    }

    public final float getMapScaleLevel() {
        if (destroyed || mapManager == null) {
            return 0F;
        }
        return mapManager.getFixedZoomLevel();
    }

    public final float getMapSkew() {
        if (destroyed || mapManager == null) {
            return 0F;
        }
        return mapManager.getNaviRotateAngle();
    }

    /**
     * Returns -1 when destroyed; unlike getMapMode, this reads the type through CameraManager.
     */
    @Override
    public final int getMapType() {
        if (destroyed) {
            return -1;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.getMapType();
    }

    @Override
    public final MapView getMapView() {
        return mapView;
    }

    /**
     * Needs MapUtil's shared context as well as the map manager; the bounds are computed from the
     * engine map's projection.
     */
    public final Rect getMarkerBound(Marker marker) {
        if (marker == null || mapManager == null || (MapUtil.m_Context == null)) {
            return null;
        }

        return marker.getScreenBounds(mapManager.getMapView().getMap().getMapProjection(), MapUtil.m_Context);
    }

    public final GeoPoint getMarkerGeoPoint(Marker marker) {
        if (mapManager == null || marker == null) {
            return null;
        }
        return mapManager.getMarkerGeoPoint(marker);
    }

    public final DoublePoint getMarkerScreenPoint(Marker marker) {
        if (mapManager == null || marker == null) {
            return null;
        }
        return mapManager.getMarkerWorldPoint(marker);
    }

    @Override
    public final float getMaxZoomLevel() {
        if (destroyed) {
            return 0;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.getMaxZoomLevel();
    }

    @Override
    public final float getMinZoomLevel() {
        if (destroyed) {
            return 0;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.getMinZoomLevel();
    }

    @Override
    public final Location getMyLocation() {
        if (destroyed) {
            return null;
        }

        initControls();
        return locationControl.getMyLocation();
    }

    /**
     * Each call builds a new executor over the overlay view's map; nothing is cached, and it
     * returns null once the map is destroyed.
     */
    public final OnMapAutoCameraExecutor getNavAutoMapActionExecutor() {
        return getNavAutoMapActionExecutor_2();
    }

    public final MapAutoCameraExecutor getNavAutoMapActionExecutor_2() {
        if (destroyed || mapManager == null) {
            return null;
        }
        MapOverlayView mapView = (MapOverlayView) mapManager.getView();
        return new MapAutoCameraExecutor(mapView.getMap());
    }

    @Override
    public final Projection getProjection() {
        if (destroyed) {
            return null;
        }
        if (projection == null) {
            projection = new Projection(mapManager);
        }
        return projection;
    }

    /**
     * Returns LatLng(-1, -1) as the fallback when the engine map is unavailable, not null.
     */
    public final LatLng getRouteArrowFurthestPoint() {
        if (mapManager == null || mapManager.getMapView() == null || mapManager.getMapView().getMap() == null) {
            return new LatLng(-1, -1);
        } else {
            return mapManager.getMapView().getMap().getRouteArrowFurthestPoint();
        }
    }

    public final int getSDKVersion() {
        return 1;
    }

    /**
     * The screen centre is 0.5 plus the controller's horizontal offset, times the map width. For
     * example, an offset of 0.1 on a 1080 px wide map gives 0.6 × 1080 = 648 px; without an engine
     * view it is half the width.
     */
    public final float getScreenCenterX() {
        float x = 0.5F;
        if (mapManager == null || mapManager.getMapView() == null) {
            return 0.5F * getWidth();
        }
        x += mapManager.getMapView().getMap().getMapController().getScreenCenterOffset().getX();


        return x * getWidth();
    }

    public final float getScreenCenterY() {
        float y = 0.5F;
        if (mapManager == null || mapManager.getMapView() == null) {
            return 0.5F * getHeight();
        }
        // Same formula on the vertical axis: an offset of -0.2 on a 1920 px tall map gives 0.3 ×
        // 1920 = 576 px.
        y += mapManager.getMapView().getMap().getMapController().getScreenCenterOffset().getY();

        return y * getHeight();
    }


    @Override
    public final void getScreenShot(Handler handler, Bitmap.Config config) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.getScreenShot(handler, config);
    }

    public final List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo() {
        if (mapManager == null || mapManager.getMapView() == null || mapManager.getMapView().getMap() == null) {
            return null;
        } else {
            return mapManager.getMapView().getMap().getTrafficEventRoutePoints();
        }
    }

    public final List<TrafficEventRoutePoint> getTrafficEventsPointInfo() {
        if (mapManager != null && mapManager.getMapView() != null && mapManager.getMapView().getMap() != null) {
            mapManager.getMapView().getMap();
        }
        return null;
    }

    /**
     * May be null for the headless constructor or after onDestroy.
     */
    public final UiSettingManager getUiSettingManager() {
        return uiSettingManager;
    }

    @Override
    public final UiSettings getUiSettings() {
        if (destroyed) {
            return null;
        }
        if (uiSettings == null) {

            if (uiSettingControl == null) {
                if (uiSettingManager == null) {
                    View mapViewOverlay = getMapAdapter().getOverlayView();
                    uiSettingManager = new UiSettingManager(mapView, mapViewOverlay);
                }
                uiSettingControl = new UiSettingControl(uiSettingManager);
            }

            uiSettings = new UiSettings(uiSettingControl);
        }
        return uiSettings;
    }


    public final LatLng getVehicleMarkerLocation() {
        if (mapManager == null || mapManager.getMapView() == null || mapManager.getMapView().getMap() == null) {
            return null;
        } else {
            return mapManager.getMapView().getMap().getVehicleMarkerLocation();
        }

    }

    public final String getVersion() {
        if (destroyed) {
            return "";
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        return cameraManager.getVersion();
    }

    @Override
    public final int getWidth() {
        if (mapManager != null && mapManager.getMapView() != null) {
            return mapManager.getMapView().mapWidth;
        }
        return 0;
    }

    /**
     * 获取如果要将坐标source和target展示时的放大等级
     */
    public final float getZoomToSpanLevel(LatLng source, LatLng target) {
        if (destroyed) {
            return 0;
        }

        if (source == null || target == null) {
            return -1;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }

        return cameraManager.getZoomToSpanLevel(source, target);
    }

    /**
     * 获取底部padding
     */
    public final int getmPaddingBottom() {
        if (null == mapManager) {
            return 0;
        }
        return mapManager.getPaddingBottom();
    }

    /**
     * 获取左部padding
     */
    public final int getmPaddingLeft() {
        if (null == mapManager) {
            return 0;
        }
        return mapManager.getPaddingLeft();
    }

    /**
     * 获取右部padding
     */
    public final int getmPaddingRight() {
        if (null == mapManager) {
            return 0;
        }
        return mapManager.getPaddingRight();
    }

    /**
     * 获取上部padding
     */
    public final int getmPaddingTop() {
        if (null == mapManager) {
            return 0;
        }
        return mapManager.getPaddingTop();
    }

    @Override
    public final boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public final boolean isMyLocationEnabled() {
        if (destroyed) {
            return false;
        }

        initControls();
        return locationControl.isProviderEnable();
    }

    @Override
    public final boolean isShowFakeTrafficEvent() {
        return fakeTrafficEventVisible;
    }

    public final boolean isShowTrafficEvent() {
        return trafficEventVisible;
    }

    @Override
    public final void moveCamera(CameraUpdate cameraUpdate) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.moveCamera(cameraUpdate);
    }

    @Override
    public final void onDestroy() {
        if (destroyed) {
            return;
        }

        if (cameraManager != null) {
            cameraManager.onDestroy();
        }
        exitControls();
        releaseManagers();
        if (mapManager != null) {
            mapManager.refreshMap();
        }

        TrafficEventManager.getInstance().delObserver(this);
        destroyed = true;
    }

    @Override
    public final void onPause() {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.onPause();
    }

    public final void onRestart() {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.onRestart();
    }

    @Override
    public final void onResume() {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.onResume();
    }

    @Override
    public final void onStart() {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.onStart();
    }

    @Override
    public final void onStop() {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.onStop();
    }

    /**
     * Returns false if no bubble was ever added, because the control is created only by the bubble
     * add methods.
     */
    public final boolean removeBubble(int key) {
        if (destroyed) {
            return false;
        }

        if (bubblesControl == null) {
            return false;
        }
        return bubblesControl.removeBubble(key);
    }

    /**
     * Overload for MapAllGestureListener; the one below takes the plain MapGestureListener type,
     * and both delegate to CameraManager.
     */
    public final void removeMapGestureListener(MapAllGestureListener l) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.removeMapGestureListener(l);
    }

    @Override
    public final void removeMapGestureListener(MapGestureListener l) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.removeMapGestureListener(l);
    }

    public final void removeOnCameraChangedListener(DidiMap.OnCameraChangeListener l) {

    }

    /**
     * Mirrors addScaleChangeListener through the same MapOverlayView cast.
     */
    public final void removeScaleChangeListener(OnMapScaleChangedListener l) {
        if (destroyed) {
            return;
        }

        if (mapManager != null) {
            ((MapOverlayView) mapManager.getView()).removeScaleListener(l);
        }
    }

    @Override
    public final void setAboardPointJson(String json) {
        if (mapManager != null && mapManager.getMapView() != null && mapManager.getMapView().getMap() != null && mapView != null) {

            mapManager.setMapStyleId(json);

        }
    }

    @Override
    public final void setAnnotationShowLight(boolean isLight) {
        if (mapManager != null && mapManager.getMapView() != null && mapManager.getMapView().getMap() != null && mapView != null) {
            mapManager.setNaviScale(isLight);
        }

    }

    /**
     * Both setCenter overloads skip silently when any part of the engine chain is missing.
     */
    public final void setCenter(GeoPoint pt) {
        if (mapManager == null || mapManager.getMapView() == null || mapManager.getMapView().getMap() == null) {
            return;
        } else {
            mapManager.getMapView().getMap().setCenter(pt);
        }

    }

    public final void setCenter(LatLng latlng) {
        if (mapManager == null || mapManager.getMapView() == null || mapManager.getMapView().getMap() == null) {
            return;
        } else {
            mapManager.getMapView().getMap().setCenter(latlng);
        }

    }

    @Override
    public final void setCompassExtraPadding(int dip) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setCompassExtraPadding(dip);
    }

    public final void setCompassExtraPadding(int left, int right) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setCompassExtraPadding(left, right);
    }

    public final void setCompassMarkerHidden(boolean isHidden) {
        if (mapManager == null) {
            return;
        }
        mapManager.setCompassMarkerHidden(isHidden);
    }

    public final void setDisplayFishBoneGrayBubbleOnly(boolean b) {
        if (mapManager == null) {
            return;
        }
        mapManager.setDisplayFishBoneGrayBubbleOnly(b);
    }

    @Override
    public final void setDrawPillarWith2DStyle(boolean offset) {
        if (destroyed) {
            return;
        }

        // Both values are forwarded, so setPillarVisible can switch the setting either way.
        if (mapManager != null) {
            mapManager.setMapLabelsEnabled(offset);
        }
    }

    /**
     * Mode 2 selects 30 fps; every other value, including 0 and negatives, selects 60 fps.
     */
    public final void setFPS(int mode) {
        if (mapManager != null && mapManager.getMapView() != null && mapManager.getMapView().getMap() != null) {
            if (mode == 2) {
                mapManager.getMapView().getMap().setFps(30);
            } else {
                mapManager.getMapView().getMap().setFps(60);
            }
        }
    }

    @Override
    public final void setFrameCallback(FrameCallback l) {
        if (mapManager != null && mapManager.getMapView() != null) {
            mapManager.getMapView().getMap().setFrameCallback(l);
        }
    }

    @Override
    public final void setInfoWindowStillVisible(boolean visible) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setInfoWindowStillVisible(visible);
    }

    /**
     * Builds the marker stack like addMarker; with no mapView or adapter it returns without
     * applying the flag.
     */
    public final void setInfoWindowUnique(boolean unique) {
        if (destroyed) {
            return;
        }

        if (markerManager == null) {
            if (mapView != null && mapAdapter != null) {
                markerManager = new MarkerManager(mapView, mapAdapter.getOverlayView());
                accessManager = new MapAccessManagerImpl(markerManager);
            } else {
                return;
            }
        }
        if (markerControl == null) {
            markerControl = new MarkerControl(markerManager);
        }
        markerControl.setInfoWindowUnique(unique);
    }

    @Override
    public final void setIsInternationalWMS(boolean isInternationalWMS) {
        if (mapManager != null && mapManager.getMapView() != null && mapManager.getMapView().getMap() != null && mapView != null) {
            int style = mapManager.setNaviMode(isInternationalWMS);
            mapView.setMapStyle(style);
        }

    }

    @Override
    public final void setLanguage(int language) {
        HWLog.log(1, "keepnv", "didimap setLanguage :" + language);
        mapManager.setLanguage(language);
    }

    /**
     * The point, angles and shake state become the navigation centre in the map manager.
     */
    public final void setLocationInfo(GeoPoint pt, float skewAngle, float racingAngle, boolean shakeState) {
        if (mapManager == null) {
            return;
        }
        mapManager.setNaviCenter(pt, skewAngle, racingAngle, shakeState);
    }

    /**
     * initControls guarantees locationControl exists before the source is attached.
     */
    public final void setLocationSource(LocationSource locationSource) {
        if (destroyed) {
            return;
        }

        initControls();
        locationControl.setLocationSource(locationSource);
    }

    @Override
    public final void setLogoAnchor(int anchor) {
        if (destroyed || uiSettingControl == null) {
            return;
        }

        uiSettingControl.setLogoAnchor(anchor);
    }

    public final void setLogoAnchorWithMargin(int anchor, int left, int top, int right, int bottom) {
        if (destroyed || uiSettingControl == null) {
            return;
        }

        uiSettingControl.setLogoAnchorWithMargin(anchor, left, top, right, bottom);
    }

    /**
     * Together with the next three logo setters, this accepts its arguments and does nothing; logo
     * placement works only through setLogoAnchor and setLogoAnchorWithMargin.
     */
    public final void setLogoBottomMargin(int margin) {
    }

    public final void setLogoLeftMargin(int margin) {
    }

    /**
     * LogoView 显示位置占View的百分比
     */
    public final void setLogoMarginRate(int anchor, float rate) {
    }

    /**
     * 设置logo可见
     */
    public final void setLogoVisible(boolean visible) {
    }

    @Override
    public final void setMapCenterAndScale(float x, float y, float scaleFactor) {
        if (destroyed) {
            return;
        }
        if (mapManager != null) {
            mapManager.setCameraAngles(x, y, scaleFactor);
        }
    }

    /**
     * 地图元素点击监听
     */
    @Override
    public final void setMapElementClickListener(OnMapElementClickListener l) {
        if (mapManager != null && mapManager.getMapView() != null) {
            mapManager.getMapView().getMap().setMapElementClickListener(l);
        }
    }

    /**
     * StatisticsManager.isOpen is static, so this switch affects every map in the process.
     */
    public final void setMapEventApollo(boolean open) {
        StatisticsManager.isOpen = open;
    }

    @Deprecated
    public final void setMapGestureListener(MapGestureListener listener) {
        addMapGestureListener(listener);
    }

    public final void setMapMode() {
        if (mapManager == null) {
            return;
        }
        mapManager.setMapType();
    }

    @Override
    public final void setMapPadding(int left, int top, int right, int bottom) {
        if (mapManager != null) {
            NavLog.log("navsdk", "setMapPadding() called with: left = [" + left + "], top = [" + top + "], right = [" + right + "], bottom = [" + bottom + "]");
            mapManager.setPadding(left, top, right, bottom, false);
        }

    }

    public final void setMapPadding(int left, int top, int right, int bottom, boolean isFirstLine) {
        if (mapManager != null) {
            NavLog.log("navsdk", "setMapPadding() called with: left = [" + left + "], top = [" + top + "], right = [" + right + "], bottom = [" + bottom + "]");
            mapManager.setPadding(left, top, right, bottom, isFirstLine);
        }
    }

    @Override
    public final void setMapScreenCenterProportion(float x, float y) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setMapScreenCenterProportion(x, y, true);
    }

    @Override
    public final void setMapScreenCenterProportion(float x, float y, boolean isNavi) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setMapScreenCenterProportion(x, y, isNavi);
    }

    /**
     * 设置是否是夜间模式
     */
    public final void setModDark(boolean isDark) {
        if (mapManager == null) {
            return;
        }
        mapManager.setMapOverlayEnabled(isDark);

        if(lableMarkerCallback != null)
        {
            lableMarkerCallback.setDayNight(isDark);
        }
    }

    /**
     * 设置是否是导航
     */
    public final void setModNav(boolean isNav) {
        if (mapManager == null) {
            return;
        }
        mapManager.setMapFeatureEnabled(isNav);
    }

    /**
     * 设置是否开启定位结果显示
     */
    @Override
    public final void setMyLocationEnabled(boolean enabled) {
        if (destroyed) {
            return;
        }

        initControls();
        if (!enabled) {
            locationControl.disableMylocation();
            return;
        }

        if (isMyLocationEnabled()) {
            return;
        }
        locationControl.enableMylocation();
    }

    /**
     * Sets the navigation centre on the engine view, and only when its map exists.
     */
    public final void setNaviCenter(int left, int top) {
        if (mapManager == null || mapManager.getMapView() == null || mapManager.getMapView().getMap() == null) {
            return;
        }
        mapManager.getMapView().setNaviCenter(left, top);
    }

    /**
     * 设置导航模式下的定位盘空间比例
     */
    public final void setNaviFixingProportion(float ftp, float fbp) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setNaviFixingProportion(ftp, fbp);
    }


    /**
     * 2D variant; both floats pass to CameraManager unchanged.
     */
    public final void setNaviFixingProportion2D(float fv, float fh) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setNaviFixingProportion2D(fv, fh);
    }

    /**
     * 导航场景单独设置地图点击监听
     */
    public final void setNaviOnMapClickListener(DidiMap.OnMapClickListener l) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setNaviOnMapClickListener(l);
    }

    /**
     * 导航场景单独为polyline事件添加listener
     */
    public final void setNaviOnPolylineClickListener(DidiMap.OnPolylineClickListener l) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setNaviOnPolylineClickListener(l);
    }

    /**
     * The four floats pass in order to the map manager's setMapScaleAndOffset.
     */
    public final void setNavigationLineMargin(float f, float f2, float f3, float f4) {
        if (mapManager == null) {
            return;
        }
        mapManager.setMapScaleAndOffset(f, f2, f3, f4);
    }

    /**
     * 设置地图移动之后中心点的监听
     */
    @Override
    public final void setOnCameraChangeListener(DidiMap.OnCameraChangeListener l) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setOnCameraChangeListener(l);
    }

    @Override
    public final void setOnCompassClickedListener(DidiMap.OnCompassClickedListener l) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setOnCompassClickedListener(l);
    }

    /**
     * Attaches the callback to the engine map; skipped if the map manager or its view is gone.
     */
    public final void setOnMapChangeCallback(DidiMapExt.OnMapParamChangeCallback onMapParamChangeCallback) {
        if (null == mapManager || null == mapManager.getMapView()) {
            return;
        }
        mapManager.getMapView().getMap().setOnMapParamChangeCallback(onMapParamChangeCallback);
    }

    @Override
    public final void setOnMapClickListener(DidiMap.OnMapClickListener l) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setOnMapClickListener(l);
    }

    @Override
    public final void setOnMapLoadedCallback(DidiMap.OnMapLoadedCallback l) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setOnMapLoadedCallback(l);
    }

    @Override
    public final void setOnMapLongClickListener(DidiMap.OnMapLongClickListener l) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setOnMapLongClickListener(l);
    }

    /**
     * 设置定位位置监听
     */
    public final void setOnMyLocationChangeListener(DidiMap.OnMyLocationChangeListener l) {
        if (destroyed) {
            return;
        }

        if (locationManager == null) {
            initControls();
        }

        locationManager.setOnMyLocationChangeListener(l);
    }

    /**
     * The flag is applied to the adapter's overlay view, not to CameraManager, even though the
     * camera manager is created here.
     */
    public final void setOnTapMapViewInfoWindowHidden(boolean isHidden) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        ((MapOverlayView) mapAdapter.getOverlayView()).setOnTapMapViewInfoWindowHidden(isHidden);
    }

    @Override
    public final void setOnTop(boolean onTop) {
        if (destroyed) {
            return;
        }

        if (mapManager != null) {
            mapManager.setZOrderMediaOverlay(onTop);
        }
    }

    /**
     * Replaces the callback held by CameraManager only; lableMarkerCallback keeps the
     * constructor's instance for setModDark, getLableMarkerCallback and teardown.
     */
    public final void setOnlableMarkerCallback(DidiMap.OnLableMarkerCallback cb) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setOnLableMarkerCallback(cb);
    }

    /**
     * Inverts the flag and forwards it to setDrawPillarWith2DStyle.
     */
    public final void setPillarVisible(boolean visible) {
        setDrawPillarWith2DStyle(!visible);
    }

    /**
     * The rectangles become navigation block areas in the map manager, and only when the engine
     * map and mapView exist.
     */
    @Override
    public final void setPoiMarkerRect(Rect[] rects) {
        if (mapManager != null && mapManager.getMapView() != null && mapManager.getMapView().getMap() != null && mapView != null) {
            mapManager.setNaviBlockRects(rects);
        }
    }

    /**
     * 设置地图渲染性能监控回调
     *
     * @param renderPerformance 回调监听器
     */
    public final void setRenderPerformance(DidiMapExt.RenderPerformance renderPerformance) {
        if (destroyed) {
            return;
        }

        MapOverlayView mapOverlayView = (MapOverlayView) mapManager.getView();
        mapOverlayView.setRenderPerformance(renderPerformance);
    }

    @Override
    public final void setRotateAngle(float sweep) {
        if (mapManager != null && mapManager.getMapView() != null && mapManager.getMapView().getMap() != null) {
            mapManager.getMapView().getMap().setRotateAngle(sweep);
        }
    }

    /**
     * Route name visibility is sent through the map manager's setMapIndoorEnabled.
     */
    public final void setRouteNameVisible(boolean isVisible) {
        if (mapManager == null) {
            return;
        }
        mapManager.setMapIndoorEnabled(isVisible);
    }

    /**
     * 设置是否开启卫星地图
     */
    public final void setSatelliteEnabled(boolean enabled) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setSatelliteEnabled(enabled);
    }

    /**
     * Like the logo anchor setters, this needs uiSettingControl and does nothing without it.
     */
    public final void setScaleAnchor(int anchor) {
        if (destroyed || uiSettingControl == null) {
            return;
        }

        uiSettingControl.setScaleAnchor(anchor);
    }

    public final void setScaleAnchorWithMargin(int anchor, int left, int top, int right, int bottom) {
        if (destroyed || uiSettingControl == null) {
            return;
        }

        uiSettingControl.setScaleAnchorWithMargin(anchor, left, top, right, bottom);
    }

    /**
     * 设置缩放中心
     */
    @Override
    public final void setScaleCenter(float offsetX, float offsetY) {
        if (destroyed) {
            return;
        }
        if (mapManager != null) {
            mapManager.scrollMapBy(offsetX, offsetY);
        }
    }

    @Override
    public final void setShowFakeTrafficEvent(boolean isShowFake) {

        fakeTrafficEventVisible = isShowFake;
        if (fakeTrafficEventVisible) {
            TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        } else {
            TrafficEventManager.getInstance().clearLocalTrafficIcon(this);
        }
    }

    @Override
    public final void setShowTrafficEvent(boolean isShow) {
        trafficEventVisible = isShow;
        if (mapManager != null) {
            mapManager.setMapStyleEnabled(isShow);
            if (isShow == false) {
                mapManager.refreshMap();
            }
        }
    }

    public final void setSkewAngle(float angle) {
        if (mapManager != null && mapManager.getMapView() != null && mapManager.getMapView().getMap() != null) {
            mapManager.getMapView().getMap().setSkewAngle(angle);
        }
    }

    /**
     * MapUtil.suid is static, so this applies process-wide.
     */
    public final void setSuid(String suid) {
        MapUtil.suid = suid;
    }

    /**
     * 设置底图路况颜色
     */
    public final void setTrafficColor(int trafficColor1, int trafficColor2, int trafficColor3, int trafficColor4) {
    }

    @Override
    public final void setTrafficEnabled(boolean enabled) {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.setTrafficEnabled(enabled);
        Check.record("底图路况开关打开", String.valueOf(enabled));
    }

    @Override
    public final void setTrafficEventData(byte[] trafficEvent) {
        if (mapManager == null) {
            return;
        }
        mapManager.setMapStyleData(trafficEvent);
    }

    @Override
    public final void setVioParkingRegionData(byte[] vioParkLotGridData, int type) {
        if (mapManager != null && mapManager.getMapView() != null && mapManager.getMapView().getMap() != null && mapView != null) {
            mapManager.setMapCustomData(vioParkLotGridData, type);
        }
    }

    /**
     * Neither tap-centre switch has a null guard, so both need a live map manager and engine view.
     */
    public final void setZoomInTapCenterSwitch(boolean isEnabled) {
        mapManager.getMapView().getMap().setZoomInTapCenterSwitch(isEnabled);
    }

    public final void setZoomOutTapCenterSwitch(boolean isEnabled) {
        mapManager.getMapView().getMap().setZoomOutTapCenterSwitch(isEnabled);
    }

    @Override
    public final void showLocalTrafficIcon() {
        if (trafficEventVisible) {
            TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        }
    }

    @Override
    public final void stopAnimation() {
        if (destroyed) {
            return;
        }

        if (cameraManager == null) {
            cameraManager = new CameraManager(mapManager);
        }
        cameraManager.stopAnimation();
    }

    @Override
    public final Point toScreenLocation(@NonNull LatLng point) {
        if (projection == null) {
            return null;
        }
        return projection.toScreenLocation(point);
    }

    @Override
    public final DoublePoint toScreentLocation(GeoPoint geoPoint) {
        if (destroyed || mapManager == null) {
            return new DoublePoint(0, 0);
        }

        return mapManager.toScreentLocation(geoPoint);
    }

    /**
     * The interpolation time and start index go to the map manager's setMapPixelPivot.
     */
    public final void updateBlockBubbleInfo(int interpolationTime, int startInsect) {
        if (destroyed) {
            return;
        }

        if (mapManager == null) {
            return;
        }
        mapManager.setMapPixelPivot(interpolationTime, startInsect);
    }

    @Override
    public final void updateLocalTrafficIcon(TrafficEventModel[] trafficEvents) {
        if (destroyed || mapManager == null) {
            return;
        }

        mapManager.setTrafficEvents(trafficEvents);
    }

    /**
     * Needs both the UI settings manager and the map manager, and redraws the scale view at the
     * current zoom level.
     */
    public final void updateScaleView() {
        if (uiSettingManager == null || mapManager == null) {
            return;
        }
        uiSettingManager.updateScaleView(mapManager.getCurrentZoomLevel());
    }

    /**
     * Looks up the item by base id and style type and sets its visibility on the engine map.
     */
    public final void updateTrafficItemShowState(long baseId, int styleType, boolean visibility) {
        if (mapManager == null || mapManager.getMapView() == null) {
            return;
        }
        mapManager.getMapView().getMap().updateTrafficItemShowState(baseId, styleType, visibility);
    }

    // 点击定位按钮后开启定位并把地图移到当前位置
    private final UiSettingManager.OnMyLocationCallback myLocationCallback = new UiSettingManager.OnMyLocationCallback() {
        @Override
        public void onMyLocationClick() {
            setMyLocationEnabled(true);
            Location userLocation = getMyLocation();
            if (userLocation != null) {
                LatLng target = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                animateCamera(CameraUpdateFactory.newLatLng(target));
            }
        }
    };


}
