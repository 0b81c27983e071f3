/*
 * Converts short links on configured hosts into long native and h5 links through ApiRepository and
 * reports the outcome through a ConvertResult callback. checkPrsHost and checkPrsFirstPath
 * together decide whether a URL qualifies. ConvertPrsUrl.start first claims WebxRouter.hasRequest,
 * then checks the feature switches and the URL before launching a coroutine. That coroutine
 * requests the long link under getPrsConvertTimeout() and delivers the result on the main
 * dispatcher. Each callback after the flag is claimed is followed by cancelConvert, which releases
 * the flag so the next conversion can begin.
 */
package com.didi.webx.core.router

import android.net.Uri
import com.didi.webx.core.AbsConvert
import com.didi.webx.core.checkApollo
import com.didi.webx.core.result
import com.didi.webx.entity.ConvertResult
import com.didi.webx.net.ApiRepository
import com.didi.webx.util.LogUtils
import com.didi.webx.util.isClosePrsConvert
import com.didi.webx.util.isPrsAllConvert
import com.didi.webx.util.getPrsConvertTimeout
import com.didi.webx.util.getPrsHost
import com.didi.webx.util.getPrsPathMark
import com.didi.webx.util.trackXRateParseBefore
import com.didi.webx.util.trackXRateParseFailed
import com.didi.webx.util.trackXRateParseSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
val HOST_PRS_LOCAL = listOf("v.shortlink.example", "shortlink.example", "n.shortlink.example")

// 给链接补齐xrate参数，失败时返回原链接
private fun checkXRateLink(url: String?, xrateRecordId: String?, xrateStartTime: String?): String? {
    if (url.isNullOrEmpty()) return url
    var result: String? = url
    try {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        // A record id or start time already present in the URL is kept, and only a missing or
        // empty one is appended; xrate_cross_long_link=1 is appended on every call that parses.
        if (uri.getQueryParameter("xrate_record_id").isNullOrEmpty()) {
            builder.appendQueryParameter("xrate_record_id", xrateRecordId)
            LogUtils.fi("--> xrate checkXRateLink: append xrate_record_id")
        }
        if (uri.getQueryParameter("xrate_record_start_time").isNullOrEmpty()) {
            builder.appendQueryParameter("xrate_record_start_time", xrateStartTime)
            LogUtils.fi("--> xrate checkXRateLink: append xrate_record_start_time")
        }
        builder.appendQueryParameter("xrate_cross_long_link", "1")
        result = builder.build().toString()
    } catch (e: Exception) {
        LogUtils.fe("--> xrate checkXRateLink failure url=$url, error = ${e.message}")
    }
    return result
}

fun checkPrsFirstPath(url: String): Boolean {
    // A null encodedPath becomes an empty string, which fails both prefix tests below unless
    // isPrsAllConvert() is true.
    val path = Uri.parse(url).encodedPath ?: ""
    if (path.contains("?")) return false
    // The all-convert switch is checked only after the '?' test and overrides the path-mark test.
    if (isPrsAllConvert()) return true
    LogUtils.fi("--> checkPath1st, path = $path")
    // With getPrsPathMark() "p", "/p/abc" matches and "/pabc" does not.
    return path.startsWith("/${getPrsPathMark()}/") || path.startsWith("/${getPrsPathMark()}?")
}

/**
 * The match is on a prefix, not on the exact host: with a configured host "a.example",
 * "a.example.other/x" also matches. Any exception yields false.
 */
fun checkPrsHost(url: String): Boolean {
    return try {
        val urlExcludeScheme = getUrlExcludeScheme(url)
        for (host in getPrsHost())
            if (urlExcludeScheme.startsWith(host))
                return true
        false
    } catch (e: Exception) {
        false
    }
}

fun getUrlExcludeScheme(url: String): String {
    return try {
        var result: String
        val encodedSchemeSpecificPart = Uri.parse(url).encodedSchemeSpecificPart
        if (encodedSchemeSpecificPart.startsWith("//")) {
            result = encodedSchemeSpecificPart.substring(2)
        } else {
            result = encodedSchemeSpecificPart
        }
        result
    } catch (e: Exception) {
        val index = url.indexOf("://")
        if (index != -1 && index + 3 <= url.length) {
            val substring = url.substring(index + 3)
            substring.takeIf { it.isNotEmpty() } ?: url
        } else {
            url
        }
    }
}

