/*
 * Holds barrage settings read from a JSONObject by parse: two durations and a list of text lines.
 * equals and hashCode both use all three fields, so two barrages parsed from the same JSON compare
 * equal.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.zenvinia.travel.psnger.common.net.base.BaseObject
import org.json.JSONObject
import java.util.ArrayList
import java.util.Objects

class Barrage : BaseObject() {
    // 弹幕间隔时间
    var animDuration = 0

    // 单条弹幕展示时间
    var stayDuration = 0

    // 弹幕内容
    var contents: MutableList<String> = ArrayList()

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a Barrage.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val barrage = other as Barrage
        return animDuration == barrage.animDuration && stayDuration == barrage.stayDuration
                && contents == barrage.contents
    }

    override fun hashCode(): Int {
        return Objects.hash(contents, animDuration, stayDuration)
    }

    /**
     * Missing duration keys read as 0, and parse appends to contents without clearing it first.
     */
    override fun parse(json: JSONObject) {
        animDuration = json.optInt("barrage_interval_time")
        stayDuration = json.optInt("barrage_display_time")
        val contentArray = json.optJSONArray("barrage_text")
        // A missing or empty "barrage_text" array leaves contents as it was.
        if (contentArray != null && contentArray.length() > 0) {
            for (i in 0 until contentArray.length()) {
                contents.add(contentArray.optString(i))
            }
        }
    }
}
