/*
 * Validates colour strings and parses them, with two parsers that differ only in the fallback
 * returned for invalid input.
 */
package com.sdk.address.util

import android.graphics.Color

fun isValidColor(colorStr: String?): Boolean {
    if (colorStr == null) return false

    // Passes only '#' plus exactly 6 or 8 hex digits, e.g. '#FF0000' or '#80FF0000'; '#F00' fails.
    return colorStr.matches(Regex("^#([0-9a-fA-F]{6})$")) || colorStr.matches(Regex("^#([0-9a-fA-F]{8})$"))
}

fun parseColorOrMinValue(colorValue: String?): Int {
    return try {
        if (isValidColor(colorValue)) Color.parseColor(colorValue) else Int.MIN_VALUE
    } catch (e: Exception) {
        Int.MIN_VALUE
    }
}

fun parseColorOrMinusOne(colorValue: String?): Int {
    return try {
        if (isValidColor(colorValue)) Color.parseColor(colorValue) else -1
    } catch (e: Exception) {
        -1
    }
}
