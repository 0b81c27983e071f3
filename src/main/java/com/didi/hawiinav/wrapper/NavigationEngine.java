/*
 * Wraps a single CarNavEngine, created lazily on the first startNav and reused afterwards. Each
 * call is forwarded to that engine, or a fixed fallback is returned while it does not yet exist.
 * The expected order is setAdapterAndContext, then setNavigationFlag, then startNav. startNav
 * pulls the engine callback and a new location producer from the context, and takes the flag held
 * here. stopNav stops the engine but keeps the object, so the next startNav reuses the same
 * instance.
 */
package com.didi.hawiinav.wrapper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.CarNavOption;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngine;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 引擎封装类：在引擎为空时安全地转发调用
 * 引擎对象挂载依赖： 1、引擎上下文 2、引擎持有对象 3、选路回调对象
 */
public class NavigationEngine {

    /**
     * 解耦存在的上下文环境
     */
    public NavigationContext navigationContext;

    /**
     * 引擎对象：首次开始导航时创建
     */
    public CarNavEngine carNavEngine;

    /**
     * 引擎场景标志
     */
    public NavigationFlag navigationFlag;

    /**
     * 选路回调，创建引擎时设置给引擎
     */
    public CarNavSelectRouteCallback selectRouteCallback = null;

    public synchronized int appendRoute(Route route) {
        if (carNavEngine != null) {
            return carNavEngine.appendNavRoute(route);
        }
        // With no engine, the SWIG failure constant is returned and nothing is appended.
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public synchronized void changeNavRoute(Route route) {
        if (carNavEngine != null) {
            carNavEngine.changeNavRoute(route);
        }
    }

    public synchronized boolean chooseRoute(Route route, boolean selected, int routeBizType) {
        if (carNavEngine != null) {
            return carNavEngine.chooseRoute(route, selected, routeBizType);
        }
        return false;
    }

    public void SwitchToRoadType(int previousRoadType, int curRoadType) {
        if (carNavEngine != null) {
            carNavEngine.SwitchToRoadType(previousRoadType, curRoadType);
        }
    }

    public void pauseNav() {
        if (carNavEngine != null) {
            carNavEngine.pauseNav();
        }
    }

    public void transRouteSelectBroadcast(String text) {
        if (carNavEngine != null) {
            carNavEngine.transRouteSelectBroadcast(text);
        }
    }

    public synchronized List<ReasonForUnreasonableRouteIconParam> getReasonIcons(String id) {
        if (carNavEngine != null) {
            return carNavEngine.getReasonIcons(id);
        }
        // Returns a new empty list rather than null, so callers can iterate without a null check.
        return new ArrayList<>();
    }

    public void reRefreshUI() {
        // Any exception from the engine refresh is caught and logged, so callers never see a
        // refresh failure.
        try {
            if (carNavEngine != null) {
                carNavEngine.reRefreshUI();
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }

    public synchronized void updateTraffic(String route, byte[] data, long len) {
        if (carNavEngine != null) {
            carNavEngine.updateTraffic(route, data, len);
        }
    }

    public void resumeNav() {
        if (carNavEngine != null) {
            carNavEngine.resumeNav();
        }
    }

    /**
     * 挂载解耦所依赖上下文
     */
    public synchronized void setAdapterAndContext(NavigationAdapter adapter, Context androidContext) {
        // Replaces any earlier context. A flag set before this call is therefore missing from the
        // new context until setNavigationFlag runs again.
        navigationContext = new NavigationContext();
        navigationContext.setAdapterAndContext(adapter, androidContext);
    }

    public void setNavigationFlag(@NonNull NavigationFlag flag) {
        navigationFlag = flag;
        // The flag is kept on this object even without a context; startNav passes this copy to the
        // engine, so the engine still gets it.
        if (navigationContext != null) {
            navigationContext.setNavigationFlag(navigationFlag);
        }
    }

    /**
     * 开始导航
     */
    public synchronized void startNav(Route route, boolean changeProcessor) {
        HWLog.i("navsdk", "startNav ,this:" + toString());
        // The engine is built once, with whatever context is current; the select-route callback is
        // attached only at this point.
        if (carNavEngine == null) {
            carNavEngine = new CarNavEngine(navigationContext);
            carNavEngine.setSelectRouteCallback(selectRouteCallback);
        }
        // The flag, engine callback and a new location producer are re-applied on every start, so
        // changes made between sessions take effect. navigationContext must already be set, or the
        // context calls below throw NullPointerException.
        carNavEngine.setNavigationFlag(this.navigationFlag);
        carNavEngine.setNaviCallback(navigationContext.getEngineCallback());
        carNavEngine.setPointsProducer(navigationContext.getNewLocationProduer());
        carNavEngine.startNavi(route);
    }

    public NavAttachedPoint getLastMatchedSucessPoint(long gpsTime) {

        if (carNavEngine != null) {
            return carNavEngine.getLastMatchedSucessPoint(gpsTime);
        }

        return null;
    }

    public void doLastLocation() {
        if (carNavEngine != null) {
            carNavEngine.doLastLocation();
        }
    }

    public int getRouteABTest(long currentRouteId) {
        if (carNavEngine != null) {
            return carNavEngine.getRouteABTest(currentRouteId);
        }
        // 0 is the value returned while no engine exists.
        return 0;
    }

    /**
     * Stops guidance but keeps the engine for later starts; does nothing if navigation was never
     * started.
     */
    public synchronized void stopNav() {

        if (carNavEngine != null) {
            HWLog.i("navsdk", "stop nav ,this:" + toString());
            carNavEngine.stopNavi();
        }
    }

    public INaviEngineAdapter getEngine() {
        if (carNavEngine != null) {
            return carNavEngine.getEngine();
        }
        return null;
    }

    public void setNeedIncreasePlayPriority(boolean needIncreasePlayPriority) {
        if (carNavEngine != null) {
            carNavEngine.setNeedIncreasePlayPriority(needIncreasePlayPriority);
        }
    }

    public void setOffRouteListener(OnNavigationLostListener listener) {
        if (carNavEngine != null) {
            carNavEngine.setOffRouteListener(listener);
        }
    }

    public int getLengthByTrafficStatus(long routeId, int status) {

        if (carNavEngine != null) {
            return carNavEngine.getLengthByTrafficStatus(routeId, status);
        }
        // -1 signals that there is no engine, kept distinct from a real length of 0.
        return -1;
    }

    public void setPassPointNavMode(int mode) {
        HWLog.i("hw", "setPassPointNavMode to " + mode);
        // Writes the static CarNavOption.passNavMode rather than engine state. It therefore takes
        // effect without an engine and is shared by every instance of this class.
        CarNavOption.passNavMode = mode;
    }

    public String getRouteAvoidJamLen(long currRouteId) {
        if (carNavEngine == null) {
            return null;
        }
        return carNavEngine.getRouteAvoidJamLen(currRouteId);
    }

    public void recordGpsHealth(int type, Object gpsSysTime) {
        // Locks the same monitor as the synchronized methods, so it cannot interleave with
        // startNav, stopNav or the other synchronized calls.
        synchronized (this) {
            if (carNavEngine != null) {
                carNavEngine.recordGpsHealth(type, gpsSysTime);
            }
        }
    }
}
