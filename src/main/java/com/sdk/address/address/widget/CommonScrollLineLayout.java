/*
 * A drag handle that turns finger movement into nested-scroll calls to a scrolling parent instead
 * of moving itself. On down it starts a vertical nested scroll, and each move is forwarded as
 * dispatchNestedPreScroll. On release it forwards a pre-fling if the vertical speed exceeds the
 * system minimum; up and cancel both stop the nested scroll. onInterceptTouchEvent takes the
 * gesture from children once a drag is past touch slop and mostly vertical.
 * mNestedScrollDisallowed turns off move and fling forwarding, and touchEventEnabled false
 * swallows every event.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 支持嵌套滑动的下拉线布局
 */
public class CommonScrollLineLayout extends LinearLayout implements NestedScrollingChild {

    /**
     * Baselines for move deltas, set on down; mLastTouchY is also reset when interception claims a
     * gesture.
     */
    public float mLastTouchX = 0;
    public float mLastTouchY = 0;
    public NestedScrollingChildHelper mScrollingChildHelper;
    //标记是否禁止本布局处理嵌套滑动
    public boolean mNestedScrollDisallowed = false;
    // 触发滑动最小距离
    public int touchSlop;
    // 快速滑动
    public int minFlingVelocity;
    // 触摸点ID  默认：-1
    public int mActivePointerId = -1;

    public boolean touchEventEnabled = true;
    public VelocityTracker velocityTracker;

    /**
     * All three constructors call this. The helper has to exist before setNestedScrollingEnabled,
     * because that override delegates to it.
     */
    public final void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

        // 滑动传递相关
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public CommonScrollLineLayout(Context context) {
        super(context);
        init(context);
    }

    public CommonScrollLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonScrollLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        int mAction = ev.getActionMasked();
        // Updated on every event to the pointer of the current action, so the fling speed is read
        // for the pointer that acted last.
        mActivePointerId = ev.getPointerId(ev.getActionIndex());

        // 初始化或者恢复
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        //每次都拷贝进去才能计算速度
        MotionEvent vtev = MotionEvent.obtain(ev);
        // Raw screen coordinates go into the tracker, so the measured speed stays in screen space
        // even if the view moves while the parent scrolls.
        vtev.setLocation(ev.getRawX(), ev.getRawY());
        velocityTracker.addMovement(vtev);
        vtev.recycle();

        switch (mAction) {
            case MotionEvent.ACTION_DOWN:
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);

                // 记录按下的坐标
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                float mButtonDownXFromParent = ev.getX();
                // Returning true on down keeps the rest of the gesture coming to this view, even
                // when no child takes it.
                return true;

            case MotionEvent.ACTION_MOVE: {
                if (!mNestedScrollDisallowed) {
                    float mcurrentX = ev.getX();

                    float mcurrentY = ev.getY();
                    // Negated so that a finger moving up gives a positive dy, the scroll
                    // convention. For example, a baseline of 300 and a current Y of 260 give dy
                    // 40. The consumed and offset arrays are fresh and are not read afterward.
                    int dy = -(int) (mcurrentY - mLastTouchY);
                    dispatchNestedPreScroll(0, dy, new int[]{0, 0}, new int[]{0, 0});
                    return true;
                }
            }
            break;

            case MotionEvent.ACTION_UP:
                if (!mNestedScrollDisallowed) {
                    // Units of 1000 give pixels per second. The velocity is negated so an upward
                    // swipe is positive, and only a pre-fling is sent to the parent.
                    velocityTracker.computeCurrentVelocity(1000);
                    //y方向的速度
                    float yVelocity = velocityTracker.getYVelocity(mActivePointerId);
                    if (Math.abs(yVelocity) > minFlingVelocity) {
                        dispatchNestedPreFling(0, -yVelocity);
                    }
                }

                // The tracker is released on up and cancel, and the next event obtains a new one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll();
            }
            break;

        }

        // Reached by up, cancel, a move while forwarding is disallowed, and any other action.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mActivePointerId = ev.getPointerId(ev.getActionIndex());

        // 初始化或者恢复
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        //每次都拷贝进去才能计算速度
        MotionEvent vtev = MotionEvent.obtain(ev);
        vtev.setLocation(ev.getRawX(), ev.getRawY());
        velocityTracker.addMovement(vtev);
        vtev.recycle();

        int mAction = ev.getAction();
        switch (mAction) {
            case MotionEvent.ACTION_DOWN:
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);

                // 记录按下的坐标
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                float mButtonDownXFromParent = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mNestedScrollDisallowed) {
                    //从按下点到当前点的距离
                    int currentDy = (int) (ev.getX() - mLastTouchX);
                    int yEventDelta = (int) (ev.getY() - mLastTouchY);
                    int currentDy2 = -yEventDelta;
                    // Intercepts when the vertical distance reaches touchSlop and exceeds the
                    // horizontal distance. With a slop of 24px, dx 5 and dy -30 intercept, while
                    // dx 40 and dy 30 do not. Resetting mLastTouchY makes the first move in
                    // onTouchEvent start from here, so the slop distance is not sent as one jump.
                    if (Math.abs(currentDy2) >= touchSlop && Math.abs(currentDy2) > Math.abs(currentDy)) {
                        mLastTouchY = ev.getY();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mNestedScrollDisallowed) {
                    velocityTracker.computeCurrentVelocity(1000);
                    //y方向的速度
                    float yVelocity = velocityTracker.getYVelocity(mActivePointerId);
                    if (Math.abs(yVelocity) > minFlingVelocity) {
                        dispatchNestedPreFling(0, -yVelocity);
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
        }
        return super.onInterceptTouchEvent(ev);


    }

    /**
     * 设置是否分发触摸事件
     *
     * @param dispatch false 时直接消费事件，不再分发
     */
    public void isDispatchTouchEvent(boolean dispatch) {
        // Acts as a setter; false makes dispatchTouchEvent swallow all events, for this view and
        // its children alike.
        this.touchEventEnabled = dispatch;
    }

    /**
     * 关闭分发时直接消费事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true reports the event as handled, so the parent does not look for another
        // target.
        return touchEventEnabled ? super.dispatchTouchEvent(ev) : true;
    }

    /**
     * 设置是否禁止本布局处理嵌套滑动
     *
     * @param disallowIntercept true 时不处理嵌套滑动
     */
    public void requestDisallowInterceptScroll(boolean disallowIntercept) {
        // Only move and fling forwarding check this; down still starts the nested scroll, and up
        // and cancel still stop it.
        mNestedScrollDisallowed = disallowIntercept;
    }


    // 滑动传递相关
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // These nested-scrolling overrides delegate to the helper, which tracks the parent found
        // by startNestedScroll.
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }
}
