/*
 * Turns map gesture callbacks into MapInteractor calls (scroll, skew, zoom, pinch, rotate) and
 * tags each with an action name in DynamicStatisUtils and StatisticsManager. Each handler first
 * asks the GestureChecker, and tilt and rotate also need the interactor's tilt-rotate switch.
 * State carries across calls: onScaleBegin saves baseScale for the onScale calls that follow, and
 * the flinging flag is set when a fling task is queued and cleared by the task, by notifyStop, or
 * by onUp and onTouchEnd, which also stop the animation. Handlers return false except onScale and
 * a successful onSkew.
 */
package com.didi.map.core.base.impl;

import android.graphics.PointF;

import com.didi.map.common.StatisticsManager;
import com.didi.map.common.utils.DynamicStatisUtils;
import com.didi.map.core.GestureChecker;
import com.didi.map.core.base.MapContext;
import com.didi.map.overlay.Easing;
import com.didi.map.overlay.MapTask2;

public class GestureHandler extends GestureAdapter {

    private MapContext mapContext;
    /**
     * Interactor scale captured at onScaleBegin; onScale multiplies it by the curve factor, so
     * each step is relative to the gesture's start, not to the previous step.
     */
    private float baseScale;
    /**
     * True from the moment a fling task is queued until it finishes, is stopped, or a finger-up or
     * touch-end cancels it.
     */
    private boolean flinging;
    private boolean scrolled = false;

    private GestureChecker gestureFilter;

    /**
     * Registers with the gesture target at once using a default GestureChecker; setGestureFilter
     * may later swap the checker and deregister.
     */
    public GestureHandler(MapContext context) {
        this.mapContext = context;
        context.getGestureTarget().addGestureListener(this);
        gestureFilter = new GestureChecker();
    }

    /**
     * Two linear pieces that meet at 1.0 when touchY is 5: touchY 0 gives 0.2, 2.5 gives 0.6, 5
     * gives 1.0 and 10 gives 5.0, so shrinking changes more slowly per unit than growing.
     */
    private static float scaleCurve(float touchY) {
        float speed = 0.2f;
        if (touchY < 5.0f) {
            return speed + 0.8f * touchY / 5.0f;
        } else {
            return 1.0f + (touchY - 5.0f) * 4.0f / 5.0f;
        }
    }

    private void startFling(float velocityX, float velocityY) {
        scrolled = true;
        // While a fling runs, a new request is dropped rather than restarting the animation.
        if (flinging) {
            return;
        }
        // Duration is the larger of 512 ms and an eighth of the faster velocity component: 8000
        // gives 1000 ms, while 2000 gives 250, so 512 wins.
        long duration = 64;
        long v = (long) Math.max(Math.abs(velocityX), Math.abs(velocityY));
        duration = Math.max(duration * 8, v >> 3);

        final long totalDuration = duration;

        // The starting offset is a sixty-fourth of the velocity, e.g. (128, -64) gives (2, -1);
        // when both parts are zero no task is queued and flinging stays false.
        final PointF delta = new PointF(velocityX / 64, velocityY / 64);
        if (delta.x != 0 || delta.y != 0) {
            final long startTime = System.currentTimeMillis();

            flinging = true;
            MapTask2 task = new MapTask2(3, new double[] { 0, 0 }) {
                @Override
                public final boolean doRun() {
                    // Returning true ends the task; flinging is cleared first so a new fling may
                    // start.
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    if (elapsedTime > totalDuration) {
                        flinging = false;
                        return true;
                    }
                    double value;
                    // Each nonzero component eases linearly with delta as the start and -delta as
                    // the change over totalDuration; a zero component keeps its initial 0 in
                    // values.
                    if (delta.x != 0) {
                        value = Easing.linear(elapsedTime, delta.x, -delta.x, totalDuration);
                        values[0] = value;
                    }
                    if (delta.y != 0) {
                        value = Easing.linear(elapsedTime, delta.y, -delta.y, totalDuration);
                        values[1] = value;
                    }
                    return false;
                }

                @Override
                public final void notifyStop() {
                    // Clearing the flag on this path too keeps it from staying true, which would
                    // block every later fling.
                    flinging = false;
                }
            };
            mapContext.getInteractor().addTask(task);
        }
    }

