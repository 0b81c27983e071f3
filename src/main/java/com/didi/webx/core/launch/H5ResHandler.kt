/*
 * Works out a short link and a channel value (dchn) from a launch URL, requests the H5 resource
 * config for them, caches a successful result and notifies listeners. handle only starts
 * analysisUrl on a background coroutine. analysisUrl takes the URL itself when identifyLink
 * accepts it; otherwise it searches the URL's query parameters for a value that isWebxHost
 * accepts. dchn comes from the short link's last path segment or from a "dchn" parameter.
 * requestH5Res runs only when a short link was found and dchn is non-empty; listeners are notified
 * after every request it makes.
 */
package com.didi.webx.core.launch

import com.didi.webx.core.AbsConvert
import com.didi.webx.core.ListenerManager
import com.didi.webx.core.exceptionHandler
import com.didi.webx.entity.RespConvert
import com.didi.webx.net.ApiRepository
import com.didi.webx.net.entity.ResponseResult
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.isCloseLoadH5Res
import com.didi.webx.util.urlSplitParam
import com.google.gson.Gson
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class H5ResHandler: AbsConvert() {

    /**
     * Read from ArgsStore on every access, so this always reflects the current stored launch
     * protocols.
     */
    override val protocols: List<String>?
        get() = ArgsStore.launchProtocols

    override val job: Job?
        get() = null

    fun handle(url: String, extParams: Map<String, Any>?) {
        // Returns to the caller at once; errors thrown during analysis go to exceptionHandler, not
        // to the caller.
        GlobalScope.launch(Dispatchers.Default + exceptionHandler) {
            analysisUrl(url, extParams)
        }
    }

    suspend fun analysisUrl(url: String, extParams: Map<String, Any>?) {
        if (isCloseLoadH5Res()){
            LogUtils.fi("--> Launch, isCloseLoadH5Res = true.")
            return
        }
        if (url.isEmpty()) {
            LogUtils.fi("--> analysisUrl#url is empty.")
            return
        }

        // Set only when a short link was found; without it no request is made.
        var use: Boolean
        var dchn: String
        var shortUrl = ""
        //判断提供的url是否值短链，不是短链可能是完整wepback动态路由。
        if (identifyLink(url)) {
            //输入的就是短链，则直接用
            shortUrl = url
            use = true
            try {
                // Takes the last path segment up to '?'; ".../abcd?x=1" gives "abcd". A '/' after
                // the '?' is ignored.
                dchn =
                    if (url.contains("/") && url.contains("?")) url.substring(
                        url.lastIndexOf("/", url.indexOf("?")) + 1,
                        url.indexOf("?")
                    ) else if (url.contains("/")) url.substring(url.lastIndexOf("/") + 1) else ""
                // Segments of three characters or fewer count as no channel, e.g. ".../abc?x=1"
                // gives "abc", which becomes "" and stops the flow at the dchn check.
                if (dchn.isEmpty() || dchn.length <= 3) {
                    dchn = ""
                }
            } catch (e: Exception) {
                // Any substring failure also leaves the channel empty.
                dchn = ""
            }
        } else {
            //判断是否是完整路由
            val map: Map<String, String> = url.urlSplitParam()
            if (map.isEmpty()) {
                LogUtils.fi("--> analysisUrl# Param.isEmpty().")
                return
            }
            dchn = ""
            use = false
            for ((key, value) in map) {
                var urlValue = value
                // Only values containing '%' are decoded; if decoding fails, the raw value is
                // kept.
                if (value.contains("%")) {
                    try {
                        urlValue = URLDecoder.decode(value, "UTF-8")
                    } catch (e: Exception) {
                    }

                }
                // When several values qualify, the last one in map order sets shortUrl and dchn.
                if (isWebxHost(urlValue)) {
                    use = true
                    shortUrl = urlValue
                    try {
                        dchn =
                            if (urlValue.contains("/") && urlValue.contains("?")) urlValue.substring(
                                urlValue.lastIndexOf("/", urlValue.indexOf("?")) + 1,
                                urlValue.indexOf("?")
                            ) else if (urlValue.contains("/")) urlValue.substring(urlValue.lastIndexOf("/") + 1) else ""
                        if (dchn.isEmpty() || dchn.length <= 3) {
                            dchn = ""
                        }
                    } catch (e: Exception) {
                        dchn = ""
                    }

                } else if (key == "dchn") {
                    // Taken raw, with no decoding or length check; whichever comes later in map
                    // order, this value or a short-link segment, sets dchn.
                    dchn = value
                }
            }
        }
        if (!use) {
            LogUtils.fi("--> analysisUrl#isWebxHost = false.")
            return
        }
        if (dchn.isEmpty()) {
            LogUtils.fi("--> analysisUrl#dchn.isEmpty().")
            return
        }
        requestH5Res(url, shortUrl, dchn, extParams)
    }

    suspend fun requestH5Res(url: String, shortUrl: String, dchn: String, extParams: Map<String, Any?>?){
        //h5资源加载请求
        var startTime: Long = System.currentTimeMillis()
        // Defaults to true when the key is missing or its value is not a Boolean.
        val isPreLoadH5 = extParams?.get("is_preload_h5") as? Boolean ?: true
        val result: Result<ResponseResult<RespConvert?>> = ApiRepository.getLaunchH5Res(shortUrl, dchn, isPreLoadH5)
        // A failed call yields null here, which falls through to the failure branch.
        val res: ResponseResult<RespConvert?>? = if (!result.isFailure) result.getOrNull() else null
        var duringTime: Long = System.currentTimeMillis() - startTime
        var callbackMap: MutableMap<String, Any?> = mutableMapOf()
        if (result.isSuccess && res != null){
            // Only errNo 0 counts as success; any other code leaves callbackMap empty.
            if (res.errNo == 0){
                LogUtils.fi("--> requestH5Res success，durigTime = $duringTime, result = " + result.toString())
                callbackMap = mutableMapOf(
                    Pair("webx_short_url", shortUrl),
                    Pair("webx_long_url", res.data?.conf?.url),
                    Pair("webx_h5_res",  try { JSONObject(Gson().toJson(res.data?.dist)) } catch (e: Exception) { JSONObject() }),
                    Pair("dchn", dchn),
                    Pair("webx_api_time", duringTime.toString()),
                )
                // Cached under the short link; a later success for the same link replaces the
                // earlier entry.
                ArgsStore.h5ResMap.put(shortUrl, callbackMap)
                LogUtils.fi("--> h5ResMap = " + ArgsStore.h5ResMap)
            } else {
                LogUtils.fe("--> requestH5Res failure result = " + result.toString())
            }
        } else {
            LogUtils.fe("--> requestH5Res failure result = " + result.toString())
        }
        // Listeners are notified in every case; an empty map means the request failed. Values such
        // as webx_long_url may still be null despite the cast.
        @Suppress("UNCHECKED_CAST")
        ListenerManager.notifyLoadH5ResComplete(callbackMap as Map<String, Any>)
    }

}
