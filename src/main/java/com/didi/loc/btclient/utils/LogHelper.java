/*
 * Sends log messages to a named logger through one background HandlerThread, so callers never
 * write the log on their own thread. init must run first: it creates the thread and handler and
 * then the logger. logBamai posts each message to that thread, and destroy posts a teardown task
 * that quits it.
 */
package com.didi.loc.btclient.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogHelper {
    public Logger logger = null;
    public Handler handler = null;
    public HandlerThread handlerThread = null;

    /**
     * The nested holder class creates the single instance only when getInstance first touches it.
     */
    public static class SingleHolder {
        public static final LogHelper instance = new LogHelper();
    }

    public static LogHelper getInstance() {
        return SingleHolder.instance;
    }

    public void destroy() {
        if (handler != null) {
            // The teardown runs on the log thread, after any messages posted before destroy.
            // Messages posted after destroy but before the teardown runs are removed by
            // removeCallbacksAndMessages.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                    // handlerThread is not null here, because init sets it at the same time as
                    // handler.
                    handlerThread.quit();
                    handlerThread = null;
                }
            });
        }
    }

    public void init() {
        handlerThread = new HandlerThread("BT-CLIENT-LOG");
        handlerThread.start();
        // The handler is created before the logger, so if logger creation fails, messages are
        // still posted but the null check skips them.
        handler = new Handler(handlerThread.getLooper());
        try {
            // 日志组件初始化失败时忽略
            logger = LoggerFactory.getLogger("BT-CLIENT", "btclient");
            logBamai("init bt log");
        } catch (Throwable e) {

        }
    }

    public void logBamai(final String message) {
        // Empty or null messages are dropped.
        if (TextUtils.isEmpty(message)) return;
        // Before init, or once destroy has cleared the handler, messages are silently lost.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (logger != null) {
                        logger.info(message);
                    }
                }
            });
        }
    }
}
