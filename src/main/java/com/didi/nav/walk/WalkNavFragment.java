/*
 * Runs the full-screen walking navigation page. onCreateView builds the WalkNavView and takes its
 * presenter. onActivityCreated restores the WalkNavParams from the arguments, attaches the host
 * activity's MapView, keeps the screen awake and starts the presenter with a callback. Both the
 * exit event and the arrival event call stopNavigation and then finishNavPage, which either leaves
 * the page or, when the route was completed, opens a tip dialog. isNavigating and isPendingFinish
 * link the lifecycle methods to that flow, and the remaining lifecycle calls are forwarded to the
 * view.
 */
package com.didi.nav.walk;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.nav.driving.sdk.base.BaseFragment;
import com.didi.nav.driving.sdk.base.IMapViewGetter;
import com.didi.nav.driving.sdk.base.spi.AppType;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.walk.api.WalkNavParams;
import com.didi.nav.walk.nav.IWalkNavInfoCallback;
import com.didi.nav.walk.nav.WalkNavPresenter;
import com.didi.nav.walk.nav.WalkNavView;
import com.didi.nav.walk.spi.WalkNavProvider;
import com.didi.nav.walk.utils.LocateUtil;
import com.didi.nav.walk.utils.ScreenHelper;
import com.didi.nav.walk.utils.ToastUtil;
import com.didi.nav.walk.utils.WalkCommonUtil;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.nav.walk.utils.WalkOmegaUtil;
import com.didi.nav.walk.widget.FullWalkNavTipDialog;
import com.didi.sdk.util.NetUtil;
import com.fenrano.hawaii.pedestrian.util.CompassUtil;

public class WalkNavFragment extends BaseFragment {
    private static final String TAG = "WalkNavFragment";

    /**
     * Read from the "extra_is_use_fragment_only" argument. When true, leaving the page calls the
     * activity's onBackPressed instead of finish, and addMapView is told the page is
     * fragment-only.
     */
    public boolean isUseFragmentOnly = false;
    public WalkNavParams params;
    public WalkNavView navView;
    public WalkNavPresenter presenter;
    /**
     * Set when arrival comes after the state was saved. The completed-route finish then runs on
     * the next onResumeImp instead of right away.
     */
    public boolean isPendingFinish;
    /**
     * True from the return of performStart until stopNavigation. onDestroyView uses it so it does
     * not stop navigation a second time after an exit or arrival has already stopped it.
     */
    public boolean isNavigating = false;

