/*
 * Connects a passenger map view to turn-by-turn navigation by forwarding calls to one NaviManager,
 * which holds the route, location and navigation state, and to one NaviOverlay, which draws the
 * route, car and camera. The constructor creates the manager and registers navListener.
 * createNaviOverlay builds the overlay and applies any saved padding, addToMap puts it on a map,
 * and setMapView hooks touch, compass and scale listeners onto the view. Until an overlay exists,
 * most display calls do nothing. Drags and compass taps turn camera following off, and resetTask,
 * run on the shared main-looper handler after resetDelayMs, turns it back on. Most public methods
 * require the main thread, and location updates from other threads are posted to it.
 */
package com.didi.hawiinav.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.didi.hawiinav.common.utils.NaviLogger;
import com.didi.hawiinav.outer.navigation.NaviManager;
import com.didi.hawiinav.outer.navigation.NaviOverlay;
import com.didi.hawiinav.outer.navigation.NaviPlan;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one NaviManager for its whole life and at most one current NaviOverlay, replaced on each
 * createNaviOverlay call.
 */
public class PassengerController_V2 implements PassengerController {
    /**
     * Receives attach results forwarded from navListener.onAttachResult; while null, those results
     * are dropped.
     */
    private AttachRouteCallback routeCallback;
    /**
     * Assigned only in the constructor, so it is never null after construction even though several
     * methods still test it.
     */
    private NaviManager naviManager = null;
    /**
     * Null until createNaviOverlay; removeNaviOverlay and releaseNaviOverlay keep the reference,
     * so later calls still reach the removed overlay.
     */
    private NaviOverlay naviOverlay = null;
    /**
     * Set by setMapView; getMap reads the DidiMap from it, so map-level calls do nothing while it
     * is null.
     */
    private MapView mapView = null;
    /**
     * Counts move events since the last down event of a gesture; more than two counts as a drag.
     */
    private int touchCount = 0;
    /**
     * Sampled from the overlay on each drag event or compass tap; resetTask turns following back
     * on only when this is true.
     */
    private boolean wasMapMoved = false;
    /**
     * Bound to the main looper, so resetTask and posted location updates run on the main thread,
     * where MainThreadChecker passes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds (5000 = 5 s) between the last drag event or compass tap and resetTask.
     */
    private int resetDelayMs = 5000;

    final float centerProportion = 0.5f;
    /**
     * Set by startNavigation, cleared by stopNavigation and on arrival; isNavigationStarted
     * returns it as it stands.
     */
    private boolean started = false;
    /**
     * Last scale level recorded, seeded by addToMap; scaleListener compares new levels against it
     * to detect a crossing of 15.
     */
    private int scaleLevel = 0;
    /**
     * Notifies the overlay only when the scale level crosses 15 in either direction, not on every
     * scale change.
     */
    private final OnMapScaleChangedListener scaleListener = new OnMapScaleChangedListener() {
        @Override
        public void onScaleChanged(ScaleChangedType type) {
            DidiMap didiMap = PassengerController_V2.this.getMap();
            if (didiMap != null) {
                int level = didiMap.getCurScaleLevel();
                // Ignores other change types, a level of 0, an unchanged level, and overlays with
                // scale switching turned off.
                if (type == OnMapScaleChangedListener.ScaleChangedType.SCALE_CHANGED
                        && PassengerController_V2.this.naviOverlay != null
                        && PassengerController_V2.this.naviOverlay.isScaleSwitchEnabled() && level != 0 && scaleLevel != level) {
                    // Example: going from 16 to 14 calls onZoomOut; 14 to 13 calls nothing, since
                    // both are below 15; 14 to 15 calls onZoomIn.
                    if (level < 15) {
                        if (scaleLevel >= 15) {
                            PassengerController_V2.this.naviOverlay.onZoomOut();
                        }
                    } else if (scaleLevel < 15) {
                        PassengerController_V2.this.naviOverlay.onZoomIn();
                    }
                    // Updated only when the guard passes, so levels seen while scale switching is
                    // off are not recorded.
                    scaleLevel = level;
                }
            }
        }
    };

