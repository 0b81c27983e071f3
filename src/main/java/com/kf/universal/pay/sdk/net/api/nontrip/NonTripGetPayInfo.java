/*
 * Serializable holder of two public strings, out_trade_id and token, with no behavior.
 */
package com.kf.universal.pay.sdk.net.api.nontrip;

import com.kf.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

@Api
public class NonTripGetPayInfo implements Serializable {
    public String out_trade_id;
    public String token;

}
