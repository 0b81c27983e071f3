/*
 * Mutable holder for VOIP call settings: order, city and product ids, degrade prompt texts, driver
 * phone and secret.
 */
package com.zenvinia.sdk.drn.universal.model

/**
 * VOIP Turbo config model
 *
 */
class VOIPTurboModel {
    var orderId: String? = null
    var cityId: Int = 0
    var orderProductId: Int = 0
    var degradeContent: String? = null
    var degradeAckButton: String? = null

    var driverPhone: String? = null
    var numberProtectSecret: String? = null
}
