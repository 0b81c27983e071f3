/*
 * Wraps a skeleton loading animation used while an event image loads. Every constructor chains
 * down to the four-argument one, which inflates the layout into this frame and keeps its
 * MapSkeletonLoadingView. setDayNightMode then swaps the scan-line cursor drawable and the
 * background drawable on that view as a matching day or night pair.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.widget.MapSkeletonLoadingView;
import com.didi.sdk.keyreport.R;
import com.sdk.poibase.PoiBaseBamaiLog;

public class EventReportImageLoadingView extends FrameLayout {
    public final MapSkeletonLoadingView loadingView;

    public EventReportImageLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public EventReportImageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventReportImageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EventReportImageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument View super constructor exists only on Android API 21 and later.
        super(context, attrs, defStyleAttr, defStyleRes);

        // Passing this as the root attaches the inflated views as children, which the findViewById
        // below depends on.
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.event_report_image_loading_view, this);

        // Found by id inside the just-inflated children, so the layout must contain
        // event_report_image_loading_view.
        loadingView = this.findViewById(R.id.event_report_image_loading_view);
    }

    /**
     * 设置日夜态
     * @param isNight 是否是夜晚 true夜晚 false白天
     */
    public void setDayNightMode(boolean isNight) {
        PoiBaseBamaiLog.i("EventReportImageLoadingView", "setDayNightMode() isNightMode== " + isNight);
        // Night mode sets both the night cursor and the night background, so the two never mix
        // with the day pair.
        if (isNight) {
            // 设置扫描线的图片
            loadingView.setCursorDrawable(R.drawable.dolphin_event_loading_cursor_night);
            // 设置主图的颜色图片
            loadingView.setBackgroundResource(R.drawable.event_report_big_image_loading_bg_night);
        } else {
            // Day mode restores the default skeleton cursor and the day background.
            loadingView.setCursorDrawable(R.drawable.skeleton_loading_front);
            loadingView.setBackgroundResource(R.drawable.event_report_big_image_loading_bg);
        }
    }
}
