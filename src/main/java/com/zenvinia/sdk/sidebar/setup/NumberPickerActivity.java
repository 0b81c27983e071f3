/*
 * Lets the user pick a start hour and an end hour on two wheels and returns both as "HH:00"
 * labels. The caller passes the current positions as int extras "start_time" and "end_time". OK
 * sets RESULT_OK with String extras under the same keys, while Cancel finishes without setting a
 * result, which leaves RESULT_CANCELED. The start wheel lists 00:00 to 23:00 and the end wheel
 * 01:00 to 24:00, so an end hour h sits at index h-1.
 */
package com.zenvinia.sdk.sidebar.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.rider.R;
import com.zenvinia.sdk.sidebar.setup.components.DNumberPicker;

import java.util.ArrayList;
import java.util.List;

public class NumberPickerActivity extends FragmentActivity {

    private View cancelButton = null;
    private View okButton = null;
    private DNumberPicker startTimePicker = null;
    private DNumberPicker endTimePicker = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_picker_activity);

        initViews();
    }

    private void initViews() {
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish, or the caller would not receive it.
                returnSelectedTimes();
                finish();
            }
        });

        startTimePicker = findViewById(R.id.start_time);
        // Keeps the picker's child views from taking focus, so the labels change only by scrolling
        // and cannot be typed into.
        startTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        endTimePicker = findViewById(R.id.end_time);
        endTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        setupPickers();
    }

    private void setupPickers() {
        String[] startTimeValues = buildTimeOptions(false);
        if (startTimePicker != null) {
            startTimePicker.setDisplayedValues(startTimeValues);
            startTimePicker.setMinValue(0);
            startTimePicker.setMaxValue(startTimeValues.length - 1);
            int value = getIntent().getIntExtra("start_time", 0);
            // Too large a start value is clamped to the last index: start_time 30 becomes 23,
            // which shows 23:00.
            value = Math.min(value, startTimeValues.length - 1);
            startTimePicker.setValue(value);
        }

        String[] endTimeValues = buildTimeOptions(true);
        if (endTimePicker != null) {
            endTimePicker.setDisplayedValues(endTimeValues);
            endTimePicker.setMinValue(0);
            endTimePicker.setMaxValue(endTimeValues.length - 1);
            int value = getIntent().getIntExtra("end_time", 0);
            // The end extra is an hour, not an index: 24 stays 24 and becomes index 23 (24:00), 30
            // is clamped to 24 and also gives 23, 5 gives index 4 (05:00), and 0 stays at index 0
            // (01:00).
            value = Math.min(value, endTimeValues.length);
            if (value > 0) {
                value--;
            }
            endTimePicker.setValue(value);
        }
    }

    private String[] buildTimeOptions(boolean startHourAtOne) {
        int startHour = startHourAtOne ? 1 : 0;
        List<String> options = new ArrayList<>();
        // Both calls give 24 labels, hours 0 to 23 or 1 to 24, with a leading zero below 10, so 7
        // gives "07:00".
        for (int i = startHour, max = startHourAtOne ? 24 : 23; i <= max; i++) {
            if (i < 10) {
                options.add("0" + i + ":00");
            } else {
                options.add(i + ":00");
            }
        }
        return options.toArray(new String[options.size()]);
    }

    private void returnSelectedTimes() {
        Intent intent = new Intent();
        // Any failure while reading the wheels is printed, and RESULT_OK is still sent with
        // whatever extras were added before it.
        try {
            if (startTimePicker != null) {
                String[] startValues = startTimePicker.getDisplayedValues();
                // Returns the label at the current index, so index 8 on the start wheel gives
                // "08:00".
                intent.putExtra("start_time", startValues[startTimePicker.getValue()]);
            }

            if (endTimePicker != null) {
                String[] endValues = endTimePicker.getDisplayedValues();
                intent.putExtra("end_time", endValues[endTimePicker.getValue()]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, intent);
    }
}
