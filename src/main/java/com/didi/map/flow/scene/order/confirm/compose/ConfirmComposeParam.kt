/*
 * Groups the parameters for the composite confirm page: one optional parameter object per flow,
 * plus the component type to show.
 */
package com.didi.map.flow.scene.order.confirm.compose

import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.scene.order.confirm.normal.RideNavParam
import com.didi.map.flow.scene.order.confirm.normal.WalkNavParam

/**
Description: 复合确单参数
 */
class ConfirmComposeParam {
    var orderConfirmSceneParam: OrderConfirmSceneParam? = null
    var walkNavParam: WalkNavParam? = null
    var rideNavParam: RideNavParam? = null
    /**
     * Defaults to the car component, not DEFAULT_EMPTY.
     */
    var componentType: ComponentType = ComponentType.CAR_CONFIRM_COMPONENT
}
