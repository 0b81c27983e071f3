package com.fennevex.pay.pay.model.pay;

import java.io.Serializable;
import java.util.Map;

/** What the fin-pay channel view needs to ask the pay service for its pay info (amounts in fen). */
public class FinPayViewParams implements Serializable {
    public String token;
    public long pay_amount;
    public long discount_amount;
    public String merchant_id;
    public String noncestr;
    public String timestamp;
    public String order_id;
    public int limit_pay;
    public String city_id;
    public String product_line;
    public String device_no;
    public String currency;
    public String trade_source;
    public String display_id;
    public String coupon_extra_data;
    public boolean isOnline = true;
    public Map<String, String> extInfo;
}
