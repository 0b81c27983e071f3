/*
 * Callbacks for progress, completion with local path and checksum, and errors.
 */
package com.didi.sdk.download.listener;

public interface DownloadListener {

    void onProgress(int totalSize, int downloadedSize);

    //path 为本地存储路径，checkSum 为文件校验值
    void onComplete(String path, String checkSum);

    void onError(String log);

}
