/*
 * Performs the update check: checkVersion sends a blocking GET to the configured host, parses the
 * body into an UpdateResponse and posts the outcome as a Message to a ResponseHandler bound to the
 * main looper. The handler then calls handleResponse or the RequestCallback, so callbacks run on
 * the main thread while the request runs on whichever thread called checkVersion. Message code 1
 * means a parsed response, 2 a parse failure and 3 a request failure.
 */
package com.didichuxing.upgrade.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.HttpParamUtils;
import com.didichuxing.upgrade.util.ResponseUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class CheckNewVersionRequester {
    private Handler handler = new ResponseHandler(this);
    RequestCallback callback;
    private HttpURLConnection connection;
    private Map<String, String> params;

    public interface RequestCallback {
        void onResult(boolean result, UpdateResponse response);

        void onError(int errno, String errMsg);
    }


    /**
     * Does network I/O on the calling thread, which Android forbids on the main thread; throws
     * RuntimeException when UpgradeConfig.host is empty.
     */
    public final void checkVersion() {
        if (TextUtils.isEmpty(UpgradeConfig.host)) {
            throw new RuntimeException("UpgradeConfig.host can not be null!");
        }

        String path = UpgradeConfig.host + "/muse/update/v2?";
        StringBuilder sb = new StringBuilder(path);
        if (params != null) {
            // The encoded params are appended directly after the trailing '?' of the path.
            sb.append(HttpParamUtils.buildParams(params));
        }
        String Url = sb.toString();

        InputStream is;

        try {
            URL url = new URL(Url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.connect();
            int code = connection.getResponseCode();
            if (code == 200) {
                is = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int len;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Bytes are collected first and decoded as UTF-8 only once complete, so a
                // multibyte character split across two 1024-byte reads still decodes correctly.
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }

                //关闭InputStream
                String responseStr = out.toString("utf-8");
                is.close();
                out.close();

                UpdateResponse updateResponse = ResponseUtils.parseUpdateResponse(responseStr);
                if (updateResponse == null) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                Message success = Message.obtain();
                success.obj = updateResponse;
                success.what = 1;
                handler.sendMessage(success);
            } else {
                Message err = Message.obtain();
                // The HTTP status is boxed into obj so the handler can report it; the exception
                // path below sends code 3 with no obj, which the handler reports as -1.
                err.obj = code;
                err.what = 3;
                handler.sendMessage(err);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(3);
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reached only for code 1, whose obj is never null; a non-zero errno goes to onError,
     * otherwise hasUpdate becomes the result flag.
     */
    final void handleResponse(UpdateResponse updateResponse) {
        if (updateResponse.errno != 0) {
            callback.onError(updateResponse.errno, updateResponse.errmsg);
        } else {
            callback.onResult(updateResponse.hasUpdate, updateResponse);
        }
    }

}
