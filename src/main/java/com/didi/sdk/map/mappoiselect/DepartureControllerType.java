package com.didi.sdk.map.mappoiselect;

/** Generation of the departure controller in use. */
public enum DepartureControllerType {
    DEPARTURE_V5,
    DEPARTURE_V6,
    DEPARTURE_V8,
    DEPARTURE_MINIBUS
}
