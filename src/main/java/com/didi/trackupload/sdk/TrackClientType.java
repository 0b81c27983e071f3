package com.didi.trackupload.sdk;

/**
 * Kind of app or business a track client reports for; the value is sent with every upload.
 */
public enum TrackClientType {
    DRIVER(1),
    PASSENGER(2),
    DRIVER_GLOBAL(3),
    PASSENGER_CARMATE(4),
    DRIVER_BRAZIL(5),
    DRIVER_MEXICO(6),
    DRIVER_AUSTRALIA(7),
    DRIVER_JAPAN(8),
    PASSENGER_ENTERPRISE(9),
    DRIVER_HEAT(10),
    PASSENGER_GLOBAL(11),
    OPEN_SDK(12),
    WALK_NAV(13),
    DRIVER_DAICHONG(14),
    MONA(15),
    RIDE_NAVI(16);

    private final int value;

    TrackClientType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }
}
