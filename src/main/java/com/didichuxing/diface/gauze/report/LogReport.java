/*
 * Process-wide facade over one DiFaceGauzeLogReport. init builds the reporter from the config and
 * logs start event 1001; after that, the report helpers turn codes, exceptions and plain events
 * into report calls. A report made before init fails the CheckUtils check and is then skipped.
 */
package com.didichuxing.diface.gauze.report;

import android.content.Context;
import android.util.Log;

import com.didichuxing.dfbasesdk.utils.CheckUtils;
import com.didichuxing.diface.gauze.DiFaceGauzeConfig;
import com.didichuxing.diface.gauze.http.HttpGauzeUtils;

import java.util.HashMap;
import java.util.Map;

public class LogReport {

    private DiFaceGauzeLogReport reporter;

    public static LogReport getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Holder class, so the singleton is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static final class Instance {
        public static final LogReport INSTANCE = new LogReport();
    }

    /**
     * Each call replaces the previous reporter, so the latest session's identifiers are used from
     * then on.
     */
    public final void init(Context context, DiFaceGauzeConfig config) {
        reporter = new DiFaceGauzeLogReport(context, config.getBizCode(), config.getToken(), config.getSessionId(), config.getData(), HttpGauzeUtils.getMaskReportUrl());
        reportStart();
    }

    private void reportStart() {
        report("1001", null, null);
    }

    /**
     * @param eventDetail 自定义字段
     */
    public final void report(String eventName, Map<String, Object> eventDetail, Map<String, Object> extraMap) {
        CheckUtils.a(reporter != null, "logReporter==null!!!");
        if (reporter != null) {
            reporter.report(eventName, eventDetail, extraMap);
        }
    }

    public final void reportCode(String eventName, int code) {
        final Map<String, Object> detailMap = new HashMap<>();
        detailMap.put("code", code);
        report(eventName, detailMap, null);
    }

    /**
     * Exception details go into extra rather than eventDetail, so they merge with the session data
     * while eventDetail becomes "{}".
     */
    public final void reportException(Exception exception) {
        final Map<String, Object> detailMap = new HashMap<>();
        detailMap.put("desc", exception.getMessage());
        detailMap.put("st", Log.getStackTraceString(exception));
        report("-1000", null, detailMap);
    }

    public final void reportEvent(String eventName) {
        report(eventName, null, null);
    }

    public final void reportEvent(String eventName, Map<String, Object> eventDetail) {
        report(eventName, eventDetail, null);
    }
}
