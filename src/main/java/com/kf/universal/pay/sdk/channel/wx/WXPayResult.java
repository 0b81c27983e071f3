package com.kf.universal.pay.sdk.channel.wx;

/**
 * For local failures only errCode is set. The other fields come from the WeChat BaseResp.
 */
public class WXPayResult {

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
