/*
 * Mutable holder for IM session settings: secret, product id, plus driver, order, city and
 * passenger details.
 */
package com.zenvinia.sdk.drn.universal.model

/**
 * IM Turbo config model
 */
class IMTurboModel {
    var imSecret: String? = null
    var imProductId: Int = 0

    var driverId: String? = null
    var orderId: String? = null
    var driverName: String? = null
    var driverAvatarUrl: String? = null
    var cityId: Int = 0
    var passengerNickname : String? = null
}
