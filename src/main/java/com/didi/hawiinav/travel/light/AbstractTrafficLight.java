/*
 * Defines the base for a traffic-light display: it keeps a display-kind state that subclasses set
 * and sends notify kinds and data to one optional listener.
 */
package com.didi.hawiinav.travel.light;

import com.didi.hawiinav.travel.light.model.TrafficLightData;

abstract class AbstractTrafficLight {

    public ITrafficNotifyFn listener = null;

    protected int currentDisplayKind = 0;

    public AbstractTrafficLight() {
    }

    public final boolean isShowing() {
        // 1、2 为显示中的状态
        return 1 == currentDisplayKind || 2 == currentDisplayKind;
    }

    /**
     * 通用数据改变,数据更新频繁时,建议先判断 isShowing()
     */
    public void notifyData(int kind, TrafficLightData data) {
        // The field is read once, so the null check and the call use the same listener.
        ITrafficNotifyFn fn = listener;
        if (null == fn) {
            return;
        }
        fn.notifyTrafficLightCountdown(kind, data);
    }

    public void setListener(ITrafficNotifyFn function) {
        listener = function;
    }

}
