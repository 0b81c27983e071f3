/*
 * Keeps models by string key; clear calls onCleared on each one before emptying the map.
 */
package com.zenvinia.onecar.base.maplayer;

import java.util.HashMap;

public class MapLayerModelStore {

    private final HashMap<String, MapLayerModel> models = new HashMap<>();

    /**
     * 清除内部存储并通知 MapLayerModel 它们不再被使用
     */
    public final void clear() {
        for (MapLayerModel vm : models.values()) {
            vm.onCleared();
        }
        models.clear();
    }
}
