/*
 * Declares the full set of calls a navigation engine wrapper exposes. These cover wiring callbacks
 * and listeners; appending, changing, choosing and setting the current route; and starting,
 * pausing, resuming and stopping guidance. They also cover feeding traffic and location updates
 * and querying matched points, traffic lengths and per-route test values. NavigationEngine in this
 * package offers many same-named calls but does not declare this interface.
 */
package com.didi.hawiinav.wrapper;

import androidx.annotation.NonNull;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;

import java.util.List;

public interface INavigationEngineWrapper {
    void setNaviCallback(CarNavEngineCallback callback);

    void setOnLocationChangedListener(OnLastLocationGetter listener);

    void setSelectRouteCallback(CarNavSelectRouteCallback selectRoutecallback);

    int appendNavRoute(Route route);

    int getLengthByTrafficStatus(long routeId, int status);

    void changeNavRoute(Route route);

    boolean chooseRoute(Route route, boolean force, int type);

    void SwitchToRoadType(int curType, int type);

    void pauseNav();

    void resumeNav();

    void transRouteSelectBroadcast(String broadcast);

    List<ReasonForUnreasonableRouteIconParam> getReasonIcons(String id);

    void reRefreshUI();

    void updateTraffic(String traffic, byte[] trafficDate, long routeId);

    void setRouteCurrent(Route route);

    void startNavi(Route route);

    void stopNavi();

    void recordGpsHealth(int action, Object extra);

    /**
     * Takes a timestamp; NavigationEngine's method of the same name returns null when it has no
     * engine.
     */
    NavAttachedPoint getLastMatchedSucessPoint(long timeStamp);

    boolean forcePassedNext();

    int getRecentlyPassedIndex();

    void doLastLocation();

    void onLocationChanged(NavigationGpsDescriptor gpsDescriptor, int gpsBatchSize, String extMsg);

    void setNavigationFlag(@NonNull NavigationFlag flag);

    INaviEngineAdapter getEngine();

    void setNeedIncreasePlayPriority(boolean isPlayBright);

    void setOffRouteListener(OnNavigationLostListener client);

    Route getCurrentRoute();

    void setPassPointNavMode(int mode);

    int getRouteABTest(long routeId);

    void setCrossingEnlargePictureEnable(boolean enable);
}
