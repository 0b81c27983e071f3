/*
 * Turns route progress reports into smooth marker movement along route.points. walkedOnRoute
 * compares each report with the last point it sent (lastIndex, lastCenter). It then either jumps
 * the marker directly, or queues the route vertices in between plus the reported point into
 * NavAutoAnimation for animationDuration seconds. Arrival and per-point updates from the animation
 * come back through the listener to NavCarUpdater. setRoute resets the progress state, so the
 * first report on a new route always jumps.
 */
package com.didi.hawiinav.core.auto;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;

import java.util.ArrayList;

/**
 * 引导前进动画类
 *
 */
public class NavCarAnimation {
    public final NavAutoAnimation autoAnimation;
    public Route route;
    public boolean started = false;
    /**
     * Route index and position of the last point handed to the animation; reports behind lastIndex
     * are ignored.
     */
    public int lastIndex = -1;
    public LatLng lastCenter = null;
    /**
     * Duration in seconds; it gives both the animation time (times 1000 ms) and the jump threshold
     * (times 50 distance units).
     */
    public int animationDuration = 3;

    public NavCarAnimation(Marker marker, final NavCarUpdater updater) {
        super();
        this.autoAnimation = new
                NavAutoAnimation(new NavAutoMarkerActionExecutor(marker), new NavAutoAnimListener() {
                    @Override
                    public void onArrivalTarget(MapAutoCameraDescriptor lastTarget) {
                        if (updater != null)
                            updater.onCarUpdated(lastTarget.index, -1, lastTarget.center, true);
                    }

                    @Override
                    public void onUpdatePoint(MapAutoCameraDescriptor target) {
                        if (updater != null)
                            updater.onCarUpdated(target.index, target.targetIndex, target.center, false);
                    }
                });
    }

    /**
     * Records the point as the new progress and jumps to it through set2Target with no animation.
     */
    public void addUnAnimatedTarget(int index, LatLng center, float rotateAngle) {
        lastIndex = index;
        this.lastCenter = center;
        MapAutoCameraDescriptor descriptor = new MapAutoCameraDescriptor();
        descriptor.center = lastCenter;
        descriptor.index = lastIndex;
        descriptor.rotateAngle = rotateAngle;
        descriptor.endTime = HWSystem.currentTime();
        autoAnimation.set2Target(descriptor);
    }

    public synchronized void clear() {
        this.autoAnimation.clear();
    }

    public Route getRoute() {
        return route;
    }

    public void restoreFrameCount() {
        autoAnimation.restoreFrameCount();
    }

    public void setAngleCanChanged(boolean can) {
        autoAnimation.setAngleCanChanged(can);
    }

    public synchronized void setAnimationDuration(int distance) {
        this.animationDuration = distance;
    }


    public void setFramecount(int count) {
        autoAnimation.setFramecount(count);
    }

    /**
     * An empty or null route is ignored, and the previous route and progress are kept.
     */
    public synchronized void setRoute(Route route) {
        if (route == null || route.points == null || route.points.size() == 0) return;
        this.route = route;
        lastIndex = -1;
        lastCenter = null;
        started = false;
    }

    public synchronized void stop() {
        this.autoAnimation.clear();
        this.autoAnimation.stop();
    }

