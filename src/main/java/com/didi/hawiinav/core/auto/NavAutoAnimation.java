/*
 * Animates a camera or marker toward a queue of timed key points that NavAutoAnimThread consumes
 * through the anonymous NavAutoAnimAdapter. Callers either jump to a single target with
 * set2Target, animate to one unindexed target with animate2Target, or append route points with
 * insertPoints. The last two build a fresh key point list, give it headings and end times with
 * assignEndTimes, and swap it in under lock. Each of these entry points ends by calling
 * notifyNewAction so the thread picks up the new work. The queue and the moveToLastTarget flag are
 * shared between callers and the animation thread, and every access to them goes through lock.
 */
package com.didi.hawiinav.core.auto;

import androidx.constraintlayout.motion.widget.a_2;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.common.utils.MathUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import java.util.ArrayList;
import java.util.List;

public class NavAutoAnimation {

    /**
     * Monitor for keyPoints and moveToLastTarget, held by the adapter methods on the animation
     * thread and by the queue-building methods on caller threads.
     */
    public final byte[] lock = new byte[0];
    /**
     * Pending segments, consumed from the head by the adapter; animate2Target and insertPoints
     * replace the whole list under lock instead of editing it in place.
     */
    public ArrayList<NavMultiAnimKeyPoint> keyPoints = new ArrayList<>();
    public final NavAutoAnimThread animThread;
    public NavAutoAnimAdapter adapter;
    public final OnMapAutoCameraExecutor cameraExecutor;
    /**
     * Set by set2Target; while true, the adapter serves only the last queued key point and drops
     * everything before it.
     */
    public boolean moveToLastTarget;

    public NavAutoAnimation(OnMapAutoCameraExecutor cameraExecutor, NavAutoAnimListener listener) {
        super();
        // The animation thread reads the queue only through this adapter, so each method takes
        // lock before touching keyPoints.
        NavAutoAnimAdapter animAdapter = new NavAutoAnimAdapter() {
            @Override
            public MapAutoCameraDescriptor getNextAnimateTarget() {
                synchronized (lock) {
                    if (keyPoints.size() == 0) return null;
                    // A pending jump overrides normal head-first consumption.
                    if (moveToLastTarget) {
                        return getLastAnimateTarget();
                    }
                    // The head is removed even when it turns out to be invalid, so a bad entry is
                    // dropped and null is returned for that call.
                    NavMultiAnimKeyPoint kp = keyPoints.remove(0);
                    if (kp == null || kp.to == null || kp.to.center == null) {
                        return null;
                    }

                    return kp.to;
                }
            }

            @Override
            public boolean hasUnAnimatedTarget() {
                synchronized (lock) {
                    if (keyPoints.size() == 0) return false;
                    return true;
                }
            }

            @Override
            public boolean isMove2LastTarget() {
                synchronized (lock) {
                    return moveToLastTarget;
                }
            }

            @Override
            public MapAutoCameraDescriptor getLastAnimateTarget() {
                synchronized (lock) {
                    if (keyPoints.size() == 0) return null;
                    // Takes the final entry and empties the queue. The flag is cleared only when
                    // that entry is valid; otherwise the queue is already empty and later calls
                    // return null from the size check.
                    NavMultiAnimKeyPoint kp = keyPoints.remove(keyPoints.size() - 1);
                    keyPoints.clear();
                    if (kp == null || kp.to == null || kp.to.center == null) {
                        return null;
                    }

                    moveToLastTarget = false;
                    return kp.to;
                }
            }
        };

        this.cameraExecutor = cameraExecutor;
        this.animThread = new NavAutoAnimThread(cameraExecutor, animAdapter, listener);
    }