    /**
     * Passes the point to the tap handler with the last flag true; callers here ignore the
     * returned result.
     */
    private boolean zoomAtPoint(float x, float y) {
        return mapContext.getTapHandler().handleTap(mapContext.getMapView(), x, y, true);
    }

    /**
     * An all-disabled checker removes this handler from the gesture target so no callbacks arrive;
     * any other checker adds it again. A null filter throws on the isAllDisabled call.
     */
    public final void setGestureFilter(GestureChecker filter) {
        gestureFilter = filter;
        if (gestureFilter.isAllDisabled()) {
            mapContext.getGestureTarget().removeGestureListener(this);
        } else {
            mapContext.getGestureTarget().addGestureListener(this);
        }
    }

    @Override
    public final boolean onTouchEnd() {
        // Clears both statistics trackers at the end of a touch and halts any fling animation
        // still running.
        DynamicStatisUtils.setCurrentAction(null);
        StatisticsManager.setCurTapEvent(null);
        if (flinging) {
            mapContext.getInteractor().stopAnimation();
            flinging = false;
        }
        return false;
    }

    @Override
    public final boolean onSkew(float skewX) {
        if (!gestureFilter.isTiltEnabled()) {
            return false;
        }

        if (!mapContext.getInteractor().isTiltRotateEnabled())
            return false;

        // Scales the finger skew by a quarter: skewX 8 gives a skew delta of 2, and -4 gives -1.
        final float MAX_SKEW_DEGREE = 8;
        double delta = skewX / MAX_SKEW_DEGREE * 2;
        DynamicStatisUtils.setCurrentAction("map_moveskew_two_finger");
        StatisticsManager.setCurTapEvent("map_moveskew_two_finger");
        mapContext.getInteractor().skew(delta);
        return true;
    }

    @Override
    public final boolean onDoubleTapDrag(float x, float y) {
        if (!gestureFilter.isZoomEnabled()) {
            return false;
        }
        final MapInteractor interactor = mapContext.getInteractor();
        Runnable postHandler = new Runnable() {
            @Override
            public void run() {
                interactor.notifyGestureEnd();
            }
        };
        DynamicStatisUtils.setCurrentAction("map_pinchout_oneFinger_dbl_ck");
        StatisticsManager.setCurTapEvent("map_pinchout_oneFinger_dbl_ck");
        // Zooms in at the point with a callback that calls notifyGestureEnd, then also sends the
        // same point through the tap handler via zoomAtPoint.
        interactor.zoomInAt(x, y, postHandler);
        zoomAtPoint(x, y);
        return false;
    }

    @Override
    public final boolean onGestureCancel() {
        return false;
    }

    @Override
    public final boolean onTap(float x, float y) {
        // Tap statistics are recorded only when taps are enabled; the method returns false either
        // way.
        if (gestureFilter.isTapEnabled()) {
            DynamicStatisUtils.setCurrentAction("didimap_ck");
            StatisticsManager.setCurTapEvent("didimap_ck");
            StatisticsManager.addMapTapEvent(mapContext.getMapStatus().getTapInfo());
        }
        return false;
    }

    @Override
    public final boolean onFling(float velocityX, float velocityY) {
        // A fling is gated by the scroll switch; its action is recorded at once, while a scroll
        // only sets its action.
        if (!gestureFilter.isScrollEnabled()) {
            return false;
        }
        DynamicStatisUtils.setCurrentAction("map_fling");
        DynamicStatisUtils.recordCurrentAction();
        StatisticsManager.setCurTapEvent("map_fling");
        StatisticsManager.addMapTapEvent(mapContext.getMapStatus().getTapInfo());
        startFling(velocityX, velocityY);
        return false;
    }

    @Override
    public final boolean onScroll(float disX, float disY) {
        if (!gestureFilter.isScrollEnabled()) {
            return false;
        }
        DynamicStatisUtils.setCurrentAction("map_scroll");
        StatisticsManager.setCurTapEvent("map_scroll");
        // Moves the map by the finger distance; any fling that follows is started separately by
        // onFling.
        mapContext.getInteractor().scrollBy(disX, disY);
        return false;
    }

    @Override
    public final boolean onDown(float x, float y) {
        return false;
    }

    @Override
    public final boolean onScaleBegin(float x, float y) {
        // Saves the starting scale that every onScale step of this gesture multiplies.
        if (gestureFilter.isZoomEnabled()) {
            baseScale = mapContext.getInteractor().getScale();
        }
        return false;
    }

