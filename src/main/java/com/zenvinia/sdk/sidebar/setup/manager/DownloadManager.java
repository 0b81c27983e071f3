/*
 * Download manager that holds a class-wide logger and its own list of IDownloadListener entries.
 */
package com.zenvinia.sdk.sidebar.setup.manager;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理器
 */
public class DownloadManager {
    public static final Logger logger = LoggerFactory.getLogger("DownloadManager", "main");
    /**
     * Starts empty, and each instance has a separate list.
     */
    private List<IDownloadListener> listeners = new ArrayList<>();
}
