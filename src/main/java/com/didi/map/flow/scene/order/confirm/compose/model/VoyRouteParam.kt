/*
 * Bundles a collision group, order-confirm scene parameters and a finish callback. All three
 * fields are nullable and reassignable.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import com.didi.common.map.model.collision.CollisionGroup
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam

data class VoyRouteParam(
    var group: CollisionGroup?,
    var orderConfirmSceneParam: OrderConfirmSceneParam?,
    var voyRouteCallback: VoyRouteCallback?
)
