package com.didi.sdk.push.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the message gateway, whose host the app sets (MessageCenter.setHost): the status of
 * a received message (arrived, clicked...) and the push ids of this device. Sent in the
 * background as form posts; with no host set nothing is sent. Failures are dropped.
 */
public final class MsgGateRequest {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static volatile String host;

    private MsgGateRequest() {
    }

    public static void setHost(String newHost) {
        host = newHost;
    }

    public static String getHost() {
        return host;
    }

    /** Reports status of the message messageId. */
    public static void uploadBackToServer(Context context, int status, String messageId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", String.valueOf(status));
        params.put("message_id", messageId == null ? "" : messageId);
        post("/msggate/status", params);
    }

    /** Tells the gateway this device's id on a push channel. */
    public static void connectAccount(Context context, PushInfo pushInfo) {
        if (pushInfo == null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", pushInfo.getType() == null ? "" : pushInfo.getType());
        params.put("push_id", pushInfo.getPushId() == null ? "" : pushInfo.getPushId());
        post("/msggate/pushid", params);
    }

    private static void post(final String path, final Map<String, String> params) {
        final String h = host;
        if (TextUtils.isEmpty(h)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String base = h.startsWith("http") ? h : "https://" + h;
                    conn = (HttpURLConnection) new URL(base + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    conn.getResponseCode();
                } catch (Exception ignored) {
                    // best effort
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
