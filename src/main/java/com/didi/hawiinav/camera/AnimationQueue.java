/*
 * Queues camera states for a CameraAnimator and times them so the camera moves along a path within
 * a given duration. insertPoints chains new states after the valid queued ones, filters them by
 * route index in normalize, sets headings and end times in computeTimings, then swaps in the new
 * list and wakes the animator. setTarget instead queues one state that is already due and sets
 * fastForward, so the next pull returns that newest state and drops the rest. The animator reaches
 * the queue only through targetProvider, and entries and fastForward are shared under lock.
 */
package com.didi.hawiinav.camera;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.common.utils.MathUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import java.util.ArrayList;
import java.util.List;

public class AnimationQueue {

    /**
     * One queued step: the state it starts from, the state to reach and the distance between their
     * centers. Only `to` is handed to the animator, with an endTime that setTarget or
     * computeTimings sets.
     */
    private class Entry {
        public MapAutoCameraDescriptor from;
        public MapAutoCameraDescriptor to;
        public double distance;
    }

    // When set, the provider jumps straight to the last queued target
    private boolean fastForward;

    /**
     * The front entry is the next step to play. All access is under lock, and insertPoints swaps
     * in a new list object.
     */
    private List<Entry> entries = new ArrayList<>();
    private byte[] lock = new byte[]{};
    private CameraAnimator animator;
    private OnMapAutoCameraExecutor executor;

    public AnimationQueue(OnMapAutoCameraExecutor executor, CameraAnimationCallback callback) {
        this.executor = executor;
        animator = new CameraAnimator(executor, targetProvider, callback);
    }

    public final void clear() {
        animator.reset();
        synchronized (lock) {
            entries.clear();
        }
    }

    public final void start() {
        animator.wakeUp();
    }

    private void refresh() {
        animator.wakeUp();
    }

    private CameraStateProvider targetProvider = new CameraStateProvider() {

        // Reports fastForward, which is true from setTarget until getTargetCamera hands out a
        // valid newest step.
        @Override
        public final boolean isReady() {
            synchronized (lock) {
                return fastForward;
            }
        }

        @Override
        public final boolean hasNewTarget() {
            synchronized (lock) {
                return entries.size() != 0;
            }
        }

        // Normally pops the front step. In fast-forward mode it delegates to getTargetCamera and
        // skips every step in between. A popped step without a target center still leaves the
        // queue and yields null.
        @Override
        public final MapAutoCameraDescriptor getNextCamera() {
            NaviUtils.logInfo("getNextAnimateTarget start");
            synchronized (lock) {
                if (entries.size() == 0)
                    return null;
                if (fastForward) {
                    return getTargetCamera();
                }

                Entry p = entries.remove(0);
                if (p != null && p.to != null && p.to.center != null) {
                    return p.to;
                }
                return null;
            }
        }

        // Returns the newest step and drops all others. getNextCamera calls this while already
        // holding lock, which reentrant monitors allow. fastForward is cleared only when that step
        // is valid.
        @Override
        public final MapAutoCameraDescriptor getTargetCamera() {
            NaviUtils.logInfo("getLastAnimateTarget start");
            synchronized (lock) {
                if (entries.size() == 0)
                    return null;
                Entry p = entries.remove(entries.size() - 1);
                entries.clear();

                if (p != null && p.to != null && p.to.center != null) {
                    fastForward = false;
                    return p.to;
                }
                return null;
            }
        }
    };

    /**
     * Appends a jump target instead of replacing the queue. fastForward then makes the provider
     * return this newest step and drop everything queued before it. Targets that are null or have
     * no center are ignored.
     */
    public final void setTarget(MapAutoCameraDescriptor target) {
        if (target == null || target.center == null) {
            return;
        }
        NaviUtils.logInfo("animation set2Target target:" + target.toString());
        synchronized (lock) {
            // The end time is one unit before the current time, so the target is already due when
            // it is read.
            target.endTime = HWSystem.currentTime() - 1;
            Entry p = new Entry();
            p.from = target;
            p.to = target;
            entries.add(p);
            fastForward = true;
        }
        refresh();
    }

