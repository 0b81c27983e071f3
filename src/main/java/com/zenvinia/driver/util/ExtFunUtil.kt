/*
 * Top-level helpers that read strings, colours and dimension sizes through the context from
 * ContextProviderService, parse colour strings with a fallback, and pick an audio record duration.
 */
package com.zenvinia.driver.util

import android.graphics.Color

import androidx.annotation.ColorInt

import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.RecordServiceProvider

fun getString2(resId: Int): String {
    // Ids of zero or below are never looked up, so an empty string comes back instead.
    if (resId <= 0) {
        return ""
    }
    return ContextProviderService.getInstance().context.getString(resId)
}

fun getColor2(resId: Int): Int {
    // As in getString2, an id of zero or below gives 0 without a resource lookup.
    if (resId <= 0) {
        return 0
    }
    return ContextProviderService.getInstance().context.resources.getColor(resId)
}

/** The colour of this resource id, as getColor2(resId). */
@JvmName("getColor2OfRes")
fun Int.getColor2(): Int = getColor2(this)

fun getDimensionPixels(resId: Int): Int {
    return ContextProviderService.getInstance().context.resources.getDimensionPixelSize(resId)
}

fun String?.parseColorOrDefault(@ColorInt defaultColor: Int): Int {
    // A null receiver or a string that Color.parseColor rejects both give defaultColor, so "#zz"
    // yields the fallback.
    return this?.runCatching { Color.parseColor(this) }?.getOrElse { defaultColor } ?: defaultColor
}

fun RecordServiceProvider.AudioRecordConfig?.getAudioRecordDurationOrDefault(): Long {
    // A null config, a null timeout or a value of 0 or less all fall back to 180_000.
    val recordDuration = this?.permissionTimeoutMillis?.toLong() ?: 0L
    return if (recordDuration > 0) recordDuration else 180_000
}
