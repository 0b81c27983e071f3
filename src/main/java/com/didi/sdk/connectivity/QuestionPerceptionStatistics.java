package com.didi.sdk.connectivity;

import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class QuestionPerceptionStatistics {


    // ############ tech_question_perception ############
    static final String TYPE_HTTP = "http";
    static final String TYPE_PUSH = "push";

    int eventId;
    String type;
    private int eventCount;
    private int eventLevel;

    private double reportRate;

    /**
     * http report params
     */
    private float errorCount;
    private float totalRequestCount;
    private float errorCountPercent;

    /**
     * push report params
     */
    int port;
    String pushHost;
    boolean pushConnected;

    public final void setReportRate(double reportRate) {
        this.reportRate = reportRate;
    }

    public final void setErrorCount(float errorCount) {
        this.errorCount = errorCount;
    }

    public final void setTotalRequestCount(float totalRequestCount) {
        this.totalRequestCount = totalRequestCount;
    }

    public final void setErrorCountPercent(float errorCountPercent) {
        this.errorCountPercent = errorCountPercent;
    }

    public final void setPushHost(String pushHost) {
        this.pushHost = pushHost;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final void setPushConnected(boolean pushConnected) {
        this.pushConnected = pushConnected;
    }

    public final void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public final void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    final QuestionPerceptionStatistics reportHttpEvent(QuestionPerceptionStatistics statistics) {
        statistics.eventId = IdGenerator.nextId();
        statistics.type = "http";
        reportIfSampled(statistics.reportRate, statistics);
        Log.d("net-connectivity", "httpEvent");
        return statistics;
    }

    final QuestionPerceptionStatistics reportPushEvent(QuestionPerceptionStatistics statistics) {
        statistics.eventId = IdGenerator.nextId();
        statistics.type = "push";
        reportIfSampled(statistics.reportRate, statistics);
        Log.d("net-connectivity", "pushEvent");
        return statistics;
    }

    private static void reportIfSampled(double rate, QuestionPerceptionStatistics statistics) {
        float sample = new Random().nextFloat();
        Log.d("net-connectivity", "reportRate=" + rate + "(" + sample + ")");
        if (sample < rate) {
            OmegaSDK.trackEvent("tech_question_perception", statistics.buildParams());
            Log.d("net-connectivity", "report");
        }
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("", eventId);
        params.put("rate", reportRate);
        params.put("type", type);
        params.put("", eventCount);
        params.put("", eventLevel);
        if (TextUtils.equals(type, "http")) {
            params.put("error_count", errorCount);
            params.put("total_request_count", totalRequestCount);
            params.put("error_count_percent", errorCountPercent);
        } else {
            params.put("", TextUtils.isEmpty(pushHost) ? "" : pushHost);
            params.put("port", port);
            params.put("is_push_connected", pushConnected ? "connect" : "disconnect");
        }
        return params;
    }
}
