/*
 * A serializable holder for an auto-pay product id, token and order info.
 */
package com.kf.universal.pay.sdk.net.api.trip

import java.io.Serializable

class BillAutoPayInfo : Serializable {
    var product_id: Int? = null
    var token: String? = null
    var order_info: String? = null
}
