package com.didi.common.navigation.adapter.didiadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.adapter.didiadapter.converter.DiDiAdapter;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.internal.navi.INavigationDelegate;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;

import java.util.ArrayList;

/**
 * The DiDi map's navigation adapter (NavigationDelegateFactory makes it by name): the engine's
 * navigation wrapper from NavCreater runs the passenger route search, and its plans come back to
 * the caller as NaviRoutes on the main thread.
 */
public class DiDiNavigation implements INavigationDelegate {

    private final NavigationWrapper wrapper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DiDiNavigation(Context context, Map map) {
        wrapper = NavCreater.createNavigationWrapper(context);
        if (wrapper == null) {
            // The factory then falls back to the empty adapter.
            throw new IllegalStateException("no navigation wrapper registered");
        }
    }

    @Override
    public void setNavigationLineWidth(int width) {
        wrapper.setNavigationLineWidth(width);
    }

    /** The passenger route search takes no route type. */
    @Override
    public void setNaviRouteType(int type) {
    }

    /** False without the order's route parameters, which the passenger route request is made of. */
    @Override
    public boolean calculateRoute(DidiNavigation.RouteSearchOptions options, ISearchRouteCallback callback) {
        if (options.passengerOrderParam == null) {
            return false;
        }
        final ISearchRouteCallback searchCallback = callback != null ? callback : options.callback;
        wrapper.setSearchRouteCallbck(new NavigationWrapper.OnNavigationPlanListener() {
            @Override
            public void onPlanStart() {
            }

            @Override
            public void onPlanEnd() {
            }

            @Override
            public void onPlanResult(String naviId, ArrayList array) {
            }

            @Override
            public void onBeginToSearch() {
                mainHandler.post(() -> {
                    if (searchCallback != null) {
                        searchCallback.onSearchStart();
                    }
                });
            }

            @Override
            public void onFinishToSearch(ArrayList<? extends NavigationPlanDescriptor> routes, String errMsg, Object extra) {
                mainHandler.post(() -> {
                    if (searchCallback != null) {
                        searchCallback.onSearchResult(routes == null ? null
                                : DiDiAdapter.toNaviRoutes(new ArrayList<NavigationPlanDescriptor>(routes)), errMsg);
                    }
                });
            }
        });
        return wrapper.calculatePassengerRoute(DiDiAdapter.toPassengerRouteReq(options));
    }

    @Override
    public void setNavOverlayVisible(boolean visible) {
        wrapper.setNavOverlayVisible(visible);
    }

    @Override
    public void setAutoChooseNaviRoute(boolean auto) {
        wrapper.setAutoChooseNaviRoute(auto);
    }

    @Override
    public void setNavigationOverlayEnable(boolean enable) {
        wrapper.setNavigationOverlayEnable(enable);
    }

    @Override
    public void onDestroy() {
        wrapper.onDestroy();
    }
}
