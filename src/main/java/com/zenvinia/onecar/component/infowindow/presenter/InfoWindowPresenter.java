/*
 * Wires seven info-window events to the view: onInit subscribes one listener per event key, and
 * onPreDestroy unsubscribes the same listeners under the same keys. Each listener keeps a back
 * reference to this presenter and forwards its payload to a method on the presenter's view. Three
 * listeners take a String tag, three take circle wrappers and one takes any CommonInfoWindowModel.
 */
package com.zenvinia.onecar.component.infowindow.presenter;

import android.os.Bundle;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.base.AbsInfoWindowPresenter;
import com.zenvinia.onecar.component.infowindow.model.CircleCountWrapper;
import com.zenvinia.onecar.component.infowindow.model.CircleTwoSideSpanWrapper;
import com.zenvinia.onecar.component.infowindow.model.CircleTwoSideWrapper;
import com.zenvinia.onecar.component.infowindow.model.CommonInfoWindowModel;

public class InfoWindowPresenter extends AbsInfoWindowPresenter {

    /**
     * Listeners are built once per presenter and kept in fields, so unsubscribe receives the exact
     * instances that were subscribed.
     */
    private BaseEventPublisher.OnEventListener<CommonInfoWindowModel> commonListener = new CommonEventListener(this);
    private BaseEventPublisher.OnEventListener<String> oneLineLoadingListener = new OneLineLoadingListener(this);
    private BaseEventPublisher.OnEventListener<String> twoLineLoadingListener = new TwoLineLoadingListener(this);
    private BaseEventPublisher.OnEventListener<String>hideListener = new HideListener(this);
    private BaseEventPublisher.OnEventListener<CircleCountWrapper> circleCountListener = new CircleCountListener(this);
    private BaseEventPublisher.OnEventListener<CircleTwoSideWrapper> circleTwoSideListener = new CircleTwoSideListener(this);
    private BaseEventPublisher.OnEventListener<CircleTwoSideSpanWrapper> circleTwoSideSpanListener = new CircleTwoSideSpanListener(this);

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        subscribeEvent("event_info_window_show_common", commonListener);
        subscribeEvent("event_info_window_show_one_line_loading", oneLineLoadingListener);
        subscribeEvent("event_info_window_show_two_line_loading", twoLineLoadingListener);
        subscribeEvent("event_info_window_show_circle_count", circleCountListener);
        subscribeEvent("event_info_window_show_circle_two_side", circleTwoSideListener);
        subscribeEvent("event_info_window_show_circle_two_side_span", circleTwoSideSpanListener);
        subscribeEvent("event_info_window_hide", hideListener);
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();

        unsubscribeEvent("event_info_window_show_common", commonListener);
        unsubscribeEvent("event_info_window_show_one_line_loading", oneLineLoadingListener);
        unsubscribeEvent("event_info_window_show_two_line_loading", twoLineLoadingListener);
        unsubscribeEvent("event_info_window_show_circle_count", circleCountListener);
        unsubscribeEvent("event_info_window_show_circle_two_side", circleTwoSideListener);
        unsubscribeEvent("event_info_window_show_circle_two_side_span", circleTwoSideSpanListener);
        unsubscribeEvent("event_info_window_hide", hideListener);
    }
}
