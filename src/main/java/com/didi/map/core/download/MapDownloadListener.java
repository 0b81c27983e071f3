package com.didi.map.core.download;

/**
 * Both callbacks carry the url, so one listener can tell several requests apart.
 */
public interface MapDownloadListener {
    void onDownloaded(String url, byte[] data);

    void onError(String url);
}
