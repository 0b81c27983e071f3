package com.zenvinia.onecar.lorretro.component.waitrspcard.util

import java.math.RoundingMode
import java.text.DecimalFormat

/*
 * Stands in for the missing price formatter of the estimate cards: a price with at most one
 * decimal and no trailing zero, e.g. 12.0 gives "12", 12.35 gives "12.4". Callable as
 * getOneDigitsNoZero(price) or price.getOneDigitsNoZero().
 */

fun getOneDigitsNoZero(value: Double): String {
    val df = DecimalFormat("0.#")
    df.roundingMode = RoundingMode.HALF_UP
    return df.format(value)
}

@JvmName("getOneDigitsNoZeroExt")
fun Double.getOneDigitsNoZero(): String = getOneDigitsNoZero(this)
