package com.didichuxing.carsliding.model;

/** Stands in for the car-sliding library's strategy: slide along the new points, or jump to the last. */
public enum RenderStrategy {
    SLIDE,
    SKIP
}
