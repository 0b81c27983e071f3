/*
 * Carries eight text fields and a timeout taken from a JSON object. Only the empty no-argument
 * constructor is public, and fromJson fills a new instance rather than the receiver, so the usual
 * call is TripCloudDownAcceptInfo().fromJson(obj).
 */
package com.zenvinia.travel.psnger.core.model

import org.json.JSONObject

data class TripCloudDownAcceptInfo private constructor(
    private var img: String,
    private var explain: String,
    private var title: String,
    private var sub_title: String,
    private var service_protocol_text: String,
    private var button_accept: String,
    private var button_refuse: String,
    private var button_know: String,
    private var timeout: Int = 0
) {
    constructor() : this("", "", "", "", "", "", "", "", 0)

    /**
     * Missing keys give empty strings and a missing timeout gives 0, as optString and optInt
     * return for absent keys.
     */
    fun fromJson(obj: JSONObject): TripCloudDownAcceptInfo {
        return TripCloudDownAcceptInfo().also {
            it.img = obj.optString("img")
            it.explain = obj.optString("explain")
            it.title = obj.optString("title")
            it.sub_title = obj.optString("sub_title")
            it.service_protocol_text = obj.optString("service_protocol_text")
            it.button_accept = obj.optString("button_accept")
            it.button_refuse = obj.optString("button_refuse")
            it.button_know = obj.optString("button_know")
            it.timeout = obj.optInt("timeout")
        }
    }
}
