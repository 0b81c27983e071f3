package com.didi.map.core.download;

public class MapDownloadManager {
}
