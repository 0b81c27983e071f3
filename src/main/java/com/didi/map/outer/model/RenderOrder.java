package com.didi.map.outer.model;

/** When a marker is drawn relative to the map's own layers. */
public enum RenderOrder {
    /** With the other markers, by z-index. */
    Default,
    /** Above everything the map draws. */
    Top
}
