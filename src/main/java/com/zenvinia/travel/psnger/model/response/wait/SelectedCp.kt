/*
 * Parses the selected-brand summary: header texts, per-brand CpItems rows, and two fee lists. The
 * fee lists arrive as strings that hold JSON arrays. A null json leaves every field null. A
 * present object sets the four texts, but the list fields stay null when their keys are missing or
 * empty.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.utils.JsonUtil
import com.zenvinia.travel.psnger.utils.TextUtil

import org.json.JSONObject

class SelectedCp : BaseObject() {
    var desc: String? = null

    var estimateFeeDesc: String? = null
    var title: String? = null
    var button: String? = null
    var cpItems: List<CpItems>? = null
    var estimateOriginFees: List<Double>? = null
    var estimateFees: List<Double>? = null

    override fun parse(json: JSONObject?) {
        super.parse(json)
        if (json == null) {
            return
        }
        desc = json.optString("desc")
        estimateFeeDesc = json.optString("estimate_fee_desc")
        title = json.optString("title")
        button = json.optString("button")
        val cpJsonArr = json.optJSONArray("cp_items")
        if (cpJsonArr != null) {
            val items = CpItems()
            // A blank CpItems instance is handed to JsonUtil.parseList, and the result is cast to
            // List<CpItems>. A missing or non-array cp_items leaves cpItems null.
            cpItems = JsonUtil<BaseObject>().parseList(cpJsonArr, items) as List<CpItems>
        }
        // estimate_fee holds a JSON array inside a string, and it fills estimateFees. For example,
        // "[12.5,30]" becomes [12.5, 30.0].
        val cpExcludeSubsidyPriceJsonArrStr = json.optString("estimate_fee")
        if (!TextUtil.isEmpty(cpExcludeSubsidyPriceJsonArrStr)) {
            estimateFees = JsonUtil.fromJsonList(cpExcludeSubsidyPriceJsonArrStr, Double::class.java)
        }
        // estimate_fee_exclude_subsidy fills estimateOriginFees in the same way.
        val cpOriginalPriceJsonArrStr = json.optString("estimate_fee_exclude_subsidy")
        if (!TextUtil.isEmpty(cpOriginalPriceJsonArrStr)) {
            estimateOriginFees = JsonUtil.fromJsonList(cpOriginalPriceJsonArrStr, Double::class.java)
        }
    }

    /**
     * One brand row, parsed from each cp_items element.
     */
    class CpItems : BaseObject() {
        var icon: String = ""
        var brandName: String? = null
        var statusDesc: String? = null

        var estimateFeeDesc: String? = null

        /** Badge icon shown after the description; null or blank shows none. */
        var descIcon: String? = null

        override fun parse(json: JSONObject?) {
            super.parse(json)
            if (json == null) {
                return
            }
            // icon is non-null, so it falls back to "" when the key is missing.
            icon = json.optString("icon", "")
            brandName = json.optString("brand_name")
            estimateFeeDesc = json.optString("estimate_fee_desc")
            statusDesc = json.optString("status_desc")
            descIcon = json.optString("desc_icon")
        }
    }
}
