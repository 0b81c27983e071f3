/*
 * Contract for a view supplying a route-selection panel and a preferences view, with their expand
 * and visibility state.
 */
package com.didi.map.flow.widget;

import android.view.View;

public interface IRouteSelectView {
    /**
     * 获取多路线选择面板
     */
    View getRouteSelectView();

    View getRoutePreferencesView();

    void isRouteSelectViewExtend(boolean isExtend);

    boolean isRoutePreferencesViewVisible();

    boolean isRouteSelectViewExtendAble();
}
