/*
 * Turns an external launch link into the page to open and reports the outcome through a
 * ConvertResult callback, in two parallel strands. A fire-and-forget coroutine rebuilds
 * ArgsStore.enterParams from the link (a "dchn" path segment or flattened query values). Meanwhile
 * the link is checked against the global webx switch and isValidLink(), and one request job at a
 * time calls ApiRepository.requestShortToLong. That job is held in awakeJob, which blocks
 * overlapping requests until it finishes. Result codes used here are 0 success, -1 request
 * failure, -2 link not convertible and -3 blocked by a switch; any other code is the server's
 * errNo.
 */
package com.didi.webx.core

import android.net.Uri
import android.os.Looper
import com.didi.webx.api.ILaunch
import com.didi.webx.entity.ConvertResult
import com.didi.webx.entity.RespConvert
import com.didi.webx.entity.TemporaryModel
import com.didi.webx.net.ApiRepository
import com.didi.webx.net.entity.ResponseResult
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.apolloParamKeys
import com.didi.webx.util.parseUrlParams
import com.didi.webx.util.trackEvent
import com.didi.webx.util.trackFailure
import com.didi.webx.util.trackIdentify
import com.didi.webx.util.trackNetBlocked
import com.didi.webx.util.trackResponse
import com.didi.webx.util.trackSuccess
import com.didichuxing.apollo.sdk.Apollo
import com.google.gson.Gson
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 网关实现了协议的端外拉端，冷启动短链转长链
 */
object Launch : AbsConvert(), ILaunch {
    // 任务
    private var awakeJob: Job? = null

    /**
     * Only hands back the running request job, or null when none is active; nothing here cancels
     * it.
     */
    override fun getAwakeJob(): Job? {
        LogUtils.debug("--> Launch job cancel .")
        return awakeJob
    }

    /**
     * These protocol URLs are matched by host against nested query values when enter params are
     * rebuilt.
     */
    override fun getProtocols(): List<String>? {
        return ArgsStore.protocols
    }

