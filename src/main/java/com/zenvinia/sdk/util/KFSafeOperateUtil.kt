/*
 * Parses strings into numbers, a Uri or colour ints, and returns a fallback value instead of
 * throwing on bad input.
 */
package com.zenvinia.sdk.util

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils

/**
 * 提供 Kotlin 可用的安全方法,面向 Java提供 @JvmStatic 接口
 */
object KFSafeOperateUtil {

    /**
     * 解析Long
     */
    fun strToLong(str: String?): Long = try {
        // Null or blank input returns 0 without parsing, and malformed text such as "12a" also
        // returns 0.
        str?.takeIf { it.isNotBlank() }?.toLong() ?: 0
    } catch (e: NumberFormatException) {
        0
    }

    /**
     * 解析Int
     */
    @JvmStatic
    fun parseIntSafely(numStr: String, defaultValue: Int) = try {
        // Any Exception is caught, so input like " 3.5" or an out-of-range value such as
        // "3000000000" returns defaultValue.
        numStr.toInt()
    } catch (e: Exception) {
        defaultValue
    }

    /**
     * 解析Int, 默认0
     */
    @JvmStatic
    fun parseIntSafely(numStr: String) = parseIntSafely(numStr, 0)

    /**
     * 解析Long
     */
    @JvmStatic
    fun parseLongSafely(numStr: String) = try {
        numStr.toLong()
    } catch (e: Exception) {
        0L
    }

    /**
     * 解析Double
     */
    @JvmStatic
    fun parseDouble(numStr: String, defaultValue: Double) = try {
        numStr.toDouble()
    } catch (e: Exception) {
        defaultValue
    }

    /**
     * 解析Double, 默认0.0
     */
    @JvmStatic
    fun parseDouble(numStr: String) = parseDouble(numStr, 0.0)

    /**
     * 解析Uri
     */
    @JvmStatic
    fun parseUri(uriString: String?): Uri? {
        return try {
            // TextUtils.isEmpty treats both null and "" as empty, so either one returns Uri.EMPTY.
            if (TextUtils.isEmpty(uriString)) Uri.EMPTY else Uri.parse(uriString)
        } catch (e: Exception) {
            Uri.EMPTY
        }
    }

    /**
     * 解析color
     */
    @JvmStatic
    fun parseColor(colorString: String?) = try {
        // An empty string gives Color.TRANSPARENT, and an unknown colour name or malformed hex
        // string throws and also falls back to transparent.
        if (TextUtils.isEmpty(colorString)) Color.TRANSPARENT
        else Color.parseColor(colorString!!)
    } catch (e: Exception) {
        Color.TRANSPARENT
    }

    /**
     * 解析color, 默认颜色值
     */
    @JvmStatic
    fun parseColor(colorString: String?, defaultColor: String?) = parseColor(defaultColor).run {
        // The default string is parsed first, falling back to transparent itself, and becomes
        // this, so an empty or invalid colorString returns that parsed default.
        try {
            if (TextUtils.isEmpty(colorString)) this
            else Color.parseColor(colorString!!)
        } catch (e: Exception) {
            this
        }
    }
}
