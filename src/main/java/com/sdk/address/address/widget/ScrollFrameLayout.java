/*
 * A FrameLayout that acts as a nested-scrolling child: it watches each touch gesture, decides when
 * it has become a mostly vertical drag, takes the gesture over and passes vertical movement and
 * fling velocity up to a nested-scrolling parent instead of scrolling itself.
 * onInterceptTouchEvent and onTouchEvent share the same fields (start X, last Y, drag flag,
 * pointer id, velocity tracker), so a drag detected during interception carries on in the touch
 * pass. Every constructor calls init, which reads the system touch slop and fling threshold and
 * creates the helper that each NestedScrollingChild method delegates to. Two public switches can
 * turn off drag handling or swallow all touch dispatch.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class ScrollFrameLayout extends FrameLayout implements NestedScrollingChild {

    /**
     * X at ACTION_DOWN, compared with later X so horizontal movement can outweigh vertical and
     * prevent interception.
     */
    public float initialX = 0f;
    /**
     * Y at ACTION_DOWN, moved forward only when interception starts; vertical deltas are measured
     * from it.
     */
    public float lastY = 0f;
    /**
     * Set only in the intercept MOVE branch and cleared on down, up and cancel; gates pre-scroll
     * and fling dispatch.
     */
    public boolean beingDragged;

    /**
     * Overwritten on every event with the pointer at the event's action index, then used to read Y
     * velocity on up.
     */
    public int activePointerId = ACTIVE_POINTER_ID_NOT_SET;
    /**
     * When true, MOVE and UP skip drag detection, pre-scroll and fling, while down and cancel
     * still start and stop the nested scroll.
     */
    public boolean disallowIntercept = false;
    public boolean dispatchTouchEnabled = true;
    private static final int ACTIVE_POINTER_ID_NOT_SET = -1;

    public int touchSlop;
    public int minimumFlingVelocity;
    /**
     * Obtained lazily on the first event, then recycled and nulled on up and cancel, so each
     * gesture starts with a fresh tracker.
     */
    public VelocityTracker velocityTracker;
    public NestedScrollingChildHelper nestedScrollingHelper;

    public ScrollFrameLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, every event is reported as consumed without reaching children or this
        // view's own handlers.
        return dispatchTouchEnabled ? super.dispatchTouchEvent(ev) : true;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    /**
     * Despite its name this is a setter for the flag checked in dispatchTouchEvent.
     */
    public void isDispatchTouchEvent(boolean enabled) {
        this.dispatchTouchEnabled = enabled;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        activePointerId = e.getPointerId(e.getActionIndex());

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        // The copy is moved to raw screen coordinates so tracked velocity is unaffected if this
        // view itself moves during the gesture; the copy is recycled once added.
        MotionEvent vtev = MotionEvent.obtain(e);
        vtev.setLocation(e.getRawX(), e.getRawY());
        velocityTracker.addMovement(vtev);
        vtev.recycle();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                // Starting the vertical nested scroll at down lets a parent accept it before any
                // movement is reported.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                initialX = e.getX();
                lastY = e.getY();
                float currentX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!disallowIntercept) {
                    currentX = e.getX();
                    int dx = (int) (currentX - initialX);

                    // Negated so an upward finger gives positive dy; e.g. lastY 500, Y 470, dx 5,
                    // slop 24: dy is 30, 30 >= 24 and 30 > 5, so the gesture is intercepted.
                    int dy = -(int) (e.getY() - lastY);

                    // Intercept once the gesture is a mostly vertical drag beyond the touch slop
                    if ((Math.abs(dy) >= touchSlop) && (Math.abs(dy) > Math.abs(dx))) {
                        beingDragged = true;
                        lastY = e.getY();
                        // Returning true takes the gesture from children; its remaining events
                        // arrive in onTouchEvent.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll();
                beingDragged = false;
                break;

            case MotionEvent.ACTION_UP:
                if (!disallowIntercept) {
                    if (beingDragged) {
                        // Units of 1000 give pixels per second, matching minimumFlingVelocity; the
                        // velocity is negated to share dy's sign, and only the pre-fling is sent,
                        // with its result ignored.
                        velocityTracker.computeCurrentVelocity(1000);
                        float yVelocity = velocityTracker.getYVelocity(activePointerId);
                        if (Math.abs(yVelocity) > minimumFlingVelocity) {
                            dispatchNestedPreFling(0, -yVelocity);
                        }
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                beingDragged = false;
                stopNestedScroll();
                break;

            default:
                break;
        }
        // Cases that do not return above defer to FrameLayout's own interception result.
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int actionMasked = e.getActionMasked();
        // Tracking repeats here because, once intercepted, events come straight to this method
        // rather than through onInterceptTouchEvent.
        activePointerId = e.getPointerId(e.getActionIndex());

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        MotionEvent vtev = MotionEvent.obtain(e);
        vtev.setLocation(e.getRawX(), e.getRawY());
        velocityTracker.addMovement(vtev);
        vtev.recycle();

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                initialX = e.getX();
                lastY = e.getY();
                float currentX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!disallowIntercept) {
                    currentX = e.getX();
                    int dy = -(int) (e.getY() - lastY);

                    // Only drags already recognised during interception are forwarded; the
                    // consumed and offset arrays the parent fills are never read.
                    if (beingDragged) {
                        int[] scrollConsumed = new int[]{0, 0};
                        int[] scrollOffset = new int[]{0, 0};
                        dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset);
                        // Returning true keeps this view receiving the rest of the dragged
                        // gesture.
                        return true;
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                beingDragged = false;
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_UP:
                if (!disallowIntercept) {
                    if (beingDragged) {
                        velocityTracker.computeCurrentVelocity(1000);
                        float yVelocity = velocityTracker.getYVelocity(activePointerId);
                        if (Math.abs(yVelocity) > minimumFlingVelocity) {
                            dispatchNestedPreFling(0, -yVelocity);
                        }
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                beingDragged = false;
                stopNestedScroll();
                break;
            default:
                break;
        }
        // Events not handled above go to FrameLayout's handling, whose result decides whether this
        // view keeps receiving the gesture.
        return super.onTouchEvent(e);
    }

    /**
     * The flag persists until the caller changes it; nothing in this class resets it.
     */
    public void requestDisallowInterceptScroll(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    /**
     * Final, so the constructor calls cannot reach an override; the slop and fling values are
     * scaled for the display, and nested scrolling starts enabled.
     */
    public final void init(@NonNull Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();

        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        nestedScrollingHelper.setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }
}
