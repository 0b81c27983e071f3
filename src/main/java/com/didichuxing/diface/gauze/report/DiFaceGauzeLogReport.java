/*
 * Builds and sends log events for one session. The constructor captures the session identifiers
 * and device details once; buildParams copies them into a fresh LogReportParams for each event;
 * report then adds the event detail and the extra JSON before handing the params to the
 * LogReporter2 created for the given upload URL.
 */
package com.didichuxing.diface.gauze.report;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.SystemUtils;
import com.didichuxing.dfbasesdk.logupload2.LogReportParams;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiFaceGauzeLogReport {

    private final LogReporter2 logReporter;

    private final String bizCode;
    private final String token;
    private final String data;
    private String sessionId;
    private final Context appContext;
    private final String cpuInfo;
    private String deviceId;
    private String model;
    private String appVersion;
    private String ddfp;
    private String clientOS;
    private String userAgent;

    /**
     * Device details are gathered in order; if one call throws, fields set earlier keep their
     * values, the rest stay null, and the object is still usable.
     */
    public DiFaceGauzeLogReport(Context context, String bizCode, String token, String sessionId, String data, String url) {
        this.appContext = context.getApplicationContext();
        this.bizCode = bizCode;
        this.token = token;
        this.sessionId = sessionId;
        this.data = data;
        this.logReporter = new LogReporter2(url);
        cpuInfo = SystemUtils.a();
        try {
            model = WsgSecInfo.f();
            deviceId = WsgSecInfo.deviceId(context);
            clientOS = "Android " + WsgSecInfo.h(context);
            appVersion = WsgSecInfo.e(context);
            // Reuses appVersion from the line above, so it must stay after that assignment.
            userAgent = String.format("Android/%s %s/%s", WsgSecInfo.h(context), WsgSecInfo.c(context), appVersion);
            ddfp = SystemUtil.getIMEI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private LogReportParams buildParams(String eventId) {
        final LogReportParams params = new LogReportParams();
        params.bizCode = bizCode;
        params.sessionId = sessionId;
        params.token = token;
        params.eventId = eventId;
        params.sdkVersion = "5.6.0.53";
        String pkgName = appContext != null ? WsgSecInfo.c(appContext) : null;
        params.appPac = pkgName;
        params.pkgName = pkgName;
        params.clientOS = clientOS;
        params.appVersion = params.appVer = appVersion;
        params.model = model;
        params.userAgent = userAgent;
        params.ddfp = ddfp;
        params.brand = WsgSecInfo.g();
        params.cpu = cpuInfo;
        return params;
    }

    public final void report(String eventId, Map<String, Object> eventMap, Map<String, Object> extraMap) {
        final LogReportParams params = buildParams(eventId);
        // A null eventMap still yields an empty JSON object rather than no detail.
        if (eventMap != null) {
            params.eventDetail = GsonUtils.a(eventMap);
        } else {
            params.eventDetail = "{}";
        }
        // Extra is resolved in one of three ways: the extraMap entries merged into the data JSON,
        // the map alone when data is empty, or data unchanged when the map is null. Example: data
        // {"a":1} with extraMap {b=2} gives {"a":1,"b":2}, and a key present in both takes the
        // map's value.
        if (extraMap != null) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator<Map.Entry<String, Object>> i = extraMap.entrySet().iterator();
                    while (i.hasNext()) {
                        Map.Entry<String, Object> entry = i.next();
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    params.extra = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                params.extra = GsonUtils.a(extraMap);
            }
        } else {
            params.extra = data;
        }
        send(params);
    }

    private void send(LogReportParams params) {
        if (logReporter != null) {
            logReporter.a(params);
        }
    }
}
