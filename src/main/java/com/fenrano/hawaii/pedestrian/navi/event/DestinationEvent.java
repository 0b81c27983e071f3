/*
 * Java snapshot of a native destination event with six int values: eda, eta, their next
 * counterparts, and the total distance and time.
 */
package com.fenrano.hawaii.pedestrian.navi.event;

public class DestinationEvent extends BaseEvent {
    public final int eda;
    public final int eta;
    public final int nextEda;
    public final int nextEta;
    public final int totalDistance;
    public final int totalTime;

    /**
     * All six values are read once from the native event. The getters return these stored ints and
     * never call back into native code.
     */
    public DestinationEvent(com.fenrano.hawaii.pedestrian.jni.swig.DestinationEvent event) {
        super(event);
        this.eda = event.getEda();
        this.eta = event.getEta();
        this.nextEda = event.getNextEda();
        this.nextEta = event.getNextEta();
        this.totalDistance = event.getTotalDistance();
        this.totalTime = event.getTotalTime();
    }

    public int getEda() {
        return eda;
    }

    public int getEta() {
        return eta;
    }

    public int getNextEda() {
        return nextEda;
    }

    public int getNextEta() {
        return nextEta;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public int getTotalTime() {
        return totalTime;
    }

    /**
     * Prints eta before eda and puts total time before total distance, which differs from the
     * field order.
     */
    @Override
    public String toString() {
        return "DestinationEvent{" +
                "eta=" + eta +
                ", eda=" + eda +
                ", nextEta=" + nextEta +
                ", nextEda=" + nextEda +
                ", totalTime=" + totalTime +
                ", totalDistance=" + totalDistance +
                '}';
    }
}
