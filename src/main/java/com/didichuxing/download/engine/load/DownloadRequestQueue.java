/*
 * Owns a fixed pool of dispatcher threads that all take from one priority queue. It also keeps a
 * separate set of added requests, used for lookup, total progress and bulk cancellation. The
 * request passed to add() must already have its delivery set, because add() hands this queue to
 * that delivery. start() can be called again: it cancels any running dispatchers before creating
 * and starting threadSize new ones.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;

import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.upgrade.util.UpLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadRequestQueue {
    private Set<DownloadRequest> requests = new HashSet<>();

    private PriorityBlockingQueue<DownloadRequest> queue
            = new PriorityBlockingQueue<>(4);

    private DownloadDispatcher[] dispatchers;

    private HttpClient.HttpFactory httpFactory;
    private DownloadDao dao;
    private Context context;

    DownloadRequestQueue(int threadSize, HttpClient.HttpFactory httpFactory, DownloadDao dao, Context context) {
        dispatchers = new DownloadDispatcher[threadSize];
        this.dao = dao;
        this.httpFactory = httpFactory;
        this.context = context;
    }

    final void start() {
        stop();
        for (int i = 0; i < dispatchers.length; i++) {
            DownloadDispatcher dispatcher = new DownloadDispatcher(queue, httpFactory, i
                    , dao, context);
            dispatchers[i] = dispatcher;
            dispatcher.start();
        }
    }

    final void add(DownloadRequest request) {
        queue.add(request);
        requests.add(request);
        request.getDelivery().setQueue(this);
    }

    final void stop() {
        for (DownloadDispatcher d : dispatchers) {
            if (d != null) {
                d.cancel();
            }
        }
    }

    final boolean contains(DownloadRequest request) {
        // Matches when the given request's URL ends with a tracked request's URL, including when
        // the two URLs are equal.
        for (DownloadRequest r : new ArrayList<>(requests)) {
            if (r != null && request.getUrl().endsWith(r.getUrl())) {
                return true;
            }
        }
        return false;
    }

    final void remove(DownloadRequest request) {
        synchronized (requests) {
            boolean result = requests.remove(request);
            UpLogger.debug("UpgradeSDK_RequestQueue", "移除下载任务" + result + " " + request);
        }
    }

    final long getTotalSize() {
        if (requests.size() == 0) {
            return 0;
        }
        synchronized (this) {
            long size = 0;
            for (DownloadRequest r : new ArrayList<>(requests)) {
                if (r != null) {
                    // Every tracked request must have its DownloadInfo set by now. Progress is the
                    // number of bytes written so far for that range.
                    size += r.getInfo().progress;
                }
            }
            return size;
        }
    }

    /**
     * Cancelling only sets each request's flag. A running dispatcher notices the flag before its
     * next read and reports onCancel. The set is then emptied.
     */
    final void cancelAll() {
        UpLogger.debug("UpgradeSDK_RequestQueue", "取消" + requests.size() + "个下载任务");
        for (DownloadRequest r : new ArrayList<>(requests)) {
            r.cancel();
        }
        requests.clear();
    }

}
