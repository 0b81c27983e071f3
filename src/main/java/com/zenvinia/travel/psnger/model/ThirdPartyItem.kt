/*
 * Holds one service entry read from JSON, with an identifier, a status and four texts, filled
 * through fromJson on a fresh empty instance.
 */
package com.zenvinia.travel.psnger.model

import org.json.JSONObject

data class ThirdPartyItem private constructor(
    private var identifier: Int,
    private var status: Int,
    private var content: String,
    private var pop_title: String,
    private var pop_sub_title: String,
    private var pop_button_text: String
) {
    constructor() : this(0, 0, "", "", "", "")

    /**
     * Returns a new item and leaves the receiver as it was; absent keys become 0 or empty strings.
     */
    fun fromJson(data: JSONObject): ThirdPartyItem {
        return ThirdPartyItem().also {
            it.identifier = data.optInt("identifier")
            it.status = data.optInt("status")
            it.content = data.optString("content")
            it.pop_title = data.optString("pop_title")
            it.pop_sub_title = data.optString("pop_sub_title")
            it.pop_button_text = data.optString("pop_button_text")
        }
    }
}