    /**
     * Stores params under "fragment_restore_state_params", the key onActivityCreated reads, and
     * leaves isUseFragmentOnly false.
     */
    public static WalkNavFragment newInstance(WalkNavParams params) {
        WalkNavFragment fragment = new WalkNavFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("fragment_restore_state_params", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the fragment-only flag to the caller's bundle itself, so that bundle is changed. params
     * are found only if the caller already put them under "fragment_restore_state_params".
     */
    public static WalkNavFragment newInstance(Bundle bundle) {
        WalkNavFragment fragment = new WalkNavFragment();
        bundle.putBoolean("extra_is_use_fragment_only", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void finishNavPage(boolean completeRoute) {
        // Full screen is exited first, before every exit path.
        FullscreenUtils.exitFullScreenModel(getActivity());
        // 跳转 导航结束页
        if(isShouldSwitchToTripFinish() && null != params && null != presenter){
            // Both times are divided by 1000 with integer truncation, so for example 90500 becomes
            // 90.
            long navigateTime = presenter.getStartNavTime() / 1000;
            long routeFinishTime = presenter.getEndNavTime() / 1000;
            SelfDrivingProvider.getRouterProvider().startWalkTripFinishPage(this, params.mTripId, navigateTime, routeFinishTime,params.mStartPoi,params.mEndPoi, completeRoute, "walk_fullnavi", true);
            return;
        }
        if (completeRoute) {
            if(getActivity() != null){
                // Reached only when completeRoute is true. Whether the refer equals "ut8.0_rec" is
                // passed to the dialog as a flag.
                FullWalkNavTipDialog.openTipDialog(getActivity(), false, true, 4, 3,
                        params.mRefer.equals("ut8.0_rec"), params);
            }
        } else {
            if(getActivity() != null){
                // Fragment-only pages hand the back press to the activity instead of finishing the
                // whole activity.
                if (isUseFragmentOnly) {
                    getActivity().onBackPressed();
                } else {
                    getActivity().finish();
                }
            }

        }
    }

    /**
     * Tears down in this order: screen helper, presenter stop, compass helper, then clears
     * isNavigating. The context-dependent steps are skipped when the fragment is detached.
     */
    public final void stopNavigation() {
        if (getContext() != null) {
            ScreenHelper.getInstance(getContext()).destroy();
        }
        if (presenter != null) {
            presenter.getWalkedDistance();
            presenter.performStop();
        }
        if (getContext() != null) {
            CompassUtil.getInstance(getContext()).destroy();
        }
        isNavigating = false;
    }

    @Nullable
    @Override
    public String getPageId() {
        // 走行完整导航
        return "walk_fullnavi";
    }

    @Nullable
    @Override
    public String getReferPageId() {
        // Returns an empty string until onActivityCreated has restored params.
        return params != null ? params.mRefer : "";
    }

    /**
     * Switching to the trip finish page is currently disabled; always returns false.
     */
    public boolean isShouldSwitchToTripFinish() {
        if (SelfDrivingProvider.getBaseProvider().getAppType() == AppType.PASSENGER
                && isUseFragmentOnly && null != presenter
                && null != params) {
            boolean isShouldToTripFinish = params.isShouldToTripFinish;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fullScreen model
        FullscreenUtils.openFullScreenModel(getActivity(), false);

        // 恢复数据
        Bundle bundle = getArguments();
        // Arguments are read here, not in onCreate, so params stays null until this method runs.
        if (bundle != null) {
            params = bundle.getParcelable("fragment_restore_state_params");
            isUseFragmentOnly = bundle.getBoolean("extra_is_use_fragment_only", false);
        }

        // Null params are only logged. Navigation still starts, and getWalkNavParams then hands
        // null to the presenter.
        if (params == null) {
            WalkLog.i(TAG, "WalkNavFragment: params is null");
        } else {
            // 走行Trip单号
            presenter.setTripId(params.mTripId);
            // 设置StartPoi,的来源
            if(getContext() != null) {
                // The start POI is replaced by the one LocateUtil builds from the current context.
                // This step is skipped when the fragment is detached.
                params.mStartPoi = LocateUtil.buildStartNaviPoi(getContext(),params.mStartPoi);
            }
            WalkOmegaUtil.trackWalkNavPageEnter(params.mRefer, "full_navi");
            WalkOmegaUtil.trackWalkNavShow(params.mUserId, params.mTripId, params.mRefer, params.mOrderId,"");
        }

        WalkLog.i(TAG, "WalkNavFragment: " + params);

        FragmentActivity activity = getActivity();
        MapView mapView = null;
        // If the host activity does not implement IMapViewGetter, null is passed to addMapView.
        if (activity instanceof IMapViewGetter) {
            mapView = ((IMapViewGetter) activity).getMapView();
        } else {
            WalkLog.e(TAG, "WalkNavFragment is not implements IMapViewGetter!");
        }

        // navView and presenter are set in onCreateView, which the fragment lifecycle runs before
        // onActivityCreated, so they are non-null here.
        navView.addMapView(mapView, true, isUseFragmentOnly);

        // Unlocks the screen and holds a wake lock during navigation. stopNavigation later calls
        // destroy on ScreenHelper.
        ScreenHelper.getInstance(getContext()).unlockScreen();

        ScreenHelper.getInstance(getContext()).acquireWakeLock();

        // start navigation
        presenter.performStart(new IWalkNavInfoCallback() {
            @Override
            public void onExitNavClick(boolean isTimeOut) {
                // An exit click stops navigation and leaves the page as an incomplete route.
                stopNavigation();
                finishNavPage(false);
            }

            @Override
            public void onArriveEvent() {
                stopNavigation();
                // After the state is saved, AndroidX throws IllegalStateException for fragment
                // back-stack changes. The finish is therefore deferred to onResumeImp.
                if (isStateSaved()) {
                    isPendingFinish = true;
                    WalkLog.i(TAG, "onArriveEvent isPendingFinish true ");
                } else {
                    finishNavPage(true);
                }
            }

            @Override
            public WalkNavParams getWalkNavParams() {
                return params;
            }
        });
        isNavigating = true;
        // 订单状态重置
        navView.updateDriverStatus(this.params != null ? this.params.mOrderStatusParams : null);
        WalkLog.i(TAG, "onActivityCreated end");
    }

    @Override
    public boolean onBackPressed() {
        // Stops navigation before super, so it stops whether or not super consumes the back press.
        stopNavigation();
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is owned by the view and taken from it here. onActivityCreated depends on
        // it being set.
        navView = new WalkNavView(inflater.getContext());
        presenter = navView.getPresenter();
        // These are static defaults on PolylineOptions, so they apply to polylines created after
        // this call.
        PolylineOptions.setDefaultColorTexture("didi_walk_nav_icon/didi_walk_nav_color_texture_driver_dark_didi.png");
        PolylineOptions.setDefaultArrowTexture("didi_walk_nav_icon/didi_walk_nav_color_arrow_texture_didi.png");
        WalkNavProvider.getWalkTtsProvider().init();

        // On Android 11 (API 30) and later, a foreground service runs during navigation.
        // onDestroyView stops it under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WalkNavProvider.getWalkBaseProvider().startForegroundService("示例应用正在导航", null);
        }
        WalkLog.i(TAG, "onCreateView end");
        return navView;
    }

    @Override
    public void onDestroy() {
        // The view is destroyed here, after onDestroyView has already stopped navigation if it was
        // still running.
        super.onDestroy();
        if (navView != null) {
            navView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops only if an exit or arrival has not already done so.
        if (isNavigating) {
            stopNavigation();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WalkNavProvider.getWalkBaseProvider().stopForegroundService();
        }
        WalkLog.i(TAG, "onDestroyView end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The view handles the key first, and a true result from it consumes the key.
        if (navView != null && navView.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPauseImp() {
        super.onPauseImp();
        if (navView != null) {
            navView.onPause();
        }
        WalkLog.i(TAG, "onPauseImp end");
    }

    @Override
    public void onResumeImp() {
        super.onResumeImp();
        if (navView != null) {
            navView.onResume();
        }
        // Runs the deferred arrival finish after the view has resumed.
        if (isPendingFinish) {
            isPendingFinish = false;
            WalkLog.i(TAG, "onResumeImp run pending finish");
            finishNavPage(true);
        }
        if (getActivity() != null) {
            // The network is checked first. Location permission is checked only when the network
            // is available, so each resume shows at most one toast.
            if (!NetUtil.isAvailable(getActivity())) {
                ToastUtil.showSighToast(getActivity(), getActivity().getResources().getString(R.string.didi_walk_nav_network_unavailable));
            } else if (!WalkCommonUtil.isHasLocationPermission(getActivity())) {
                ToastUtil.showSighToast(getActivity(), getActivity().getResources().getString(R.string.didi_walk_nav_location_unavailable));
                // The missing-location event is tracked only for the "wangyueche_getin" and
                // "wangyueche_getoff" refers.
                if (params != null && (TextUtils.equals("wangyueche_getin", params.mRefer) || TextUtils.equals("wangyueche_getoff", params.mRefer))) {
                    WalkOmegaUtil.trackCarHailingLackLocation(params.mOrderId, params.mUserId);
                }
            }
        }
        WalkLog.i(TAG, "onResumeImp end");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (navView != null) {
            navView.onStart();
        }
        WalkLog.i(TAG, "onStart end");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (navView != null) {
            navView.onStop();
        }
        WalkLog.i(TAG, "onStop end");
    }
}
