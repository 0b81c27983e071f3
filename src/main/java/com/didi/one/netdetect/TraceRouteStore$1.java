/*
 * Runs one sweep over the trace-route cache directory and re-sends the reports stored there. It
 * deletes files older than the age limit in their name, reads each remaining file as UTF-8 JSON
 * and posts its report to the item's host through HttpService, using the store's context,
 * detection parameters and sign generator. The upload callback decides the file's fate: an
 * accepted reply deletes it, and a failure raises its fail count and rewrites it through
 * TraceRouteStore.saveItem until the limit is passed. The store's cacheDir must be set before run
 * is called.
 */
package com.didi.one.netdetect;

import android.text.TextUtils;

import com.didi.one.netdetect.http.HttpService;
import com.didi.one.netdetect.http.ResponseListener;
import com.didi.one.netdetect.model.ResponseInfo;
import com.didi.one.netdetect.model.TraceRouteCacheItem;
import com.didi.one.netdetect.model.TraceRouteReportInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class TraceRouteStore$1 implements Runnable
{
    /**
     * Holds a reference to the store, so the sweep sees the store's current directory and upload
     * settings.
     */
    public final TraceRouteStore store;

    public TraceRouteStore$1(final TraceRouteStore store) {
        this.store = store;
    }
    
    @Override
    public final void run() {
        final TraceRouteStore traceRouteStore = store;
        // list() returns null when the directory is missing or unreadable, and the null check then
        // skips the whole sweep.
        final String[] names = traceRouteStore.cacheDir.list();
        final Gson gson = new Gson();
        if (names != null) {
            for (String name : names) {
                final File file = new File(traceRouteStore.cacheDir, name);

                // A name such as "a_1000" splits into ["a", "1000"] and its second part is the
                // creation time in milliseconds. Any other shape, or a second part that is not a
                // number, skips the age check, and the file is still read and sent.
                String[] split = file.getName().split("_");
                if (split.length == 2) {
                    try {
                        final long createTime = Long.parseLong(split[1]);
                        // cached entries older than seven days are dropped
                        if (System.currentTimeMillis() - createTime > 604800000L) {
                            file.delete();
                            continue;
                        }
                    }
                    catch (NumberFormatException e) {
                    }
                }
                // content stays null when opening or reading fails, and the empty check below then
                // deletes the file.
                String content = null;
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(file);
                    final byte[] buffer = new byte[stream.available()];
                    stream.read(buffer);
                    content = new String(buffer, "UTF-8");
                }
                catch (IOException e) {
                }
                finally {
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                    }
                    catch (IOException ex) {
                        // skip this file when it cannot be closed
                        continue;
                    }
                }
                // TextUtils.isEmpty treats null and "" alike, so both a failed read and an empty
                // file are removed.
                if (TextUtils.isEmpty(content)) {
                    file.delete();
                }
                else {
                    try {
                        final TraceRouteCacheItem traceRouteCacheItem = gson.fromJson(content, TraceRouteCacheItem.class);
                        final String host = traceRouteCacheItem.getHost();
                        final int failCount = traceRouteCacheItem.getFailCount();
                        final TraceRouteReportInfo info = traceRouteCacheItem.getInfo();
                        // The host from the item is prepended as it is, with no slash added
                        // between it and the path.
                        final String url = host + "/appNetMonitor/v2/trInfoReport";
                        // The callback captures this iteration's file and item, so it still
                        // updates the right file if it runs after the loop has moved on.
                        HttpService.reportTraceRoute(traceRouteStore.context, url, traceRouteStore.detectionParam, info, traceRouteStore.signGenerator, new ResponseListener<ResponseInfo>() {
                            @Override
                            public final void onSuccess(final ResponseInfo responseInfo) {
                                // Only errno 0 counts as accepted. Any other errno leaves the file
                                // unchanged, with the same fail count, for the next sweep.
                                if (responseInfo.errno == 0) {
                                    file.delete();
                                }
                            }

                            @Override
                            public final void onFailure() {
                                // give up after more than three failed uploads
                                final int n = failCount + 1;
                                if (n > 3) {
                                    file.delete();
                                }
                                else {
                                    traceRouteCacheItem.setFailCount(n);
                                    TraceRouteStore.saveItem(file, traceRouteCacheItem);
                                }
                            }
                        });
                    }
                    catch (JsonSyntaxException e2) {
                        // Malformed JSON cannot succeed on a later sweep, so the file is dropped
                        // instead of kept.
                        file.delete();
                    }
                }
            }
        }
    }
}
