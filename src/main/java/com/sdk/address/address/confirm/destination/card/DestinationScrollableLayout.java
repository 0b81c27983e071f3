/*
 * A bottom card container that acts as a nested-scroll parent and moves its content through its
 * own scrollY, kept between -collapsePoint and 0. Pre-scrolls from a child move the card, with dy
 * positive for upward travel; on a fling or at the end of the nested scroll, settlePanel picks
 * state 0 or 1 and a Scroller animates there, with computeScroll driving frames and recording the
 * state when the animation ends. State changes and slide offsets are reported through the layout
 * held by slideListener.this$0, which also has its holder image swapped.
 */
package com.sdk.address.address.confirm.destination.card;

import android.app.Activity;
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

import com.sdk.address.R;
import com.sdk.address.address.confirm.search.card.SearchConfirmBottomGuideLayout;
import com.sdk.address.address.confirm.search.card.SearchConfirmBottomGuideLayout$1;

/**
 * 终点页（地址微页面）底部地址选择卡片
 */
public class DestinationScrollableLayout extends FrameLayout implements NestedScrollingParent {

    public interface SlideListener {
    }

    public Scroller scroller;
    /**
     * Gives access, through this$0, to the layout whose listener, state values, cardState and
     * holder image this class updates.
     */
    public SearchConfirmBottomGuideLayout$1 slideListener;
    /**
     * Distance in pixels the card may move down: scrollY is clamped to -collapsePoint.
     */
    public float collapsePoint;
    public int maxOffset;
    /**
     * Starts at 2; 0 and 1 are set when an animation finishes, and 4, 5 and 6 are set during
     * drags.
     */
    public int panelState = 2;
    /**
     * True once a pre-scroll was consumed here; it makes onStopNestedScroll settle the panel and
     * keeps computeScroll from recording a state mid-drag.
     */
    public boolean isNestedScrolling = false;
    public boolean scrollEnabled = true;

    public DestinationScrollableLayout(Context context) {
        super(context);
        init(context);
    }

    public DestinationScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DestinationScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 构造函数中调用
     */
    public final void init(Context context){
        scroller = new Scroller(context);
        if (context instanceof Activity) {
        }
        final float density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setPanelHeight(int heightPx) {
        if (heightPx <= 0)
            return;

        int oldExtraSize = getMeasuredHeight();
        if (oldExtraSize <= 0)
            return;
        // Stored in pixels: a measured height of 1000 and heightPx 400 give 600.
        float temp = (float) (oldExtraSize - heightPx);
        // When the panel is in state 1 and the collapse point changed, it is animated back to
        // state 1 over 100 ms.
        if (temp != collapsePoint) {
            collapsePoint = temp;
            if (panelState == 1) {
                smoothScrollToState(1, 100);
            }
        }
    }

    public int getPanelHeight() {
        // Inverse of setPanelHeight: a measured height of 1000 with collapsePoint 600 gives 400.
        return (int) (getMeasuredHeight() - collapsePoint);
    }

    public int getPanelState() {
        return panelState;
    }

    public void setPanelState(int state) {
        // 4 is the state set while a drag is in progress, so it cannot be requested.
        if (state == 4) {
            throw new IllegalStateException("state error");
        }
        if (getMeasuredHeight() <= 0) {
            // Before measurement nothing can scroll, so the state is recorded at once and
            // listeners are told.
            setPanelStatePrivate(state);
            return;
        }
        if (state == 0 ||
                state == 1 ||
                state == 2) {
            // State 2 passes this check, but smoothScrollToState moves only for 0 and 1.
            smoothScrollToState(state, 600);
        }
    }

    /**
     * 在onNestedPreScroll、computeScroll、setPanelState 中调用
     */
    public void setPanelStatePrivate(int p) {
        // Runs only on a change. The listener is called with old state, new state and the layout's
        // normalStateValue for 0 or upStateValue for 1, and only when that value is nonzero;
        // cardState is copied for any new state.
        if (panelState != p) {
            if (slideListener != null) {
                SearchConfirmBottomGuideLayout layout = slideListener.this$0;
                if (layout.cardStateChangeListener != null) {
                    if (p == 0) {
                        if (layout.normalStateValue != 0) {
                            layout.cardStateChangeListener.onStateChanged(panelState, p, layout.normalStateValue);
                        }
                    } else if (p == 1) {
                        if (layout.upStateValue != 0) {
                            layout.cardStateChangeListener.onStateChanged(panelState, p, layout.upStateValue);
                        }
                    }
                }

                layout.cardState = p;
            }

            panelState = p;
        }
    }

    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }

    /**
     * 平滑滚动到指定状态（0: 顶部归位，1: 上移 maxOffset），y 为滚动时长
     * setPanelHeight、setPanelState、settlePanel 中调用
     */
    public final void smoothScrollToState(int state, int y) {
        if (getMeasuredHeight() <= 0)
            return;

        int s;
        if (state == 0) {
            s = 0;
        } else if (state == 1) {
            s = -maxOffset;
        } else {
            return;
        }
        // The Scroller only computes positions; computeScroll applies them once invalidate
        // triggers a redraw.
        int sy = getScrollY();
        int dy = s - sy;
        scroller.startScroll(0, sy, 0, dy, y);
        invalidate();
    }


