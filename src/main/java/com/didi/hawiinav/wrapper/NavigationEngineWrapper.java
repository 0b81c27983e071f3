/*
 * Wraps a NavigationEngine and forwards navigation commands and queries to it, answering with a
 * fixed default (NG_RET_FAIL, -1, 0, false, null or an empty list) when the engine or its inner
 * car engine is missing. The constructor gives the engine an anonymous NavigationAdapter that
 * reads this wrapper's fields each time it is called. Because of that, a callback, location
 * listener or crossing flag set after construction still reaches the engine on its next query. The
 * GPS provider is a NavigationGpsCreator built lazily on the engine's first request, and
 * onLocationChanged hands fixes to it. The wrapper tracks the current route in rt: startNavi,
 * changeNavRoute and setRouteCurrent set it, and stopNavi clears it.
 */
package com.didi.hawiinav.wrapper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngine;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.core.location.NavLocationDataProvider;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.List;

public class NavigationEngineWrapper implements INavigationEngineWrapper {
    public NavigationAdapter naviEngineAdapter;
    @NonNull
    public final NavigationEngine naviEngine;

    /**
     * May be null; the adapter returns whatever is here at the moment the engine asks, so
     * setNaviCallback needs no engine call of its own.
     */
    public CarNavEngineCallback mEngineCallback = null;
    public OnNavigationLostListener mOffRouteListener = null;

    /**
     * Returned by getCurrentRoute; replaced by startNavi, changeNavRoute or setRouteCurrent and
     * set to null by stopNavi.
     */
    public Route rt = null;
    /**
     * Handed to the GPS provider only when the engine calls getLocationDataProvider, not when
     * setOnLocationChangedListener runs.
     */
    public OnLastLocationGetter locationChangedListener = null;
    /**
     * Stays null until the engine first asks for a location provider; until then onLocationChanged
     * only logs and drops fixes.
     */
    public NavigationGpsCreator realGpsProvider = null;
    public boolean crossingPictureEnlargeEnable = false;

    public NavigationEngineWrapper(Context c) {

        // Each method reads the wrapper's fields on every call instead of copying them, so later
        // setter calls are seen without re-registering the adapter.
        NavigationAdapter adapter = new NavigationAdapter() {

            @Override
            public NavLocationDataProvider getLocationDataProvider() {
                // The same provider instance is returned on every later call, so the observer and
                // last-fix state it keeps persist across requests.
                if (realGpsProvider == null) {
                    realGpsProvider = new NavigationGpsCreator();
                }
                // Re-applied on every request so a listener set after the provider exists still
                // reaches it; a null listener leaves any earlier one on the provider.
                if (locationChangedListener != null) {
                    realGpsProvider.setLocationChangedListener(NavigationEngineWrapper.this.locationChangedListener);
                }
                return realGpsProvider;
            }

            @Nullable
            @Override
            public CarNavEngineCallback getEngineCallback() {
                return mEngineCallback;
            }

            @Override
            public boolean isCrossingEnlargementEnable() {
                return crossingPictureEnlargeEnable;
            }
        };
        // The adapter is built first because setAdapterAndContext receives it together with the
        // context.
        naviEngine = new NavigationEngine();
        naviEngine.setAdapterAndContext(adapter, c);
        naviEngine.setOffRouteListener(mOffRouteListener);
    }

    @Override
    public void SwitchToRoadType(int nAction, int eRoads) {
        if (naviEngine != null) {
            naviEngine.SwitchToRoadType(nAction, eRoads);
        }
    }

    @Override
    public int getRecentlyPassedIndex() {
        // Both the outer engine and its carNavEngine must exist; otherwise -1 is returned.
        if (naviEngine != null && naviEngine.carNavEngine != null) {
            return naviEngine.carNavEngine.getRecentlyPassedIndex();
        }
        return -1;
    }

    @Override
    public int appendNavRoute(Route rt) {
        // A null route or engine yields the fail constant; otherwise the engine's own return code
        // is passed back.
        if (rt == null) {
            return swig_hawiinav_didiConstants.NG_RET_FAIL;
        }
        if (naviEngine == null) {
            return swig_hawiinav_didiConstants.NG_RET_FAIL;
        }

        return naviEngine.appendRoute(rt);
    }


    @Override
    public void setNeedIncreasePlayPriority(boolean needAudioPlayPriority) {
        if (naviEngine != null) {
            naviEngine.setNeedIncreasePlayPriority(needAudioPlayPriority);
        }
    }

    @Override
    public int getLengthByTrafficStatus(long rid,int idx) {
        if (naviEngine != null) {
            return naviEngine.getLengthByTrafficStatus(rid, idx);
        }
        return -1;
    }

    public String getRouteJamLen(long routeId) {
        if (naviEngine == null) {
            return null;
        }
        return naviEngine.getRouteAvoidJamLen(routeId);
    }

    @Override
    public void changeNavRoute(Route rt) {
        if (rt == null) {
            return;
        }
        if (naviEngine == null) {
            return;
        }

        // The route is recorded before the engine switches, so getCurrentRoute reports it even
        // while the change is in progress.
        this.rt = rt;
        naviEngine.changeNavRoute(rt);
    }

    @Override
    public boolean forcePassedNext() {
        if (naviEngine == null) {
            return false;
        }

        if (naviEngine.carNavEngine == null) {
            return false;
        }

        return naviEngine.carNavEngine.forcePassedNext();
    }

