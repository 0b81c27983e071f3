/*
 * Serializable holder marked @Api with oid, token and two int flags; the constructor's zero for
 * need_total_title matches Java's int default.
 */
package com.kf.universal.pay.sdk.net.api.trip;

import com.kf.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

@Api
public class GetBillDetail implements Serializable {
    public String oid;
    public String token;
    public int need_total_title;
    public int is_new_version_kf;

    public GetBillDetail() {
        this.need_total_title = 0;
    }
}
