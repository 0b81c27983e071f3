/*
 * Lists the end-trip marker kinds; each constant's integer argument is not kept as a property.
 */
package com.didi.map.flow.scene.endtrip

enum class EndTripMarkerType private constructor(value: Int) {
    MINI_BUS_END_STATION_MARKER(0),
    MINI_BUS_DEST_MARKER(1),
    START_MARKER(2),
    PICK_UP_MARKER(3),
    /**
     * Its ordinal is 4 although its argument is 5.
     */
    END_MARKER(5),
    DROP_OFF_MARKER(4)
}
