package com.zenvinia.onecar.base.maplayer;

/**
 * MapLayer 状态与回调的基类
 */
public class MapLayerModel {

    /**
     * 该模型正在被移除
     */
    protected final void onCleared() {

    }
}
