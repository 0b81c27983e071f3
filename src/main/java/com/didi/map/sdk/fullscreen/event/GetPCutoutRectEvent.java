/*
 * Holds one Rect reference, set once in the constructor and readable through the public field or
 * the getter.
 */
package com.didi.map.sdk.fullscreen.event;

import android.graphics.Rect;

/**
 * 获取刘海屏矩形区域事件
 */
public class GetPCutoutRectEvent {
    public final Rect cutoutRect;

    public GetPCutoutRectEvent(Rect rect) {
        cutoutRect = rect;
    }

    public Rect getCutoutRect() {
        return cutoutRect;
    }
}
