/*
 * Turns a RequestContext into JSON timing summaries. buildCallJson describes the final outcome,
 * and buildHistoryJson covers a failed trans attempt plus each earlier HTTP attempt. Both pick
 * trans or HTTP stage timings through putTransCallTimes or putHttpCallTimes, drop negative
 * numbers, then attach error text, remote IP and an http-dns flag. Any exception while building is
 * swallowed, so the returned JSON may be partial. The result is also written to the log at error
 * level.
 */
package com.didiglobal.rabbit.stat;

import com.didi.sdk.apm.SystemUtils;
import com.didiglobal.rabbit.Rabbit;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StageUtil {

    public StageUtil() {
    }

    public static void putTransCallTimes(TransCall call, JSONObject json, Long serverRouteDuration) throws JSONException {
        json.put("net_icp_req", call.getNetInterceptorRequestCost());

        long requestTime = call.getRequestTime();
        // Server routing time is split out of the request time, e.g. req 500 and server 150 give
        // req 350 and server 150.
        if (serverRouteDuration != null) {
            json.put("req", requestTime - serverRouteDuration);
            json.put("server", serverRouteDuration);
        } else {
            json.put("req", requestTime);
        }

        json.put("resp", call.transResponseCost());
        json.put("net_icp_resp", call.transNetInterceptorResponseCost());
    }

    public static void putHttpCallTimes(HttpCall call, JSONObject json, Long serverRouteDuration) throws JSONException {
        json.put("proxy", call.getProxyTime());
        json.put("dns", call.getDnsTime());

        // Index 0 is the connect time and index 1 the TLS time.
        long[] connTlsTime = call.getConnTlsTime();
        json.put("conn", connTlsTime[0]);
        json.put("tls", connTlsTime[1]);

        json.put("net_icp_req", call.getNetInterceptorRequestCost());
        json.put("req", call.getRequestCost());

        long responseWait = call.getResponseWait();
        // On the HTTP path the server routing time is taken out of the response wait rather than
        // the request time.
        if (serverRouteDuration != null) {
            responseWait -= serverRouteDuration;
            json.put("server", serverRouteDuration);
        }

        json.put("resp_wait", responseWait);
        long responseCost = call.getResponseCost();
        json.put("resp", responseCost);
        // The net interceptor response cost is derived from the response cost just computed.
        json.put("net_icp_resp", call.getNetInterceptorResponseCost(responseCost));
    }

    public static String describeError(HttpCall call) {
        IOException error = call.error();
        if (error == null) {
            return "";
        }
        // Reports the class name of the unwrapped cause rather than of the wrapper.
        Exception exception = OmgNpUtil.unwrapCause(error);
        String sErrorMessage = exception.getClass().getName();
        if (exception instanceof SocketTimeoutException) {
            try {
                String sExceptionString = exception.toString();
                if (sExceptionString.contains("from") && sExceptionString.contains("after")) {
                    // Keeps the text before the first "from" and after the first "after", dropping
                    // the address part. Example: "...connect to host from addr after 10000ms"
                    // becomes "...connect to host after 10000ms".
                    sErrorMessage = sExceptionString.split("from")[0] + "after" + sExceptionString.split("after")[1];
                }
            } catch (Throwable throwable) {
                // If trimming fails, a fixed prefix plus the failure's text is used instead.
                sErrorMessage = "错了：" + throwable;
            }
        }
        return sErrorMessage;
    }

    public static void removeNegativeValues(JSONObject json) throws JSONException {
        // The key list is read once before the loop, so removing entries inside it does not
        // disturb iteration.
        JSONArray values = json.names();
        int length = values.length();
        for (int i = 0; i < length; i++) {
            Object key = values.get(i);
            Object value = json.get((String) key);
            if (value != null) {
                // Only Integer and Long values are checked. This drops the -1 markers from the
                // cost getters.
                if (value instanceof Integer && (int) value < 0) {
                    json.remove((String) key);
                }

                if (value instanceof Long && (long) value < 0) {
                    json.remove((String) key);
                }
            }
        }
    }

    public static String buildCallJson(RequestContext context) {
        JSONObject json = new JSONObject();
        try {
            boolean bTranssSuccess = context.transSuccess();
            // type is 0 for the trans path and 1 for HTTP, matching the history entries.
            json.put("type", bTranssSuccess ? 0 : 1);
            json.put("q_wait", context.getWaitTime());
            json.put("icp_req", context.getNormalInterceptorRequestCost());

            HttpCall call = context.httpCall();

            if (bTranssSuccess) {
                TransCall transCall = context.transCall();
                putTransCallTimes(transCall, json, context.getServerRouteDuration());
            } else {
                putHttpCallTimes(call, json, context.getServerRouteDuration());
            }

            json.put("icp_resp", context.getNormalInterceptorResponseCost());

            json.put("cb", context.callbackTime());
            json.put("all", context.getTotalTime());
            // Runs before error and ip are added, so those fields are never subject to removal.
            removeNegativeValues(json);
            // Cancellation takes precedence. An HTTP error is reported only when trans did not
            // succeed.
            if (context.isCanceled()) {
                json.put("error", "isCanceled");
            } else if (!context.transSuccess() && call.error() != null) {
                json.put("error", describeError(call));
            } else {
                json.put("error", "success");
            }

            if (bTranssSuccess) {
                // A successful trans uses the configured trans address. The HTTP path uses the
                // connected remote address and the http-dns flag.
                json.put("ip", Rabbit.instance.getConfig().transSender().transAddress());
            } else {
                InetAddress address = call.connectInfo().remoteAddress;
                if (address != null) {
                    json.put("ip", address.getHostAddress());
                }
                json.put("hd", call.isUseHttpDns() ? 1 : 0);
            }
        } catch (Throwable ignored) {

        }
        SystemUtils.log(android.util.Log.ERROR, "TestNet", json.toString(), null);
        return json.toString();
    }

    public static String buildHistoryJson(RequestContext context) {
        JSONArray array = new JSONArray();
        try {
            TransCall call = context.transCall();
            // Adds a trans entry to the history only when the trans attempt failed, tagged with
            // its DG code.
            if (call.getTransState() == TransCall.TransState.failed_trans) {
                JSONObject object = new JSONObject();
                object.put("type", 0);
                putTransCallTimes(call, object, null);
                removeNegativeValues(object);
                object.put("error", "DGCode=" + call.getTransDGCode());
                object.put("ip", Rabbit.instance.getConfig().transSender().transAddress());
                array.put(object);
            }

            List<HttpCall> historyHttpCall = context.getHistoryHttpCall();
            // Each earlier HTTP attempt becomes one entry, in list order.
            for (int i = 0; i < historyHttpCall.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("type", 1);
                HttpCall httpCall = historyHttpCall.get(i);
                // History entries report their own times; the server route duration belongs to the final response.
                putHttpCallTimes(httpCall, object, null);
                removeNegativeValues(object);
                if (httpCall.error() != null) {
                    object.put("error", describeError(httpCall));
                }

                InetAddress remoteAddress = httpCall.connectInfo().remoteAddress;
                if (remoteAddress != null) {
                    object.put("ip", remoteAddress.getHostAddress());
                }

                object.put("hd", httpCall.isUseHttpDns() ? 1 : 0);
                array.put(object);
            }
        } catch (Throwable t) {
        }
        SystemUtils.log(android.util.Log.ERROR, "TestNet", array.toString(), null);
        return array.toString();
    }
}
