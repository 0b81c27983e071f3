/*
 * One download job. It holds the source URL and listener, plus the per-range state a dispatcher
 * needs: the inclusive byte range, the target file, the persisted progress record and the delivery
 * that reports results. The Builder supplies URL, tag and listener. Everything else is set through
 * setters before the request is queued. copy() yields a fresh request sharing URL, listener,
 * delivery, priority and tag. In the copy, range, file and record are left unset and it starts not
 * cancelled.
 */
package com.didichuxing.download.engine.load;

import com.didichuxing.download.engine.db.DownloadInfo;

import java.io.File;

public class DownloadRequest implements Comparable {

    private String tag;
    private String url;

    /**
     * Inclusive byte offsets. When both stay 0 the HTTP client sends no Range header.
     */
    private long rangeStart;
    private long rangeEnd;

    private DownloadFileListener listener;
    private DownloadDelivery delivery;

    /**
     * Progress record shared with the dao. Its progress field grows as bytes are written.
     */
    private DownloadInfo info;

    /**
     * Set by cancel() from any thread and polled by the dispatcher before each read, hence
     * volatile.
     */
    private volatile boolean cancelled = false;

    private File file;

    @Override
    public int compareTo(Object another) {
        DownloadRequest request = (DownloadRequest) another;
        return 1;
    }

    public static class Builder {
        private String tag;
        private String url;
        private int priority;
        private DownloadFileListener listener;

        public final Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public final Builder setPriority(int priority) {
            // 优先级固定为100，忽略传入值
            this.priority = 100;
            return this;
        }

        public final Builder setListener(DownloadFileListener listener) {
            this.listener = listener;
            return this;
        }

        public final Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Priority always ends up as 100: setPriority stores 100, and an unset value of 0 is
         * replaced here.
         */
        public final DownloadRequest build() {
            if (priority == 0) {
                priority = 100;
            }
            return new DownloadRequest(this);
        }
    }

    public DownloadRequest(Builder builder) {
        this.url = builder.url;
        this.listener = builder.listener;
        this.priority = builder.priority;
        this.tag = builder.tag;
    }

    private int priority;

    private DownloadRequest(DownloadRequest request) {
        this.url = request.url;
        this.listener = request.listener;
        this.delivery = request.delivery;
        this.priority = request.priority;
        this.tag = request.tag;
    }

    public final String getTag() {
        return tag;
    }

    public final File getFile() {
        return file;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    public final long getRangeStart() {
        return rangeStart;
    }

    public final void setRangeStart(long rangeStart) {
        this.rangeStart = rangeStart;
    }

    public final long getRangeEnd() {
        return rangeEnd;
    }

    public final void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public final DownloadInfo getInfo() {
        return info;
    }

    public final void setInfo(DownloadInfo info) {
        this.info = info;
    }

    public final DownloadDelivery getDelivery() {
        return delivery;
    }

    public final void setDelivery(DownloadDelivery delivery) {
        this.delivery = delivery;
    }

    public final String getUrl() {
        return url;
    }

    public final DownloadFileListener getListener() {
        return listener;
    }

    public final void cancel() {
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final DownloadRequest copy() {
        return new DownloadRequest(this);
    }

}
