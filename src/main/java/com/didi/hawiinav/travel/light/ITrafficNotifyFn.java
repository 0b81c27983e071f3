package com.didi.hawiinav.travel.light;

import com.didi.hawiinav.travel.light.model.TrafficLightData;

/**
 * Receives the traffic light countdown of the travel (passenger) traffic lights; the travel
 * counterpart of com.didi.hawiinav.light.ITrafficNotifyFn for this package's TrafficLightData.
 */
public interface ITrafficNotifyFn {
    void notifyTrafficLightCountdown(int status, TrafficLightData data);
}
