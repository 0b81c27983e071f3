package com.didi.webx.util

import android.text.TextUtils
import java.net.URLEncoder

class UrlBuilder(private var mURL: String) {

    @JvmOverloads
    fun append(key: String, value: String?, encoding: Boolean = false): UrlBuilder {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(mURL) && !mURL.endsWith("?") && !mURL.endsWith("&")) {
                mURL = if (!mURL.contains("?")) {
                    "$mURL?"
                } else {
                    "$mURL&"
                }
            }
            mURL = "$mURL$key="
            if (encoding) {
                val encodeValue =
                    kotlin.runCatching { URLEncoder.encode(value, "UTF-8") }.getOrElse {
                        kotlin.runCatching { URLEncoder.encode(value) }.getOrElse { value ?: "" }
                    }.replace("\\+".toRegex(), "%20")
                mURL = "$mURL$encodeValue"
            } else {
                mURL = "$mURL$value"
            }
        }
        return this
    }

    fun newUrl(): String {
        return mURL
    }
}
