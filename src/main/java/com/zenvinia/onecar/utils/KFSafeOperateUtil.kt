/*
 * Parses strings into numbers, colors and URIs, catching failures and returning a fallback instead
 * of throwing. Numeric parsers fall back to 0 or a given default. Color parsers fall back to
 * Color.TRANSPARENT or a parsed default color string. parseUri falls back to Uri.EMPTY.
 */
package com.zenvinia.onecar.utils

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils

object KFSafeOperateUtil {

    /**
     * Null or blank input gives 0. Text that is not a number, or that overflows Long, also gives 0
     * through the caught NumberFormatException.
     */
    fun strToLong(str: String?) : Long {
        return try {
            if (str.isNullOrBlank()) 0 else str.toLong()
        } catch (e: NumberFormatException) {
            0L
        }
    }

    @JvmStatic
    fun parseDouble(numStr: String): Double {
        return parseDouble(numStr, 0.0)
    }

    @JvmStatic
    fun parseDouble(numStr: String, defValue: Double): Double {
        var dblValue = defValue
        try {
            val obj = numStr.toDouble()
            dblValue = obj
        } catch (exp: java.lang.Exception) {
        }

        return dblValue
    }

    @JvmStatic
    fun parseColor(colorString: String?): Int {
        var color = Color.TRANSPARENT
        try {
            if (TextUtils.isEmpty(colorString)) {
                return color
            }
            color = Color.parseColor(colorString)
        } catch (exp: Exception) {
        }
        return color
    }

    @JvmStatic
    fun parseUri(uriString: String?): Uri? {
        var uri: Uri = Uri.EMPTY
        try {
            if (!TextUtils.isEmpty(uriString)) {
                uri = Uri.parse(uriString)
            }
        } catch (exp: Exception) {
        }
        return uri
    }

    @JvmStatic
    fun parseColor(colorString: String?, defaultColor: String?): Int {
        // The default is parsed first, so an empty or bad default becomes TRANSPARENT. A bad
        // colorString keeps that default.
        var color = parseColor(defaultColor)
        try {
            if (!TextUtils.isEmpty(colorString)) {
                color = Color.parseColor(colorString)
            }
        } catch (exp: Exception) {
        }
        return color
    }

    @JvmStatic
    fun parseFloatSafely(numStr: String): Float {
        return try {
            numStr.toFloat()
        } catch (exp: Exception) {
            0.0f
        }
    }

    @JvmStatic
    fun parseIntSafely(numStr: String): Int {
        return parseIntSafely(numStr, 0)
    }

    @JvmStatic
    fun parseIntSafely(numStr: String, defValue: Int): Int {
        var intValue = defValue
        try {
            val obj = numStr.toInt()
            intValue = obj
        } catch (exp: java.lang.Exception) {
        }

        return intValue
    }
    @JvmStatic
    fun parseLongSafely(numStr: String): Long {
        return try {
            numStr.toLong()
        } catch (exp: java.lang.Exception) {
            0L
        }

    }
}
