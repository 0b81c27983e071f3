/*
 * Reduces a native yaw event's request status to a two-value Java enum.
 */
package com.fenrano.hawaii.pedestrian.navi.event;

import com.fenrano.hawaii.pedestrian.jni.swig.NaviYawRequstStatus;

public class YawEvent extends BaseEvent {

    /**
     * 偏航请求状态
     */
    public enum Status {
        /**
         * 开始
         */
        begin,
        /**
         * 结束
         */
        finish
    }


    public final Status status;

    public YawEvent(com.fenrano.hawaii.pedestrian.jni.swig.YawEvent event) {
        super(event);
        // Only NaviYawRequstStatus_Begin maps to begin; every other native status becomes finish.
        if (event.getStatus() == NaviYawRequstStatus.NaviYawRequstStatus_Begin) {
            status = Status.begin;
        } else {
            status = Status.finish;
        }
    }

    public Status getStatus() {
        return status;
    }
}
