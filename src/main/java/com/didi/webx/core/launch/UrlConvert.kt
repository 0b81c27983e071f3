/*
 * Turns a launch link into a native or H5 target URL and reports the outcome once through a
 * callback. convert first rejects a call while the shared Launch.hasRequest flag is set. It then
 * checks the link and a remote switch, and only then starts a coroutine that copies allowed query
 * parameters into ArgsStore, derives a key from the path and asks ApiRepository to expand the
 * link. Every result path logs tracking events before invoking the callback and then calls
 * cancelConvert, which clears the flag and the stored job so the next convert can run.
 */
package com.didi.webx.core.launch

import com.didi.webx.core.AbsConvert
import com.didi.webx.core.exceptionHandler
import com.didi.webx.core.result
import com.didi.webx.entity.ConvertResult
import com.didi.webx.entity.TemporaryModel
import com.didi.webx.net.ApiRepository
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.isNeedAwakeRequestNet
import com.didi.webx.util.getLaunchAllowParams
import com.didi.webx.util.trackApiAwake
import com.didi.webx.util.trackAwakeApolloCheck
import com.didi.webx.util.trackAwakeLinkCheck
import com.didi.webx.util.trackLaunchEnd
import com.didi.webx.util.trackLaunchParam
import com.didi.webx.util.trackLaunchStart
import com.didi.webx.util.trackNetRequestFail
import com.didi.webx.util.trackNetRequestSuccess
import com.didi.webx.util.trackSetDchn
import com.didi.webx.util.urlSplitParam
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helper.LayoutInflaterHelper

class UrlConvert : AbsConvert() {

    /**
     * Holds the running coroutine; non-null means a conversion is in flight, and cancelConvert
     * resets it to null.
     */
    private var launchJob: Job? = null