    public final void insertPoints(List<MapAutoCameraDescriptor> points, long duration) {
        NaviUtils.logInfo("animation insertPoints 1 duration:" + duration);
        if (points == null || points.size() == 0 || duration == 0) {
            return;
        }
        synchronized (lock) {
            //Step 1. merge with old points
            List<Entry> mpoints = new ArrayList<>();
            MapAutoCameraDescriptor last = null;
            // Valid queued steps are kept in order as the same Entry objects. computeTimings below
            // therefore rewrites their distances, headings and end times too, so the whole queue
            // is retimed from now over duration.
            for (int i = 0; i < entries.size(); i ++) {
                Entry p = entries.get(i);
                if (p != null && p.to != null && p.to.center != null) {
                    mpoints.add(p);
                    last = p.to;
                }
            }
            if (last == null && executor != null){
                last = executor.getContextParam();
            }

            for (int i = 0; i < points.size(); i ++) {
                MapAutoCameraDescriptor next = points.get(i);
                if (next == null || next.center == null)
                    continue;
                Entry p = new Entry();
                // Each new step starts where the previous one ends. Points without a center are
                // skipped and do not break the chain.
                p.from = last;
                p.to = next;
                if (last != null && last.center != null) {
                    p.distance = TransformUtil.distanceBetween(last.center.latitude, last.center.longitude,
                                                              next.center.latitude, next.center.longitude);
                }
                mpoints.add(p);
                last = p.to;
            }

            //Step 2. check validation, if not, do nothing
            if (!normalize(mpoints)) {
                return;
            }
            if (!computeTimings(mpoints, duration)) {
                return;
            }

            //Step 3. replace the queued animation
            entries.clear();
            entries = mpoints;

            NaviUtils.logInfo("animation insertPoints 1 mpoints.size:" + entries.size());
        }

        refresh();
    }

