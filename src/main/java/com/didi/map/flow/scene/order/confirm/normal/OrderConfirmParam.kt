/*
 * A mutable holder for the confirm type (default ANY_CAR) and an optional scene-parameter getter.
 */
package com.didi.map.flow.scene.order.confirm.normal

class OrderConfirmParam {
    var orderConfirmType: OrderConfirmType = OrderConfirmType.ANY_CAR
    var orderConfirmAnyCarParamGetter: IOrderConfirmAnyCarParamGetter? = null
}