    /**
     * 按时间来动画到目标点。
     *
     * @param target      动画的目标终点，只处理无索引的目标点。
     * @param forceTime   动画时长（毫秒）。 为0时不执行动画。
     * @param force2Angle 与当前位置的距离超过此值之后，直接跳到目标点。
     */
    public void animate2Target(MapAutoCameraDescriptor target, long forceTime, int force2Angle) {
        // Only targets with a negative index are handled here; indexed route points go through
        // insertPoints.
        if (target == null || target.center == null || target.index >= 0) return;

        OnMapAutoCameraExecutor executor = cameraExecutor;
        MapAutoCameraDescriptor cur = executor == null ? null : executor
                .getContextParam();
        if (cur == null || cur.center == null) {//无初始参数，直接到目标点
            set2Target(target);
            return;
        } // 判断距离

        double distance = TransformUtil.distanceBetween(cur.center.latitude,
                cur.center.longitude,
                target.center.latitude, target.center.longitude);
        // The distance is compared directly with force2Angle: with force2Angle 100 and a distance
        // of 150, the code jumps instead of animating.
        if (distance > force2Angle) // 直接跳到目标点
        {
            set2Target(target);
            return;
        }
        // 开始执行动画逻辑
        ArrayList<NavMultiAnimKeyPoint> tmpKeyPoints = new ArrayList<NavMultiAnimKeyPoint>();
        NavMultiAnimKeyPoint tmpPoi = new NavMultiAnimKeyPoint();
        tmpPoi.from = cur;
        tmpPoi.to = target;
        tmpPoi.distance = TransformUtil.distanceBetween(tmpPoi.from.center.latitude,
                tmpPoi.from.center.longitude,
                tmpPoi.to.center.latitude, tmpPoi.to.center.longitude);
        tmpKeyPoints.add(tmpPoi);

        if (!assignEndTimes(tmpKeyPoints, forceTime)) return;

        synchronized (lock) {
            // Replacing the list discards any segments that were still pending, so this target
            // supersedes earlier work.
            keyPoints.clear();
            keyPoints = tmpKeyPoints;
        }
        // Called after the lock is released so the thread can take the lock to read the new queue.
        notifyNewAction();
    }

