package com.zenvinia.onecar.lorretro.component.estimateplatform.utils

import android.content.Context
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Stands in for the estimate platform's missing PlatformUtil: formats the booking time texts of
 * NewTimerPickDialog and the answer-rate numbers of the platform button and price slide bar.
 */
object PlatformUtil {

    /**
     * Builds the (button text, form text) pair for the chosen time [curTime] (ms). With
     * [tipsMinutes] > 0 the time becomes a range of that many minutes before and after it.
     * [carpoolNum] > 0 adds the seat count to the button text.
     */
    @JvmStatic
    fun getTimeTexts(
        context: Context,
        btnTextId: Int,
        formTextId: Int,
        tipsMinutes: Int,
        calendar: Calendar,
        curTime: Long,
        carpoolNum: Int
    ): Pair<String, String> {
        calendar.timeInMillis = curTime
        val day = SimpleDateFormat("MM-dd", Locale.getDefault()).format(calendar.time)
        val clock = SimpleDateFormat("HH:mm", Locale.getDefault())
        val timeText = if (tipsMinutes > 0) {
            val from = clock.format(curTime - tipsMinutes * 60_000L)
            val to = clock.format(curTime + tipsMinutes * 60_000L)
            "$day $from~$to"
        } else {
            "$day ${clock.format(calendar.time)}"
        }
        var btnText = context.getString(btnTextId, timeText)
        if (carpoolNum > 0) {
            btnText += context.getString(com.zenvinia.onecar.R.string.timer_pick_carpool_num, carpoolNum)
        }
        return Pair(btnText, context.getString(formTextId, timeText))
    }

    /** Shows the answer rate as a percentage, e.g. 85 shows "85%". */
    @JvmStatic
    fun setRateNum(textView: TextView?, rate: Int) {
        textView?.text = "$rate%"
    }

    /** Same as [setRateNum] for the platform button's rate number. */
    @JvmStatic
    fun setRateNumText(textView: TextView?, rate: Int) {
        setRateNum(textView, rate)
    }

    /**
     * Lowest fee and highest fee of [brands]; a range-price car counts with its max fee. Both are
     * 0.0 for an empty list.
     */
    @JvmStatic
    fun getMinMaxPrice(brands: List<com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand>?): Pair<Double, Double> {
        if (brands.isNullOrEmpty()) return Pair(0.0, 0.0)
        val min = brands.minOf { it.price }
        val max = brands.maxOf { maxOf(it.price, it.maxEstimateFee ?: 0.0) }
        return Pair(min, max)
    }

    /** The price with at most one decimal and no trailing zero, e.g. 12.0 gives "12". */
    @JvmStatic
    fun formatPriceValue(price: Double): String {
        return com.zenvinia.onecar.lorretro.component.waitrspcard.util.getOneDigitsNoZero(price)
    }
}
