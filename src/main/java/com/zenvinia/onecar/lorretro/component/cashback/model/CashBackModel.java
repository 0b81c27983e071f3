/*
 * Holds the cash-back card as Gson maps it from the cash_back object: display text and images,
 * progress amounts, a countdown, and share and jump targets.
 */
package com.zenvinia.onecar.lorretro.component.cashback.model;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.onecar.lorretro.component.operationcard.model.ShareDataModel;

import java.io.Serializable;

public class CashBackModel implements Serializable {
    /**
     * These three have no annotation, so Gson reads them from JSON keys of the same names.
     */
    public int status;
    public String text;
    public String icon;

    @SerializedName("back_ground_gif")
    public String bgGif;

    @SerializedName("back_ground_url")
    public String bgUrl;

    @SerializedName("icon_url")
    public String iconUrl;

    /**
     * The amounts are doubles that stay 0.0 when their keys are missing.
     */
    @SerializedName("total_amount")
    public double totalAmount;

    @SerializedName("current_amount")
    public double currentAmount;

    @SerializedName("time_remind_text")
    public String timeRemindText;

    @SerializedName("remaining_time")
    public long remainingTime;

    @SerializedName("progress_bar_max_text")
    public String cashMaxText;

    @SerializedName("share_link")
    public ShareDataModel shareData;

    @SerializedName("share_callback")
    public String shareCallback;

    @SerializedName("jump_url")
    public String jumpUrl;

    @SerializedName("button_text")
    public String buttonText;
    
    /**
     * The share_id key fills a field named activityId.
     */
    @SerializedName("share_id")
    public String activityId;
}
