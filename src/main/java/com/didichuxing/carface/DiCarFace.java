/*
 * Public entry point of the car-face SDK: init stores the context, debug flag and app key and
 * marks the SDK ready, and startVerify checks that state before handing the request to the
 * DiCarFaceManage singleton. startVerify needs init to have run first; otherwise a request with a
 * callback gets result code 111.
 */
package com.didichuxing.carface;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.DFAppConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class DiCarFace {

    public static String appKey;

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private static boolean debugEnabled = false;

    /**
     * 初始化
     */
    public synchronized static void init(DiCarFaceConfig config) {
        AppContextHolder.init(config.getContext());
        debugEnabled = config.isDebug();
        String appKeyTem = config.getAppKey();
        // An empty key leaves the key from an earlier init in place, so re-initializing without a
        // key keeps the old one.
        if (!TextUtils.isEmpty(appKeyTem)) {
            appKey = appKeyTem;
        }
        //获取手机基本信息
        SystemUtil.init(config.getContext());
        //初始化成功
        initialized.set(true);

    }

    /**
     * 发起车脸认证
     * 
     * @param parameters 参数对象
     * @param callback 结果回调接口，最终都会在此返回结果
     */
    public static void startVerify(@NonNull DiCarFaceParameters parameters,
                                   @NonNull ICarFaceCallback callback) {

        // With no callback no result can be delivered, so the request is dropped silently.
        if (callback == null) {
            return;
        }

        if (!initialized.get()) {
            callback.onResult(DiCarFaceResult.create(111));
            return;
        }

        if (parameters == null) {
            callback.onResult(DiCarFaceResult.create(101));
            return;
        }
        // The flow's context comes from DFAppConfig, not from the config passed to init; if it is
        // missing the request fails with 101, the same code as null parameters.
        if (DFAppConfig.getInstance() == null || DFAppConfig.getInstance().getAppContext() == null) {
            callback.onResult(DiCarFaceResult.create(101));
            return;
        }
        DiCarFaceManage.getInstance().start(DFAppConfig.getInstance().getAppContext(), parameters, callback);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * 结果回调
     */
    public interface ICarFaceCallback {
        void onResult(DiCarFaceResult result);
    }
}
