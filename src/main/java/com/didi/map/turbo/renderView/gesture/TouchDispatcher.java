/*
 * Turns raw touch events for one renderer into numbered gesture messages on the render thread.
 * dispatchEvent first lets the gesture manager run its detectors, then sends its own gesture for
 * down, move, up or cancel. The inner listener classes share the dispatcher's setting, animator
 * manager, pending list and lastZoomScale, and they send scroll, tap, rotate, scale and tilt
 * gestures through sendGesture. Fling and animated zoom start a ValueAnimator at once, and each of
 * its updates sends one gesture. Rotate and scale inertia are instead queued in pendingActions and
 * posted to the main thread on ACTION_UP. updateGestureSetting must be called before the first
 * event, because dispatchEvent reads gestureSetting before anything else.
 */
package com.didi.map.turbo.renderView.gesture;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.didi.hawaii.mapsdk.gesture.AndroidGestureOption;
import com.didi.hawaii.mapsdk.gesture.AndroidGesturesManager;
import com.didi.hawaii.mapsdk.gesture.Constants;
import com.didi.hawaii.mapsdk.gesture.MoveGestureDetector;
import com.didi.hawaii.mapsdk.gesture.MultiFingerTapGestureDetector;
import com.didi.hawaii.mapsdk.gesture.RotateGestureDetector;
import com.didi.hawaii.mapsdk.gesture.ShoveGestureDetector;
import com.didi.hawaii.mapsdk.gesture.StandardGestureDetector;
import com.didi.hawaii.mapsdk.gesture.StandardScaleGestureDetector;
import com.didi.map.turbo.renderView.RenderThread;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Feeds touch events to an {@link AndroidGesturesManager} and forwards the recognised
 * {@link Gesture}s to the render thread.
 *
 * Scaling produces one of 2 gesture types: type 22 around the focal point for normal scaling,
 * and type 35 around the origin for one-finger scaling.
 */
public final class TouchDispatcher {
    /**
     * Passed as the first argument of every dispatchGesture call and used to pick this renderer's
     * animator manager.
     */
    public final int rendererId;
    /**
     * Null until updateGestureSetting runs; every listener checks its per-gesture switches here on
     * each callback, so a new setting takes effect mid-gesture.
     */
    public GestureSetting gestureSetting;
    /**
     * Scale reached by the last update of the running zoom animation, so each update can send only
     * the ratio since then; shared by zoomByPoint and the scale fling, and both reset it to 1
     * before starting.
     */
    public float lastZoomScale = 1f;

    @NonNull
    public final RenderThread renderThread;

    /**
     * Every inertia and zoom animation here is handed to this manager with setAnimator and then
     * started, and ACTION_DOWN stops it.
     */
    public final RenderThread.GestureAnimatorManager animatorManager;
    public final AndroidGesturesManager gesturesManager;

    // Inertia animations are not started right away; they are collected here
    // and posted to the main thread on ACTION_UP.
    public final ArrayList<Runnable> pendingActions = new ArrayList<>();

    /**
     * Bound to the main looper, so queued inertia runs on the main thread after the current touch
     * event has been handled.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the dispatcher; the gesture setting is supplied later through
     * {@link #updateGestureSetting(GestureSetting)}.
     */
    public TouchDispatcher(int rendererId, ThemedReactContext themedReactContext, RenderThread renderThread) {
        this.rendererId = rendererId;
        this.renderThread = renderThread;
        // Fetched once per renderer id, so all animations from this dispatcher go through the same
        // manager.
        animatorManager = renderThread.getGestureAnimatorManager(rendererId);

        // applyDefaultThresholds and useNNClassfy are the only options set; everything else keeps
        // AndroidGestureOption's defaults.
        AndroidGestureOption option = new  AndroidGestureOption();
        option.applyDefaultThresholds = true;
        option.useNNClassfy = true;

        gesturesManager = new AndroidGesturesManager(themedReactContext, option);

        // Four sets of integer gesture ids built here and passed together to
        // setMutuallyExclusiveGestures below.
        HashSet<Integer> ex0 = new HashSet<>();
        ex0.add(3);
        ex0.add(13);

        HashSet<Integer> ex1 = new HashSet<>();
        ex1.add(3);
        ex1.add(1);

        HashSet<Integer> ex2 = new HashSet<>();
        ex2.add(3);
        ex2.add(2);

        HashSet<Integer> ex3 = new HashSet<>();
        ex3.add(1);
        ex3.add(6);

        gesturesManager.setMutuallyExclusiveGestures(ex0, ex1, ex2, ex3);

        // One listener per detector; each is an inner class, so it reaches gestureSetting,
        // gesturesManager and pendingActions of this instance.
        gesturesManager.setStandardGestureListener(new StandardGestureListener());
        gesturesManager.setMoveGestureListener(new MoveGestureListener());
        gesturesManager.setRotateGestureListener(new RotateGestureListener());
        gesturesManager.setStandardScaleGestureListener(new ScaleGestureListener());
        gesturesManager.setShoveGestureListener(new ShoveGestureListener());
        gesturesManager.setMultiFingerTapGestureListener(new TapGestureListener());
    }

