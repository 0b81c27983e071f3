package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model;

/** How a car gets to its new points: sliding along them, or jumping to the last. */
public enum RenderStrategy {
    SLIDE,
    SKIP
}
