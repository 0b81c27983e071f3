/*
 * Collects the metrics of one finished call into a flat map and hands it to the configured
 * sender's omgNp. reportOmgNp reads everything from the RequestContext tied to the call, its
 * HttpCall and TransCall, and the Request's headers and tags. It puts the URL and content types
 * first and the rest inside a guarded block. unwrapCause turns the call's IOException into the
 * deepest cause it reaches for the "e" entry, and clampNonNegative floors a long at zero. The
 * class has no fields, so each report builds a new map and nothing is kept between calls.
 */
package com.didiglobal.rabbit.stat;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.cronet.CronetNetworkError;
import com.didiglobal.rabbit.huc.Hook;
import com.didiglobal.rabbit.util.OmgUtil;
import com.didiglobal.teemo.Result;
import com.didiglobal.teemo.WeakNet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;

class OmgNpUtil {

    public OmgNpUtil() {
    }

    /**
     * Returns 0 for any negative value and the value itself otherwise: -5 gives 0 and 7 gives 7.
     */
    public static long clampNonNegative(long value) {
        return value < 0 ? 0 : value;
    }

    /**
     * Walks the cause chain and returns the last cause reached. guard is incremented before it is
     * tested, so at most ten steps are taken, and that bound also ends a cycle of causes. For e
     * caused by a, and a caused by b, the loop moves to a, then to b, finds no cause and returns
     * b. A final cause that is an Error or another non-Exception Throwable is wrapped in a new
     * IOException.
     */
    public static Exception unwrapCause(IOException e) {
        Throwable th = e;
        int guard = 0;
        try {
            // Follow the cause chain, at most 10 levels deep.
            while (++guard <= 10 && null != th.getCause()) {
                th = th.getCause();
            }

            if (th instanceof Exception) {
                return (Exception) th;
            }
            return new IOException(th);
        } catch (Throwable t) {
            return new IOException("错误请求上报不应该走到这里！！！");
        }
    }

