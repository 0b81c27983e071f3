package com.didi.payment.thirdpay.channel.qq;

/**
 * Plain carrier for a QQ pay outcome: the return code and the result message.
 */
public class QQPayResult {

    /**
     * 返回码
     */
    public int retCode;

    /**
     * 结果
     */
    public String retMsg;

}
