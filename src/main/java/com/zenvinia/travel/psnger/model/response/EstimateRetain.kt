/*
 * Parses a retention card offer. Several JSON keys differ from the field names, e.g. card_amount
 * fills amount and confirm_button fills confirmText.
 */
package com.zenvinia.travel.psnger.model.response

import com.zenvinia.travel.psnger.common.net.base.BaseObject

import org.json.JSONObject

class EstimateRetain : BaseObject() {
    var title: String? = null
    var expire:Long?=null
    var cardTitle: String? = null
    var amount:String?=null
    var unit:String?=null
    var confirmText:String?=null
    var cancelText: String?=null
    public override fun parse(obj: JSONObject) {
        super.parse(obj)
        title = obj.optString("title")
        // optLong yields 0 for a missing or non-numeric key, so expire is never null after parse.
        expire = obj.optLong("expire")
        cardTitle = obj.optString("card_title")
        amount = obj.optString("card_amount")
        unit = obj.optString("card_unit")
        confirmText = obj.optString("confirm_button")
        cancelText = obj.optString("cancel_button")
    }
}
