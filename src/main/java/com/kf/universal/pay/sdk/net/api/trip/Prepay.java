/*
 * Serializable @Api holder whose fields are all Strings: token, out_trade_id, pay_channels, card
 * and coupon ids, app_scheme and cart_out_trade_ids; any field left unset stays null.
 */
package com.kf.universal.pay.sdk.net.api.trip;

import com.kf.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

@Api
public class Prepay implements Serializable {
    /**
     * 用户token
     */
    public String token;
    /**
     * 订单号
     */
    public String out_trade_id;
    public String pay_channels;
    public String times_card_id;
    public String coupon_id;
    public String brand_coupon_id;
    public String fold_coupon_id;

    /**
     * app当前支持的支付方式id
     */
    public String app_scheme;


    public String cart_out_trade_ids;
}
