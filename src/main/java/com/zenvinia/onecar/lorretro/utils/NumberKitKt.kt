/*
 * Holds the system display density and font scale, read lazily, plus decrementNumber, which lowers
 * each digit of a decimal string by one and wraps 0 to 9.
 */
@file:JvmName("NumberKitKt")

package com.zenvinia.onecar.lorretro.utils

import android.content.res.Resources

val density: Float by lazy {
    Resources.getSystem().displayMetrics.density
}

val scale: Float by lazy {
    Resources.getSystem().displayMetrics.scaledDensity
}

@Throws(NumberFormatException::class)
fun decrementNumber(numStr: String): String {
    val array = numStr.split(".")
    // "10.5" gives "09.4"; a leading non-digit leaves this part empty and throws, while "3.x"
    // gives "2".
    val int = decrementDigits(array[0]).takeIf { it.isNotBlank() } ?: throw NumberFormatException()
    val deci = if (array.size > 1) decrementDigits(array[1]) else ""
    return if (deci.isNotBlank()) "$int.$deci" else int
}

/**
 * 每位数字减 1（0 变为 9），遇到非数字字符时停止并返回已转换部分
 */
private fun decrementDigits(str: String): String {
    if (str.isBlank()) {
        return ""
    }
    var result = ""
    try {
        for (ch in str) {
            val digit = ch.toString().toInt()
            result += (digit - 1 + 10) % 10
        }
    } catch (_: NumberFormatException) {
    }
    return result
}
