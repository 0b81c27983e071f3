/*
 * A RecyclerView whose child items can be dragged sideways to reveal extra content of fixed width,
 * then settle fully open or fully closed. onInterceptTouchEvent records the press and claims a
 * sideways gesture, onTouchEvent moves the pressed item and on release picks an end state, and
 * computeScroll drives the Scroller animation frame by frame on swipedView. Fields such as downX,
 * lastX, currentItemView, maxScrollWidth and isSwiping carry one gesture's state across these
 * calls. Instances share a publish/subscribe channel so that starting a swipe in one list closes
 * the item left open in any other attached list.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.rider.R;

public class SlideRecyclerView extends RecyclerView {
    /**
     * Event key shared by all instances; publishing under it tells the other lists to close their
     * open item.
     */
    private static final String KEY_SLIDE_EVENT_GROUP = "key_slide_event_category";

    private View swipedView; //最终展开的Item
    private View currentItemView; //当前正在操作的Item
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int downX; //初始位置
    private int downY;
    private int lastX; //移动过程中的X位置
    /**
     * Furthest an item may scroll, read from a dimension on each press; -1 marks a press with no
     * item under it or no adapter, which blocks swiping for that gesture.
     */
    private int maxScrollWidth;
    private int touchSlop;
    private boolean isSwiping;

    public SlideRecyclerView(Context context) {
        super(context);
        initScroller();
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    private void initScroller() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing only while attached, and unsubscribing on detach, keeps detached lists from
        // reacting to other lists' swipes.
        BaseEventPublisher.getPublisher().subscribe(KEY_SLIDE_EVENT_GROUP, eventListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BaseEventPublisher.getPublisher().unsubscribe(KEY_SLIDE_EVENT_GROUP, eventListener);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int x = (int) e.getX();
        final int y = (int) e.getY();
        // Each event is fed to the tracker before the switch, so the tracker exists whenever
        // velocity is computed below.
        trackVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //如果滚动动画正在进行,直接停止,此时已经等同于动画已结束
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                downY = y;
                lastX = x;
                currentItemView = findChildViewUnder(downX, downY);
                //当前处于Open状态,直接关闭动画先
                if (swipedView != null && swipedView != currentItemView && swipedView.getScrollX() != 0) {
                    closeOpenedItem();
                }
                if (currentItemView != null && getAdapter() != null) {
                    maxScrollWidth = getResources().getDimensionPixelOffset(R.dimen.platform_card_item_recommend_width);
                } else {
                    maxScrollWidth = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture ended without being claimed here, so any item still open snaps shut
                // without animation.
                recycleVelocityTracker();
                resetSwipedView();
                break;
            case MotionEvent.ACTION_MOVE:
                // Units of 1000 give pixels per second. A move counts as a swipe if it is fast
                // (500 px/s or more) and more horizontal than vertical, or if it has gone further
                // sideways than vertically and beyond the touch slop; for example dx 20, dy 5 with
                // a slop of 16 qualifies.
                velocityTracker.computeCurrentVelocity(1000);
                int vx = (int) Math.abs(velocityTracker.getXVelocity());
                int vy = (int) Math.abs(velocityTracker.getYVelocity());
                int dx = Math.abs(x - downX);
                int dy = Math.abs(y - downY);
                boolean needScroll = (Math.abs(vx) >= 500 && vx > vy) || (dx > dy && dx > touchSlop);
                //检测到滑动时,主动拦截事件,并发出事件通知其他正在展开的Item
                if (needScroll && maxScrollWidth > 0 && getScrollState() == SCROLL_STATE_IDLE) {
                    isSwiping = true;
                    BaseEventPublisher.getPublisher().publish(KEY_SLIDE_EVENT_GROUP, this);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }



    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final int x = (int) e.getX();
        final int y = (int) e.getY();
        trackVelocity(e);
        switch (e.getAction()) {
            //MotionEvent.ACTION_DOWN在onInterceptTouchEvent已经处理,直接跳过即可
            case MotionEvent.ACTION_MOVE:
                if (isSwiping) {
                    // A finger moving left gives a positive diffX, pulling the item open. A step
                    // that would leave 0..maxScrollWidth is skipped whole, not clamped: at scrollX
                    // 100 with a max of 120, a 30 px step is dropped and the item stays at 100.
                    final int diffX = lastX - x;
                    if (currentItemView.getScrollX() + diffX < 0 || currentItemView.getScrollX() + diffX > maxScrollWidth) {
                        //超出可滑动范围时不滚动
                    } else {
                        currentItemView.scrollBy(diffX, 0);//diffX>0左移，否则右移
                        // Keeps ancestors from taking the gesture once the item is moving.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // lastX advances even for skipped steps, so the next step is measured from the
                    // current finger position.
                    lastX = x;
                    return true;
                }
                // Reached when the swipe was not claimed during interception; the same test lets
                // this handler start the swipe itself.
                velocityTracker.computeCurrentVelocity(1000);
                int vx = (int) Math.abs(velocityTracker.getXVelocity());
                int vy = (int) Math.abs(velocityTracker.getYVelocity());
                int dx = Math.abs(x - downX);
                int dy = Math.abs(y - downY);
                boolean needScroll = (Math.abs(vx) >= 500 && vx > vy) || (dx > dy && dx > touchSlop);
                if (needScroll && maxScrollWidth > 0 && getScrollState() == SCROLL_STATE_IDLE) {
                    final int diffX = lastX - x;
                    if (currentItemView.getScrollX() + diffX >= 0 && currentItemView.getScrollX() + diffX <= maxScrollWidth) {
                        currentItemView.scrollBy(diffX, 0);
                    }
                    lastX = x;
                    isSwiping = true;
                    return true;
                }
                break;
            //MotionEvent.ACTION_CANCEL事件不能被忽略,父布局可能会拦截事件,返回cancel事件,导致不会动画结束,
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //手指抬起时,如果在滚动手势时,要根据速度和距离进行判断
                if (isSwiping) {
                    if (!scroller.isFinished()) {//当前滚动动画没有结束时,手指抬起,立即结束,否则当前滚动动画已经执行完毕
                        scroller.abortAnimation();
                        swipedView.scrollTo(scroller.getFinalX(), 0);
                    }
                    isSwiping = false;
                    // The item just dragged becomes the one the animation and later close requests
                    // act on.
                    swipedView = currentItemView;
                    velocityTracker.computeCurrentVelocity(1000);
                    int fromX = swipedView.getScrollX();
                    int dX;
                    // Positive X velocity is a rightward fling, which closes; a leftward fling of
                    // -500 px/s or faster opens. Animation time equals the distance in
                    // milliseconds.
                    if (velocityTracker.getXVelocity() >= 500) {
                        //恢复到最初的位置
                        dX = -fromX;
                        scroller.startScroll(fromX, 0, dX, 0, Math.abs(fromX));
                    } else if (velocityTracker.getXVelocity() <= -500) {
                        //开启到最大的位置
                        dX = maxScrollWidth - fromX;
                        scroller.startScroll(fromX, 0, dX, 0, Math.abs(dX));
                    } else {
                        // A slow release settles by position: with maxScrollWidth 200 and fromX
                        // 120, 120 > 100 so it opens by 80 px over 80 ms; at fromX 90 it closes
                        // over 90 ms.
                        if (fromX > maxScrollWidth / 2) {
                            //开启到最大的位置
                            dX = maxScrollWidth - fromX;
                            scroller.startScroll(fromX, 0, dX, 0, Math.abs(dX));
                        } else {
                            //恢复到初始位置
                            dX = -fromX;
                            scroller.startScroll(fromX, 0, dX, 0, Math.abs(dX));
                        }
                    }
                    // Invalidating starts the redraws that call computeScroll for each animation
                    // step.
                    invalidate();
                } else {
                    // A tap or an unclaimed gesture closes any item left open.
                    if (swipedView != null && swipedView.getScrollX() != 0) {
                        closeOpenedItem();
                    }
                }
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // If the item has scrolled out of the visible range, the animation ends at once and
            // the item jumps to its final offset instead of redrawing frame by frame.
            if (isItemVisible(swipedView)) {
                swipedView.scrollTo(scroller.getCurrX(), 0);
                invalidate();
            } else {
                scroller.abortAnimation();
                swipedView.scrollTo(scroller.getFinalX(), 0);
            }
        }
    }

    /**
     * Animates swipedView back to offset 0 over 500 ms; swipedView must be non-null, which every
     * caller here checks first.
     */
    public final void closeOpenedItem() {
        scroller.startScroll(swipedView.getScrollX(), 0, -swipedView.getScrollX(), 0, 500);
        invalidate();
    }

    private final BaseEventPublisher.OnEventListener<SlideRecyclerView> eventListener = new BaseEventPublisher.OnEventListener<SlideRecyclerView>() {
        @Override
        public void onEvent(String key, SlideRecyclerView obj) {
            // Ignores this list's own publications; another list starting a swipe closes this
            // list's open item.
            if (obj != SlideRecyclerView.this && swipedView != null) {
                closeOpenedItem();
            }
        }
    };

    private void resetSwipedView() {
        if (swipedView != null && swipedView.getScrollX() != 0) {
            swipedView.scrollTo(0, 0);
        }
    }

    private void trackVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    /**
     * Nulling the field makes trackVelocity obtain a fresh tracker for the next gesture.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Compares the item's layout position with the first and last visible positions; with any
     * layout manager other than LinearLayoutManager it reports the item as visible.
     */
    private boolean isItemVisible(View view) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) getLayoutManager());
            final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int itemPosition = layoutManager.getPosition(view);
            return itemPosition >= firstVisibleItemPosition && itemPosition <= lastVisibleItemPosition;
        }
        return true;
    }

}
