/*
 * Callback queried for enablement and notified when station content shows or hides.
 */
package com.didi.map.flow.station.model;

public interface StationControllCallback {

    boolean isEnabled();

    void onShow();

    void onHide();
}
