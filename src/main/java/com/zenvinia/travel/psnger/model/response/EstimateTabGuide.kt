/*
 * Parses an optional book object into a nested TabGuideInfo that holds a full and a short bubble
 * text.
 */
package com.zenvinia.travel.psnger.model.response

import com.zenvinia.travel.psnger.common.net.base.BaseObject

import org.json.JSONObject

class EstimateTabGuide : BaseObject() {
    var bookInfo: TabGuideInfo? = null
    override fun parse(obj: JSONObject) {
        super.parse(obj)
        // optJSONObject gives null when book is absent or is not an object. In that case bookInfo
        // is left as it was, which is null on a fresh instance.
        val book = obj.optJSONObject("book")
        book?.let {
            bookInfo = TabGuideInfo()
            bookInfo?.parse(book)
        }
    }

    class TabGuideInfo : BaseObject() {
        var fullBubbleText: String? = null
        var simpleBubbleText: String? = null
        public override fun parse(obj: JSONObject) {
            super.parse(obj)
            fullBubbleText = obj.optString("full_bubble")
            simpleBubbleText = obj.optString("simple_bubble")
        }
    }
}
