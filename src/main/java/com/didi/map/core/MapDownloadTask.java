package com.didi.map.core;

public class MapDownloadTask {
    public Object getDownloadExecutor() { return null; }
    public void getIconProvider() { }
    public Object getMapConfig() { return null; }
    public Object getSecondaryDownloadExecutor() { return null; }
}