    @Override
    public boolean chooseRoute(Route rt, boolean passFlag, int index) {
        // Locks on the wrapper, so concurrent chooseRoute calls run one at a time; no other method
        // in this class takes this lock.
        synchronized (this) {
            if (naviEngine != null) {
                return naviEngine.chooseRoute(rt, passFlag, index);
            }
        }
        return false;
    }

    @Override
    public void updateTraffic(String sdkVersion,byte[] data, long ts) {
        if (naviEngine == null) {
            return;
        }
        naviEngine.updateTraffic(sdkVersion,data, ts);
    }

    @Override
    public void doLastLocation() {
        if (naviEngine != null) {
            naviEngine.doLastLocation();
        }
    }

    @Override
    public void setSelectRouteCallback(CarNavSelectRouteCallback callback) {
        if (naviEngine != null) {
            // The callback is kept on the outer engine even when the car engine is absent, and is
            // also pushed to the car engine when it exists.
            naviEngine.selectRouteCallback = callback;
            if (naviEngine.carNavEngine != null) {
                naviEngine.carNavEngine.setSelectRouteCallback(callback);
            }
        }
    }

    @Override
    public int getRouteABTest(long rid) {
        if (naviEngine != null) {
            return naviEngine.getRouteABTest(rid);
        }
        return 0;
    }

    @Override
    public void transRouteSelectBroadcast(String str) {
        if (naviEngine != null) {
            naviEngine.transRouteSelectBroadcast(str);
        }
    }

    @Override
    public void setNavigationFlag(@NonNull NavigationFlag flag) {
        if (naviEngine != null) {
            naviEngine.setNavigationFlag(flag);
        }
    }

    @Override
    public void startNavi(Route rt) {
        // Each failure is reported through OmegaUtils with a reason string, and navigation is not
        // started.
        if (rt == null) {
            OmegaUtils.trackNavStartFail("NavigationEngineWrapper:rt == null");
            return;
        }

        if (naviEngine == null) {
            OmegaUtils.trackNavStartFail("NavigationEngineWrapper:this.naviEnginer == null");
            return;
        }
        // Any running navigation is stopped before the new route is recorded and started; the
        // off-route listener is re-applied after the start.
        this.naviEngine.stopNav();
        this.rt = rt;
        naviEngine.startNav(rt, false);
        naviEngine.setOffRouteListener(mOffRouteListener);
    }

    @Override
    public void onLocationChanged(NavigationGpsDescriptor gps, int gpsSource, String userId) {
        // Fixes go only to the lazily created provider; while it is null they are logged and lost.
        if (realGpsProvider != null) {
            realGpsProvider.onLocationChanged(gps, gpsSource, userId);
        } else {
            HWLog.i("hw", "realGpsProvider == null");
        }
    }

    @Override
    public void stopNavi() {
        if (naviEngine == null) {
            return;
        }

        this.naviEngine.stopNav();
        // Clearing the route makes getCurrentRoute return null after a stop.
        this.rt = null;
    }

    @Override
    public void resumeNav() {
        // naviEngine is final and assigned in the constructor, so it is non-null here.
        naviEngine.resumeNav();
    }

    @Override
    public void pauseNav() {
        naviEngine.pauseNav();
    }

    @Override
    public void setPassPointNavMode(int mode) {
        if (naviEngine != null) {
            naviEngine.setPassPointNavMode(mode);
        }
    }

    @Override
    public List<ReasonForUnreasonableRouteIconParam> getReasonIcons(String str) {
        if (naviEngine == null) {
            // Callers get an empty list rather than null when there is no engine.
            return new ArrayList<>();
        }
        return naviEngine.getReasonIcons(str);
    }

    @Override
    public void reRefreshUI() {
        // Any exception from the refresh is logged through CrashTryCatcher and swallowed, so
        // callers never see it.
        try {
            if (naviEngine != null) {
                naviEngine.reRefreshUI();
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }

    @Override
    public void setNaviCallback(CarNavEngineCallback callback) {
        mEngineCallback = callback;
    }

    @Override
    public void setOffRouteListener(final OnNavigationLostListener listener) {
        // Stored so startNavi can re-apply it later, and pushed to the engine immediately.
        mOffRouteListener = listener;
        if (this.naviEngine != null) {
            naviEngine.setOffRouteListener(mOffRouteListener);
        }
    }

    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter listener) {
        this.locationChangedListener = listener;
    }


    @Override
    public void setCrossingEnlargePictureEnable(boolean crossingPictureEnlargeEnable) {
        // Not pushed to the engine; the adapter's isCrossingEnlargementEnable reads this field on
        // demand.
        this.crossingPictureEnlargeEnable = crossingPictureEnlargeEnable;
    }

    @Override
    public Route getCurrentRoute() {
        return rt;
    }

    @Override
    public void setRouteCurrent(Route r) {
        // Unlike changeNavRoute, this only records the route and does not tell the engine.
        rt = r;
    }

    @Override
    public NavAttachedPoint getLastMatchedSucessPoint(long currTime) {
        if (naviEngine != null) {
            return naviEngine.getLastMatchedSucessPoint(currTime);
        } else {
            return null;
        }
    }

    @Override
    public void recordGpsHealth(int GPSStatus, Object object) {
        if (naviEngine != null) {
            naviEngine.recordGpsHealth(GPSStatus, object);
        }
    }

    @Override
    public INaviEngineAdapter getEngine() {
        if (naviEngine != null) {
            return naviEngine.getEngine();
        }
        return null;
    }
}
