/*
 * Turns reports of progress along a route into marker moves through an AnimationQueue. The first
 * report after setRoute, forced reports and reports too far from the last one snap the marker with
 * moveCameraTo. Other reports queue one state per route vertex passed since the previous report,
 * each facing the next vertex, plus the reported position, all played within speedLevel*1000.
 * preIndex and preCenter hold the last position sent and set where the next path starts, and every
 * public method except moveCameraTo is synchronized.
 */
package com.didi.hawiinav.camera;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.route.data.RouteDetail;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;

import java.util.ArrayList;
import java.util.List;

public class RouteCameraController {

    /**
     * Sets both the play duration per report (speedLevel*1000, 3000 by default) and the snap
     * threshold (50*speedLevel, 150 by default).
     */
    private int speedLevel = 3;
    private RouteDetail route;
    /**
     * Vertex index of the last position sent. It is -1 until the first report after setRoute.
     */
    private int preIndex;
    private boolean initialized = false;
    private AnimationQueue cameraQueue;
    private LatLng preCenter = null;

    public RouteCameraController(Marker marker, final OnRouteWalkListener listener) {
        preIndex = -1;
        // An arrival reports the state's index and targetIndex. A cancellation reports -1 as the
        // end index.
        cameraQueue = new AnimationQueue(new MarkerCameraExecutor(marker), new CameraAnimationCallback() {

            @Override
            public final void onCameraArrived(MapAutoCameraDescriptor state) {
                if (listener != null) {
                    listener.onCameraUpdate(state.index, state.targetIndex, state.center,
                                                 false);
                }
            }

            @Override
            public final void onCameraCancelled(MapAutoCameraDescriptor state) {
                if (listener != null) {
                    listener.onCameraUpdate(state.index, -1, state.center, true);
                }
            }
        });
    }

    public final synchronized void setSpeedLevel(int level) {
        speedLevel = level;
    }

    /**
     * A null or empty route is ignored and the previous route stays. Otherwise progress is reset,
     * so the next report snaps.
     */
    public final synchronized void setRoute(RouteDetail points) {
        if (points == null || points.geoPoints == null || points.geoPoints.size() == 0) {
            return;
        }
        route = points;
        preIndex = -1;
        preCenter = null;
        initialized = false;
    }

    public final  synchronized void onWalkedOnRoute(int index, LatLng targetPos, float bearing,
            boolean force) {
        NaviUtils.logInfo("animation walkedOnRoute preIndex:" + index + " targetPos:" +
                (targetPos == null ? "null" : targetPos.toString()) + " mPreIndex:" + preIndex);
        // Reports behind the last index or outside the route are dropped.
        if (index < 0 || targetPos == null || preIndex > index
                || route == null || route.geoPoints == null || route.geoPoints.size() == 0
                || index > route.geoPoints.size() - 1) {
            return;
        }

        if (force) {
            moveCameraTo(index, targetPos, bearing);
            return;
        }

        if (!initialized) {
            moveCameraTo(index, targetPos, bearing);
            initialized = true;
            return;
        }

        if (preIndex < 0) {
            preIndex = 0;
            preCenter = MapUtil.getLatLngFromGeoPoint(route.geoPoints
                                                               .get(0));
        }

        if (preCenter == null) {
            preCenter = MapUtil.getLatLngFromGeoPoint(route.geoPoints
                                                               .get(preIndex));
            if (preCenter == null) {
                return;
            }
        }

        // Same segment: skip a target that is not farther along than the previous center
        if (preCenter != null && preIndex == index && index <= route.geoPoints.size() - 1) {
            // The target must be more than 0.1 farther from vertex index than preCenter is. With
            // preCenter 20 away, a target at 20.05 is skipped and one at 20.2 is queued.
            LatLng next = MapUtil.getLatLngFromGeoPoint(route.geoPoints.get(index));
            float targetDistance = (float) TransformUtil.distanceBetween(targetPos.latitude, targetPos.longitude, next.latitude, next.longitude);

            double preCenterDistance = (float) TransformUtil.distanceBetween(preCenter.latitude, preCenter.longitude, next.latitude, next.longitude) + 0.1;

            if (preCenterDistance > targetDistance) {
                return;
            }
        }

        float totalDistance = 0;
        List<MapAutoCameraDescriptor> params = new ArrayList<>();
        LatLng prev = preCenter;

        // Only need insert when index migrated
        if (preIndex + 1 <= index) {
            // The path runs from preCenter to vertex preIndex+1, then vertex by vertex up to
            // vertex index, and totalDistance sums these legs. For example, preIndex 2 and index 4
            // queue states at vertices 3 and 4 and sum preCenter to 3 plus 3 to 4.
            LatLng next = MapUtil.getLatLngFromGeoPoint(route.geoPoints.get(preIndex + 1));
            totalDistance += (float) TransformUtil.distanceBetween(prev.latitude, prev.longitude, next.latitude, next.longitude);
            prev = next;
            for (int i = preIndex + 1; i <= index; i ++) {

                // A state needs the following vertex for its heading, so the last vertex of the
                // route gets no state.
                if ((i + 1) > route.geoPoints.size() - 1) {
                    break;
                }

                LatLng next1 = MapUtil.getLatLngFromGeoPoint(route.geoPoints.get(i + 1));
                MapAutoCameraDescriptor element = new MapAutoCameraDescriptor();
                element.index = i;
                element.center = prev;
                element.rotateAngle = BearingUtil.calculateBearing(prev, next1);
                NaviUtils.logInfo("animation update params.add i:" + i);
                params.add(element);
                // prev stops at vertex index, where the final leg to targetPos starts.
                if (i < index) {
                    totalDistance += (float) TransformUtil.distanceBetween(prev.latitude, prev.longitude, next1.latitude, next1.longitude);
                    prev = next1;
                }
            }
        }

        if (prev != null && targetPos != null) {
            float d = (float) TransformUtil.distanceBetween(prev.latitude, prev.longitude, targetPos.latitude, targetPos.longitude);
            // Too far to animate point by point: jump to the target instead
            if (totalDistance + d > 50 * speedLevel) {
                params.clear();
                moveCameraTo(index, targetPos, bearing);
                return;
            }
            MapAutoCameraDescriptor element = new MapAutoCameraDescriptor();
            element.index = index;
            element.center = targetPos;
            element.rotateAngle = bearing;
            params.add(element);
        }

        // Positions are recorded only after queuing, though insertPoints may still drop the
        // points.
        cameraQueue.insertPoints(params, speedLevel * 1000L);
        preIndex = index;
        preCenter = targetPos;
    }

    /**
     * Not synchronized itself. It is called from onWalkedOnRoute under the controller lock and
     * sends one target that is already due through setTarget.
     */
    public final void moveCameraTo(int index, LatLng center, float bearing) {
        preIndex = index;
        preCenter = center;

        MapAutoCameraDescriptor pos = new MapAutoCameraDescriptor();
        pos.center = preCenter;
        pos.index = preIndex;
        pos.rotateAngle = bearing;
        pos.endTime = HWSystem.currentTime();
        cameraQueue.setTarget(pos);
    }

    /**
     * reset clears the queue and then wakes the animator, while stop only clears it. Neither one
     * changes preIndex, preCenter or initialized.
     */
    public final synchronized void reset() {
        cameraQueue.clear();
        cameraQueue.start();
    }

    public final synchronized void stop() {
        cameraQueue.clear();
    }
}
