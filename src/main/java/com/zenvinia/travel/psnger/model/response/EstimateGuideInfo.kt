/*
 * Fills a guide dialog's title, price texts and button texts from a JSONObject, calling
 * BaseObject.parse first.
 */
package com.zenvinia.travel.psnger.model.response

import com.zenvinia.travel.psnger.common.net.base.BaseObject

import org.json.JSONObject

class EstimateGuideInfo : BaseObject() {
    var title: String? = null
    var normalPriceText: String?= null
    var discountPrice: String?=null
    var bookText: String?=null
    var cancelText: String?=null
    var confirmText:String?=null

    override fun parse(obj: JSONObject) {
        super.parse(obj)
        // optString returns an empty string for a missing key, so after parse these six fields are
        // never null.
        title = obj.optString("title")
        normalPriceText = obj.optString("normal_price_text")
        discountPrice = obj.optString("discount_price")
        bookText = obj.optString("book_text")
        cancelText = obj.optString("cancel_text")
        confirmText = obj.optString("confirm_text")
    }
}
