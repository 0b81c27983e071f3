/*
 * Pairs the new order id with the OrderUpgradeParam of the original order.
 */
package com.zenvinia.onecar.lorretro.component.gonow.model

data class OrderUpgradedEventInfo(
    val newOid: String,
    val originParam: OrderUpgradeParam
)