    /**
     * Only onArriveDestination and onAttachResult do any work; onVoiceText returns 0, and every
     * other callback is empty.
     */
    private OnNavigationListener navListener = new OnNavigationListenerAdapter() {
        public final void onNavigationStart() {
        }

        public final void onNavigationStop() {
        }

        public final void onNavigationPause() {
        }

        public final void onNavigationResume() {
        }

        public final void onNavigationData(NavigationData data) {
        }

        public final void onCameraUpdate(NavigationCameraDescriptor descriptor) {
        }

        public final void onServiceUpdate(NavigationServiceDescriptor descriptor) {
        }

        @Override
        public final void onArrived() {
        }

        public final void onDestinationReached() {
        }

        public final void onNavigationFinish() {
        }

        public final void onMessage(String message) {
        }

        public final void onStateChanged(final boolean state) {
        }

        public final int onVoiceText(NavVoiceText text) {
            return 0;
        }

        public final void onMuteChanged(boolean muted) {
        }

        public final void onRerouteStart() {
        }


        public final void onRerouteEnd() {
        }

        @Override
        public final void onArriveDestination(NavArrivedEventBackInfo info) {
            DidiMap didiMap = PassengerController_V2.this.getMap();
            // Recenters the screen to the middle unless NavigationConfiguration.logLevel is 2;
            // this step is also skipped when no map view is set.
            if (didiMap != null && NavigationConfiguration.logLevel != 2) {
                didiMap.setMapScreenCenterProportion(0.5f, 0.5f);
            }
            // Cleared first, then the manager finishes and the route is hidden; the overlay object
            // stays in place.
            started = false;
            PassengerController_V2.this.finishNavi();
            PassengerController_V2.this.hideRoute();
        }

        public final void onArrivedEventWithId(String s, NavArrivedEventBackInfo b) {
        }

        public final void onStatusChange(String s, int i) {
        }

        public final void onEventCode(String s, int i) {
        }

        public final void onTimingUpdate(String s, int i, long[] longs) {
        }

        public final void onLaneUpdate(String s, NavigationLaneDescriptor navigationLaneDescriptor) {
        }

        public final void onIconUpdate(String s, Drawable drawable) {
        }

        public final void onDrawableUpdate(String s, Drawable drawable) {
        }

        public final void onTextUpdate(String s, String s1) {
        }

        public final void onSwitchChanged(boolean b) {

        }

        public final void onCamerasUpdate(String routeId,
                                          ArrayList<NavigationCameraDescriptor> descriptor){
        }

        public final void onRoutePointsUpdate(ArrayList<Integer> indexPoints, ArrayList<LatLng> routePoints) {
        }

        @Override
        public final void onAttachResult(NavigationAttachResult navigationAttachResult,
                                         NavigationEventDescriptor decriptor) {
            // Only the result is passed on; the event descriptor is not forwarded.
            if(routeCallback != null){
                routeCallback.onAttachResult(navigationAttachResult);
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> events) {

        }

        public final void onOverlayToggle(boolean visible) {
        }


    };

    // 处理好 地图 touch 事件
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            // 0 and 2 are MotionEvent.ACTION_DOWN and ACTION_MOVE; other actions, such as up,
            // leave the count unchanged.
            if (event.getAction() == 0) {
                touchCount = 0;
            } else if (event.getAction() == 2) {
                touchCount++;
            }
            // Example: a down followed by three moves brings the count to 3 and starts the pause;
            // every later event in that gesture, the up included, restarts the timer.
            if (touchCount > 2 && hasNaviOverlay()) {
                // Sampled before following is turned off, and sampled again on every later event
                // that passes the check.
                wasMapMoved = isMapMoved();
                setOverlayFollow(false);
                // Removing before posting leaves a single pending resetTask, so the 5 s are
                // counted from the latest event.
                handler.removeCallbacks(resetTask);
                handler.postDelayed(resetTask, resetDelayMs);
            }
            // Returning false leaves the event unconsumed, so the map view still handles it for
            // panning and zooming.
            return false;
        }
    };

    // 处理好 地图 运动一段时间回弹
    private Runnable resetTask = new Runnable() {
        public void run() {
            // Runs from handler on the main looper, so the main-thread check inside hasNaviOverlay
            // passes.
            if (!hasNaviOverlay())
                return;
            // If the map was not reported as moved, following stays off after the delay.
            if (!wasMapMoved)
                return;
            setOverlayFollow(true);
        }
    };

    // 处理好 地图 运动一段时间回弹
    private DidiMap.OnCompassClickedListener compassListener = new DidiMap.OnCompassClickedListener() {
        @Override
        public final void onCompassClicked() {
            if(!hasNaviOverlay()) return;
            // Same pause-then-resume sequence as a drag in touchListener, but a single tap is
            // enough to start it.
            wasMapMoved = isMapMoved();
            setOverlayFollow(false);
            handler.removeCallbacks(resetTask);
            handler.postDelayed(resetTask, resetDelayMs);
        }
    };

    public PassengerController_V2(Context context) {
        naviManager = new NaviManager(context);
        // Registered once here, and no method in this class removes it.
        naviManager.addNavigationListener(navListener);
    }

    @Override
    public final void setTrafficEventData(byte[] data) {
        // The bytes are dropped while no map view or map is set.
        DidiMap didiMap = getMap();
        if (didiMap != null) {
            didiMap.setTrafficEventData(data);
        }
    }

    private void releaseNaviOverlay() {
        if (naviOverlay == null) return;
        // Takes the overlay off the map but keeps the field set, so hasNaviOverlay still returns
        // true afterwards.
        naviOverlay.remove();
    }

    /**
     * Unhooks listeners from the previous view and its map, hands the new view to an existing
     * overlay, then hooks the new view's first SurfaceView child and its map.
     */
    @Override
    @MainThread
    public final void setMapView(MapView mapView) {
        View mapView1 = null;
        MainThreadChecker.checkMainThread("nav_sdk");
        // The current overlay is removed from the map before the views are switched.
        releaseNaviOverlay();

        if (this.mapView != null) {
            View mapView2 = null;
            int i = this.mapView.getChildCount();
            // Finds the first SurfaceView child: a child that is not a SurfaceView, or a null
            // child, leaves mapView1 null, and running past the last child also leaves it null.
            for (int j = 0;; j++) {
                mapView1 = mapView2;
                if (j < i) {

                    mapView1 = this.mapView.getChildAt(j);
                    if (mapView1 != null) {
                        if (mapView1 instanceof SurfaceView)
                            break;
                        mapView1 = null;
                    }
                    mapView2 = mapView1;
                    continue;
                }
                break;
            }
            // Only the touch listener on that child is cleared; the map view itself was never
            // given one.
            if (mapView1 != null)
                mapView1.setOnTouchListener(null);
        }
        DidiMap didiMap = getMap();
        if (didiMap != null)
            didiMap.setOnCompassClickedListener(null);
        // Removing the scale listener needs the DidiMapExt type; for a plain DidiMap, only the
        // compass listener is cleared.
        if (didiMap instanceof DidiMapExt)
            ((DidiMapExt) didiMap).removeScaleChangeListener(scaleListener);
        // Runs only when replacing an existing view while an overlay exists; the overlay is given
        // the new view, which may be null.
        if (this.mapView != null && hasNaviOverlay()) {
            attachMapView(mapView);
            this.mapView = null;
        }
        this.mapView = mapView;
        // A null view leaves the controller with no touch, compass or scale listener.
        if (this.mapView == null)
            return;
        int k = this.mapView.getChildCount();
        View view = null;
        for (int m = 0;; m++) {
            mapView1 = view;
            if (m < k) {
                mapView1 = this.mapView.getChildAt(m);
                if (mapView1 != null) {
                    if (mapView1 instanceof SurfaceView)
                        break;
                    mapView1 = null;
                }
                view = mapView1;
                continue;
            }
            break;
        }
        // Listeners are registered only when a SurfaceView child was found; without one, drags and
        // compass taps never pause following.
        if (mapView1 != null) {
            mapView1.setOnTouchListener(this.touchListener);
            DidiMap didiMap2 = getMap();
            if (didiMap2 != null) {
                didiMap2.setOnCompassClickedListener(compassListener);
                ((DidiMapExt) didiMap2).addScaleChangeListener(scaleListener);
            }
        }
    }

    @Override
    @MainThread
    public final void setAttachRouteCallback(AttachRouteCallback callback){
        MainThreadChecker.checkMainThread("nav_sdk");
        // Replaces any earlier callback; passing null stops forwarding.
        routeCallback = callback;
    }

    @MainThread
    public final void finishNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Changes neither the overlay nor the started flag; onArriveDestination clears started
        // itself.
        naviManager.finishNavigation();
    }

    @Override
    @MainThread
    public final void startNavigation() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            // The manager starts even when no overlay exists; in that case the missing overlay is
            // only logged.
            naviManager.startNavigation();
            if (naviOverlay != null) {
                naviOverlay.start();
            } else {
                NaviLogger.log("PassengerController:naviOverlay == null");
            }
        } else {
            NaviLogger.log("PassengerController:naviManager == null");
        }
        // Set whichever branch ran, so isNavigationStarted reports true even when the manager was
        // missing.
        started = true;
    }

    @Override
    @MainThread
    public final void stopNavigation() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.stopNavigation();
            if (naviOverlay != null)
                naviOverlay.stop();
        }
        started = false;
    }

    @Override
    @MainThread
    public final NavigationPlanDescriptor createPlanDescriptor(PassengerRoute route) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // A static call that needs neither an overlay nor a map view.
        return NaviManager.createPlanDescriptor(route);
    }

    @Override
    @MainThread
    public final void setNavigationData(NavigationData data) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (data == null)
            return;
        // Traffic statuses are passed on even for data marked invalid; only the traffic event
        // bytes wait for valid data.
        updateRouteData(data);
        if (!data.valid)
            return;
        // Logging only; a null byte array is still passed on to the map below.
        if(data.routeExtraBytes == null){
          NavLog.log("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = 0");
        }else{
            NavLog.log("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = " + data.routeExtraBytes.length);
        }
        setTrafficEventData(data.routeExtraBytes);
    }

    void updateRouteData(@NonNull NavigationData data){
        // Checks data for null even though the parameter is marked @NonNull.
        if (naviManager == null || data == null) {
            return;
        }
        naviManager.updateTrafficStatuses(data.trafficStatuses);
    }

    @Override
    @MainThread
    public final void setRouteId(String routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null)
            naviManager.setRouteId(routeId);
    }

    @Override
    @MainThread
    public final void setRoute(NavigationPlanDescriptor descriptor, boolean update) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The descriptor must be a NaviPlan; any other NavigationPlanDescriptor throws
        // ClassCastException at this cast.
        naviManager.setPlan((NaviPlan)descriptor, update);
    }

    @Override
    @MainThread
    public final long getCurrentRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return naviManager.getCurrentRouteId();
    }

    @Override
    public void onStatusUpdate(String provider, int status, String extras) {
        // Runs on the calling thread, with neither the null check nor the thread check that
        // onLocationChanged has.
        naviManager.onStatusUpdate(provider, status, extras);
    }

    @Override
    public void onLocationChanged(
            final NavigationGpsDescriptor location, final int type, final String extra) {
        if(naviManager != null){
            // On the main thread the update runs at once; from any other thread it is queued on
            // handler, so NaviManager receives each location on the main thread.
            if( Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()){
                naviManager.onLocationChanged(location, type, extra);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        naviManager.onLocationChanged(location, type, extra);
                    }
                });
            }
        }
    }

    @Override
    public final void updateLocation(final LatLng latLng, final int accuracy, final int bearing, final float speed) {
        if (naviManager != null) {
            // Same thread handling as onLocationChanged: runs directly on the main thread,
            // otherwise it is posted to handler.
            if(Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()){
                naviManager.updateLocation(latLng, accuracy, bearing, speed);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        naviManager.updateLocation(latLng, accuracy, bearing, speed);
                    }
                });
            }
        }
    }

    @Override
    public final List<DoublePoint> getRoutePoints() {
        if (naviOverlay != null) {
            // Returns null rather than an empty list when no overlay exists.
            return naviOverlay.getRoutePoints();
        }
        return null;
    }

    @Override
    @MainThread
    public final void resetNavigation() {
        MainThreadChecker.checkMainThread("nav_sdk");
        naviManager.reset();
    }

    @Override
    @MainThread
    public final boolean hasNaviOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Also called from touchListener, compassListener and resetTask, all of which run on the
        // main thread.
        return (this.naviOverlay != null);
    }

    @Override
    @MainThread
    public final void createNaviOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The previous overlay is removed from the map before it is replaced.
        if (naviOverlay != null)
            naviOverlay.remove();
        naviOverlay = new NaviOverlay();
        // The new overlay shares this controller's NaviManager; it is added to a map only through
        // addToMap.
        naviOverlay.setNaviManager(naviManager);
        // The saved flag is never cleared, so every overlay created later receives the last padding
        // that was set.
        if(hasPendingPadding){
            naviOverlay.setPadding(pendingPaddingLeft, pendingPaddingTop, pendingPaddingRight, pendingPaddingBottom);
        }
    }

    @Override
    @MainThread
    public final void showRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.showRoute();
    }

    @Override
    @MainThread
    public final void hideRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.hideRoute();
    }

    @MainThread
    public final boolean isMapMoved() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            return this.naviOverlay.isMapMoved();
        return false;
    }

    @Override
    @MainThread
    public final void setShowTraffic(boolean show) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.setShowTraffic(show);
    }

    /**
     * Has no main-thread check; in this class it is called from touchListener, compassListener and
     * resetTask.
     */
    public final void setOverlayFollow(boolean follow) {
        if (this.naviOverlay != null)
            this.naviOverlay.setFollow(follow);
    }

    @MainThread
    void attachMapView(MapView view) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.attachMapView(view);
    }

    @Override
    @MainThread
    public final void setNaviMode(int mode) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.setNaviMode(mode);
    }

    @Override
    @MainThread
    public final boolean isAutoFollow() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // With no overlay, auto follow is reported as true.
        return (this.naviOverlay != null) ? this.naviOverlay.isAutoFollow() : true;
    }

    @Override
    @MainThread
    public final void setShowCamera(boolean show) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.setShowCamera(show);
    }

    @Override
    @MainThread
    public final void setShowCompass(boolean show) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.setShowCompass(show);
    }

    @Override
    @MainThread
    public final void setShowArrow(boolean show) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.setShowArrow(show);
    }

    @Override
    @MainThread
    public final void setCarIcon(BitmapDescriptor icon) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.setCarIcon(icon);
    }

    @Override
    @MainThread
    public final void zoomToRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.zoomToRoute();
    }

    @Override
    @MainThread
    public final void addToMap(DidiMap didiMap, boolean enabled) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null) {
            // Neither the overlay nor scaleLevel changes when no overlay exists.
            this.naviOverlay.addToMap(didiMap, enabled);
            // Seeding here makes the first scale change compare against the level the map had when
            // the overlay was added.
            this.scaleLevel = didiMap.getCurScaleLevel();
        }
    }

    @Override
    public final boolean isCurrentRoute(String routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // With no overlay, no route counts as current.
        return (this.naviOverlay != null) ? this.naviOverlay.isCurrentRoute(routeId) : false;
    }

    @Override
    @MainThread
    public final void setAnnotationShowLight(DidiMap didiMap, boolean light) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Acts on the map passed in, not on mapView's map, and works without an overlay.
        if (didiMap != null)
            didiMap.setAnnotationShowLight(light);
    }

    @Override
    @MainThread
    public final void setShowEndMarker(boolean show) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.setShowEndMarker(show);
    }

    @Override
    @MainThread
    public final void setShowStartMarker(boolean show) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.setShowStartMarker(show);
    }

    @Override
    @MainThread
    public final void setShowWalkLine(boolean show) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.setShowWalkLine(show);
    }

    /**
     * The last padding set, saved and applied in createNaviOverlay.
     */
    private boolean hasPendingPadding;
    /**
     * Saved by setPadding and read by createNaviOverlay only while hasPendingPadding is true.
     */
    private int pendingPaddingLeft;
    private int pendingPaddingTop;
    private int pendingPaddingRight;
    private int pendingPaddingBottom;

    @Override
    @MainThread
    public final void setPadding(int left, int top, int right, int bottom) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // While an overlay exists, the padding goes straight to it. The values are saved in
        // either case.
        if (this.naviOverlay != null) {
            this.naviOverlay.setPadding(left, top, right, bottom);
        }
        // 先保存，创建覆盖物时再设置
        this.pendingPaddingLeft = left;
        this.pendingPaddingTop = top;
        this.pendingPaddingRight = right;
        this.pendingPaddingBottom = bottom;
        // Example: setPadding(0, 100, 0, 200) called before createNaviOverlay gives the new
        // overlay exactly those four values when it is created.
        this.hasPendingPadding = true;
    }

    @Override
    @MainThread
    public final void zoomToSpan(List<LatLng> points, List<IMapElement> elements) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // false is always passed as the middle argument.
        if (this.naviOverlay != null)
            this.naviOverlay.zoomToSpan(points, false, elements);
    }

    @Override
    @MainThread
    public final void updateRoutePoints(List<LatLng> points) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.updateRoutePoints(points);
    }

    @Override
    @MainThread
    public final void removeNaviOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Keeps the field set, so the overlay-backed methods still forward to the removed overlay.
        if (this.naviOverlay != null)
            this.naviOverlay.remove();
    }

    @Override
    @MainThread
    public final void setRouteWidth(int width) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // A width of zero or less is ignored.
        if (this.naviOverlay != null && width > 0)
            this.naviOverlay.setRouteWidth(width);
    }

    @Override
    public final void setRouteColor(@ColorInt int color) {
        // The main thread is required here even though the method has no @MainThread annotation.
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.setRouteColor(color);
    }

    @Override
    public final LatLng getCarPosition() {
        // The main thread is required here as well; returns null when no overlay exists.
        MainThreadChecker.checkMainThread("nav_sdk");
        return (this.naviOverlay != null) ? this.naviOverlay.getCarPosition() : null;
    }

    @Override
    @MainThread
    public final Marker getCarMarker() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return (this.naviOverlay != null) ? this.naviOverlay.getCarMarker() : null;
    }

    @Override
    @MainThread
    public final void moveCamera(DidiMap didiMap, LatLng latLng, float zoom) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.moveCamera(didiMap, latLng, zoom);
    }

    @Override
    @MainThread
    public final void updateCarPosition(LatLng latLng, float angle, int type) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.naviOverlay != null)
            this.naviOverlay.updateCarPosition(latLng, angle, type);
    }

    @Override
    @MainThread
    public final boolean isOnRoute(LatLng latLng) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return (this.naviOverlay != null) ? this.naviOverlay.isOnRoute(latLng) : false;
    }

    @Override
    @MainThread
    public final boolean isFullView() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return (this.naviOverlay != null) ? this.naviOverlay.isFullView() : false;
    }

    @Override
    @MainThread
    public final float getZoomLevelForSpan(List<LatLng> points, List<IMapElement> elements) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Returns 0.0F when no overlay exists.
        return (this.naviOverlay != null) ? this.naviOverlay.getZoomLevelForSpan(points, elements) : 0.0F;
    }

    @Override
    @MainThread
    public final boolean isNavigationStarted() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Reflects only the started flag, not the state the manager holds.
        return started;
    }

    private DidiMap getMap() {
        // Null when no view is set or the view has no map yet; every map-level method checks for
        // this case.
        if (this.mapView != null && this.mapView.getMap() != null)
            return this.mapView.getMap();
        return null;
    }


    @Override
    @MainThread
    public final void setNavContext(NavContext context) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // A context set before createNaviOverlay is not saved, so it never reaches a later
        // overlay.
        if(naviOverlay != null) {
            naviOverlay.setNavContext(context);
        }
    }

}
