/*
 * Returns estimateFeeDetailUrl when it has text, and a fixed built-in page address otherwise.
 */
package com.lorretro.djcar.business.estimate.estimate.util

import com.didi.payment.sign.utils.isNotNullOrEmpty

object PriceDetailUtil {

  var estimateFeeDetailUrl: String? = null

  val priceDetailUrl: String?
    get() = if (estimateFeeDetailUrl.isNotNullOrEmpty()) {
      estimateFeeDetailUrl
    } else {
      "https://static.example/passenger/price-estimate/index.html"
    }

}
