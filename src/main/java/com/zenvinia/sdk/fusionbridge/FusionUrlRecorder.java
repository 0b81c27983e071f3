package com.zenvinia.sdk.fusionbridge;

import android.app.Activity;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for WebActivity's record of the pages a web window visited (url and title), and whether a
 * token was appended to the url, kept until the window is released.
 */
public class FusionUrlRecorder {
    private static final String TAG = "FusionUrlRecorder";
    private static final int MAX = 50;

    private final String owner;
    private final List<String> urls = new ArrayList<>();
    private boolean tokenAppended;

    public FusionUrlRecorder(Activity activity) {
        this.owner = activity == null ? "" : activity.getClass().getSimpleName();
    }

    public void onTokenAppended() {
        tokenAppended = true;
    }

    public void record(String url, String title) {
        if (url == null) {
            return;
        }
        if (urls.size() >= MAX) {
            urls.remove(0);
        }
        urls.add(title == null ? url : url + " (" + title + ")");
    }

    public void release() {
        Log.d(TAG, owner + " visited " + urls.size() + " pages, token appended: " + tokenAppended);
        urls.clear();
    }
}
