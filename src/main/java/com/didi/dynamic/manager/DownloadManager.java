package com.didi.dynamic.manager;

import android.content.Context;
import android.util.SparseArray;

import com.didi.sdk.onehotpatch.downloader.HotPatchDownloadListener;

/**
 * Stand-in for the client of the dynamic-module (hot patch) delivery service. Patches are not
 * delivered to this build: start() asks no server and reports no download, so listeners are
 * never told of a new patch.
 */
public final class DownloadManager {
    private static volatile String host = "";
    private static volatile DownloadManager instance;

    private final Context context;
    private final SparseArray<HotPatchDownloadListener> listeners = new SparseArray<>();
    private String appKey;
    private boolean started;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The delivery service's address. */
    public static void setHost(String serviceHost) {
        host = serviceHost == null ? "" : serviceHost;
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /** Who asks: the app's key, the user's phone, city and position, extra data. */
    public void init(String appKey, String phone, int cityId, double lat, double lng, String extra) {
        this.appKey = appKey;
    }

    /** The listener of one module type (1 = hot patch). */
    public void addListener(int type, HotPatchDownloadListener listener) {
        synchronized (listeners) {
            listeners.put(type, listener);
        }
    }

    /** Starts the check for new modules; here it finds none. */
    public synchronized void start() {
        started = true;
    }
}
