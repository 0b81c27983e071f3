package com.didi.sdk.keyreport.history;

/** What the report history queries need: the order, the user and the caller's extra parameters. */
public class ReportHistoryParameter {
    public String orderId;
    public String userId;
    public String appVersion;
    /** JSON whose "parameters" object is merged into the request. */
    public String extendValue;
}
