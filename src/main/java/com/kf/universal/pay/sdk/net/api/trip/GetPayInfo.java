package com.kf.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * Serializable holder of token, out_trade_id and two int flags that start at 0.
 */
public class GetPayInfo implements Serializable {
    public String token;
    public String out_trade_id;

    public int check_fee_objection;
    public int is_new_version_kf;
}
