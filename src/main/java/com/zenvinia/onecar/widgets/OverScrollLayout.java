/*
 * Lets the content of a FrameLayout be dragged past the edge of its first child and springs it
 * back on release. onInterceptTouchEvent keeps the gesture's first touch in downEvent. Once a move
 * exceeds a 20-pixel slop, it asks an OnDampingCallback, chosen lazily from the first child's
 * type, whether the child is at an edge in that direction. After interception, onTouchEvent turns
 * each move delta into a damped scroll of this layout, limited to the enabled directions and
 * locked to one axis per gesture. Scroller holds the accumulated offset, computeScroll applies it
 * frame by frame, and UP or CANCEL scrolls it back to zero.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvinia.passenger.R;

public class OverScrollLayout extends FrameLayout {
    /**
     * Decides whether a drag is taken from the child; it stays null until the first non-DOWN
     * event, when createDampingCallback fills it unless setOnDampingCallback already set one.
     */
    private OnDampingCallback dampingCallback;
    /**
     * Multiplies each move delta before it is scrolled; it defaults to 1, so content follows the
     * finger one to one.
     */
    private float dampingFactor; // 阻尼系数
    /**
     * Its final position is the running total of all drag offsets, because smoothScrollBy always
     * starts from getFinalX and getFinalY.
     */
    private Scroller scroller;
    /**
     * The previous event of the current drag; deltas are measured from it, so each move scrolls
     * only by the distance since the last one.
     */
    private MotionEvent tinyDownEvent;
    private MotionEvent downEvent;
    /**
     * Bitmask of Direction flags from the layout attribute; a drag is followed only in a direction
     * whose bit is set.
     */
    private int enabledDirections; // 启用的滚动方向
    /**
     * Locks the gesture to one axis: NONE (0) until the first move, then LEFT/RIGHT or TOP/BOTTOM,
     * or -1 when that move had no enabled direction, which blocks scrolling until UP or CANCEL
     * resets it to 0.
     */
    private int scrollDirection; // 触摸滚动方向

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are matched by their index in the OverScrollLayout styleable: index 1 is ORed
     * into the direction mask and index 0 is the damping factor. Without attributes no direction
     * is enabled and the factor stays 1.
     */
    public OverScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dampingFactor = 1;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.OverScrollLayout, defStyle, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 1) {
                enabledDirections |= typedArray.getInt(attr, Direction.TOP);
            } else if (attr == 0) {
                dampingFactor = typedArray.getFloat(attr, 1f); // 阻尼系数
            }
        }
        typedArray.recycle();

        scroller = new Scroller(context);
    }

    /**
     * Setting a callback before the first move stops createDampingCallback from choosing one by
     * child type.
     */
    public void setOnDampingCallback(OnDampingCallback callback){
        dampingCallback=callback;
    }


    /**
     * DOWN is never intercepted, so the child always sees the gesture start. A later event is
     * taken only when it has moved beyond the slop from downEvent and the callback agrees.
     * Example: with a ScrollView child at scrollY 0, a MOVE 30 px straight below the DOWN is
     * intercepted, and the rest of the drag goes to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted=false;
        int action=ev.getAction();
        if (action!=MotionEvent.ACTION_DOWN) {
            if (dampingCallback == null) {
                dampingCallback = createDampingCallback();
            }
            intercepted =isTouchSlopExceeded(ev, downEvent)&&dampingCallback.shouldDamp(ev, downEvent);
        }
        // DOWN is stored, and so is the event that gets intercepted, which becomes the baseline
        // for onTouchEvent. The slop and edge checks therefore compare against the gesture's first touch.
        if (action == MotionEvent.ACTION_DOWN || intercepted) {
            downEvent = MotionEvent.obtain(ev);
        }
        return intercepted;
    }

    /**
     * Uses raw screen coordinates, so this layout's own scroll offset does not affect the result;
     * more than 20 px on either axis counts. Example: dx 15, dy 25 is past the slop.
     */
    private boolean isTouchSlopExceeded(MotionEvent event, MotionEvent downEvent) {
        int touchSlop = 20;
        int dx =(int) (event.getRawX() - downEvent.getRawX());
        int dy =(int) (event.getRawY() - downEvent.getRawY());
        return Math.abs(dx) > touchSlop
                || Math.abs(dy) > touchSlop;
    }


    /**
     * Picks the edge test from the first child's type; any other child, or no child at all, gets
     * SimpleDampingCallback, which intercepts every drag past the slop.
     */
    private OnDampingCallback createDampingCallback() {
        View firstChild=getChildAt(0);
        if (firstChild instanceof ViewPager) {
            return new ViewPagerDampingCallback((ViewPager) firstChild);
        } else if (firstChild instanceof ScrollView) {
            return new ScrollViewDampingCallback((ScrollView) firstChild);
        } else if (firstChild instanceof HorizontalScrollView) {
            return new HorizontalScrollViewDampingCallback(
                    (HorizontalScrollView) firstChild);
        } else if (firstChild instanceof RecyclerView) {
            return new RecyclerViewDampingCallback((RecyclerView) firstChild);
        } else {
            return new SimpleDampingCallback();
        }
    }

    /*
        onTouchEvent触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only reached when this layout receives the DOWN itself, which happens when no
                // child consumed it.
                tinyDownEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // After an intercepted gesture the first event here is a MOVE, so the intercepted
                // event saved in downEvent becomes the starting point.
                if (tinyDownEvent == null) {
                    tinyDownEvent = downEvent;
                }

                int dx = (int) (event.getRawX() - tinyDownEvent.getRawX());
                int dy = (int) (event.getRawY() - tinyDownEvent.getRawY());

                // The axis with the larger delta wins; a move with equal deltas is handled as
                // vertical.
                if (Math.abs(dx) > Math.abs(dy)) {
                    boolean leftDirection, rightDirection;
                    // A positive dx means the finger moved right, which pulls at the left edge and
                    // needs the LEFT bit; a negative dx needs RIGHT.
                    if (dx > 0 && (enabledDirections & Direction.LEFT) == Direction.LEFT) {
                        notifyDirection("左边");
                        leftDirection = true;
                        rightDirection = false;
                    } else if (dx < 0 && (enabledDirections & Direction.RIGHT) == Direction.RIGHT) {
                        notifyDirection("右边");
                        leftDirection = false;
                        rightDirection = true;
                    } else {
                        leftDirection = false;
                        rightDirection = false;
                    }
                    // The drag may continue only if the gesture was locked to either horizontal
                    // direction and this move has an enabled one; a vertical lock or -1 stops it.
                    boolean canScrollWithLeftDirction = scrollDirection == Direction.LEFT || scrollDirection == Direction.RIGHT;
                    boolean isCanScrollDirction = leftDirection || rightDirection;
                    boolean can = canScrollWithLeftDirction && isCanScrollDirction;
                    if (scrollDirection == Direction.NONE || (can)) {
                        if (leftDirection) {
                            scrollDirection = Direction.LEFT;
                        } else if (rightDirection) {
                            scrollDirection = Direction.RIGHT;
                        } else {
                            // 没有可用方向，抬起前不再滚动
                            scrollDirection = -1;
                        }
                        // Content moves with the finger, scaled by the factor. Example: dx 40 with
                        // factor 0.5 calls smoothScrollBy(-20, 0), shifting the content 20 px to
                        // the right.
                        smoothScrollBy(-(int) (dx * dampingFactor), 0);
                    }
                } else {
                    boolean topDirection, bottomDirection;
                    // Same rule on the vertical axis: a downward move needs TOP and an upward one
                    // needs BOTTOM.
                    if (dy > 0 && (enabledDirections & Direction.TOP) == Direction.TOP) {
                        notifyDirection("顶部");
                        topDirection = true;
                        bottomDirection = false;
                    } else if (dy < 0 && (enabledDirections & Direction.BOTTOM) == Direction.BOTTOM) {
                        notifyDirection("底部");
                        topDirection = false;
                        bottomDirection = true;
                    } else {
                        topDirection = false;
                        bottomDirection = false;
                    }
                    boolean canScrollWithLeftDirction = scrollDirection == Direction.TOP || scrollDirection == Direction.BOTTOM;
                    boolean has = topDirection || bottomDirection;
                    boolean can = canScrollWithLeftDirction && has;
                    if (scrollDirection == Direction.NONE || (can)) {
                        if (topDirection) {
                            scrollDirection = Direction.TOP;
                        } else if (bottomDirection) {
                            scrollDirection = Direction.BOTTOM;
                        } else {
                            // 没有可用方向，抬起前不再滚动
                            scrollDirection = -1;
                        }
                        smoothScrollBy(0, -(int) (dy * dampingFactor));
                    }
                }
                // The current event becomes the reference for the next MOVE, which makes every
                // scroll incremental.
                tinyDownEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 0 equals Direction.NONE, so the next gesture may pick either axis again.
                scrollDirection = 0;
                tinyDownEvent = null;
                // Scrolls the accumulated offset back to the origin.
                resetScroll(0, 0);
                break;
        }
        // Always consumes the event, so the following MOVE and UP events keep arriving here.
        return true;
    }

    private void resetScroll(int x, int y) {
        // Animates by the negative of the scroller's final position, which ends at (0, 0) whatever
        // offset was reached.
        smoothScrollBy(0 - scroller.getFinalX(), 0 - scroller.getFinalY());
    }

    private void smoothScrollBy(int dx, int dy) {
        // Chaining from the final position rather than the current one lets a move added
        // mid-animation still land on the right total. Example: final (0, -30) plus a move of -20
        // animates toward (0, -50).
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the scroller is still moving it applies the interpolated
        // position with scrollTo and requests another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    private void notifyDirection(String direction) {
        if (TextUtils.isEmpty(direction)) {
            return;
        }
    }

    /**
     * 判断向右滑动
     */
    public static boolean isScrollingRight(MotionEvent curDown, MotionEvent preDown) {
        // All four helpers compare raw deltas with strict inequalities, so an exact diagonal
        // counts as none of them.
        int dx = (int) (curDown.getRawX() - preDown.getRawX());
        int dy = (int) (curDown.getRawY() - preDown.getRawY());
        return dx > 0 && Math.abs(dx) > Math.abs(dy);
    }

    public static boolean isScrollingDown(MotionEvent curDown, MotionEvent preDown) {
        int dx = (int) (curDown.getRawX() - preDown.getRawX());
        int dy = (int) (curDown.getRawY() - preDown.getRawY());
        return dy > 0 && Math.abs(dx) < Math.abs(dy);
    }

    public static boolean isScrollingLeft(MotionEvent curDown, MotionEvent preDown) {
        int dx = (int) (curDown.getRawX() - preDown.getRawX());
        int dy = (int) (curDown.getRawY() - preDown.getRawY());
        return dx < 0 && Math.abs(dx) > Math.abs(dy);
    }

    public static boolean isScrollingUp(MotionEvent curDown, MotionEvent preDown) {
        int dx = (int) (curDown.getRawX() - preDown.getRawX());
        int dy = (int) (curDown.getRawY() - preDown.getRawY());
        return dy < 0 && Math.abs(dx) < Math.abs(dy);
    }


    /**
     * Each value sits on its own bit (1, 16, 256, 4096), so the values can be combined in
     * enabledDirections; NONE is 0.
     */
    private static class Direction {
        static int NONE = 0;
        static int LEFT = 1;
        static int TOP = 1 << 4;
        static int RIGHT = 1 << 8;
        static int BOTTOM = 1 << 12;
    }

    /**
     * Sets no edge condition, so every drag past the slop is intercepted.
     */
    public static class SimpleDampingCallback implements OnDampingCallback {

        @Override
        public final boolean shouldDamp(MotionEvent curEvent, MotionEvent preEvent) {
            return true;
        }
    }

    /**
     * Gets the current event and the gesture's baseline event and returns whether the drag should
     * be taken from the child.
     */
    public interface OnDampingCallback {
        boolean shouldDamp(MotionEvent curEvent, MotionEvent preEvent);
    }

    public static class ViewPagerDampingCallback implements OnDampingCallback {

        private ViewPager mViewPager;

        public ViewPagerDampingCallback(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        /**
         * Takes a rightward drag on the first page, or a leftward drag on the last page (adapter
         * count minus one).
         */
        @Override
        public final boolean shouldDamp(MotionEvent curEvent, MotionEvent preEvent) {
            return curEvent != null && preEvent != null && (
                    (isScrollingRight(curEvent, preEvent) &&
                            mViewPager.getCurrentItem() == 0) ||
                            (isScrollingLeft(curEvent, preEvent) &&
                                    mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1)
            );
        }
    }

    public static class ScrollViewDampingCallback implements OnDampingCallback {

        private ScrollView mScrollView;

        public ScrollViewDampingCallback(ScrollView scrollView) {
            this.mScrollView = scrollView;
        }

        /**
         * Pulling down counts only at scrollY 0; pulling up counts once the content's measured
         * height is no more than scrollY plus the view height. Example: content 1000, height 400,
         * scrollY 600 is at the bottom.
         */
        @Override
        public final boolean shouldDamp(MotionEvent curEvent, MotionEvent preEvent) {
            return curEvent != null && preEvent != null && (
                    (isScrollingDown(curEvent, preEvent) && mScrollView.getScrollY() == 0) ||
                    (isScrollingUp(curEvent, preEvent) &&
                            mScrollView.getChildAt(0) != null &&
                            mScrollView.getChildAt(0).getMeasuredHeight() <= mScrollView.getScrollY() + mScrollView.getHeight()));
        }
    }

    public static class HorizontalScrollViewDampingCallback implements OnDampingCallback {

        private HorizontalScrollView scrollView;

        public HorizontalScrollViewDampingCallback(HorizontalScrollView scrollView) {
            this.scrollView = scrollView;
        }

        /**
         * Horizontal form of the ScrollView test: rightward at scrollX 0, and leftward once the
         * child's measured width is no more than scrollX plus the width.
         */
        @Override
        public final boolean shouldDamp(MotionEvent curEvent, MotionEvent preEvent) {
            return curEvent != null && preEvent != null && (
                    (isScrollingRight(curEvent, preEvent) && scrollView.getScrollX() == 0) ||
                            (isScrollingLeft(curEvent, preEvent) &&
                                    scrollView.getChildAt(0) != null &&
                                    scrollView.getChildAt(0).getMeasuredWidth() <= scrollView.getScrollX() + scrollView.getWidth()));
        }
    }

    public static class RecyclerViewDampingCallback implements OnDampingCallback {

        private RecyclerView mRecyclerView;

        public RecyclerViewDampingCallback(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        /**
         * Direction -1 asks whether the list can still scroll toward its start, so a downward drag
         * is taken only at the top and an upward drag only at the bottom.
         */
        @Override
        public final boolean shouldDamp(MotionEvent curEvent, MotionEvent preEvent) {
            if (curEvent == null || preEvent == null) {
                return false;
            }
            boolean pullTopForward = isScrollingDown(curEvent, preEvent) &&
                    !ViewCompat.canScrollVertically(mRecyclerView, -1);
            boolean pullBottomForward = isScrollingUp(curEvent, preEvent) &&
                    !ViewCompat.canScrollVertically(mRecyclerView, 1);
            return pullTopForward || pullBottomForward;
        }
    }

}
