package com.zenvinia.driver.orderselector.model

import com.zenvinia.driver.orderselector.OrderSelectorConstants

/**
 * Holds the request scene and operation type for one request.
 */
class RequestEnv(
    val requestScene: OrderSelectorConstants.RequestScene,
    private val operationType: OrderSelectorConstants.OperationType
)
