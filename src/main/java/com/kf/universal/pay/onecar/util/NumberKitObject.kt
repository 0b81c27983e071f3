package com.kf.universal.pay.onecar.util

/**
 * The helpers of NumberKit.kt called as NumberKit.xxx(value): each hands over to the extension
 * function of the same name.
 */
object NumberKit {
    @JvmStatic
    fun dpToPx(value: Number): Int = value.dpToPx()

    @JvmStatic
    fun dpToPxFloat(value: Number): Float = value.dpToPxFloat()

    @JvmStatic
    fun spToPx(value: Number): Int = value.spToPx()
}
