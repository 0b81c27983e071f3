/*
 * A FrameLayout panel that slides vertically between an expanded position (scrollY 0) and a
 * collapsed one (scrollY -collapsePoint) by scrolling its own content. It acts as the
 * nested-scrolling parent of a scrolling child. Drags from the child arrive in onNestedPreScroll,
 * and releases or flings go to settleAfterRelease, which starts a Scroller animation toward one
 * end. computeScroll steps that animation and, once it stops, maps the final offset back to
 * panelState. scrollTo clamps every offset into range and reports it to the SlideListener.
 */
package com.didi.map.synctrip.departure.ui.card;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.Px;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

/**
 * 可滚动面板
 */
public class ScrollableLayout extends FrameLayout implements NestedScrollingParent {

    public static final int STATE_EXPANDED = 0;

    public static final int STATE_COLLAPSED = 1;

    public static final int STATE_ANCHORED = 2;

    /**
     * STATE_SCROLLING and the two states after it are produced by onNestedPreScroll during a drag,
     * and setPanelState rejects STATE_SCROLLING.
     */
    public static final int STATE_SCROLLING = 4;

    public static final int STATE_SCROLL_DOWN_BOUND = 5;

    public static final int STATE_SCROLL_TO_EXPANDED = 6;

    public static final int DEFAULT_SCROLL_DURATION = 600;

    public Scroller scroller;

    public SlideListener slideListener;

    // 滚动的下限，scrollY 不小于它的相反数
    public float collapsePoint;

    // 收起状态下的滚动偏移
    public int collapsedOffset;

    /**
     * Starts as STATE_ANCHORED, which no scroll position maps back to, because computeScroll
     * records only expanded or collapsed.
     */
    public int panelState = STATE_ANCHORED;

    /**
     * True while the panel is consuming a child's drag. It keeps computeScroll from choosing a
     * state mid-drag and tells onStopNestedScroll to settle.
     */
    public boolean nestedScrolling = false;

    public boolean scrollEnabled = true;