    /**
     * 引导前进至指定点的动画。
     *
     *  @param index             当前在route点序号（0开始）
     *  @param passedPoint       所到达的点坐标
     *  @param angle             当前角度
     *  @param moveImmediately   为true时 立即到达指定点（不进行渐变动画过程）
     */
    public synchronized void walkedOnRoute(int index, LatLng passedPoint,
                                           float angle, boolean moveImmediately) {
        if (index < 0 || passedPoint == null) {
            return;
        }
        // Progress only moves forward; a report behind the last one sent is dropped.
        if (lastIndex > index) {
            return;
        }
        if (route == null
                || route.points == null || route.points.size() == 0) {
            return;
        }
        if (index > route.points.size() - 1) {
            return;
        }
        if (moveImmediately) {
            addUnAnimatedTarget(index, passedPoint, angle);
            return;
        }
        // 不是立刻到达，则以匀速移动至路线上的任一点
        if (!started) {// 立即到达首坐标
            addUnAnimatedTarget(index, passedPoint, angle);
            started = true;
            return;
        }
        // 未开始
        if (lastIndex < 0) {
            lastIndex = 0;
            lastCenter = new LatLng(route.points.get(0));
        }

        if (lastCenter == null) {
            lastCenter = new LatLng(route.points.get(lastIndex));
        }
        if (lastCenter != null) {
            /* 仍在同一段上，且新点没有比上一个点离该段起点更远，则不处理 */
            if (lastIndex == index && index <= route.points.size() - 1) {
                LatLng tmpLoc = new LatLng(route.points.get(index));
                double distance = TransformUtil.distanceBetween(
                        passedPoint.latitude, passedPoint.longitude,
                        tmpLoc.latitude, tmpLoc.longitude);

                double distance1 = TransformUtil
                        .distanceBetween(lastCenter.latitude,
                                lastCenter.longitude,
                                tmpLoc.latitude, tmpLoc.longitude);
                if (((float) distance1 + 0.1) > ((float) distance)) {
                    return;
                }
            }
        }

        ArrayList<MapAutoCameraDescriptor> forcePoints = new ArrayList<MapAutoCameraDescriptor>();
        float calcDistance = 0f;
        LatLng startpt = lastCenter;
        // Adds each vertex after lastIndex up to index, each heading toward the following vertex.
        // From lastIndex 2 to index 4, it queues points[3] with index 3 and points[4] with index
        // 4, and calcDistance covers lastCenter to points[3] to points[4].
        if (lastIndex + 1 <= index) {
            LatLng prevpt = new LatLng(route.points.get(lastIndex + 1));
            calcDistance += TransformUtil.distanceBetween(startpt.latitude,
                    startpt.longitude,
                    prevpt.latitude, prevpt.longitude);
            for (int i = lastIndex + 1; i <= index; i++) {
                int nextindex = i + 1;
                if (nextindex > route.points.size() - 1) {
                    break;
                }
                LatLng passpt = route.points.get(nextindex);
                LatLng nextpt = new LatLng(passpt);
                MapAutoCameraDescriptor pt = new MapAutoCameraDescriptor();
                pt.index = i;
                pt.center = prevpt;
                pt.rotateAngle = NavAutoAnimUtil.getAngel(prevpt, nextpt);
                forcePoints.add(pt);
                if (i == index) {
                    break;
                }
                calcDistance += (float) TransformUtil.distanceBetween(
                        prevpt.latitude,
                        prevpt.longitude, nextpt.latitude,
                        nextpt.longitude);
                prevpt = nextpt;
            }
            startpt = prevpt;
        }
        if (startpt != null) {
            double distance = TransformUtil.distanceBetween(startpt.latitude,
                    startpt.longitude, passedPoint.latitude, passedPoint.longitude);
            // With animationDuration 3, a path longer than 150 makes the marker jump instead of
            // crawling behind.
            if ((calcDistance + (float) distance)
                    > (animationDuration * 50)) {//按每秒50米计算，超出则直接到达
                forcePoints.clear();
                addUnAnimatedTarget(index, passedPoint, angle);
                return;
            }
            MapAutoCameraDescriptor pt = new MapAutoCameraDescriptor();
            pt.index = index;
            pt.center = passedPoint;
            pt.rotateAngle = angle;
            forcePoints.add(pt);
        }
        // A duration of animationDuration * 1000 ms is split across the queued points in
        // proportion to their segment lengths.
        autoAnimation.insertPoints(forcePoints, animationDuration * 1000L);

        // Progress is recorded even if insertPoints rejected the points.
        lastIndex = index;
        lastCenter = passedPoint;
    }
}
