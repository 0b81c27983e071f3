/*
 * Hosts a map view and, once the map is ready, pushes a walk navigation fragment onto the back
 * stack. onCreate centres the camera on the intent's start point, else the last known location,
 * else a cached location, else a Beijing default. The asynchronous map callback builds
 * WalkNavParams from intent extras, or on recreation reads them from the bundle
 * onSaveInstanceState stored, and adds the fragment. Back presses and key events go first to the
 * top fragment, found by back stack entry name, which addWalkNavFragment sets equal to the
 * fragment tag. The destroyed flag stops late callbacks after onDestroy, and on Android P and
 * later the cutout rect is posted as a sticky EventBus event and removed on destroy.
 */
package com.didi.nav.walk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.TripID;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapOptions;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.map.sdk.fullscreen.event.GetPCutoutRectEvent;
import com.didi.map.sdk.fullscreen.listener.GetPCutoutRectListener;
import com.didi.nav.driving.sdk.base.BaseFragment;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.IMapViewGetter;
import com.didi.nav.walk.api.OrderStatusParams;
import com.didi.nav.walk.api.WalkNavParams;
import com.didi.nav.walk.utils.LocateUtil;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.nav.walk.utils.WalkPref;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Entry activity that hosts the walk navigation fragment over a map
 */

public class WalkBizActivity extends FragmentActivity implements IMapViewGetter{
    /**
     * Key the restore path reads WalkNavParams from, inside the fragment-arguments bundle that
     * onSaveInstanceState stores under "save_bundle".
     */
    public static final String EXTRA_RESTORE_SAVED_INSTANCE_STATE = "fragment_restore_state_params";
    /**
     * The same string serves as fragment tag and back stack name, so peekFragment can find the
     * fragment from the entry name; identityHashCode makes tags differ between instances. The
     * commit tolerates state loss because it runs from the map-ready callback, which can arrive
     * after the activity state is saved, where a plain commit would throw.
     */
    public static void addWalkNavFragment(WalkBizActivity activity, WalkNavParams params) {
        activity.fragmentManager = activity.getSupportFragmentManager();
        WalkNavFragment fragment = WalkNavFragment.newInstance(params);

        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        String tag = "WalkNavFragment@" + System.identityHashCode(fragment);
        transaction.add(R.id.fg_container, fragment, tag);
        transaction.addToBackStack(tag);

        transaction.commitAllowingStateLoss();
    }

    public MapView mapView;
    public FragmentManager fragmentManager;
    public DidiMap didiMap;
    public boolean destroyed;
    public GetPCutoutRectEvent cutoutRectEvent;
    public WalkNavParams navParams;

