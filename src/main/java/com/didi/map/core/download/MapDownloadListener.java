package com.didi.map.core.download;

/**
 * Every callback carries the request's key, so one listener can tell several requests apart.
 */
public interface MapDownloadListener {
    void onData(String key, byte[] data, int type);

    void onFail(String key);

    /** The request was dropped by MapDownloadManager.stop before its answer was handed over. */
    void onCancel(String key);
}
