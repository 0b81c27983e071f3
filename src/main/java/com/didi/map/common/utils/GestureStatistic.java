/*
 * Records which map gestures happen during one touch sequence in static flags, then reports them
 * as analytics events when fingers lift. The setters only set flags; onTwoFingerUp and onActionUp
 * read them, send one event per set flag through addStatistcsEvent, and clear them with reset, so
 * the setters must run before the matching lift callback. The double-tap and two-finger-tap
 * callbacks report at once and leave the flags alone. All state is static with no synchronization,
 * shared by every caller in the process.
 */
package com.didi.map.common.utils;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.didi.map.MapOmegaUtil;
import com.didi.map.common.ApolloHawaii;

import java.util.HashMap;
import java.util.Map;

/**
 * 进行地图手势行为以及状态统计工具类.
 */
@Keep public class GestureStatistic {
    private static final String GESTURE_EVENT_ID = "Hawaii_Gesture_Happen";
    private static boolean isMultiFinger = false;
    private static boolean isZoomIn = false;
    private static boolean isZoomOut = false;
    private static boolean isScroll = false;
    private static boolean isQuickZoom = false;
    
    /**
     * Clears every flag, including isMultiFinger, so the next touch sequence starts with nothing
     * recorded.
     */
    private static void reset() {
        isScroll = false;
        isZoomIn = false;
        isZoomOut = false;
        isMultiFinger = false;
        isQuickZoom = false;
    }
    
    /**
     * 两指触摸回调.
     *
     * @param b 是否发生
     */
    public static void setMultiFinger(boolean b) {
        isMultiFinger = b;
    }
    
    
    /**
     * 缩放回调.
     *
     * @param factor  缩放因子
     * @param isQuick 是否是快速缩放
     */
    public static void setZoom(float factor, boolean isQuick) {
        // isQuickZoom is overwritten on each call, but the direction flags are only ever set, so
        // after several zoom steps both can be true and both get reported; a factor of 1.0 sets
        // isZoomOut, 0.8 sets isZoomIn.
        isQuickZoom = isQuick;
        if (factor >= 1.0d) {
            isZoomOut = true;
        } else {
            isZoomIn = true;
        }
    }
    
    /**
     * 拖动地图手势回调.
     *
     * @param b 是否发生拖动
     */
    public static void setScroll(boolean b) {
        isScroll = b;
    }
    
    /**
     * 双指单击回调.
     *
     * @param scaleLevel 地图scalelevel
     */
    public static void setTwoFingerSingleTapZoomOut(int scaleLevel) {
        addStatistcsEvent(scaleLevel, "zoomOut");
    }
    
    /**
     * 双击放大置回调.
     *
     * @param scaleLevel 地图scalelevel
     */
    public static void setOnDoubleTapZoomIn(int scaleLevel) {
        addStatistcsEvent(scaleLevel, "zoomIn");
    }
    
    /**
     * 两指离开屏幕回调的时候回调.
     *
     * @param scaleLevel 当前地图scaleLevel
     */
    public static void onTwoFingerUp(int scaleLevel) {
        // Only acts when a two-finger gesture was recorded, then reports each recorded gesture
        // once before clearing.
        if (isMultiFinger) {
            if (isScroll) {
                addStatistcsEvent(scaleLevel, "scroll");
            }
            if (isZoomIn) {
                addStatistcsEvent(scaleLevel, "zoomIn");
            }
            if (isZoomOut) {
                addStatistcsEvent(scaleLevel, "zoomOut");
            }
            reset(); //在两指抬起的时候触发
        }
    }
    
    /**
     * 一指抬起的时候回调.
     *
     * @param scaleLevel 当前地图scalelevel
     */
    public static void onActionUp(int scaleLevel) {
        // Quick-zoom events are sent whatever the finger count, but the flags are cleared only
        // when isMultiFinger is false; while it stays true they survive until onTwoFingerUp, which
        // reports the same zoom flags again.
        if (isQuickZoom) {
            if (isZoomIn) {
                addStatistcsEvent(scaleLevel, "zoomIn");
            }
            if (isZoomOut) {
                addStatistcsEvent(scaleLevel, "zoomOut");
            }
        }
        if (!isMultiFinger) {
            if (isScroll) {
                addStatistcsEvent(scaleLevel, "scroll");
            }
            reset(); // 在单指抬起的时候触发
        }
    }
    
    /**
     * 进行事件统计的方法.
     *
     * @param scaleLevel 地图缩放级别
     * @param typeName   事件类型
     */
    public static void addStatistcsEvent(int scaleLevel, String typeName) {
        // When the feature switch is off, nothing is built or sent.
        if (!ApolloHawaii.ALLOW_GESTURE_STATISTIC) {
            return;
        }
        Map<String, Object> eventParams = new HashMap<>();
        // uptimeMillis counts milliseconds since boot, excluding deep sleep; it is sent as a
        // string while scaleLevel stays a number.
        eventParams.put("timeStamp", "" + SystemClock.uptimeMillis());
        eventParams.put("scaleLevel", scaleLevel);
        eventParams.put("typeName", typeName);
        MapOmegaUtil.trackEvent(GESTURE_EVENT_ID, eventParams);
    }
}
