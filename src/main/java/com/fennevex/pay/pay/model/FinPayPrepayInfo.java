package com.fennevex.pay.pay.model;

/**
 *对应prepay返回对象
 */
public class FinPayPrepayInfo {
    /**
     * Public mutable fields. Any field left unset stays null.
     */
    public String payToken; //支付订单token
    public String prepayId;  //支付序列号
    public String payTypeDetail;//签约类型 + 签约号 + 签约扩展字段
    public String extraData;
}
