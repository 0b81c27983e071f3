/*
 * Stand-in for a helper of OkHttp 4's internals (okhttp3.internal.toLongOrDefault), which the served
 * OkHttp 3 lacks: the string as a Long, or the default when it is no number.
 */
@file:JvmName("OkHttpInternalStandIn")

package okhttp3.internal

fun String.toLongOrDefault(defaultValue: Long): Long =
    try {
        java.lang.Long.parseLong(this)
    } catch (e: NumberFormatException) {
        defaultValue
    }
