package com.didi.map.sdk.fullscreen.listener;

import android.graphics.Rect;

/** Told the rectangle of the screen's cutout (camera notch); null when there is none. */
public interface GetPCutoutRectListener {

    void onGetPCutoutRect(Rect rect);
}
