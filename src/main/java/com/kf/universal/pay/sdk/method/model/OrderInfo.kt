/*
 * Serializable order summary with nullable fields; only product_id is mutable, and the field names
 * stay in snake_case.
 */
package com.kf.universal.pay.sdk.method.model

import java.io.Serializable

class OrderInfo : Serializable {
    val order_id: String? = null
    var product_id: Int? = null
    val product_name: String? = null
    val district: String? = null
    val starting_name: String? = null
    val dest_name: String? = null
    val passenger_id: String? = null
}
