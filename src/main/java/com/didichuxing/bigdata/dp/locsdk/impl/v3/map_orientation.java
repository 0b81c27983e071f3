package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import java.util.List;

/**
 * The recent map orientation samples sent with an NLP request: the sampling interval (ms), the
 * maximum count, the time of the last sample (ms) and the angles, oldest first.
 */
public class map_orientation {
    public long interval;
    public int count;
    public long last_time;
    public List<Float> orientations;

    public map_orientation(long interval, int count, long last_time, List<Float> orientations) {
        this.interval = interval;
        this.count = count;
        this.last_time = last_time;
        this.orientations = orientations;
    }
}
