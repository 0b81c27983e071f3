package com.didi.hawaii.mapsdkv2.core;

/**
 * 地图包, 包含地图包所需纹理
 */
public final class MapPack {

    // 颜色mapping纹理
    public static final Texture colorTexture = new MapPackTexture("color_texture.png", 12, 33);

}
