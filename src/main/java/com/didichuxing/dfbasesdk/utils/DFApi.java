package com.didichuxing.dfbasesdk.utils;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain JSON requests of the safety SDK. The answer is {"apiCode":..,"apiMsg":..,"data":{..}};
 * apiCode 200 hands "data" to the callback, any other code reports apiCode and apiMsg.
 */
public class DFApi {

    private static final int API_OK = 200;

    /** The version code of a version name: its digits without the dots ("1.3.7.33" gives "13733"). */
    public static String getVersionCode(String versionName) {
        return versionName == null ? "" : versionName.replace(".", "");
    }

    /** Posts jsonParam as the request body on a worker thread; the callback runs on the main thread. */
    public static <T extends BaseInnerResult> void post(final String url, final String jsonParam,
                                                        final AbsOkHttpCallback<T> callback) {
        new Thread("DFApi-post") {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream os = connection.getOutputStream();
                    os.write(jsonParam == null ? new byte[0] : jsonParam.getBytes("UTF-8"));
                    os.close();
                    int httpCode = connection.getResponseCode();
                    if (httpCode != 200) {
                        deliverFailure(callback, httpCode, "http " + httpCode);
                        return;
                    }
                    InputStream is = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    is.close();
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    int apiCode = json.optInt("apiCode", -1);
                    if (apiCode != API_OK) {
                        deliverFailure(callback, apiCode, json.optString("apiMsg"));
                        return;
                    }
                    final T data = GsonUtils.fromJson(json.optString("data"), callback.getResultType());
                    if (data == null) {
                        deliverFailure(callback, -1, "response without data");
                        return;
                    }
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.logError(e);
                    deliverFailure(callback, -1, e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    private static void deliverFailure(final AbsOkHttpCallback<?> callback, final int code, final String msg) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code, msg);
            }
        });
    }
}
