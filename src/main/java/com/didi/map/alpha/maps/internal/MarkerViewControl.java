package com.didi.map.alpha.maps.internal;

/**
 * Declares no methods in the shown code.
 */
public interface MarkerViewControl {
}
