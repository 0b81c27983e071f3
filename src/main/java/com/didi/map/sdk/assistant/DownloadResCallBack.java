package com.didi.map.sdk.assistant;

/**
 * Told how the download of the assistant's resources went.
 */
public interface DownloadResCallBack {

    void onFailure(Exception exc, int i);

    void onProgress(long j, long j2);

    void onSuccess(String str, String str2);
}
