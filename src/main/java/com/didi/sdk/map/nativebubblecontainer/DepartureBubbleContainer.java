/*
 * A React Native view group that lets touches reach nested bubble containers but treats taps
 * anywhere else as its own clicks. On ACTION_DOWN it hit-tests nested DepartureBubbleContainer
 * views; if none is hit, it intercepts the whole gesture and records the start point. On ACTION_UP
 * within 100 px of that point, it passes the event to TouchEventDispatcher, which emits it to
 * JavaScript with the nameId set from props.
 */
package com.didi.sdk.map.nativebubblecontainer;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.apm.SystemUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.views.view.ReactViewGroup;

public class DepartureBubbleContainer extends ReactViewGroup {

    public final TouchEventDispatcher touchEventDispatcher;

    public DepartureBubbleContainer(ReactApplicationContext reactContext) {
        super(reactContext);
        this.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        SystemUtils.log(Log.INFO, "DepartureBubbleContainer", " " + reactContext.hasActiveReactInstance(), null);
        touchEventDispatcher = new TouchEventDispatcher(reactContext);
    }

    /**
     * Recursively checks whether (x, y), in this view's coordinates, falls inside any nested
     * DepartureBubbleContainer, shifting by each child's left and top at each level; e.g. point
     * (50, 30) and a 20x20 child at left 40, top 20 gives local (10, 10), a hit.
     */
    public static boolean hitTestBubble(ViewGroup view, float x, float y) {
        for (int i = 0; i < view.getChildCount(); ++i) {

            View child = view.getChildAt(i);
            float localX = x - child.getLeft();
            float localY = y - child.getTop();
            if (child instanceof DepartureBubbleContainer && localX >= 0 && localX < child.getWidth() && localY >= 0 && localY < child.getHeight()) {
                return true;
            }

            // intercept可能同时触发于Child和ViewGroup上, 先以Child进行查询, 然后再查询ViewGroup
            if (child instanceof ViewGroup && hitTestBubble((ViewGroup) child, localX, localY)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Decided on ACTION_DOWN and kept for the rest of the gesture; onTouchEvent ignores events
     * while it is false.
     */
    public boolean intercepting = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        SystemUtils.log(Log.INFO, "DepartureBubbleContainer", "intercept action:" + ev.getAction(), null);
        // Asks ancestors not to intercept, so this container keeps receiving the gesture.
        requestDisallowInterceptTouchEvent(true);
        // 事件的第一次分发需要根据点选区域判断若不在气泡区域, 则执行重拦截, 由自己处理并向下返回;
        // 同时记忆intercepting的值, 以使得后续连续的MotionEvent得以进入 onTouchEvent
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return (intercepting = !hitTestBubble(this, ev.getX(), ev.getY()));
        }

        return intercepting;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float touchStartX, touchStartY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SystemUtils.log(Log.INFO, "DepartureBubbleContainer", "onTouchEvent action:" + event.getAction(), null);
        // Gestures that started on a bubble are not handled here, and returning false leaves them
        // to the bubble.
        if (!intercepting) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float x1 = event.getX();
                float y1 = event.getY();
                // Counted as a tap only if it moved less than 100 px on both axes; e.g. start (10,
                // 10) and up at (80, 120) is not a tap, because dy is 110.
                if (Math.abs(x1 - touchStartX) < 100 && Math.abs(y1 - touchStartY) < 100) {
                    touchEventDispatcher.onClick(event);
                }
                break;
            }
            default:
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    public void setNameId(String nameId) {
        touchEventDispatcher.setNameId(nameId);
    }
}
