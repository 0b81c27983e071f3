package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A row that slides left to show its actions: the first child is the content, the second the
 * action view laid out to the right of it. Dragging past half the action width opens the row,
 * otherwise it closes. A tap on the content while closed goes to the drag-click listener.
 */
public class SweepView extends ViewGroup {
    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        /** Called when the row starts to open, before its status changes. */
        default void onStartOpenAnimation() {
        }

        /** Called when the row starts to close, before its status changes. */
        default void onStartCloseAnimation() {
        }

        void onStatusChanged(Status status);
    }

    private static final List<WeakReference<SweepView>> OPEN_VIEWS = new ArrayList<>();

    private boolean expandable = true;
    private Status status = Status.Close;
    private OnSwipeStatusListener swipeStatusListener;
    private OnClickListener dragClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startScroll;
    private boolean dragging;

    public SweepView(Context context) {
        this(context, null);
    }

    public SweepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SweepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Closes every open row shown in that context. The ids are not used. */
    public static void closeByObject(Context context, int[] ids) {
        synchronized (OPEN_VIEWS) {
            Iterator<WeakReference<SweepView>> it = OPEN_VIEWS.iterator();
            while (it.hasNext()) {
                SweepView v = it.next().get();
                if (v == null) {
                    it.remove();
                } else if (context == null || v.getContext() == context
                        || v.getContext().getApplicationContext() == context) {
                    it.remove();
                    v.close();
                }
            }
        }
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        if (!expandable) {
            close();
        }
    }

    public void setDragClickListener(OnClickListener listener) {
        dragClickListener = listener;
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        swipeStatusListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    private int actionWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    public void open() {
        if (swipeStatusListener != null) {
            swipeStatusListener.onStartOpenAnimation();
        }
        scrollTo(actionWidth(), 0);
        setStatus(Status.Open);
    }

    public void close() {
        if (swipeStatusListener != null) {
            swipeStatusListener.onStartCloseAnimation();
        }
        scrollTo(0, 0);
        setStatus(Status.Close);
    }

    private void setStatus(Status s) {
        if (status == s) {
            return;
        }
        status = s;
        synchronized (OPEN_VIEWS) {
            if (s == Status.Open) {
                OPEN_VIEWS.add(new WeakReference<>(this));
            }
        }
        if (swipeStatusListener != null) {
            swipeStatusListener.onStatusChanged(s);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startScroll = getScrollX();
            dragging = false;
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && expandable) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startScroll = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (expandable) {
                    int target = (int) (startScroll + downX - ev.getX());
                    scrollTo(Math.max(0, Math.min(actionWidth(), target)), 0);
                    if (Math.abs(ev.getX() - downX) > touchSlop) {
                        dragging = true;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (status == Status.Open) {
                        close();
                    } else if (dragClickListener != null) {
                        dragClickListener.onClick(this);
                    } else {
                        performClick();
                    }
                } else if (getScrollX() > actionWidth() / 2) {
                    open();
                } else {
                    close();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getScrollX() > actionWidth() / 2) {
                    open();
                } else {
                    close();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
