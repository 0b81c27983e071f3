/*
 * Names the two business modes that an on-trip scene can switch between.
 */
package com.didi.map.flow.scene.beatles.param

enum class BeatlesOnTripBusinessType {
    /**接驾业务*/
    BEATLES_ON_TRIP,
    /**等待发车，开始计价业务*/
    WAIT_FOR_DEPARTURE
}
