package com.kf.universal.pay.sdk.method.model;

import java.io.Serializable;

/** One pay channel of a bill as the server sends it; 1 means yes for the flag fields. */
public class UniversalPayChannelResponse implements Serializable {
    public int channel_id;
    public int selected;
    public int canSelect;
    public int needPasswd;
    public int needSign;
    public SignObj signObj;
    public String selected_sub_id;
    public SubChannel[] sub_channels;
    public String channel_name;
    public String icon;
    public String descFirstLine;
    public String descSecondLine;
    public String agreementTitle;
    public ContractInfo.Contract[] contracts;
    public SignGuideModel signGuideModel;
    public String merchant_id;
    public String cashierAppId;
}
