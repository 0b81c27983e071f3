package com.kf.universal.pay.sdk.net.api.trip;

import com.kf.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

/** Stands in for the missing changePayInfo request body; unset fields stay out of the request. */
@Api
public class ChangePayInfo implements Serializable {
    public String token;
    public String out_trade_id;
    public String times_card_id;
    public String coupon_id;
    public String user_select;
    public int change_type;
    public String pay_channels;
    public String goods_id;
    public int cart_action;
    public String brand_coupon_id;
}
