/*
 * Lists navigation sources, each third-party or native. toString returns the label given to each
 * constant rather than the constant name. Labels mix hyphens and underscores, so compare them
 * exactly.
 */
package com.didi.map.google.model;

public enum DriverNavType {
    AMAP_THIRD("amap-third"), SOSO_THIRD("soso-third"), BAIDU_THIRD("baidu-third"),
    SOSO_NATIVE("soso-native"), AMAP_NATIVE("amap-native"), GOOGLE_NATIVE("google_native"),
    GOOGLE_THIRD("google_third"),;

    private final String type;

    private DriverNavType(String type) {
        this.type = type;
    }

    @Override
    public final String toString() {
        return type;
    }
}
