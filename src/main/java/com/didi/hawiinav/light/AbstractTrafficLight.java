/*
 * Base for a traffic light that holds its display state and forwards countdown notifications to an
 * optional listener; notifyData silently drops them while no listener is set.
 */
package com.didi.hawiinav.light;

import com.didi.hawiinav.light.model.TrafficLightData;

abstract class AbstractTrafficLight {
    public ITrafficNotifyFn listener = null;
    protected int currentDisplayKind = 0;//0 none, 1 first show, 2 update, 3 hidden

    public final boolean isShowing(){
        return 1 == currentDisplayKind || 2 == currentDisplayKind;
    }

    public void notifyData(int status, TrafficLightData data){
        if (null == listener) {
            return;
        }
        listener.notifyTrafficLightCountdown(status, data);
    }

    public void setListener(ITrafficNotifyFn listener) {
        this.listener = listener;
    }
}
