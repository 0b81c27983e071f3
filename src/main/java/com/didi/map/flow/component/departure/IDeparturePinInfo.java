package com.didi.map.flow.component.departure;

/**
 * Read-only accessors for the POI details tied to the departure pin.
 */
public interface IDeparturePinInfo {
    String getPoiAddress();

    String getPoiCategory();

    String getPoiName();

    long getTimestamp();

    /** Sign-in token of the passenger, sent with the pin requests. */
    String getToken();

    String getPhone();

    String getPassengerId();

    /** Departure time in seconds. */
    long getDepartureTime();

    /** The passenger id under the name the tracking code uses. */
    default String getUid() {
        return getPassengerId();
    }

    /** The phone under the name the tracking code uses. */
    default String getPhoneNumber() {
        return getPhone();
    }

    /** Kind of the departure pin, sent with the station-card events; the plain pin is 0. */
    default int getType() {
        return 0;
    }

    /** Whether the departure pin is shown; shown unless the host says otherwise. */
    default boolean getPinVisable() {
        return true;
    }

    /** Whether the recommended departure points are shown around the pin. */
    default boolean getRecommendVisable() {
        return true;
    }
}
