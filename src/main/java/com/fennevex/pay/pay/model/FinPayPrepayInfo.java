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

    /** The amount to pay, held in payToken (see FinPayManager). */
    public String getPay_amount() {
        return payToken;
    }

    /** The total discount, held in payTypeDetail. */
    public String getTotal_discount_amount() {
        return payTypeDetail;
    }

    /** The pay button text, held in prepayId. */
    public String getPay_btn_desc() {
        return prepayId;
    }
}
