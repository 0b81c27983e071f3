package com.zenvinia.sdk.home.reminder;

import android.view.View;

/**
 * Stands in for the missing contract of the "service not open here" reminder bar,
 * com.zenvinia.sdk.home.reminder.IUnOpenReminderDelegate (UnOpenReminderView, BusinessContext).
 */
public interface IUnOpenReminderDelegate {
    View getUnOpenReminderView();

    void setUnOpenReminderAccuracyLow(float accuracy);

    void setReminderText(String text);
}
