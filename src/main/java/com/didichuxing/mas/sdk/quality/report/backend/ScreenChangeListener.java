/*
 * Callback interface with one method for the screen turning on and one for it turning off.
 */
package com.didichuxing.mas.sdk.quality.report.backend;

/**
 * description 屏幕的改变情况
 */
public interface ScreenChangeListener {

    void onScreenOn();

    void onScreenOff();
}
