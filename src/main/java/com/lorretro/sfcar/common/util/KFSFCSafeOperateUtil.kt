/*
 * Parses strings into numbers, colour ints and Uris. Parse failures are caught, and a fallback is
 * returned instead of an exception.
 */
package com.lorretro.sfcar.common.util

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.ColorInt

object KFSFCSafeOperateUtil {

    /**
     * @Description:安全转换
     */
    fun strToLong(str: String?) =
        try {
            // Null or blank input gives 0L. Other text is not trimmed, so " 12" throws and also
            // gives 0L.
            str?.let { if (it.isBlank()) 0L else it.toLong() } ?: 0L
        } catch (e: NumberFormatException) {
            0L
        }

    @JvmStatic
    fun parseColor(colorString: String?): Int {
        return try {
            // Empty input and any unparsable string both give 0, which is a fully transparent
            // colour.
            if (TextUtils.isEmpty(colorString)) 0 else Color.parseColor(colorString)
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    @ColorInt
    fun parseColor(colorString: String?, defaultColor: String?): Int {
        // The default goes through the one-argument overload, so a bad default becomes 0, and a
        // bad colorString keeps the default. Example: ("oops", "#FF0000") returns opaque red.
        @ColorInt var color: Int = parseColor(defaultColor)
        try {
            if (!TextUtils.isEmpty(colorString)) {
                color = Color.parseColor(colorString)
            }
        } catch (_: java.lang.Exception) {}
        return color
    }

    @JvmStatic
    @JvmOverloads
    fun parseIntSafely(numStr: String, defaultValue: Int = 0): Int {
        return try {
            // The input is not trimmed, so " 5" and "" both fall back to defaultValue.
            numStr.toInt()
        } catch (_: Exception) {
            defaultValue
        }
    }

    @JvmStatic
    fun parseFloatSafely(numStr: String): Float {
        return try {
            numStr.toFloat()
        } catch (_: Exception) {
            0f
        }
    }

    @JvmStatic
    fun parseLongSafely(numStr: String): Long {
        return try {
            numStr.toLong()
        } catch (_: Exception) {
            0L
        }
    }

    @JvmStatic
    @JvmOverloads
    fun parseDouble(numStr: String, defaultValue: Double = 0.0): Double {
        return try {
            numStr.toDouble()
        } catch (_: java.lang.Exception) {
            defaultValue
        }
    }

    @JvmStatic
    fun parseUri(uriString: String?): Uri? {
        // Null or empty input returns Uri.EMPTY, never null.
        var uri: Uri? = Uri.EMPTY
        try {
            if (!uriString.isNullOrEmpty()) {
                uri = Uri.parse(uriString)
            }
        } catch (ignore: Exception) {
        }
        return uri
    }
}
