package com.didi.map.element.card.station.model;

/**
 * This interface declares no methods, so implementing it requires nothing.
 */
public interface StationControllCallback {
    void dismiss();
    boolean isShowing();
}