    // 替换转换
    override fun convertUrl(shortLink: String, isShortUrl: Boolean, callback: (ConvertResult) -> Unit) {
        LogUtils.debug("--> Launch cur thread: ${Looper.myLooper()?.thread?.name}")
        LogUtils.debug("--> Launch convertLink shortLink=${shortLink}")
        // A link flagged as not short is answered at once with -2, before enter params are
        // refreshed or any request is made.
        if (!isShortUrl) {
            LogUtils.debug("--> Launch shortUrl is inside.")
            deliver(callback) {
                code = -2;errorMsg = "不需要转换，不是端外拉端的url"
            }; return
        }
        // 刷新入参
        GlobalScope.launch(exceptionHandler) {
            val lkUrl = shortLink
            // Skipped entirely when this toggle check returns true; otherwise enterParams is
            // cleared first so each launch replaces the previous link's values.
            if (!Apollo.a.b("Webx_nasdk_close_launch_enter_params").a()) {
                ArgsStore.enterParams.clear()
                if (lkUrl.isEmpty()) {
                    LogUtils.debug("--> analysisEnterDchn#url is empty.")
                } else {
                    if (lkUrl.isValidLink()) {
                        // 取最后一个 "/" 之后、"?" 之前的部分作为 dchn
                        val dchn = try {
                            val first = when {
                                lkUrl.contains("/") && lkUrl.contains("?") -> {
                                    val start = lkUrl.lastIndexOf("/", lkUrl.indexOf("?"))
                                    val end = lkUrl.indexOf("?")
                                    lkUrl.substring(start + 1, end)
                                }
                                lkUrl.contains("/") -> {
                                    val start = lkUrl.lastIndexOf("/")
                                    lkUrl.substring(start + 1)
                                }
                                else -> ""
                            }
                            // Segments of three characters or fewer are treated as no dchn, e.g.
                            // "x/ab?k=v" gives "".
                            if (first.length > 3) first else ""
                        } catch (e: Exception) {
                            ""
                        }
                        ArgsStore.enterParams.putAll(mapOf("dchn" to dchn))
                    } else {
                        // For a link that is not valid itself, each query value is inspected in
                        // turn; a link without query parameters leaves enterParams empty and skips
                        // the tracking below.
                        val dataMap = lkUrl.parseUrlParams()
                        if (dataMap.isEmpty()) return@launch
                        params@ for (entry in dataMap) {
                            var value = entry.value
                            if (value.isEmpty()) LogUtils.debug("--> ConvertManager isWebxHost shortLink isNullOrEmpty.")
                            else {
                                val protocols = getProtocols()
                                if (protocols != null) {
                                    for (protocol in protocols) {
                                        // A value whose host equals a protocol's host is treated
                                        // as an embedded link and supplies dchn by the same path
                                        // rule as above.
                                        if (Uri.parse(value).host == Uri.parse(protocol).host) {
                                            val dchn = try {
                                                val first = when {
                                                    value.contains("/") && value.contains("?") -> {
                                                        val start = value.lastIndexOf("/", value.indexOf("?"))
                                                        val end = value.indexOf("?")
                                                        value.substring(start + 1, end)
                                                    }
                                                    value.contains("/") -> {
                                                        val start = value.lastIndexOf("/")
                                                        value.substring(start + 1)
                                                    }
                                                    else -> ""
                                                }
                                                if (first.length > 3) first else ""
                                            } catch (e: Exception) {
                                                ""
                                            }
                                            ArgsStore.enterParams.putAll(mapOf("dchn" to dchn))
                                            // Jumping to the next entry skips decoding and
                                            // flattening of this value, but its raw pair is still
                                            // stored later through newMap.
                                            continue@params
                                        }
                                    }
                                }
                            }
                            // Percent-encoded values are decoded as UTF-8; a malformed escape
                            // keeps the raw value instead of failing the refresh.
                            if (value.contains("%")) {
                                value = try {
                                    URLDecoder.decode(value, "UTF-8")
                                } catch (e: IllegalArgumentException) {
                                    value
                                }
                            }
                            // A value that itself holds "key=value" text is parsed and its pairs
                            // merged, so nested parameters reach enterParams too.
                            if (value.contains("=")) {
                                ArgsStore.enterParams.putAll(value.parseUrlParams())
                            }
                        }
                        // Keys with empty values are collected so they cannot overwrite a
                        // non-empty value already pulled from a nested parameter of the same name.
                        val keyList = mutableListOf<String>()
                        for ((key, value) in dataMap) {
                            if (value.isEmpty()) keyList.add(key)
                        }
                        val newMap = if (keyList.isNotEmpty()) {
                            val newMap = dataMap.toMutableMap()
                            keyList.forEach {
                                if (ArgsStore.enterParams.containsKey(it)) newMap.remove(it)
                            }
                            newMap
                        } else dataMap
                        // Outer pairs are written last, so they override nested pairs with the
                        // same key, except the empty ones removed above.
                        ArgsStore.enterParams.putAll(newMap)
                    }
                    trackEvent("tech_webxna_enter_dchn_sw", mapOf(
                            "launch_url" to lkUrl,
                            "params" to try {
                                val toJson = Gson().toJson(ArgsStore.enterParams)
                                toJson
                            } catch (e: Exception) {
                                ""
                            }))
                    LogUtils.debug("--> ArgsStore.enterParams=${ArgsStore.enterParams}")
                }
            }
        }
        // This check comes after the refresh was launched, so enter params are still rebuilt when
        // webx is disabled.
        if (isWebxDisabled()) {
            LogUtils.error("--> apollo已关闭webx所有功能"); deliver(callback) {
                code = -3;errorMsg = "apollo已关闭webx所有功能"
            }; return
        }
        if (shortLink.isValidLink()) {
            trackIdentify(shortLink, "launch", true)
            LogUtils.debug("--> Launch identifyLink success.")
            // 协议是webx，检查是否开启拉端请求
            if (Apollo.a.b("Webx_nasdk_close_cover_request").b().i("launch", 0) != 0) {
                trackNetBlocked(shortLink, "launch")
                LogUtils.debug("--> Launch apollo not allow net request.")
                deliver(callback) {
                    code = -3; errorMsg = "apollo网络请求开关关闭！"
                }; return
            }
            LogUtils.debug("--> Launch apollo allow net request.")
            LogUtils.debug("--> Launch shortToLong start.")
            // While a previous job is running, a new call returns here without ever invoking its
            // callback.
            if (awakeJob != null) {
                LogUtils.debug("--> Launch last awakeJob is executing... return")
                return
            }
            // The result handling and callback delivery run on Dispatchers.Main; only the
            // parameter picking and model building are moved off it.
            val job = GlobalScope.launch(exceptionHandler + Dispatchers.Main) {
                // 请求参数拼接
                val pickShortLinkParams = withContext(Dispatchers.Default) {
                    // Yields null when no keys are configured or the link has no query parameters;
                    // the request is then sent with null params.
                    val setUrlParams = apolloParamKeys()
                    if (setUrlParams.isNullOrEmpty()) {
                        LogUtils.error("--> apollo需要解析的九章参数为空")
                        return@withContext null
                    }
                    val mapUrlParams = shortLink.parseUrlParams()
                    if (mapUrlParams.isEmpty()) {
                        LogUtils.error("--> 拉端url没有拼接参数")
                        return@withContext null
                    }
                    // Only keys present both in the configured list and in the link are kept, e.g.
                    // keys [a,b] with link ?a=1&c=2 give {a=1}.
                    val pickMap = mutableMapOf<String, String?>()
                    setUrlParams.forEach {
                        if (mapUrlParams.containsKey(it)) {
                            pickMap[it] = mapUrlParams[it]
                        }
                    }
                    if (pickMap.isNotEmpty()) {
                        trackEvent("pub_webx_launch_set_url_params_sw", mapOf("url" to shortLink))
                    }
                    return@withContext pickMap
                }
                // 参数转为临时模型
                withContext(exceptionHandler + Dispatchers.IO) {
                    // The picked map is turned into a TemporaryModel by a JSON round trip; with
                    // nothing picked, ArgsStore.temporaryModel keeps its earlier value.
                    if (!pickShortLinkParams.isNullOrEmpty()) {
                        val toJson = Gson().toJson(pickShortLinkParams)
                        val temporaryModel: TemporaryModel? = Gson().fromJson(toJson, TemporaryModel::class.java)
                        ArgsStore.temporaryModel = temporaryModel
                        LogUtils.debug("--> launch temporaryModel = ${ArgsStore.temporaryModelString()}")
                    }
                }
                // 短链转长链
                val beginTime = System.currentTimeMillis()
                val result: Result<ResponseResult<RespConvert>> =
                        ApiRepository.requestShortToLong(shortLink, pickShortLinkParams)
                val endTime = System.currentTimeMillis()
                val duringTimeMs = endTime - beginTime
                LogUtils.debug("--> shortToLong duringTime=$duringTimeMs ms, result = $result")
                var requestApi = ""
                // If the API path cannot be serialized, the failure tracking gets an empty string
                // instead of aborting the job.
                try {
                    requestApi = Gson().toJson(ApiRepository.getApiPath())
                } catch (e: Exception) {
                }
                when {
                    result.isSuccess -> {
                        val response = result.getOrNull()
                        // Only errNo 0 counts as success; a null response or any other errNo falls
                        // to the else branch.
                        if (response != null && response.errNo == 0) {
                            val data = Gson().toJson(response.data)
                            trackSuccess(duringTimeMs, requestApi, data)
                            trackResponse(0, ApiRepository.getApiPath(), data)
                            LogUtils.debug("--> success data = ${response.data}")
                            val dataResp = response.data
                            val resultNativeUrl = dataResp?.conf?.getNative()
                            val resultH5Url = dataResp?.conf?.url
                            val enterDchn = ArgsStore.dchn()
                            // The tracked URL prefers the native URL and falls back to the H5 URL,
                            // matching how both are passed to the callback.
                            val url = if (!resultNativeUrl.isNullOrEmpty()) resultNativeUrl else resultH5Url
                            trackEvent("wyc_webxna_set_dhcn_sw", mapOf(
                                    "dhcn" to enterDchn,
                                    "url" to url
                            ))
                            deliver(callback) {
                                code = 0
                                nativeUrl = resultNativeUrl
                                h5Url = resultH5Url
                                errorMsg = "换链成功"
                            }
                        } else {
                            trackFailure(duringTimeMs, response?.errNo, response?.errMsg, requestApi)
                            trackResponse(response?.errNo, ApiRepository.getApiPath(), response?.errMsg)
                            LogUtils.error("--> failure errNo= ${response?.errNo}, errMsg=${response?.errMsg}")
                            deliver(callback) {
                                // The callback receives the server's errNo and errMsg, both null
                                // when the response itself was null.
                                code = response?.errNo; errorMsg = response?.errMsg
                            }
                        }
                    }
                    result.isFailure -> {
                        LogUtils.error("--> failure result = $result")
                        trackFailure((duringTimeMs), -1, "$result", requestApi)
                        trackResponse(-1, ApiRepository.getApiPath(), "$result")
                        deliver(callback) {
                            // A transport or parsing failure is reported as -1 with the Result's
                            // text as the message.
                            code = -1; errorMsg = "$result"
                        }
                    }
                }
                // awakeJob is cleared here and again by invokeOnCompletion, which only clears it
                // if it still refers to this job.
                cancel()
                awakeJob = null
            }
            awakeJob = job
            job.invokeOnCompletion { if (awakeJob === job) awakeJob = null }
        } else {
            trackIdentify(shortLink, "launch", false)
            LogUtils.debug("--> Launch identifyLink failure.")
            deliver(callback) {
                code = -2; errorMsg = "不是九章体系的链接!"
            }
        }
    }

}
