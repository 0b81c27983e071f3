/*
 * Plain holder of crossroad strategy parameters with no logic of its own; toString prints every
 * field except threshold_angle and threshold_dist.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad;

public class PsgCrossRoadApollo {

    public int strategy;
    public int distance;
    public int outdoor_satellite_num;
    public int keep_angle;
    public int keep_duration;
    public int angle_hertz;

    public int threshold_angle;
    public int threshold_dist;

    @Override
    public String toString() {
        return "PsgCrossRoadApollo{" +
                "strategy=" + strategy +
                ", distance=" + distance +
                ", outdoor_satellite_num=" + outdoor_satellite_num +
                ", keep_angle=" + keep_angle +
                ", keep_duration=" + keep_duration +
                ", angle_hertz=" + angle_hertz +
                '}';
    }
}
