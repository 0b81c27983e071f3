package com.didi.common.navigation.adapter.emptyadapter;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.internal.navi.INavigationDelegate;

/**
 * The navigation adapter NavigationDelegateFactory falls back to when the vendor's adapter cannot be
 * made: there is no engine behind it, so it draws nothing and starts no route search.
 */
public class EmptyNavigation implements INavigationDelegate {

    public EmptyNavigation(Context context, Map map) {
    }

    @Override
    public void setNavigationLineWidth(int width) {
    }

    @Override
    public void setNaviRouteType(int type) {
    }

    /** No engine: the search is not started. */
    @Override
    public boolean calculateRoute(DidiNavigation.RouteSearchOptions options, ISearchRouteCallback callback) {
        return false;
    }

    @Override
    public void setNavOverlayVisible(boolean visible) {
    }

    @Override
    public void setAutoChooseNaviRoute(boolean auto) {
    }

    @Override
    public void setNavigationOverlayEnable(boolean enable) {
    }

    @Override
    public void onDestroy() {
    }
}
