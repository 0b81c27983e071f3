/*
 * Static entry point for electronic-certificate detection. It keeps the caller's callback in a
 * static field, configures the log reporter, and hands the parameters to the PackEidFacade
 * singleton. Every later result or error from the facade is delivered through that stored
 * callback.
 */
package com.didichuxing.security.packeid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.manager.OneSdkManager;

import org.json.JSONObject;

/**
 * 打包电子证入口
 */
public class PackEidEntrance {

    public static PackEidCallback packEidCallback;

    /**
     * 用于判断 sdk 是否可用
     */
    public static boolean isPackEidAvailable() {
        // Always reports available.
        return true;
    }

    /**
     * 开始电子证检测
     */
    public static void startEidDetect(PackEidParam param, PackEidCallback callback) {

        // A null argument returns silently, so the caller gets no callback at all.
        if (param == null || callback == null) {
            return;
        }

        // Stored statically so that the facade's asynchronous handlers can reach it. A second call
        // replaces the previous callback.
        packEidCallback = callback;

        OneSdkManager.initLogReporter(OneSdkManager.getUrl("sec/risk-gateway/common/dd_eid_report_sdk_data_digital_v2?apiVersion=1.0.0&postKey=data"));

        PackEidFacade.getInstance().startEidDetect(param);

        // Runs as soon as the facade has sent its request, before the asynchronous response
        // arrives.
        OneSdkManager.setEnterSdk(false);
    }

    public static abstract interface PackEidCallback {
        void onResult(OneSdkError oneSdkError, JSONObject content);
    }
}
