/*
 * Fetches update info over HTTP on a background thread and hands the outcome to a RequestCallback
 * on the main thread. execute() builds the URL from UpgradeConfig.host and the params map, reads
 * the body and parses it with ResponseUtils. It then sends either a message carrying the parsed
 * UpdateResponse as obj or an empty message whose what is an error code. The handler turns a
 * non-null obj into onSuccess and otherwise passes what to onFailure, so HTTP status codes and the
 * internal codes 2 and 3 share that one field.
 */
package com.didichuxing.upgrade.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.HttpParamUtils;
import com.didichuxing.upgrade.util.ResponseUtils;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Update information request class
 */
public class UpgradeRequester {

    public HttpURLConnection connection;
    public final HashMap params;
    public final RequestCallback        callback;


    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread sends the
     * message.
     */
    public final Handler                handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // Without a callback, every result is dropped.
            if ( null == callback) {
                return;
            }
            if (null == msg) {
                callback.onFailure(999);
                return;
            }
            // Empty messages carry a null obj, so every error path ends here as null and goes to
            // onFailure with the code taken from what.
            UpdateResponse response =  (UpdateResponse) msg.obj;

            if (null != response) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(msg.what);
            }
        }
    };

    public UpgradeRequester(HashMap params, RequestCallback callback) {
        this.params = params;
        this.callback = callback;
    }


    /**
     * Requests the update info from UpgradeConfig.host on a new thread. The handler reports a
     * parsed response through onSuccess; otherwise onFailure gets the HTTP code, 2 for an
     * unparsable body or 3 for a network failure.
     */
    @SuppressWarnings("unchecked")
    public final void execute() {
        new Thread("UpgradeSDK-Request") {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // With null params the query string is empty, and the URL ends in "?".
                    String url = UpgradeConfig.host + "/muse/update/v2?"
                            + (params != null ? HttpParamUtils.buildParams(params) : "");
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    // Only the connect timeout is set, so reads use the connection's default
                    // timeout.
                    connection.setConnectTimeout(15000);
                    connection.connect();
                    int code = connection.getResponseCode();
                    // Any status other than 200 is passed on as the code itself; for example, 404
                    // reaches onFailure(404).
                    if (code != 200) {
                        handler.sendEmptyMessage(code);
                        return;
                    }
                    InputStream is = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // Reads the body in 1 KB chunks until the stream ends, buffering all of it in
                    // memory before decoding it as UTF-8.
                    while ((len = is.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    is.close();
                    UpdateResponse response = ResponseUtils.parseUpdateResponse(out.toString("utf-8"));
                    // A body that the parser rejects becomes failure code 2.
                    if (response == null) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    // The message's what stays 0, but the handler ignores it because obj is
                    // non-null.
                    Message msg = Message.obtain();
                    msg.obj = response;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    UpLogger.error("UpgradeSDK_Request", "request failed " + e.getMessage());
                    handler.sendEmptyMessage(3);
                } finally {
                    // Disconnect runs on every path, including the early returns for a non-200
                    // status and an unparsable body.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    public interface RequestCallback {
        /**
         * 成功
         *
         * @param response UpdateResponse
         */
        void onSuccess(UpdateResponse response);

        /**
         * 失败
         *
         * @param errorCode errorCode
         */
        void onFailure(int errorCode);
    }

}
