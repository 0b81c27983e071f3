package com.didi.safety.god.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SgReportHelper {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private String cachedPackageName;
    private SPHelper prefs;
    
    private static String cachedValue = null;

    private boolean eventIdActive;
    private boolean eventIdMode;
    private String tag;
    private LogReporter2 reporter;
    private static long lastReportTime = 0L;
    private static long startTimeNanos = 0L;
    private String getReportPath() {
        return eventIdMode ? "/sec/risk-gateway/common/risk_god_burypoint_digital_eventid" : "/sec/risk-gateway/common/risk_god_burypoint_digital";
    }

    private boolean isReportEnabled() {
        if (eventIdMode) return true;
        return prefs.get(getPrefKey(), Boolean.FALSE) && isExcludedPackage(context);
    }

    private String getPrefKey() {
        return "sg_report_digital" + tag;
    }

    public final void setReportEnabled(boolean enabled) {
        if (!isExcludedPackage(context)){
            return;
        }

        if (enabled != prefs.get(getPrefKey(), Boolean.FALSE).booleanValue()) {
            prefs.put(getPrefKey(), enabled).apply();
            if (reporter != null) {
                if (enabled) {
                    eventIdActive = true;
                    reporter.a(buildUrl(getReportPath()));
                } else {
                    eventIdActive = false;
                    reporter.a(buildUrl("/sec/risk-gateway/common/risk_god_burypoint"));
                }
            }
        }
    }

    public final void setGlobalEnabled(boolean enabled) {
        if (enabled != prefs.get("", Boolean.TRUE).booleanValue()) {
            prefs.put("", enabled).apply();
        }
    }

    private LogReporter2 createReporter() {
        if (isReportEnabled()) {
            eventIdActive = true;
            return new LogReporter2(buildUrl(getReportPath()));
        } else {
            eventIdActive = false;
            return new LogReporter2(buildUrl("/sec/risk-gateway/common/risk_god_burypoint"));
        }
    }

    private static String buildUrl(String path) {
        return SafetyHttp.getHost() + path + "?apiVersion=1.0.0&postKey=data";
    }

    private boolean isExcludedPackage(Context context) {
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = resolvePackageName(context);
        }
        String pkg = cachedPackageName;
        return "".equalsIgnoreCase(pkg) || "com.didi.safety.livenessproject".equalsIgnoreCase(pkg);
    }

    private String resolvePackageName(Context context) {
        try {
            return SystemUtils.a(context.getPackageManager(),WsgSecInfo.c(context),0).packageName;
        } catch (Exception e) {
            return null;
        }
    }
    
    public static void markStartTime() {
        startTimeNanos = System.nanoTime();
    }

    public SgReportHelper(Context context, String tag) {
        this(context, tag, false);
    }

    public SgReportHelper(Context context, String tag, boolean eventIdMode) {
        if (context == null) throw new NullPointerException("context is null");
        this.context = context;
        this.tag = tag;
        this.eventIdMode = eventIdMode;
        this.prefs = new SPHelper(this.context, "safety_god_prefs");
        LogReporter2.a(buildUrl("/sec/risk-gateway/common/risk_god_burypoint_digital"), "");
        LogReporter2.a(buildUrl("/sec/risk-gateway/common/risk_god_burypoint_digital_eventid"), "");
        this.reporter = createReporter();
    }

    public final void report(@NonNull Map<String,Object> map) {
        // TOUCH events are only reported on the digital endpoint
        if (!this.eventIdActive) {
            if (this.reporter != null && !"TOUCH".equals(String.valueOf(map.get("cmd")))) {
                this.reporter.a(map);
                return;
            }
            return;
        }
        this.reporter.a(map);
    }
}
