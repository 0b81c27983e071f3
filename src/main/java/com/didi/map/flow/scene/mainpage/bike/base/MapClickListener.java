/*
 * Receives taps, press releases and gesture ends detected by the bike scene's map listeners.
 */
package com.didi.map.flow.scene.mainpage.bike.base;

public interface MapClickListener {
    void onPressRelease();

    void onMapGestureEnd();

    void onClick();
}
