package com.didi.map.core.download;

public class MapDownloadManager {
    public void addRequest(String p0, int p1) { }
    public void addRequestIgnoreCache(String p0, String p1, byte[] p2, int p3) { }
    public void setDownloadExecutor(CrossingWebpManager p0) { }
    public void setDownloadListener(CrossingWebpManager p0) { }
    public void stop() { }
}
