/*
 * Runs the on-trip reveal of the end marker while holding the camera's best view.
 * setTripAnimationListener must come first: it sets modifyBestViewDisabled, stores route bytes as
 * they arrive and arms a 3 s fallback. startOrderAnimation then, if the flag is still set, posts
 * bestViewTask at once to zoom onto the car and end markers and hide the end marker, and posts
 * routeAnimationTask later to hand the stored route on and start the marker animation. When that
 * animation ends, or the route passenger or end marker is missing, resetBestViewPadding clears the
 * flag and notifies the listener; all posted work runs on the main looper.
 */
package com.didi.map.synctrip.sdk.syncv2.base.animator;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.Padding;
import com.didi.map.synctrip.sdk.mapelements.MapElementsProcessor;
import com.didi.map.synctrip.sdk.syncv2.base.animator.common.MarkerAnimation;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.DidiSCTXRoutePassengerV2;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;

import java.util.ArrayList;

import kotlin.Unit;

public class OnTripAnimatorController {

    /**
     * May be null; routeAnimationTask then skips the route and marker animation.
     */
    public final DidiSCTXRoutePassengerV2 routePassenger;
    public final MapElementsProcessor mapElementsProcessor;
    public final Map map;
    /**
     * The running end-marker animation, replaced by startMarkerAnimation and cleared by
     * stopMarkerAnimation.
     */
    public MarkerAnimation markerAnimation = null;
    /**
     * Route bytes captured by the listener set in setTripAnimationListener; null means none has
     * arrived, which the 3 s fallback checks.
     */
    public byte[] orderRouteResponse = null;
    public volatile boolean modifyBestViewDisabled = false; //是否可偏移可视野偏移标识
    public OnTripAnimatorListener animatorListener = null; //动画间开启了偏移/重置时的接口回调，用于进行通知
    /**
     * True from startOrderAnimation until the marker animation ends, a missing passenger or end
     * marker cuts it short, or destroy runs; volatile makes writes visible across threads.
     */
    public volatile boolean orderAnimating = false;
    /**
     * Milliseconds for the camera zoom and the base of the later delays; startOrderAnimation
     * overwrites it only when the best view is held.
     */
    public int animationDuration = 400;
    /**
     * Posted animationDuration + 600 ms after startOrderAnimation, e.g. 1000 ms with 400, so it
     * follows the zoom and the end-marker hide at 460 ms.
     */
    public final Runnable routeAnimationTask = new Runnable() {
        @Override
        public final void run() {
            if (routePassenger != null) {
                SyncTripTraceLog.i("OnTripAnimatorController startRoute Animation");
                // Detaching first stops later route results from overwriting orderRouteResponse;
                // the passenger then gets whatever was stored, possibly still null.
                routePassenger.setOnTripRouteSuccessListener(null);
                routePassenger.setOrderRouteResponse(orderRouteResponse, true);
                SyncTripTraceLog.i("OnTripAnimatorController startMarker Animation");
                startMarkerAnimation();
            } else {
                SyncTripTraceLog.i("OnTripAnimatorController startMarker default setEndMarkerVisible true");
                // With no route passenger nothing animates, so the end marker is shown and the
                // best view released.
                orderAnimating = false;
                setEndMarkerVisible(true);
                resetBestViewPadding();
            }
        }
    };
    /**
     * Posted with no delay by startOrderAnimation; fits the camera to the car and end markers
     * inside the listener's padding.
     */
    public final Runnable bestViewTask = new Runnable() {
        @Override
        public final void run() {
            ArrayList<IMapElement> elements = new ArrayList<>();
            if (routePassenger != null) {
                elements.add(routePassenger.getCarMarker());
            }
            if (mapElementsProcessor != null) {
                elements.add(mapElementsProcessor.getOrderEndMarker());
            }
            if (animatorListener != null) {              //有外部通知进行设置
                Padding padding = animatorListener.onGetBestViewPadding();
                SyncTripTraceLog.i("OnTripAnimatorController.doBestLevelView padding: " + padding);
                // Without a map or padding no zoom happens and the best view is released at once;
                // routeAnimationTask still runs later.
                if (map == null || padding == null) {
                    SyncTripTraceLog.i("OnTripAnimatorController.doBestLevelView resetBestViewPadding 0");
                    resetBestViewPadding();
                    return;
                }
                // The empty second list adds no extra points; only the zoom level of the result is
                // used, with the padding copied onto the update params.
                CameraPosition pos = map.calculateZoomToSpanLevel(elements,new ArrayList<>(),
                        padding.left, padding.right, padding.top, padding.bottom);
                // With no computed position nothing is zoomed, hidden or reset here.
                if (pos != null) {
                    CameraUpdate update = CameraUpdateFactory.zoomTo((float) pos.zoom);
                    if (update.getCameraUpdateParams() != null) {
                        update.getCameraUpdateParams().paddingLeft = padding.left;
                        update.getCameraUpdateParams().paddingRight = padding.right;
                        update.getCameraUpdateParams().paddingTop = padding.top;
                        update.getCameraUpdateParams().paddingBottom = padding.bottom;
                    }
                    map.stopAnimation();
                    map.animateCamera(update, animationDuration, new Map.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            SyncTripTraceLog.i("OnTripAnimatorController.doBestLevelView zoom finished");
                        }

                        @Override
                        public void onCancel() {
                            SyncTripTraceLog.i("OnTripAnimatorController.doBestLevelView zoom cancelled");
                        }
                    });
                    // The follow-up runs 60 ms after the zoom ends, for example at 460 ms with the
                    // default 400.
                    // Once zoomed, the end marker and its name are hidden until the marker
                    // animation brings them in.
                    handler.postDelayed(() -> {
                        SyncTripTraceLog.i("OnTripAnimatorController zoomed to " + elements.size() + " elements, hide end marker");
                        setEndMarkerVisible(false);
                    }, animationDuration + 60);
                }
            } else {
                SyncTripTraceLog.i("OnTripAnimatorController.doBestLevelView resetBestViewPadding 1");
                resetBestViewPadding();
            }
        }
    };
    public final void resetBestViewPadding() { //地图视野位置偏移重置
        SyncTripTraceLog.i("OnTripAnimatorController.resetBestViewPadding {}");
        // Clearing the flag makes the next startOrderAnimation only show the end marker; this can
        // run twice per animation, e.g. after a missing padding and again when the marker
        // animation ends.
        modifyBestViewDisabled = false;
        if (animatorListener != null) {              //有外部通知进行设置
            animatorListener.onResetBestViewPadding();
        }
    }
    /**
     * Shows or hides the end marker and its address-name marker together; either may be absent and
     * is then skipped.
     */
    public final void setEndMarkerVisible(boolean visible) {
        if (mapElementsProcessor != null) {
            if (mapElementsProcessor.getOrderEndMarker() != null) {
                mapElementsProcessor.getOrderEndMarker().setVisible(visible);
            }
            if (mapElementsProcessor.getOrderEndAddressNameMarkerWrapper() != null) {
                mapElementsProcessor.getOrderEndAddressNameMarkerWrapper().setVisible(visible);
            }
        }
    }
    /**
     * Main-looper handler, so every posted task and delayed hide runs on the UI thread; destroy
     * removes them all.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Any argument may be null; each is checked before use, and a null listener makes bestViewTask
     * release the best view at once.
     */
    public OnTripAnimatorController(DidiSCTXRoutePassengerV2 routePassenger, MapElementsProcessor mapElementsProcessor,
                                    Map map, OnTripAnimatorListener listener) {
        this.routePassenger = routePassenger;
        this.mapElementsProcessor = mapElementsProcessor;
        this.map = map;
        this.animatorListener = listener;
    }

    /**
     * Cancels everything queued on the handler, including both tasks, the 3 s fallback and the
     * delayed hide, then shows the end marker and stops the marker animation; the flags are
     * cleared directly, so the listener is not notified.
     */
    public void destroy() {
        SyncTripTraceLog.i("OnTripAnimatorController.destroy()");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        setEndMarkerVisible(true);
        stopMarkerAnimation();
        orderAnimating = false;
        modifyBestViewDisabled = false;
    }

    public boolean isModifyBestViewDisable() {
        return modifyBestViewDisabled;
    }

    /**
     * With duration 300, bestViewTask runs at 0, the zoom takes 300 ms, the end marker hides at
     * 360 ms and routeAnimationTask runs at 900 ms; orderAnimating is set on both branches.
     */
    public void startOrderAnimation(int duration) {
        orderAnimating = true;

        if (modifyBestViewDisabled) { //如果设置了最佳View限制
            animationDuration = duration;
            handler.postDelayed(bestViewTask, 0);
            handler.postDelayed(routeAnimationTask, (animationDuration + 600));
        } else {
            setEndMarkerVisible(true);
        }
    }

    /**
     * The parameter shadows the field: the listener and the fallback act on the passenger passed
     * here, while routeAnimationTask later detaches through the field.
     */
    public void setTripAnimationListener(DidiSCTXRoutePassengerV2 routePassenger) {
        SyncTripTraceLog.i("OnTripAnimatorController.setTripAnimationListener ()...");
        modifyBestViewDisabled = true;
        if (handler != null) {
            // Without a route in 3 s the animation is given up: the listener is detached, the
            // end marker shown and the best view released.
            handler.postDelayed(() -> {
                // A stored route or a started animation skips the reset; e.g. a route at 1 s
                // leaves the fallback at 3 s doing nothing.
                if (orderRouteResponse == null && !orderAnimating) {
                    SyncTripTraceLog.i("OnTripAnimatorController no route in 3000 ms, reset");
                    routePassenger.setOnTripRouteSuccessListener(null);
                    setEndMarkerVisible(true);
                    resetBestViewPadding();
                }
            }, 3000);
        }
        // The route that arrives meanwhile is kept for routeAnimationTask.
        routePassenger.setOnTripRouteSuccessListener(result -> orderRouteResponse = result);
    }

    /**
     * Without an end marker nothing animates and the best view is released. Any running animation
     * is stopped before it is replaced, so only one runs at a time.
     */
    public void startMarkerAnimation() {
        if (mapElementsProcessor == null || mapElementsProcessor.getOrderEndMarker() == null) {
            orderAnimating = false;
            resetBestViewPadding();
            return;
        }
        if (markerAnimation != null) {
            markerAnimation.stopAnimation();
        }
        // The end marker itself is animated; the completion lambda returns Unit.INSTANCE because
        // it is a Kotlin function returning Unit.
        markerAnimation = new MarkerAnimation();
        markerAnimation.setMStartMarker(mapElementsProcessor.getOrderEndMarker());
        markerAnimation.startAnimation(() -> {
            // The animation is over: the end marker stays shown and the best view is released.
            SyncTripTraceLog.i("OnTripAnimatorController marker animation finished");
            orderAnimating = false;
            setEndMarkerVisible(true);
            resetBestViewPadding();
            return Unit.INSTANCE;
        });
    }

    /**
     * A second call does nothing, since the field is nulled here.
     */
    public void stopMarkerAnimation() {
        if (markerAnimation != null) {
            markerAnimation.stopAnimation();
            markerAnimation = null;
        }
    }
}
