package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One deduction (coupon, balance, ...) of a bill. */
public class DeductionDetail implements Serializable {
    @SerializedName("channel_id")
    public int channelId;
    @SerializedName("deduction_label")
    public String deductionLabel;
    @SerializedName("deduction_value")
    public String deductionValue;
    @SerializedName("deduction_url")
    public String deductionUrl;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("tag_icon")
    public String tagIcon;
    @SerializedName("display_key")
    public DisplayKey displayKey;

    /** A styled tag shown in place of the label. */
    public static class DisplayKey implements Serializable {
        @SerializedName("text")
        public String text;
        @SerializedName("text_color")
        public String textColor;
        @SerializedName("text_multi_colors")
        public String[] textMultiColor;
        @SerializedName("border_color")
        public String borderColor;
        @SerializedName("text_bg_colors")
        public String[] textBgColors;
    }
}
