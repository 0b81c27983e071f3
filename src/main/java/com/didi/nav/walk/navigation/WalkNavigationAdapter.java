/*
 * Adapter between the presenter and the pedestrian navigation engine. It creates the engine from
 * the shared navigation context and map, and wraps each engine call in a null check, so every such
 * call does nothing once stopNav has released the engine. Route searching uses a separate searcher
 * object that each searchPedestrianRoute call replaces, and that cancelSearchRoute or stopNav
 * cancels. User details are written onto the context's user info rather than the engine. Getters
 * return null or -1 when no engine exists.
 */
package com.didi.nav.walk.navigation;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.ar.DiARNavActivity;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.nav.walk.api.WalkNavParams;
import com.didi.nav.walk.utils.WalkLog;
import com.fenrano.hawaii.pedestrian.base.INaviContext;
import com.fenrano.hawaii.pedestrian.base.IRoute;
import com.fenrano.hawaii.pedestrian.base.IUserInfo;
import com.fenrano.hawaii.pedestrian.navi.IPedestrianNavi;
import com.fenrano.hawaii.pedestrian.navi.OnEventListener;
import com.fenrano.hawaii.pedestrian.navi.OnLifecycleListener;
import com.fenrano.hawaii.pedestrian.navi.PedestrianNaviFactory;
import com.fenrano.hawaii.pedestrian.search.IPedestrianRouteSearcher;
import com.fenrano.hawaii.pedestrian.search.PedestrianRouteSearcherFactory;

import java.util.List;

/**
 * WalkNavigation的适配层
 * 主要负责对接导航SDk接口，非View操作相关
 */
