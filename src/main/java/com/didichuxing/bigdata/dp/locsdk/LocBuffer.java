/*
 * Rejects location-service results that jump too far from recent ones. add reduces each response
 * to its highest-confidence GCJ point and compares it with up to 10 buffered points; it is
 * accepted unless it lies over 10 km from every one of them. More than a minute between accepted
 * updates discards the buffer, so the next point starts it afresh.
 */
package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationServiceResponse;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.location_info_t;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 判异算法
 * <p>
 * 缓存近期的位置，判断新位置是否与缓存的位置相差过远。
 */

public class LocBuffer {
    private Queue<LonLat> buffer = new LinkedList<>();
    private long lastUpdateTime;
    /**
     * Measured from the last accepted add, not per point; a gap over 60 s restarts the buffer with
     * the new point.
     */
    private final long timeWindowMs = 60 * 1000;
    // 位置距离阈值
    private final long distanceThresholdM = 10 * 1000;
    // 记录的条数
    private final int maxSize = 10;

    public LocBuffer() {
        this.buffer.clear();
        this.lastUpdateTime = 0;
    }

    public final void clear() {
        this.buffer.clear();
        this.lastUpdateTime = 0;
    }

    /**
     * 根据时间和距离判断新位置是否可信
     *
     * @param response
     * @return 新位置被接受时返回true
     */
    public final boolean add(LocationServiceResponse response) {
        // A null or empty response returns false and leaves the buffer unchanged.
        if (response == null || response.locations.size() <= 0) {
            return false;
        }

        LonLat lonLat = toLonLat(response);

        if (buffer.size() <= 0) {
            lastUpdateTime = System.currentTimeMillis();
            buffer.add(lonLat);
            return true;
        }

        long curTime = System.currentTimeMillis();
        // 大于1分钟不相连
        if (curTime - lastUpdateTime > timeWindowMs) {
            buffer.clear();
            buffer.add(lonLat);
            lastUpdateTime = curTime;
            return true;
        }

        int cnt = 0;

        for (LonLat temp : buffer) {
            double dis = EvilTransform.calcDistance(lonLat.lon, lonLat.lat, temp.lon, temp.lat);

            if (dis > distanceThresholdM) {
                ++cnt;
            }
        }

        // Example with three buffered points: a new point within 10 km of all three is appended;
        // one over 10 km from all three is rejected and the time is not updated, so after 60 s the
        // next point is accepted anyway; one far from only two resets the buffer to itself.
        if (cnt <= 0) {
            append(lonLat);
            lastUpdateTime = curTime;
            return true;
        } else if (cnt == buffer.size()) {
            return false;
        } else {
            buffer.clear();
            buffer.add(lonLat);
            lastUpdateTime = curTime;
            return true;
        }
    }

    /**
     * Drops the oldest point once ten are held.
     */
    private void append(LonLat lonLat) {
        if (buffer.size() >= maxSize) {
            buffer.poll();
        }

        buffer.add(lonLat);
    }

    /**
     * The strict comparison keeps the earliest entry when confidences tie.
     */
    private LonLat toLonLat(LocationServiceResponse response) {
        List<location_info_t> locations = response.locations;
        location_info_t maxConfLoc = locations.get(0);

        for (int i = 1; i < locations.size(); i++) {
            if (locations.get(i).confidence > maxConfLoc.confidence) {
                maxConfLoc = locations.get(i);
            }
        }

        return new LonLat(maxConfLoc.lon_gcj, maxConfLoc.lat_gcj);
    }

    class LonLat {
        double lon;
        double lat;

        public LonLat(double lon, double lat) {
            this.lon = lon;
            this.lat = lat;
        }
    }
}
