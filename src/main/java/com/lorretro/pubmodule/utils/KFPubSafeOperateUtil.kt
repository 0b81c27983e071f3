/*
 * Parses strings into numbers, colors and URIs without throwing. Each method catches the parse
 * error and returns zero, a given default, transparent or Uri.EMPTY. Some methods with a default
 * parameter sit beside one-argument versions of the same name. Kotlin prefers the overload that
 * needs no default, so a one-argument call reaches the plain version.
 */
package com.lorretro.pubmodule.utils

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils

object KFPubSafeOperateUtil {
    /**
     * Blank text and numbers that do not parse give 0. " 12 " is not blank, but toLong rejects the
     * spaces, so it also gives 0.
     */
    fun strToLong(str: String?): Long {
        return try {
            if (str.isNullOrBlank()) {
                0L
            } else {
                str.toLong()
            }
        } catch (e: NumberFormatException) {
            0L
        }
    }

    /**
     * Null or empty input gives Uri.EMPTY, not null.
     */
    @JvmStatic
    fun parseUri(uriString: String?): Uri? {
        var uri: Uri? = Uri.EMPTY
        try {
            if (!TextUtils.isEmpty(uriString)) {
                uri = Uri.parse(uriString)
            }
        } catch (e: Exception) {
        }
        return uri
    }

    /**
     * defaultColor is parsed first with the one-argument overload, so a bad default becomes
     * transparent. For example, parseColor("#zz", "#FF0000") returns opaque red.
     */
    @JvmStatic
    fun parseColor(colorString: String?, defaultColor: String? = null): Int {
        val defColor = parseColor(defaultColor)
        return try {
            if (TextUtils.isEmpty(colorString)) {
                defColor
            } else {
                Color.parseColor(colorString)
            }
        } catch (e: Exception) {
            defColor
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it does not recognise. That case
     * returns transparent here, as empty input does.
     */
    @JvmStatic
    fun parseColor(colorString: String?): Int {
        return try {
            if (TextUtils.isEmpty(colorString)) {
                Color.TRANSPARENT
            } else {
                Color.parseColor(colorString)
            }
        } catch (e: Exception) {
            Color.TRANSPARENT
        }
    }

    @JvmStatic
    fun parseFloatSafely(numStr: String): Float {
        var ans = 0f
        try {
            ans = numStr.toFloat()//会抛NumberFormatException异常
        } catch (e: Exception) {
        }
        return ans
    }

    /**
     * Decimal text such as "12.0" is rejected by toLong and gives 0.
     */
    @JvmStatic
    fun parseLongSafely(numStr: String): Long {
        var ans = 0L
        try {
            ans = numStr.toLong()//会抛NumberFormatException异常
        } catch (e: Exception) {
        }
        return ans
    }

    /**
     * Values outside the Int range, such as "3000000000", fail to parse and give 0.
     */
    @JvmStatic
    fun parseIntSafely(numStr: String): Int {
        var ans = 0
        try {
            ans = numStr.toInt()
        } catch (e: Exception) {
        }
        return ans
    }

    /**
     * Returns defaultValue when the text does not parse as an Int.
     */
    @JvmStatic
    fun parseIntSafely(numStr: String, defaultValue: Int = 0): Int {
        var ans = defaultValue
        try {
            ans = numStr.toInt()
        } catch (e: Exception) {
        }
        return ans
    }

    /**
     * Same as parseDouble(numStr, 0.0).
     */
    @JvmStatic
    fun parseDouble(numStr: String): Double {
        return parseDouble(numStr, 0.0)
    }

    @JvmStatic
    fun parseDouble(numStr: String, defaultValue: Double = 0.0): Double {
        var ans = defaultValue
        try {
            ans = numStr.toDouble()
        } catch (e: Exception) {
        }
        return ans
    }
}
