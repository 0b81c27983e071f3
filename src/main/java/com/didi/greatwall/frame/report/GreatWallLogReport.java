/*
 * Builds and sends event reports for one token and greatId. The constructor gathers device and app
 * details once into fields. Each report call copies those fields, the event id and a JSON form of
 * the detail map into a fresh LogReportParams, which goes to a LogReporter2 bound to the report
 * URL.
 */
package com.didi.greatwall.frame.report;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.dfbasesdk.logupload2.LogReportParams;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;

public class GreatWallLogReport {

    private final Context context;
    private final LogReporter2 logReporter;
    private String token;
    private final String greatId;
    private final String appKey;
    private String model;
    private String clientOS;
    private String appVersion;
    private String userAgent;
    private String ddfp;

    public GreatWallLogReport(Context context, String token, String greatId, String appKey, String reportUrl) {
        this.context = context;
        this.token = token;
        this.greatId = greatId;
        this.appKey = appKey;
        logReporter = new LogReporter2(reportUrl);
        // Any exception ends the gathering early, and fields after the failing call stay null.
        // Reports then go out with those nulls: a throw at the appVersion step leaves appVersion,
        // userAgent and ddfp null.
        try {
            model = WsgSecInfo.f();
            clientOS = "Android " + WsgSecInfo.h(context);
            appVersion = WsgSecInfo.e(context);
            userAgent = String.format("Android/%s %s/%s"
                    , WsgSecInfo.h(context)
                    , WsgSecInfo.c(context)
                    , appVersion);
            ddfp = SystemUtil.getIMEI();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void report(String eventId, Map<String, Object> wsgEventDetail, Map<String, Object> wsgSdkDetail) {
        LogReportParams params = new LogReportParams();
        params.greatId = greatId;
        params.token = token;
        params.eventId = eventId;
        params.sdkVersion = "2.0.8.13";
        params.clientOS = clientOS;
        params.appVersion = appVersion;
        params.model = model;
        params.userAgent = userAgent;
        params.ddfp = ddfp;
        // Unlike the other device fields, brand is read again on every report rather than cached
        // in the constructor.
        params.brand = WsgSecInfo.g();
        // A null detail map becomes the empty JSON object "{}", so eventDetail is never left null.
        if (wsgEventDetail != null) {
            params.eventDetail = GsonUtils.a(wsgEventDetail);
        } else {
            params.eventDetail = "{}";
        }

        if (logReporter != null) {
            logReporter.a(params);
        }
    }
}