    /**
     * @return false if the activity should finish
     */
    public boolean backFragment(){
        Fragment fragment = getTopFragment();
        if (fragment == null) {
            return false;
        }
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (baseFragment.onBackPressed()) {
                return true;
            }
        }
        getSupportFragmentManager().popBackStack();
        return getSupportFragmentManager().getBackStackEntryCount() != 1;
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Nullable
    public final Fragment getTopFragment() {
        // peekFragment(1) reads the newest back stack entry; the result is null when the stack is
        // empty or no fragment carries the entry's name as its tag.
        Fragment topFragment = peekFragment(1);
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 || topFragment == null) {
            return null;
        }
        return topFragment;
    }

    @Override
    public void onBackPressed() {
        // False from backFragment means nothing is left to show, so the activity closes.
        if (!backFragment()) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextStore.setContext(this);

        setContentView(R.layout.didi_walk_activity_biz_walk);
        //init map view
        FrameLayout mapViewContainer = findViewById(R.id.self_drv_map_view);
        MapOptions options = new MapOptions();
        options.isNavi(true);
        options.isNight(false);
        LatLng startPoint = getCenterLatLngFromIntent(getIntent());
        // Fallback chain for the initial camera centre: intent start POI, then the location
        // manager's last fix, then the value cached in WalkPref, then a fixed Beijing position,
        // each tried only when the previous one is invalid.
        if (!LocateUtil.isLatLngValid(startPoint)) {
            DIDILocation loc = DIDILocationManager.getInstance(this).getLastKnownLocation();
            if (loc != null) {
                startPoint = new LatLng(loc.getLatitude(), loc.getLongitude());
            }
            if (!LocateUtil.isLatLngValid(startPoint)) {
                startPoint = WalkPref.getInstance().getLastLatLng();
                WalkLog.i("WalkBizActivity", "onMapReady:use cache ok:" + startPoint);
                if (!LocateUtil.isLatLngValid(startPoint)) {
                    startPoint = LocateUtil.getBeijingDefaultPosition();
                    WalkLog.i("WalkBizActivity", "onMapReady:use cache fail use last:" + startPoint);
                }
            }
        }
        options.cameraPosition(new CameraPosition(startPoint, 18f, 0f, 0f));
        options.setMapTheme(11);
        options.useBetterDisplay(true);
        mapView = new MapView(this, options);
        mapViewContainer.addView(mapView);
        // The map arrives asynchronously, so the fragment is added only inside this callback,
        // after the map is ready.
        mapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(DidiMap map) {
                // The callback can fire after onDestroy set destroyed; returning here keeps a
                // fragment from being added to a dead activity.
                if (destroyed || map == null) {
                    return;
                }
                // 传入的 intent 数据, 需要转换成 WalkNavParams
                Intent intent = getIntent();
                if (intent != null) {
                    // Missing extras fall back to null strings, biz_type 0, source 1 and false for
                    // the boolean flags.
                    navParams = new WalkNavParams();
                    navParams.mUserId = intent.getStringExtra("user_id");
                    navParams.mRefer = intent.getStringExtra("walk_refer");
                    navParams.mOrderId = intent.getStringExtra("walk_order_id");
                    navParams.mBizType = intent.getIntExtra("biz_type", 0);
                    navParams.mTicket = intent.getStringExtra("ticket");
                    navParams.mVersion = intent.getStringExtra("version");
                    navParams.mSource = intent.getIntExtra("source", 1);
                    NaviPoi startPoint = intent.getParcelableExtra("walk_start_poi");
                    // The start POI goes through the same buildStartNaviPoi step used for the
                    // camera centre in getCenterLatLngFromIntent.
                    navParams.mStartPoi = LocateUtil.buildStartNaviPoi(WalkBizActivity.this, startPoint);
                    NaviPoi endPoi = intent.getParcelableExtra("walk_end_poi");
                    navParams.mEndPoi = endPoi;
                    ArrayList<NaviPoi> passPois = intent.getParcelableArrayListExtra("walk_pass_way_poi");
                    navParams.mPassWayPoi = passPois;
                    // A fresh random trip id is generated on each map-ready, including after
                    // recreation from the intent.
                    navParams.mTripId = TripID.randomTripID();

                    navParams.isArDirectionAvailable = intent.getBooleanExtra("walk_ar_direction_available", false);
                    navParams.mOrderStatusParams = (OrderStatusParams) intent.getParcelableExtra("walk_order_status");

                    navParams.isStationToStation = intent.getBooleanExtra("walk_is_station_to_station", false);
                    navParams.navOptionScene = intent.getIntExtra("walk_nav_option_scene", 0);
                    navParams.mAccessKeyId = intent.getStringExtra("walk_access_key_id");

                    WalkLog.i("WalkBizActivity", "getIntentArgs: mWalkNavParams = " + navParams);
                }
                WalkBizActivity.this.didiMap = map;
                map.setZoomInTapCenterSwitch(true);
                map.setZoomOutTapCenterSwitch(true);
                map.getUiSettings().setZoomControlsEnabled(false);
                map.getUiSettings().setCompassEnabled(false);
                map.getUiSettings().setRotateGesturesEnabled(false);

                if (getIntent() == null) {
                    WalkLog.i("WalkBizActivity", "WalkBizActivity finish because intent == null");
                    finish();
                    return;
                }

                // On recreation, params come from the arguments saved by onSaveInstanceState
                // rather than the freshly parsed intent; if either the bundle or the params are
                // absent, the activity finishes.
                if (savedInstanceState != null) {
                    WalkLog.i("WalkBizActivity", "WalkBizActivity restore Fragment");
                    Bundle savedBundle = savedInstanceState.getBundle("save_bundle");
                    if (savedBundle != null) {
                        WalkNavParams walkNavParams = savedBundle.getParcelable(EXTRA_RESTORE_SAVED_INSTANCE_STATE);
                        if (walkNavParams != null) {
                            addWalkNavFragment(WalkBizActivity.this, walkNavParams);
                        } else {
                            WalkLog.i("WalkBizActivity", "WalkBizActivity finish because params == null");
                            finish();
                        }
                    } else {
                        WalkLog.i("WalkBizActivity", "WalkBizActivity finish because savedBundle == null");
                        finish();
                    }
                } else {
                    // First launch: the fragment is built from the params parsed from the intent
                    // above.
                    addWalkNavFragment(WalkBizActivity.this, navParams);
                }
            }
        });

        // The cutout query is only made on Android P and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            FullscreenUtils.cutoutOverP(this, new GetPCutoutRectListener() {
                @Override
                public void onGetPCutoutRect(Rect cutoutRect) {
                    if (destroyed) {
                        return;
                    }
                    cutoutRectEvent = new GetPCutoutRectEvent(cutoutRect);
                    // Sticky, so subscribers that register after this post still receive the rect;
                    // onDestroy removes the same event object.
                    EventBus.getDefault().postSticky(cutoutRectEvent);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Set after the map view is torn down so pending map and cutout callbacks return early.
        destroyed = true;
        if (cutoutRectEvent != null) {
            EventBus.getDefault().removeStickyEvent(cutoutRectEvent);
        }
        WalkLog.i("WalkBizActivity", "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The top fragment may consume the key first; otherwise the default activity handling
        // runs.
        BaseFragment fragment = (BaseFragment) getTopFragment();
        if (fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * super is not called, so the default activity and fragment state is not saved; only the top
     * fragment's arguments are stored under "save_bundle", which onMapReady reads back to add a
     * new fragment.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Fragment top = getTopFragment();
        if (top != null) {
            Bundle arg = top.getArguments();
            outState.putBundle("save_bundle", arg);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * Returns null when the intent is null or buildStartNaviPoi yields no POI, which the caller
     * treats as an invalid point and replaces through its fallback chain.
     */
    private LatLng getCenterLatLngFromIntent(Intent intent) {
        LatLng startPoint = null;
        if (intent == null) {
            WalkLog.e("WalkBizActivity","getCenterLatLngFromIntent return null form intent is null");
        } else {
            NaviPoi startNaviPoi = intent.getParcelableExtra("walk_start_poi");
            startNaviPoi = LocateUtil.buildStartNaviPoi(this, startNaviPoi);
            if (startNaviPoi != null) {
                startPoint = startNaviPoi.point;
            }
        }
        return startPoint;
    }

    /**
     * peekTop counts from the top: 1 is the newest entry, 2 the one below it. Example: with 3
     * entries and peekTop 1 the index is 3 - 1 = 2, the last entry. The fragment is looked up by
     * the entry's name, so this works only for entries whose name equals the fragment tag, as
     * addWalkNavFragment sets; unnamed entries give null.
     */
    public Fragment peekFragment(int peekTop) {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount < peekTop) {
            return null;
        }
        FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(backStackCount - peekTop);
        if (entry == null) {
            return null;
        }
        String name = entry.getName();
        if (TextUtils.isEmpty(name)){
            return null;
        }
        return getSupportFragmentManager().findFragmentByTag(name);
    }
}
