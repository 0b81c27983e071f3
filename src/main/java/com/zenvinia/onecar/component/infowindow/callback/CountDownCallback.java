/*
 * Callback a countdown uses to report each tick, with a millisecond time value, and to signal that
 * it has finished.
 */
package com.zenvinia.onecar.component.infowindow.callback;

/**
 * 倒计时自定义回调
 */
public interface CountDownCallback {

    void onTick(long currentTimeMillis);

    /**
     * 倒计时完成
     */
    void onFinish();
}