    /**
     * 按时间分配到点时刻
     *
     * @param forceTime 总共需要执行动画的时长，设为0时不分配、
     *               设为其他时，会根据设置的值：按每段的距离比，分配到点时刻
     */
    public final boolean assignEndTimes(ArrayList<NavMultiAnimKeyPoint> keyPoints, long forceTime) {
        // Returning false makes callers keep the existing queue; a forceTime of 0 means no
        // animation.
        if (keyPoints.size() == 0 || forceTime == 0) return false;
        NavMultiAnimKeyPoint lastKeyPoint = (NavMultiAnimKeyPoint) a_2.h(1, keyPoints);
        if (lastKeyPoint == null || lastKeyPoint.to == null || lastKeyPoint.to.center == null)
            return false;
        // Saves the final target's heading before the loop below overwrites each to.rotateAngle
        // with a computed travel direction.
        float handleAngel = lastKeyPoint.to.rotateAngle;
        // 计算动画距离
        OnMapAutoCameraExecutor executor = cameraExecutor;
        // A segment without a usable start is chained from the current camera state for the first
        // point, and from the previous point's target afterwards.
        MapAutoCameraDescriptor lastTarget = executor != null ? executor.getContextParam() : null;
        float totalDistance = 0f;
        boolean mapTgExisted = false;
        float prevTargethandleAngle = 0f;
        for (int i = 0; i < keyPoints.size(); i++) {
            NavMultiAnimKeyPoint point = keyPoints.get(i);
            if (point == null) {
                continue;
            }
            if (point.from == null || point.from.center == null) {
                point.from = lastTarget;
                if (lastTarget == null || lastTarget.center == null) {
                    point.distance = 0;
                    continue;
                }
            }
            if (point.to == null || point.to.center == null) {//错误点
                point.distance = 0;
                continue;
            }
            // A segment whose two centers are equal keeps its own heading and adds nothing to
            // totalDistance.
            if (point.to.center.equals(point.from.center)) {
                point.distance = 0;
            } else {
                point.distance = TransformUtil.distanceBetween(point.from.center.latitude,
                        point.from.center.longitude, point.to.center.latitude,
                        point.to.center.longitude);
                // Below 10 distance units the computed bearing is unreliable. Such a segment
                // reuses the previous segment's heading, or the current heading when it starts at
                // the live camera state, or otherwise the computed bearing.
                if (point.distance < 10) {//距离过短
                    if (mapTgExisted) {//跟随上次角度
                        point.to.rotateAngle = prevTargethandleAngle;
                    } else if (point.from.equals(lastTarget)) {//下一个点还是当前car点，则角度与当前点一致
                        point.to.rotateAngle = point.from.rotateAngle;
                    } else {//下个点则角度和下个点计算角度一样，计算一次
                        point.to.rotateAngle = getAngel(point.from.center, point.to.center);
                    }
                } else {
                    // 计算角度
                    point.to.rotateAngle = getAngel(point.from.center,
                            point.to.center);
                }
                totalDistance += point.distance;
            }
            // The next segment in the list starts from this target, which is why the chain is kept
            // even when this segment's distance is 0.
            lastTarget = point.to;
            prevTargethandleAngle = lastTarget.rotateAngle;
            mapTgExisted = true;
        }
        // If the loop changed the final heading, a zero-distance key point is appended that
        // rotates in place back to the saved heading.
        if (handleAngel != lastKeyPoint.to.rotateAngle) {
            //重新处理动画角度，多设置shortRatio倍延迟
            NavMultiAnimKeyPoint uturnPt = new NavMultiAnimKeyPoint();
            uturnPt.from = lastKeyPoint.to;
            uturnPt.to = lastKeyPoint.to.clone();
            uturnPt.to.rotateAngle = handleAngel;
            uturnPt.distance = 0;
            keyPoints.add(uturnPt);
        }

        long extencedTime = 0;
        NavMultiAnimKeyPoint tmpPoint = (NavMultiAnimKeyPoint) a_2.h(1, keyPoints);
        if (tmpPoint != null && tmpPoint.distance == 0 && tmpPoint.from != null
                && tmpPoint.to != null && tmpPoint.from.rotateAngle != tmpPoint.to.rotateAngle) {
            float angel = tmpPoint.from.rotateAngle, nextAngle = tmpPoint.to.rotateAngle;
            //原地转向时直接把时间拉长，留出转过去的时间
            double shortRatio = 4;
            // A final in-place turn gets 4 ms per degree of the shortest rotation; for example, a
            // 45 degree turn adds 4 * 45 = 180 ms.
            extencedTime = (long) (shortRatio * Math.abs(MathUtil.calShortestAngleDistance(nextAngle - angel)));
        }
        // The turn time is taken out of the travel budget and added back to the last point, so the
        // whole animation still lasts forceTime.
        forceTime = forceTime - extencedTime;
        long tmpTime = HWSystem.currentTime();
        // End times are cumulative and proportional to distance. For segments of 30 and 10 with
        // forceTime 4000, the end times are now+3000 and now+4000.
        for (int i = 0; i < keyPoints.size(); i++) {
            NavMultiAnimKeyPoint point = keyPoints.get(i);
            // When every segment has zero length, all end times are now and the points are applied
            // at once.
            if (0 == totalDistance) {
                point.to.endTime = tmpTime;
                continue;
            }
            point.to.endTime = tmpTime + (long) (point.distance * forceTime / totalDistance);
            tmpTime = point.to.endTime;
        }
        if (extencedTime > 0) {
            tmpPoint.to.endTime = tmpPoint.to.endTime + extencedTime;
        }
        return true;
    }


    public void clear() {
        animThread.clear();
        synchronized(lock) {
            keyPoints.clear();
        }
    }

