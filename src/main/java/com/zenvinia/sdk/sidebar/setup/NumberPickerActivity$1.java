/*
 * Click listener that closes the held NumberPickerActivity without setting any result of its own.
 */
package com.zenvinia.sdk.sidebar.setup;

import android.view.View;

class NumberPickerActivity$1 implements View.OnClickListener {
    public final NumberPickerActivity activity;

    public NumberPickerActivity$1(NumberPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
