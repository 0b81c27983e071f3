/*
 * Holds one process-wide pool of four threads, created when the class loads and not shut down by
 * this class.
 */
package com.didi.sdk.psgroutechooser.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    public static final ExecutorService threadPool = Executors.newFixedThreadPool(4);

    public static ExecutorService getExecutorService() {
        return threadPool;
    }
}
