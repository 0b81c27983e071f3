package com.didi.map.sdk.fullscreen.listener;

/** Told whether the screen has a cutout (camera notch). */
public interface CheckCutoutListener {

    void onCheckCutoutResult(boolean hasCutout);
}
