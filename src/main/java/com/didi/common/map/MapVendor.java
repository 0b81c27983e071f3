package com.didi.common.map;

/** The map engine a map view is backed by. */
public enum MapVendor {
    DIDI,
    GOOGLE,
    TENCENT,
    AMAP,
    DMAP_ONLY,
    EMPTY_MAP
}
