/*
 * Converts Android touch events on the map view into map gestures sent to a GestureDispatcher.
 * One-finger input is passed to a GestureDetector, whose handler turns it into taps, scrolls,
 * flings, long presses and double-tap scaling. From the second pointer down onward, the detector
 * is bypassed and handleMove classifies the two pointers' motion as skew, rotate, pinch or pan.
 * Once it picks one of these modes, it keeps that mode for the rest of the multi-touch.
 * GestureRecorder flags are set along the way. setMapView must be called before up or pointer-up
 * events arrive, because those paths read the map status without a null check.
 */
package com.didi.map.core.base.impl;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.map.alpha.maps.internal.DisplayUtils;
import com.didi.map.common.utils.GestureRecorder;
import com.didi.map.common.utils.MathUtil;
import com.didi.map.core.base.MapContext;

import java.lang.reflect.Method;

public class MapTouchHandler implements View.OnTouchListener {
    /**
     * cos of 0.1 degree
     */
    private static final float ROTATE_COS_LIMIT = ((float) Math.cos(0.0017453292780017621d));

    /**
     * True from the second pointer down until the next first-finger down. While it is set, events
     * are not fed to gestureDetector.
     */
    private boolean touchActive;
    /**
     * Set by the first pointer-up of a multi-touch. After that, moves are sent as single-point
     * onMove calls instead of two-finger gestures.
     */
    private boolean secondaryUp;
    /**
     * Gesture mode: 0 means none chosen yet; 1 is skew, 2 rotate, 3 pinch and 4 pan, as dispatched
     * in handleMove. Once a mode is chosen, only that mode's check can fire until the next pointer
     * down resets it to 0.
     */
    private int gestureMode;
    private MapContext mapView;

    /**
     * Current positions of pointers 0 and 1.
     */
    private PointF curPoint1;
    private PointF curPoint2;
    /**
     * Pointer positions last consumed by a gesture step. They advance only when a step fires, so
     * small moves add up until a threshold is crossed.
     */
    private PointF prevPoint1;
    private PointF prevPoint2;
    private PointF midPrev;
    private PointF midCur;
    private PointF screenCenter;
    /**
     * Reflective getX(int) and getY(int), looked up once and then reused.
     */
    private Method getXMethod;
    private Method getYMethod;
    /**
     * Time of the second pointer down, used to detect a two-finger tap. A first-finger down sets
     * it to 0.
     */
    private long downTime;
    private GestureDetector gestureDetector;
    private GestureDispatcher gestureDispatcher;

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private PointF downPoint;
        private boolean isTap;

        private GestureHandler() {
            this.downPoint = new PointF();
            this.isTap = true;
        }