    /**
     * Planar bearing in degrees, clockwise from north. Going from (0,0) to (1,0) (north) gives
     * atan2(1,0)=90 degrees and a result of 0; due east gives 90. Results fall in [-90, 270).
     */
    public float getAngel(LatLng from, LatLng to) {
        if (from == null || to == null)
            return 0;
        double angel = Math.atan2((to.latitude - from.latitude), (to.longitude
                - from.longitude));
        angel = 90 - (angel / Math.PI) * 180;
        return ((float) angel);
    }


    /**
     * 动画到中间某一点，如果中间有未执行动画的点，需要拼接在一起整块动画。
     *
     * @param points      需要动画的目标点中间点
     * @param forceTime   动画时长（毫秒）。 为0时不执行动画
     */

    public void insertPoints(List<MapAutoCameraDescriptor> points, long forceTime) {
        // A null or empty list, or a zero duration, leaves the queue and thread untouched.
        if (points == null || points.size() == 0 || forceTime == 0) return;

        synchronized (lock) {
            ArrayList<NavMultiAnimKeyPoint> tmpKeyPoints = new ArrayList<NavMultiAnimKeyPoint>();
            MapAutoCameraDescriptor lastTarget = null;
            // Still-pending valid segments are kept so that the new points extend them into one
            // continuous animation.
            for (int i = 0; i < keyPoints.size(); i++) {//遍历原有点
                NavMultiAnimKeyPoint point = keyPoints.get(i);
                if (point == null || point.to == null || point.to.center == null
                        ) {
                    continue;
                }
                tmpKeyPoints.add(point);
                lastTarget = point.to;
            }
            // With nothing queued, the new chain starts from the executor's current state.
            if (null == lastTarget) {
                lastTarget = cameraExecutor != null ? cameraExecutor.getContextParam() : null;
            }
            for (int i = 0; i < points.size(); i++) {
                MapAutoCameraDescriptor target = points.get(i);

                if (target == null || target.center == null) {
                    continue;
                }
                NavMultiAnimKeyPoint tmpPoi = new NavMultiAnimKeyPoint();
                tmpPoi.from = lastTarget;
                tmpPoi.to = target;
                // Without a usable start the distance stays at its default; assignEndTimes later
                // fills in the start and recomputes the distance.
                if (tmpPoi.from != null && tmpPoi.from.center != null) {
                    tmpPoi.distance = TransformUtil.distanceBetween(tmpPoi.from.center.latitude,
                            tmpPoi.from.center.longitude,
                            tmpPoi.to.center.latitude, tmpPoi.to.center.longitude);
                }

                tmpKeyPoints.add(tmpPoi);
                lastTarget = tmpPoi.to;
            }

            // Trimming and timing both run while lock is held, so the adapter cannot consume
            // points from the old list in the meantime.
            if (!trimKeyPoints(tmpKeyPoints)) return;//去冗余点

            if (!assignEndTimes(tmpKeyPoints, forceTime)) return;

            keyPoints.clear();
            keyPoints = tmpKeyPoints;
        }
        // 发送动画通知
        notifyNewAction();
    }

