
/*
 * Provides display-unit conversions from lazily cached system display metrics, and a digit
 * transform that getInitScrollNumStr applies to each side of the dot.
 */
package com.kf.universal.pay.onecar.util

import android.content.res.Resources

val density: Float by lazy { Resources.getSystem().displayMetrics.density }
val scale: Float by lazy { Resources.getSystem().displayMetrics.scaledDensity }

/**
 * Maps each digit d to (d + 9) % 10. Stops at the first non-digit and keeps what was mapped so far.
 */
fun mapDigits(numStr: String?): String {
    var result = ""
    if (!numStr.isNullOrBlank()) {
        try {
            // Example: "12a3" gives "01", because 1 becomes 0, 2 becomes 1 and 'a' throws.
            for (i in numStr.indices) {
                result += (numStr.subSequence(i, i + 1).toString().toInt() + 9) % 10
            }
        } catch (e: NumberFormatException) {
        }
    }
    return result
}

fun <T: Number> T.dpToPx() = dpToPxFloat().toInt()

/**
 * Only an Int zero short-circuits. With density 2, 10 gives 20.5, which dpToPx truncates to 20.
 */
fun <T: Number> T.dpToPxFloat() = if (this == 0) 0F else density * toFloat() + 0.5F

fun <T: Number> T.spToPx() = (scale * toFloat() + 0.5F).toInt()

@Throws(NumberFormatException::class)
fun getInitScrollNumStr(numStr: String): String {
    val round = "."
    val numSplit = numStr.split(round)
    // "12.34" becomes "01.23"; an empty integer part, as in ".5", throws.
    val integerStr = mapDigits(numSplit[0])
    if (integerStr.isBlank())
        throw NumberFormatException()
    val decimalStr = if (numSplit.size > 1) mapDigits(numSplit[1]) else ""
    return if (decimalStr.isBlank()) integerStr else "$integerStr$round$decimalStr"
}
