/*
 * A HorizontalScrollView that reports scroll changes, finger lifts, and the start and end of each
 * scroll run to a ScrollViewListener. The end is found by polling. The first change of a run marks
 * the start and posts checkScrollStopped, and each later change refreshes lastScrollTime. The
 * runnable reposts itself until no change has come for longer than delay. At construction the view
 * also fetches the superclass's private mScroller field through reflection.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.didi.sdk.apm.SystemUtils;

import java.lang.reflect.Field;

public class ObservableHorizontalScrollView extends HorizontalScrollView {
    private long delay = 100;// 设置延时为0.1秒监听
    private long lastScrollTime = -1;// 初始值无效，表示没有监听
    /**
     * For example, with the last change at 1000 ms, a check at 1050 ms reposts itself, and a check
     * at 1150 ms sees 150 > 100 and ends the run.
     */
    private Runnable checkScrollStopped = new Runnable() {

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastScrollTime > delay) {// 当前时间与最后一次滑动时间差，大于延时时间，表示滚动结束
                lastScrollTime = -1;// 重置为没有监听的状态
                onScrollEnd();
            } else {
                // 如果间隔没有大于延时，则重新递归监听
                postDelayed(this, delay);
            }
        }
    };

    /**
     * 通过反射获取的 mScroller
     * */
    private OverScroller scroller;

    private ScrollViewListener listener = null;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
        initScroller();
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        if (listener != null) {
            listener.onScrollChanged2(this, x, y, oldx, oldy);
        }

        // Only the first change of a run posts the checker, so one check is pending per run;
        // onScrollChanged2 reaches the listener before onScrollStart does.
        if (lastScrollTime == -1) {
            onScrollStart();
            postDelayed(checkScrollStopped, delay);
        }
        // Stamped on every change, including the first, so the checker measures quiet time from
        // the latest movement.
        lastScrollTime = System.currentTimeMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // The lift is only reported, not consumed; the event still goes on to the superclass
            // handler.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp();
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onScrollStart() {
        if (listener != null) {
            listener.onScrollStart();
        }
    }

    private void onScrollEnd() {
        if (listener != null) {
            listener.onScrollStop();
        }
    }

    /**
     * 通过反射获取父类 HorizontalScrollView 中的 mScroller
     */
    private void initScroller() {
        try {
            // Walks up from the runtime class so that subclasses also reach HorizontalScrollView
            // before the field is read.
            Class<?> superClass = this.getClass();
            while (true) {
                superClass = superClass.getSuperclass();
                if (superClass.getName().equals("android.widget.HorizontalScrollView")) {
                    break;
                }
            }
            SystemUtils.log(4, "Scroller", "class: " + superClass.getName(), null);

            Field mScrollerField = superClass.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);

            // If the field is missing or cannot be read, the exception is only printed and
            // scroller stays null.
            scroller = (OverScroller) mScrollerField.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged2(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);

        void onTouchUp();

        void onScrollStart();

        void onScrollStop();
    }
}
