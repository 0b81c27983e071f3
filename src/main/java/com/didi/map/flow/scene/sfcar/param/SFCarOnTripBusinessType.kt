/*
 * Two on-trip states, in transit or waiting to depart, used as the argument type of
 * switchComponent.
 */
package com.didi.map.flow.scene.sfcar.param

enum class SFCarOnTripBusinessType {
    /*
    运输中
    *
    * */
    SF_CAR_ON_TRIP,

    /*
    等待出发
    * */
    WAIT_FOR_DEPARTURE
}
