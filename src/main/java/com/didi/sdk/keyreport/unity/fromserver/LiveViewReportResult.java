/*
 * Gson mapping of a response with errno, errmsg and trace_id, where @SerializedName bridges the
 * Java names that differ from the JSON keys.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

public class LiveViewReportResult {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("trace_id")
    public String traceId;

    @Override
    public String toString() {
        return "LiveViewReportResult{" +
                "errno=" + errNo +
                ", errmsg='" + errMsg + '\'' +
                ", traceId='" + traceId + '\'' +
                '}';
    }
}
