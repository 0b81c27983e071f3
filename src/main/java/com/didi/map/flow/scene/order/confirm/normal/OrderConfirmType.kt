/*
 * Confirm types, each built with an integer code that is a plain constructor argument, so it
 * cannot be read back.
 */
package com.didi.map.flow.scene.order.confirm.normal

enum class OrderConfirmType(value: Int) {
    NONO(-1),
    ANY_CAR(0),
    MINI_BUS(1),
    NO_CAR(3),
    INTELLIGENCE_BUS(4),
}
