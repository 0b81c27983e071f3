/*
 * Turns navigation attach results into camera points for an auto-animation that runs on the map's
 * action executor, and reports each animated point back through the car updater. walkedOnRoute is
 * the entry point: it filters each result, then either jumps the camera (moveToTarget), queues the
 * raw location (insertLocationPoint) or picks a frame count and queues the snapped point
 * (insertAttachedPoint). route, targetSet, lastPointIndex and lastAttachedPoint are shared between
 * these steps, and setRoute resets them. As a result, the first result after a new route jumps
 * instead of animating. The start, stop, pause and resume methods pass straight through to the
 * animation.
 */
package com.didi.hawiinav.core.auto;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;

import java.util.ArrayList;

public class NavMapAnimation {
    public final DidiMap map;
    public final NavMapScaleCalulater scaleCalculater;
    public final NavAutoAnimation animation;
    public Route               route;

    /**
     * Supplies the scale stored on each camera point; walkedOnRoute also uses it as a lower bound
     * on the zoom when it picks a frame count.
     */
    public interface NavMapScaleCalulater {
        public float calulateNavScale(NavigationAttachResult result, NavigationEventDescriptor eventDescriptor);
    }

    /**
     * False until the first result after setRoute has jumped the camera; forced moves do not set
     * it.
     */
    public  boolean             targetSet   = false;
    /**
     * Route point index of the last on-route point sent to the animation, or -1 when there is
     * none; walkedOnRoute uses it to drop results that would move backwards.
     */
    public  int                 lastPointIndex = -1;
    public  LatLng              lastAttachedPoint  = null;
    public boolean              navFrameCountEnabled = true;

    public NavMapAnimation(DidiMap map, NavMapScaleCalulater scaleCalculater, final NavCarUpdater updater) {
        this.map = map;
        this.scaleCalculater = scaleCalculater;

        // Arrival reports targetIndex -1 with the arrived flag true, and ordinary updates pass the
        // descriptor's targetIndex; both are skipped when no updater was given.
        animation = new NavAutoAnimation(map.getNavAutoMapActionExecutor(), new NavAutoAnimListener() {
            @Override
            public void onUpdatePoint(MapAutoCameraDescriptor cameraDescriptor) {
                if (updater != null) {
                    updater.onCarUpdated(cameraDescriptor.index, cameraDescriptor.targetIndex, cameraDescriptor.center, false);
                }
            }

            @Override
            public void onArrivalTarget(MapAutoCameraDescriptor cameraDescriptor) {
                if (updater != null) {
                    updater.onCarUpdated(cameraDescriptor.index, -1, cameraDescriptor.center, true);
                }
            }
        });
    }

    public void start() {
        animation.start();
    }

    public void stop() {
        animation.stop();
    }


    public boolean isAlived() {
        return animation.isAlived();
    }

    public void pause() {
        animation.pauseAnimation();
    }

    public void resume() {
        animation.resumeAnimation();
    }

    /**
     * A null or empty route is ignored, keeping the previous route and state; otherwise the
     * tracking state is cleared so the next walkedOnRoute call jumps rather than animates.
     */
    public synchronized void setRoute(Route route) {
        if (route == null || route.points == null || 0 == route.points.size()) {
            return;
        }
        this.route = route;
        lastPointIndex = -1;
        lastAttachedPoint = null;
        targetSet = false;
    }



    public boolean isPaused() {
        return animation.isPaused();
    }

