/*
 * Contract for one route tab. It exposes the tab's route, map line, toll-gate marker, fee, index
 * and parent container. It also lets callers change the tab's selection, enabled and collect
 * state, background and indicator. onStop has an empty default body, so implementers need not
 * override it.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.graphics.drawable.Drawable;

import com.didi.common.map.model.Line;
import com.didi.common.map.model.Marker;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;

public interface ITabItem {

    void autoClick();

    Marker getTollGateMarker();

    String getFee();

    int getIndex();

    ITabContainerView getParentContainerView();

    MRoute getRoute();

    Line getRouteLine();

    boolean isSelected();

    void setCollect(boolean isCollect);

    void setEnable(boolean isEnable);

    void setFeeLayoutInvisable();

    void setFeeText(String fee);

    void setSelected(boolean isSelected);

    void setTabItemBackground(Drawable drawable);

    void showIndicatorView(boolean isShow);

    default void onStop() {

    }
}
