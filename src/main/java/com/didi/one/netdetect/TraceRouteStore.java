/*
 * Holds the shared trace-route cache settings (directory, context, detection parameters and sign
 * generator) that the sweep Runnable reads. It also provides saveItem, which replaces a cache
 * file's content with one item written as UTF-8 JSON. One shared instance is reached through the
 * nested holder.
 */
package com.didi.one.netdetect;

import android.content.Context;

import com.didi.one.netdetect.model.DetectionParam;
import com.didi.one.netdetect.model.TraceRouteCacheItem;
import com.didi.one.netdetect.security.SignGenerator;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class TraceRouteStore {

    public File cacheDir;

    public Context context;

    public DetectionParam detectionParam;

    public SignGenerator signGenerator;

    public TraceRouteStore() {
    }

    /**
     * INSTANCE is built the first time the holder class is used, and the JVM's class
     * initialization keeps that creation to a single thread.
     */
    public static class SingletonHolader {
        public static final TraceRouteStore INSTANCE = new TraceRouteStore();
    }

    /**
     * FileOutputStream opens without append, so the item's JSON replaces whatever the file held.
     * The buffered bytes reach the file when close flushes them.
     */
    public static void saveItem(File file, TraceRouteCacheItem item) {
        Gson gson = new Gson();
        String content = gson.toJson(item);
        OutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(file));
            stream.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            // a failed write keeps the file; only a failed close removes it
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ex) {
                if (file.exists()) {
                    file.delete();
                }
                return;
            }
        }
    }
}
