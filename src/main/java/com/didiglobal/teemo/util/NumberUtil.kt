/*
 * Rounds Double and Float values to a given number of decimal places using HALF_EVEN (banker's)
 * rounding.
 */
package com.didiglobal.teemo.util

import java.math.BigDecimal
import java.math.RoundingMode

fun Double.scale(newScale: Int): Double {
    // BigDecimal(this) keeps the exact binary value, so 2.675, which is stored just below itself,
    // becomes 2.67 at scale 2.
    return BigDecimal(this)
            .setScale(newScale, RoundingMode.HALF_EVEN)
            .toDouble()
}

fun Float.scale(newScale: Int): Float {
    return BigDecimal(this.toDouble())
            .setScale(newScale, RoundingMode.HALF_EVEN)
            .toFloat()
}
