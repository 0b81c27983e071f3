/*
 * Process-wide entry point for event reporting. init builds the GreatWallLogReport from the
 * session parameters and at once sends start event "1". After that, the public report overloads
 * forward event ids and optional detail maps to it.
 */
package com.didi.greatwall.frame.report;

import android.content.Context;

import com.didi.greatwall.frame.http.HttpUtils;
import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.utils.CheckUtils;

import java.util.Map;

/**
 * 日志上报入口
 */
public class LogReport {
    /**
     * Holder idiom: the singleton is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static final class Instance {
        public static final LogReport instance = new LogReport();
    }

    private GreatWallLogReport logReporter;

    public static LogReport getInstance() {
        return Instance.instance;
    }

    /**
     * Each call replaces any earlier reporter and sends another start event. Report calls made
     * before init find no reporter and send nothing.
     */
    public final void init(Context context, GreatWallParams greatWallParams) {
        AppContextHolder.a(context);
        logReporter = new GreatWallLogReport(
                context,
                greatWallParams.getToken(),
                greatWallParams.getGreatId(),
                greatWallParams.getData(),
                HttpUtils.getReportUrl());
        reportStart();
    }

    private void reportStart() {
        report("1", null, null);
    }

    private void report(String wsgEventId, Map<String, Object> wsgEventDetail, Map<String, Object> wsgSdkDetail) {
        CheckUtils.a(logReporter != null, "logReporter==null!!!");
        if (logReporter != null) {
            logReporter.report(wsgEventId, wsgEventDetail, null);
        }
    }

    public final void report(String wsgEventId) {
        report(wsgEventId, null, null);
    }

    public final void report(String wsgEventId, Map<String, Object> wsgEventDetail) {
        report(wsgEventId, wsgEventDetail, null);
    }
}
