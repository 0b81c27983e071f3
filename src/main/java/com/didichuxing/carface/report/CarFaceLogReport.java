package com.didichuxing.carface.report;

import android.content.Context;

import com.didichuxing.dfbasesdk.logupload2.LogReportParams;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;

import org.json.JSONObject;

public class CarFaceLogReport {

    private final Context appContext;
    private String token;
    private final String sessionId;
    private final String data;
    private final String requestConfig;
    private final String cpuInfo; //cpu 信息
    private String model; //设备型号
    private String clientOS; //android+系统版本
    private String appVersion; //应用版本号
    private String userAgent; //设备信息
    private final CfReportHelper reportHelper; //上报帮助类

    public CarFaceLogReport(Context appContext,String token, String sessionId, String data, String requestConfig) {
        this.appContext = appContext.getApplicationContext();
        this.token = token;
        this.sessionId = sessionId;
        this.data = data;
        this.requestConfig = requestConfig;
        cpuInfo = SystemUtils.getCpuInfo();
        reportHelper = new CfReportHelper(this.appContext);
        /**
         * 应用info信息部分设备信息
         */
        try {
             model = WsgSecInfo.getModel(appContext);
             clientOS = "Android " + WsgSecInfo.getOsVersion(appContext);
             appVersion = WsgSecInfo.getAppVersion(appContext);
             userAgent = String.format("Android/%s %s/%s", WsgSecInfo.getOsVersion(appContext), WsgSecInfo.getPackageName(appContext), appVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setDigitalMode(boolean isDigital){
        if(reportHelper != null){
            reportHelper.setDigitalEnabled(isDigital);
        }
    }

    public final void setReportEnabled(boolean isReport){
        if(reportHelper != null){
            reportHelper.setReportEnabled(isReport);
        }
    }

    public final void reportEvent(final String eventId, final Map<String, Object> attr, final Map<String, Object> requestInfo) {
        LogReportParams params = buildParams(eventId);

        if (attr != null) {
            params.eventDetail = GsonUtils.toJson(attr);
        } else {
            params.eventDetail = "{}";
        }
        sendParams(params);
    }

    public final void reportEvent(final String eventId, final JSONObject attr, final JSONObject requestInfo) {
        LogReportParams params = buildParams(eventId);

        if (attr != null) {
            params.eventDetail = attr.toString();
        } else {
            params.eventDetail = "{}";
        }
        sendParams(params);
    }
    private LogReportParams buildParams(String eventId){
        LogReportParams params = new LogReportParams();
        params.sessionId = sessionId;
        params.token = token;
        params.eventId = eventId;

        /**
         * 应用info信息部分设备信息
         */
        params.sdkVer = "1.3.7.33";
        params.sdkVersion = "1.3.7.33";
        params.clientOS = clientOS;
        params.appVer = params.appVersion = appVersion;
        params.model = model;
        params.userAgent = userAgent;
        /**
         * 其他info信息
         */
        params.brand = WsgSecInfo.getBrand();
        params.cpu = cpuInfo;
        return params;
    }
    private void sendParams(LogReportParams params){
        if (reportHelper != null) {
            reportHelper.report(params);
        }
    }
}
