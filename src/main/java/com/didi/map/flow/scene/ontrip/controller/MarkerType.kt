package com.didi.map.flow.scene.ontrip.controller

/**
 * The numbers run 0 to 7 in declaration order and match each ordinal; adding new constants at the
 * end keeps that true.
 */
enum class MarkerType(value: Int) {
    CAR_MARKER(0),          //车
    START_MARKER(1),        //起点
    END_MARKER(2),          //终点
    MINI_BUS_START_MARKER(3),//小巴起点
    MINI_BUS_END_MARKER(4),  //小巴终点
    BETTER_START_MARKER(5),  //最优点Marker
    PICKUP_MARKER(6),        //滴滴上车点
    DROP_OFF_MARKER(7)       //滴滴下车点
}
