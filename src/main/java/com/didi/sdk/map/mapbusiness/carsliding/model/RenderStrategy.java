package com.didi.sdk.map.mapbusiness.carsliding.model;

/** How a car gets to its new points: sliding along them, or jumping to the last. */
public enum RenderStrategy {
    SLIDE,
    SKIP
}
