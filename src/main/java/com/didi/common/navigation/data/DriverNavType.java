package com.didi.common.navigation.data;

/**
 * The navigation a driver uses: an engine inside the app (NATIVE) or another navigation app
 * (THIRD), by map vendor. Its name is what the driver config stores.
 */
public enum DriverNavType {
    AMAP_NATIVE,
    AMAP_THIRD,
    BAIDU_THIRD,
    SOSO_NATIVE,
    SOSO_THIRD,
    GOOGLE_NATIVE,
    GOOGLE_THIRD
}
