package com.garmetro.hyperlanesdk.utils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts an event's params as JSON and reports the answer. The call blocks, so callers run it off
 * the main thread.
 */
public class HttpConnectionUtil {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;

    private static final HttpConnectionUtil instance = new HttpConnectionUtil();

    public interface HttpCallBack {
        /**
         * @param eventType the event the request was sent for
         * @param response  the response body
         */
        void onSuccess(String eventType, String response);

        void onFailure(String message);
    }

    public static HttpConnectionUtil getInstance() {
        return instance;
    }

    private HttpConnectionUtil() {
    }

    /**
     * A status of 200..299 counts as success; any other status or an exception is a failure
     * whose message is the body or the exception text.
     */
    public void sendRequest(String eventType, String url, Map<String, Object> params, HttpCallBack callBack) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] body = new Gson().toJson(params).getBytes(StandardCharsets.UTF_8);
            OutputStream os = connection.getOutputStream();
            try {
                os.write(body);
            } finally {
                os.close();
            }
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            String response = readAll(ok ? connection.getInputStream() : connection.getErrorStream());
            if (callBack != null) {
                if (ok) {
                    callBack.onSuccess(eventType, response);
                } else {
                    callBack.onFailure("status " + status + ": " + response);
                }
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFailure(String.valueOf(e.getMessage()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
