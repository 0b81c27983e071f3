/*
 * Records load, show and click events for one ad position in one mutable metrics object, passing
 * it to the callback after each event. init must run first, since positionConfig is lateinit. load
 * stamps the start time that both load outcomes subtract from.
 */
package com.didichuxing.commercial.commom

import android.content.Context
import android.os.SystemClock
import android.util.Log

/** 广告基类，负责记录打点数据并通过回调传出 */
abstract class BaseAd {
    val TAG: String = this.javaClass.simpleName
    lateinit var positionConfig: AdPositionConfig
    /**
     * init overwrites only posId here, so the ad type stays SPLASH unless a subclass sets it.
     */
    var adMetrics = AdMetrics(AdType.SPLASH, "") // 存放该广告传出的打点数据
    var metricsCallback: ((AdMetrics) -> Unit)? = null // 将打点数据传出到外部的回调，包含adMetrics中的打点数据
    var loadStartTime = 0L // 广告开始请求的时间

    open fun init(
        context: Context,
        positionConfig: AdPositionConfig,
        metricsCallback: ((AdMetrics) -> Unit)? = null
    ) {
        this.positionConfig = positionConfig
        this.metricsCallback = metricsCallback
        this.adMetrics.posId = positionConfig.posId
    }

    fun load() {
        // A monotonic clock keeps durations correct even if the wall clock changes.
        loadStartTime = SystemClock.elapsedRealtime()
        // 未调用 init 时抛出 UninitializedPropertyAccessException
        positionConfig.posId
    }

    /**
     * 广告加载失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    fun onAdLoadFailed(errorCode: Int, errorMsg: String) {
        // Example: load at 5000 ms and failure at 5800 ms give 800 ms; without load, the start is
        // 0, so this gives time since boot.
        val requestTime = SystemClock.elapsedRealtime() - loadStartTime // 计算请求广告所花的时间戳，从请求广告开始到回调失败
        Log.e(
            TAG, "广告加载失败: ${positionConfig.posId}, 错误码: $errorCode, 错误信息: $errorMsg, 耗时: ${requestTime}ms"
        )
        adMetrics.requestTime = requestTime
        adMetrics.loadSuccess = false
        adMetrics.errorCode = errorCode
        adMetrics.errorMsg = errorMsg
        // Earlier events' fields remain set, so the callback sees cumulative state.
        metricsCallback?.invoke(adMetrics)
    }

    /**
     * 广告加载成功
     */
    fun onAdLoadSuccess() {
        // 计算请求广告所花的时间戳，从请求广告到回调加载成功
        val requestTime = SystemClock.elapsedRealtime() - loadStartTime
        positionConfig.posId
        adMetrics.requestTime = requestTime
        adMetrics.loadSuccess = true
        metricsCallback?.invoke(adMetrics)
    }

    fun onAdClick() {
        positionConfig.posId
        adMetrics.clicked = true
        metricsCallback?.invoke(adMetrics)
    }

    fun onAdShow() {
        positionConfig.posId
        adMetrics.shown = true
        metricsCallback?.invoke(adMetrics)
    }
}
