/*
 * Gson-mapped detection settings whose getters raise any configured duration below its floor, so
 * an rttRange of 300 reads as 1000 and a pingTimeout of 50 reads as 200.
 */
package com.didiglobal.teemo

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, so the Gson
 * mapping still finds them.
 */
@Keep
class DetectParams {

    /**
     * 主动监测的主机域名
     */
    @SerializedName("host")
    var host: String = "api.service.example"

    /**
     * http 请求RTT统计时长区间（取最近rttRange毫秒内的请求），最小1000ms
     */
    @SerializedName("rttRange")
    var rttRange: Int = 5000
        get() = field.coerceAtLeast(1000)

    /**
     * 单次http请求RTT的超时阈值（请求开始后超过此值算一次超时），最小500ms
     */
    @SerializedName("rttTimeout")
    var rttTimeout: Int = 2000
        get() = field.coerceAtLeast(500)

    /**
     * rttRange区间内超时的请求数不小于此值时触发主动监测，0触发监测
     */
    @SerializedName("rttCount")
    var rttCount: Int = 3

    /**
     * 主动监测间隔时长，最小1000ms
     */
    @SerializedName("interval")
    var interval: Int = 7000
        get() = field.coerceAtLeast(1000)

    /**
     * dns解析超时时长，最小500ms
     */
    @SerializedName("dnsTimeout")
    var dnsTimeout: Int = 2000
        get() = field.coerceAtLeast(500)

    /**
     * 连接超时时长，最小200ms
     */
    @SerializedName("pingTimeout")
    var pingTimeout: Int = 1000
        get() = field.coerceAtLeast(200)

}
