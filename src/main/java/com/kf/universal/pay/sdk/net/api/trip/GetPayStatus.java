/*
 * Serializable @Api holder of only the token and out_trade_id strings, both null until set.
 */
package com.kf.universal.pay.sdk.net.api.trip;

import com.kf.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

@Api
public class GetPayStatus implements Serializable {
    public String token;
    public String out_trade_id;

}
