/*
 * Holds observer tuning values that Gson fills from the SerializedName keys. Every getter here
 * except median's clamps the stored value, raising it to a floor or, for transRTTCoefficient, into
 * 0.0 to 4.0. Out-of-range config is therefore corrected when read rather than rejected.
 */
package com.didiglobal.teemo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ObserverParams {
    @SerializedName("transRTTCoefficient")
    val transRTTCoefficient = 1.0
        get() = field.coerceIn(0.0, 4.0)

    @SerializedName("rttMaxCache")
    val rttMaxCache: Int = 30
        get() = field.coerceAtLeast(10)

    @SerializedName("rttHalfLife")
    val rttHalfLife: Int = 15 * 1000
        get() = field.coerceAtLeast(5 * 1000)

    @SerializedName("failedRequestRTT")
    var failedRequestRTT: Int = 7 * 1000
        get() = field.coerceAtLeast(1000)

    @SerializedName("httpRttEffectiveBodySize")
    var httpRttEffectiveBodySize = 512 * 1024
        get() = field.coerceAtLeast(1 * 1024)

    @SerializedName("httpRttThreshold")
    var httpRttThreshold = 500
        get() = field.coerceAtLeast(100)

    /**
     * Samples above this many ms are discarded; 500 configured reads as 1000.
     */
    @SerializedName("rttEffectiveTimeMax")
    var rttEffectiveTimeMax = 10 * 1000 // 默认陈数据的丢弃线
        get() = field.coerceAtLeast(1000)

    @SerializedName("median")
    var median: Int = 0 // 1 为加权中位数，其他为加权平均
}
