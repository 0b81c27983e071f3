package com.didi.map.element.draw.model;

public class MapElementDrawInputConfig {

    /**
     * callback is null until assigned, because the constructor sets nothing.
     */
    public MapElementDrawCallback callback;

    public MapElementDrawInputConfig() {
    }
}
