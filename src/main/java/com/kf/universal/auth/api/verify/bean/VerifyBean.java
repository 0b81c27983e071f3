package com.kf.universal.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The pay methods (and their channels) the user may verify with, as the auth service lists them. */
public class VerifyBean implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("title")
    public String title;
    @SerializedName("default_channel")
    public int defaultChannel;
    @SerializedName("pay_methods")
    public List<MethodBean> payMethods;

    /** A pay method: its texts and channels. */
    public static class MethodBean implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("btn_msg")
        public String btnMsg;
        @SerializedName("pay_channel_list")
        public List<ChannelBean> payChannelList;
    }

    /** A channel of a pay method. */
    public static class ChannelBean implements Serializable {
        @SerializedName("channel_id")
        public int channelID;
        @SerializedName("channel_name")
        public String channelName;
        @SerializedName("icon")
        public String icon;
    }
}
