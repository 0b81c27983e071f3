package com.didi.sdk.psgroutechooser.bean;

import java.io.Serializable;

/** The stage of the order the route chooser serves, and formatting of its eta and distance. */
public class OrderStageInfo implements Serializable {

    /** Before the driver picks the passenger up, or during the trip. */
    public enum Stage {
        WAIT_FOR_PICK,
        ON_TRIP
    }

    /** The order stage code the server uses (4 = on trip, -1 = unknown). */
    public int currentOrderStage = -1;
    public Stage stage;

    public OrderStageInfo() {
    }

    public OrderStageInfo(int currentOrderStage) {
        this.currentOrderStage = currentOrderStage;
        this.stage = currentOrderStage == 4 ? Stage.ON_TRIP : Stage.WAIT_FOR_PICK;
    }

    public OrderStageInfo(OrderStageInfo other) {
        if (other != null) {
            this.currentOrderStage = other.currentOrderStage;
            this.stage = other.stage;
        }
    }

    /**
     * Minutes for an eta in seconds, rounded up and at least 1. At or under the threshold (seconds,
     * ignored when not positive) the eta shows as 1 minute.
     */
    public static String etaAdapter(int etaSeconds, int thresholdSeconds) {
        if (etaSeconds < 0) {
            return "--";
        }
        if (thresholdSeconds > 0 && etaSeconds <= thresholdSeconds) {
            return "1";
        }
        int minutes = (etaSeconds + 59) / 60;
        return String.valueOf(Math.max(1, minutes));
    }

    /**
     * A distance in meters as text: under 1000 m in meters when showMeter is set, otherwise in
     * kilometers with one decimal (e.g. 1250 gives "1.3公里").
     */
    public static String distanceAdapter(int meters, boolean showMeter) {
        if (meters < 0) {
            return "--";
        }
        if (showMeter && meters < 1000) {
            return meters + "米";
        }
        int tenths = Math.round(meters / 100f);
        if (tenths % 10 == 0) {
            return (tenths / 10) + "公里";
        }
        return (tenths / 10) + "." + (tenths % 10) + "公里";
    }

    @Override
    public String toString() {
        return "OrderStageInfo{currentOrderStage=" + currentOrderStage + ", stage=" + stage + "}";
    }
}