        /**
         * Long presses are ignored while two fingers are down.
         */
        public void onLongPress(MotionEvent motionEvent) {
            if (!touchActive) {
                gestureDispatcher.onLongPress(motionEvent.getX(), motionEvent.getY());
            }
        }

        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            boolean shouldFling = true;
            boolean flingDetected = false;
            // Minimum travel is 40 dp converted to pixels, or 120 px when no context is available.
            float minDistance = HWContextProvider.getContext() != null ? DisplayUtils.dip2px(HWContextProvider.getContext(), 40.0f) : 120.0f;
            float x = motionEvent.getX();
            float x2 = motionEvent2.getX();
            float y = motionEvent.getY();
            float y2 = motionEvent2.getY();
            // A fling fires when the travel in any one of the four directions exceeds minDistance
            // along that axis and the speed on that axis exceeds 512. For example, 200 px to the
            // left at velocityX -1000 fires, while a 30 px swipe fires in no direction.
            if (x - x2 > minDistance && Math.abs(velocityX) > 512.0f) {
                flingDetected = true;
            }
            if (x2 - x > minDistance && Math.abs(velocityX) > 512.0f) {
                flingDetected = true;
            }
            if (y - y2 > minDistance && Math.abs(velocityY) > 512.0f) {
                flingDetected = true;
            }
            // shouldFling stays true only in the downward case. Otherwise it takes the result of
            // the other three checks.
            if (y2 - y <= minDistance || Math.abs(velocityY) <= 512.0f) {
                shouldFling = flingDetected;
            }
            if (shouldFling) {
                gestureDispatcher.onFling(velocityX, velocityY);
            }
            GestureRecorder.markMove(true);
            return true;
        }

        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            gestureDispatcher.onTap(motionEvent.getX(), motionEvent.getY());
            return true;
        }

        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            // GestureDetector reports the distance as the previous position minus the current one,
            // so negating it gives the movement in the direction of the finger.
            gestureDispatcher.onScroll(-distanceX, -distanceY);
            GestureRecorder.markMove(true);
            return true;
        }

        /**
         * Returning false here leaves double-tap handling to onDoubleTapEvent, which receives the
         * down, move and up events of the second tap.
         */
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return false;
        }

        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            switch (motionEvent.getAction() & 255) {
                case 0:
                    this.isTap = true;
                    // Long press is turned off while the second tap is held, so that holding is
                    // not taken as a long press. The up and move branches turn it back on.
                    gestureDetector.setIsLongpressEnabled(false);
                    this.downPoint.set(motionEvent.getX(), motionEvent.getY());
                    gestureDispatcher.onScaleBegin(x, y);
                    break;
                case 1:
                    // isTap is still true only if no move strayed more than 10 px from the second
                    // tap's down point. In that case onDoubleTapDrag is sent before onDoubleTap.
                    if (this.isTap) {
                        gestureDispatcher.onDoubleTapDrag(x, y);
                    }
                    this.downPoint.set(0.0f, 0.0f);
                    gestureDetector.setIsLongpressEnabled(true);
                    gestureDispatcher.onDoubleTap(x, y);
                    GestureRecorder.markMove(mapView.getMapStatus().isChanged());
                    break;
                case 2:
                    float dx = x - this.downPoint.x;
                    float dy = y - this.downPoint.y;
                    // Once the finger is more than 10 px from the down point on either axis, the
                    // gesture becomes a scale. isTap then stays false until the next down.
                    if (Math.abs(dx) > 10.0f || Math.abs(dy) > 10.0f) {
                        this.isTap = false;
                        gestureDispatcher.onScale(x, y);
                    }
                    gestureDetector.setIsLongpressEnabled(true);
                    break;
            }
            return true;
        }
    }


    public MapTouchHandler() {
        this.curPoint1 = new PointF();
        this.curPoint2 = new PointF();
        this.prevPoint1 = new PointF();
        this.prevPoint2 = new PointF();
        this.midPrev = new PointF();
        this.midCur = new PointF();
        this.screenCenter = new PointF();
        this.downTime = 0;
        this.gestureDetector = new GestureDetector(new GestureHandler());
        this.gestureDispatcher = new GestureDispatcher();
    }

    // Classifies a two-finger move as skew, rotate, pinch or pan
    private void handleMove() {
        double angle;
        double threshold;
        // Per-pointer displacement since the last consumed positions.
        float moveX1 = this.curPoint1.x - this.prevPoint1.x;
        float moveY1 = this.curPoint1.y - this.prevPoint1.y;
        float moveX2 = this.curPoint2.x - this.prevPoint2.x;
        float moveY2 = this.curPoint2.y - this.prevPoint2.y;
        if (this.gestureMode == 0 || this.gestureMode == 1) {
            // Skew needs 24 px to start and 8 px once locked. At least one displacement must pass
            // the threshold, both fingers must move vertically in the same direction, and each
            // vertical move must exceed 1.2 times its horizontal move. For example, moves of
            // (5,30) and (4,28) give a skew.
            threshold = this.gestureMode == 0 ? 24.0d : 8.0d;
            if (((((Math.abs(moveX1) > threshold ? 1 : 0) | (Math.abs(moveY1) > threshold ? 1 : 0)) | (Math.abs(moveX2) > threshold ? 1 : 0)) | (Math.abs(moveY2) > threshold ? 1 : 0)) != 0 && moveY1 * moveY2 > 0.0f && ((double) Math.abs(moveY1)) > ((double) Math.abs(moveX1)) * 1.2d && ((double) Math.abs(moveY2)) > ((double) Math.abs(moveX2)) * 1.2d) {
                this.gestureMode = 1;
                this.prevPoint1.set(this.curPoint1.x, this.curPoint1.y);
                this.prevPoint2.set(this.curPoint2.x, this.curPoint2.y);
                // The vertical move with the larger magnitude is the one sent, so the example
                // above passes 30.
                if (Math.abs(moveY1) <= Math.abs(moveY2)) {
                    moveY1 = moveY2;
                }
                this.gestureDispatcher.onSkew(moveY1);
                return;
            }
        }
        double prevDx = (double) (this.prevPoint2.x - this.prevPoint1.x);
        double prevDy = (double) (this.prevPoint2.y - this.prevPoint1.y);
        double curDx = (double) (this.curPoint2.x - this.curPoint1.x);
        double curDy = (double) (this.curPoint2.y - this.curPoint1.y);
        double prevSpan = Math.sqrt((prevDx * prevDx) + (prevDy * prevDy));
        double curSpan = Math.sqrt((curDx * curDx) + (curDy * curDy));
        if (this.gestureMode == 0 || this.gestureMode == 2) {
            // The cosine is computed only when both finger-to-finger spans are non-zero.
            if (prevSpan * curSpan > 0.0d) {
                // This is the cosine of the angle between the previous and current
                // finger-to-finger vectors. The sign of their cross product then gives the
                // direction of the rotation.
                double cos = ((prevDx * curDx) + (prevDy * curDy)) / (prevSpan * curSpan);
                if (Math.abs(cos) < ((double) ROTATE_COS_LIMIT)) {
                    angle = Math.acos(cos) * 180.0d / Math.PI;
                    if ((prevDx * curDy) - (prevDy * curDx) < 0.0d) {
                        angle = -angle;
                    }
                    // Rotation needs 5 degrees to start and 1 degree once locked.
                    threshold = this.gestureMode == 0 ? 5.0d : 1.0d;
                    if (Math.abs(angle) > threshold) {
                        this.gestureMode = 2;
                        // When the pivot is near the screen center, the map rotates about the
                        // center. Otherwise it rotates about the moving midpoint of the two
                        // fingers.
                        if (isPivotNearCenter()) {
                            int centerX = this.mapView == null ? 0 : this.mapView.getScreenRect().width() / 2;
                            int centerY = this.mapView != null ? this.mapView.getScreenRect().height() / 2 : 0;
                            this.screenCenter.set(centerX, centerY);
                            this.gestureDispatcher.onRotate(this.screenCenter, this.screenCenter, (float) angle);
                        } else {
                            this.midPrev.set((this.prevPoint1.x + this.prevPoint2.x) / 2.0f, (this.prevPoint1.y + this.prevPoint2.y) / 2.0f);
                            this.midCur.set((this.curPoint1.x + this.curPoint2.x) / 2.0f, (this.curPoint1.y + this.curPoint2.y) / 2.0f);
                            this.gestureDispatcher.onRotate(this.midPrev, this.midCur, (float) angle);
                        }
                        this.prevPoint1.set(this.curPoint1.x, this.curPoint1.y);
                        this.prevPoint2.set(this.curPoint2.x, this.curPoint2.y);
                        return;
                    }
                }
            }
        }
        if ((this.gestureMode == 0 || this.gestureMode == 3) && prevSpan > 0.0d) {
            // Pinch needs a 5% change in span to start and 2.5% once locked. For example, a span
            // going from 200 to 212 gives a ratio of 1.06, which is a pinch recorded as a zoom in.
            double scale = curSpan / prevSpan;
            threshold = this.gestureMode == 0 ? 0.05d : 0.025d;
            if (Math.abs(scale - 1.0d) > threshold) {
                this.gestureMode = 3;
                this.midPrev.set((this.prevPoint1.x + this.prevPoint2.x) / 2.0f, (this.prevPoint1.y + this.prevPoint2.y) / 2.0f);
                this.midCur.set((this.curPoint1.x + this.curPoint2.x) / 2.0f, (this.curPoint1.y + this.curPoint2.y) / 2.0f);
                this.gestureDispatcher.onPinch(this.midPrev, this.midCur, prevSpan, curSpan);
                if (scale < 1.0d) {
                    GestureRecorder.markZoomOut(true);
                    this.prevPoint1.set(this.curPoint1.x, this.curPoint1.y);
                    this.prevPoint2.set(this.curPoint2.x, this.curPoint2.y);
                    return;
                }
                GestureRecorder.markZoomIn(true);
                this.prevPoint1.set(this.curPoint1.x, this.curPoint1.y);
                this.prevPoint2.set(this.curPoint2.x, this.curPoint2.y);
                return;
            }
        }
        if (this.gestureMode == 0 || this.gestureMode == 4) {
            // Pan needs 80 px on any axis of either finger to start and 8 px once locked. It sends
            // the average displacement of the two fingers.
            threshold = this.gestureMode == 0 ? 80.0d : 8.0d;
            if (Math.abs(moveX1) > threshold || Math.abs(moveY1) > threshold || Math.abs(moveX2) > threshold || Math.abs(moveY2) > threshold) {
                this.gestureMode = 4;
                this.gestureDispatcher.onScroll((moveX1 + moveX2) / 2.0f, (moveY1 + moveY2) / 2.0f);
                this.prevPoint1.set(this.curPoint1.x, this.curPoint1.y);
                this.prevPoint2.set(this.curPoint2.x, this.curPoint2.y);
            }
        }
    }

    /**
     * Reads pointer indices 0 and 1 through reflection. If the lookup or a call throws, the
     * exception is swallowed and both points keep their previous values.
     */
    private void readPointers(PointF first, PointF second, MotionEvent motionEvent) {
        try {
            if (this.getXMethod == null) {
                this.getXMethod = lookupGetX();
                this.getYMethod = lookupGetY();
            }
            Float x0 = (Float) this.getXMethod.invoke(motionEvent, new Object[]{Integer.valueOf(0)});
            Float x1 = (Float) this.getXMethod.invoke(motionEvent, new Object[]{Integer.valueOf(1)});
            Float y0 = (Float) this.getYMethod.invoke(motionEvent, new Object[]{Integer.valueOf(0)});
            Float y1 = (Float) this.getYMethod.invoke(motionEvent, new Object[]{Integer.valueOf(1)});
            first.set(x0.floatValue(), y0.floatValue());
            second.set(x1.floatValue(), y1.floatValue());
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Checks whether a point is within a third of the screen width and height of the screen
     * center. With no mapView, both ranges are 0, so the result is always false. For example, on a
     * 1080x1920 screen the center is (540,960) and the ranges are 360 and 640, so (700,1200)
     * counts as near.
     */
    private boolean isNearCenter(float x, float y) {
        int centerX = this.mapView == null ? 0 : this.mapView.getScreenRect().width() / 2;
        int centerY = this.mapView == null ? 0 : this.mapView.getScreenRect().height() / 2;
        float rangeX = this.mapView == null ? 0.0f : ((float) this.mapView.getScreenRect().width()) / 3.0f;
        float rangeY = this.mapView == null ? 0.0f : ((float) this.mapView.getScreenRect().height()) / 3.0f;
        return Math.abs(x - ((float) centerX)) < rangeX && Math.abs(y - ((float) centerY)) < rangeY;
    }

    private boolean isPivotNearCenter() {
        // The pivot comes from MathUtil.getIntersection applied to the previous and current
        // pointer positions. A null result counts as not near the center.
        PointF pivot = MathUtil.getIntersection(this.prevPoint2, this.prevPoint1, this.curPoint2, this.curPoint1);
        if (pivot == null) {
            return false;
        }
        return isNearCenter(pivot.x, pivot.y);
    }

    /**
     * Checks whether the two previous pointer positions are more than 50 px apart, which means a
     * squared distance above 2500.
     */
    private boolean hasMovedFar() {
        double dx = (double) (this.prevPoint1.x - this.prevPoint2.x);
        double dy = (double) (this.prevPoint1.y - this.prevPoint2.y);
        if ((dx * dx) + (dy * dy) > 2500.0d) {
            return true;
        }
        return false;
    }

    private Method lookupGetX() throws SecurityException, NoSuchMethodException {
        return MotionEvent.class.getMethod("getX", new Class[]{Integer.TYPE});
    }

    private Method lookupGetY() throws SecurityException, NoSuchMethodException {
        return MotionEvent.class.getMethod("getY", new Class[]{Integer.TYPE});
    }

    public final void setMapView(MapContext mapContext) {
        this.mapView = mapContext;
    }

    public final void addGestureListener(OnMapGestureListener onMapGestureListener) {
        // Changes to the dispatcher's listener set are serialized on the dispatcher itself.
        synchronized (this.gestureDispatcher) {
            this.gestureDispatcher.addGestureListener(onMapGestureListener);
        }
    }

    public final void removeGestureListener(OnMapGestureListener onMapGestureListener) {
        synchronized (this.gestureDispatcher) {
            this.gestureDispatcher.removeGestureListener(onMapGestureListener);
        }
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction() & 255) {
            // A first-finger down clears the multi-touch state before the detector sees the event.
            case 0:
                this.downTime = 0;
                this.touchActive = false;
                GestureRecorder.markMultiTouch(false);
                this.gestureDispatcher.onDown(motionEvent.getX(), motionEvent.getY());
                break;
            case 1:
                long elapsed = System.currentTimeMillis() - this.downTime;
                // A two-finger tap requires that no gesture mode was chosen, that the up comes
                // within 200 ms of the second pointer down, and that the fingers started more than
                // 50 px apart. When downTime is 0, elapsed is far above 200, so the tap is
                // excluded.
                if (this.gestureMode == 0 && elapsed > 0 && elapsed < 200 && hasMovedFar()) {
                    this.gestureDispatcher.onTwoFingerTap((this.prevPoint1.x + this.prevPoint2.x) / 2.0f, (this.prevPoint1.y + this.prevPoint2.y) / 2.0f);
                    GestureRecorder.markZoomOut(this.mapView.getMapStatus().isChanged());
                }
                this.gestureDispatcher.onUp(motionEvent.getX(), motionEvent.getY());
                GestureRecorder.markZoomIn(this.mapView.getMapStatus().isChanged());
                break;
            case 2:
                // One-finger moves, and moves after a finger has lifted, go to onMove and then on
                // to the detector only if touchActive is false.
                if (!this.touchActive || this.secondaryUp) {
                    this.gestureDispatcher.onMove(motionEvent.getX(), motionEvent.getY());
                    break;
                }
                // Two-finger moves return here, so they never reach the detector.
                readPointers(this.curPoint1, this.curPoint2, motionEvent);
                handleMove();
                return true;
            case 5:
                // Second pointer down: records the time, resets the mode and stores the starting
                // positions in the previous points.
                this.downTime = System.currentTimeMillis();
                this.gestureMode = 0;
                this.touchActive = true;
                this.secondaryUp = false;
                GestureRecorder.markMultiTouch(true);
                readPointers(this.prevPoint1, this.prevPoint2, motionEvent);
                this.gestureDispatcher.onTouchEnd();
                return true;
            case 6:
                // Only the first pointer-up of a multi-touch cancels the gesture. Later ones fall
                // through, and because touchActive is still true they skip the detector.
                if (!this.secondaryUp) {
                    this.secondaryUp = true;
                    this.gestureDispatcher.onGestureCancel();
                    GestureRecorder.markMultiTouch(this.mapView.getMapStatus().isChanged());
                    return true;
                }
                break;
        }
        // The detector receives events only while no multi-touch is active. After a second finger
        // goes down, it receives nothing until the next first-finger down.
        if (!this.touchActive) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        return true;
    }
}
