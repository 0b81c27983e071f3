/*
 * Lists the kinds of confirm-page component, including an empty default state.
 */
package com.didi.map.flow.scene.order.confirm.compose

enum class ComponentType {
    DEFAULT_EMPTY,
    CAR_CONFIRM_COMPONENT,
    BUS_CONFIRM_COMPONENT,
    COMPOSE_CONFIRM_COMPONENT,
    WALK_NAV_COMPONENT,
    RIDE_NAV_COMPONENT
}