    /**
     * Returns without sending anything when the call has no RequestContext or request is null.
     * Entries put before the try block are always present. If any step inside the try throws, the
     * throwable is reported as a separate scene event with its stack trace, and the map is still
     * sent at the end holding whatever was put before the failure.
     */
    @SuppressWarnings("deprecation")
    public static void reportOmgNp(Call call, Request request) {
        RequestContext context = RequestContext.context(call);
        if (context == null || request == null) {
            return;
        }

        HttpCall httpCall = context.httpCall;
        TransCall transCall = context.transCall();
        // transAck is read once here and chooses between the transport-ack entries and the direct
        // connection entries further down.
        boolean transAck = context.transSuccess();

        HashMap<String, Object> mapNP = new HashMap<>();
        mapNP.put("url", request.url().url().toString());
        String reqContentType = request.header("Content-Type");
        // The explicit Content-Type header wins; the body's media type is used only when the
        // header is empty and the body has a type.
        if (TextUtils.isEmpty(reqContentType) && request.body() != null && request.body().contentType() != null) {
            reqContentType = request.body().contentType().toString();
        }
        mapNP.put("req_content_type", reqContentType);
        mapNP.put("res_content_type", context.getResponseContentType());
        mapNP.put("startAppState", context.getStartAppState());
        mapNP.put("startAppStateRepair", context.getStartAppStateRepair());
        SystemUtils.log(Log.INFO, "Rabbit", "url = " + request.url() + "\r\n" +
                "req_content_type = " + reqContentType + "\r\n" +
                "res_content_type = " + context.getResponseContentType() + "\r\n" +
                "startAppState = " + context.getStartAppState(), null);

        try {
            Map<String, Object> omgNpParams = context.getOmgNpParams();
            // Extra parameters from the context go in before the fixed keys, so any fixed key
            // below overwrites an extra with the same name.
            mapNP.putAll(omgNpParams);
            mapNP.put("stateCode", context.getResponseCode());

            mapNP.put("up", context.up());
            mapNP.put("down", context.down());
            mapNP.put("traceid", context.getTraceId());

            String method = context.getMethod();
            mapNP.put("method", method);
            mapNP.put("time", context.getTotalTime());
            mapNP.put("waitTime", context.getWaitTime());
            mapNP.put("reuseCon", httpCall.connectInfo().reused ? 1 : 0);
            // When the transport acked, the fixed value 22 is reported instead of the HttpCall's
            // current node.
            mapNP.put("conState", transAck ? 22 : httpCall.currentNode());

            IOException ioException = httpCall.error();
            // Cancellation takes precedence, so a cancelled call reports -999 even if it also
            // failed. Otherwise -1 means the transport did not succeed and an error was recorded.
            // 0 covers everything else, including a failed transport with no recorded error.
            if (context.isCanceled()) {
                mapNP.put("errorCode", -999);
            } else {
                if (!context.transSuccess() && ioException != null) {
                    mapNP.put("errorCode", -1);
                    if (context.useCronet) {
                        // The lower-level code is added only for Cronet calls, and only when the
                        // Cronet error yields one.
                        Integer underlyingErrorCode = CronetNetworkError.INSTANCE.underlyingErrorCode(ioException);
                        if (underlyingErrorCode != null) {
                            mapNP.put("underlyingErrorCode", underlyingErrorCode);
                        }
                    }
                    mapNP.put("e", unwrapCause(ioException));
                } else {
                    mapNP.put("errorCode", 0);
                }
            }

            StringBuilder sbCoreLib = new StringBuilder();
            StringBuilder sbChannelName = new StringBuilder();
            // Both strings get the "Trans+" prefix for a failed or successful transport; for
            // none_trans only the channel gets it. The library name follows. A successful
            // transport over Cronet gives "Trans+Cronet" for both, while none_trans over OkHttp
            // gives coreLibLinks "OKHttp" and channel "Trans+OKHttp".
            if (TransCall.TransState.failed_trans == transCall.getTransState() || TransCall.TransState.success_trans == transCall.getTransState()) {
                sbCoreLib.append("Trans+");
                sbChannelName.append("Trans+");
            }
            if (TransCall.TransState.none_trans == transCall.getTransState()) {
                sbChannelName.append("Trans+");
            }
            RequestOuterInfo requestOuterInfo = request.tag(RequestOuterInfo.class);
            // A request tagged as coming from Fensalia is labelled FensaLia even when Cronet is in
            // use.
            if (requestOuterInfo != null && requestOuterInfo.getFromFensalia()) {
                mapNP.put("fensalia_rabbit", true);
                sbCoreLib.append("FensaLia");
                sbChannelName.append("FensaLia");
            } else if (context.useCronet) {
                sbCoreLib.append("Cronet");
                sbChannelName.append("Cronet");
            } else {
                sbCoreLib.append("OKHttp");
                sbChannelName.append("OKHttp");
            }
            mapNP.put("coreLibLinks", sbCoreLib.toString());
            String channelName = sbChannelName.toString();
            mapNP.put("channel", "Trans+".equals(channelName) ? "Trans" : channelName);

            // When the transport acked, httpdns is forced to 0 and the connection details
            // (protocol, proxy, IP) are left out.
            if (transAck) {
                mapNP.put("httpdns", 0);
                mapNP.put("transAckMs", transCall.transAckCost());
            } else {
                mapNP.put("httpdns", httpCall.isUseHttpDns() ? 1 : 0);
                mapNP.put("real_httpdns", httpCall.isRealUseHttpDns() ? 1 : 0);
                Protocol usedProto = httpCall.connectInfo().protocol;
                if (null != usedProto) {
                    // Under Cronet, QUIC is reported as "h3". With no connection protocol, the
                    // protocol recorded at acquisition is used, and -1 when that is empty too.
                    if (context.useCronet && Protocol.QUIC == usedProto) {
                        mapNP.put("proto", "h3");
                    } else {
                        mapNP.put("proto", usedProto.toString());
                    }
                } else {
                    String acquiredProto = context.getAcquiredProto();
                    if (!TextUtils.isEmpty(acquiredProto)) {
                        mapNP.put("proto", acquiredProto);
                    } else {
                        mapNP.put("proto", -1);
                    }
                }

                Proxy proxy = httpCall.connectInfo().proxy;
                // Only a non-direct proxy is recorded, in its string form.
                if (null != proxy && (proxy.type() != Proxy.Type.DIRECT)) {
                    mapNP.put("pxy", proxy + "");
                }
                InetAddress remoteAddress = httpCall.connectInfo().remoteAddress;
                if (null != remoteAddress) {
                    mapNP.put("ip", remoteAddress.getHostAddress() + "");
                }
            }

            String timeDescJson = context.getTimeDescJson();
            mapNP.put("conTimeStamp", timeDescJson);
            mapNP.put("redirectNum", context.followUpCount());
            mapNP.put("retryHDns", context.isDnsDowngraded());
            mapNP.put("retry", context.getRetryCount());

            // A missing state or code is reported as the string "null" rather than left out.
            Object llState = transCall.getTransState() == null ? "null" : transCall.getTransState().value();
            mapNP.put("llstate", llState);

            Object stateCode = transCall.getTransDGCode() == null ? "null" : transCall.getTransDGCode().value();
            mapNP.put("transDGCode", stateCode);


            String icpCost = context.tree.getIcpCost();
            if (!TextUtils.isEmpty(icpCost)) {
                mapNP.put("icpCost", icpCost);
            }

            mapNP.put("respBodyCode", context.getResponseBodyCode());

            long callStartTimeNature = context.getCallStartTimeNature();
            // Offset of the call start from the app launch time: a start of 10500 after a launch
            // of 10000 gives 500.
            long diffAppLaunch = callStartTimeNature - Rabbit.AppLaunchTime;
            mapNP.put("diffAppLaunch", diffAppLaunch);


            if (!context.getCallId().isEmpty()) {
                mapNP.put("callid", context.getCallId());
            }

            mapNP.put("call_start_ts", context.getCallStartTimeNature());
            mapNP.put("stage_cost", StageUtil.buildCallJson(context));
            mapNP.put("history_stage_cost", StageUtil.buildHistoryJson(context));


            {
                // Network quality entries are added only while the weak-net detector is open.
                if (WeakNet.INSTANCE.isOpen()) {
                    Result netQualityResult = WeakNet.INSTANCE.result();
                    mapNP.put("net_quality_state", netQualityResult.getType().name());
                    mapNP.put("net_quality_from", netQualityResult.getFrom());
                }
            }

            {
                // TLS is reported only when there is no transport ack. The connection's TLS
                // version is preferred, and the version recorded at acquisition is the fallback.
                if (!transAck) {
                    if (TextUtils.isEmpty(context.httpCall.connectInfo().tlsVersion)) {
                        mapNP.put("tls", context.getAcquiredTls());
                    } else {
                        mapNP.put("tls", context.httpCall.connectInfo().tlsVersion);
                    }
                }
            }

            {
                String netLibSource = request.header("net-lib-source");
                Uri uri = Uri.parse(request.url().toString());
                String url = uri.getHost() + uri.getPath();
                // The log shows the header value as sent, before the hook override below.
                SystemUtils.log(Log.INFO, "OmgNpUtil", "netLibSource " + netLibSource + "\r\n" +
                        "url = " + url + "\r\n" +
                        " proto = " + mapNP.get("proto") + "\r\n" +
                        " tls = " + mapNP.get("tls"), null);
                // Requests marked by Hook.fromHook are labelled SystemNetLib whatever the header
                // says. With neither a header nor the hook, the label is netLib-third.
                if (Hook.fromHook(request)) {
                    netLibSource = "SystemNetLib";
                }
                if (TextUtils.isEmpty(netLibSource)) {
                    mapNP.put("netLib", "netLib-third");
                } else {
                    mapNP.put("netLib", netLibSource);
                }
            }
            mapNP.put("useCronet", context.useCronet ? "1" : "0");

            {
                String transactionMetricsJson = context.transactionMetricsJson;
                if (!TextUtils.isEmpty(transactionMetricsJson)) {
                    mapNP.put("cronetExtInfo", transactionMetricsJson);
                }
            }

            mapNP.put("resourceFetchType", context.resourceFetchType);
            mapNP.put("cronetAttemptCount", context.cronetAttemptCount);

            mapNP.put("retryPolicyPolicyEnabled", context.retryPolicyPolicyEnabled ? 1 : 0);
            mapNP.put("retryPolicyRuleMatched", context.retryPolicyRuleMatched ? 1 : 0);
            mapNP.put("retryPolicyRetryEnabled", context.retryPolicyRetryEnabled ? 1 : 0);
            mapNP.put("retryPolicyAllowResume", context.retryPolicyAllowResume ? 1 : 0);
            mapNP.put("retryPolicyMatchedRuleIndex", context.retryPolicyMatchedRuleIndex);
            mapNP.put("retryPolicyVersion", context.retryPolicyVersion);
            mapNP.put("retryPolicyHostBackupSwitch", context.retryPolicyHostBackupSwitch);
            mapNP.put("retryPolicyOkHttpRetryOnConnectionFailure", context.retryPolicyOkHttpRetryOnConnectionFailure ? 1 : 0);
            mapNP.put("retryPolicyAttemptCount", context.retryPolicyAttemptCount);
            mapNP.put("retryPolicyBodyRetryCount", context.retryPolicyBodyRetryCount);
            mapNP.put("retryPolicyUsedBackupHost", context.retryPolicyUsedBackupHost ? 1 : 0);
            // The value is 1 only when a retry rule matched, retry is enabled, the call is not on
            // Cronet, and OkHttp's retry on connection failure is on. Any false condition gives 0.
            mapNP.put(
                    "retryPolicyOkHttpOverlapRisk",
                    context.retryPolicyRuleMatched
                            && context.retryPolicyRetryEnabled
                            && !context.useCronet
                            && context.retryPolicyOkHttpRetryOnConnectionFailure ? 1 : 0
            );
        } catch (Throwable tx) {
            OmgUtil omgl = new OmgUtil();
            HashMap<String, Object> mapp = new HashMap<>();
            mapp.put("scene", "omg_util_catch");
            mapp.put("scene_info", android.util.Log.getStackTraceString(tx));
            omgl.up("tech_rabbit_scene_info", mapp);
        }

        // Reached both after success and after a caught failure, so every call that passed the
        // null check sends a report.
        Rabbit.instance.getConfig().omegaSender().omgNp(mapNP);
    }
}
