/*
 * Contract shared by count-down info windows: setup sets the count and callback, start begins
 * counting, and stop cancels counting and can report finish.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import com.zenvinia.onecar.component.infowindow.callback.CountDownCallback;

/**
 * 倒计时通用的InfoWindow和事件
 */
public interface ICountDownInfoWindow {

    void setup(int count, int current, int countDuration, CountDownCallback callback);

    void start();

    void stop(boolean needCallback);
}
