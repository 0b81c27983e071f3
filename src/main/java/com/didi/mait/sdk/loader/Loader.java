/*
 * Validates a bundle load request and runs it as a LoadTask on a shared single-thread executor,
 * reporting early failures to the listener on the main thread. load checks its inputs first and,
 * on a bad input, calls reportFailure and returns without queuing anything. reportFailure and
 * isOnMainThread together decide whether the callback runs inline or is posted through the
 * main-looper handler.
 */
package com.didi.mait.sdk.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.utils.SafeThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Loader {

    /**
     * One worker thread, so queued load tasks run one after another in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void load(Context context, String appId, String hostVersion, BundleConfig config,
                            boolean useLocalCache, @Mait.Env int env, OnLoadListener listener) {

        // hostVersion is the value that gets checked for emptiness and then handed to LoadTask as
        // the URL.
        final String url = hostVersion;
        if (TextUtils.isEmpty(url)) {
            reportFailure(listener, new RuntimeException("load bundle failed: url is empty"));
            return;
        }

        if (config == null) {
            reportFailure(listener, new RuntimeException("load bundle failed: BundleConfig is not exist"));
            return;
        }

        final LoadTask loadTask = new LoadTask(context, url, appId, config, useLocalCache, env, listener);
        SafeThread.submit(executor, loadTask);
    }

    public static boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void reportFailure(OnLoadListener listener, RuntimeException exception) {
        if (listener != null) {
            if (isOnMainThread()) {
                listener.onLoadFailed(exception);
            } else {
                handler.post(() -> listener.onLoadFailed(exception));
            }
        }
    }

}
