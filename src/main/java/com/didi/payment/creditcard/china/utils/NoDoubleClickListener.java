/*
 * Forwards clicks to onSingleClick, dropping any within 1000 ms of the last forwarded one.
 */
package com.didi.payment.creditcard.china.utils;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks don't reset the timer: clicks at t, t+800 and t+1500 fire twice.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onSingleClick();
        }
    }

    public abstract void onSingleClick();
}
