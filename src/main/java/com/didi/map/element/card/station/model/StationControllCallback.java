/*
 * Both methods default to no-ops: dismiss does nothing, and isShowing reports false.
 */
package com.didi.map.element.card.station.model;

public interface StationControllCallback {
    default void dismiss() { }
    default boolean isShowing() { return false; }
}
