package com.didi.map.core.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads its requests one after another on its own thread through the executor, and reports each
 * to the listener under the request's key: onData with the bytes and the request's type, onFail when
 * nothing came back, onCancel for requests that stop dropped.
 */
public class MapDownloadManager {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** Requests queued and not yet started (guarded by this). */
    private final List<Request> waiting = new ArrayList<>();
    private volatile MapDownloadExecutor executor;
    private volatile MapDownloadListener listener;
    private volatile boolean stopped;

    public void setDownloadExecutor(MapDownloadExecutor executor) {
        this.executor = executor;
    }

    public void setDownloadListener(MapDownloadListener listener) {
        this.listener = listener;
    }

    /** Fetches url; reported under url. */
    public void addRequest(String url, int type) {
        submit(new Request(url, url, null, type));
    }

    /** Posts body to url, whatever was fetched before; reported under key. */
    public void addRequestIgnoreCache(String key, String url, byte[] body, int type) {
        submit(new Request(key, url, body, type));
    }

    /** Drops the waiting requests (each reported through onCancel) and ends the download thread. */
    public void stop() {
        List<Request> dropped;
        synchronized (this) {
            if (stopped) {
                return;
            }
            stopped = true;
            dropped = new ArrayList<>(waiting);
            waiting.clear();
        }
        worker.shutdownNow();
        MapDownloadListener l = listener;
        if (l != null) {
            for (Request request : dropped) {
                l.onCancel(request.key);
            }
        }
    }

    private synchronized void submit(final Request request) {
        if (stopped) {
            return;
        }
        waiting.add(request);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MapDownloadManager.this) {
                    if (!waiting.remove(request)) {
                        return;
                    }
                }
                MapDownloadExecutor e = executor;
                byte[] data = null;
                if (e != null) {
                    data = request.body == null ? e.download(request.url) : e.download(request.url, request.body);
                }
                MapDownloadListener l = listener;
                if (l == null) {
                    return;
                }
                if (stopped) {
                    l.onCancel(request.key);
                } else if (data == null) {
                    l.onFail(request.key);
                } else {
                    l.onData(request.key, data, request.type);
                }
            }
        });
    }

    private static final class Request {
        final String key;
        final String url;
        final byte[] body;
        final int type;

        Request(String key, String url, byte[] body, int type) {
            this.key = key;
            this.url = url;
            this.body = body;
            this.type = type;
        }
    }
}
