/*
 * Lists the start types for an on-trip scene; SYNC_TRIP, built with 0, is the only one.
 */
package com.didi.map.flow.scene.sfcar.param

enum class StartOnTripType(value: Int) {
    SYNC_TRIP(0);
}
