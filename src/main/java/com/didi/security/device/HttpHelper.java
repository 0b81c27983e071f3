/*
 * Sends JSON requests to the risk gateway for device tokens, config and status reports, each
 * through postJson, which returns a TokenResponse holding the HTTP status and raw body. App name
 * and version, set once in static fields by setAppInfo, are added to every request built here,
 * along with the SDK version. Reports run on a new background thread whose result is discarded,
 * while token and config requests block the caller.
 */
package com.didi.security.device;

import android.os.Build;
import android.text.TextUtils;

import com.didi.security.device.proto.TokenResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    public static String baseUrl = "https://security.example";
    public static String tokenPath = "/sec/risk-gateway/common/risk_devicetoken_asc_deviceId";
    public static String reportPath = "/sec/risk-gateway/common/device_token_report_state";
    public static String configPath = "/sec/risk-gateway/common/device_token_config";

    /**
     * Shared across all calls; until setAppInfo runs with non-empty values, requests omit appName
     * and appVersion.
     */
    private static String appName;
    private static String appVersion;

    public static void setAppInfo(String appName, String appVersion) {
        HttpHelper.appName = appName;
        HttpHelper.appVersion = appVersion;
    }

    /**
     * Empty values are left out, so the server sees only the keys that are set; sdkVersion is
     * always added.
     */
    public static void putCommonFields(JSONObject obj) throws JSONException {
        if (!TextUtils.isEmpty(appName)) {
            obj.put("appName", appName);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            obj.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty("1.3.5")) {
            obj.put("sdkVersion", "1.3.5");
        }
    }

    /**
     * Null JSON, as left by a failed build, returns an empty response with code 0 and makes no
     * connection.
     */
    private static TokenResponse postJson(String path, String json) {
        if (json == null) {
            return TokenResponse.parse(null);
        }

        HttpURLConnection httpUrlConnection = null;
        try {
            // Proxy.NO_PROXY bypasses any system proxy settings.
            // the risk gateway's host: the "kf.riskgateway.host" setting when given
            String base = System.getProperty("kf.riskgateway.host", baseUrl).replaceAll("/$", "");
            // Trimming one trailing slash from the host keeps it from doubling with the leading
            // slash of the path, which would otherwise give "//sec".
            httpUrlConnection = (HttpURLConnection) new URL(base + path + "?apiVersion=1.0.0")
                    .openConnection(Proxy.NO_PROXY);

            httpUrlConnection.setRequestMethod("POST");
            // Waits up to 20 seconds to connect and 60 seconds for the reply.
            httpUrlConnection.setConnectTimeout(20000);
            httpUrlConnection.setReadTimeout(60000);
            httpUrlConnection.setRequestProperty("Content-Type", "application/json");
            httpUrlConnection.setDoOutput(true);

            OutputStream os = httpUrlConnection.getOutputStream();
            os.write(json.getBytes());
            os.close();

            httpUrlConnection.connect();

            String responseJson = null;
            // Only a 200 reply is read; any other status leaves body null, so parse fills nothing
            // and only code is set.
            if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] readBuffer = new byte[1024];
                InputStream input = httpUrlConnection.getInputStream();
                int readLen;
                // Bytes are buffered until the stream ends, then decoded with the default charset
                // by toString.
                while ((readLen = input.read(readBuffer)) > 0) {
                    buffer.write(readBuffer, 0, readLen);
                }
                input.close();
                responseJson = buffer.toString();
            }

            TokenResponse response = TokenResponse.parse(responseJson);
            response.code = httpUrlConnection.getResponseCode();
            response.body = responseJson;
            return response;
        } catch (Exception e) {
            return TokenResponse.parse(null);
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    /**
     * The body is sent exactly as given; a null json skips the network.
     */
    public static TokenResponse requestToken(String json) {
        return postJson(tokenPath, json);
    }

    /**
     * Asks for the config newer than version; build errors send nothing and give an empty reply.
     */
    public static TokenResponse requestConfig(long version) {
        String json = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("version", version);
            obj.put("os", 1);
            putCommonFields(obj);
            json = obj.toString();
        } catch (Exception e) {
        }
        return postJson(configPath, json);
    }

    /**
     * Reports an error code of the SDK in the background, as a one-element JSON array.
     */
    public static void reportError(String errorCode) {
        String report = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("os", 1);
            obj.put("type", "error");
            obj.put("errorCode", errorCode);
            obj.put("model", Build.MODEL);
            obj.put("osVersion", Build.VERSION.RELEASE);
            obj.put("timestamp", System.currentTimeMillis());
            putCommonFields(obj);
            JSONArray arr = new JSONArray();
            arr.put(obj);
            report = arr.toString();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(report)) {
            reportAsync(report);
        }
    }

    /**
     * Queues a one-element array holding the init record, whose code field carries the device id.
     */
    public static void reportInit(String deviceId) {
        String report = null;
        try {
            JSONArray arr = new JSONArray();
            arr.put(buildInitJson(deviceId, "init"));
            report = arr.toString();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(report)) {
            reportAsync(report);
        }
    }

    /**
     * Shared record layout: device id as code, status as type, device model, OS release, send time
     * in milliseconds and the common app fields.
     */
    private static JSONObject buildInitJson(String deviceId, String status) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("code", deviceId);
        obj.put("os", 1);
        obj.put("type", status);
        obj.put("model", Build.MODEL);
        obj.put("osVersion", Build.VERSION.RELEASE);
        obj.put("timestamp", System.currentTimeMillis());
        putCommonFields(obj);
        return obj;
    }

    /**
     * Each call starts its own thread, so many reports can be in flight at once, and their
     * responses are dropped.
     */
    private static void reportAsync(final String json) {
        new Thread() {
            @Override
            public final void run() {
                postJson(reportPath, json);
            }
        }.start();
    }
}
