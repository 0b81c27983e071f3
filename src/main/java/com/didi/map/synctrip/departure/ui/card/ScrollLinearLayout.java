/*
 * A LinearLayout that acts as a nested-scrolling child, turning vertical finger drags and flings
 * into nested pre-scroll and pre-fling calls for an enclosing parent. onInterceptTouchEvent claims
 * a gesture once the vertical motion passes the touch slop and exceeds the horizontal motion, and
 * onTouchEvent then forwards each move's vertical delta. Both handlers share touchDownX,
 * lastTouchY, activePointerId and one VelocityTracker, which is created on the first event and
 * recycled on up or cancel. The two boolean flags let callers suspend the scroll handling or
 * swallow touches entirely.
 */
package com.didi.map.synctrip.departure.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class ScrollLinearLayout extends LinearLayout implements NestedScrollingChild {

    public int touchSlop; // 可以滑动的判定阈值
    public float touchDownX = 0; // 手指按下时的横坐标
    public float lastTouchY = 0; // 上次操作的纵坐标
    public int minFlingVelocity; // 最低的Fling速率，大于则执行Fling
    /**
     * Created in initScrollConfig with nested scrolling enabled. Every NestedScrollingChild method
     * delegates to it.
     */
    public NestedScrollingChildHelper nestedScrollingChildHelper;
    public VelocityTracker velocityTracker;
    /**
     * Pointer id at the latest event's action index, used to read the Y velocity on release.
     */
    public int activePointerId = -1;
    /**
     * When true, moves are neither intercepted nor forwarded and a release sends no fling. Down,
     * up and cancel still start and stop the nested scroll.
     */
    public boolean disallowInterceptScroll = false;
    /**
     * When false, dispatchTouchEvent reports every event as handled without passing it to this
     * layout or its children.
     */
    public boolean dispatchTouchEnabled = true;

    public ScrollLinearLayout(Context context) {
        super(context);
        initScrollConfig(context);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollConfig(context);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollConfig(context);
    }

    /**
     * Each constructor calls this, so the helper exists before any touch or nested-scroll call
     * reaches the delegating methods.
     */
    public final void initScrollConfig(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        this.nestedScrollingChildHelper.setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
                                           int[] offsetInWindow) {
        return this.nestedScrollingChildHelper
                .dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedScrollingChildHelper
                .dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                        offsetInWindow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true while disabled marks the event as consumed, so it goes nowhere else.
        if (dispatchTouchEnabled) {
            return super.dispatchTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.nestedScrollingChildHelper.hasNestedScrollingParent();
    }

    /**
     * Sets dispatchTouchEnabled; passing false makes dispatchTouchEvent swallow all touches.
     */
    public void isDispatchTouchEvent(boolean isDispatchTouchEvent) {
        this.dispatchTouchEnabled = isDispatchTouchEvent;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        final int action = ev.getAction();
        // The id is reread on every event, so with several fingers it follows whichever pointer
        // this event's action index names.
        activePointerId = ev.getPointerId(ev.getActionIndex());

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // The tracker gets a copy placed at raw screen coordinates, so the measured velocity is
        // not skewed when the parent moves this layout during the drag. The copy is recycled at
        // once.
        MotionEvent vtev = MotionEvent.obtain(ev);
        vtev.setLocation(ev.getRawX(), ev.getRawY());
        velocityTracker.addMovement(vtev);
        vtev.recycle();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Starts a vertical nested scroll so the parent can accept it before any
                // pre-scroll or pre-fling arrives.
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                touchDownX = ev.getX();
                lastTouchY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE: {
                if (disallowInterceptScroll) {
                    break;
                }
                int dx = (int) (ev.getX() - touchDownX);
                // Negated so that a finger moving up gives a positive dy. For example, a down at y
                // 500 followed by a move to y 480 with dx 5 gives dy 20, and with a slop of 8 the
                // gesture is intercepted.
                int dy = -((int) (ev.getY() - lastTouchY));
                if (Math.abs(dy) >= touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    handled = true;
                    // Only a claimed move updates lastTouchY, so small moves below the slop add up
                    // until they pass it.
                    lastTouchY = ev.getY();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (!disallowInterceptScroll) {
                    // Units of 1000 give pixels per second. The velocity is negated to match the
                    // dy sign, and a release at or below the minimum fling speed sends nothing.
                    velocityTracker.computeCurrentVelocity(1000);
                    float fling = velocityTracker.getYVelocity(activePointerId);
                    if (Math.abs(fling) > minFlingVelocity) {
                        dispatchNestedPreFling(0, -fling);
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll();
                break;
            }
            default:
                break;
        }

        if (handled) {
            return handled;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        activePointerId = event.getPointerId(event.getActionIndex());

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        MotionEvent vtev = MotionEvent.obtain(event);
        vtev.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(vtev);
        vtev.recycle();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                touchDownX = event.getX();
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (disallowInterceptScroll) {
                    break;
                }
                int dxConsumed = 0;
                // dy is the negated distance from lastTouchY, which this branch does not change.
                int dy = -((int) (event.getY() - lastTouchY));
                int dyConsumed = 0;
                int dxUnconsumed = 0;
                int dyUnconsumed = 0;
                // 给出横竖方向的参数，NestedScroll处理滚动事件
                dispatchNestedPreScroll(0, dy, new int[]{dxUnconsumed, dyUnconsumed},
                        new int[]{dxConsumed, dyConsumed});
                // The values written into the fresh consumed and offset arrays are not read, and a
                // move returns here without reaching the superclass.
                return true;

            case MotionEvent.ACTION_UP:
                if (!disallowInterceptScroll) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float fling = velocityTracker.getYVelocity(activePointerId);
                    if (Math.abs(fling) > minFlingVelocity) {
                        dispatchNestedPreFling(0, -fling);
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll();
                break;

            default:
                break;
        }
        // Down, up and cancel fall through to LinearLayout's handling after the nested-scroll
        // bookkeeping.
        return super.onTouchEvent(event);
    }

    /**
     * Sets disallowInterceptScroll. The flag lasts across gestures until it is set again.
     */
    public void requestDisallowInterceptScroll(boolean condition) {
        disallowInterceptScroll = condition;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.nestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.nestedScrollingChildHelper.stopNestedScroll();
    }

}