    /**
     * Codes passed to callback: -3 when the network switch is off, -2 when the link is not
     * recognized or no key can be cut from it, -1 when the request Result fails, the server errNo
     * (null without a body) on a failed response, and 0 with nativeUrl and h5Url on success.
     */
    fun convert(shortLink: String, callback: ((ConvertResult) -> Unit), params: Map<String, Any>?) {
        // 请求未返回前reject其他的请求
        if (Launch.hasRequest.compareAndSet(true, true)) {
            LogUtils.fi("--> Launch.hasRequest = true, return.")
            return
        }
        // compareAndSet(true, true) succeeds only when the flag is already true, so the guard
        // above only reads it; the flag is raised here and lowered again only by cancelConvert.
        Launch.hasRequest.set(true)
        // Links that fail identifyLink get code -2 in the else branch without any network call.
        if (identifyLink(shortLink)) {

            //统计：唤醒链接正则校验
            trackAwakeLinkCheck(shortLink, true)

            LogUtils.fi("--> Launch identifyLink success.")
            // 判断apollo配置，是否允许进行网络请求
            if (!isNeedAwakeRequestNet()) {

                //统计：唤醒apollo校验
                trackAwakeApolloCheck(shortLink)

                //回传给业务方之前的操作
                trackLaunchStart(1, url = shortLink, params = params)
                trackLaunchEnd("", shortLink, params = params)

                LogUtils.fi("--> Launch apollo not allow net request.")
                callback.result {
                    code = -3; errorMsg = "apollo网络请求开关关闭！"
                }
                // Releases the hasRequest flag so a later convert is not rejected.
                cancelConvert()
                return
            }
            LogUtils.fi("--> Launch apollo allow net request.")

            LogUtils.fi("--> Launch shortToLong start.")
            val tempJob = launchJob
            // A job still stored here means an earlier conversion has not reached cancelConvert;
            // this call returns without invoking callback.
            if (null != tempJob) {
                LogUtils.fi("--> Launch last awakeJob is executing... return")
                return
            }
            // Runs on the main dispatcher, with parameter filtering and storage moved to Default
            // and IO by withContext; the steps inside run one after another.
            launchJob = GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
                // Yields null when no allow list is configured or the link carries no query
                // parameters; otherwise it yields a map that is empty when none of the allowed
                // keys appear.
                val paramKeys: MutableMap<String, String>? = withContext(Dispatchers.Default) {
                    // 提取参数，投放仅投放九大参数的值
                    val allowParams = getLaunchAllowParams()
                    if (!allowParams.isNullOrEmpty()) {
                        val args = shortLink.urlSplitParam()
                        if (args.isEmpty()) {
                            LogUtils.fe("--> 拉端url没有拼接参数")
                            return@withContext null
                        }
                        val allowParamsMap = LinkedHashMap<String, String>()
                        // Keeps only keys from the allow list, in the allow list's order, and
                        // drops other link parameters; allow [a, b] with link ?b=2&c=3 gives
                        // {b=2}.
                        allowParams.forEach { key -> if (args.containsKey(key)) allowParamsMap[key] = args.getValue(key) }
                        if (allowParamsMap.isNotEmpty()) {
                            //统计：投放参数
                            trackLaunchParam(shortLink)
                        }
                        return@withContext allowParamsMap
                    } else {
                        LogUtils.fe("--> apollo需要解析的九章参数为空")
                        return@withContext null
                    }
                }
                withContext(Dispatchers.IO + exceptionHandler) {
                    // Null and empty maps both skip this, leaving ArgsStore.temporaryModel as it
                    // was.
                    if (!paramKeys.isNullOrEmpty()) {
                        val toJson = Gson().toJson(paramKeys)
                        // The filtered map is round-tripped through JSON so its string values
                        // populate a TemporaryModel.
                        ArgsStore.temporaryModel = LayoutInflaterHelper.fromJson(TemporaryModel::class.java, toJson)
                        LogUtils.fi("--> launch temporaryModel = ${ArgsStore.temporaryModel}")
                        // xpsidRoot is only overwritten with a non-empty value, so an earlier one
                        // survives when the link lacks it.
                        val xId = ArgsStore.temporaryModel?.xpsid_root
                        if (!xId.isNullOrEmpty()) {
                            ArgsStore.xpsidRoot = ArgsStore.temporaryModel?.xpsid_root//为投放提供
                        }
                    }
                }
                var key = ""
                try {
                    //带参用“/”的最后一个字符分割，其他情况用“？”的前一个字符串来分割
                    key = when {
                        shortLink.contains("/") && shortLink.contains("?") -> {
                            // Takes the text between the last slash before the first '?' and that
                            // '?'; h/abc12?x=1 gives abc12.
                            shortLink.substring(shortLink.lastIndexOf("/", shortLink.indexOf("?")) + 1, shortLink.indexOf("?"))
                        }
                        shortLink.contains("/") -> {
                            // Without a query, everything after the last slash is taken; h/abcd
                            // gives abcd.
                            shortLink.substring(shortLink.lastIndexOf("/") + 1)
                        }
                        else -> {
                            ""
                        }
                    }
                    // Keys of three characters or fewer are discarded: abc becomes empty, abcd is
                    // kept.
                    key = if (key.length > 3) key else ""
                } catch (e: Exception) {
                } //防止截取dcnh下的异常

                // An empty key ends the conversion with code -2 before any request is made.
                if (key.isEmpty()) {
                    //都为空直接走h5，不请求s2l
                    //回传给业务方之前的操作
                    trackLaunchStart(4, url = shortLink, params = params)
                    trackLaunchEnd(key, shortLink, params = params)
                    callback.result {
                        code = -2; errorMsg = "dchn is empty"
                    }
                    cancelConvert()
                    return@launch
                }

                //统计：负载均衡代码开始耗时
                trackLaunchStart(0, url = shortLink, params = params)

                val t = System.currentTimeMillis()
                // The timing around this suspending call gives duringTime for the success and
                // failure tracking below.
                val result = ApiRepository.getLaunchShortToLongLink(shortLink, key, paramKeys)
                val duringTime = System.currentTimeMillis() - t
                LogUtils.fi(
                    "--> shortToLong duringTime=$duringTime ms, result = $result"
                )

                //统计：负载均衡请求参数或失败原因
                //拉端组装的请求参数
                var reqMsg = ""
                // Read after the request returns; a serialization error leaves reqMsg empty and
                // tracking continues.
                try {
                    reqMsg = Gson().toJson(ApiRepository.launchConvertReqParams)
                } catch (e: Exception) {
                }
                if (result.isSuccess) {
                    val responseResult = result.getOrNull()
                    // Success needs both a body and errNo == 0; a null body goes to the else
                    // branch and reports code null.
                    if (responseResult != null && responseResult.errNo == 0) {
                        //返参的完整数据
                        val respMsg = Gson().toJson(responseResult.data)

                        trackNetRequestSuccess(duringTime, reqMsg, respMsg)
                        //统计：相关唤端数据：负载均衡相关
                        trackApiAwake(
                            0,
                            ApiRepository.launchConvertReqParams,
                            respMsg
                        )

                        LogUtils.fi("--> success data = ${responseResult.data}")
                        //回传给业务方之前的操作
                        val newLink = responseResult.data?.conf?.native
                        val h5 = responseResult.data?.conf?.url
                        trackSetDchn(
                            ArgsStore.curDchn, if (newLink.isNullOrEmpty()) h5 else newLink
                        )

                        // native wins over url: an empty native with a non-empty url selects url,
                        // and both empty leave targetUrl null, which is tracked as an empty
                        // string.
                        var targetUrl: String? = null
                        if (!newLink.isNullOrEmpty()) {
                            //优先取native的url
                            targetUrl = newLink
                        } else if (!h5.isNullOrEmpty()) {
                            //没有native字段再取h5的url
                            targetUrl = h5
                        }
                        //统计：打印注册回调前的结果，key=url
                        trackLaunchEnd(key, shortLink, targetUrl ?: "", params)

                        // Both URLs are passed as received; only trackSetDchn and targetUrl apply
                        // the native-first rule.
                        callback.result {
                            code = 0
                            nativeUrl = newLink
                            h5Url = h5
                            errorMsg = "换链成功"//此处不能有任何敏感信息
                        }
                    } else {
                        trackLaunchEnd(key, shortLink, "", params)

                        //统计：负载均衡请求失败原因
                        trackNetRequestFail(
                            duringTime, responseResult?.errNo, responseResult?.errMsg, reqMsg
                        )

                        //统计：相关唤端数据：负载均衡相关
                        trackApiAwake(
                            responseResult?.errNo,
                            ApiRepository.launchConvertReqParams,
                            responseResult?.errMsg
                        )

                        LogUtils.fe("--> failure errNo= ${responseResult?.errNo}, errMsg=${responseResult?.errMsg}")
                        //回传给业务方之前的操作
                        callback.result {
                            code = responseResult?.errNo; errorMsg = responseResult?.errMsg
                        }
                    }
                } else if (result.isFailure) {
                    // A failed Result is reported with code -1 and its toString as the message.
                    LogUtils.fe("--> failure result = ${result.toString()}")
                    trackLaunchEnd(key, shortLink, "", params)

                    //统计：负载均衡请求失败原因
                    trackNetRequestFail(duringTime, -1, result.toString(), reqMsg)
                    //统计：相关唤端数据：负载均衡相关
                    trackApiAwake(
                        -1,
                        ApiRepository.launchConvertReqParams,
                        result.toString()
                    )

                    //回传给业务方之前的操作
                    callback.result { code = -1; errorMsg = result.toString() }
                }
                // Reached after every response branch, releasing hasRequest and clearing
                // launchJob.
                cancelConvert()
            }
        } else {
            //回传给业务方之前的操作
            //统计：唤醒链接正则校验
            trackAwakeLinkCheck(shortLink, false)

            trackLaunchStart(3, url = shortLink, params = params)
            trackLaunchEnd("", shortLink, params = params)

            LogUtils.fi("--> Launch identifyLink failure.")
            callback.result {
                code = -2; errorMsg = "不是九章体系的链接!"
            }
            cancelConvert()
        }
    }

    /**
     * 取消请求操作
     */
    override fun cancelConvert() {
        // The base cancellation runs before the local state is reset.
        super.cancelConvert()
        LogUtils.fi("--> Launch mLaunchJob cancel .")
        Launch.hasRequest.set(false)
        // Clearing the job lets the launchJob check in convert start a new coroutine next time.
        launchJob = null
    }

    /**
     * 获取请求Job
     */
    override val job: Job?
        get() {
            // Only logs and returns the stored job; the getter does not cancel it.
            LogUtils.fi("--> Launch job cancel .")
            return launchJob
        }

    /**
     * Read from ArgsStore on every access, so changes there apply on the next read.
     */
    override val protocols: List<String>?
        get() = ArgsStore.launchProtocols
}
