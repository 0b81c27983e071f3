package com.didi.payment.mpgs;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Client of the payment gateway: sends card data straight to the gateway session of a merchant,
 * so the card number never passes through the app's own server, and starts the 3-D Secure page.
 */
public class Gateway {

    /** Request code of the 3-D Secure page started by {@link #start3DSecureActivity}. */
    public static final int REQUEST_3D_SECURE = 10000;

    static final String API_OPERATION = "UPDATE_PAYER_DATA";
    static final String USER_AGENT = "Gateway-Android-SDK";
    static final int CONNECTION_TIMEOUT = 15000;
    static final int READ_TIMEOUT = 60000;

    /** The gateway's regions; each names the host of its API. */
    public enum Region {
        ASIA_PACIFIC("ap-"),
        EUROPE("eu-"),
        NORTH_AMERICA("na-"),
        MTF("test-");

        final String prefix;

        Region(String prefix) {
            this.prefix = prefix;
        }

        String getHost() {
            return prefix + "gateway.mastercard.com";
        }
    }

    enum Method {
        GET, PUT, POST, DELETE
    }

    private String merchantId;
    private Region region;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Gateway() {
    }

    public String getMerchantId() {
        return merchantId;
    }

    public Gateway setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public Region getRegion() {
        return region;
    }

    public Gateway setRegion(Region region) {
        this.region = region;
        return this;
    }

    /**
     * Adds the payload (card details) to the gateway session. The callback gets the outcome on
     * the main thread; a missing merchant id or region fails at once.
     */
    public void updateSession(String sessionId, String apiVersion, GatewayMap payload, final GatewayCallback callback) {
        if (merchantId == null || region == null || sessionId == null || apiVersion == null) {
            postError(callback, new IllegalStateException("Gateway merchant id, region, session and api version are required"));
            return;
        }
        final String url = "https://" + region.getHost() + "/api/rest/version/" + apiVersion
                + "/merchant/" + merchantId + "/session/" + sessionId;
        final GatewayMap params = payload == null ? new GatewayMap() : payload;
        params.set("apiOperation", API_OPERATION);
        params.set("device.browser", USER_AGENT);
        final java.util.Map<String, String> headers = new java.util.HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("User-Agent", USER_AGENT);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    execute(url, Method.PUT, params, headers);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } catch (Exception e) {
                    postError(callback, e);
                }
            }
        }, "gateway-request").start();
    }

    /**
     * Opens the 3-D Secure page: the intent (naming the page's activity) gets the html to show
     * and the title, and the activity is started for its result.
     */
    public static void start3DSecureActivity(Activity activity, String html, String title, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        intent.putExtra(Gateway3DSecureActivity.EXTRA_HTML, html);
        if (title != null) {
            intent.putExtra(Gateway3DSecureActivity.EXTRA_TITLE, title);
        }
        activity.startActivityForResult(intent, REQUEST_3D_SECURE);
    }

    private void postError(final GatewayCallback callback, final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /** Sends the request and returns the response body; a status outside 200..299 throws. */
    String execute(String url, Method method, GatewayMap params, java.util.Map<String, String> headers) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        c.setSSLSocketFactory(new SSLSocketFactoryCompat());
        c.setConnectTimeout(CONNECTION_TIMEOUT);
        c.setReadTimeout(READ_TIMEOUT);
        c.setRequestMethod(method.name());
        c.setDoInput(true);
        for (java.util.Map.Entry<String, String> header : headers.entrySet()) {
            c.setRequestProperty(header.getKey(), header.getValue());
        }
        try {
            if (params != null && method != Method.GET) {
                c.setDoOutput(true);
                byte[] body = new Gson().toJson(params).getBytes(StandardCharsets.UTF_8);
                OutputStream os = c.getOutputStream();
                try {
                    os.write(body);
                } finally {
                    os.close();
                }
            }
            int status = c.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            String response = readAll(ok ? c.getInputStream() : c.getErrorStream());
            if (!ok) {
                throw new IOException("Gateway request failed with status " + status + ": " + response);
            }
            return response;
        } finally {
            c.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
