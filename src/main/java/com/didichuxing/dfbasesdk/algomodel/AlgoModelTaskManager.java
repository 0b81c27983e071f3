package com.didichuxing.dfbasesdk.algomodel;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs model downloads one after another on its own thread. A type already queued or running is
 * not queued again. The config URLs' host can be set with the "kf.riskgateway.host" property.
 */
public class AlgoModelTaskManager {

    /** Host the SDK's config keys are written with; replaced by the kf.riskgateway.host setting. */
    public static final String DEFAULT_HOST = "https://security.riskgateway.example/";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Set<Integer> RUNNING = new HashSet<>();

    public static void execute(final AlgoModelTaskImpl task, final String key, final String fallbackKey) {
        final int type = task.getType();
        synchronized (RUNNING) {
            if (!RUNNING.add(type)) {
                return;
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run(resolveUrl(key), resolveUrl(fallbackKey));
                } finally {
                    synchronized (RUNNING) {
                        RUNNING.remove(type);
                    }
                }
            }
        });
    }

    /** Deletes the half-downloaded files left in the model directory (the types share it). */
    public static void clearTempFile(Context context, int... types) {
        File[] files = AlgoModelTaskImpl.modelDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(AlgoModelTaskImpl.TEMP_SUFFIX)) {
                file.delete();
            }
        }
    }

    static String resolveUrl(String key) {
        String host = System.getProperty("kf.riskgateway.host", DEFAULT_HOST);
        if (key != null && key.startsWith(DEFAULT_HOST) && !DEFAULT_HOST.equals(host)) {
            return (host.endsWith("/") ? host : host + "/") + key.substring(DEFAULT_HOST.length());
        }
        return key;
    }
}
