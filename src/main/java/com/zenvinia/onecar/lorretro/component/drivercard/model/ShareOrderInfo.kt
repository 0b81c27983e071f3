/*
 * Bundles seven nullable order fields. As a data class, it compares and copies by all seven.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.model

data class ShareOrderInfo(
        val orderId: String?,
        val orderStatus: Int?,
        val orderSubstatus: Int?,
        val productId: Int?,
        val requireLevel: String?,
        val orderType: Int?,
        val prodcutCategory: Int?
)