/**
 * Result codes: 0 success, -1 for an empty url, a timeout or a failed Result, -2 when the url is
 * not an eligible short link, -3 when a switch disables conversion, and otherwise the server
 * errNo.
 */
class ConvertPrsUrl private constructor(var url: String, private val callback: ((ConvertResult) -> Unit)) :
    AbsConvert() {
    /**
     * Holds the coroutine launched by start and is cleared by cancelConvert.
     */
    override var job: Job? = null
    override val protocols: List<String>
        get() = getPrsHost()

    /**
     * Also runs inside the coroutine after a result is delivered. Calling it while a request is
     * still in flight releases the flag, so another start can proceed at the same time.
     */
    override fun cancelConvert() {
        super.cancelConvert()
        LogUtils.fi("--> WebxRouter job cancel .")
        WebxRouter.hasRequest.set(false)
        job = null
    }

    fun start() {
        //如果上一次请求正在进行，那么返回
        if (!WebxRouter.hasRequest.compareAndSet(false, true)) {
            LogUtils.fe("--> WebxRouter.hasRequest = true, return.")
            return
        }
        WebxRouter.hasRequest.set(true)
        //判断apollo是否关闭
        if (checkApollo()) {
            LogUtils.fe("--> ConvertPrsUrl, apollo已关闭webx所有功能")
            // These synchronous exits invoke the callback on the calling thread, whereas coroutine
            // results are posted through Dispatchers.Main.
            callback.result {
                code = -3
                errorMsg = "apollo已关闭webx所有功能"
            }
            cancelConvert()
            return
        }
        if (isClosePrsConvert()) {
            LogUtils.fe("--> ConvertPrsUrl, apollo已关闭prs功能")
            callback.result {
                code = -3
                errorMsg = "apollo已关闭prs功能"
            }
            cancelConvert()
            return
        }
        //如果url为空
        if (url.isNullOrEmpty()) {
            LogUtils.fi("--> ConvertPrsUrl, url isNullOrEmpty ")
            callback.result {
                code = -1
                errorMsg = "field url isNullOrEmpty"
            }
            cancelConvert()
            return
        }
        if (checkPrsHost(url) && checkPrsFirstPath(url)) {
            //1、发起网络请求
            job = GlobalScope.launch {

                //用于记录是否是crossflow的prs短链
                var isNeedRecord = false
                var recordId = ""
                var recordStartTime = ""

                try {
                    val start = System.currentTimeMillis()

                    //校验 prs 短链中是否带有 xrate_record_id 字段
                    val data: Uri = Uri.parse(url)
                    recordId = data.getQueryParameter("xrate_record_id") ?: ""

                    recordStartTime = data.getQueryParameter("xrate_record_start_time") ?: ""

                    // Tracking needs both xrate parameters. isNeedRecord is set before toLong
                    // runs, so a non-numeric start time lands in the catch but still takes the
                    // xrate branches later. There each toLong sits inside runCatching and the
                    // callback still fires.
                    if (recordId.isNotEmpty() && recordStartTime.isNotEmpty()) {
                        //开始转换
                        isNeedRecord = true
                        // The reported delay is start minus the record start time: start 5000 and
                        // recordStartTime 3000 report 2000.
                        trackXRateParseBefore(recordId, url, start - recordStartTime.toLong())
                        LogUtils.fi(
                            "--> xrate cross start, " +
                                    "record_id = $recordId, " +
                                    "record_start_time = $recordStartTime"
                        )
                    }
                } catch (e: Exception) {
                    LogUtils.fe("--> xrate cross start  error, url = $url, e = ${e.message}")
                }

                // 超时处理
                val result = withTimeoutOrNull(getPrsConvertTimeout()) {
                    ApiRepository.getRouterShortToLongLink(url)
                }

                // 超时逻辑处理
                if (result == null) {
                    // runCatching keeps a tracking or number-parse error from skipping the timeout
                    // callback.
                    runCatching {
                        if (isNeedRecord) {
                            LogUtils.fi(
                                "--> xrate cross failed, " +
                                        "record_id = $recordId, " +
                                        "record_start_time = $recordStartTime" + ",url=$url"
                            )
                            trackXRateParseFailed(
                                recordId, url, System.currentTimeMillis() - recordStartTime.toLong()
                            )
                        }
                    }
                    withContext(Dispatchers.Main) {
                        callback.result {
                            code = -1
                            errorMsg = "请求超时了！！！"
                        }
                    }
                    // 清除下上个job
                    cancelConvert()
                    // return@launch skips the trailing cancelConvert, so it is called explicitly
                    // first.
                    return@launch
                }

                // A successful Result still counts as a failure when its value is null or errNo is
                // non-zero; then the server errNo and errMsg, possibly null, are reported.
                if (result.isSuccess) {
                    val responseResult = result.getOrNull()
                    if (responseResult != null && responseResult.errNo == 0) {
                        //成功
                        LogUtils.fi("--> success data = ${responseResult.data}")
                        // conf.native becomes nativeUrl and conf.url becomes h5Url.
                        val newLink = responseResult.data?.conf?.native
                        val h5 = responseResult.data?.conf?.url
                        withContext(Dispatchers.Main) {
                            // Only tracked conversions with a non-empty native link get the xrate
                            // parameters through checkXRateLink; the h5 link is passed through
                            // unchanged in both branches.
                            if (isNeedRecord && !newLink.isNullOrEmpty()) {
                                val nl = checkXRateLink(newLink, recordId, recordStartTime)
                                runCatching {
                                    LogUtils.fi(
                                        "--> xrate cross success, " +
                                                "record_id = $recordId, " +
                                                "record_start_time = $recordStartTime, url=$nl"
                                    )
                                    trackXRateParseSuccess(
                                        recordId,
                                        nl ?: "",
                                        System.currentTimeMillis() - recordStartTime.toLong()
                                    )
                                }
                                callback.result {
                                    code = 0
                                    nativeUrl = nl
                                    h5Url = h5
                                    errorMsg = "换链成功"
                                }
                            } else {
                                callback.result {
                                    code = 0
                                    nativeUrl = newLink
                                    h5Url = h5
                                    errorMsg = "换链成功"
                                }
                            }
                        }
                    } else {
                        LogUtils.fe("--> failure errNo= ${responseResult?.errNo}, errMsg=${responseResult?.errMsg}")
                        runCatching {
                            if (isNeedRecord) {
                                LogUtils.fi(
                                    "--> xrate cross failed, " +
                                            "record_id = $recordId, " +
                                            "record_start_time = $recordStartTime" + ", url=$url"
                                )
                                trackXRateParseFailed(
                                    recordId, url, System.currentTimeMillis() - recordStartTime.toLong()
                                )
                            }
                        }
                        withContext(Dispatchers.Main) {
                            callback.result {
                                code = responseResult?.errNo
                                errorMsg = responseResult?.errMsg
                            }
                        }
                    }
                } else {
                    //失败
                    LogUtils.fe("--> failure result = $result")
                    runCatching {
                        if (isNeedRecord) {
                            trackXRateParseFailed(
                                recordId, url, System.currentTimeMillis() - recordStartTime.toLong()
                            )
                        }
                    }
                    withContext(Dispatchers.Main) {
                        callback.result {
                            code = -1
                            // For a failed Result, errorMsg carries the Result's toString text.
                            errorMsg = result.toString()
                        }
                    }
                }

                //2、恢复初始状态
                cancelConvert()
            }

        } else {
            //不是需要解析的thanos链接
            callback.result {
                // Reached when the host or the first path segment does not qualify.
                code = -2
                errorMsg = "url是不需要解析的thanos链接"
            }
            cancelConvert()
        }

    }

    companion object {
        /**
         * build does not start the conversion; start must be called on the returned instance.
         */
        fun build(url: String, callback: (ConvertResult) -> Unit): ConvertPrsUrl =
            ConvertPrsUrl(url = url, callback = callback)
    }

}
