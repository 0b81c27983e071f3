/*
 * Hosts a MapFlowView and drives its create, start, resume, pause, stop and destroy calls as the
 * fragment lifecycle runs, guarded by the lifecycleState counter. initMap, called from outside,
 * picks the vendor and then creates and starts the view. The vendor later calls onMapReady, which
 * configures the UI and traffic, builds the Location, starts it through the privacy gate and
 * attaches gesture and map-switch listeners. An app-state listener restarts location on state 1
 * and stops it three seconds after any other state. A reset button appears after a map gesture
 * and, when tapped, recenters the camera on the last known location.
 */
package com.zenvinia.sdk.map;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.UiSettings;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.MapFlowView;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.privacy.KFOkPrivacy;
import com.didi.sdk.location.DIDILocation;
import com.didi.sdk.location.DIDILocationManager;
import com.didi.sdk.log.Logger;
import com.didichuxing.omega.sdk.Omega;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.IBusinessContextChangedListener;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.logtime.DiDiLaunchingLogTimer;
import com.zenvinia.sdk.sidebar.configer.SideBarConfigeSpManager;
import com.zenvinia.sdk.sidebar.configer.SideBarConfiger;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleUtil;
import com.zenvinia.sdk.util.nation.NationTypeUtil;
import com.sdk.poibase.TrackMainPageElementLaunch;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MapFragment extends Fragment implements OnMapReadyCallBack, MapFlowView.OnMapSwitchListener, IBusinessContextChangedListener, Location.ResetLocationDelegate {

    private Map map;
    private View maskView;
    private ImageView resetButton;
    private MapFlowView mapFlowView;

    private Location location;
    /**
     * Set by whichever of onMapReady or onViewCreated registers the gesture and switch listeners
     * first, so the other skips them; onDestroyView clears it.
     */
    private boolean mapListenersAttached;
    private ResetBtnListener resetListener;


    /**
     * MapFlowView stage: 0 none or destroyed, 5 created, 1 started, 2 resumed, 3 paused, 4
     * stopped. Each helper below acts only from the stages it checks, so callbacks arriving out of
     * order never reach the view.
     */
    private int lifecycleState = 0;

    private com.didi.sdk.app.ActivityLifecycleManager.AppStateListener appStateListener = new ActivityLifecycleManager.AppStateListener() {
        private ScheduledExecutorService locateScheduler;
        // Set on leaving state 1 and cleared on returning to it; stopLocateTask reads it when it
        // fires, so returning to state 1 before then keeps location running.
        private volatile boolean locating = false;

        @Override
        public void onStateChanged(int state) {
            // Returning to state 1 interrupts any pending stop before restarting location.
            if (state == 1) {
                locating = false;
                if (this.locateScheduler != null) {
                    locateScheduler.shutdownNow();
                }
                if (MapFragment.this.location != null && MapFragment.this.getActivity() != null) {
                    Logger.a("location", "start locate");
                    MapFragment.this.location.start();
                }

            } else {
                locating = true;
                    // When the keeper asks to keep locating, no stop is scheduled.
                    if (LocateKeeperImpl.getInstance().shouldKeepLocating()) {
                        return;
                    }

                    if (locateScheduler != null) {
                        locateScheduler.shutdownNow();
                    }
                    // A fresh single-thread executor is made each time. Calling shutdown right
                    // after scheduling still lets the delayed task run, as
                    // ScheduledThreadPoolExecutor does by default, and then lets the thread end.
                    locateScheduler = Executors.newSingleThreadScheduledExecutor();
                    locateScheduler.schedule(stopLocateTask, 3, TimeUnit.SECONDS);
                    locateScheduler.shutdown();

            }
        }

        private final Runnable stopLocateTask = new Runnable() {
            @Override
            public void run() {
                // A null activity means the fragment is detached, so location is left alone.
                if (MapFragment.this.location != null && MapFragment.this.getActivity() != null) {
                    if (locating) {
                        Logger.a("location", "stop locate");
                        MapFragment.this.location.stop();
                    }
                }
            }
        };
    };

    private android.view.View.OnClickListener resetClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {

            // An external listener, when set, replaces the built-in recentering entirely.
            if (MapFragment.this.resetListener != null) {
                resetListener.onResetClick();
            } else {
                Map.CancelableCallback cancelCallback = new Map.CancelableCallback() {
                    @Override
                    public final void onFinish() {
                        // 8 is View.GONE: the button hides only when the camera animation
                        // finishes, not when it is cancelled.
                        MapFragment.this.resetButton.setVisibility(8);
                    }

                    @Override
                    public final void onCancel() {
                    }
                };
                MapFragment.this.moveToCurrentLocation(cancelCallback);
            }
        }
    };

    private com.didi.common.map.Map.OnMapGestureListener gestureListener = new com.didi.common.map.Map.OnMapGestureListener() {

        @Override
        public final boolean onDown(float arg1, float arg2) {
            return false;
        }

        // True until one onUp has shown the button, then false until onMapStable, so repeated
        // touches while the map is still moving do not re-show it.
        private volatile boolean canShowReset = true;

        @Override
        public final boolean onUp(float arg1, float arg2) {

            if (this.canShowReset) {
                showResetButtonIfNeeded();
            }
            this.canShowReset = false;
            return false;
        }

        private void showResetButtonIfNeeded() {
            // The button is shown only when no external reset listener handles taps and it is not
            // already visible.
            if ((resetListener == null) &&
                    (!resetButton.isShown())) {
                resetButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final boolean onSingleTap(float arg1, float arg2) {
            return false;
        }

        @Override
        public final boolean onDoubleTap(float arg1, float arg2) {
            return false;
        }

        @Override
        public final boolean onScroll(float arg1, float arg2) {
            return false;
        }

        @Override
        public final boolean onFling(float arg1, float arg2) {
            return false;
        }

        @Override
        public final boolean onLongPress(float arg1, float arg2) {
            return false;
        }

        @Override
        public final void onMapStable() {
            canShowReset = true;
        }
    };


    public MapFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TrackMainPageElementLaunch.getInstance().markTime("mapfragment_create_time");
        DiDiLaunchingLogTimer.getInstance().begin("map_create_finish");
        View view = inflater.inflate(R.layout.v_map, container, false);
        mapFlowView = (MapFlowView) view.findViewById(R.id.map);
        resetButton = (ImageView) view.findViewById(R.id.reset_btn);
        maskView = view.findViewById(R.id.map_mask);
        if (resetButton != null) {
            resetButton.setOnClickListener(resetClickListener);
        }
        DiDiLaunchingLogTimer.getInstance().end("map_create_finish");
        return view;
    }

    public final void initMap() {
        // Once onMapReady has set map, further calls do nothing. Calls before that repeat the
        // vendor init, while the state guards stop create and start from repeating.
        if (map == null) {
            DiDiLaunchingLogTimer.getInstance().begin("map_init_finish");
            setupMapVendor(NationTypeUtil.getMapVendor(0));
            // Order matters: create moves the state from 0 to 5 so that startMap can move it to 1.
            // For example, an onStart before initMap finds state 0 and does nothing, and initMap
            // later performs create and start itself.
            restoreMapState(null);
            startMap();
        }
    }


    /**
     * 按指定厂商初始化地图并上报埋点
     */
    private void setupMapVendor(MapVendor vendor) {
        // Passing this makes the view call onMapReady once the vendor map is ready.
        mapFlowView.startInitMap(vendor, this);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("passenger_id", LoginFacade.d());
        params.put("phone", LoginFacade.b());
        Omega.trackEvent("map_fist_page_create", params);
    }

    /**
     * 地图 准备完成
     */
    @Override
    public final void onMapReady(Map didiMap) {
        DiDiLaunchingLogTimer.getInstance().end("map_init_finish");
        this.map = didiMap;

        this.configureMapUi();
        this.map.setLanguage(MultiLocaleUtil.toMapLanguage(MultiLocaleUtil.getLocaleCode(MultiLocaleStore.getInstance().getCurrentLocale())));
        Context appContext = getContext();
        this.location = new Location(appContext.getApplicationContext(), this.map, this);
        // On a first start this waits in the consent queue until the user agrees.
        KFOkPrivacy.getInstance().runOrEnqueue("map_location", this.location::start);
        // The traffic layer is on only for non-international builds, with a vendor other than
        // Google, and with the road-condition switch turned on in the sidebar settings.
        map.setTrafficEnabled((!NationTypeUtil.isInternational()) && (map.getMapVendor() != MapVendor.GOOGLE)
                && SideBarConfigeSpManager.getInstance(appContext).isSwitchOn(SideBarConfiger.RoadConditionSwitch));

        if (!mapListenersAttached) {
            map.addOnMapGestureListener(gestureListener);
            mapFlowView.addMapSwitchListener(this);
            mapListenersAttached = true;
        }
        ((MainActivity) getActivity()).attachMapFragment(this);
    }

    public final boolean isMapReady() {
        return map != null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once per view and removed in onDestroyView, so each view lifetime holds
        // exactly one registration.
        ActivityLifecycleManager.a().a(appStateListener);

        // Covers a view recreated while the fragment keeps its map: onMapReady does not run again,
        // so the listeners are reattached here.
        if ((map != null) && (!mapListenersAttached)) {
            map.addOnMapGestureListener(gestureListener);
            mapFlowView.addMapSwitchListener(this);
            mapListenersAttached = true;
        }
    }


    public void onDestroyView() {
        super.onDestroyView();
        ActivityLifecycleManager.a().b(appStateListener);
        // Listeners were only added once a map existed; clearing the flag lets the next
        // onViewCreated add them again.
        if (map != null) {
            map.removeOnMapGestureListener(gestureListener);
            mapFlowView.removeMapSwitchListener(this);
            mapListenersAttached = false;
        }
    }


    public final View getMaskView() {
        return maskView;
    }

    public final Map getMap() {
        return map;
    }

    public final MapFlowView getMapFlowView() {
        return mapFlowView;
    }


    public final ILocation getLocation() {
        return location;
    }


    private void updateResetButtonPosition() {
        if (getActivity() == null) return;
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Non-positive screen sizes fall back to 99999. For example, a 1080×2340 display leads to
        // setMargins(1080, 0, 0, 2340).
        setResetButtonMargins((dm.widthPixels > 0) ? dm.widthPixels : 99999, (dm.heightPixels > 0) ? dm.heightPixels : 99999);
        setResetButtonVisible(false);
    }

    private void setResetButtonVisible(boolean visible) {
        resetButton.setVisibility(View.GONE);
    }

    private void setResetButtonMargins(int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) resetButton.getLayoutParams();
        // The first argument becomes the left margin and the second the bottom margin.
        layoutParams.setMargins(right, 0, 0, bottom);
        resetButton.requestLayout();
    }

    private void setResetListener(ResetBtnListener listener) {
        resetListener = null;
    }

    private void configureMapUi() {
        if ((map == null) || (map.getUiSettings() == null)) {
            return;
        }
        // Tilt gestures are turned off and scrolling is kept on; the method returns early while no
        // map or UI settings exist.
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setScrollGesturesEnabled(true);
    }


    public void onDestroy() {
        destroyMap();
        super.onDestroy();
    }

    public void onPause() {
        pauseMap();
        super.onPause();
    }

    public void onResume() {
        super.onResume();

        resumeMap();

        // Unmutes only when KFLocationApollo.isLocationEnabled() is false and a Location exists;
        // otherwise the mute state is left as it is.
        if ((KFLocationApollo.isLocationEnabled()) || (location == null)) {
            return;
        }
        location.unmute();
    }


    public void onStart() {
        super.onStart();
        startMap();
    }


    public void onStop() {
        stopMap();
        super.onStop();
    }


    private void restoreMapState(Bundle savedInstanceState) {
        // The bundle is ignored and this runs only from state 0, so a second call after creation
        // does nothing.
        if ((mapFlowView != null) && (lifecycleState == 0)) {
            mapFlowView.onCreate((Bundle) null);
            lifecycleState = 5;
        }
    }

    private void resumeMap() {
        // After onStop (state 4), onResume alone does nothing, because onStart must first move the
        // state from 4 to 1. If initMap runs after onResume, the view stays at state 1 until the
        // next onResume.
        if ((mapFlowView != null) && ((lifecycleState == 1) || (lifecycleState == 3))) {
            mapFlowView.onResume();
            lifecycleState = 2;
        }
    }

    private void pauseMap() {
        if ((mapFlowView != null) && (lifecycleState == 2)) {
            mapFlowView.onPause();
            lifecycleState = 3;
        }
    }

    private void startMap() {
        // Starting is allowed from created (5) or stopped (4), so the view restarts after onStop.
        if ((mapFlowView != null) && ((lifecycleState == 5) || (lifecycleState == 4))) {
            mapFlowView.onStart();
            lifecycleState = 1;
        }
    }

    private void stopMap() {
        if ((mapFlowView != null) && ((lifecycleState == 3) || (lifecycleState == 1))) {
            mapFlowView.onStop();
            lifecycleState = 4;
        }
    }

    private void destroyMap() {
        // Destroy runs from any stage except 0 and resets to 0, which is the only stage
        // restoreMapState accepts.
        if ((mapFlowView != null) && (lifecycleState != 0)) {
            mapFlowView.onDestroy();
            lifecycleState = 0;
        }
    }


    public final void stopLocating() {
        if (location != null) {
            location.stop();
        }
    }

    private void moveToCurrentLocation(Map.CancelableCallback cancelCallback) {
        DIDILocation myLastLocation = DIDILocationManager.getInstance(map.getContext()).getLocation();
        // With no last location known, the method returns at once: the camera does not move, the
        // callback never runs and the button stays visible.
        if (myLastLocation == null) return;
        LatLng currentLocation = new LatLng(myLastLocation.getLatitude(), myLastLocation.getLongitude());
        map.animateCamera(CameraUpdateFactory.newLatLng(currentLocation), cancelCallback);
    }

    @Override
    public final void onBusinessContextChanged(BusinessContext oldBusinessContext, BusinessContext newBusinessContext) {
        // Passing the same object twice, including null to null, returns before any change.
        if (oldBusinessContext == newBusinessContext) {
            return;
        } else {
            updateLocationForContext(newBusinessContext);
            Logger.a("mapview", "onBusinessContextChanged");
            updateResetButtonPosition();
            // After this call resetListener is null, so reset taps recenter the camera and
            // gestures can show the button.
            setResetListener(null);


            UiSettings mUiSettings = map.getUiSettings();
            if (mUiSettings != null) {
                mUiSettings.setLogoPosition(85);
                // Rotation gestures are disabled on every real context change, provided UI
                // settings exist.
                mUiSettings.setRotateGesturesEnabled(false);
            }
        }
    }

    /**
     * The new context is not consulted; every change turns tracking on.
     */
    private void updateLocationForContext(BusinessContext newBusinessContext) {
        if (this.location != null) {
            this.location.setTracking(true);
        }
    }
    // ================ Map Switch Listener

    /**
     * 地图 切换开始
     */
    @Override
    public final void onSwitchStart() {
        // Clears the presenter and detaches the gesture listener from the outgoing map before it
        // is replaced.
        mapFlowView.getPresenter().clear();

        if (map != null) {
            map.removeOnMapGestureListener(gestureListener);
        }

        if (location != null) {
            location.onMapSwitchStart();
        }
    }


    /**
     * 地图切换 完成
     */
    @Override
    public final void onSwitchEnd() {
        Context appContext = getContext();

        // Without a context this returns before reattaching, so gestures stay detached until a
        // later switch end.
        if (appContext == null) return;
        if (map != null) {
            map.addOnMapGestureListener(gestureListener);
        }

        if (location != null) {
            // Passes the application context and the current map to the Location once the switch
            // is done.
            location.onMapSwitchEnd(appContext.getApplicationContext(), map);
        }
    }
}