    public ScrollableLayout(Context context) {
        super(context);
        initScroller(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller(context);
    }

    public static String stateString(int state) {
        switch (state) {
            case STATE_EXPANDED:
                return "expanded";
            case STATE_COLLAPSED:
                return "collapsed";
            case STATE_ANCHORED:
                return "anchored";
            default:
                return "" + state;
        }
    }

    public final void initScroller(Context context) {
        // 弹性滑动对象
        scroller = new Scroller(context);
        float density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void addPanelSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * setScrollY goes through the overridden scrollTo, so the starting offset is clamped to
     * -collapsePoint rather than the full height. Before measurement no animation runs.
     */
    public void appearAnimation(int state) {
        // 初始化时默认y值置于底部
        setScrollY(-getMeasuredHeight());
        smoothScrollToState(state, DEFAULT_SCROLL_DURATION);
        setVisibility(VISIBLE);
    }

    public final void settleAfterRelease(float yVelocity) {
        // 落地是被收起还是展开状态
        int targetState;
        // Positive velocity expands, negative collapses, and zero also expands. Because
        // onStopNestedScroll passes 0, a plain release always ends expanded.
        if (yVelocity > 0.0f) {
            targetState = STATE_EXPANDED;
        } else if (yVelocity < 0.0f) {
            targetState = STATE_COLLAPSED;
        } else {
            targetState = STATE_EXPANDED;
        }
        if (slideListener != null) {
            slideListener.onSlideReleased(0, yVelocity, targetState);
        }
        smoothScrollToState(targetState, DEFAULT_SCROLL_DURATION);
    }

    public final void smoothScrollToState(int state, int duration) {
        int measuredHeight = getMeasuredHeight();
        // Before measurement there is nothing to animate, and any state other than expanded or
        // collapsed returns below without scrolling.
        if (measuredHeight <= 0) {
            return;
        }
        int switchTargetOffset;
        switch (state) {
            case STATE_EXPANDED:
                switchTargetOffset = 0;
                break;

            case STATE_COLLAPSED:
                // The collapsed target is -collapsedOffset. initHeight and setPanelHeight keep
                // collapsedOffset equal to the collapsePoint that computeScroll compares against.
                switchTargetOffset = - collapsedOffset;
                break;

            default:
                return;
        }
        int scrollY = getScrollY();
        int dy = switchTargetOffset - scrollY;
        // For example, going from scrollY -700 to expanded gives dy 700, animated over the given
        // duration. invalidate leads to computeScroll stepping it.
        scroller.startScroll(0, scrollY, 0, dy, duration);
        invalidate();
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void computeScroll() {
        // Each step applies the scroller's position and invalidates again, which keeps
        // computeScroll running until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            if (nestedScrolling) {
                return;
            }
            int scrollFinalY = scroller.getFinalY();
            int collapsedY = -(int) collapsePoint;
            // A final offset at neither end, such as after a down stopped the animation midway,
            // leaves panelState unchanged.
            if (scrollFinalY == 0) {
                setPanelStatePrivate(STATE_EXPANDED);
            } else if (scrollFinalY == collapsedY) {
                setPanelStatePrivate(STATE_COLLAPSED);
            }
        }
    }

    public int getPanelHeight() {
        // Height still visible when collapsed: for example, a measured height of 1000 with
        // collapsePoint 700 gives 300.
        return (int) (getMeasuredHeight() - collapsePoint);
    }

    public int getPanelState() {
        return panelState;
    }

    public float getStatePoint(int state) {
        return collapsePoint;
    }

    public float getmCollapsePoint() {
        return collapsePoint;
    }

    /**
     * Takes the collapsed scroll distance directly, not a visible height as setPanelHeight does.
     */
    public void initHeight(int collapsedHeight) {
        this.collapsedOffset = collapsedHeight;
        this.collapsePoint = collapsedHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // A down during an animation stops it at the current offset. Setting the final Y first
            // means a later computeScroll sees the stop position instead of the old target.
            // Returning false lets the child receive the down.
            if (scroller.isFinished()) {
                return super.onInterceptTouchEvent(e);
            } else {
                scroller.setFinalY(getScrollY());
                scroller.forceFinished(true);
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /**
     * Takes the fling only while the panel sits below its top, settling it by the fling's sign and
     * ending the nested drag. At the top the child flings its own content.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // 如果这个时候面板展开了但还未到最高,则交由面板本身settle,不向内部scrollChild分发
        // 如果this.getScrollY() < 0，说明目前面板已经展开了但还未到最高
        if (getScrollY() < 0) {
            settleAfterRelease(velocityY);
            nestedScrolling = false;
            return true;
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // 处理向上滚动, 向下滚动的情况
        float currentY = getScrollY();
        boolean panelCanScrollDown = dy > 0 && currentY < 0;
        // dy > 0 lifts the panel toward 0, and dy < 0 lowers it only while the child cannot scroll
        // further up. This way the child returns to its top before the panel moves.
        boolean panelCanScrollUp = dy < 0 && currentY > -collapsePoint && !ViewCompat.canScrollVertically(target, -1);
        // 下面这个判断可以消耗
        if (panelCanScrollDown || panelCanScrollUp) {
            nestedScrolling = true;
            scrollBy(0, dy);
            // Claims the whole dy even when scrollTo clamps part of it away.
            consumed[1] = dy;
        }

        // State updates run on every pre-scroll, consumed or not, and the cases fall through.
        // Collapsed with dy >= 0 acts like anchored. Anchored or scroll-to-expanded with dy <= 0
        // ends in STATE_SCROLLING, and so does expanded.
        switch (panelState) {
            case STATE_SCROLL_DOWN_BOUND:
                if (dy < 0) {
                    setPanelStatePrivate(STATE_SCROLL_DOWN_BOUND);
                    break;
                }
                setPanelStatePrivate(STATE_SCROLLING);
                break;
            case STATE_COLLAPSED:
                if (dy < 0) {
                    setPanelStatePrivate(STATE_SCROLL_DOWN_BOUND);
                    break;
                }
            case STATE_ANCHORED:
            case STATE_SCROLL_TO_EXPANDED:
                if (dy > 0) {
                    setPanelStatePrivate(STATE_SCROLL_TO_EXPANDED);
                    break;
                }
            default:
                setPanelStatePrivate(STATE_SCROLLING);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return scrollEnabled;
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (nestedScrolling) {
            // 松手且已经限定到现在是nestedScoll的状态
            settleAfterRelease(0);
            nestedScrolling = false;
            // Runs once so the animation that settleAfterRelease just started takes its first step
            // immediately.
            computeScroll();
        }
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        // 在普通情况(占位视图以上的情况)不应该存在大于0的状况
        if (y > 0) {
            y = 0;
        }
        // 不超过收起位置
        if (y < -collapsePoint) {
            y = -(int) collapsePoint;
        }
        // Reports -y, the distance the panel sits below its expanded position, for example 700
        // when collapsed with collapsePoint 700. Nothing is reported before measurement.
        if(slideListener != null && getMeasuredHeight() != 0) {
            slideListener.onScrollOffset(-y);
        }

        // 滚动参数修正完毕
        super.scrollTo(x, y);
    }

    public void scrollToStart() {
        int curY = getScrollY();
        int targetStart = 0;
        int dy = targetStart - curY;
        // Animates back to expanded over 100 ms. panelState is recorded by computeScroll when the
        // animation ends.
        scroller.startScroll(0, curY, 0, dy, 100);
        invalidate();
    }

    public void setPanelHeight(int collapsedHeight) {
        if (collapsedHeight <= 0) {
            return;
        }
        float measuredHeight = getMeasuredHeight();
        if (measuredHeight <= 0) {
            return;
        }
        // For example, a measured height of 1000 and collapsedHeight 300 give collapsePoint 700,
        // so collapsed means scrollY -700. A non-positive height or an unmeasured view changes
        // nothing.
        float collapsePoint = measuredHeight - collapsedHeight;
        if (collapsePoint != this.collapsePoint) {
            this.collapsePoint = collapsePoint;
            this.collapsedOffset = (int) collapsePoint;
            // Only a collapsed panel moves, going to the new collapsed offset over 100 ms.
            if (panelState == STATE_COLLAPSED) {
                smoothScrollToState(STATE_COLLAPSED, 100);
            }
        }
    }

    /**
     * Before measurement the state is stored directly without scrolling. After measurement only
     * expanded and collapsed animate, and panelState changes when the animation ends.
     */
    public void setPanelState(int panelState) {
        if (panelState == STATE_SCROLLING) {
            throw new IllegalStateException("state error");
        }
        int height = getMeasuredHeight();
        if (height <= 0) {
            setPanelStatePrivate(panelState);
        } else {
            smoothScrollToState(panelState, DEFAULT_SCROLL_DURATION);
        }
    }

    public void setPanelStatePrivate(int panelState) {
        // The listener hears only real changes and receives the old state before the field is
        // updated.
        if (this.panelState != panelState) {
            if (slideListener != null) {
                slideListener.onStateChanged(this.panelState, panelState);
            }
            this.panelState = panelState;
        }
    }

    /**
     * 设置是否允许嵌套滚动
     */
    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnabled = scrollEnable;
    }

    public void setPanelState(int panelState, int duration) {
        if (panelState == STATE_SCROLLING) {
            throw new IllegalStateException("state error");
        }
        int height = getMeasuredHeight();
        if (height <= 0) {
            setPanelStatePrivate(panelState);
        } else {
            smoothScrollToState(panelState, duration);
        }
    }

    public interface SlideListener {
        void onScrollOffset(float dy);

        /**
         * from is always 0 here. to is the release velocity, and settleState is the chosen target.
         */
        void onSlideReleased(float from, float to, int settleState);

        void onStateChanged(int from, int to);
    }

}
