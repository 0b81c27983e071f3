/*
 * Shows a two-line count-down info window: the same circular timer as the one-line window, plus a
 * title, a subtitle, a right-hand content zone and an arrow. setData accepts two kinds of model:
 * one whose lines are built through InfoWindowUtils, and one with ready CharSequences. Each line
 * goes to a setter that stores a plain String as a TextBuilder segment list and keeps any other
 * text as it is. setup, start and the timer callbacks drive updateView, which redraws the
 * progress, title and subtitle only while running is true. Each tick also runs String.format again
 * on the subtitle segments with the remaining seconds, so a subtitle can show the live count.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.callback.CountDownCallback;
import com.zenvinia.onecar.component.infowindow.model.CircleWithTwoSideModel;
import com.zenvinia.onecar.component.infowindow.model.CircleWithTwoSideSpanModel;
import com.zenvinia.onecar.component.infowindow.utils.CountDownUtil;
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;
import com.zenvinia.onecar.kit.TextBuilder;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

/**
 * 寻车倒计时InfoWindow。
 */
public class FindCarCountdownInfoWindow extends RelativeLayout implements ICountDownInfoWindow {
    /**
     * setup sets it and stop does not clear it, so after stop, later data changes still redraw the
     * views.
     */
    private boolean running = false;

    private Resources resources;

    private CircleProgressBar countDownProgressBar;
    private TextView titleView;
    private TextView subTitleView;
    private LinearLayout rightZone;
    private TextView rightContentView;
    private ImageView arrowView;

    /**
     * Non-String title text. When non-empty, updateView uses it in place of titleList.
     */
    private CharSequence titleText;
    /**
     * Non-String subtitle text. When non-empty, it takes the place of subTitleList and is not
     * reformatted on ticks.
     */
    private CharSequence subTitleText;
    private CharSequence rightContent;
    private TextBuilder titleBuilder;
    private TextBuilder subTitleBuilder;
    private List<TextBuilder.SubString> titleList;
    private List<TextBuilder.SubString> subTitleList;

    private Context context;

    private CountDownTimer timer;
    private CountDownCallback callback;
    private int totalCount;
    private int remainingTime;
    private int state;

    public FindCarCountdownInfoWindow(Context context) {
        super(context);
        initViews(context);
    }

