/*
 * A FrameLayout that turns vertical drags over itself into nested-scroll calls for a cooperating
 * parent, through a NestedScrollingChildHelper. onInterceptTouchEvent watches each gesture and
 * claims it once vertical travel reaches the touch slop and beats horizontal travel. onTouchEvent
 * then sends each MOVE's vertical change as a pre-scroll, with the sign flipped so an upward
 * finger gives a positive dy. On release, a vertical velocity above the fling minimum is sent as a
 * pre-fling. Both handlers share the start point, isDragging and the velocity tracker.
 */
package com.sdk.address.address.confirm.destination.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class DestinationScrollFrameLayout extends FrameLayout implements NestedScrollingChild {

    public NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Start point of the gesture, in view coordinates; initialY is moved along as drag distance is
     * reported.
     */
    public float initialX = 0;
    public float initialY = 0;
    /**
     * Taken from the action index of every event and used to read that pointer's velocity on UP.
     */
    public int activePointerId = -1;
    /**
     * Set only by onInterceptTouchEvent; onTouchEvent reports MOVE deltas only while it is true.
     */
    public boolean isDragging;
    /**
     * When true, MOVE is ignored and UP sends no fling, but nested scroll is still started on DOWN
     * and stopped on UP or CANCEL.
     */
    public boolean scrollLocked = false;

    public int touchSlop;
    public int minFlingVelocity;
    /**
     * Obtained on the first event of a gesture; recycled and set to null on UP or CANCEL.
     */
    public VelocityTracker velocityTracker;

    public DestinationScrollFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public DestinationScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DestinationScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 构造函数中调用
     */
    public final void init(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();

        // Enabled here so startNestedScroll can find a parent that accepts the vertical axis.
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        nestedScrollingHelper.setNestedScrollingEnabled(true);
    }

    /**
     * Each NestedScrollingChild method below forwards to the helper, which keeps track of the
     * accepting parent.
     */
    @Override
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public final boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public final void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        final int activePointerIndex = ev.getActionIndex();
        activePointerId = ev.getPointerId(activePointerIndex);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // The tracker gets a copy set to raw screen coordinates, so samples stay in one frame even
        // if this view moves during the drag; the copy is recycled at once.
        MotionEvent vtev = MotionEvent.obtain(ev);
        vtev.setLocation(ev.getRawX(), ev.getRawY());
        velocityTracker.addMovement(vtev);
        vtev.recycle();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                // The parent is bound at DOWN, so it is known before any delta or fling is
                // dispatched.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                initialX = ev.getX();
                initialY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if(scrollLocked) {
                    break;
                }
                int dx = (int) (ev.getX() - initialX);
                // Up is positive: a DOWN at y 500 and a MOVE at y 480 give dy 20; with slop 8 and
                // dx 3 the gesture is claimed.
                int dy = -(int) (ev.getY() - initialY);
                // 纵向移动超过阈值时拦截事件
                if (Math.abs(dy) >= touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    isDragging = true;
                    // Measuring later deltas from the capture point keeps the slop distance from
                    // being sent to the parent.
                    initialY = ev.getY();
                    // Returning true takes the gesture from the children; later events arrive in
                    // onTouchEvent.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!scrollLocked && isDragging) {
                    // Velocity in pixels per second; it is negated so its sign matches dy, upward
                    // finger motion being positive.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity(activePointerId);
                    if (Math.abs(yVelocity) > minFlingVelocity) {
                        dispatchNestedPreFling(0, -yVelocity);
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                isDragging = false;
                // Ends the nested scroll so the parent can run its stop handling.
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll();
                isDragging = false;
                break;
        }
        // When the gesture is not claimed, the FrameLayout's own result is returned.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The masked action keeps secondary-pointer bits out of the switch.
        int action = event.getActionMasked();
        final int activePointerIndex = event.getActionIndex();
        activePointerId = event.getPointerId(activePointerIndex);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        MotionEvent vtev = MotionEvent.obtain(event);
        vtev.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(vtev);
        vtev.recycle();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                initialX = event.getX();
                initialY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if(scrollLocked) {
                    break;
                }
                int dx = 0;
                // initialY is advanced by the whole pixels sent, so each MOVE reports only the
                // change since the previous one.
                int dy = -(int) (event.getY() - initialY);
                if (isDragging) {
                    // With initialY 480 and a MOVE at y 470.6, dy is 9 and initialY becomes 471,
                    // so the 0.6 left over carries into the next MOVE. The consumed and offset
                    // arrays are not read afterwards.
                    initialY -= dy;
                    dispatchNestedPreScroll(dx, dy, new int[]{0, 0}, new int[]{0, 0});
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                stopNestedScroll();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Same release handling as in onInterceptTouchEvent, for an UP that arrives here
                // once the drag was claimed.
                if (!scrollLocked && isDragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity(activePointerId);
                    if (Math.abs(yVelocity) > minFlingVelocity) {
                        dispatchNestedPreFling(0, -yVelocity);
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                isDragging = false;
                stopNestedScroll();
                break;
        }
        // The FrameLayout's own handling runs for events not consumed above.
        return super.onTouchEvent(event);
    }
}