@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public class WalkNavigationAdapter {

    /**
     * Created in the constructor and set to null by stopNav; after that every engine call here is
     * skipped.
     */
    public IPedestrianNavi pedestrianNavi;
    /**
     * Holds only the most recent search; null until the first search and again after stopNav.
     */
    public IPedestrianRouteSearcher searcher;
    public final INaviContext naviContext;

    public WalkNavigationAdapter(INaviContext naviContext, DidiMap map) {
        this.naviContext = naviContext;
        pedestrianNavi = PedestrianNaviFactory.createPedestrianNavi(naviContext, map);
    }

    public void startNav(IRoute route) {
        if (pedestrianNavi != null) {
            pedestrianNavi.startNavi(route);
        }
    }

    public void stopNav() {

        if (pedestrianNavi != null) {
            pedestrianNavi.stopNavi();
            // Listeners are detached after stopping, then the engine reference is dropped so later
            // calls do nothing.
            pedestrianNavi.setOnEventListener(null);
            pedestrianNavi.setOnLifecycleListener(null);
            pedestrianNavi = null;
        }

        // Any pending search is cancelled and dropped as well.
        if (searcher != null) {
            searcher.cancel();
            searcher = null;
        }
    }

    public void setStartPoint(NaviPoi startPoint) {
        if (pedestrianNavi != null) {
            pedestrianNavi.setStartPoint(startPoint);
        }
    }

    public void setEndPoint(NaviPoi endPoint) {
        if (pedestrianNavi != null) {
            pedestrianNavi.setEndPoint(endPoint);
        }
    }

    public void setPassPoints(List<NaviPoi> passPoints) {
        if (pedestrianNavi != null) {
            pedestrianNavi.setPassPoints(passPoints);
        }
    }

    public void setMyAngle(float angle) {
        if (pedestrianNavi != null) {
            pedestrianNavi.setMyAngle(angle);
        }
    }

    public void setGuideLineEnable(boolean enable) {
        if (pedestrianNavi != null) {
            pedestrianNavi.setGuideLineEnable(enable);
        }
    }

    public void setDayNight(boolean isDayMode) {
        if (pedestrianNavi != null) {
            pedestrianNavi.setDayNight(isDayMode);
        }
    }

    public void switchVoicePkg(String packageName) {
        // A null or empty package name is ignored.
        if (pedestrianNavi != null && !TextUtils.isEmpty(packageName)) {
            pedestrianNavi.switchVoicePkg(packageName);
        }
    }

    public void setUserInfo(WalkNavParams walkNavParams) {
        // Null params are only logged; the user info keeps its previous values.
        if (walkNavParams == null) {
            WalkLog.i("WalkNavigationAdapter", "setUserInfo: walkNavParams is null");
            return;
        }
        WalkLog.i("WalkNavigationAdapter", "setUserInfo: " + walkNavParams);
        // Fields go onto the context's user info, and the same context is passed to route
        // searches; nothing is written if the context has no user info.
        IUserInfo iUserInfo = naviContext.getUserInfo();
        if (iUserInfo != null) {
            iUserInfo.setUserId(walkNavParams.mUserId);
            iUserInfo.setBizType(walkNavParams.mBizType);
            iUserInfo.setTicket(walkNavParams.mTicket);
            iUserInfo.setDidiVersion(walkNavParams.mVersion);
            iUserInfo.setTripId(walkNavParams.mTripId);
            iUserInfo.setOrderId(walkNavParams.mOrderId);
            iUserInfo.setAccessKeyId(walkNavParams.mAccessKeyId);
        }
    }

    public void setAngleSampleRateHz(float angleSampleRateHz) {
        if (pedestrianNavi != null) {
            pedestrianNavi.setAngleSampleRateHz(angleSampleRateHz);
        }
    }

    /**
     * The presenter calls this with left, top, right and bottom, in that order.
     */
    public void setPadding(float x, float y, float width, float height) {
        if (pedestrianNavi != null) {
            pedestrianNavi.setPadding(x, y, width, height);
        }
    }

    public void changeViewModel(int viewMode) {
        if (pedestrianNavi != null) {
            pedestrianNavi.changeViewModel(viewMode);
        }
    }

    public void playManualVoice() {
        if (pedestrianNavi != null) {
            pedestrianNavi.playManualVoice();
        }
    }

    public void enterAr(Context context, DiARNavActivity.ARNavListener arNavListener) {
        // A null context or listener means AR is not entered and no callback is registered.
        if (pedestrianNavi != null && context != null && arNavListener != null) {
            pedestrianNavi.enterAR(context, arNavListener);
        }
    }

    public void updateAppAction(int action) {
        if (pedestrianNavi != null) {
            pedestrianNavi.updateAppAction(action);
        }
    }

    public void setOnEventListener(OnEventListener eventListener) {
        if (pedestrianNavi != null) {
            pedestrianNavi.setOnEventListener(eventListener);
        }
    }

    public void setOnLifecycleListener(OnLifecycleListener lifecycleListener) {
        if (pedestrianNavi != null) {
            pedestrianNavi.setOnLifecycleListener(lifecycleListener);
        }
    }

    public void cancelSearchRoute() {

        // Cancels but keeps the reference; the next search replaces it.
        if (searcher != null) {
            searcher.cancel();
        }
    }

    public void searchPedestrianRoute(INaviContext naviContext, @NonNull NaviPoi startPoi, @NonNull NaviPoi endPoi,
                                      @Nullable List<NaviPoi> passPointList, IPedestrianRouteSearcher.Callback callback) {
        // A new searcher is built for every request from the given context and points; the pass
        // point list may be null.
        searcher = PedestrianRouteSearcherFactory.createSearchPedestrianRoute(naviContext, startPoi, endPoi, passPointList);
        // Results arrive through callback; the presenter cancels the previous search before
        // calling this.
        searcher.enqueue(callback);
    }

    @Nullable
    public IRoute getCurrentRoute() {
        if (pedestrianNavi != null) {
            return pedestrianNavi.getCurrentRoute();
        }
        return null;
    }

    public float getWalkedDistance() {
        if (pedestrianNavi != null) {
            return pedestrianNavi.getWalkedDistance();
        }
        // -1 marks the missing engine, distinct from a real zero distance.
        return -1.0f;
    }

    public void onScaleUpButtonClick() {
        if (pedestrianNavi != null) {
            // The scale-up button zooms the camera in and the reduction button zooms it out.
            pedestrianNavi.zoomInCamera();
        }
    }

    public void onScaleReductionButtonClick() {
        if (pedestrianNavi != null) {
            pedestrianNavi.zoomOutCamera();
        }
    }
}
