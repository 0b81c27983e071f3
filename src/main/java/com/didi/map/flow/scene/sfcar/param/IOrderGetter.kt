/*
 * Read-only order identity: the order and travel IDs may be null, while driverId is a non-null
 * Long.
 */
package com.didi.map.flow.scene.sfcar.param

interface IOrderGetter {

    /**
     * 订单ID
     */
    val orderId: String?

    /**
     * 行程ID
     */
    val travelId: String?

    /**
     * 司机ID
     */
    val driverId: Long
}
