package com.didi.map.core;

public class MapDownloadTask {
    public Object getDownloadExecutor() { return null; }
    public Object getIconProvider() { return null; }
    public Object getMapConfig() { return null; }
    public Object getSecondaryDownloadExecutor() { return null; }
}
