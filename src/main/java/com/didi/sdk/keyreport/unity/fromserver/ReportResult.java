package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a traffic event report. Missing ints read as 0.
 */
public class ReportResult {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    /**
     * Mapped from the "toast" key; the message shown to the user after reporting.
     */
    @SerializedName("toast")
    public String toast_message;
    @SerializedName("search_id")
    public String search_id;
    @SerializedName("reportid")
    public String report_id;

    @Override
    public String toString() {
        return "ReportResult{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", toast_message='" + toast_message + '\'' +
                ", search_id='" + search_id + '\'' +
                ", report_id='" + report_id + '\'' +
                '}';
    }
}
