package com.didi.payment.sign.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One withhold (auto-pay) channel of the sign list and its sign state; also the answer of "set default channel". */
public class SignInfo implements Serializable {
    /** signStatus of a signed channel. */
    public static final int SIGN_SUCCESS = 1;

    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("dialog_msg")
    public String dialogMsg;
    @SerializedName("channel_id")
    public int channelId;
    @SerializedName("upgrade_channel_id")
    public int upgradeChannelId;
    @SerializedName("sign_status")
    public int signStatus;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("channel_desc")
    public String channelDesc;
    @SerializedName("button_msg")
    public String buttonMsg;
    @SerializedName("sub_notice_desc")
    public String subNoticeDesc;
    @SerializedName("upgrade_button_msg")
    public String upgradeButtonMsg;
    @SerializedName("item_clickable")
    public boolean itemClickable = true;
    @SerializedName("withhold_type_options")
    public withholdTypeOptions withholdTypeOptions;
}
