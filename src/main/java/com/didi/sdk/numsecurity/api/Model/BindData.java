package com.didi.sdk.numsecurity.api.Model;

import java.io.Serializable;

/**
 * The masked number of an order: status (0 not yet bound, 1 bound), the number to dial, the
 * encoded binding the server gave, how many calls are left, and the caller's number.
 */
public class BindData implements Serializable {

    public int status;
    public String tel;
    public String encodeData;
    public int surplusCnt;
    public String callTel;
    public int sequence;
    public String oid;

    public BindData() {
    }

    public BindData(int status, String tel, String encodeData, int surplusCnt, String callTel) {
        this.status = status;
        this.tel = tel;
        this.encodeData = encodeData;
        this.surplusCnt = surplusCnt;
        this.callTel = callTel;
    }
}