    @Override
    public final boolean onScale(float amountX, float amountY) {
        if (gestureFilter.isZoomEnabled()) {
            MapInteractor interactor = mapContext.getInteractor();
            // amountY is measured against the full view height: 0 gives touchY 10 and factor 5.0,
            // half the height gives 5 and 1.0, and the full height gives 0 and 0.2. With baseScale
            // 2 and amountY at a quarter of the height, touchY is 7.5, the factor is 3.0, and the
            // new scale is 6.
            float halfViewHeight = mapContext.getViewRect().height();
            float touchY = (1.0f - amountY / halfViewHeight) * 10.0f;
            float changedScale = scaleCurve(touchY);

            interactor.scaleTo((double) (changedScale * baseScale));
        }
        // Returns true whether or not zoom is enabled.
        return true;
    }

    @Override
    public final boolean onLongTap(float x, float y) {
        // Long and double taps record the pending action and tap info without consulting the
        // filter.
        DynamicStatisUtils.recordCurrentAction();
        StatisticsManager.addMapTapEvent(mapContext.getMapStatus().getTapInfo());
        return false;
    }

    @Override
    public final boolean onDoubleTap(float x, float y) {
        DynamicStatisUtils.recordCurrentAction();
        StatisticsManager.addMapTapEvent(mapContext.getMapStatus().getTapInfo());
        return false;
    }

    @Override
    public final boolean onTwoFingerTap(float x, float y) {
        // Zooms out at the tap point and sets only the StatisticsManager event, leaving
        // DynamicStatisUtils unchanged.
        if (gestureFilter.isTwoFingerTapEnabled()) {
            final MapInteractor interactor = mapContext.getInteractor();
            Runnable postHandler = new Runnable() {
                @Override
                public void run() {
                    interactor.notifyGestureEnd();
                }
            };
            StatisticsManager.setCurTapEvent("map_pinchin_twoFinger_ck");
            interactor.zoomOutAt(x, y, postHandler);
        }
        return false;
    }

    @Override
    public final boolean onUp(float x, float y) {
        // Clears the current action, where onTouchEnd instead sets it to null, and likewise stops
        // a running fling.
        DynamicStatisUtils.clearCurrentAction();
        StatisticsManager.setCurTapEvent(null);
        if (flinging) {
            mapContext.getInteractor().stopAnimation();
            flinging = false;
        }
        return false;
    }

    @Override
    public final boolean onPinch(PointF p1, PointF p2, double originalDis, double finalDis) {
        if (!gestureFilter.isPinchEnabled()) {
            return false;
        }
        // d is the distance ratio: fingers going from 200 to 100 px apart give 0.5, a pinch-in,
        // and 100 to 150 give 1.5, a pinch-out. A ratio of exactly 1, infinity, or NaN from two
        // zero distances all fall to pinch-out.
        double d = 1.0f * finalDis / originalDis;
        String name = null;
        if (d < 1.0f) {
            DynamicStatisUtils.setCurrentAction("map_pinchin_twoFinger");
            name = "map_pinchin_twoFinger";
        } else {
            DynamicStatisUtils.setCurrentAction("map_pinchout_twoFinger");
            name = "map_pinchout_twoFinger";
        }
        StatisticsManager.setCurTapEvent(name);
        final MapInteractor interactor = mapContext.getInteractor();
        Runnable postHandler = new Runnable() {
            @Override
            public void run() {
                interactor.notifyGestureEnd();
            }
        };
        // The ratio and both finger positions go to the interactor together with a callback that
        // calls notifyGestureEnd.
        interactor.pinch(d, p1.x, p1.y, p2.x, p2.y, postHandler);
        return false;
    }

    @Override
    public final boolean onRotate(PointF p1, PointF p2, float rotateDegree) {
        if (!gestureFilter.isRotateEnabled()) {
            return false;
        }
        // Rotation needs both the filter's rotate switch and the interactor's tilt-rotate switch,
        // the same pair that guards onSkew.
        if (!mapContext.getInteractor().isTiltRotateEnabled())
            return false;
        DynamicStatisUtils.setCurrentAction("map_fingerrotate_two_finger");
        StatisticsManager.setCurTapEvent("map_fingerrotate_two_finger");
        mapContext.getInteractor().rotate(rotateDegree, p1.x, p1.y, p2.x, p2.y);
        return false;
    }

}
