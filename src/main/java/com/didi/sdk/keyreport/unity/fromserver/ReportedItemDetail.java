/*
 * Gson mapping of a response whose data payload is kept as a raw string next to errno and errmsg,
 * so any structure inside data must be parsed by the caller.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

public class ReportedItemDetail {
    @SerializedName("data")
    public String data;
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;

    @Override
    public String toString() {
        return "ReportedItemDetail{" +
                "data='" + data + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", errno=" + errno +
                '}';
    }
}
