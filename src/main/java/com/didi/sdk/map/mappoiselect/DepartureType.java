package com.didi.sdk.map.mappoiselect;

/** Which departure flow a departure pin serves. */
public enum DepartureType {
    DEFAULT,
    DEPARTURE_CONFIRM,
    MINI_BUS,
    INTELLIGENT_MINI_BUS,
    INTELLIGENT_MINI_BUS_EXT
}