    /**
     * Removes invalid entries and route-order regressions in place and returns false if nothing is
     * left; callers then keep the old queue. A single-entry list is accepted without checks.
     */
    public static boolean trimKeyPoints(ArrayList<NavMultiAnimKeyPoint> keyPoints) {
        if (keyPoints.size() < 1) {
            return false;
        }
        if (keyPoints.size() == 1) {
            return true;
        }
        NavMultiAnimKeyPoint firstKeypoint = (NavMultiAnimKeyPoint) a_2.h(1, keyPoints);
        if (firstKeypoint == null || firstKeypoint.to == null || firstKeypoint.to.center == null)//remove 冗余的点
            return false;
        int firstPassPtIdx = firstKeypoint.to.index;
        int i = keyPoints.size() - 1;
        boolean isEnd = false;
        boolean hasUnpassPT = false;
        // Walks backward from the end. Once a point with a negative index is seen, every earlier
        // point is removed; for indices [3,-1,4] this leaves [-1,4].
        while (i >= 0) {
            if (hasUnpassPT) {
                keyPoints.remove(i);
            } else {
                NavMultiAnimKeyPoint p = keyPoints.get(i);
                if (p == null || p.to == null || p.to.center == null) {//remove 冗余的点
                    keyPoints.remove(i);
                    i--;
                    continue;
                }
                if (firstPassPtIdx >= 0 && !isEnd) {
                    int innerPassPtIdx = p.to.index;
                    if (innerPassPtIdx >= firstPassPtIdx) {
                        isEnd = true;
                    }
                    if (!isEnd) {
                        firstPassPtIdx = innerPassPtIdx;
                    }
                }
                if (p.to.index < 0) {
                    hasUnpassPT = true;
                }
            }
            i--;
        }
        // Keeps each point whose index is not below the last kept one; for indices 2,5,3,6 the
        // result is 2,5,6.
        if (isEnd) {//只保留索引不减小的点
            ArrayList<NavMultiAnimKeyPoint> newKeypoints = new ArrayList<NavMultiAnimKeyPoint>();
            NavMultiAnimKeyPoint prevpoint = null;
            for (int idx = 0; idx < keyPoints.size(); idx++) {
                NavMultiAnimKeyPoint innerpoint = keyPoints.get(idx);
                if (prevpoint == null) {
                    prevpoint = innerpoint;
                    newKeypoints.add(innerpoint);
                } else if (prevpoint.to.index <= innerpoint.to.index) {
                    newKeypoints.add(innerpoint);
                    prevpoint = innerpoint;
                }
            }
            keyPoints.clear();
            for (int j = 0; j < newKeypoints.size(); j++) {
                keyPoints.add(newKeypoints.get(j));
            }
        }
        return keyPoints.size() <= 0 ? false : true;
    }

    public boolean isAlived() {
        return animThread.isAlived();
    }

    public boolean isAnimating() {
        return animThread.isAnimating();
    }

    public boolean isPaused() {
        return animThread.isPaused();
    }

    public void notifyNewAction() {
        animThread.notifyNewAction();
    }

    public void pauseAnimation() {
        animThread.pauseAnimation();
    }

    public void restoreFrameCount() {
        animThread.restoreFrameCount();
    }

    public void resumeAnimation() {
        animThread.resumeAnimation();
    }

    /**
     * 直接动画到目标点，不需要逐段动画
     *
     * @param target 目标点
     */
    public void set2Target(MapAutoCameraDescriptor target) {
        if (target == null || target.center == null) return;

        synchronized (lock) {
            // An end time 1 ms in the past makes this target due immediately.
            target.endTime = HWSystem.currentTime() - 1;
            NavMultiAnimKeyPoint kp = new NavMultiAnimKeyPoint();
            kp.from = target;
            kp.to = target;
            keyPoints.add(kp);
            // The flag makes the adapter hand out this newest key point and discard anything
            // queued before it.
            moveToLastTarget = true;
        }

        notifyNewAction();
    }

    /**
     * Has an effect only when the executor is a NavAutoMarkerActionExecutor; other executors
     * ignore the setting.
     */
    public void setAngleCanChanged(boolean changed) {
        if (cameraExecutor instanceof NavAutoMarkerActionExecutor) {
            ((NavAutoMarkerActionExecutor) cameraExecutor).angleCanChanged(changed);
        }
    }

    public void setFramecount(int framecount) {
        animThread.setFramecount(framecount);
    }

    public void start() {
        animThread.startThread();
    }

    public void stop() {
        animThread.stopThread();
    }

    /**
     * A segment from one camera state to the next. The distance is filled when the segment is
     * built and recomputed by assignEndTimes.
     */
    public class NavMultiAnimKeyPoint {
        public MapAutoCameraDescriptor from;
        public MapAutoCameraDescriptor to;
        public double distance;
    }
}
