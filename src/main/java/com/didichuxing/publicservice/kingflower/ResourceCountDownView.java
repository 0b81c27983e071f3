/*
 * Shows a countdown built from inflated text views, redrawn every 100 ms by a CountDownTimer.
 * doCountdown shows the starting value at once, then replaces any running timer. Each tick
 * converts the remaining milliseconds into one shared CountDownUnit, and setTexts chooses a layout
 * from its day count.
 */
package com.didichuxing.publicservice.kingflower;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.zenvinia.rider.R;

import java.util.Locale;

public class ResourceCountDownView extends ConstraintLayout {

    private TextView tvDay;
    private ImageView intervalDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private TextView tvMs;
    private Group groupTime;
    /**
     * Holds at most one live timer; doCountdown cancels the old one before replacing it, and
     * cancelCountdown clears it.
     */
    private CountDownTimer mCountDownTimer;

    public ResourceCountDownView(Context context) {
        super(context);
        initViews(context);
    }

    public ResourceCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ResourceCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.kf_layout_countdown_view, this);
        tvDay = view.findViewById(R.id.tvDay);
        intervalDay = view.findViewById(R.id.interval_day);
        tvHour = view.findViewById(R.id.tvHour);
        tvMinute = view.findViewById(R.id.tvMinute);
        tvSecond = view.findViewById(R.id.tvSecond);
        tvMs = view.findViewById(R.id.tv_ms);
        groupTime = view.findViewById(R.id.group_time);
    }

    public void doCountdown(long millisInFuture) {
        // One unit object is reused by every tick of this timer, so no new object is allocated per
        // refresh.
        final CountDownUnit unit = new CountDownUnit();
        setTexts(getFormattedInterval(millisInFuture, unit));
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The 100 ms interval matches the single tenths-of-a-second digit shown in tvMs.
        mCountDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long l) {
                setTexts(getFormattedInterval(l, unit));
            }

            @Override
            public void onFinish() {
                mCountDownTimer.cancel();
            }
        };
        mCountDownTimer.start();
    }

    public void cancelCountdown(){
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void setTexts(CountDownUnit unit) {
        // Three days or more: only the day count is shown and the time group is hidden. For
        // example, 3 days 5 hours shows just the day count.
        if (unit.days >= 3) {
            tvDay.setText(String.format(Locale.getDefault(), "%d天", unit.days));
            tvDay.setVisibility(VISIBLE);
            groupTime.setVisibility(View.GONE);
            return;
        }
        // One or two days: the day count, its separator and the full time group are all shown.
        if (unit.days >= 1) {
            groupTime.setVisibility(View.VISIBLE);
            intervalDay.setVisibility(View.VISIBLE);
            tvDay.setVisibility(View.VISIBLE);
            tvDay.setText(String.format(Locale.getDefault(), "%d天", unit.days));
            tvHour.setText(unit.hours);
            tvMinute.setText(unit.minutes);
            tvSecond.setText(unit.seconds);
            tvMs.setText(unit.ms);
            return;
        }
        // Under one day, the day text and separator are hidden and only hours, minutes, seconds
        // and tenths remain.
        groupTime.setVisibility(View.VISIBLE);
        tvDay.setVisibility(View.GONE);
        intervalDay.setVisibility(View.GONE);
        tvHour.setText(unit.hours);
        tvMinute.setText(unit.minutes);
        tvSecond.setText(unit.seconds);
        tvMs.setText(unit.ms);
    }

    /**
     * 将毫秒转化为倒计时形式
     *
     * @param millisUntilFinished 毫秒数
     */
    public CountDownUnit getFormattedInterval(long millisUntilFinished, CountDownUnit unit) {

        // Example with 90061234 ms: days 1, hour 1, minute 1, second 1 and millis 234. This gives
        // "01", "01", "01" and tenths "2".
        long millis = millisUntilFinished % 1000;
        long second = (millisUntilFinished / 1000) % 60;
        long minute = (millisUntilFinished / (1000 * 60)) % 60;
        long hour = (millisUntilFinished / (1000 * 60 * 60)) % 24;
        // Days are not wrapped, so they keep growing; hours wrap at 24, minutes and seconds at 60.
        unit.days = millisUntilFinished / (1000 * 60 * 60 * 24);
        unit.hours = String.format(Locale.getDefault(), "%02d", hour);
        unit.minutes = String.format(Locale.getDefault(), "%02d", minute);
        unit.seconds = String.format(Locale.getDefault(), "%02d", second);
        // Integer division by 100 keeps only the tenths digit, so 0 to 99 ms shows "0".
        unit.ms = String.format(Locale.getDefault(), "%01d", millis / 100);
        return unit;
    }

    /**
     * Mutable holder filled by getFormattedInterval: a numeric day count plus zero-padded strings
     * ready for the text views.
     */
    static class CountDownUnit {
        long days;
        String hours;
        String minutes;
        String seconds;
        String ms;
    }
}
