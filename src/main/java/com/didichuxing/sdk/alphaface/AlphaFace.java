package com.didichuxing.sdk.alphaface;

import android.util.Log;

import com.didichuxing.sdk.alphaface.utils.ICrash;

/**
 * Stands in for the AlphaFace detection engine (a native library that is not part of this build)
 * and detects nothing. init(AFConfig) keeps the engine settings;
 * init(IInitCallback) answers whether the engine is ready (100000) or was never configured.
 */
public final class AlphaFace {

    public static final int CODE_SUCCESS = 100000;

    public static final int CODE_NOT_CONFIGURED = 100001;

    private static final String TAG = "AlphaFace";

    private static AFConfig config;

    private static ICrash crashHandler;

    private AlphaFace() {
    }

    public static void init(AFConfig afConfig) {
        config = afConfig;
    }

    public static void init(IInitCallback callback) {
        if (callback == null) {
            return;
        }
        if (config != null && config.getContext() != null) {
            callback.onInitResult(CODE_SUCCESS, "success");
        } else {
            callback.onInitResult(CODE_NOT_CONFIGURED, "AlphaFace not configured");
        }
    }

    public static AFConfig getConfig() {
        return config;
    }

    public static void setCrashHandler(ICrash handler) {
        crashHandler = handler;
    }

    public static ICrash getCrashHandler() {
        return crashHandler;
    }

    /**
     * Logs an error thrown inside the engine's detection.
     */
    public static void reportError(Throwable throwable) {
        Log.e(TAG, "engine error", throwable);
    }

    public interface IInitCallback {
        void onInitResult(int code, String msg);
    }
}
