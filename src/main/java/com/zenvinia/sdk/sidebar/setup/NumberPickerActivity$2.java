/*
 * Confirm-button listener that packs the times shown on both pickers of a NumberPickerActivity
 * into an Intent. It returns that Intent as an OK result and then closes the activity.
 */
package com.zenvinia.sdk.sidebar.setup;

import android.content.Intent;
import android.view.View;

class NumberPickerActivity$2 implements View.OnClickListener {
    public final NumberPickerActivity activity;

    public NumberPickerActivity$2(NumberPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        try {
            // A null picker leaves its extra out, so callers must allow start_time or end_time to
            // be absent.
            if (this.activity.startTimePicker != null) {
                // Sends the label shown at the picker's current index, not the index itself. For
                // example, value 2 over labels {"08:00","09:00","10:00"} sends "10:00".
                data.putExtra("start_time", this.activity.startTimePicker.getDisplayedValues()[this.activity.startTimePicker.getValue()]);
            }

            if (this.activity.endTimePicker != null) {
                data.putExtra("end_time", this.activity.endTimePicker.getDisplayedValues()[this.activity.endTimePicker.getValue()]);
            }
        } catch (Exception ignored) {
        }

        // -1 is Activity.RESULT_OK. It is sent even when reading a picker threw, so the Intent may
        // carry only the extras put before the failure.
        this.activity.setResult(-1, data);
        this.activity.finish();
    }
}
