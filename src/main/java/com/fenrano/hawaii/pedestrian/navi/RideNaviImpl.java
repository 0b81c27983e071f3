package com.fenrano.hawaii.pedestrian.navi;

import android.content.Context;

import com.didi.hawaii.ar.DiARNavActivity;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.fenrano.hawaii.pedestrian.base.INaviContext;
import com.fenrano.hawaii.pedestrian.base.IRoute;
import com.fenrano.hawaii.pedestrian.base.IRouteEx;
import com.fenrano.hawaii.pedestrian.base.NaviRouteWrapper;
import com.fenrano.hawaii.pedestrian.jni.HelperNative;
import com.fenrano.hawaii.pedestrian.jni.LocationNative;
import com.fenrano.hawaii.pedestrian.jni.NaviRouteNative;
import com.fenrano.hawaii.pedestrian.jni.RideNaviNative;
import com.fenrano.hawaii.pedestrian.jni.PoiListNative;
import com.fenrano.hawaii.pedestrian.jni.PoiNative;
import com.fenrano.hawaii.pedestrian.jni.swig.NaviOption;
import com.fenrano.hawaii.pedestrian.jni.swig.NaviRoute;
import com.fenrano.hawaii.pedestrian.jni.swig.ResourceLoader;
import com.fenrano.hawaii.pedestrian.jni.swig.UserInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Riding navigation on the native navigator. While navigating it feeds the navigator the
 * locations of the location SDK; the navigator's lifecycle and guidance events go to the
 * listeners set here.
 */
class RideNaviImpl implements IRideNavi {
    /** Each navigator made here gets its own id. */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final INaviContext naviContext;
    private final DidiMap didiMap;
    private final RideNaviNative navi;
    private final NaviCallbacks callbacks = new NaviCallbacks();
    private IRoute currentRoute;
    private boolean locating;

    private final DIDILocationListener locationListener = new DIDILocationListener() {
        @Override
        public void onLocation(DIDILocation location) {
            if (location != null) {
                navi.updateLocation(new LocationNative(location));
            }
        }

        @Override
        public void onError(int errNo, ErrInfo errInfo) {
        }

        @Override
        public void onStatusUpdate(String reason, int model, String desc) {
        }
    };

    RideNaviImpl(INaviContext naviContext, DidiMap didiMap) {
        this.naviContext = naviContext;
        this.didiMap = didiMap;
        UserInfo userInfo = naviContext.getUserInfo() instanceof UserInfo ? (UserInfo) naviContext.getUserInfo() : new UserInfo();
        NaviOption option = naviContext.getNaviOption() instanceof NaviOption ? (NaviOption) naviContext.getNaviOption() : new NaviOption();
        navi = new RideNaviNative(new HelperNative(), new ResourceLoader(), NEXT_ID.getAndIncrement(), userInfo, option);
        navi.setLifecycleCallback(callbacks.lifecycle);
        navi.setEventCallback(callbacks.events);
    }

    @Override
    public IRoute getCurrentRoute() {
        NaviRoute route = navi.getCurrentRoute();
        return route != null ? new NaviRouteWrapper(route) : currentRoute;
    }

    @Override
    public void setGuideLineEnable(boolean enable) {
        navi.setGuideLineEnable(enable);
    }

    @Override
    public void setOnLifecycleListener(OnLifecycleListener onLifecycleListener) {
        callbacks.lifecycleListener = onLifecycleListener;
    }

    @Override
    public void setOnEventListener(OnEventListener onEventListener) {
        callbacks.eventListener = onEventListener;
    }

    @Override
    public void setStartPoint(NaviPoi point) {
        if (point != null) {
            navi.setStartPoint(new PoiNative(point));
        }
    }

    @Override
    public void setPassPoints(List<NaviPoi> points) {
        navi.setPassPoints(new PoiListNative(points));
    }

    @Override
    public void setEndPoint(NaviPoi point) {
        if (point != null) {
            navi.setEndPoint(new PoiNative(point));
        }
    }

    /**
     * Only routes planned by the route searcher (IRouteEx, which carry their parser) can be
     * navigated; any other route is ignored.
     */
    @Override
    public void startNavi(IRoute route) {
        if (!(route instanceof IRouteEx)) {
            return;
        }
        currentRoute = route;
        Context context = naviContext.getAndroidContext();
        DIDILocation last = context == null ? null : DIDILocationManager.getInstance(context).getLastKnownLocation();
        navi.startNavi(new NaviRouteNative((IRouteEx) route), new LocationNative(last));
        if (context != null && !locating) {
            DIDILocationManager.getInstance(context).requestLocationUpdates(locationListener);
            locating = true;
        }
    }

    @Override
    public float getRodeDistance() {
        return navi.getRidedDistance();
    }

    @Override
    public void stopNavi() {
        Context context = naviContext.getAndroidContext();
        if (context != null && locating) {
            DIDILocationManager.getInstance(context).removeLocationUpdates(locationListener);
            locating = false;
        }
        navi.stopNavi();
        currentRoute = null;
    }

    @Override
    public void setDayNight(boolean day) {
        navi.setDayNight(day);
    }

    @Override
    public void setPadding(float left, float top, float right, float bottom) {
        navi.setPadding(left, right, top, bottom);
    }

    @Override
    public void changeViewModel(int viewModel) {
        navi.changeViewModel(viewModel);
    }

    @Override
    public void zoomInCamera() {
        navi.zoomInCamera();
    }

    @Override
    public void zoomOutCamera() {
        navi.zoomOutCamera();
    }

    @Override
    public void setMyAngle(float angle) {
        navi.setMyAngle(angle);
    }

    @Override
    public void setAngleSampleRateHz(float angleSampleRateHz) {
        navi.setAngleSampleRateHz(angleSampleRateHz);
    }

    @Override
    public void switchVoicePkg(String packagePath) {
        navi.switchVoicePkg(packagePath);
    }

    @Override
    public void updateAppAction(int action) {
        navi.updateAppAction(action);
    }

    /**
     * Opens the AR page; the navigator leaves AR mode when the page finishes.
     */
    @Override
    public void enterAR(Context context, final DiARNavActivity.ARNavListener listener) {
        navi.enterAR();
        DiARNavActivity.startARNavActivityEx(context, new DiARNavActivity.ARNavListener() {
            @Override
            public void onARStart() {
                if (listener != null) {
                    listener.onARStart();
                }
            }

            @Override
            public void onARFinish(int exitType) {
                navi.exitAR();
                DiARNavActivity.removeListener(this);
                if (listener != null) {
                    listener.onARFinish(exitType);
                }
            }
        });
    }

    @Override
    public void playManualVoice() {
        navi.playManualVoice();
    }
}
