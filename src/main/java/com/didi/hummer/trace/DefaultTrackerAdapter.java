package com.didi.hummer.trace;

import android.util.Log;

import com.didi.hummer.adapter.tracker.PerfInfo;
import com.didi.hummer.adapter.tracker.impl.EmptyTrackerAdapter;

/** Tracker of one app (id, version) that logs page performance and failures. */
public class DefaultTrackerAdapter extends EmptyTrackerAdapter {
    private static final String TAG = "HummerTracker";
    protected final String appId;
    protected final String appVersion;

    public DefaultTrackerAdapter(String appId, String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
    }

    @Override
    public void trackPerfInfo(String pageUrl, PerfInfo perfInfo) {
        if (perfInfo != null) Log.i(TAG, appId + " " + appVersion + " " + pageUrl + " total=" + perfInfo.totalTimeCost + "ms");
    }

    @Override
    public void trackException(String pageUrl, Exception exception) {
        Log.e(TAG, appId + " " + appVersion + " " + pageUrl, exception);
    }
}
