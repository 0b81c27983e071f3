/*
 * Keeps up to ten recent best locations from location-service responses and uses them to reject a
 * new result that disagrees with all of them. offer takes the highest-confidence entry and starts
 * afresh when history is empty or the last accepted result is over 60 s old. Otherwise it compares
 * the candidate's distance to each cached point against maxDistance.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import com.didichuxing.bigdata.dp.locsdk.EvilTransform;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationServiceResponse;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.location_info_t;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 维持一个定位缓存
 */
public class LocBuffer {

    final private long timeWindowMs = 60 * 1000;
    final private long maxDistance = 10 * 1000;
    final private int maxSize = 10;
    private long lastUpdateTime;
    private Queue<LonLat> history = new LinkedList<>();

    public LocBuffer() {
        history.clear();
        lastUpdateTime = 0;
    }

    public final void clear() {
        history.clear();
        lastUpdateTime = 0;
    }

    /**
     * 追加此次定位的结果
     * 如果缓存内容和本次差异较大，丢弃本次结果
     */
    public final boolean offer(final LocationServiceResponse localRes) {
        // A null or empty response is rejected and history is left untouched.
        if (localRes == null || localRes.locations.size() <= 0) {
            return false;
        }

        LonLat candidate = pickBestLocation(localRes);
        if (history.size() <= 0) {
            lastUpdateTime = System.currentTimeMillis();
            history.add(candidate);
            return true;
        }
        long now = System.currentTimeMillis();
        // lastUpdateTime moves only when a result is accepted, so the window runs from the last
        // accepted result.
        long duration = now - lastUpdateTime;
        //时间间隔超过最大时间
        if (duration > timeWindowMs) {
            //清空已有内容
            history.clear();
            history.add(candidate);
            lastUpdateTime = now;
            return true;
        }
        int deviate = 0;
        double distance;
        for (LonLat cached : history) {
           distance = EvilTransform.calcDistance(
                    candidate.lon, candidate.lat , cached.lon, cached.lat);
           if (distance > maxDistance) {
                deviate++;
            }
        }
        // With three cached points: far from none, it is appended; far from all three, it is
        // rejected and history is kept; far from only one, history is replaced by the candidate
        // alone.
        if (deviate <= 0) {//无偏移，追加
            enqueue(candidate);
            lastUpdateTime = now;
            return true;
        } else {
            //与全部缓存都偏离，丢弃本次结果
            if (deviate == history.size()) {
                return false;
            }
            //偏移后清空历史
            history.clear();
            history.add(candidate);
            lastUpdateTime = now;
        }
        return true;
    }

    /**
     * At ten entries the oldest is dropped first, keeping a sliding window.
     */
    private void enqueue(final LonLat candidate) {
        if (history.size() >= maxSize) {
            history.poll();
        }
        history.add(candidate);
    }

    /**
     * Strict greater-than keeps the earliest entry on confidence ties. offer guarantees a
     * non-empty list before calling.
     */
    private LonLat pickBestLocation(
            final LocationServiceResponse localRes) {
        //取置信度最高的定位
        List<location_info_t> collection = localRes.locations;
        location_info_t best = collection.get(0);
        location_info_t current;
        for (int i = 1; i < collection.size(); i++) {
            current = collection.get(i);
            if (current.confidence > best.confidence) {
                best = current;
            }
        }
        LonLat candidate = new LonLat(best.lon_gcj, best.lat_gcj);
        return candidate;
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
