/*
 * Holds the departure bubble settings that Gson reads from JSON under the serialized names. It
 * exposes the two integer switches as booleans.
 */
package com.didi.map.sdk.sharetrack.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncDepartureBubbleModel implements Serializable {

    @SerializedName("show_start_change_icon")
    private int showStartChangeIcon; // 是否展示icon,0不展示，1展示
    @SerializedName("start_button_text")
    private String startButtonText; // 弹窗的按钮文案
    @SerializedName("start_button_click_enable")
    private int isStartButtonClickEnable; // 弹窗的按钮是否可以点击，0-不可以，1-可以
    @SerializedName("unable_click_toast")
    private String unableClickToast; // 按钮不可以点击时，弹出的toast文案

    public String getStartButtonText() {
        return startButtonText;
    }

    public String getUnableClickToast() {
        return unableClickToast;
    }
    /**
     * Only the value 1 gives true. Zero, any other number, or a field missing from the JSON (left
     * at 0) gives false.
     */
    public boolean isShowStartChangeIcon() {
        return 1 == showStartChangeIcon;
    }

    /**
     * Follows the same 1-only rule, so an absent start_button_click_enable leaves the button
     * disabled.
     */
    public boolean isStartButtonClickEnable() {
        return 1 == isStartButtonClickEnable;
    }


    @Override
    public String toString() {
        return "SyncDepartureBubbleModel{" +
                "showStartChangeIcon=" + showStartChangeIcon +
                ", startButtonText='" + startButtonText + '\'' +
                ", isStartButtonClickEnable=" + isStartButtonClickEnable +
                ", unableClickToast='" + unableClickToast + '\'' +
                '}';
    }
}
