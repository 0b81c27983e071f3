/*
 * Identifies which marker (car, start or end) an info-window call in IOnTripCarController targets.
 */
package com.didi.map.flow.scene.sfcar.controller

enum class MarkerType(value: Int) {
    CAR_MARKER(0), START_MARKER(1), END_MARKER(2);
}
