/*
 * Hosts a scrolling panel made of a top spacer, a first layout of cards and an extend area that
 * holds an optional second layout, and sets the spacer height so that only the lower part of the
 * content shows at rest. Touches that land on the empty spacer are refused so they reach the views
 * beneath. On release, the predicted fling distance is compared with thresholds, and the panel
 * animates to the bottom, middle or top status; if no snap starts, a poller settles the position
 * once scrolling stops. Every layout or scroll change schedules a debounced pass that works out
 * which cards are on screen and records which ones are shown.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.inner.XPanelExhibitionView;
import com.zenvinia.onecar.lorretro.component.xpanel.model.XPanelCardModel;
import com.zenvinia.onecar.utils.OmegaUtils;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class XPanelScrollView extends NestedScrollView {

    private final int defaultStatus = STATUS_TOP;

    private View titleLayout;
    /**
     * Set in onSizeChanged to the view height times heightRatio. resetLayout uses it as a cap on
     * how much content may show below the spacer: with a height of 2000 and a ratio of 0.75, at
     * most 1500 px are exposed.
     */
    private int minTopShowHeight;
    /**
     * Starts as a dimension resource. While the second layout is active, this many pixels of it
     * are left showing below the first layout; onSecondShowHeightChanged can replace the value, up
     * to a maximum dimension.
     */
    private int secondShowHeight;
    private int baseHeight;

    private XPanelFirstLayout firstLayout;
    private FrameLayout topSpaceLayout;
    private FrameLayout extendLayout;
    private IXPanelSecondLayout secondLayout;

    /**
     * updateShowCards compares positions in this list with child indices of firstLayout, so the
     * two are expected to line up.
     */
    private List<XPanelCardModel> cardModels = new ArrayList<>();

    private boolean needShowAllNativeCard = false;

    private NestedScrollView scrollView;
    /**
     * Package-private so that XPanelScrollViewHeightRatioTask can overwrite it before calling
     * resetLayout.
     */
    float heightRatio = 0.75f;
    private int firstLayoutHeight;
    private boolean secondEnabled = false;

    /**
     * status
     */
    private int status = STATUS_BOTTOM;
    /**
     * Snap targets used by smoothToStatus: bottom is scroll 0, middle is getSecondStartShowScrollY
     * and top is the maximum scroll.
     */
    private static final int STATUS_BOTTOM = 0;
    private static final int STATUS_MIDDLE = 1;
    private static final int STATUS_TOP = 2;

    private boolean cardDisplayed = false;
    /**
     * Ids of the cards currently counted as on screen; updateShowCards adds and removes them as
     * the visible index range changes.
     */
    private List<String> shownCardIds = new ArrayList<>();
    /**
     * Ensures the pull-up tracking event fires once per session; it is cleared when the panel
     * returns to scroll 0 or on resetCardTracking.
     */
    private boolean pullUpTracked = false;

    private List<XPanelView.XPanelListener> xPanelListeners = new ArrayList<>();

    /**
     * 速度追踪
     */
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private OverScroller scroller;
    /**
     * Pixel distance past a snap boundary that dealWithVelocityY and settleScroll need before they
     * change status, computed as 20 times the 5dip dimension.
     */
    private int switchThreshold;

    private IXPanelFirstScrollCardView firstScrollCardView;
    private IXPanelFirstScrollCardGroup firstScrollCardGroup;
    private ValueAnimator scrollAnimator;

    /**
     * Y of the current gesture's ACTION_DOWN, read by onInterceptTouchEvent to get the move
     * offset; it is set back to -1 on up or cancel.
     */
    private float touchDownY = -1f;
    private float lastTouchY = -1f;

    /**
     * Pointer whose Y velocity is read on release; it is taken from the first pointer at
     * ACTION_DOWN.
     */
    private int activePointerId;

    /**
     * 触摸cardgroup时其顶部的Y坐标
     */
    float cardGroupTouchY = 0f;

    public XPanelScrollView(Context context) {
        super(context);
        initView();
    }

    public XPanelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Created lazily on the first touch event and recycled on up or cancel, so each gesture starts
     * with an empty tracker.
     */
    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * initFlingConfig runs first so that secondShowHeight is set before any layout, and inflation
     * has to happen before the findViewById lookups. Turning off motion-event splitting keeps a
     * multi-touch gesture on a single child.
     */
    private void initView() {
        initFlingConfig();
        inflate(getContext(), R.layout.xpanel_scroll_view_lorretro, this);
        setMotionEventSplittingEnabled(false);
        setOverScrollMode(NestedScrollView.OVER_SCROLL_NEVER);
        topSpaceLayout = findViewById(R.id.xpanel_top_space);
        scrollView = this;
        firstLayout = findViewById(R.id.xpanel_base_layout);
        // Any size change in the first layout recomputes the spacer height.
        firstLayout.setFirstLayoutListener(new XPanelFirstLayout.FirstLayoutListener() {
            @Override
            public void onLayoutChanged() {
                resetLayout();
            }
        });
        extendLayout = findViewById(R.id.xpanel_extend_layout);
        topSpaceLayout.requestLayout();
        switchThreshold = getContext().getResources().getDimensionPixelSize(R.dimen._5dip) * 20;
    }

    private void initFlingConfig() {
        scroller = new OverScroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        log("mMaxVelocity : " + maxFlingVelocity + " mMinVelocity : " + minFlingVelocity);
        secondShowHeight = getResources().getDimensionPixelSize(R.dimen.xpanel_second_show_height);
    }

    public void setCardModelList(List<XPanelCardModel> list) {
        cardModels = list;
    }

    /**
     * Does nothing when the value is unchanged. A tracking event is sent only when the second
     * layout is switched on, and the extend height is updated before resetLayout, which reads it.
     */
    public void setEnableSecond(boolean enable) {
        if (secondEnabled == enable) {
            return;
        }

        secondEnabled = enable;
        // 追踪开启半屏
        if (secondEnabled) {
            trackSecondEnable();
        }
        updateExtendHeight();
        resetLayout();
    }

    /**
     * Re-sends the second-layout tracking event if that layout is enabled, then schedules a
     * visibility pass.
     */
    public final void requestLayoutRefresh() {
        if (secondEnabled) {
            trackSecondEnable();
        }
        postUpdateShowCards();
    }

    /**
     * Clearing the cached index range means the next updateShowCards pass does not exit early
     * unless the new range is also empty.
     */
    public final void resetScrollState() {
        firstShowIndex = -1;
        endShowIndex = -1;
        headerShow = false;
        resetCardTracking();
    }

    /**
     * When the second layout is active, the extend area fills the view minus the title, so with a
     * height of 2000 and a title of 150 it becomes 1850. Otherwise it is collapsed to 0.
     */
    private void updateExtendHeight() {
        int height = titleLayout != null ? titleLayout.getMeasuredHeight() : 0;
        extendLayout.getLayoutParams().height = isSecondLayoutActive()
                ? getMeasuredHeight() - height
                : 0;
        extendLayout.requestLayout();
    }

    public void setTitleLayout(View view) {
        titleLayout = view;
    }

    public void setXPanelListenerList(List<XPanelView.XPanelListener> list) {
        xPanelListeners = list;
    }

    /**
     * The view is added to the extend area, and the height refresh is posted so that it reads
     * measurements taken after the view is attached.
     */
    public final void setSecondLayout(IXPanelSecondLayout iXPanelSecondLayout) {
        secondLayout = iXPanelSecondLayout;
        if (secondLayout.getView() != null) {
            extendLayout.addView(secondLayout.getView());
            post(() -> refreshExtendHeight());
        }
    }

    /**
     * Callback passed to the exhibition view when its first card shows; it returns null to satisfy
     * the Kotlin Unit function type. Heights above the maximum dimension are clamped, and the
     * spacer is recomputed only on a real change.
     */
    private Unit onSecondShowHeightChanged(Integer h) {
        if (secondShowHeight != h) {
            int max = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.x_panel_first_card_max_display_height);
            if (h > max) {
                secondShowHeight = max;
            } else {
                secondShowHeight = h;
            }
            resetLayout();
        }
        return null;
    }

    private void refreshExtendHeight() {
        updateExtendHeight();
    }

    /**
     * Works only when the second layout's view is an XPanelExhibitionView. Hiding the first card
     * restores the default show height and relays out only if that height differs.
     */
    public void setFirstCardDisplay(boolean display) {
        if (secondLayout == null) {
            return;
        }
        if (secondLayout.getView() instanceof XPanelExhibitionView) {
            if (display) {
                ((XPanelExhibitionView) secondLayout.getView()).showFirstCard(this::onSecondShowHeightChanged);
            } else {
                ((XPanelExhibitionView) secondLayout.getView()).hideFirstCard();
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.xpanel_second_show_height);
                if (secondShowHeight != dimensionPixelSize) {
                    secondShowHeight = dimensionPixelSize;
                    resetLayout();
                }
            }
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        super.onNestedScrollAccepted(child, target, axes, type);
    }

    public void setNeedShowAllNativeCard(boolean needShowAllNativeCard) {
        if (this.needShowAllNativeCard == needShowAllNativeCard) {
            return;
        }
        this.needShowAllNativeCard = needShowAllNativeCard;
        resetLayout();
    }

    /**
     * Spacer height equals the view height minus the first layout, minus secondShowHeight when the
     * second layout is active, and is then raised to at least the view height minus
     * max(primaryCardHeight, minTopShowHeight). Example: a 2000 view, a 1800 first layout and no
     * second layout give 200, but a minTopShowHeight of 1500 raises it to 500.
     */
    final void resetLayout() {

        log("resetLayout start topHeight : " + topSpaceLayout.getMeasuredHeight()
                + " topParamsHeight : " + topSpaceLayout.getLayoutParams().height);
        firstLayoutHeight = firstLayout.getMeasuredHeight();
        int measuredHeight = getMeasuredHeight();

        updateExtendHeight();

        int topHeight = measuredHeight - firstLayoutHeight;
        //  半屏打开时候减去下面显示的唤出区域高度
        if (isSecondLayoutActive()) {
            topHeight -= secondShowHeight;
        }

        // primaryCardHeight becomes the height of the last visible card before the first card
        // whose style is 1; the loop overwrites the value rather than adding to it.
        int primaryCardHeight = 0;
        if (needShowAllNativeCard) {
            for (XPanelCardModel cardModel : cardModels) {
                if (cardModel.style == 1) {
                    break;
                }
                if (cardModel.view != null && cardModel.view.getVisibility() != GONE) {
                    primaryCardHeight = cardModel.view.getMeasuredHeight();
                }
            }

        }

        // 当前实际显示的高度如果已低于最小的距离，就用最小的距离
        int minHeight = measuredHeight - Math.max(primaryCardHeight, minTopShowHeight);
        topHeight = topHeight < minHeight ? minHeight : topHeight;
        // When the spacer height is unchanged, relayout and listener notification are skipped, but
        // the visibility pass still runs.
        if (topSpaceLayout.getLayoutParams().height == topHeight) {
            postUpdateShowCards();
            return;
        }

        topSpaceLayout.getLayoutParams().height = topHeight;
        topSpaceLayout.requestLayout();

        postUpdateShowCards();

        // Listeners and the height event run after the current message. getBottomShowHeight reads
        // the layout params, so it already reflects the new spacer height.
        post(new Runnable() {
            @Override
            public void run() {
                if (!CollectionUtil.isEmpty(xPanelListeners)) {
                    for (XPanelView.XPanelListener listener : xPanelListeners) {
                        listener.onPanelExpanded();
                    }
                }
                BaseEventPublisher.getPublisher().publish("x_panel_height_change", getBottomShowHeight());
            }
        });

        log("resetLayout end topHeight : " + topSpaceLayout.getMeasuredHeight()
                + " topParamsHeight : " + topSpaceLayout.getLayoutParams().height);
    }

    /**
     * titleLayout is read without a null check, so setTitleLayout must be called before the view
     * is first sized. Calls where the height did not change return early.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        log("onSizeChanged h : " + h + " oldh : " + oldh);

        if (h == oldh) {
            return;
        }
        minTopShowHeight = (int) (h * heightRatio);
        baseHeight = h - titleLayout.getMeasuredHeight() - secondShowHeight;
        // resetLayout is posted so that it runs after this layout pass, when the children's
        // measured heights are current.
        post(new Runnable() {
            @Override
            public void run() {
                resetLayout();
            }
        });
    }

    /**
     * Scroll offset at which the view's bottom edge sits secondShowHeight below the end of the
     * first layout. Example: spacer 500 + first 1800 + 300 - 2000 = 600.
     */
    public int getSecondStartShowScrollY() {
        return topSpaceLayout.getMeasuredHeight()
                + firstLayout.getMeasuredHeight()
                + secondShowHeight
                - getMeasuredHeight();
    }

    public int getSecondLayoutHeight() {
        return extendLayout.getMeasuredHeight();
    }

    private boolean isSecondLayoutActive() {
        return secondEnabled && secondLayout != null && secondLayout.getView() != null;
    }

    /**
     * Refusing nested scroll from children means all dragging goes through the intercept logic
     * below.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return false;
    }

    /**
     * A down event above the spacer's visible bottom edge is passed on only if it hits a spacer
     * child; otherwise false lets the gesture go to the views behind the panel. Any touch stops a
     * running snap animation.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
            lastTouchY = ev.getY();
            if (ev.getY() < topSpaceLayout.getHeight() - getScrollY()) {
                // Adding the scroll offset converts the touch Y into the spacer's content
                // coordinates, which isPointInTopSpace compares with child bounds.
                if (isPointInTopSpace((int) ev.getX(), (int) ev.getY() + getScrollY())) {
                    if (scrollAnimator != null && scrollAnimator.isRunning()) {
                        scrollAnimator.cancel();
                    }
                    return super.dispatchTouchEvent(ev);
                }
                return false;
            }
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        log("onInterceptTouchEvent : " + ev.getAction());
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                firstScrollCardView = null;
                firstScrollCardGroup = null;

                // When no second layout is active, the first-layout child under the finger is
                // recorded, so that a later move can ask it whether it wants to scroll by itself.
                if (!isSecondLayoutActive()) {
                    for (int i = 0; i < firstLayout.getChildCount(); i++) {

                        View indexView = firstLayout.getChildAt(i);
                        // The child's top in this view's coordinates: its offset inside the first
                        // layout, plus the spacer height, minus the current scroll.
                        float topViewY = indexView.getY() + topSpaceLayout.getHeight() - getScrollY();

                        log("index : " + i + " viewY : " + topViewY + " mActionDownY : " + touchDownY);
                        if (touchDownY > topViewY && touchDownY < topViewY + indexView.getHeight()) {
                            log("down indexView : " + i);
                            if (indexView instanceof IXPanelFirstScrollCardView) {
                                firstScrollCardView = (IXPanelFirstScrollCardView) indexView;
                            }
                            if (indexView instanceof IXPanelFirstScrollCardGroup) {
                                firstScrollCardGroup = (IXPanelFirstScrollCardGroup) indexView;
                                cardGroupTouchY = topViewY;
                            }
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                log("onInterceptTouchEvent : ACTION_UP");
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                float yOffset = ev.getY() - touchDownY;
                if (yOffset == 0) {
                    return false;
                }
                // pullUp is true when the finger has moved down the screen since ACTION_DOWN.
                boolean pullUp = yOffset > 0 ? true : false;
                if (isSecondLayoutActive()) {
                    log("onInterceptTouchEvent status : " + (status == STATUS_TOP) +
                            " bbbb : " + ((scrollView.getScrollY() + getHeight()) >= getChildAt(0).getMeasuredHeight()));
                    // Once the content is scrolled to its end, an upward finger move is never
                    // taken, and a downward one is intercepted only if the second layout asks for
                    // it.
                    if ((scrollView.getScrollY() + getHeight()) >= getChildAt(0).getMeasuredHeight()) {
                        if (!pullUp) {
                            log("onInterceptTouchEvent  return false;");
                            return false;
                        } else {
                            log("down intercept mScrollView = " + scrollView.getScrollY());
                            if (secondLayout != null) {
                                return secondLayout.interceptPullDown();
                            }
                            log("onInterceptTouchEvent  return false;");
                            return false;
                        }
                    } else if (Math.abs(yOffset) > 10) {
                        return true;
                    }
                } else {
                    // Without a second layout, a downward move goes to the panel unless the
                    // touched card or card group can use it, and an upward move is taken only
                    // while the content is not yet at its end.
                    if (Math.abs(yOffset) > 10) {
                        if (pullUp) {
                            if (firstScrollCardView != null) {
                                return !firstScrollCardView.canScrollUp(pullUp);
                            }
                            if (firstScrollCardGroup != null) {
                                return !firstScrollCardGroup.shouldInterceptScroll(
                                        pullUp, ev.getX(), ev.getY() - cardGroupTouchY);
                            }
                        } else {
                            return getScrollY() + getMeasuredHeight()
                                    < getChildAt(0).getMeasuredHeight();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // If the superclass drag detection has not claimed an up or cancel, a zero-velocity
        // decision still snaps the panel according to its current position.
        boolean result = super.onInterceptTouchEvent(ev);
        if (result) {
            return result;
        }

        if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP) {
            dealWithVelocityY(0);
        }
        log("super.onInterceptTouchEvent : " + result);
        return result;
    }

    /**
     * True when the last release started a snap animation; fling then passes zero velocity so the
     * superclass fling does not compete with the animator.
     */
    private boolean skipFling = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        obtainVelocityTracker();
        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                log("onTouchEvent : ACTION_DOWN " + " mActionDownY = " + touchDownY);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchDownY = -1f;
                log("onTouchEvent : ACTION_UP  "
                        + " scrollY : " + getScrollY());

                //设置滑动数据测量单位 1000：每秒可以移动多少像素
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Positive when the finger moves down the screen; computeFlingY turns it into a
                // distance.
                float velocityY = velocityTracker.getYVelocity(activePointerId);

                recycleVelocityTracker();
                // When no snap was started, the end checker polls until scrolling has been idle
                // for scrollIdleDelay and then settles.
                skipFling = dealWithVelocityY(velocityY);
                if (!skipFling) {
                    removeCallbacks(scrollEndChecker);
                    postDelayed(scrollEndChecker, scrollIdleDelay);
                }

                // A value of -1 lets the first check succeed at once unless onScrollChanged has
                // stamped a newer time.
                lastScrollTime = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                log("onTouchEvent : ACTION_MOVE  "
                        + " getY() = " + ev.getY() + " mActionDownY = " + touchDownY);
                // trackScrollUp needs the previous lastTouchY, so it runs before the field is
                // updated.
                trackScrollUp(ev.getY());
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            default:
                break;
        }
        // An exception from the superclass handler is swallowed, and the event is reported as not
        // handled.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    private int getSecondShowHeight() {
        int i = topSpaceLayout.getMeasuredHeight()
                + firstLayout.getMeasuredHeight()
                + secondShowHeight;
        return getMeasuredHeight() + getScrollY() - i;
    }

    /**
     * fling(0) hands the superclass a zero velocity before the animation starts. Top targets the
     * maximum scroll, which is the content height minus the view height. The tracking event fires
     * only on a change into top while a second layout is set.
     */
    public final void smoothToStatus(int newStatus) {

        boolean wasShowCard = status == STATUS_TOP;
        status = newStatus;

        log("smoothToStatus : " + newStatus);

        fling(0);

        switch (status) {
            case STATUS_BOTTOM:
                animToScroll(getScrollY(), 0);
                break;
            case STATUS_MIDDLE:
                animToScroll(getScrollY(), getSecondStartShowScrollY());
                break;
            case STATUS_TOP:
                animToScroll(getScrollY(), getChildAt(0).getMeasuredHeight() - getMeasuredHeight());
                break;
        }

        if (secondLayout != null) {
            boolean isTop = false;
            if (status == STATUS_TOP) {
                isTop = true;
            }

            if (isTop && wasShowCard != isTop) {
                log("track xpanel_v2_s2_sw");
                OmegaUtils.trackEvent("xpanel_v2_s2_sw");
            }
        }
    }

    /**
     * Animates scrollTo over 500 ms and returns false when start equals end. Reaching scroll 0
     * re-arms the pull-up tracking, and any earlier animation is cancelled so that only one drives
     * the scroll.
     */
    private boolean animToScroll(final int start, final int end) {
        log("animToScroll start : " + start + " end : " + end);
        if (start == end) {
            return false;
        }
        if (end == 0) {
            pullUpTracked = false;
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(start, end);
        scrollAnimator.setDuration(500);
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int scrollY = (int) animation.getAnimatedValue();
                scrollTo(0, scrollY);
            }
        });
        scrollAnimator.start();
        return true;
    }

    /**
     * 计算topSpaceLayout布局中内容的高度
     */
    public float getTopSpaceContentHeight() {
        // Distance from the highest child's top to the spacer's bottom: a 500 px spacer whose
        // topmost child is at Y 320 gives 180.
        int childCount = topSpaceLayout.getChildCount();
        if (childCount == 0) {
            return 0f;
        }
        View y0View = null;
        for (int i = 0; i < childCount; i++) {
            View childView = topSpaceLayout.getChildAt(i);
            if (y0View == null || childView.getY() < y0View.getY()) {
                y0View = childView;
            }
        }
        if (y0View == null) {
            return 0f;
        }
        return topSpaceLayout.getMeasuredHeight() - y0View.getY();
    }

    /**
     * 底部露出来的高度
     */
    public int getBottomShowHeight() {
        // Reads the layout-params height that resetLayout writes, so the value is correct before
        // the next measure pass; it falls back to the measured height when there are no params.
        int height = topSpaceLayout.getLayoutParams() != null
                ? topSpaceLayout.getLayoutParams().height
                : topSpaceLayout.getMeasuredHeight();
        return getMeasuredHeight() - height;
    }

    private boolean isPointInTopSpace(int x, int y) {
        int childCount = topSpaceLayout.getChildCount();
        if (childCount == 0) {
            return false;
        }

        // Bounds are strict, so a point on a child's edge misses, and a null child ends the search
        // with false.
        for (int i = 0; i < childCount; i++) {
            View child = topSpaceLayout.getChildAt(i);
            if (child == null) {
                return false;
            }
            if (x > child.getLeft() && x < child.getRight()
                    && y > child.getTop() && y < child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    public LinearLayout getFirstLayout() {
        return firstLayout;
    }

    public FrameLayout getTopSpaceView() {
        return topSpaceLayout;
    }

    /**
     * 上拉时埋点一次，回到顶部下拉后重置
     */
    private void trackScrollUp(float yOffset) {
        log("trackScrollUp getScrollY() : " + getScrollY() + " eventYOffset : " + (yOffset < lastTouchY));
        if (!pullUpTracked) {
            if (yOffset < lastTouchY) {
                OmegaUtils.trackEvent("xpanel_v2_pull_up");
                pullUpTracked = true;
                log("track xpanel_v2_pull_up");
            }
        } else {
            if (getScrollY() == 0 && yOffset > lastTouchY) {
                pullUpTracked = false;
            }
        }
    }

    /**
     * Last visible index range of the first layout; -1 means no range.
     */
    private boolean headerShow = false;
    private int firstShowIndex = -1;
    private int endShowIndex = -1;

    private Runnable updateShowCardsTask = new Runnable() {

        @Override
        public void run() {

            updateShowCards();
        }
    };

    /**
     * Debounces bursts of layout and scroll changes: each call restarts a 200 ms delay.
     */
    private void postUpdateShowCards() {
        removeCallbacks(updateShowCardsTask);
        postDelayed(updateShowCardsTask, 200);
    }

    private void updateShowCards() {
        int ptdSpaceHeight = topSpaceLayout.getLayoutParams().height;
        // Pixels of content below the spacer that are on screen: a 2000 view with a 500 spacer at
        // scroll 0 shows 1500.
        int baseLayoutShowHeight = getMeasuredHeight() - ptdSpaceHeight + getScrollY();

        boolean showHeader = baseLayoutShowHeight - firstLayout.getMeasuredHeight() > 0;
        if (headerShow != showHeader) {
            headerShow = showHeader;
            log("setHeaderShow : " + showHeader);
        }
        int firstShowIndex = -1;
        int endShowIndex = -1;
        int childCount = firstLayout.getChildCount();

        // At the content's end both indices stay -1, so every visible card is reported as hidden.
        if (!isScrolledToBottom()) {
            // The first index is found only once the spacer has scrolled off, by adding visible
            // child heights until they pass the scrolled-off amount. Example: scrolling 300 past
            // children of 200 and 200 gives index 1.
            if (getScrollY() > ptdSpaceHeight) {
                int scroll = getScrollY() - ptdSpaceHeight;
                int viewHeightSum = 0;
                for (int i = 0; i < childCount; i++) {
                    if (firstLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                        viewHeightSum += firstLayout.getChildAt(i).getMeasuredHeight();
                        if (viewHeightSum > scroll) {
                            firstShowIndex = i;
                            break;
                        }
                        firstShowIndex = i;
                    }
                }
            }
            // When the whole first layout fits in the shown height, the range ends at the last
            // child.
            if (baseLayoutShowHeight > firstLayout.getMeasuredHeight()) {
                endShowIndex = childCount - 1;
            } else {
                int viewHeightSum = 0;
                for (int i = 0; i < childCount; i++) {
                    if (firstLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                        viewHeightSum += firstLayout.getChildAt(i).getMeasuredHeight();
                        if (viewHeightSum >= baseLayoutShowHeight) {
                            endShowIndex = i;
                            break;
                        }
                        endShowIndex = i;
                    }
                }
            }
        }

        if (this.firstShowIndex == firstShowIndex && this.endShowIndex == endShowIndex) {
            return;
        }
        this.firstShowIndex = firstShowIndex;
        this.endShowIndex = endShowIndex;

        if (firstShowIndex >= 0 && endShowIndex >= 0) {
            log("firstShowIndex : " + firstShowIndex + " firstShowId : " + cardModels.get(firstShowIndex).id
                    + " endShowIndex : " + endShowIndex + " endShowId : " + cardModels.get(endShowIndex).id
                    + " firstLayoutShowHeight : " + baseLayoutShowHeight + " getScrollY : " + getScrollY());
        }

        // Each card's view is read without a null check, so every model needs a view. Cards that
        // are not visible are skipped, and a visible card counts as shown only inside the range.
        for (int i = 0; i < cardModels.size(); i++) {
            final XPanelCardModel cardModel = cardModels.get(i);
            log("i : " + i + " cardModel.id : " + cardModel.id + " indexOf : "
                    + shownCardIds.indexOf(cardModel.id)
                    + " show : " + (cardModel.view.getVisibility() == View.VISIBLE));
            if (cardModel.view.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (i >= firstShowIndex && i <= endShowIndex) {
                if (shownCardIds.indexOf(cardModel.id) == -1) {
                    onCardShown(cardModel);
                    shownCardIds.add(cardModel.id);
                }
            } else {
                if (shownCardIds.indexOf(cardModel.id) != -1) {
                    onCardHidden(cardModel);
                    shownCardIds.remove(cardModel.id);
                }
            }
        }
    }

    private void onCardShown(XPanelCardModel cardModel) {
    }

    private void onCardHidden(XPanelCardModel cardModel) {
    }

    /**
     * Sends the tracking event for the second layout's half reveal.
     */
    private void trackSecondEnable() {
        log("trackSecondEnable : xpanel_v2_s2_half_reveal_sw");
        OmegaUtils.trackEvent("xpanel_v2_s2_half_reveal_sw");
    }

    /**
     * Lets the pull-up event fire again and empties the shown set, so the next pass counts every
     * on-screen card as newly shown.
     */
    public final void resetCardTracking() {
        cardDisplayed = false;
        pullUpTracked = false;
        shownCardIds.clear();
    }

    private boolean isScrolledToBottom() {
        return (scrollView.getScrollY() + getMeasuredHeight()) >= getChildAt(0).getMeasuredHeight();
    }

    /**
     * Not calling super means a child gaining focus does not make the panel scroll to it.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
    }

    /**
     * Each scroll schedules a visibility pass and stamps the time the end checker compares
     * against.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        postUpdateShowCards();

        lastScrollTime = System.currentTimeMillis();
    }

    private long scrollIdleDelay = 50;
    private long lastScrollTime = -1;
    /**
     * Reposts itself every scrollIdleDelay ms until no scroll change has come within that window,
     * then settles.
     */
    private Runnable scrollEndChecker = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastScrollTime > scrollIdleDelay) {
                onScrollEnd();
            } else {
                postDelayed(this, scrollIdleDelay);
            }
        }
    };

    private void onScrollEnd() {
        log("onScrollEnd");
        settleScroll();
    }

    /**
     * Any previous fling is aborted, and then a fling from Y 0 is simulated with unbounded limits,
     * so the final Y is the raw distance predicted for this velocity.
     */
    private int computeFlingY(int velocityY) {
        scroller.abortAnimation();
        scroller.fling(0, 0, 0, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        return scroller.getFinalY();
    }

    /**
     * Example: view 2000, target scroll 900, spacer 500, first 1800 and second show 300 give a
     * show height of 300. Outside top status this snaps to top if it exceeds switchThreshold, and
     * to middle otherwise. Returns true when a snap starts; otherwise it sets status to bottom and
     * leaves scrolling to the superclass.
     */
    private boolean dealWithVelocityY(float velocityY) {
        int finalY = computeFlingY((int) velocityY);
        log("dealWithVelocityY velocityY : " + velocityY + " targetScrollY : " + finalY);
        // A downward finger velocity gives a positive distance, which lowers the projected scroll.
        int targetScrollY = getScrollY() - finalY;
        int showContentY = topSpaceLayout.getHeight() + firstLayout.getHeight() + secondShowHeight;
        int showContentHeight = getHeight() + targetScrollY - showContentY;

        log("dealWithVelocityY  showContentY : " + (getHeight() + targetScrollY)
                + " scrollResult : " + targetScrollY
                + " result : " + showContentHeight
                + " mBaseHeight : " + baseHeight / 2);
        if (showContentHeight >= 0 && isSecondLayoutActive()) {

            boolean needSwitch = status == STATUS_TOP
                    ? (showContentHeight - extendLayout.getHeight() + switchThreshold + secondShowHeight >= 0)
                    : showContentHeight > switchThreshold;
            if (needSwitch) {
                smoothToStatus(STATUS_TOP);
            } else {
                if (status == STATUS_TOP) {
                    smoothToStatus(STATUS_BOTTOM);
                } else {
                    smoothToStatus(STATUS_MIDDLE);
                }
            }
            return true;
        } else {
            status = STATUS_BOTTOM;
            log("dealWithVelocityY do nothing");
            return false;
        }
    }

    /**
     * Runs after scrolling stops and uses the real scroll position. Below zero the status becomes
     * bottom and nothing animates; outside top status, more than 90 px snaps to top and less snaps
     * to middle.
     */
    private boolean settleScroll() {
        int showContentY = topSpaceLayout.getHeight() + firstLayout.getHeight() + secondShowHeight;
        int showContentHeight = getHeight() + getScrollY() - showContentY;

        boolean needSwitch = status == STATUS_TOP
                ? (showContentHeight - extendLayout.getHeight() < -switchThreshold)
                : showContentHeight > 90;
        if (showContentHeight < 0) { // 全部收起底部
            status = STATUS_BOTTOM;
            return false;
        }
        if (needSwitch) {
            smoothToStatus(STATUS_TOP);
        } else {
            if (status == STATUS_TOP) {
                smoothToStatus(STATUS_BOTTOM);
            } else {
                smoothToStatus(STATUS_MIDDLE);
            }
        }
        return true;
    }

    /**
     * Zero velocity is used whenever the last release started a snap animation.
     */
    @Override
    public final void fling(int velocityY) {
        log("fling : " + velocityY);
        super.fling(skipFling ? 0 : velocityY);
    }

    private void log(String msg) {
    }

}
