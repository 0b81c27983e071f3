/*
 * Shows a one-line count-down info window: a CircleProgressBar with the remaining time in minutes
 * and seconds, a title line and an optional arrow. setup checks the total, records the starting
 * seconds and builds a one-second CountDownTimer. start draws once and then starts that timer.
 * Each tick recomputes remainingTime, redraws through updateView and passes the value to the
 * callback; when the timer finishes it reports 0, and stop(true) then fires onFinish. Views are
 * drawn only while running is true, which setup sets and stop clears, so title data set outside
 * that window is stored and shown on a later redraw.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.callback.CountDownCallback;
import com.zenvinia.onecar.component.infowindow.model.CircleCountDownModel;
import com.zenvinia.onecar.component.infowindow.utils.CountDownUtil;
import com.zenvinia.onecar.kit.TextBuilder;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻车倒计时InfoWindow。
 */
public final class FindCarCountdown1LineInfoWindow extends RelativeLayout implements ICountDownInfoWindow {
    /**
     * Gate checked by updateView; it is true from setup until stop.
     */
    private boolean running = false;

    private Resources resources;

    private CircleProgressBar countDownProgressBar;
    private TextView titleView;
    private ImageView arrowView;

    private CharSequence titleText;
    private TextBuilder titleBuilder;
    private List<TextBuilder.SubString> titleList;

    private Context context;

    private CountDownTimer timer;
    private CountDownCallback callback;
    /**
     * Total seconds that the progress ring is measured against. setup keeps it above 0, and
     * updateProgress divides by it.
     */
    private int totalCount;
    /**
     * Seconds left. setup sets it from current, and each tick and the finish path update it.
     */
    private int remainingTime;
    private int state;

    public FindCarCountdown1LineInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public FindCarCountdown1LineInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FindCarCountdown1LineInfoWindow(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.oc_iw_find_car_count_down_1line, this);
        this.context = context;
        this.resources = context.getResources();
        countDownProgressBar = (CircleProgressBar) findViewById(R.id.count_down);
        titleView = (TextView) findViewById(R.id.title);
        arrowView = (ImageView) findViewById(R.id.arrow);
        titleBuilder = new TextBuilder(context);
        countDownProgressBar.setFillColor(CountDownUtil.getColor(resources, R.color.oc_iw_fill_color));
        countDownProgressBar.setProgressColor(CountDownUtil.getColor(resources, R.color.oc_iw_orange));
        countDownProgressBar.setTextSize(CountDownUtil.getDimension(resources, R.dimen.oc_map_window_text_size_ssmall));
        countDownProgressBar.setTextColor(CountDownUtil.getColor(resources, R.color.oc_iw_orange));
        countDownProgressBar.setRingColor(CountDownUtil.getColor(resources, R.color.oc_iw_orange));
        countDownProgressBar.setRingWidth(CountDownUtil.getDimension(resources, R.dimen.oc_dp_1));
        countDownProgressBar.setProgressWidth(CountDownUtil.getDimension(resources, R.dimen.oc_dp_3));
        countDownProgressBar.setStartAngle(CountDownUtil.getInteger(resources, R.integer.start_angle));
    }

    @Override
    public final void setup(int count, int current, int countDuration, CountDownCallback callback) {
        if (count <= 0) {
            throw new RuntimeException("Count must be bigger than 0");
        }
        this.totalCount = count;
        this.state = 1;
        this.callback = callback;
        this.remainingTime = current;
        // The timer runs for current seconds and ticks once a second. It is created only here, so
        // start must be called after setup.
        this.timer = new CountDownTimer(remainingTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, rounded up: 4999 ms left reads as 5.
                remainingTime = (int) ((millisUntilFinished + 999) / 1000);
                updateView();
                if (FindCarCountdown1LineInfoWindow.this.callback != null) {
                    FindCarCountdown1LineInfoWindow.this.callback.onTick(remainingTime);
                }
            }

            @Override
            public void onFinish() {
                // Reports 0 through onTick before stop(true) calls onFinish, so a listener sees
                // the last tick first.
                remainingTime = 0;
                if (FindCarCountdown1LineInfoWindow.this.callback != null) {
                    FindCarCountdown1LineInfoWindow.this.callback.onTick(remainingTime);
                }
                stop(true);
            }
        };
        running = true;
    }

    @Override
    public final void start() {
        updateView();
        timer.start();
    }

    @Override
    public final void stop(boolean needCallback) {
        // Redraws before running is cleared, because updateView does nothing once running is
        // false.
        updateView();
        // timer is null when setup was never called, so stop may be called before setup.
        if (timer != null) {
            timer.cancel();
        }
        if (needCallback && callback != null) {
            callback.onFinish();
        }
        running = false;
    }

    public final CircleProgressBar getCountDownProgressBar() {
        return countDownProgressBar;
    }

    private FindCarCountdown1LineInfoWindow setTitleList(List<TextBuilder.SubString> list) {
        this.titleList = list;
        updateView();
        return this;
    }

    public final List<TextBuilder.SubString> getTitleList() {
        return titleList;
    }

    /**
     * Draws the progress first and then the title. A non-empty titleText is set first. A non-null
     * titleList replaces it; the list is rebuilt segment by segment and null entries are skipped.
     */
    private void updateView() {
        if (!running) {
            return;
        }
        updateProgress();
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (titleList == null) {
            return;
        }
        titleBuilder.clear();
        if (titleList != null && titleList.size() > 0) {
            for (TextBuilder.SubString subString : titleList) {
                if (subString != null) {
                    titleBuilder.append(subString);
                }
            }
        }
        titleView.setText(titleBuilder.build());
    }

    private void updateProgress() {
        // Splits the seconds into minutes and seconds: 125 gives 2 and 5, drawn as the minutes, a
        // ', the seconds and a ".
        int minutes = remainingTime / 60;
        int seconds = remainingTime % 60;
        // Progress is the elapsed share in percent: totalCount 60 and remainingTime 15 give 100 -
        // 25 = 75.
        countDownProgressBar.setProgress(100f - (remainingTime * 100f / totalCount) % 101);
        countDownProgressBar.setText(
                CountDownUtil.formatNumber(minutes) + "'" + CountDownUtil.formatNumber(seconds) + "\"");
        countDownProgressBar.invalidate();
    }

    /**
     * A null model is ignored. A plain String becomes a one-segment titleList in the small title
     * size and color and is redrawn at once. Any other CharSequence, such as styled text, is kept
     * as titleText and appears on the next updateView.
     */
    public final void setData(CircleCountDownModel model) {
        if (model == null) {
            return;
        }
        setArrowVisible(model.isEnabled());
        if (model.getText() instanceof String) {
            List<TextBuilder.SubString> title = new ArrayList<>();
            title.add(new TextBuilder.SubString(model.getText(),
                    (int) CountDownUtil.getDimension(resources, R.dimen.oc_map_window_text_size_small),
                    CountDownUtil.getColor(resources, R.color.oc_iw_title)));
            setTitleList(title);
            return;
        }
        titleText = model.getText();
    }

    public final void setArrowVisible(boolean visible) {
        if (visible) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

}