    public float getmCollapsePoint() {
        return collapsePoint;
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes) {
        // Declining here means the child's drags never reach onNestedPreScroll.
        return scrollEnabled;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public final void onStopNestedScroll(View child) {
        if (isNestedScrolling) {
            // Without a fling, the panel always returns to state 0; computeScroll is then called
            // directly to take the first animation step.
            settlePanel(0);
            isNestedScrolling = false;
            computeScroll();
        }
    }

    /**
     * onNestedPreFling、onStopNestedScroll 中调用
     * @param velocity
     */
    public final void settlePanel(float velocity) {
        getScrollY();
        // This local shadows the field; the field is only updated when computeScroll sees the
        // animation end.
        int panelState;
        // Positive velocity means an upward fling, which goes to state 0 (scrollY 0); negative
        // goes to state 1. The holder image is switched before the animation starts.
        if(velocity > 0) {
            panelState = 0;
        } else if(velocity < 0){
            panelState = 1;
        } else {
            panelState = 0;
        }
        if (slideListener != null) {
            if (panelState == 0) {
                SearchConfirmBottomGuideLayout outer = slideListener.this$0;
                outer.holderImageView.setVisibility(View.VISIBLE);
                outer.holderImageView.setImageResource(R.drawable.destination_guidecard_holder_normal);
            } else if (panelState == 1) {
                SearchConfirmBottomGuideLayout outer = slideListener.this$0;
                outer.holderImageView.setVisibility(View.VISIBLE);
                outer.holderImageView.setImageResource(R.drawable.destination_guidecard_holder_up);
            }
        }
        smoothScrollToState(panelState, 600);
    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    /**
     * 滑动中回调
     * @param target The child view of the parent that initiated the nested scroll
     * @param dx Horizontal scroll distance in pixels
     * @param dy Vertical scroll distance in pixels
     * @param consumed Container to receive output, index 0 represents the distance consumed in the X-axis direction,
     *                 index 1 represents the distance consumed in the Y-axis direction
     */
    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        float destScrollY = getScrollY();
        // Upward travel is taken while the card sits below 0; downward travel is taken only while
        // the card can still go lower and the target cannot scroll further up, so the list scrolls
        // first. All of dy is reported consumed even when scrollTo clamps it.
        boolean scrollingTargetUp = dy > 0 && destScrollY < 0;
        boolean scrollingTargetDown = dy < 0 && destScrollY > -collapsePoint && !ViewCompat.canScrollVertically(target, -1);
        if (scrollingTargetUp || scrollingTargetDown) {
            isNestedScrolling = true;
            scrollBy(0, dy);
            consumed[1] = dy;
        }
        // Downward drags from state 1 or 5 give 5, upward drags from 1, 2 or 6 give 6, and every
        // other case gives 4.
        if ((this.panelState == 1 || this.panelState == 5) && dy < 0) {
            setPanelStatePrivate(5);
        } else if ((this.panelState == 1 ||
                this.panelState == 2 || panelState == 6) && dy > 0) {
            setPanelStatePrivate(6);
        } else {
            setPanelStatePrivate(4);
        }
    }

    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        getScrollY();
        float destScrollY = getScrollY();
        // Only a card already moved off 0 takes the fling; otherwise the child keeps it.
        boolean scrollByParent = destScrollY < 0;
        if (scrollByParent) {
            settlePanel(velocityY);
            isNestedScrolling = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch during an animation stops the card where it is; the touch is not
            // intercepted.
            if(!scroller.isFinished()) {
                scroller.setFinalY(getScrollY());
                scroller.forceFinished(true);
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void scrollTo(@Px int x, @Px int y) {
        // Clamps to [-collapsePoint, 0]: with collapsePoint 600, y 50 becomes 0 and y -700 becomes
        // -600; onSlide then gets 600.
        y = y > 0 ? 0 : y;
        y = y < -collapsePoint ? -(int) collapsePoint : y;
        if (slideListener != null && getMeasuredHeight() != 0) {
            float slideOffset = -y;
            SearchConfirmBottomGuideLayout outer = slideListener.this$0;
            if (outer.cardStateChangeListener != null) {
                outer.cardStateChangeListener.onSlide(slideOffset);
            }
        }
        super.scrollTo(x, y);
    }

    @Override
    public final void computeScroll() {
        // Each frame moves to the Scroller's position and asks for another frame until it
        // finishes.
        if (scroller.computeScrollOffset()) {
            scroller.getCurrY();
            scrollTo(scroller.getCurrX(),scroller.getCurrY());
            invalidate();
        } else if (!isNestedScrolling){
            // After the animation, an end at 0 records state 0 and an end at -collapsePoint
            // records state 1; any other end leaves the state as it was.
            int dstY = scroller.getFinalY();
            int panelHeight = (int)collapsePoint;
            getMeasuredHeight();
            int allMoveY = -panelHeight;
            if (dstY == 0 ){
                setPanelStatePrivate(0);
            } else if (dstY == allMoveY){
                setPanelStatePrivate(1);
            }
        }
    }
}
