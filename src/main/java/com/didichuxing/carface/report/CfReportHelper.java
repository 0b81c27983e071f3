package com.didichuxing.carface.report;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.carface.http.HttpUtils;
import com.didichuxing.dfbasesdk.logupload2.LogReportParams;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CfReportHelper {

    private String packageName;

    private String getPackageName(Context context) {
        String packageName = null;
        try {
            packageName = SystemUtils.getPackageInfo(context.getPackageManager(), WsgSecInfo.getPackageName(context), 0).packageName;
        } catch (Exception e) {
        }
        return packageName;
    }

    private boolean isPackageAllowed(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = getPackageName(context);
        }
        boolean packageNameValid = false;
        if ("".equalsIgnoreCase(packageName)) {
            packageNameValid = true;
        } else if (packageName != null &&
                (packageName.contains("com.didichuxing.carface") || packageName.contains("com.didichuxing.greatwall"))
        ) {
            packageNameValid = true;
        }
        return packageNameValid;
    }

    private static String cachedString = null;
    private static long startNanos = 0;
    private static long lastNanos = 0;

    public static void markStartTime() {
        startNanos = System.nanoTime();
    }

    /**
     * 区分图片和数据上传埋点
     */
    private boolean isDigitalEnabled;


    private boolean isDigitalAllowed() {
        boolean isDigitalAllowed = (boolean) spHelper.get(getDigitalKey(), false) && isPackageAllowed(context);
        return isDigitalAllowed;
    }

    public final void setDigitalEnabled(boolean isDigitalEnabled) {
        if (!isPackageAllowed(context)) {
            return;
        }
        if (isDigitalEnabled == (boolean) spHelper.get(getDigitalKey(), false)) {
            return;
        }
        spHelper.put(getDigitalKey(), isDigitalEnabled).apply();
        if (logReporter2 != null) {
            if (isDigitalEnabled) {
                this.isDigitalEnabled = true;
                logReporter2.setUrl(resolveUrl("dd_carface_report_sdk_data_digital"));
            } else {
                this.isDigitalEnabled = false;
                logReporter2.setUrl(resolveUrl("dd_carface_report_sdk_data"));
            }
        }
    }
    public final void setReportEnabled(boolean isReportEnabled) {
        if (isReportEnabled != (boolean) spHelper.get("", true)) {
            spHelper.put("", isReportEnabled).apply();
        }
    }
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private SPHelper spHelper;

    private Context context;

    private LogReporter2 logReporter2;

    private LogReporter2 createReporter() {
        LogReporter2 LogReporter2;
        if (isDigitalAllowed()) {
            isDigitalEnabled = true;
            LogReporter2 = new LogReporter2(resolveUrl("dd_carface_report_sdk_data_digital")); // init
        } else {
            isDigitalEnabled = false;
            LogReporter2 = new LogReporter2(resolveUrl("dd_carface_report_sdk_data")); // init
        }
        return LogReporter2;
    }

    public CfReportHelper(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        this.context = context;
        spHelper = new SPHelper(this.context, "car_face_prefs");
        LogReporter2.init(resolveUrl("dd_carface_report_sdk_data_digital"),
                "");
        logReporter2 = createReporter();
    }

    private static String resolveUrl(String suffix) {
        return HttpUtils.getApiUrl(suffix);
    }

    private String getDigitalKey() {
        return "cf_report_digital";
    }

    public final void report(@NonNull LogReportParams logReportParams) {
        String packageName = null;
        if (context != null) {
            packageName = WsgSecInfo.getPackageName(context);
        }
        logReportParams.appPac = packageName;
        logReportParams.pkgName = packageName;

        if (isDigitalEnabled) {
            logReporter2.report(logReportParams);
        } else {
            if (logReporter2 != null) {
                String eventId = logReportParams.eventId;
                if (!"100".equals(eventId)) {
                    logReporter2.report(logReportParams);
                }
            }
        }
    }
}
