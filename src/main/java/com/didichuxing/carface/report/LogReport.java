package com.didichuxing.carface.report;

import android.content.Context;

import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.http.HttpUtils;
import com.didichuxing.dfbasesdk.utils.CheckUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogReport {

    private CarFaceLogReport reporter;

    public static LogReport getInstance() {
        return Instance.instance;
    }

    private static final class Instance {
        public static final LogReport instance = new LogReport();
    }

    public final void init(Context context, DiCarFaceParameters diCarFaceParameters) {
       reporter = new CarFaceLogReport(context,diCarFaceParameters.getToken(), diCarFaceParameters.getSessionId(),
                diCarFaceParameters.getData(),
                HttpUtils.getReportUrl());
        reportStart();
    }

    public final void setDigitalMode(boolean enabled) {
        if (reporter == null) {
            return;
        }
        reporter.setDigitalMode(enabled);
    }

    public final void setReportEnabled(boolean isReportEnabled) {
        if (reporter == null) return;
        reporter.setReportEnabled(isReportEnabled);
    }

    private void reportStart() {
        report("1");
    }
    public final void report(String eventId, Map<String, Object> extra, Map<String, Object> requestInfo) {
        CheckUtils.checkState(reporter != null, "logReporter==null!!!");
        if (reporter != null) {
            reporter.reportEvent(eventId, extra, requestInfo);
        }
    }

    public final void report(String eventId, JSONObject jsonObject, JSONObject requestInfo) {
        CheckUtils.checkState(reporter != null, "logReporter==null!!!");
        if (reporter != null) {
            reporter.reportEvent(eventId, jsonObject, requestInfo);
        }
    }


    /*
     * 快速上报业务code
     */
    public final void reportCode(String eventId, int code) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("code", code);
        report(eventId, extra);
    }

    public final void report(String eventId) {
        report(eventId, (Map<String, Object>) null, null);
    }

    public final void report(String eventId, Map<String, Object> extra) {
        report(eventId, extra, null);
    }

}
