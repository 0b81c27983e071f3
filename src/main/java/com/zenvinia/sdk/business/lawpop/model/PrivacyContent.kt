/*
 * Holds the privacy dialog's texts, filled from a JSONObject by fromJson, which writes every field
 * in place and returns the same instance. The public getters read those fields. equals, hashCode
 * and toString cover all nine fields, including the two without getters.
 */
package com.zenvinia.sdk.business.lawpop.model

import org.json.JSONObject

/**
 * 外部可访问的隐私数据模型
 */
class PrivacyContent {
    /**
     * -1 means fromJson has not filled this yet; optInt yields 0 for a missing key, so parsed data
     * without status reads 0, not -1.
     */
    private var status: Int = -1
    private var title: String = ""
    private var link_url: String = ""
    private var agree_btn_text: String = ""
    private var disagree_btn_text: String = ""
    private var content: String = ""
    private var summery: String = ""
    private var message: String = ""
    private var link_text: String = ""

    fun getStatus(): Int {
        return status
    }

    fun getTitle(): String {
        return title
    }

    fun getLinkText(): String {
        return link_text
    }

    fun getLinkUrl(): String {
        return link_url
    }

    fun getAgreeBtnText(): String {
        return agree_btn_text
    }

    fun getDisagreeBtnText(): String {
        return disagree_btn_text
    }

    fun getContent(): String {
        return content
    }

    /**
     * A null object leaves every field as it was and still returns this, so calling this on an
     * already filled instance with null keeps the old values.
     */
    fun fromJson(jsonObject: JSONObject?): PrivacyContent {
        jsonObject?.let {
            this.status = it.optInt("status")
            this.title = it.optString("title")
            this.link_text = it.optString("link_text")
            this.link_url = it.optString("link_url")
            this.agree_btn_text = it.optString("agree_btn_text")
            this.disagree_btn_text = it.optString("disagree_btn_text")
            this.content = it.optString("content")
            // These two fields come from keys content_summary and content_update, which differ
            // from the field names.
            this.summery = it.optString("content_summary")
            this.message = it.optString("content_update")

        }

        return this
    }

    /**
     * Field-by-field comparison, so two instances parsed from the same JSON are equal even though
     * they are separate objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivacyContent) return false

        if (status != other.status) return false
        if (title != other.title) return false
        if (link_url != other.link_url) return false
        if (agree_btn_text != other.agree_btn_text) return false
        if (disagree_btn_text != other.disagree_btn_text) return false
        if (content != other.content) return false
        if (summery != other.summery) return false
        if (message != other.message) return false
        if (link_text != other.link_text) return false
        return true
    }

    /**
     * Combines the same nine fields as equals, starting from status, so equal instances give equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = status
        result = 31 * result + title.hashCode()
        result = 31 * result + link_url.hashCode()
        result = 31 * result + agree_btn_text.hashCode()
        result = 31 * result + disagree_btn_text.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + summery.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + link_text.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrivacyContent(status=$status, title=$title, link_url=$link_url, agree_btn_text=$agree_btn_text, disagree_btn_text=$disagree_btn_text, content=$content, summery=$summery, message=$message, link_text=$link_text)"
    }
}
