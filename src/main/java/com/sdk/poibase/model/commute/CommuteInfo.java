/*
 * Holds commute settings read from a JSON response. Gson fills each public field from the key in
 * its @SerializedName, so a Java field can be renamed freely but changing a key breaks parsing.
 * toString prints every field for logging.
 */
package com.sdk.poibase.model.commute;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommuteInfo implements Serializable {

    @SerializedName("towork_time")
    public String toWorkTime;

    @SerializedName("tohome_time")
    public String toHomeTime;

    /**
     * The switch fields are ints rather than booleans, so Gson stores the numbers exactly as sent;
     * only showCommuteSwitch is a boolean.
     */
    @SerializedName("traffic_notification_switch")
    public int trafficNotificationSwitch;

    @SerializedName("traffic_notification_text")
    public String trafficNotificationText;

    @SerializedName("hailing_notification_switch")
    public int hailingNotificationSwitch;

    @SerializedName("hailing_notification_text")
    public String hailingNotificationText;

    // 是否展示下一通勤行程
    @SerializedName("show_commute_switch")
    public boolean showCommuteSwitch;

    /**
     * The JSON key commute_push_switch is read into this field, whose name differs from the key,
     * so keep the two in step when editing either.
     */
    @SerializedName("commute_push_switch")
    public int isTripMessageTipsOpen;

    @NonNull
    @Override
    public String toString() {
        return "CommuteInfo{" +
                "toWorkTime='" + toWorkTime + '\'' +
                ", toHomeTime='" + toHomeTime + '\'' +
                ", trafficNotificationSwitch=" + trafficNotificationSwitch +
                ", trafficNotificationText='" + trafficNotificationText + '\'' +
                ", hailingNotificationSwitch=" + hailingNotificationSwitch +
                ", hailingNotificationText='" + hailingNotificationText + '\'' +
                ", showCommuteSwitch=" + showCommuteSwitch +
                ", isTripMessageTipsOpen=" + isTripMessageTipsOpen +
                '}';
    }
}
