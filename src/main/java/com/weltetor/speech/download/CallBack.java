/*
 * Reports a download's final path and MD5, its failure category, and its byte progress.
 */
package com.weltetor.speech.download;

public interface CallBack {
    void onSuccess(String path, String md5);

    void onFailure(Exception e, DownloadError errorCode);

    void onProgress(long total, long current);
}
