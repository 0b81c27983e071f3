/*
 * Serializable channel payment parameters; PayMethodFactory reads channelId to choose the payment
 * method.
 */
package com.kf.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * 基础通道  支付参数
 */
public class PayParamObject implements Serializable {

    /**
     * 渠道号
     */
    public int channelId;

    public String merchantId;
    /**
     * 微信的appId
     */
    public String wxAppId;

    public SignObj signData;

    /**
     * 是否需要签约
     */
    public int needSign;

    public int needPwd;

    /**
     * 限制支持的支付渠道
     */
    public int limitPay;


}
