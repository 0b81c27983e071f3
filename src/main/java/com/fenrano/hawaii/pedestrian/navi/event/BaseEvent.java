/*
 * Root of the Java event classes. Each subclass constructor passes its native event here; this
 * constructor reads the type code and route id, and the subclass then adds its own fields. The
 * EVENT_TYPE_ constants name the type codes, and EventType lets lint check ints against them.
 */
package com.fenrano.hawaii.pedestrian.navi.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseEvent {
    public static final int EVENT_TYPE_BASE = 0;            //基础
    public static final int EVENT_TYPE_INTERSECTION = 1;    //路口
    public static final int EVENT_TYPE_DESTINATION = 2;     //目的地
    public static final int EVENT_TYPE_ARRIVE = 3;          //到达
    public static final int EVENT_TYPE_ROUTE = 4;           //路径
    public static final int EVENT_TYPE_VOICE = 5;           //语音
    public static final int EVENT_TYPE_MATCH = 6;           //匹配
    public static final int EVENT_TYPE_TOAST = 7;           //弹窗提示
    public static final int EVENT_TYPE_FACILITY = 8;           //设施
    public static final int EVENT_TYPE_ROUTE_BUBBLE = 9;           //可用路线
    public static final int EVENT_TYPE_YAW = 10;           //偏航
    public static final int EVENT_TYPE_ORIGIN_OPENING = 11;           //开闭环
    /**
     * AR sits at 100, apart from the contiguous 0 to 11 range.
     */
    public static final int EVENT_TYPE_AR = 100;           //AR

    public final int type;
    public final String routeId;

    /**
     * Both values are read from the native object once, and the getters return these stored fields
     * instead of asking the native object again.
     */
    public BaseEvent(com.fenrano.hawaii.pedestrian.jni.swig.BaseEvent event) {
        this.type = event.getType();
        this.routeId = event.getRouteId();
    }

    public String getRouteId() {
        return routeId;
    }

    public int getType() {
        return type;
    }

    /**
     * Source retention means this annotation serves only compile-time checks and is absent at
     * runtime.
     */
    @IntDef({
            EVENT_TYPE_BASE,
            EVENT_TYPE_INTERSECTION,
            EVENT_TYPE_DESTINATION,
            EVENT_TYPE_ARRIVE,
            EVENT_TYPE_ROUTE,
            EVENT_TYPE_VOICE,
            EVENT_TYPE_MATCH,
            EVENT_TYPE_TOAST,
            EVENT_TYPE_FACILITY,
            EVENT_TYPE_ROUTE_BUBBLE,
            EVENT_TYPE_YAW,
            EVENT_TYPE_ORIGIN_OPENING,
            EVENT_TYPE_AR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {

    }

}
