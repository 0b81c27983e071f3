// Stand-in for the picker library's com.didi.sdk.view.picker.TimePicker (a day / hour / minute
// booking-time picker); only the members the app calls.
package com.didi.sdk.view.picker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimePicker extends TimePickerBase {

    /** Told the chosen time (ms) each time the selection is refreshed. */
    public interface OnTimeSelectedListener {
        void onTimeSelected(long time);
    }

    private int appointmentDay = 3;
    private int earliestDelta = 0;
    private int startTime = 0;
    private int endTime = 24;
    private int betweenMinutes = 10;
    private long selectedTime;
    private OnTimeSelectedListener onTimeSelectedListener;

    private NumberPicker dayWheel;
    private NumberPicker hourWheel;
    private NumberPicker minuteWheel;
    /** Start of each offered day (ms, midnight). */
    private final List<Long> days = new ArrayList<>();
    private final List<Integer> hours = new ArrayList<>();
    private final List<Integer> minutes = new ArrayList<>();

    /** The booking-time rules; the setters keep it in step with them. */
    protected TimeStrategy mTimeStrategy = new TimeStrategy();
    private Style mStyle;
    /** The columns from getDayList(), when a subclass gives them: day -> hour -> minute nodes. */
    private List<PickerDataNode<PickerString>> dayNodes;

    public final void setAppointmentDay(int days) {
        this.appointmentDay = Math.max(1, days);
        mTimeStrategy.setMaxAppointmentDay(this.appointmentDay);
    }

    /** Minutes from now to the earliest bookable time. */
    public final void setEarliestDelta(int minutes) {
        this.earliestDelta = Math.max(0, minutes);
        mTimeStrategy.setEarliestDeltaMinutes(this.earliestDelta);
    }

    /** First bookable hour of a day. */
    public final void setStartTime(int hour) {
        this.startTime = Math.max(0, Math.min(23, hour));
        mTimeStrategy.setStartHour(this.startTime);
    }

    /** Hour at which a day's bookable times end. */
    public final void setEndTime(int hour) {
        this.endTime = Math.max(1, Math.min(24, hour));
        mTimeStrategy.setEndHour(this.endTime);
    }

    public final void setBetweenMinutes(int minutes) {
        this.betweenMinutes = minutes > 0 ? minutes : 10;
        mTimeStrategy.setIntervalMinutes(this.betweenMinutes);
    }

    /** Preselects the offered time closest to this one (ms). */
    public final void setSelectedTime(long time) {
        this.selectedTime = time;
        if (dayWheel != null) {
            selectTime(time);
        }
    }

    /** Column layout of the wheels (relative widths). */
    public final void setStyle(Style style) {
        this.mStyle = style;
    }

    /**
     * The day column with its hours and their minutes as nodes (labels with the hour and minute
     * digits), for pickers that build their own columns; null (the default) makes the picker
     * build them from the set rules.
     */
    public List<PickerDataNode<PickerString>> getDayList() {
        return null;
    }

    public final void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.onTimeSelectedListener = listener;
    }

    /** Tells the listener the time the wheels show now. */
    public final void refreshSelectedTime() {
        long time = currentTime();
        if (time > 0 && onTimeSelectedListener != null) {
            onTimeSelectedListener.onTimeSelected(time);
        }
    }

    /**
     * Called after a wheel moved, with the shown texts of the three wheels; intervals hold each
     * column's time range in minutes, 0 for an exact time.
     */
    protected void onPickerChanged(List<PickerString> list, int[] intervals) {
    }

    @Override
    protected View createPickerView() {
        Context context = requireContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        dayWheel = newWheel(context, row);
        hourWheel = newWheel(context, row);
        minuteWheel = newWheel(context, row);
        applyStyle();
        dayNodes = getDayList();
        if (dayNodes != null) {
            fillNodeColumn(dayWheel, dayNodes);
            fillNodeHours();
            dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                fillNodeHours();
                onWheelMoved();
            });
            hourWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                fillNodeMinutes();
                onWheelMoved();
            });
            minuteWheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelMoved());
            if (selectedTime > 0) {
                selectTime(selectedTime);
            }
            return row;
        }
        fillDays();
        dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillHours();
            onWheelMoved();
        });
        hourWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillMinutes();
            onWheelMoved();
        });
        minuteWheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelMoved());
        if (selectedTime > 0) {
            selectTime(selectedTime);
        }
        return row;
    }

    private static NumberPicker newWheel(Context context, LinearLayout row) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Gives the wheels the style's column weights. */
    private void applyStyle() {
        if (mStyle == null || mStyle.weight == null) {
            return;
        }
        NumberPicker[] wheels = {dayWheel, hourWheel, minuteWheel};
        for (int i = 0; i < wheels.length && i < mStyle.weight.length; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wheels[i].getLayoutParams();
            params.weight = mStyle.weight[i];
            wheels[i].setLayoutParams(params);
        }
    }

    private static List<PickerDataNode<PickerString>> children(List<PickerDataNode<PickerString>> nodes, NumberPicker wheel) {
        if (nodes == null || nodes.isEmpty() || wheel.getValue() >= nodes.size()) {
            return null;
        }
        return nodes.get(wheel.getValue()).getPointList();
    }

    private static void fillNodeColumn(NumberPicker wheel, List<PickerDataNode<PickerString>> nodes) {
        int size = nodes != null ? nodes.size() : 0;
        String[] labels = new String[size];
        for (int i = 0; i < size; i++) {
            PickerString data = nodes.get(i).getData();
            labels[i] = data != null && data.getSimpleData() != null ? data.getSimpleData() : "";
        }
        setValues(wheel, labels);
        wheel.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void fillNodeHours() {
        fillNodeColumn(hourWheel, children(dayNodes, dayWheel));
        fillNodeMinutes();
    }

    private void fillNodeMinutes() {
        fillNodeColumn(minuteWheel, children(children(dayNodes, dayWheel), hourWheel));
    }

    /** The leading digits of a node label ("09" -> 9), -1 when it starts with none. */
    private static int labelNumber(List<PickerDataNode<PickerString>> nodes, int index) {
        if (nodes == null || index < 0 || index >= nodes.size() || nodes.get(index).getData() == null) {
            return -1;
        }
        String label = nodes.get(index).getData().getSimpleData();
        int end = 0;
        while (label != null && end < label.length() && end < 9 && Character.isDigit(label.charAt(end))) {
            end++;
        }
        return end > 0 ? Integer.parseInt(label.substring(0, end)) : -1;
    }

    /**
     * The time the node wheels show: the day index counts from today; an hour entry without
     * digits (such as "as soon as possible") stands for the nearest bookable time.
     */
    private long currentNodeTime() {
        List<PickerDataNode<PickerString>> hourNodes = children(dayNodes, dayWheel);
        int hour = labelNumber(hourNodes, hourWheel.getValue());
        if (hour < 0) {
            return mTimeStrategy.getLatestAvailableTime();
        }
        int minute = Math.max(0, labelNumber(children(hourNodes, hourWheel), minuteWheel.getValue()));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayWheel.getValue());
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void selectNodeTime(long time) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        int dayIndex = 0;
        while (dayIndex < dayNodes.size() - 1
                && (today.get(Calendar.YEAR) != target.get(Calendar.YEAR)
                || today.get(Calendar.DAY_OF_YEAR) != target.get(Calendar.DAY_OF_YEAR))
                && today.before(target)) {
            today.add(Calendar.DAY_OF_MONTH, 1);
            dayIndex++;
        }
        dayWheel.setValue(Math.max(0, Math.min(dayIndex, dayNodes.size() - 1)));
        fillNodeHours();
        List<PickerDataNode<PickerString>> hourNodes = children(dayNodes, dayWheel);
        for (int i = 0; hourNodes != null && i < hourNodes.size(); i++) {
            if (labelNumber(hourNodes, i) == target.get(Calendar.HOUR_OF_DAY)) {
                hourWheel.setValue(i);
                break;
            }
        }
        fillNodeMinutes();
        List<PickerDataNode<PickerString>> minuteNodes = children(hourNodes, hourWheel);
        for (int i = minuteNodes != null ? minuteNodes.size() - 1 : -1; i >= 0; i--) {
            int minute = labelNumber(minuteNodes, i);
            if (minute >= 0 && minute <= target.get(Calendar.MINUTE)) {
                minuteWheel.setValue(i);
                break;
            }
        }
    }

    private void onWheelMoved() {
        List<PickerString> shown = new ArrayList<>();
        shown.add(new PickerString(shownText(dayWheel)));
        shown.add(new PickerString(shownText(hourWheel)));
        shown.add(new PickerString(shownText(minuteWheel)));
        onPickerChanged(shown, new int[]{0, 0, 0});
    }

    private static String shownText(NumberPicker wheel) {
        String[] values = wheel.getDisplayedValues();
        return values != null && wheel.getValue() < values.length ? values[wheel.getValue()] : "";
    }

    /** Earliest bookable moment: now plus the delta, rounded up to the step, within the day's hours. */
    private Calendar earliest() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MINUTE, earliestDelta);
        int minute = c.get(Calendar.MINUTE);
        c.add(Calendar.MINUTE, (minute + betweenMinutes - 1) / betweenMinutes * betweenMinutes - minute);
        if (c.get(Calendar.HOUR_OF_DAY) >= endTime) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, startTime);
            c.set(Calendar.MINUTE, 0);
        } else if (c.get(Calendar.HOUR_OF_DAY) < startTime) {
            c.set(Calendar.HOUR_OF_DAY, startTime);
            c.set(Calendar.MINUTE, 0);
        }
        return c;
    }

    private void fillDays() {
        days.clear();
        Calendar day = earliest();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd EEE", Locale.getDefault());
        String[] labels = new String[appointmentDay];
        for (int i = 0; i < appointmentDay; i++) {
            days.add(day.getTimeInMillis());
            labels[i] = format.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        setValues(dayWheel, labels);
        fillHours();
    }

    private void fillHours() {
        hours.clear();
        int first = startTime;
        if (dayWheel.getValue() == 0) {
            first = Math.max(first, earliest().get(Calendar.HOUR_OF_DAY));
        }
        for (int h = first; h < endTime; h++) {
            hours.add(h);
        }
        String[] labels = new String[hours.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(Locale.getDefault(), "%02d", hours.get(i));
        }
        setValues(hourWheel, labels);
        fillMinutes();
    }

    private void fillMinutes() {
        minutes.clear();
        int first = 0;
        if (dayWheel.getValue() == 0 && hourWheel.getValue() == 0 && !hours.isEmpty()) {
            Calendar e = earliest();
            if (e.get(Calendar.HOUR_OF_DAY) == hours.get(0)) {
                first = e.get(Calendar.MINUTE);
            }
        }
        for (int m = first; m < 60; m += betweenMinutes) {
            minutes.add(m);
        }
        String[] labels = new String[minutes.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(Locale.getDefault(), "%02d", minutes.get(i));
        }
        setValues(minuteWheel, labels);
    }

    /** Swaps a wheel's values, keeping its position when still in range. */
    private static void setValues(NumberPicker wheel, String[] labels) {
        int keep = wheel.getValue();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        wheel.setDisplayedValues(labels.length > 0 ? labels : new String[]{""});
        wheel.setValue(Math.min(keep, Math.max(0, labels.length - 1)));
    }

    private long currentTime() {
        if (dayNodes != null && dayWheel != null) {
            return currentNodeTime();
        }
        if (dayWheel == null || days.isEmpty() || hours.isEmpty() || minutes.isEmpty()) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(days.get(dayWheel.getValue()));
        c.set(Calendar.HOUR_OF_DAY, hours.get(hourWheel.getValue()));
        c.set(Calendar.MINUTE, minutes.get(minuteWheel.getValue()));
        return c.getTimeInMillis();
    }

    private void selectTime(long time) {
        if (dayNodes != null) {
            if (!dayNodes.isEmpty()) {
                selectNodeTime(time);
            }
            return;
        }
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        for (int i = days.size() - 1; i >= 0; i--) {
            if (time >= days.get(i)) {
                dayWheel.setValue(i);
                break;
            }
        }
        fillHours();
        int hourIndex = hours.indexOf(target.get(Calendar.HOUR_OF_DAY));
        if (hourIndex >= 0) {
            hourWheel.setValue(hourIndex);
        }
        fillMinutes();
        int minute = target.get(Calendar.MINUTE);
        for (int i = minutes.size() - 1; i >= 0; i--) {
            if (minute >= minutes.get(i)) {
                minuteWheel.setValue(i);
                break;
            }
        }
    }
}
