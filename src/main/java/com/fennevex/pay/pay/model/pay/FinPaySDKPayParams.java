package com.fennevex.pay.pay.model.pay;

import com.fennevex.pay.pay.FinPayUtmInfo;

import java.io.Serializable;
import java.util.Map;

/** The signed order the fin-pay checkout pays: merchant, prepay id, signature, the user's token and extras. */
public class FinPaySDKPayParams implements Serializable {
    public String token;
    public String merchant_id;
    public String prepay_id;
    public String out_trade_no;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String sign_type;
    public String device_no;
    /** true: talk to the live pay service (not its test one). */
    public boolean isOnline = true;
    public Map<String, String> extInfo;
    /** Where the request comes from (utm source, medium, campaign and channel id); may be null. */
    public FinPayUtmInfo utmInfo;

    public FinPayUtmInfo getUtmInfo() {
        return utmInfo;
    }
}
