package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.model.BusComingModel;
import com.zenvinia.onecar.component.infowindow.model.DepartureModel;
import com.zenvinia.onecar.component.infowindow.utils.CountDownUtil;

/**
 * Stands in for the missing departure bubble: a title over a line that is either a fixed text
 * (bus coming), "mm:ss" counting down to the departure time, or "..." while loading. Each
 * change calls the update callback so the marker can redraw the bubble.
 */
public class DepartureInfoWindow extends LinearLayout {

    public interface IUpdateCallback {
        void onUpdate();
    }

    private final TextView titleView;
    private final TextView subView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IUpdateCallback updateCallback;
    private long departureTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0L, departureTime - System.currentTimeMillis()) / 1000L;
            subView.setText(CountDownUtil.formatNumber((int) (left / 60)) + ":" + CountDownUtil.formatNumber((int) (left % 60)));
            subView.setVisibility(VISIBLE);
            notifyUpdate();
            if (left > 0) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public DepartureInfoWindow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = newText(context, 14, Color.parseColor("#FF333333"));
        subView = newText(context, 12, Color.parseColor("#FFFF7F41"));
        addView(titleView);
        addView(subView);
    }

    private static TextView newText(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    public void setUpdateCallback(IUpdateCallback callback) {
        this.updateCallback = callback;
    }

    public void setLoading(boolean loading) {
        handler.removeCallbacks(tick);
        if (loading) {
            subView.setText("...");
            subView.setVisibility(VISIBLE);
        }
        notifyUpdate();
    }

    public void setData(DepartureModel model) {
        handler.removeCallbacks(tick);
        if (model == null) {
            return;
        }
        setTitle(model.getTitle());
        departureTime = model.getDepartureTime();
        tick.run();
    }

    public void setData(BusComingModel model) {
        handler.removeCallbacks(tick);
        if (model == null) {
            return;
        }
        setTitle(model.getTitle());
        subView.setText(model.getSubTitle());
        subView.setVisibility(TextUtils.isEmpty(model.getSubTitle()) ? GONE : VISIBLE);
        notifyUpdate();
    }

    private void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : View.VISIBLE);
    }

    private void notifyUpdate() {
        if (updateCallback != null) {
            updateCallback.onUpdate();
        }
    }

    /** Stops the count-down; the window is no longer shown. */
    public void destroy() {
        handler.removeCallbacks(tick);
        updateCallback = null;
    }
}
