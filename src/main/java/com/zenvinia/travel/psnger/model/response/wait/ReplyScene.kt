/*
 * Fills wait-scene prediction fields from a JSONObject after the base parse. A null object leaves
 * every field null. Otherwise all seven fields are set, with missing keys giving 0 for numbers and
 * "" for text.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.zenvinia.travel.psnger.common.net.base.BaseObject

import org.json.JSONObject

class ReplyScene : BaseObject() {
    var predictScene: Int? = null
    var title: String? = null
    var defaultTitle: String? = null
    var subTitle: String? = null
    var countdown: Int? = null
    var imgUrl: String? = null
    var predictState: Int? = null

    override fun parse(json: JSONObject?) {
        super.parse(json)
        if (json == null) {
            return
        }
        predictScene = json.optInt("predict_scene", 0)
        title = json.optString("title")
        defaultTitle = json.optString("default_title")
        subTitle = json.optString("sub_title")
        countdown = json.optInt("countdown")
        imgUrl = json.optString("img_url")
        predictState = json.optInt("predict_state", 0)
    }
}
