/*
 * Wraps a report callback so that a successful report stamps the time for its sub-type, which
 * canReportSubType in ReportUtil reads to throttle repeats; either outcome is then passed on to
 * the wrapped callback if there is one.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class ReportCallback implements RpcService.Callback<ReportResult> {

    private final String subType;
    private final RpcService.Callback<ReportResult> callback;

    public ReportCallback(String reportType, RpcService.Callback<ReportResult> callback) {
        super();
        this.subType = reportType;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ReportResult reportResult) {
        // Only success stamps the time, so a failed request starts no throttle window for this
        // sub-type.
        if (subType != null) {
            ReportUtil.recordSubTypeTime(subType);
        }

        if (callback != null) {
            callback.onSuccess(reportResult);
        }
    }

    @Override
    public void onFailure(IOException e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }

}
