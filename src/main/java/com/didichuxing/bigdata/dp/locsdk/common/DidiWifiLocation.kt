package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep

/**
 * Immutable record of one wifi-based location result; data class equality compares all nine
 * fields.
 */
@Keep
data class DidiWifiLocation(
    val time: Long,
    val src: String,
    val retType: Int,
    val lon: Double,
    val lat: Double,
    val accuracy: Double,
    val confidence: Double,
    val speed: Double,
    val bearing: Double)
