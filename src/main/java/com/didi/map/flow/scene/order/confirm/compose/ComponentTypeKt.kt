/*
 * Extension helpers that run a callback only when a nullable ComponentType equals one specific
 * constant. The JvmName annotation fixes the name of the generated Java class for Java callers.
 * Each helper is an equality test followed by an invocation, so a null receiver or any other value
 * skips the callback without error.
 */
@file:JvmName("ComponentTypeKt")

package com.didi.map.flow.scene.order.confirm.compose

import com.didi.map.flow.scene.order.confirm.compose.ComponentType.BUS_CONFIRM_COMPONENT
import com.didi.map.flow.scene.order.confirm.compose.ComponentType.CAR_CONFIRM_COMPONENT
import com.didi.map.flow.scene.order.confirm.compose.ComponentType.COMPOSE_CONFIRM_COMPONENT
import com.didi.map.flow.scene.order.confirm.compose.ComponentType.RIDE_NAV_COMPONENT
import com.didi.map.flow.scene.order.confirm.compose.ComponentType.WALK_NAV_COMPONENT

/**
 * Inside the branch the receiver is smart-cast to non-null, which lets it be passed to a callback
 * that expects ComponentType.
 */
fun ComponentType?.isComposePlanType(function: (type: ComponentType) -> Unit) {
    if (this == COMPOSE_CONFIRM_COMPONENT) {
        function.invoke(this)
    }
}

fun ComponentType?.isWalkPlanType(function: (type: ComponentType) -> Unit) {
    if (this == WALK_NAV_COMPONENT) {
        function.invoke(this)
    }
}

fun ComponentType?.isBusPlanType(function: (type: ComponentType) -> Unit) {
    if (this == BUS_CONFIRM_COMPONENT) {
        function.invoke(this)
    }
}

fun ComponentType?.isCarPlanType(function: (type: ComponentType) -> Unit) {
    if (this == CAR_CONFIRM_COMPONENT) {
        function.invoke(this)
    }
}

fun ComponentType?.isRidePlanType(function: (type: ComponentType) -> Unit) {
    if (this == RIDE_NAV_COMPONENT) {
        function.invoke(this)
    }
}
