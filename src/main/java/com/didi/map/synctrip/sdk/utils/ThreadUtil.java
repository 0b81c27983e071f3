/*
 * Shares one fixed pool of four threads across the SDK for background tasks.
 */
package com.didi.map.synctrip.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    public final static ExecutorService threadPool = Executors.newFixedThreadPool(4);

    public static ExecutorService getExecutorService() {
        return threadPool;
    }
}
