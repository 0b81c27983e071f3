/*
 * Entry points for sending one-key traffic reports and for throttling them. tryReport skips items
 * whose hash was already seen and calls sendReport, which builds the network parameters, wraps the
 * caller's callback in ReportCallback and runs a ReportTask on a new thread. Three static
 * collections hold process-wide state: the set of reported hashes, cleared by resetEnvironment,
 * and two maps of elapsedRealtime stamps by report type and by sub-type, written by
 * recordReportedTime and recordSubTypeTime and read by canReport and canReportSubType.
 * verificationEventRequest separately posts a verification event through a logging proxy.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;


public class ReportUtil {
    private final static String TAG = "ReportTrace";
    //已经上报过的上报项(根据内容的hash值)
    public final static HashSet<Integer> reportedItemHashes = new HashSet<>();
    //快上报时间，用于限制上报频次
    public final static HashMap<String, Long> reportTimeByType = new HashMap<>();
    /**
     * Keyed by the request's reporttype parameter; ReportCallback fills it on success and
     * canReportSubType reads it.
     */
    public final static HashMap<String, Long> reportTimeBySubType = new HashMap<>();

    //send the event report
    public static void sendReport(final Activity activity,
                                  final ReportItem reportItem,
                                  final FixInfo fixInfo,
                                  final RealTimeInfo realTimeInfo,
                                  final String debugInfo,
                                  final RpcService.Callback<ReportResult> callback) {
        //collect parameters
        HashMap tempMapParam = NetworkParameter.getReportParameter(activity, reportItem, fixInfo, realTimeInfo);

        Application applicationContext = activity.getApplication();

        if (reportItem == null || reportItem.extraInfo == null) {
            LogUtils.e(TAG, "reportImplement with empty parameters.");
            return;
        }

        //获取回传上来的reporttype
        String reportType = null;
        // The parameter map is raw, so the cast is guarded: a non-String value throws
        // ClassCastException and leaves reportType null, which turns off sub-type timing for this
        // report.
        try {
            if (tempMapParam != null && tempMapParam.containsKey("reporttype")) {
                reportType = (String) tempMapParam.get("reporttype");
            }
        } catch (Exception e) {
            reportType = null;
        }
        // A trailing slash is stripped from the host before the path is appended, so a host ending
        // in a slash still gives a single separator.
        RpcServiceReport rpcServiceReport = NetworkParameter.getRpcService(applicationContext, System.getProperty("kf.mappoi.host", "https://map-poi.example").replaceAll("/$", "") + "/trafficevent");

        final HashMap mapParam = tempMapParam;
        ReportCallback newCallback = new ReportCallback(reportType, callback);
        // The request runs on its own thread, so sendReport returns before any callback fires.
        new Thread(new ReportTask(reportItem, debugInfo, mapParam, newCallback, rpcServiceReport)).start();

        // The item's map parameter is filled from the request's locationx and locationy; a missing
        // key becomes the text "null" through String.valueOf.
        if (mapParam != null && reportItem != null) {
            Object objLongitude = mapParam.get("locationx");
            Object objLatitude = mapParam.get("locationy");
            if (reportItem.mapParameter == null) {
                reportItem.mapParameter = new MapParameter(String.valueOf(objLongitude), String.valueOf(objLatitude), null, null);
            } else {
                reportItem.mapParameter.latitude = String.valueOf(objLatitude);
                reportItem.mapParameter.longitude = String.valueOf(objLongitude);
            }
        }
        CommonUtil.isDriverClient(fixInfo);
    }

    //提交上报事件判断是否在可以上报的条件下
    public static boolean canReport(ReportItem reportItem) {
        // elapsedRealtime counts from boot and is unaffected by wall-clock changes, so the window
        // cannot be shifted by setting the clock.
        long timeNow = SystemClock.elapsedRealtime();
        long lastTime = 0;
        // A null item, a null showInfo or a type with no recorded time returns true at once.
        if (reportItem != null && reportItem.showInfo != null && reportTimeByType.get(reportItem.showInfo.report_type) != null) {
            lastTime = reportTimeByType.get(reportItem.showInfo.report_type);
        } else {
            return true;
        }
        // The configured frequency is in seconds, and elapsedRealtime is in ms. A value of 120
        // gives a 120000 ms window. With no recorded time, the report is allowed.
        return (timeNow - lastTime) > (ApolloUtil.getSupplyEntranceReportFrequency(120) * 1000L);
    }

    //提交子类上报事件判断是否在可以上报的条件下
    public static boolean canReportSubType(String subType) {
        // A null sub-type is never throttled.
        if (subType == null) {
            return true;
        }
        Long lastTime = reportTimeBySubType.get(subType);
        //第一次上报无频次限制
        if (lastTime == null) {
            return true;
        }
        long timeNow = SystemClock.elapsedRealtime();
        // Fixed window of 2 * 60 * 1000 = 120000 ms; the comparison is strict, so exactly 120000
        // ms after the last success is still refused.
        return (timeNow - lastTime) > (2 * 60 * 1000L);
    }

    public static void resetEnvironment() {
        // Only the dedupe set is cleared; both time maps keep their stamps, so throttling carries
        // on across a reset.
        reportedItemHashes.clear();
    }

    public static void recordReportedTime(ReportItem item) {
        if (item != null && item.showInfo != null) {
            // Callers must call this after reporting for canReport to throttle that type;
            // sendReport does not record it.
            reportTimeByType.put(item.showInfo.report_type, SystemClock.elapsedRealtime());
        }
    }

    public static void recordSubTypeTime(String reportType) {
        // Overwrites any earlier stamp, so the window always counts from the latest successful
        // report.
        reportTimeBySubType.put(reportType, SystemClock.elapsedRealtime());
    }

    /**
     * try to report, skipping items that were already reported.
     */
    public synchronized static void tryReport(final Activity activity,
                                              final ReportItem reportItem,
                                              final FixInfo fixInfo,
                                              final RealTimeInfo realTimeInfo,
                                              final String debugInfo,
                                              final RpcService.Callback<ReportResult> callback) {
        // Dedupe uses hashCode alone, so distinct items with equal hashes count as one. The hash
        // is added once sendReport returns, whether or not the request later succeeds. Because the
        // method is synchronized, the check and the add cannot interleave between tryReport
        // callers.
        if (!reportedItemHashes.contains(reportItem.hashCode())) {
            if (Constant.DEBUG_MODE) {
                LogUtils.e(TAG, "Begin report:%s", reportItem);
            } else {
                LogUtils.d(TAG, "Begin report.");
            }
            sendReport(activity, reportItem, fixInfo, realTimeInfo, debugInfo, callback);
            reportedItemHashes.add(reportItem.hashCode());
        } else {
            LogUtils.e(TAG, "Report abandon.");
        }
    }

    /**
     * 提交主动事件
     */
    public static void verificationEventRequest(Context context, VerificationEventParam param, final RpcService.Callback<VerificationEventResult> callback) {
        // A fresh service is built on every call and wrapped in a dynamic proxy implementing the
        // same interfaces, so each call passes through ProxyLogService before reaching rpcService.
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(RpcServiceVerificationEvent.class, System.getProperty("kf.mappoi.host", "https://map-poi.example"));
        RpcServiceVerificationEvent innerLogRpcService = (RpcServiceVerificationEvent) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), new NetworkParameter.ProxyLogService(rpcService));

        PoiBaseLog.i("MapVerifyDialog","param--" + param.toString());
        // The second argument is passed as null. When the caller gives no callback, both failure
        // and success are only logged and sent to HttpOmega under the same path name.
        innerLogRpcService.setVerificationEvent(NetworkParameter.getVerificationEventParam(param), null, new RpcService.Callback<VerificationEventResult>() {
            @Override
            public void onFailure(IOException e) {
                // A null exception is logged with a placeholder message instead of being
                // dereferenced.
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "verificationEventRequest failure", e == null ? "exception is empty" : e.getMessage());
                if (callback != null) {
                    callback.onFailure(e);
                } else {
                    HttpOmega.trackMapHttpResException("/mapapi/eventapi", e);
                }
            }

            @Override
            public void onSuccess(VerificationEventResult response) {
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "verificationEventRequest success", CommonUtil.getVerificationEventResult(response));
                if (callback != null) {
                    callback.onSuccess(response);
                } else {
                    HttpOmega.trackMapHttpResRetFail("/mapapi/eventapi");
                }
            }
        });
    }
}
