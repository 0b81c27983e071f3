/*
 * Contract for putting info-window bubbles on map markers, each addressed by the marker's tag: a
 * generic model bubble, three countdown circle styles, a departure bubble and a loading bubble,
 * plus dismiss to remove the bubble from a tag's marker. Only showModel reports an outcome, as a
 * boolean.
 */
package com.zenvinia.onecar.component.infowindow.base;

import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.component.infowindow.model.CircleCountWrapper;
import com.zenvinia.onecar.component.infowindow.model.CircleTwoSideSpanWrapper;
import com.zenvinia.onecar.component.infowindow.model.CircleTwoSideWrapper;
import com.zenvinia.onecar.component.infowindow.model.IInfoWindowModel;

public interface IInfoWindow extends IView {

    /**
     * 展示一个infowindow View
     */
    boolean showModel(IInfoWindowModel model);

    /**
     * 倒计时圆形infoWindow
     */
    void showCircleCount(CircleCountWrapper wrapper);

    /**
     * 两边对称的圆形infoWindow 倒计时
     */
    void showCircleTwoSide(CircleTwoSideWrapper wrapper);

    /**
     * 两边对称的圆形infoWindow 倒计时（带span文字）
     */
    void showCircleTwoSideSpan(CircleTwoSideSpanWrapper wrapper);

    /**
     * 显示上车点infoWindow
     */
    void showDeparture(String tag);

    /**
     * 显示loading弹层infoWindow
     */
    void showLoading(String tag);

    /**
     * 移除tag对应marker上的infoWindow
     */
    void dismiss(String tag);
}
