package com.didichuxing.download.engine.load;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.upgrade.util.UpLogger;

import java.io.File;
import java.io.IOException;

/**
 * Shared by all segment requests of one download. It sums their progress, waits for every segment
 * to finish and reports to the request's listener on the main thread.
 */
public class DownloadDelivery {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DownloadFileListener listener;
    private final DownloadFileProvider fileProvider;
    private final String fileName;
    private final int segmentCount;
    private final long totalSize;

    private DownloadRequestQueue queue;
    private int completedCount;
    private int lastPercent = -1;
    private boolean finished;

    DownloadDelivery(DownloadRequest request, int segmentCount, long totalSize, DownloadFileProvider fileProvider) {
        this.listener = request.getListener();
        this.fileName = request.getTag();
        this.segmentCount = segmentCount;
        this.totalSize = totalSize;
        this.fileProvider = fileProvider;
    }

    final void setQueue(DownloadRequestQueue queue) {
        this.queue = queue;
    }

    final void onStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    /**
     * Called by a dispatcher after each chunk. Only a higher percent is posted.
     */
    final void onProgress() {
        if (queue == null || totalSize <= 0) {
            return;
        }
        final int percent = (int) (queue.getTotalSize() * 100 / totalSize);
        synchronized (this) {
            if (percent <= lastPercent) {
                return;
            }
            lastPercent = percent;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(percent);
                }
            }
        });
    }

    /**
     * One segment is written. After the last one the temp file becomes the apk and onSuccess runs.
     */
    final void onComplete(DownloadRequest request) {
        if (queue != null) {
            queue.remove(request);
        }
        synchronized (this) {
            completedCount++;
            if (finished || completedCount < segmentCount) {
                return;
            }
            finished = true;
        }
        File file;
        try {
            file = fileProvider.installFile(fileName);
        } catch (IOException e) {
            deliverError(e, 4);
            return;
        }
        final File result = file;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * The first error of a download is reported; the other segments are cancelled.
     */
    final void onError(DownloadRequest request, Exception exception, int code) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        if (queue != null) {
            queue.cancelAll();
        }
        deliverError(exception, code);
    }

    final void onCancel() {
        UpLogger.debug("UpgradeSDK_Delivery", "下载任务被取消 " + fileName);
    }

    final void onInterrupted(DownloadRequest request) {
        UpLogger.debug("UpgradeSDK_Delivery", "下载线程被中断 " + (request != null ? request.getUrl() : ""));
    }

    private void deliverError(final Throwable throwable, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(throwable, code);
                }
            }
        });
    }
}
