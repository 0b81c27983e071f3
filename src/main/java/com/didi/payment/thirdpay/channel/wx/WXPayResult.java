/*
 * Plain mutable result that the response handlers and dispatchResult fill in.
 */
package com.didi.payment.thirdpay.channel.wx;

public class WXPayResult {
    // 返回码
    public int errCode;

    // 错误信息
    public String errStr;

    // 交易号
    public String transaction;

    public String openId;
}
