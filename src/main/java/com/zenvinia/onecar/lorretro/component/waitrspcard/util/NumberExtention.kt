/*
 * Number-to-text helpers: the DecimalFormat ones drop trailing zeros (2.5 with two decimals gives
 * "2.5"), while the String.format ones always pad to fixed places, so 2.5 gives "2.50".
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.util

import java.text.DecimalFormat

fun Double.formatDoubleOneDecimal(): String {
    val df = DecimalFormat("0.#")
    return df.format(this) ?: ""
}

fun Double.formatDoubleTwoDecimals(): String {
    val df = DecimalFormat("0.##")
    return df.format(this) ?: ""
}

fun Double.formatPrice(): String {
    return String.format("%.2f", this)
}

fun Float.formatFloatOneDecimal(): String {
    return String.format("%.1f", this)
}
