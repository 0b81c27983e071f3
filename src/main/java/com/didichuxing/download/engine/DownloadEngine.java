/*
 * Entry point for downloads: add queues requests, and start begins processing them.
 */
package com.didichuxing.download.engine;

import com.didichuxing.download.engine.load.DownloadRequest;

public interface DownloadEngine {

    void start();

    void add(DownloadRequest request);

}
