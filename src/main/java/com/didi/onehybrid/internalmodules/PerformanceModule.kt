/*
 * Exposes calls to page JavaScript that report whether the current page used offline-package files
 * and preloaded cache, and receives navigation timing data from the page. State is read from the
 * shared FusionRuntimeInfo: render info, offlineHitCount, fileCacheRes and mExtras.
 * FusionSettingSupervisor supplies the whitelist check and the upload. sendPerformance turns
 * timestamps into phase durations, stores them in renderInfo and logs a tracking map. It then adds
 * runtime values and extras to the page's JSON, posts it and clears the extras.
 */
package com.didi.onehybrid.internalmodules

import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.util.log.FusionLog
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IToggle
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * 这个类用来作为桥接协议给前端调用，是一个性能模块
 */
class PerformanceModule(
    private val runtimeInfo: FusionRuntimeInfo,
    private val settingSupervisor: FusionSettingSupervisor
) {
    companion object {
        private const val TAG = "PerformanceModule"
    }

    /**
     * Reused to serialize fileCacheRes for getPreloadHitResult.
     */
    private val gson = Gson()

    /**
     * 解析当前Url转态是否命中离线包
     */
    @JavascriptInterface
    fun getOffMode(): Int {
        val reqUrl = this.runtimeInfo.renderInfo.reqUrl()
        // Returns 0 when the request url is outside the whitelist. A whitelisted url returns 1
        // after at least one offline hit and 2 when none were counted.
        return if (!this.settingSupervisor.hitWhiteUrl(reqUrl)) {
            0
        } else runtimeInfo.offlineHitCount.get().let { offlineCount ->
            if (offlineCount > 0) 1 else 2
        }
    }

    /**
     * 获取预下载命中结果
     */
    @JavascriptInterface
    fun getPreloadHitResult(): String {
        var result = "[]"  // 默认返回未命中
        try {
            // Cache results are returned only when the toggle is allowed and its "cache_hit" param
            // equals 1. Any exception leaves the "[]" default.
            val toggle: IToggle = Apollo.getToggle("fusion_preloader_enable_cache_statistics")
            if (toggle.allow()) {
                val experiment = toggle.experiment
                if (experiment.getIntParam("cache_hit", 0) == 1) {
                    // A null or empty list keeps "[]".
                    runtimeInfo.fileCacheRes?.takeIf { it.isNotEmpty() }?.let {
                        result = gson.toJson(runtimeInfo.fileCacheRes)
                    }
                }
            }
        } catch (e: Exception) {
            // 使用默认值
        }
        return result
    }

    /**
     * 根据预下载命中结果判断当前的转态
     */
    @JavascriptInterface
    fun getUrlPreloadMode(): Int {
        return try {
            // Returns 1 only for a non-empty url and more than one cache entry, so a single entry
            // gives 0. A null fileCacheRes throws at !!, which is caught and also gives 0.
            if (!TextUtils.isEmpty(runtimeInfo.renderInfo.reqUrl()) && runtimeInfo.fileCacheRes!!.size > 1) {
                1
            } else {
                0
            }
        } catch (e: java.lang.Exception) {
            0
        }
    }

    /**
     * 接收前端的性能数据并上报
     * @param url 当前请求的url
     * @param performanceJson
     * @param fcpJson
     */
    @JavascriptInterface
    fun sendPerformance(url: String, performanceJson: String, fcpJson: String, timeOrigin: Long) {
        val settingSupervisor = this.settingSupervisor
        val runtimeInfo = this.runtimeInfo
        FusionLog.log(TAG, "url is  $url")
        try {
            // Bad JSON, or any later error, is swallowed, so nothing is posted and mExtras is not
            // cleared.
            val performance = JSONObject(performanceJson)
            FusionLog.log(TAG, performance.toString())
            val renderInfo = runtimeInfo.renderInfo
            // optLong yields 0 for a missing field, so a difference then equals the raw timestamp.
            // With navigationStart absent and domainLookupStart 1700, the lookup time is 1700.
            val navigationStart = performance.optLong("navigationStart")
            val redirectStart = performance.optLong("redirectStart")
            val redirectEnd = performance.optLong("redirectEnd")
            val fetchStart = performance.optLong("fetchStart")
            val domainLookupStart = performance.optLong("domainLookupStart")
            val domainLookupEnd = performance.optLong("domainLookupEnd")
            val connectStart = performance.optLong("connectStart")
            val connectEnd = performance.optLong("connectEnd")
            val requestStart = performance.optLong("requestStart")
            val responseStart = performance.optLong("responseStart")
            val responseEnd = performance.optLong("responseEnd")
            val domLoading = performance.optLong("domLoading")
            val domComplete = performance.optLong("domComplete")
            val domInteractive = performance.optLong("domInteractive")
            val domContentLoadedEventEnd = performance.optLong("domContentLoadedEventEnd")
            val loadEventStart = performance.optLong("loadEventStart")
            val loadEventEnd = performance.optLong("loadEventEnd")
            // Each duration is an end minus a start, e.g. responseStart 1200 minus requestStart
            // 1000 gives a requestTime of 200.
            renderInfo.setLookupTime(domainLookupStart - navigationStart)
            renderInfo.setDnsTime(domainLookupEnd - domainLookupStart)
            renderInfo.setTcpTime(connectEnd - connectStart)
            renderInfo.setRequestTime(responseStart - requestStart)
            renderInfo.setResponseTime(responseEnd - responseStart)
            renderInfo.setDomLoadTime(domInteractive - responseEnd)
            renderInfo.setJsTime(domContentLoadedEventEnd - domInteractive)
            renderInfo.setResLoadTime(loadEventStart - domContentLoadedEventEnd)
            renderInfo.setFirstScreenTime(domContentLoadedEventEnd - navigationStart)
            renderInfo.setLoadFinishTime(loadEventStart - fetchStart)
            val args: MutableMap<String, Any> = HashMap()
            args["fk_url"] = url
            val hitWhiteUrl = settingSupervisor.hitWhiteUrl(url)
            // Uses the same 0/1/2 classification as getOffMode, but checks the url passed from the
            // page rather than renderInfo.reqUrl().
            var isOffline: Int = if (hitWhiteUrl &&
                runtimeInfo.offlineHitCount.get() > 0
            ) {
                1
            } else 0
            if (hitWhiteUrl && runtimeInfo.offlineHitCount.get() <= 0) {
                isOffline = 2
            }
            args["fk_is_offline"] = isOffline
            args["fk_load_total"] = renderInfo.loadFinishTime()
            args["fk_redirect"] = redirectEnd - redirectStart
            // Covers fetchStart up to the start of DNS lookup.
            args["fk_cache"] = domainLookupStart - fetchStart
            args["fk_dns"] = renderInfo.dnsTime()
            args["fk_tcp"] = renderInfo.tcpTime()
            args["fk_first_byte"] = renderInfo.requestTime()
            args["fk_response"] = renderInfo.responseTime()
            args["fk_dom_total"] = domComplete - domLoading
            args["fk_load_event"] = loadEventEnd - loadEventStart
            args["fk_hit_count"] = runtimeInfo.offlineHitCount.get()
            FusionLog.log(TAG, "track args $args")
            // Only the first FCP entry's startTime is used, and an empty array or missing field
            // gives -1. Non-array fcpJson throws and aborts the whole report.
            val fcpArray = JSONArray(fcpJson)
            val fcpObject: JSONObject? = fcpArray.optJSONObject(0)
            performance.put("fcp_t", fcpObject?.optLong("startTime", -1L) ?: -1L)
            performance.put("is_offline", isOffline)
            performance.put("hit_count", runtimeInfo.offlineHitCount.get())
            performance.put("timeOrigin", timeOrigin)
            performance.put("pageOnCreateTime", runtimeInfo.renderInfo.pageOnCreateTime())
            performance.put("webviewCreateTime", runtimeInfo.renderInfo.webviewCreateTime())
            performance.put("assemblerInitTime", runtimeInfo.renderInfo.assemblerInitTime())
            performance.put("wv_init_start_t", runtimeInfo.renderInfo.initializerStartTimeStamp())
            performance.put("wv_loadrequest_start_t", runtimeInfo.renderInfo.loadUrlTimeStamp())
            // Extras are written after the fixed keys, so an extra with the same name replaces
            // them.
            for ((key, value) in runtimeInfo.mExtras) {
                performance.put(key, value)
            }
            settingSupervisor.postPerformanceInfo(url, performance)
            // Clearing only after a successful post means each extra is reported once, and extras
            // survive a failed post.
            runtimeInfo.mExtras.clear()
            FusionLog.log(TAG, runtimeInfo.renderInfo.toString() + " offline is " + isOffline)
        } catch (e: Throwable) {
            // ignore error
        }
    }
}
