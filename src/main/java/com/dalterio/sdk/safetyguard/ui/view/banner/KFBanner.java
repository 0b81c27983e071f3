package com.dalterio.sdk.safetyguard.ui.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.dalterio.sdk.safetyguard.ui.view.banner.core.KFBannerAdapter;
import com.dalterio.sdk.safetyguard.ui.view.banner.core.KFBannerMo;
import com.dalterio.sdk.safetyguard.ui.view.banner.indicator.KFIndicator;

import java.util.List;

/**
 * A horizontally paged banner: pages made from one layout per item, an optional indicator drawn
 * over the bottom, and optional auto-play (wrapping to the first page when loop is on).
 */
public class KFBanner extends FrameLayout {

    private static final long AUTO_PLAY_INTERVAL = 5000L;

    private final ViewPager pager;
    private final KFBannerAdapter adapter = new KFBannerAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private KFIndicator<?> indicator;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlay = true;
    private boolean loop = true;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 1) {
                int next = pager.getCurrentItem() + 1;
                if (next >= count) {
                    next = loop ? 0 : count - 1;
                }
                pager.setCurrentItem(next, true);
                scheduleAutoPlay();
            }
        }
    };

    public KFBanner(Context context) {
        this(context, null);
    }

    public KFBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KFBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPointChange(position, adapter.getCount());
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setKFIndicator(KFIndicator<?> newIndicator) {
        if (indicator != null && indicator.get() != null) {
            removeView(indicator.get());
        }
        indicator = newIndicator;
        if (indicator != null && indicator.get() != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
            addView(indicator.get(), lp);
            indicator.onInflate(adapter.getCount());
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        scheduleAutoPlay();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setBannerData(int layoutResId, List<? extends KFBannerMo> data) {
        adapter.setBannerData(layoutResId, data);
        if (indicator != null) {
            indicator.onInflate(adapter.getCount());
            indicator.onPointChange(pager.getCurrentItem(), adapter.getCount());
        }
        scheduleAutoPlay();
    }

    public void setBindAdapter(KFBannerAdapter.BindAdapter bindAdapter) {
        adapter.setBindAdapter(bindAdapter);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    private void scheduleAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        if (autoPlay && adapter.getCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
