package com.lorretro.sfcar.common.util

import java.net.URLEncoder

/**
 * Stands in for the missing URL builder of the hitch module: appends query parameters to a link
 * (URL-encoded, after '?' or '&'); a null value is left out.
 */
class KFUrlBuilder(private val url: String) {
    private val params = LinkedHashMap<String, String>()

    fun append(key: String, value: String?): KFUrlBuilder {
        if (value != null) params[key] = value
        return this
    }

    fun newUrl(): String {
        if (params.isEmpty()) return url
        val query = params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        val hashAt = url.indexOf('#')
        val base = if (hashAt >= 0) url.substring(0, hashAt) else url
        val fragment = if (hashAt >= 0) url.substring(hashAt) else ""
        val sep = if (base.contains('?')) (if (base.endsWith('?') || base.endsWith('&')) "" else "&") else "?"
        return base + sep + query + fragment
    }
}
