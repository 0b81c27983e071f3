/*
 * Two component kinds for order confirmation: any-car and mini-bus.
 */
package com.didi.map.flow.scene.order.confirm.normal

enum class OrderConfirmComponentType {
    ANY_CAR_CONFIRM,
    MINI_BUS_CONFIRM,
}
