/*
 * Holds mutable settings for a reminder popup: its text, an optional custom view, a text color and
 * the start and end colors of a background gradient, each field public and also reachable through
 * plain getters and setters that do no checks.
 */
package com.didi.onehybrid.model;

import android.view.View;

public class ThirdPageReminderData {

    /**
     * Has no default, so it stays null until set.
     */
    public String reminderText;

    /**
     * Stays null until a caller supplies a view.
     */
    public View thirdPageReminderView = null;

    /**
     * This default has eight hex digits while the gradient defaults have six, so whatever parses
     * these strings must accept both lengths.
     */
    public String reminderTextColor = "#FF903C15";

    //弹窗背景渐变色起始色彩
    public String startBgColor = "#FFEAD0";

    //弹窗背景渐变色终止色彩
    public String endBgColor = "#FFFBF5";


    /**
     * Each call returns a new object with the default colors, not a shared instance.
     */
    public static ThirdPageReminderData getInstance() {
        return new ThirdPageReminderData();
    }

    public String getEndBgColor() {
        return endBgColor;
    }

    public String getReminderText() {
        return reminderText;
    }

    public String getReminderTextColor() {
        return reminderTextColor;
    }

    public String getStartBgColor() {
        return startBgColor;
    }

    public View getThirdPageReminderView() {
        return thirdPageReminderView;
    }

    public void setEndBgColor(String endBgColor) {
        this.endBgColor = endBgColor;
    }

    public void setReminderText(String reminderText) {
        this.reminderText = reminderText;
    }

    public void setReminderTextColor(String reminderTextColor) {
        this.reminderTextColor = reminderTextColor;
    }

    public void setStartBgColor(String startBgColor) {
        this.startBgColor = startBgColor;
    }

    public void setThirdPageReminderView(View thirdPageReminderView) {
        this.thirdPageReminderView = thirdPageReminderView;
    }
}
