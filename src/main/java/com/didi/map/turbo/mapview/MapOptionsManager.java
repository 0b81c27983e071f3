/*
 * Process-wide singleton that carries one MapOptions value from whoever sets it to the next map
 * view created. The nested holder class builds the instance on first access through getInstance.
 * getMapConfigAndClear hands the value over once and resets it to null, so a second view gets null
 * and falls back to defaults.
 */
package com.didi.map.turbo.mapview;

import com.didi.map.outer.map.MapOptions;

public class MapOptionsManager {
    public MapOptions mapOptions;

    public static class SingletonHolder {
        public static final MapOptionsManager instance = new MapOptionsManager();
    }

    public static MapOptionsManager getInstance() {
        return SingletonHolder.instance;
    }

    public MapOptions getMapConfigAndClear() {
        MapOptions options = mapOptions;
        mapOptions = null;
        return options;
    }

    public MapOptions getMapOptions() {
        return mapOptions;
    }

    public void setMapOptions(MapOptions mapOptions) {
        this.mapOptions = mapOptions;
    }
}
