/*
 * Load settings: type picks a local file or the network, and path names the source.
 */
package com.didi.map.drn.imagemanager;

public class ImageConfig {

    public static final int LOCAL_BITMAP = 0;
    public static final int NET_BITMAP = 1;

    public int type = LOCAL_BITMAP;
    public String path;
    public boolean isMemoryCache = true;
}