    /*
    check validation for point list
     */
    private boolean normalize(List<Entry> points) {
        // At least one entry is needed, and a single entry passes with no checks. Otherwise the
        // last entry must have a target center, and route indices are filtered in two passes.
        if (points == null || points.size() <= 0) {
            return false;
        }
        if (points != null && points.size() == 1) {
            return true;
        }
        if ((points.get(points.size() - 1) == null) || (points.get(points.size() - 1).to == null)
                || (points.get(points.size() - 1).to.center == null)) {
            return false;
        }
        // The backward pass starts from the newest entry and drops invalid entries. Once it meets
        // an entry with a negative index, every entry before that one is dropped too, so a
        // negative last index keeps only the last entry.
        int last_index = points.get(points.size() - 1).to.index;
        boolean is_index_lost = false;
        boolean is_index_crash = false;
        for (int i = points.size() - 1; i >= 0; i--) {
            if (is_index_lost) {
                points.remove(i);
                continue;
            } else {
                Entry cur_point = points.get(i);
                if (cur_point == null || cur_point.to == null || cur_point.to.center == null) {
                    points.remove(i);
                    continue;
                }
                // The first iteration compares the newest entry with its own index. Whenever that
                // index is zero or more, is_index_crash is set at once and the forward pass below
                // runs.
                if ((last_index >= 0) && (!is_index_crash)) {
                    if (cur_point.to.index >= last_index) {
                        is_index_crash = true;
                    }
                    if (!is_index_crash) {
                        last_index = cur_point.to.index;

                    }
                }

                if (cur_point.to.index < 0) {
                    is_index_lost = true;
                }
            }
        }
        // The forward pass drops any entry whose index is below the last kept one, so indices come
        // out non-decreasing. For example, 3, 5, 4, 6 becomes 3, 5, 6.
        if (is_index_crash) {
            List<Entry> tpoints = new ArrayList<>();
            Entry pre = null;
            for (int i = 0; i < points.size(); i ++) {
                Entry next = points.get(i);
                if (pre != null) {
                    if (pre.to.index > next.to.index) {
                        continue;
                    }
                }
                tpoints.add(next);
                pre = next;
            }
            points.clear();
            for (int i = 0; i < tpoints.size(); i ++) {
                Entry p = tpoints.get(i);
                points.add(p);
            }
        }

        if (points.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives each step a distance, a heading and an end time. Steps are timed from now in
     * proportion to their share of the total distance, after time is set aside for a final turn in
     * place. Returns false only for an empty list, a zero duration or an invalid last step.
     */
    private boolean computeTimings(List<Entry> points, long duration) {
        if (points.size() == 0 || duration == 0) {
            return false;
        }

        Entry last = points.get(points.size() - 1);
        if (last == null || last.to == null || last.to.center == null) {
            return false;
        }

        float totalDistance = 0.0f;
        float destBearing = last.to.rotateAngle;
        boolean calcBearing = false;
        MapAutoCameraDescriptor lastpoint = null;
        float lastBearing = 0.0f;
        if (executor != null) {
            lastpoint = executor.getContextParam();
        }
        for (int i = 0; i < points.size(); i ++) {
            Entry p = points.get(i);
            if (p == null) {
                continue;
            }
            // A step with no start begins at the previous target, or at the executor's current
            // state for the first step. With neither, it gets zero distance and lastpoint stays as
            // it was.
            if (p.from == null || p.from.center == null) {
                p.from = lastpoint;
                if (p.from == null || p.from.center == null) {
                    NaviUtils.logInfo("distance 1 i:" + i + " targetPos.distance:0"
                            + " totalDistance:" + totalDistance);
                    p.distance = 0;
                    continue;
                }
            }

            if (p.to == null || p.to.center == null) {
                NaviUtils.logInfo("distance 2 i:" + i + " targetPos.distance:0"
                        + " totalDistance:" + totalDistance);
                p.distance = 0;
                continue;
            }

            if (p.to.center.equals(p.from.center)) {
                p.distance = 0;
                NaviUtils.logInfo("distance 3 i:" + i + " targetPos.distance:0"
                        + " totalDistance:" + totalDistance);
            } else {
                p.distance = TransformUtil.distanceBetween(p.from.center.latitude, p.from.center.longitude,
                                                          p.to.center.latitude, p.to.center.longitude);

                // Below 10 distance units, the heading between the two centers is not used. Later
                // steps copy the previous step's heading, and the first step keeps the current
                // heading when it starts at the current state.
                if (p.distance < 10.0) {
                    if (calcBearing) {
                        p.to.rotateAngle = lastBearing;
                    } else {
                        if (p.from.equals(lastpoint)) {
                            p.to.rotateAngle = p.from.rotateAngle;
                        } else {
                            p.to.rotateAngle = bearing(p.from.center, p.to.center);
                        }
                    }
                } else {
                    p.to.rotateAngle = bearing(p.from.center, p.to.center);
                }
                totalDistance += p.distance;
                NaviUtils.logInfo("distance  4 i:" + i + " targetPos.distance:" + p.distance
                        + " totalDistance:" + totalDistance);
            }
            lastpoint = p.to;
            lastBearing = p.to.rotateAngle;
            calcBearing = true;
        }

        // If the loop changed the final heading, a zero-distance step is appended that turns in
        // place from the last position back to the requested heading.
        if (destBearing != last.to.rotateAngle) {
            Entry p = new Entry();
            p.from = last.to;
            p.to = p.from.clone();
            p.to.rotateAngle = destBearing;
            p.distance = 0;
            points.add(p);
        }

        //check rotate duration
        long lastRotationDuration = 0;
        // A final turn in place gets 4 time units per degree of the absolute difference after
        // MathUtil.normalizeDegrees. That time is taken out of duration and added back to the last
        // end time, so a 90 degree difference sets aside 360.
        Entry pFinal = points.get(points.size() - 1);
        if (pFinal != null && pFinal.distance == 0 && pFinal.from != null && pFinal.to != null
                && pFinal.from.rotateAngle != pFinal.to.rotateAngle) {
            lastRotationDuration = (long)(Math.abs(MathUtil.normalizeDegrees(pFinal.to.rotateAngle -
                                                                                     pFinal.from.rotateAngle)) * 4);
        }

        duration -= lastRotationDuration;

        long lastEndTime = HWSystem.currentTime();
        NaviUtils.logInfo("insert start last:" + lastEndTime + " totalDistance:" + totalDistance + " remainDuration:" + duration);

        // End times build up from now, and each step gets duration times its share of
        // totalDistance. With duration 3000 and distances 20 and 10, the steps end at now+2000 and
        // now+3000. Zero-distance steps share the previous end time, and a zero total makes every
        // step end now.
        for (int i = 0; i < points.size(); i ++) {
            Entry p = points.get(i);
            if (totalDistance == 0.0) {
                p.to.endTime = lastEndTime;
                NaviUtils.logInfo("insert 1 i=" + i + " p.to.endTime:" + p.to.endTime);
            } else {
                double delta = duration * p.distance / totalDistance;
                p.to.endTime = lastEndTime + (long) (duration * p.distance / totalDistance);
                NaviUtils.logInfo("insert 1 i=" + i + " p.to.endTime:" + p.to.endTime + " delta:" + delta
                                          + " p.distance:" + p.distance);
            }
            lastEndTime = p.to.endTime;
            NaviUtils.logInfo("insert i=" + i + " last:" + lastEndTime);
        }

        if (lastRotationDuration > 0) {
            pFinal.to.endTime += lastRotationDuration;
            NaviUtils.logInfo("insert lastRotateDuration last:" + pFinal.to.endTime);
        }

        return true;
    }

    /**
     * Same formula as BearingUtil.calculateBearing: a planar angle in degrees, 0 for north and 90
     * for east. From (0,0) to (1,1) it gives 90 - 45 = 45.
     */
    private float bearing(LatLng from, LatLng to) {
        if (from == null || to == null)
            return 0;
        return  (float) (90.0 - Math.atan2(to.latitude - from.latitude,
                                                 to.longitude - from.longitude) / 3.14159265358979323846 * 180.0);
    }
}
