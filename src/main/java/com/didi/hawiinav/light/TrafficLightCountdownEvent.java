/*
 * Pairs one countdown data object with an int status so the two travel together.
 */
package com.didi.hawiinav.light;

public class TrafficLightCountdownEvent {

    public TrafficLightCountdownData data;

    public int status;

    public TrafficLightCountdownEvent(TrafficLightCountdownData data, int status) {
        this.data   = data;
        this.status = status;
    }
}
