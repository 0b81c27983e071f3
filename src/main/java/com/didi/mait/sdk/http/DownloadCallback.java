package com.didi.mait.sdk.http;

import java.io.File;

/**
 * Progress of a file download: started, progress 0..1, the written file, or the failure.
 */
public interface DownloadCallback {
    void onStart();

    void onProgress(float progress);

    void onSucceed(File file);

    void onFailed(Exception e);
}