    public synchronized void walkedOnRoute(NavigationAttachResult attachResult, NavigationEventDescriptor eventDescriptor, boolean forceMove) {
        if (attachResult == null) {
            return;
        }
        // Unforced on-route results behind the index already animated are dropped, so the car never
        // moves backwards along the route.
        if(!forceMove && attachResult.isValidAttach && attachResult.prePointIndex >= 0 && lastPointIndex > attachResult.prePointIndex) return;

        if (this.route == null || route.points == null || 0 == route.points.size()) {
            return;
        }
        // An index past the last route point could not be read by route.points.get in the steps
        // below.
        if (attachResult.prePointIndex > route.points.size() - 1) {
            return;
        }
        // A forced move jumps at once, skipping the first-target, off-route and same-segment
        // checks.
        if (forceMove) {
            moveToTarget(attachResult,eventDescriptor);
            return;
        }


        if (targetSet == false) {
            moveToTarget(attachResult, eventDescriptor);
            targetSet = true;
            return;
        }

        // Off-route or unindexed results animate toward the raw location and leave lastPointIndex
        // and lastAttachedPoint untouched.
        if (!attachResult.isValidAttach || attachResult.prePointIndex < 0) {
            insertLocationPoint(attachResult);
            return;
        }

        // Reached when the earlier jump used an off-route location, so the comparison starts from
        // the route's first point.
        if (lastPointIndex < 0) {
            lastPointIndex = 0;
            lastAttachedPoint = new LatLng(route.points.get(0));
        }

        // Fills in the stored position from the route point at lastPointIndex when none was kept.
        if (lastAttachedPoint == null) {
            lastAttachedPoint = new LatLng(route.points.get(lastPointIndex));
        }

        if (lastAttachedPoint != null) {
            // On the same segment, the result is dropped unless it lies more than 0.1 farther from
            // the segment's start point than the last one, e.g. last 20.0 and new 20.05 is dropped
            // because 20.1 > 20.05, while new 20.2 goes on.
            if (lastPointIndex == attachResult.prePointIndex) {
                if (attachResult.prePointIndex <= (route.points.size() - 1)) {
                    LatLng prePoint = new LatLng(route.points.get(attachResult.prePointIndex));
                    float attachDistanceToPrePoint  = (float)TransformUtil.distanceBetween(attachResult.attached.latitude, attachResult.attached.longitude, prePoint.latitude, prePoint.longitude);
                    float lastDistanceToPrePoint    = (float)TransformUtil.distanceBetween(lastAttachedPoint.latitude, lastAttachedPoint.longitude, prePoint.latitude, prePoint.longitude);
                    if (lastDistanceToPrePoint + 0.1 > attachDistanceToPrePoint) {
                        return;
                    }
                }
            }
        }

        // Higher zoom gives more frames per move: e.g. scale 17.0 and camera zoom 16.5 give max
        // 17.0, which is below 17.2, so 6 frames; anything at 19.2 or above gets 30.
        if (map != null &&navFrameCountEnabled) {
            float scale = 0;
            if(null != scaleCalculater) {
                scale = scaleCalculater.calulateNavScale(attachResult, eventDescriptor);
            }
            double zoomLevel = Math.max(scale, map.getCameraPosition().zoom);
            int frameCount = 1;
            if (zoomLevel < 15.2){
                frameCount = 1;
            } else if (zoomLevel <16.2) {
                frameCount = 2;
            } else if (zoomLevel < 17.2){
                frameCount = 6;
            } else if (zoomLevel <18.2) {
                frameCount = 12;
            } else if (zoomLevel < 19.2){
                frameCount = 24;
            }else{
                frameCount = 30;
            }
            animation.setFramecount(frameCount);
        }

        insertAttachedPoint(attachResult,eventDescriptor);
    }


    public synchronized void setNavFrameCount() {
        navFrameCountEnabled = true;
    }

    /**
     * After this call walkedOnRoute stops overriding the animation's frame count until
     * setNavFrameCount turns it back on.
     */
    public synchronized void restoreMapFrameCount() {
        navFrameCountEnabled = false;
        animation.restoreFrameCount();
    }
    //only walking in the route
    public final void insertAttachedPoint(NavigationAttachResult attachResult, NavigationEventDescriptor eventDescriptor) {

        long delay = 1000; // the next point should be delayed : 1000 ms
        // Queues one camera point stamped with the current time to play over 1000 ms, with the
        // route index, snapped position, heading and calculated scale.
        ArrayList<MapAutoCameraDescriptor> camList = new ArrayList<MapAutoCameraDescriptor>();

        MapAutoCameraDescriptor camera = new MapAutoCameraDescriptor();
        camera.index = attachResult.prePointIndex;
        camera.center = attachResult.attached;
        camera.rotateAngle = attachResult.direction;
        camera.scale = scaleCalculater == null ? 0 : scaleCalculater.calulateNavScale(attachResult, eventDescriptor);
        camera.endTime = HWSystem.currentTime();

        camList.add(camera);

        int pointCount = 1;
        animation.insertPoints(camList, pointCount * delay);

        // Recorded so later calls can drop backward or near-duplicate results on the same segment.
        lastPointIndex = attachResult.prePointIndex;
        lastAttachedPoint = attachResult.attached;
    }

    /**
     * Queues the raw location with index -1 and scale 0 over 1000 ms, and does not change the
     * tracking state.
     */
    public final void insertLocationPoint(NavigationAttachResult attachResult){
        long delay = 1000;
        ArrayList<MapAutoCameraDescriptor> camList = new ArrayList<MapAutoCameraDescriptor>();
        {
            MapAutoCameraDescriptor camera = new MapAutoCameraDescriptor();
            camera.index = -1;
            camera.center = attachResult.location;
            camera.rotateAngle = attachResult.direction;
            camera.scale = 0;
            camera
                    .endTime = HWSystem.currentTime();
            camList.add(camera);
        }
        int pointCount = 1;

        animation.insertPoints(camList, pointCount * delay);
    }

    /**
     * Jumps the camera with set2Target instead of queueing a point: a valid attach uses the
     * snapped point and its index, otherwise the raw location with index -1. Only a non-negative
     * index updates the tracking state.
     */
    public final void moveToTarget(NavigationAttachResult attachResult,NavigationEventDescriptor eventDescriptor) {
        if(map == null) return;
        int index;
        LatLng targetPoint;
        if(attachResult.isValidAttach){
            index = attachResult.prePointIndex;
            targetPoint = attachResult.attached;
        }else{
            index = -1;
            targetPoint = attachResult.location;
        }

        MapAutoCameraDescriptor camera = new MapAutoCameraDescriptor();
        camera.center = targetPoint;
        camera.index  = index;
        camera.rotateAngle = attachResult.direction;
        camera.scale = scaleCalculater == null ? 00 : scaleCalculater.calulateNavScale(attachResult, eventDescriptor);
        camera.endTime = HWSystem.currentTime();
        animation.set2Target(camera);
        if(index >= 0){
            lastPointIndex = index;
            lastAttachedPoint = targetPoint;
        }
    }

}