    /**
     * Send a {@link Gesture} to the render thread directly.
     *
     * @param gesture a {@link Gesture} instance.
     */
    public final void sendGesture(Gesture gesture) {
        // A non-null attach is cast to float and passed as all three trailing arguments, so an
        // attached angle of 3.5 arrives as (3.5, 3.5, 3.5); without an attach all three are 0.
        if (gesture.getAttach() != null) {
            renderThread.dispatchGesture(rendererId, gesture.getType(), gesture.getX(), gesture.getY(),
                    (float) gesture.getAttach(),
                    (float) gesture.getAttach(),
                    (float) gesture.getAttach());
        } else {
            renderThread.dispatchGesture(rendererId, gesture.getType(), gesture.getX(), gesture.getY(), 0, 0, 0);
        }
    }

    /**
     * Dispatch a ACTION_DOWN, ACTION_MOVE, ACTION_UP, ACTION_CANCEL or other masked events in {@link MotionEvent}.
     *
     * @param event a motion event.
     */
    public boolean dispatchEvent(MotionEvent event) {
        // When gestures are disabled, the event returns false before the detectors see it, so no
        // listener fires and pendingActions is left as it is.
        if (!gestureSetting.isAllGestureEnabled()) {
            return false;
        }

        // The detectors run before the switch, so runnables that listeners queue while handling
        // this same event are already in pendingActions when the ACTION_UP branch posts them.
        boolean result = gesturesManager.onTouchEvent(event);

        Gesture gesture;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops inertia queued by an earlier gesture that never reached
                // ACTION_UP and stops any running animation, so touching the map halts a fling or
                // zoom.
                pendingActions.clear();
                animatorManager.stopAnimation();
                // ACTION_DOWN is type 0, ACTION_MOVE type 2, ACTION_UP type 1 and ACTION_CANCEL
                // type 3, each at the primary pointer's position.
                gesture = Gesture.obtain(event.getX(), event.getY(), 0);
                sendGesture(gesture);
                gesture.recycle();
                break;
            case MotionEvent.ACTION_MOVE:
                gesture = Gesture.obtain(event.getX(), event.getY(), 2);
                sendGesture(gesture);
                gesture.recycle();
                break;
            case MotionEvent.ACTION_CANCEL:
                gesture = Gesture.obtainWithAttach(event.getX(), event.getY(), 3, null);
                sendGesture(gesture);
                gesture.recycle();
                // Clearing after the cancel gesture means queued rotate or scale inertia never
                // starts for a cancelled touch.
                pendingActions.clear();
                break;
            case MotionEvent.ACTION_UP:
                // Runnables are posted, not run in place, so each starts its animator on the main
                // thread after this event returns, in the order queued; the list is then emptied
                // so a later ACTION_UP cannot repost them.
                if (!pendingActions.isEmpty()) {
                    for (Runnable runnable : pendingActions) {
                        handler.post(runnable);
                    }

                    pendingActions.clear();
                }

                gesture = Gesture.obtain(event.getX(), event.getY(), 1);
                sendGesture(gesture);
                gesture.recycle();
                break;
        }

