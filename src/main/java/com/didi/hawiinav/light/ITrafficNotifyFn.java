/*
 * Receives countdown notifications as a status and light data, plus two car-animation calls.
 */
package com.didi.hawiinav.light;

import com.didi.hawiinav.light.model.TrafficLightData;

public interface ITrafficNotifyFn {
    void notifyTrafficLightCountdown(int status, TrafficLightData data);
    boolean showCarAnimation();
    void hideCarAnimation();
}
