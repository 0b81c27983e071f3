/*
 * Scroll view that keeps its normal scrolling but, when the finger lifts, measures the release
 * velocity. It simulates a fling with an OverScroller to predict how far that velocity would
 * travel. It calls the listener's onFlingDown when the predicted distance is more than 10 px
 * beyond the current scroll offset.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.onecar.lorretro.component.xpanel.view.XPanelView;

public class TestSecondScrollView extends ScrollView {

    private VelocityTracker velocityTracker;
    private float initialY = -1.0f;
    private float lastY = -1.0f;

    private XPanelView.XPanelListener xPanelListener;
    /**
     * Pointer id of the first finger at ACTION_DOWN; the release velocity is read for this
     * pointer.
     */
    private int activePointerId;
    private OverScroller scroller = new OverScroller(getContext());
    /**
     * Upper limit passed to computeCurrentVelocity, so a very fast swipe is clamped to the
     * platform fling maximum.
     */
    private int maxFlingVelocity;
    private int minFlingVelocity;

    public TestSecondScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    public TestSecondScrollView(Context context) {
        super(context);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }


    private void logDebug(String msg) {
        SystemUtils.log(6, "aaa TestSecondScroll", msg, null);
    }


    public void setXPanelListener(XPanelView.XPanelListener xPanelListener) {
        this.xPanelListener = xPanelListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A tracker is obtained lazily at the first event of a gesture and recycled at ACTION_UP,
        // so each gesture starts with a fresh one.
        initVelocityTracker();
        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Units of 1000 give the velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityY = velocityTracker.getYVelocity(activePointerId);
                // Recycled as soon as the velocity has been read; the next gesture obtains a new
                // tracker through initVelocityTracker.
                recycleVelocityTracker();
                dealWithVelocityY(velocityY);
                break;
            default:
                break;
        }
        // Always delegates, so the ScrollView still performs its own drag and fling; the velocity
        // check only adds a notification.
        return super.onTouchEvent(ev);
    }

    private void dealWithVelocityY(float velocityY) {
        int targetScrollY = (int) computeFlingTargetY((int) velocityY);
        logDebug("dealWithVelocityY velocityY : " + velocityY + " targetScrollY : " + targetScrollY);
        // Worked case: at scrollY 0 a fling predicting 300 gives -300 and triggers onFlingDown; at
        // scrollY 500 the same fling gives 200 and nothing happens.
        int scrollResult = getScrollY() - targetScrollY;
        logDebug("scrollResult ; " + scrollResult);
        if (scrollResult < -10) {
           if(xPanelListener != null) {
               xPanelListener.onFlingDown();
           }
           logDebug("dealWithVelocityY do nothing");
        }
    }

    private int computeFlingTargetY(int velocityY) {
        // Any earlier simulated fling is cancelled, and this one starts at 0 with unbounded
        // limits, so getFinalY is the pure travel distance for this velocity. The scroller is only
        // queried and never drives drawing.
        scroller.abortAnimation();
        scroller.fling(0, 0, 0, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        return scroller.getFinalY();
    }

    private void initVelocityTracker() {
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
}