    public FindCarCountdownInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FindCarCountdownInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.oc_iw_find_car_count_down, this);
        this.context = context;
        this.resources = context.getResources();
        countDownProgressBar = (CircleProgressBar) findViewById(R.id.count_down);
        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.sub_title);
        rightZone = (LinearLayout) findViewById(R.id.right_zone);
        rightContentView = (TextView) findViewById(R.id.right_content);
        arrowView = (ImageView) findViewById(R.id.arrow);
        titleBuilder = new TextBuilder(context);
        subTitleBuilder = new TextBuilder(context);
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
        // Runs for current seconds with one-second ticks. start uses this timer, so setup must be
        // called first.
        this.timer = new CountDownTimer(remainingTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, rounded up: 4999 ms left reads as 5. The subtitle is reformatted
                // with this value.
                remainingTime = (int) ((millisUntilFinished + 999) / 1000);
                updateView();
                if (FindCarCountdownInfoWindow.this.callback != null) {
                    FindCarCountdownInfoWindow.this.callback.onTick(remainingTime);
                }
            }

            @Override
            public void onFinish() {
                // Reports 0 through onTick before stop(true) calls onFinish.
                remainingTime = 0;
                if (FindCarCountdownInfoWindow.this.callback != null) {
                    FindCarCountdownInfoWindow.this.callback.onTick(remainingTime);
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
        // Draws the current state first; running stays true afterwards.
        updateView();
        // timer is used without a null check, so stop must also be called after setup.
        timer.cancel();
        if (needCallback && callback != null) {
            callback.onFinish();
        }
    }

    /**
     * A plain String is wrapped as one segment in the small title size and color. titleText is
     * cleared so that updateTitle draws the list. Other text is kept as titleText without an
     * immediate redraw and appears on the next updateView.
     */
    private FindCarCountdownInfoWindow setTitleText(CharSequence str) {
        if (str instanceof String) {
            List<TextBuilder.SubString> title = new ArrayList<>();
            title.add(new TextBuilder.SubString(str,
                    (int) CountDownUtil.getDimension(resources, R.dimen.oc_map_window_text_size_small),
                    CountDownUtil.getColor(resources, R.color.oc_iw_title)));
            titleText = null;
            setTitleList(title);
        } else {
            titleText = str;
            titleView.setVisibility(VISIBLE);
        }
        return this;
    }

    private FindCarCountdownInfoWindow setTitleList(List<TextBuilder.SubString> list) {
        this.titleList = list;
        updateView();
        return this;
    }

    public List<TextBuilder.SubString> getTitleList() {
        return titleList;
    }

    /**
     * Splits input the same way as setTitleText, but uses the smaller size and the subtitle color.
     * Only the list path redraws at once.
     */
    private FindCarCountdownInfoWindow setSubTitleText(CharSequence str) {
        if (str instanceof String) {
            List<TextBuilder.SubString> subTitle = new ArrayList<>();
            subTitle.add(new TextBuilder.SubString(str,
                    (int) CountDownUtil.getDimension(resources, R.dimen.oc_map_window_text_size_ssmall),
                    CountDownUtil.getColor(resources, R.color.oc_iw_subtitle)));
            setSubTitleList(subTitle);
        } else {
            subTitleText = str;
        }
        return this;
    }

    private FindCarCountdownInfoWindow setSubTitleList(List<TextBuilder.SubString> list) {
        this.subTitleList = list;
        updateView();
        return this;
    }

    public CircleProgressBar getCountDownProgressBar() {
        return countDownProgressBar;
    }

    public CharSequence getRightContent() {
        return rightContent;
    }

    /**
     * The text view is made visible for any value, while the enclosing zone is hidden when str is
     * null or empty.
     */
    private FindCarCountdownInfoWindow setRightContent(CharSequence str) {
        rightContent = str;
        rightContentView.setText(str);
        rightContentView.setVisibility(View.VISIBLE);
        setRightZoneVisible(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
        return this;
    }

    public void setRightZoneVisible(int visible) {
        rightZone.setVisibility(visible);
    }

    public List<TextBuilder.SubString> getSubTitleList() {
        return subTitleList;
    }

    public void setArrowVisible(boolean visible) {
        if (visible) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Title and subtitle are chosen separately: stored CharSequence text is used when non-empty;
     * otherwise the segment list is rebuilt.
     */
    private void updateView() {
        if (!running) {
            return;
        }
        updateProgress();
        // titleText is never cleared here; setTitleText clears it when a plain String title arrives.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            updateTitle();
        }
        if (!TextUtils.isEmpty(subTitleText)) {
            subTitleView.setText(subTitleText);
        } else {
            updateSubTitle();
        }
    }

    /**
     * A null list leaves the subtitle untouched, and an empty list hides it. Each non-null segment
     * with text is used as a format pattern, with the formatted remaining seconds as its one
     * argument. With remainingTime 5, a segment "%s s" becomes formatNumber(5) followed by " s",
     * while text without specifiers comes back unchanged.
     */
    private void updateSubTitle() {
        if (subTitleList == null) {
            return;
        }
        subTitleBuilder.clear();
        if (subTitleList.size() > 0) {
            for (TextBuilder.SubString ss : subTitleList) {
                if (ss != null && ss.text != null) {
                    String formatStr;
                    try {
                        formatStr = String.format(ss.text.toString(), CountDownUtil.formatNumber(remainingTime));
                    } catch (IllegalFormatException e) {
                        formatStr = ss.text.toString();
                    }
                    // String.equals is true only when ss.text is a String with the same
                    // characters. In that case the existing segment is reused; otherwise a new
                    // segment carries the formatted string with the same size and color.
                    if (!formatStr.equals(ss.text)) {
                        subTitleBuilder.append(new TextBuilder.SubString(formatStr, ss.size, ss.color));
                    } else {
                        subTitleBuilder.append(ss);
                    }
                }
            }
            subTitleView.setText(subTitleBuilder.build());
            subTitleView.setVisibility(VISIBLE);
        } else {
            subTitleView.setVisibility(GONE);
        }
    }

    /**
     * A null list leaves the title as it is, and an empty list hides it. Otherwise the non-null
     * segments are joined and shown.
     */
    private void updateTitle() {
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
            titleView.setText(titleBuilder.build());
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    private void updateProgress() {
        int minutes = remainingTime / 60;
        int seconds = remainingTime % 60;
        // Elapsed share in percent: totalCount 90 and remainingTime 30 give 100 - 33.3 = 66.7.
        countDownProgressBar.setProgress(100f - (remainingTime * 100f / totalCount) % 101);
        countDownProgressBar.setText(
                CountDownUtil.formatNumber(minutes) + "'" + CountDownUtil.formatNumber(seconds) + "\"");
        countDownProgressBar.invalidate();
    }

    /**
     * model must be non-null, since isEnabled is read first. InfoWindowUtils.createTextBuilder
     * builds each line. A null builder hides that line's view; otherwise the built text goes
     * through the matching setter.
     */
    public void setData(CircleWithTwoSideModel model) {
        setArrowVisible(model.isEnabled());

        TextBuilder firstLine = InfoWindowUtils.createTextBuilder(getContext(), model.getFirst());
        if (firstLine != null) {
            setTitleText(firstLine.build());
        } else {
            titleView.setVisibility(GONE);
        }
        TextBuilder secondLine = InfoWindowUtils.createTextBuilder(getContext(), model.getSecond());
        if (secondLine != null) {
            setSubTitleText(secondLine.build());
        } else {
            subTitleView.setVisibility(GONE);
        }

        TextBuilder rightLine = InfoWindowUtils.createTextBuilder(getContext(), model.getThird());
        if (rightLine != null) {
            setRightContent(rightLine.build());
        } else {
            // Only the text view is hidden here; rightZone keeps its previous visibility.
            rightContentView.setVisibility(GONE);
        }
    }

    /**
     * Routes the lines the same way with ready-made text. Null or empty text hides the line's
     * view.
     */
    public void setData(CircleWithTwoSideSpanModel model) {
        setArrowVisible(model.isEnabled());

        if (!TextUtils.isEmpty(model.getFirst())) {
            setTitleText(model.getFirst());
        } else {
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(model.getSecond())) {
            setSubTitleText(model.getSecond());
        } else {
            subTitleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(model.getThird())) {
            setRightContent(model.getThird());
        } else {
            rightContentView.setVisibility(GONE);
        }
    }
}