        return result;
    }

    public void updateGestureSetting(GestureSetting gestureSetting) {
        this.gestureSetting = gestureSetting;
    }

    /**
     * Both branches compute 2 raised to zoom: zoom -1 gives 0.5, 0 gives 1, and 1 gives 2.
     * focalPoint must be non-null, and duration and listener only apply when animated.
     */
    public void zoomByPoint(boolean animated, float zoom, final PointF focalPoint, final long duration, final Animator.AnimatorListener listener) {
        float endZoomScale;
        if (zoom < 0) {
            endZoomScale = (float) (1 / Math.pow(2, Math.abs(zoom)));
        } else {
            endZoomScale = (float) (1 / Math.pow(0.5, zoom));
        }

        if (animated) {
            // Reset so that the first update's ratio is measured from the animator's starting
            // value of 1.
            lastZoomScale = 1;
            final PointF finalFocalPoint = focalPoint;
            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(duration);
            animator.setFloatValues(1f, endZoomScale);
            animator.setEvaluator(new FloatEvaluator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    // Sends the step since the previous update, not the total. For values 1, 1.5
                    // and 2 this sends 1.5 and then 2 / 1.5 ≈ 1.333, and the product of the steps
                    // is the end scale of 2.
                    Gesture gesture = Gesture.obtainWithAttach(finalFocalPoint.x, finalFocalPoint.y, 22, scale / lastZoomScale);
                    lastZoomScale = scale;
                    sendGesture(gesture);
                    gesture.recycle();
                }
            });
            if (listener != null) {
                animator.addListener(listener);
            }
            animatorManager.setAnimator(animator);
            animatorManager.startAnimator();
        } else {
            // Without animation a single type 22 gesture carries the whole end scale.
            Gesture gesture = Gesture.obtainWithAttach(focalPoint.x, focalPoint.y, 22, endZoomScale);
            sendGesture(gesture);
            gesture.recycle();
        }
    }

    /**
     * A {@link MoveGestureDetector} listener, used to send scroll and fling gestures
     * to the render thread.
     */
    public class MoveGestureListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        /**
         * Sends each move as a type 8 scroll delta. It returns false when scrolling is disabled
         * and true with nothing sent for a zero delta.
         */
        @Override
        public boolean onMove(@NonNull MoveGestureDetector detector, float distanceX, float distanceY) {
            if (!gestureSetting.isScrollGesturesEnabled()) {
                return false;
            }

            if (distanceX == 0 && distanceY == 0) {
                return true;
            }

            // Native Gesture Scroll move in the opposite direction of the finger.
            Gesture gesture = Gesture.obtain(-1 * distanceX, -1 * distanceY, 8);
            sendGesture(gesture);
            gesture.recycle();
            return true;
        }

        @Override
        public boolean onMoveBegin(@NonNull MoveGestureDetector detector) {
            if (!gestureSetting.isScrollGesturesEnabled()) {
                return false;
            }

            // While a move is in progress the rotate angle threshold and scale span threshold are
            // replaced by the constants named for multi-finger moves; onMoveEnd puts back the
            // defaults.
            gesturesManager.getRotateGestureDetector().setAngleThresholdWhenMove(Constants.ROTATION_THRESHOLD_INCREASE_WHEN_MULTI_MOVE);
            gesturesManager.getStandardScaleGestureDetector().setSpanSinceStartThreshold(Constants.MINI_SAPN_SCALE_WHEN_MULTI_MOVE);
            return super.onMoveBegin(detector);
        }

        @Override
        public void onMoveEnd(@NonNull MoveGestureDetector detector, float velocityX, float velocityY) {
            if (!gestureSetting.isScrollGesturesEnabled()) {
                return;
            }

            // The defaults are restored before the velocity check, so a move that ends slowly
            // still leaves the detectors in their normal state.
            gesturesManager.getRotateGestureDetector().setAngleThreshold(Constants.DEFAULT_ROTATE_ANGLE_THRESHOLD);
            gesturesManager.getStandardScaleGestureDetector().setSpanSinceStartThreshold(Constants.DEFAULT_SCALE_SPAN_START);

            // Skipped when there is only very slight movement
            if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) > 512) {
                // A move ending with a larger velocity component above 512 sends one type 19
                // gesture carrying the raw velocities; no animation is started here.
                Gesture gesture = Gesture.obtain(velocityX, velocityY, 19);
                sendGesture(gesture);
                gesture.recycle();
            }
        }
    }

    /**
     * Sends type 5 and type 6 gestures for extra fingers going down and up, and turns a two-finger
     * tap into an animated zoom out.
     */
    public final class TapGestureListener implements MultiFingerTapGestureDetector.OnMultiFingerTapGestureListener {

        @Override
        public boolean onMultiFingerDown(MotionEvent motionEvent) {
            // The plain touch down gesture is sent in dispatchEvent.
            Gesture gesture = Gesture.obtain(motionEvent.getX(), motionEvent.getY(), 5);
            sendGesture(gesture);
            gesture.recycle();
            return true;
        }

        @Override
        public boolean onMultiFingerTap(@NonNull MultiFingerTapGestureDetector detector, int fingersCount) {
            // Only a two-finger tap is handled; any other finger count returns false and sends
            // nothing.
            if (fingersCount != 2) {
                return false;
            }

            final float msPerScale = 1;
            final long duration = 250;

            // A type 36 gesture with attach 1 goes out before the animation starts.
            Gesture gesture0 = Gesture.obtainWithAttach(detector.getFocalPoint().x, detector.getFocalPoint().y, 36, msPerScale);
            sendGesture(gesture0);
            gesture0.recycle();

            // Zoom -1 makes the end scale 0.5, so the map halves its scale over 250 ms around the
            // tap's focal point.
            zoomByPoint(true, -1f, detector.getFocalPoint(), duration, null);
            return true;
        }

        @Override
        public boolean onMultiFingerUp(MotionEvent motionEvent) {
            // The plain touch up gesture is sent in dispatchEvent.
            Gesture gesture = Gesture.obtain(motionEvent.getX(), motionEvent.getY(), 6);
            sendGesture(gesture);
            gesture.recycle();
            return true;
        }
    }

    /**
     * Handles single, double and long taps and the scroll and fling reported by the standard
     * detector.
     */
    public class StandardGestureListener extends StandardGestureDetector.SimpleStandardOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Gesture gesture = Gesture.obtain(e.getX(), e.getY(), 17);
            sendGesture(gesture);
            gesture.recycle();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A confirmed double tap sends type 23 at the tap position; the zoom itself is driven
            // from onDoubleTapEvent.
            Gesture gesture = Gesture.obtain(e.getX(), e.getY(), 23);
            sendGesture(gesture);
            gesture.recycle();
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Only the ACTION_UP inside a double tap sends type 32 with attach 1 and zooms by +1,
            // doubling the scale over 250 ms around the tap point; any other action falls through
            // to the base class.
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    final float msPerScale = 1;
                    final long duration = 250;

                    Gesture gesture0 = Gesture.obtainWithAttach(e.getX(), e.getY(), 32, msPerScale);
                    sendGesture(gesture0);
                    gesture0.recycle();

                    zoomByPoint(true, 1f, new PointF(e.getX(), e.getY()), duration, null);

                    return true;
                default:
                    break;
            }

            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!gestureSetting.isScrollGesturesEnabled()) {
                return false;
            }

            // A zero delta sends nothing and returns whatever the base class returns.
            if (distanceX == 0 && distanceY == 0) {
                return super.onScroll(e1, e2, -1 * distanceX, -1 * distanceY);
            }

            // Native Gesture Scroll move in the opposite direction of the finger.
            Gesture gesture = Gesture.obtain(-1 * distanceX, -1 * distanceY, 8);
            sendGesture(gesture);
            gesture.recycle();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!gestureSetting.isScrollGesturesEnabled()) {
                return false;
            }

            // Skipped when there is only very slight movement
            if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) > 512) {
                final TouchDispatcher dispatcher = TouchDispatcher.this;
                // Each animation update sends a scroll delta that starts at velocity / 64 and
                // falls to zero. For example, velocityX 2048 starts at 32 per update.
                final float finalVelocityX = velocityX / 64f;
                final float finalVelocityY = velocityY / 64f;

                if (finalVelocityX != 0 || finalVelocityY != 0) {
                    // The duration is the larger velocity component shifted right by 3, with a
                    // floor of 512 ms: 4000 gives 500 and so 512 ms, while 8000 gives 1000 ms.
                    long vel = (long) Math.max(Math.abs(velocityX), Math.abs(velocityY));
                    final long time = Math.max(512L, vel >> 3);

                    ValueAnimator animator = new ValueAnimator();
                    animator.setDuration(time);
                    animator.setFloatValues(0f, 1f);
                    animator.setInterpolator(new LinearOutSlowInInterpolator());
                    animator.setEvaluator(new FloatEvaluator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                            // The fraction is eased by LinearOutSlowInInterpolator, so each delta
                            // is the initial velocity times (1 - fraction) and reaches 0 at the
                            // end.
                            float scale = animation.getAnimatedFraction();
                            Gesture gesture = Gesture.obtain(finalVelocityX - finalVelocityX * scale, finalVelocityY - finalVelocityY * scale, 8);
                            dispatcher.sendGesture(gesture);
                            gesture.recycle();
                        }
                    });
                    animatorManager.setAnimator(animator);

                    animatorManager.startAnimator();
                }

                // The type 19 gesture with the raw velocities is sent after the animator has
                // started, and it is sent even when both scaled velocities are 0.
                Gesture gesture = Gesture.obtain(velocityX, velocityY, 19);
                sendGesture(gesture);
                gesture.recycle();

                return true;
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

            // A long press sends type 18 with a null attach, so sendGesture passes zeros for the
            // extras.
            Gesture gesture = Gesture.obtainWithAttach(e.getX(), e.getY(), 18, null);
            sendGesture(gesture);
            gesture.recycle();
        }
    }

    /**
     * Sends the rotation angle as type 21 around the focal point and queues decaying rotation
     * inertia for when the fingers lift.
     */
    public final class RotateGestureListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(@NonNull RotateGestureDetector detector, float angle) {
            Gesture gesture = Gesture.obtainWithAttach(detector.getFocalPoint().x, detector.getFocalPoint().y, 21, angle);
            sendGesture(gesture);
            gesture.recycle();
            return true;
        }

        @Override
        public boolean onRotateBegin(@NonNull RotateGestureDetector detector) {
            // Rotation is gated only here; onRotate itself does not read gestureSetting.
            if (!gestureSetting.isRotateGesturesEnabled()) {
                return false;
            }

            return super.onRotateBegin(detector);
        }

        @Override
        public void onRotateEnd(@NonNull RotateGestureDetector detector, float velocityX, float velocityY, float angularVelocity) {
            super.onRotateEnd(detector, velocityX, velocityY, angularVelocity);

            final float finalAngularVelocity = angularVelocity;
            final RotateGestureDetector finalDetector = detector;
            final float finalVelocityX = velocityX;
            final float finalVelocityY = velocityY;

            // Queued rather than started, so dispatchEvent posts it on ACTION_UP, and a later
            // ACTION_DOWN or ACTION_CANCEL discards it.
            Runnable add = new Runnable() {
                @Override
                public void run() {
                    // Inertia is skipped only when both linear velocities are 0; the angular
                    // velocity does not decide this.
                    if (finalVelocityX == 0 && finalVelocityY == 0) {
                        return;
                    }

                    float initV = finalAngularVelocity;
                    // The angular velocity is squared and clamped to [1.5, 20]. For example, 2
                    // becomes 4, 0.5 becomes 1.5, and 6 becomes 20.
                    initV = Math.min(20, Math.max((float) Math.pow(initV, 2), 1.5f));

                    // Duration grows with the log of the start value: 4 gives 500 * ln 5 ≈ 804 ms
                    // and 20 gives about 1522 ms.
                    long time = (long) (500 * Math.log(1 + initV));
                    // The stored start value has the opposite sign to the angular velocity, and
                    // each update negates it again, so the angles sent keep the angular velocity's
                    // sign.
                    final float finalInitV = finalAngularVelocity > 0 ? -initV : initV;
                    final TouchDispatcher dispatcher = TouchDispatcher.this;
                    // The focal point is read when the posted runnable runs, not when the rotation
                    // ended, and is truncated to whole pixels.
                    final Point startPt = new Point((int) finalDetector.getFocalPoint().x, (int) finalDetector.getFocalPoint().y);
                    ValueAnimator animator = new ValueAnimator();
                    animator.setFloatValues(finalInitV, 0);
                    animator.setDuration(time);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float scale = (float) animation.getAnimatedValue();
                            // With DecelerateInterpolator, each update sends an angle that decays
                            // from the start value toward 0.
                            Gesture gesture = Gesture.obtainWithAttach(startPt.x, startPt.y, 21, scale * -1f);
                            dispatcher.sendGesture(gesture);
                            gesture.recycle();
                        }
                    });
                    animatorManager.setAnimator(animator);
                    animatorManager.startAnimator();
                }
            };

            pendingActions.add(add);
        }
    }

    public final class ScaleGestureListener extends StandardScaleGestureDetector.SimpleStandardOnScaleGestureListener {
        /**
         * Set on each scale begin and read by onScale and onScaleEnd, so it only describes the
         * current scale gesture.
         */
        public boolean singleFingerScale;

        @Override
        public boolean onScaleBegin(@NonNull StandardScaleGestureDetector detector) {
            if (!gestureSetting.isZoomGesturesEnabled()) {
                return false;
            }

            // A scale with exactly one pointer is treated as a one-finger scale.
            singleFingerScale = detector.getPointersCount() == 1;
            if (singleFingerScale) {
                // Moving is disabled while a one-finger scale is in progress.
                gesturesManager.getMoveGestureDetector().setEnabled(false);
            }
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(StandardScaleGestureDetector detector) {
            Gesture gesture;
            float scaleFactor = detector.getScaleFactor();
            if (singleFingerScale) {
                // One-finger factors are clamped to [0.8, 1.2], so a reported 1.35 is sent as 1.2
                // and 0.5 as 0.8.
                scaleFactor = Math.max(scaleFactor, 0.8f);
                scaleFactor = Math.min(scaleFactor, 1.2f);
                // Use 0,0 as the focus point for 1-finger scale.
                gesture = Gesture.obtainWithAttach(0, 0, 35, scaleFactor);
            } else {
                gesture = Gesture.obtainWithAttach(detector.getFocalPoint().x, detector.getFocalPoint().y, 22, scaleFactor);
            }
            sendGesture(gesture);
            gesture.recycle();
            return true;
        }

        @Override
        public void onScaleEnd(final StandardScaleGestureDetector scaleDetector, final float velocityX, final float velocityY)
        {
            // Re-enables the move detector that onScaleBegin disabled; this happens even when the
            // scale fling below never triggers.
            if (singleFingerScale) {
                gesturesManager.getMoveGestureDetector().setEnabled(true);
            }

            // Kept pending like a fling; runs once the finger is lifted.
            Runnable parse = new Runnable() {
                @Override
                public void run() {
                    // Below a combined speed of 800, the non-zero check is replaced: the
                    // detector's custom velocity must exceed 4.5, and when the average move
                    // velocity is 5 or more the combined speed must also exceed that average.
                    float velocity = Math.abs(velocityX) + Math.abs(velocityY);
                    boolean shouldTrigger = (velocity!=0);
                    if (velocity < 800) {
                        if (scaleDetector.getMoveVelocityAverage() < 5) {
                            shouldTrigger = scaleDetector.getCustomComputeVelocity() > 4.5f;
                        } else {
                            shouldTrigger = scaleDetector.getCustomComputeVelocity() > 4.5f && velocity > scaleDetector.getMoveVelocityAverage();
                        }
                    }
                    if (!shouldTrigger) {
                        return;
                    }

                    boolean isZoomingOut = scaleDetector.isScalingOut();
                    // The zoom level change is the natural log of speed / 400 + 3.5. For example,
                    // speed 400 gives ln 4.5 ≈ 1.504, and it is negated when the detector reports
                    // scaling out.
                    double level = (float) Math.log(velocity / 400.0 + 3.5);
                    if (isZoomingOut) {
                        level *= -1;
                    }

                    final long traceTime = 150;
                    // For level 1.504, animTime is 1.504 * 100 ≈ 150 ms, and the fixed 150 ms is
                    // added to give 300 ms.
                    final long animTime = (long) (Math.abs(level) * 400 / 4.0);
                    final long duration = animTime + traceTime;

                    final float endZoomLevel = (float)level;
                    final PointF focalPoint = scaleDetector.getFocalPoint();

                    float endZoomScale;
                    // Both branches compute 2 raised to the level, as in zoomByPoint: 1.504 gives
                    // about 2.84 and -1.504 about 0.352.
                    if (endZoomLevel < 0) {
                        endZoomScale = (float) (1 / Math.pow(2, Math.abs(endZoomLevel)));
                    } else {
                        endZoomScale = (float) (1 / Math.pow(0.5, endZoomLevel));
                    }

                    // Reset because the same field may still hold the last value of an earlier
                    // zoom animation.
                    lastZoomScale = 1;
                    ValueAnimator animator = new ValueAnimator();
                    animator.setFloatValues(1f, endZoomScale);
                    animator.setDuration(duration);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                            float scale = (float) animation.getAnimatedValue();
                            // As in zoomByPoint, each update sends only the ratio since the last
                            // one around the focal point read when the runnable ran, so the steps
                            // multiply to endZoomScale.
                            Gesture gesture = Gesture.obtainWithAttach(focalPoint.x, focalPoint.y, 22, scale / lastZoomScale);
                            lastZoomScale = scale;
                            sendGesture(gesture);
                            gesture.recycle();
                        }
                    });
                    animatorManager.setAnimator(animator);
                    animatorManager.startAnimator();
                }
            };
            // Like the rotate inertia, this runs only if an ACTION_UP posts it before a new
            // ACTION_DOWN or ACTION_CANCEL clears the list.
            pendingActions.add(parse);
        }
    }

    /**
     * Turns a two-finger vertical shove into type 20 gestures while the other map gestures are
     * switched off.
     */
    public final class ShoveGestureListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {

        @Override
        public boolean onShoveBegin(@NonNull ShoveGestureDetector detector) {
            if (!gestureSetting.isTiltGesturesEnabled()) {
                return false;
            }

            // Move, scale and rotate detectors are disabled for the whole shove, so a tilt cannot
            // also pan, zoom or rotate; onShoveEnd re-enables all three.
            gesturesManager.getMoveGestureDetector().setEnabled(false);
            gesturesManager.getStandardScaleGestureDetector().setEnabled(false);
            gesturesManager.getRotateGestureDetector().setEnabled(false);
            return super.onShoveBegin(detector);
        }

        @Override
        public boolean onShove(@NonNull ShoveGestureDetector detector, float deltaPixelsSinceStarted, float deltaPixelsSinceLast) {
            // The total movement since the shove began is scaled by 0.1, not the step since the
            // last event, so 50 px since start sends 5.
            float finalPx = deltaPixelsSinceStarted * 0.1f;
            Gesture gesture = Gesture.obtainWithAttach(0, 0, 20, finalPx);
            sendGesture(gesture);
            gesture.recycle();
            return true;
        }

        @Override
        public void onShoveEnd(@NonNull ShoveGestureDetector detector, float velocityX, float velocityY) {
            // All three detectors are re-enabled unconditionally, including when onShoveBegin
            // returned false because tilting was disabled.
            gesturesManager.getMoveGestureDetector().setEnabled(true);
            gesturesManager.getStandardScaleGestureDetector().setEnabled(true);
            gesturesManager.getRotateGestureDetector().setEnabled(true);
            super.onShoveEnd(detector, velocityX, velocityY);
        }
    }
}
