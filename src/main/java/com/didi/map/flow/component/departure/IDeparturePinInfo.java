package com.didi.map.flow.component.departure;

/**
 * Read-only accessors for the POI details tied to the departure pin.
 */
public interface IDeparturePinInfo {
    String getPoiAddress();

    String getPoiCategory();

    String getPoiName();

    long getTimestamp();
}
