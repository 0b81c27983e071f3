/*
 * Download tracking types tied to the system downloads provider: a ContentObserver for change
 * notices and a Handler subclass for messages.
 */
package com.zenvinia.sdk.sidebar.setup.manager;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 文件下载管理
 */
public class FileDownloader {
    /**
     * The downloads provider's my_downloads Uri, shared with subclasses as a constant.
     */
    protected static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    public static final int defaultStatus = 0;

    public class DownloadChangeObserver extends ContentObserver {

        protected DownloadChangeObserver() {
            // With a null Handler, onChange runs on whichever thread delivers the notice instead
            // of being posted to a Looper.
            super(null);
        }

        @Override
        public void onChange(boolean userChange) {
            throw null;
        }
    }

    /**
     * The default constructor binds it to the creating thread's Looper, so it must be built on a
     * thread that has one.
     */
    public class DownLoadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            throw null;
        }
    }
}
