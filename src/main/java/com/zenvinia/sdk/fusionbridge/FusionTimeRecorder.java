package com.zenvinia.sdk.fusionbridge;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

/**
 * Stands in for the web page timing recorder of WebActivity: notes when the page is opened, loaded,
 * started and finished, and how its resources were served (cache, offline package or network), then
 * reports the figures once.
 */
public class FusionTimeRecorder {
    private static final String TAG = "FusionTimeRecorder";

    private final String url;
    private final Object offlineInfo;
    private long startTime;
    private long loadUrlTime;
    private long pageStartedTime;
    private long pageFinishedTime;
    private int cacheHits;
    private int offlineHits;
    private int networkLoads;
    private boolean reported;

    public FusionTimeRecorder(String url, Object offlineInfo) {
        this.url = url;
        this.offlineInfo = offlineInfo;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void onLoadUrl() {
        loadUrlTime = SystemClock.elapsedRealtime();
    }

    public void onPageStarted() {
        if (pageStartedTime == 0) {
            pageStartedTime = SystemClock.elapsedRealtime();
        }
    }

    public void onPageFinished() {
        pageFinishedTime = SystemClock.elapsedRealtime();
    }

    public synchronized void onCacheHit(Uri uri, boolean hit) {
        if (hit) cacheHits++;
    }

    public synchronized void onOfflineHit(Uri uri, boolean hit) {
        if (hit) offlineHits++;
    }

    public synchronized void onNetworkLoad(Uri uri, boolean loaded) {
        if (loaded) networkLoads++;
    }

    /** Reports the timings of the first finished load only. */
    public void report(Context context) {
        if (reported || startTime == 0) {
            return;
        }
        reported = true;
        Log.i(TAG, "url=" + url + " offline=" + offlineInfo
                + " loadUrl=" + since(loadUrlTime) + " pageStarted=" + since(pageStartedTime)
                + " pageFinished=" + since(pageFinishedTime)
                + " cache=" + cacheHits + " offlineHits=" + offlineHits + " network=" + networkLoads);
    }

    private long since(long time) {
        return time == 0 ? -1 : time - startTime;
    }
}
