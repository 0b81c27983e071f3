/*
 * ViewPager that moves forward one page at a time, driven by a Handler message every
 * intervalMillis. An internal page listener turns auto-scroll off once the last page is selected
 * and forwards each selection to an optional OnPageSelectListener. handleMessage advances the page
 * and queues the next message only while auto-scroll is on.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class AutoScrollViewPager extends ViewPager implements Handler.Callback {
    private long intervalMillis = 4000L;

    private OnPageSelectListener pageSelectListener;
    private boolean            autoScrollEnabled = true;

    public interface OnPageSelectListener {
        void onPageSelected2(int position);
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // internalPageListener is set by a field initializer, which runs before this constructor
        // body, so it is non-null here.
        addOnPageChangeListener(internalPageListener);
    }

    private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == getAdapter().getCount() - 1) {
                autoScrollEnabled = false;
            }

            if (pageSelectListener != null) {
                pageSelectListener.onPageSelected2(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * view.
     */
    private Handler handler = new Handler(this);

    private void scheduleNextScroll() {
        handler.sendEmptyMessageDelayed(1, intervalMillis);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 is the scroll tick. When auto-scroll is off, the tick is consumed without
        // rescheduling, which ends the loop.
        if (msg.what == 1) {
            if (autoScrollEnabled) {
                setCurrentItem(getCurrentItem() + 1, true);
                scheduleNextScroll();
            }
            return true;
        }
        return false;
    }
}
