package com.didichuxing.upgrade.request;

import android.content.Context;

import com.didichuxing.upgrade.bean.CubeResponse;
import com.didichuxing.upgrade.common.ParameterHelper;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.HttpParamUtils;
import com.didichuxing.upgrade.util.ResponseUtils;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Asks the upgrade server (UpgradeConfig.host) whether an update check is wanted now and how many
 * hours the next automatic check waits. Runs on its own thread; the callback runs there too.
 */
public class CubeRequester {

    /** No update check wanted by the server. */
    public static final int ERROR_NO_UPDATE = 100;
    /** Network or parse failure. */
    public static final int ERROR_REQUEST = 101;

    public interface CubeCallback {
        void onSuccess(int repeatCount, int interval);

        void onFailed(int code);
    }

    public static void request(final Context context, final CubeCallback callback) {
        new Thread("UpgradeSDK-Cube") {
            @Override
            public void run() {
                CubeResponse response = null;
                HttpURLConnection connection = null;
                try {
                    ParameterHelper.getInstance().initParams(context);
                    Map<String, String> params = ParameterHelper.getInstance().getParams();
                    String url = UpgradeConfig.host + "/muse/cube?" + HttpParamUtils.buildParams(params);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.connect();
                    if (connection.getResponseCode() == 200) {
                        InputStream is = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        is.close();
                        response = ResponseUtils.parseCubeResponse(out.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    UpLogger.error("UpgradeSDK_Cube", "cube request failed " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (callback == null) {
                    return;
                }
                if (response == null) {
                    callback.onFailed(ERROR_REQUEST);
                } else if (response.errorCode != 0) {
                    callback.onFailed(response.errorCode);
                } else if (!response.needUpdate) {
                    callback.onFailed(ERROR_NO_UPDATE);
                } else {
                    callback.onSuccess(1, response.interval);
                }
            }
        }.start();
    }
}
