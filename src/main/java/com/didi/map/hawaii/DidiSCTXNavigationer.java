/*
 * Wraps the DriverController obtained in the constructor, forwarding route and navigation calls
 * and caching settings such as padding, traffic, resources and 3D mode so initNaviDriver can
 * reapply them when the route overlay is created lazily. In onLocationChanged, fixes outside
 * navigation or from non-GPS sources draw the car at a default position with an icon chosen by
 * source, while GPS fixes during navigation go to the controller. Auto zoom runs through
 * handleZoomToRoute, zoomToRouteOrCenter and showRoute's 1.5 second throttle, and a map gesture
 * postpones it via zoomToRouteRunnable. setMapView must come before zoomToRouteOrCenter and the
 * gesture listener methods, which read mapView unchecked.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.map.hawaii.logger.LoggerHelper;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.sctxcommonlib.config.DidiSCTXConfig;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;

import java.util.List;

public class DidiSCTXNavigationer {

    private MapView mapView = null;

    private DriverController driverController = null;

    private Context context = null;

    /**
     * Only read by initNaviDriver, which passes it to setShowNaviBar on the newly created overlay.
     */
    private boolean isNaviOverlayShown = false;//是否需要显示NaviOverlay

    /**
     * Cached so setUseDefaultRes can ignore repeated values and initNaviDriver can reapply the
     * choice to a new overlay.
     */
    private boolean defaultRes = true;

    /**
     * Starts true and is cleared only by setNavOverlayVisible; initNaviDriver reapplies it to each
     * newly created overlay.
     */
    private boolean navOverlayVisible = true;

    /**
     * Created with the no-argument Handler constructor, so it binds to the constructing thread's
     * Looper and that thread must have one; zoomToRouteRunnable is posted and removed only through
     * this handler.
     */
    private Handler handler = new Handler();

    /**
     * Zero means no route type; initNaviDriver passes only nonzero values.
     */
    private int routeType;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The padding fields keep the last setViewPadding values so initNaviDriver can reapply them,
     * once boSetPadding is true, to an overlay created later.
     */
    private int paddingLeft = 0;

    private int paddingTop = 0;

    private int paddingRight = 0;

    private int paddingBottom = 0;

    /**
     * Last value from setTrafficVisible, reapplied when initNaviDriver creates the overlay.
     */
    private boolean boTraffic = false;

    private boolean boSetPadding = false;

    private int offsetX = 0;

    private int offsetY = 0;

    /**
     * The offsets are applied to a new overlay only while this flag is true.
     */
    private boolean boSetOffset = false;

    private int updateInterval = 0;

    /**
     * When non-null, showNaviOverlay draws the car here in preference to lastGpsDescriptor while
     * no route exists.
     */
    private LatLng defaultLatLng;

    /**
     * Last fix drawn as a default position; cleared when a GPS fix is handed to the controller
     * during navigation, so showNaviOverlay redraws the car from it only after a non-navigating or
     * non-GPS fix.
     */
    private NavigationGpsDescriptor lastGpsDescriptor;

    /**
     * Sets the global application context before creating the controller; internalCallback and
     * autoChooseRouteCallback are field initializers, which Java runs before this body even though
     * they are declared further down, so the registered callbacks are not null.
     */
    public DidiSCTXNavigationer(Context context) {
        this.context = context;
        NavigationGlobal.appContext = context.getApplicationContext();

        driverController = NavCreater.getDriverController(this.context);
        driverController.setNaviCallback(internalCallback);
        driverController.setAutoChooseRouteCallback(autoChooseRouteCallback);
    }

    /**
     * Screen-center fractions used by startNavi: in 3D the map center sits half across and three
     * quarters down the screen, in 2D at the middle.
     */
    float proportion3dX = 0.5f;
    float proportion3dY = 0.75f;

    float proportion2dX = 0.5f;
    float proportion2dY = 0.5f;

    final float centerProportion = 0.5f;
    /**
     * Set by setNaviRoute and consumed by the next showNaviOverlay that finds a route, which then
     * delays its zoom by one second.
     */
    private boolean pendingZoom = false;
    /**
     * Time of the last zoom accepted by showRoute; setting it to zero lets the next showRoute pass
     * its throttle at once.
     */
    private long lastRouteTime;

    public final void resetLastRouteTime() {
        lastRouteTime = 0;
    }

    /**
     * Read from curNaviMapMODE once, when the object is constructed; later changes to that static
     * value are not seen here.
     */
    private boolean is3dMode = NavigationConfiguration.curNaviMapMODE == 1;

    /**
     * Set by startNavi and cleared by stopNavi and arrival; chooses which branch onLocationChanged
     * takes.
     */
    private boolean navigating = false;

    /**
     * Set on arrival; while true, showDefaultPosition moves an existing car marker instead of
     * leaving it where it is.
     */
    private boolean arrived = false;

    /**
     * When false, showNaviOverlay hands the controller a null route and returns without drawing.
     */
    private boolean naviOverlayAllowed = true;

    /**
     * Primary car icon, given to a newly created overlay and used for GPS fixes.
     */
    private BitmapDescriptor carMarkerBitmap = null;

    /**
     * Icon for fixes whose isGpsSource is false; it is pushed to the controller only when such a
     * fix arrives.
     */
    private BitmapDescriptor secondaryCarBitmap = null;

    /**
     * The caller's listener, fed by internalCallback for arrival and distance events.
     */
    private NavigationCallback navigationCallback = null;

    private NavigationLogger logger = null;

    /**
     * Route points and elements last given to showRoute or setRouteData; the zoom paths reuse them
     * and they may be null.
     */
    private List<LatLng> routePoints = null;

    private List<IMapElement> routeElements = null;

    /**
     * When false, handleZoomToRoute does nothing; forced zooms from zoomToRouteRunnable still run.
     */
    private boolean autoZoomEnabled = true;

    public final void setAutoZoomEnabled(boolean bo) {
        autoZoomEnabled = bo;
    }


    public final void resetDriverState() {
        if (driverController != null) {
            driverController.removeLineFromMap();
        }
    }

    /**
     * Both the controller and this class keep the view; the methods here that touch the map read
     * it from this field.
     */
    public final void setMapView(MapView mapView) {
        driverController.setMapView(mapView);
        this.mapView = mapView;
    }

    public final void updateGpsDescriptor(NavigationGpsDescriptor gpsDescriptor) {
        driverController.setStartPosition(gpsDescriptor);
    }

    public final void setCarPosition(LatLng latLng) {
        driverController.updateDefaultPosition(latLng, 0f);
    }

    public final void stopSimulateNavi() {
        logInfo("navigationer stopSimulateNavi");
        driverController.stopSimulateNavi();
    }

    /**
     * Mode 2 leaves the map center untouched; otherwise the center proportion follows is3dMode
     * before navigation starts and dynamic updates are registered. Always returns true.
     */
    public final boolean startNavi() {
        logInfo("navigationer startNavi");
        if (mapView != null && mapView.getMap() != null && NavigationConfiguration.curNaviMapMODE != 2) {
            if (is3dMode) {
                logDebug("navigationer startNavi setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(proportion3dX, proportion3dY);
            } else {
                logDebug("navigationer startNavi setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(proportion2dX, proportion2dY);
            }
        }
        driverController.startNavi();
        navigating = true;
        arrived = false;
        registerDynamicCallback();
        return true;
    }

    public final void clearArrived() {
        arrived = false;
    }

    /**
     * Undoes startNavi: resets the center to the middle outside mode 2, stops the controller and
     * unregisters the dynamic updates started there.
     */
    public final void stopNavi() {
        logInfo("navigationer stopNavi");
        if (mapView != null && NavigationConfiguration.curNaviMapMODE != 2) {
            DidiMap map = mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(0.5f, 0.5f);
            }
        }

        driverController.stopNavi();
        navigating = false;
        stopDriverUpdates();
    }

    public final boolean isArrived() {
        return arrived;
    }

    /**
     * Re-arms the controller's cancel flag, marks a delayed zoom as pending and redraws through
     * showNaviOverlay; the route drawn is the one the controller already holds, not the argument.
     */
    public final void setNaviRoute(NavigationPlanDescriptor naviDescriptor) {
        logDebug("navigationer setNaviRoute4Sctx boCancelTask=false");
        if (driverController != null) {
            driverController.resetCancelTaskFlag();
        }
        pendingZoom = true;
        showNaviOverlay(null, false);
    }

    public final void showRouteOverlay(NavigationPlanDescriptor naviDescriptor) {
        if (driverController != null) {
            driverController.setRoute((NavigationPlanDescriptor) null, false);
        }
    }

    public final void restartDriverNavi() {
        driverController.clearRoute();
    }

    public final void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        driverController.setSearchOffRouteCallback(callback);
    }

    public final void setSearchRouteCallback(SearchRouteCallback callback) {
        driverController.setSearchRouteCallbck(callback);
    }

    public final void setNavigationCallback(NavigationCallback callback) {
        navigationCallback = callback;
    }

    public final void setNavigationDataDownloader(OnNavigationDataDownloaderJson loader) {
        driverController.setRouteDownloader(loader);
    }


    /**
     * Returns early when the value is unchanged, so the controller is only called on a real
     * change.
     */
    public final void setUseDefaultRes(boolean bodefault) {
        logInfo("navigationer setUseDefaultRes bodefault :" + bodefault);
        if (bodefault == defaultRes) {
            return;
        }
        defaultRes = bodefault;
        driverController.setUseDefaultRes(defaultRes);
    }

    public final void setOrderId(String orderId) {
        driverController.setOrderId(orderId);
    }

    public final void setNavigationExtendInfo(NavigationExtendInfo navigationExtendInfo) {
        driverController.setOrder(navigationExtendInfo);
    }

    public final boolean calculateRoute() {
        logInfo("navigationer calculateRoute");
        return driverController.calculateRoute();
    }

    // The overlay can only be switched off; the argument is not used.
    public final void setNavOverlayVisible(boolean boNaviOverlayVisible) {
        logInfo("navigationer setNavOverlayVisible visible:false");
        if (!navOverlayVisible) {
            return;
        }
        navOverlayVisible = false;
        driverController.setMarkerOvelayVisible(navOverlayVisible);
    }

    /**
     * Posted by the gesture listener after zoomToRouteDelay; it clears lastRouteTime so
     * showRoute's throttle cannot swallow this forced zoom.
     */
    private Runnable zoomToRouteRunnable = new Runnable() {
        @Override
        public void run() {
            logInfo("navigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            DidiSCTXNavigationer.this.resetLastRouteTime();
            zoomToRouteOrCenter(true);
        }
    };

    /**
     * Draws either the car alone, when the controller has no current route, or the route followed
     * by a zoom, which is delayed one second if setNaviRoute requested it.
     */
    private void showNaviOverlay(final NavigationPlanDescriptor naviDescriptor, final boolean boShowCongestion) {
        if (!naviOverlayAllowed) {
            driverController.setRoute((NavigationPlanDescriptor) null, false);
            return;
        }

        // Creates the overlay on first use and gives it the cached primary icon.
        if (!driverController.hasOverlay()) {
            initNaviDriver();

            if (carMarkerBitmap != null) {
                driverController.setCarMarkerBitmap(carMarkerBitmap);
            }
        }

        if (mapView == null) {
            return;
        }

        // Without a route only the car is drawn: at defaultLatLng if set, else at the last fix
        // with an icon chosen by its source; with neither, nothing is drawn.
        if (driverController.getCurrentRoute() == null) {
            logInfo("navigationer showNaviOverlay special");
            if (defaultLatLng != null) {
                showDefaultPosition(defaultLatLng, 0);
            } else {
                if (lastGpsDescriptor != null) {
                    showDefaultPosition(new LatLng(lastGpsDescriptor.getLatitude(), lastGpsDescriptor.getLongitude()), lastGpsDescriptor.getSpeed());

                    if (secondaryCarBitmap != null && !lastGpsDescriptor.isGpsSource()) {
                        driverController.replaceCarMarkerBitmap(secondaryCarBitmap);
                    } else {
                        if (carMarkerBitmap != null) {
                            driverController.replaceCarMarkerBitmap(carMarkerBitmap);
                        } else {
                            driverController.restoreCarMarkerBitmap();
                        }
                    }
                }
            }
            return;
        }

        // Re-sets the current route before adding the overlay to the map; an exception from
        // addToMap is logged so the zoom below still runs.
        driverController.setRoute(driverController.getCurrentRoute(), false);
        try {
            driverController.addToMap(mapView.getMap(), false);
        } catch (Exception e) {
            logInfo("navigationer addToMap exception e:" +e.getMessage());
        }
        logInfo("navigationer showNaviOverlay zoomToRoute");
        // The delayed zoom uses its own main-thread Handler, so removing callbacks from handler
        // does not cancel it; isRouteActive is checked again because the overlay may be removed
        // during that second.
        if (pendingZoom) {
            pendingZoom = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRouteActive()) {
                        showRoute(routePoints, routeElements);
                    }
                }
            }, 1000);
        } else {
            showRoute(routePoints, routeElements);
        }
        logInfo("navigationer showNaviOverlay setIsEraseLine true --- " + driverController.isNavigationLineNull());
        // Line erasing follows the autoZoomToRoute setting.
        driverController.setIsEraseLine(DidiSCTXConfig.autoZoomToRoute);
    }

    /** The route driver is active while its overlay is on the map. */
    final boolean isRouteActive() {
        return driverController != null && driverController.hasOverlay();
    }

    public final long getRemainTime() {
        return driverController.getRemainTime();
    }

    public final NavigationPlanDescriptor getNaviRoute() {
        return driverController.getCurrentRoute();
    }


    /**
     * Cancels a pending gesture zoom, stores the lists even when throttled so later zooms use
     * them, and zooms only if more than 1500 ms passed since the last accepted zoom: calls at 0,
     * 1200 and 1600 ms zoom at 0 and 1600 only.
     */
    public final void showRoute(List<LatLng> points, List<IMapElement> elements) {
        if (handler != null) {
            handler.removeCallbacks(zoomToRouteRunnable);
        }
        routePoints = points;
        routeElements = elements;
        logInfo("navigationer zoomToLeftNaviRoute");

        // Ignore repeated requests within 1.5 seconds
        if (System.currentTimeMillis() - lastRouteTime > 1500) {
            lastRouteTime = System.currentTimeMillis();
            if (driverController != null) {
                driverController.zoomToLeftRoute(routePoints, routeElements);
            }
        }
    }

    /**
     * Stores the route lists for later zooms without zooming now.
     */
    public final void setRouteData(List<LatLng> points, List<IMapElement> elements) {
        routePoints = points;
        routeElements = elements;
    }

    /**
     * Cancels any pending gesture zoom so it cannot override the move to the car.
     */
    private void zoomToCar() {
        if (handler != null) {
            handler.removeCallbacks(zoomToRouteRunnable);
        }
        driverController.moveToCarPosition(routePoints);
    }

    public final void lockDriverRoute(boolean boLock) {
        driverController.setRouteLocked(true);
    }

    public final void cancelRouteCalc() {
        driverController.stopCalcuteRouteTask();
    }

    /**
     * Cached for initNaviDriver as well as applied now.
     */
    public final void setTrafficVisible(boolean bo) {
        boTraffic = bo;
        driverController.setTrafficVisible(boTraffic);
    }

    public final void setViewPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        boSetPadding = true;
        driverController.setNavigationLineMargin(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public final void setRouteUrl(String url) {
        driverController.setRouteUrl(url);
    }

    /**
     * Truncates the controller's heading to an int; 0 without a controller.
     */
    public final int getCarHeading() {
        if (driverController != null) {
            return (int) driverController.getCarHeading();
        }
        return 0;
    }

    public final void setUpdateInterval(int updateInterval) {
        this.updateInterval = 10;
        driverController.setUpdateInterval(this.updateInterval);
    }

    public final void setLastLocationGetter(OnLastLocationGetter lastLocationGetter) {
        if (driverController != null) {
            driverController.setOnLocationChangedListener(lastLocationGetter);
        }
    }

    private LatLng getCarLatLng() {
        return driverController.getCarPosition();
    }


    public final void setCarFollow(boolean bo) {
        if (driverController != null) {
            driverController.setCarFollow(false);
        }
    }

    public final void setRouteFollow(boolean bo) {
        if (driverController != null) {
            driverController.setRouteFollow(false);
        }
    }

    public final void onStatusUpdate(String provider, int status, String desc) {
        if (driverController != null) {
            driverController.onStatusUpdate(provider, status, desc);
        }
    }

    /**
     * Null fixes are dropped. Outside navigation, and for non-GPS fixes during navigation, the car
     * is drawn at the fix as a default position and the fix is remembered; GPS fixes during
     * navigation go to the controller with the primary icon. Each path then tries an automatic
     * zoom.
     */
    public final void onLocationChanged(NavigationGpsDescriptor location, int locationType, String desc) {
        if (location == null) {
            return;
        }
        if (!navigating) {
            initNaviDriver();
            if (mapView != null) {
                logMessage("navigationer onLocationChanged boIsNavigation = false", false);
                lastGpsDescriptor = location;

                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getSpeed());

                // Icon choice: the secondary icon for a non-GPS fix when set, otherwise the
                // primary icon, otherwise the controller's own.
                if (secondaryCarBitmap != null && !location.isGpsSource()) {
                    driverController.replaceCarMarkerBitmap(secondaryCarBitmap);
                } else {
                    if (carMarkerBitmap != null) {
                        driverController.replaceCarMarkerBitmap(carMarkerBitmap);
                    } else {
                        driverController.restoreCarMarkerBitmap();
                    }
                }
                handleZoomToRoute();
            }
        } else {
            if (location.isGpsSource()) {
                logMessage("navigationer onLocationChanged 1", false);
                if (carMarkerBitmap != null) {
                    driverController.replaceCarMarkerBitmap(carMarkerBitmap);
                } else {
                    driverController.restoreCarMarkerBitmap();
                }
                if (driverController != null) {
                    driverController.onLocationChanged(location, locationType, desc);
                }
                handleZoomToRoute();
                // Cleared so showNaviOverlay will not redraw the car from an older fix once the
                // controller is tracking GPS.
                lastGpsDescriptor = null;
            } else {
                logMessage("navigationer onLocationChanged 2", false);
                initNaviDriver();
                if (mapView != null) {
                    lastGpsDescriptor = location;
                    showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getSpeed());
                }

                // If no secondary icon is set, the current icon is kept.
                if (secondaryCarBitmap != null) {
                    driverController.replaceCarMarkerBitmap(secondaryCarBitmap);
                }
                handleZoomToRoute();
            }
        }
    }

    /**
     * Creates the car marker on the first call; afterwards it moves the existing marker only while
     * arrived is true.
     */
    private void showDefaultPosition(LatLng latLng, float angle) {
        logMessage("navigationer showDefaultPosition", false);
        if (driverController.getCarMarker() == null) {
            logMessage("navigationer showDefaultPosition1", false);
            driverController.showDefaultPosition(this.mapView.getMap(), latLng, angle);
        } else {
            logMessage("navigationer showDefaultPosition2", false);
            if (arrived) {
                driverController.updateDefaultPosition(latLng, angle);
            }
        }
    }

    /**
     * Time of the last finger lift on the map, set by the gesture listener.
     */
    private long lastActionTime = 0L;

    /**
     * Skips automatic zoom when config disables it, within zoomToRouteDelay plus one second of the
     * last gesture, or when autoZoomEnabled is false or mapView is null; with a 3000 ms delay, a
     * lift at time t blocks these zooms until t + 4000 ms, while the posted runnable fires at t +
     * 3000.
     */
    private void handleZoomToRoute() {
        if (!DidiSCTXConfig.autoZoomToRoute) {
            return;
        }
        // Skip while the user has touched the map recently
        if (System.currentTimeMillis() - lastActionTime <= DidiSCTXConfig.zoomToRouteDelay + 1 * 1000) {
            logInfo("navigationer handleZoomToRoute2");
            return;
        }
        if (autoZoomEnabled && mapView != null) {
            zoomToRouteOrCenter(false);
        }
    }

    /**
     * Returns without zooming when there is no map or overlay, or the car position is null or
     * exactly 0,0. Without a navigation line it moves to the car if forced or the car is off
     * screen; with a line it zooms to the route if forced or shouldZoomToRoute agrees.
     */
    public final void zoomToRouteOrCenter(boolean forceZoom) {
        if (mapView.getMap() == null || !driverController.hasOverlay()) {
            logInfo("navigationer zoomToRouteOrCenter-1");
            return;
        }
        LatLng carLatLng = getCarLatLng();
        if (carLatLng == null || (carLatLng.latitude == 0.0D && carLatLng.longitude == 0.0D)) {
            return;
        }
        if (driverController.isNavigationLineNull()) {
            if (forceZoom || driverController.isOutScreen(getCarLatLng())) {
                logInfo("navigationer zoomToRouteOrCenter-2: zoomToCar");
                zoomToCar();
            } else {
                logMessage("navigationer zoomToRouteOrCenter3", false);
            }
        } else {
            logMessage("navigationer zoomToRouteOrCenter4", false);
            if (forceZoom || shouldZoomToRoute()) {
                logMessage("navigationer zoomToRouteOrCenter will zoomToRoute", false);
                showRoute(routePoints, routeElements);
            }
        }
    }

    /**
     * True when the bubble is off screen or getDeltaZoomLevelCurTarget for the stored route
     * exceeds 0.3: a result of 0.5 returns true, 0.2 false.
     */
    private boolean shouldZoomToRoute() {
        if (!driverController.hasOverlay()) {
            return false;
        }
        if (driverController.isBubbleOutScreen()) {
            return true;
        }
        double v = driverController.getDeltaZoomLevelCurTarget(routePoints, routeElements);
        return v > 0.3d;
    }

    /**
     * Does nothing once an overlay exists; otherwise creates it and replays the cached settings,
     * so settings given before the first location or route reach the overlay.
     */
    private void initNaviDriver() {
        if (driverController.hasOverlay()) {
            return;
        }
        driverController.createOverlay();
        driverController.setUpdateInterval(10);
        driverController.setMarkerOvelayVisible(navOverlayVisible);
        driverController.setShowNaviBar(isNaviOverlayShown);
        driverController.setUseDefaultRes(defaultRes);
        driverController.setTrafficVisible(boTraffic);
        driverController.setCarAnimateEnable(true);
        if (routeType != 0) {
            driverController.setRouteType(routeType);
        }
        if (boSetOffset) {
            driverController.setOffset(offsetX, offsetY);
        }

        driverController.set3D(is3dMode);
        if (boSetPadding) {
            driverController.setNavigationLineMargin(paddingLeft, paddingTop,
                    paddingRight, paddingBottom);
        }
    }

    /**
     * Tears down in order: clears the route, cancels route calculation, stops simulation, stops
     * navigation with its dynamic updates, then removes the overlay from the map.
     */
    public final void stopAllNavi() {
        restartDriverNavi();
        cancelRouteCalc();
        stopSimulateNavi();
        stopNavi();
        clearNaviOverlay();
    }

    public final void clearNaviOverlay() {
        if (driverController != null) {
            driverController.removeFromMap();
        }
    }

    public final void setOverlayAllowed(boolean naviOverlayAllowed) {
        this.naviOverlayAllowed = true;
    }

    public final void setNaviLocked(boolean boLocked) {
        driverController.setNaviLocked(true);
    }

    public final Marker getCarMarker() {
        return driverController.getCarMarker();
    }

    /**
     * Stored so later icon switches and a lazily created overlay reuse it.
     */
    public final void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        logInfo("navigationer setCarMarkerBitmap");
        carMarkerBitmap = bitmap;
        driverController.setCarMarkerBitmap(carMarkerBitmap);
    }

    /**
     * Only stored; it reaches the controller on the next non-GPS fix.
     */
    public final void setSecondaryCarBitmap(BitmapDescriptor bitmap) {
        logInfo("navigationer setCarMarkerBitmap");
        secondaryCarBitmap = bitmap;
    }

    public final void setLogger(NavigationLogger logger) {
        this.logger = logger;
    }

    /**
     * Type 1 is used for info messages and 2 for debug; nothing is logged until setLogger supplies
     * a logger.
     */
    private void logToLogger(int type, String log) {
        if (logger != null) {
            logger.log(type, log);
        }
    }

    public final void logInfo(String log) {
        logMessage(log, true);
    }

    /**
     * Always sends to the logger; writes to the log file only when toFile is true.
     */
    public final void logMessage(String log, boolean toFile) {
        logToLogger(1, log);
        if (toFile) {
            LoggerHelper.writeLogToFile(log);
        }
    }

    private void logDebug(String log) {
        logToLogger(2, log);
    }

    /**
     * Runs the same arrival path as the controller's callback, with an empty info object.
     */
    public final void triggerArrival() {
        if (internalCallback != null) {
            internalCallback.onArriveDestination(new NavArrivedEventBackInfo());
        }
    }

    private void registerDynamicCallback() {
        driverController.startNavDynamicUpdate(dynamicChangedCallback);
    }

    private void stopDriverUpdates() {
        driverController.stopNavDynamicUpdate();
    }

    public final boolean isNaviRunning() {
        if (driverController != null) {
            return driverController.isNaviRunning();
        }
        return false;
    }

    /**
     * Registered with the controller in the constructor.
     */
    private NavigationCallback internalCallback = new NavigationCallback() {
        @Override
        public final void onArriveDestination(NavArrivedEventBackInfo info) {
            logInfo("navigationer onArriveDestination");
            // arrived is set before the caller is notified, so isArrived already returns true
            // inside the caller's handler.
            arrived = true;
            if (navigationCallback != null) {
                navigationCallback.onArriveDestination(info);
            }

            if (mapView != null && mapView.getMap() != null && NavigationConfiguration.curNaviMapMODE != 2) {
                logInfo("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
            }
            // Ends navigation locally so later fixes take the default-position path; with
            // autoZoomToRoute on, the drawn line and route are also dropped.
            navigating = false;
            driverController.arriveDestination();
            if (driverController.hasOverlay() && DidiSCTXConfig.autoZoomToRoute) {
                driverController.removeLineFromMap();
                driverController.setRoute((NavigationPlanDescriptor) null, false);
            }
        }


        @Override
        public void onSetTrafficEvent(List<Long> list) {

        }

        @Override
        public void onSetDistanceToNextEvent(int meter) {
            if (navigationCallback != null) {
                navigationCallback.onSetDistanceToNextEvent(meter);
            }
        }
    };

    private DriverController.AutoChooseRouteCallback autoChooseRouteCallback = new DriverController.AutoChooseRouteCallback() {

    };

    private DynamicChangedCallback dynamicChangedCallback = new DynamicChangedCallback() {

    };

    public final void onNavStateChanged(boolean navigating) {
    }

    /**
     * Only onUp does work; every boolean handler returns false, leaving the gesture to the map.
     */
    private MapGestureListener mapGestureListener = new MapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            updateActionTime();

            return false;
        }

        // Delays the automatic zoom to the route after a user gesture
        private void updateActionTime() {
            logInfo("navigationer updateActionTime");
            lastActionTime = System.currentTimeMillis();
            // Each lift reposts the runnable, so only the last gesture's timer fires; without a
            // positive delay or with auto zoom off, any pending one is just cancelled.
            if (DidiSCTXConfig.zoomToRouteDelay > 0 && DidiSCTXConfig.autoZoomToRoute) {

                if (handler != null) {
                    handler.removeCallbacks(zoomToRouteRunnable);
                    handler.postDelayed(zoomToRouteRunnable, DidiSCTXConfig.zoomToRouteDelay);
                }

            } else {
                if (handler != null) {
                    handler.removeCallbacks(zoomToRouteRunnable);
                }
            }
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onMapStable() {

        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }
    };

    /**
     * Registers this class's single listener instance, so removeMapGestureListener can later
     * remove the same one.
     */
    public final void addMapGestureListener() {
        DidiMap map = mapView.getMap();
        if (map != null) {
            map.addMapGestureListener(mapGestureListener);
        }
    }

    public final void removeMapGestureListener() {
        DidiMap map = mapView.getMap();
        if (map != null) {
            map.removeMapGestureListener(mapGestureListener);
        }
    }
}
