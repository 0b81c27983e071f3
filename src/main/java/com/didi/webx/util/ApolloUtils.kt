/*
 * Reads remote Apollo toggles and their experiment parameters and turns them into feature gates
 * and parameter whitelists. Each function calls Apollo.getToggle on every call with one of the
 * keys below, and keeps no cache. Boolean gates either return allow() directly, return it negated
 * for the "isAllow…" and "isNeed…" style, or compare an int parameter against 0 or 1. List getters
 * parse a JSON string array with Gson, and on an unset value or a parse error fall back to a
 * built-in default, to null or to an empty list, which differs by function. The only outside state
 * read is ArgsStore.curProdKey, in isAllowDeleteData.
 */
package com.didi.webx.util

import com.didi.webx.core.router.HOST_PRS_LOCAL
import com.didi.webx.store.ArgsStore
import com.didichuxing.apollo.sdk.Apollo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

const val APOLLO_WEBX_ROUTER_CONVERT_ALL = "webx_router_convert_all"
const val APOLLO_PROD_PAGE_CONF = "webx_get_prod_page_conf"
const val APOLLO_PROD_MAPPING_CONF = "Webx_nasdk_close_getProdPageConf_request"

const val APOLLO_CLOSE_ALL = "webx_nasdk_close_all"
const val APOLLO_PROD_INIT = "Webx_nasdk_close_product_init_request"
const val APOLLO_BACK_FORE_INTERNAL = "webx_back_fore_internal"
const val APOLLO_CLOSE_PAGE_SHOW = "Webx_nasdk_close_page_did_show"
/**
 * One toggle serves three readers: isNeedAwakeRequestNet reads its "launch" param,
 * isNeedOperationRequestNet reads "click", and getNetTimeout reads the timeout param.
 */
const val APOLLO_NET_TOGGLE = "Webx_nasdk_close_cover_request"
/**
 * Used as a parameter name inside the APOLLO_NET_TOGGLE toggle by getNetTimeout, not as a toggle
 * key of its own.
 */
const val APOLLO_NET_TIMEOUT = "Webx_nasdk_cover_request_timeout"

const val APOLLO_OPERATION_APPEND_PARAM = "webx_operation_h5_append_params"

/**
 * Operation弹窗配置，拼接参数
 */
const val APOLLO_DIALOG_OPERATION_APPEND_PARAM = "webx_dialog_operation_h5_append_params"

/**
 * Shared by isCloseOmega, which reads allow(), and isWhiteListTrace, which reads the "white_list"
 * param of the same toggle.
 */
const val APOLLO_CLOSE_ALL_OMEGA = "Webx_nasdk_close_omega"
const val APOLLO_CLOSE_ENTER_PARAM = "Webx_nasdk_close_launch_enter_params"
const val APOLLO_LAUNCH_PARAMS = "webx_launch_set_url_params"
const val APOLLO_ENTER_APPEND_PARAM = "webx_enter_h5_append_params"
const val APOLLO_SHARE_PARAMS = "webx_nasdk_share_params"
const val APOLLO_NET_PARAMS = "webx_nasdk_net_params"
const val APOLLO_ABA_TEST = "webx_nasdk_aba_test"
const val APOLLO_CLOSE_LOAD_H5RES = "webx_nasdk_close_launch_load_h5res" //关闭栈加载h5资源


/**
 * 是否关闭aba测试
 * @return Boolean
 */
fun isCloseABA(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_ABA_TEST)
    return toggle.allow()
}

/**
 * 是否关闭处理 Omega，包含预加载其它相关 Omega
 * @return Boolean
 */
fun isCloseOmega(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_CLOSE_ALL_OMEGA)
    return toggle.allow()
}

/**
 * 是否关闭界面出现时间通知
 * @return Boolean
 */
fun isAllowPageShow(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_CLOSE_PAGE_SHOW)
    return !toggle.allow()
}

/**
 * 是否关闭所有webx的功能，主要用于切换为普通Hybrid的模式
 * @return Boolean
 */
fun isCloseWebxAll(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_CLOSE_ALL)
    return toggle.allow()
}

/**
 * 是否关闭发送product/init请求
 * @return Boolean
 */
fun isAllowProdInitRequest(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_PROD_INIT)
    return !toggle.allow()
}

/**
 * 是否关闭发送product/getProdPageConf请求
 * @return Boolean
 */
fun isAllowProdMappingRequest(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_PROD_MAPPING_CONF)
    return !toggle.allow()
}

/**
 * 是否打开用云router转换prs明文路径
 * @return Boolean
 */
fun isPrsAllConvert(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_WEBX_ROUTER_CONVERT_ALL)
    // Only the exact value 1 enables conversion, and an unset param reads as 0.
    return toggle.experiment.getIntParam("all_convert", 0) == 1
}

/**
 * 是否关闭云不触发从后转前内部弹页删除缓存数据
 * @param lastTime Long
 * @return Boolean true:需要负责删除数据，false：不需要本端删数据
 */
fun isAllowDeleteData(lastTime: Long): Boolean {
    val toggle = Apollo.getToggle(APOLLO_BACK_FORE_INTERNAL)
    // The interval is configured as a string of milliseconds and defaults to 1800000, which is 30
    // minutes.
    val config = toggle.experiment.getStringParam("internal", "1800000")
    val internalTime = System.currentTimeMillis() - lastTime
    LogUtils.fi("--> apollo internal time:$config, real internal time:$internalTime")
    // A non-numeric configured value makes toLong throw, and the exception propagates to the
    // caller uncaught.
    val configTime = config.toLong()
    // For example, if lastTime was 2,000,000 ms ago and the config is the default 1,800,000, the
    // gap exceeds it and the branch below decides. An equal gap does not count as exceeded.
    if (internalTime > configTime) {
        LogUtils.fi("--> apollo internal time > real internal time")
        // When the current product key is the plain H5 page marker, data is kept even after the
        // interval has passed, and no tracking event fires.
        return if (ArgsStore.curProdKey == H5_PAGE) {
            LogUtils.fi("--> curProdKey is h5, don`t need delete data.")
            false
        } else {
            //超过配置的间隔，事件名 从后转前内部弹页
            LogUtils.fi("--> need delete data.")
            // The tracking event is sent only on the path that returns true.
            trackForeBackClearData(internalTime, configTime)
            true
        }
    }
    return false
}

/**
 * 设置是否关闭进入Webx时解析Intent参数数据
 * 拉不下来配置还是没关
 * @return Boolean
 */
fun isCloseAnalysisParams(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_CLOSE_ENTER_PARAM)
    return toggle.allow()
}

/**
 * 是否关闭网络请求相关的东西
 * @return Boolean
 */
fun isNeedAwakeRequestNet(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_NET_TOGGLE)
    // An unset or 0 "launch" param means the request is needed. Any other value, such as 1,
    // suppresses it.
    return toggle.experiment.getIntParam("launch", 0) == 0
}

fun isNeedOperationRequestNet(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_NET_TOGGLE)
    // Same rule as the launch gate above, but read from the "click" param.
    return toggle.experiment.getIntParam("click", 0) == 0
}

/**
 * 白名单单独监控的事件名，用;分割
 * @param eventId String
 * @return Boolean
 */
fun isWhiteListTrace(eventId: String): Boolean {
    val toggle = Apollo.getToggle(APOLLO_CLOSE_ALL_OMEGA)
    // An empty default means an unconfigured white list matches no event.
    val whiteListStr = toggle.experiment.getStringParam("white_list", "")
    if (whiteListStr.isNotEmpty()) {
        val list = ArrayList<String>()
        if (whiteListStr.contains(";")) {
            // Entries are compared exactly and not trimmed, so for "a; b" the id "b" does not
            // match. A trailing ";" adds an empty entry.
            list.addAll(whiteListStr.split(";"))
        } else {
            list.add(whiteListStr)
        }
        return list.contains(eventId)
    }
    return false
}

/***************** 获取配置使用 ****************************/
/**
 * 获取白名单page，多余的参数不做拼接
 * @return List<String>?
 */
fun getOperationAllowAppendParams(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_OPERATION_APPEND_PARAM)
    // The webxNull sentinel as default tells "not configured" apart from a configured value.
    val netParamsJson = toggle.experiment.getStringParam("params", webxNull)
    var appendParams: List<String>? = null
    LogUtils.fi("--> getOperationAllowAppendParams#Apollo stringParam = $netParamsJson")
    try {
        // Unconfigured falls back to the five built-in keys, while a malformed JSON value is
        // logged and leaves the result null.
        if (netParamsJson == webxNull) {
            appendParams = getDefaultOperationAppendParams()
        } else {
            appendParams =
                Gson().fromJson(netParamsJson, object : TypeToken<ArrayList<String>?>() {}.type)
            LogUtils.fi("--> appendParams=$appendParams")
        }
    } catch (e: Exception) {
        LogUtils.fe("getOperationAllowAppendParams， $e")
    }
    return appendParams
}

/**
 * 获取Operation弹窗白名单page，多余的参数不做拼接
 * @return List<String>?
 */
fun getDialogOperationAllowAppendParams(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_DIALOG_OPERATION_APPEND_PARAM)
    // Same scheme as getOperationAllowAppendParams, with the single-key default from
    // getDefaultDialogOperationAppendParams.
    val netParamsJson = toggle.experiment.getStringParam("params", webxNull)
    var appendParams: List<String>? = null
    LogUtils.fi("--> getDialogOperationAllowAppendParams#Apollo stringParam = $netParamsJson")
    try {
        if (netParamsJson == webxNull) {
            appendParams = getDefaultDialogOperationAppendParams()
        } else {
            appendParams =
                Gson().fromJson(netParamsJson, object : TypeToken<ArrayList<String>?>() {}.type)
            LogUtils.fi("--> appendParams=$appendParams")
        }
    } catch (e: Exception) {
        // The log tag repeats the operation getter's name, so errors from this function show under
        // that name.
        LogUtils.fe("getOperationAllowAppendParams， $e")
    }
    return appendParams
}

/**
 * 获取enter正常代码，Url默认其它参数不添加
 * @return List<String>
 */
fun getH5AllowAppendParams(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_ENTER_APPEND_PARAM)
    val netParamsJson = toggle.experiment.getStringParam("webx_params", webxNull)
    var appendParams: List<String>? = null
    LogUtils.fi("--> getH5AllowAppendParams#Apollo stringParam = $netParamsJson")
    try {
        // Unlike the operation getters, an unconfigured value yields null with no built-in
        // default.
        if (netParamsJson != webxNull) {
            appendParams =
                try {
                    // The inner catch turns a parse failure into an empty list, so callers get
                    // null for "not configured" and empty for "malformed".
                    Gson().fromJson(netParamsJson, object : TypeToken<ArrayList<String>?>() {}.type)
                } catch (e: Exception) {
                    listOf()
                }
            LogUtils.fi("--> appendParams=$appendParams")
        }
    } catch (e: Exception) {
        LogUtils.fe("getH5AllowAppendParams， $e")
    }
    return appendParams
}

/**
 * 获取非webx的白名单host，其下不需要URL对Webx的参数进行拼接补充
 * 默认url不做任何处理，故默认不需要带参
 * @return List<String>?
 */
fun getH5AllowAppendWebxParams(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_ENTER_APPEND_PARAM)
    // Reads the "other_host" param of the same toggle as getH5AllowAppendParams, with the same
    // null-or-empty fallback rules. Its log line carries the other function's name.
    val netParamsJson = toggle.experiment.getStringParam("other_host", webxNull)
    var appendParams: List<String>? = null
    LogUtils.fi("--> getH5AllowAppendParams#Apollo stringParam = $netParamsJson")
    try {
        if (netParamsJson != webxNull) {
            appendParams =
                try {
                    Gson().fromJson(netParamsJson, object : TypeToken<ArrayList<String>?>() {}.type)
                } catch (e: Exception) {
                    listOf()
                }
            LogUtils.fi("--> appendParams=$appendParams")
        }
    } catch (e: Exception) {
        LogUtils.fe("getH5AllowAppendParams， $e")
    }
    return appendParams
}

/**
 * Default whitelist used only when the operation append-param config is unset.
 */
private fun getDefaultOperationAppendParams(): List<String> {
    val appendParams = ArrayList<String>()
    appendParams.add(XPSID_ROOT)
    appendParams.add(XPSID_FROM)
    appendParams.add(XOID)
    appendParams.add(XENV)
    appendParams.add(XPOS_FROM)
    return appendParams
}

/**
 * Dialog default keeps only the product key.
 */
private fun getDefaultDialogOperationAppendParams(): List<String> {
    val appendParams = ArrayList<String>()
    appendParams.add(PROD_KEY)
    return appendParams
}

/**
 * 获取代码触发打开时保留的参数
 * @return List<String>?
 */
fun getLaunchAllowParams(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_LAUNCH_PARAMS)
    val netParamsJson = toggle.experiment.getStringParam("params", webxNull)
    var appendParams: List<String>? = null
    LogUtils.fi("--> getLaunchAllowParams#Apollo stringParam = $netParamsJson")
    // Unconfigured yields the two xpsid keys from getDefaultLaunchDealParam, and a parse failure
    // is logged and returns null.
    if (netParamsJson == webxNull) {
        appendParams = getDefaultLaunchDealParam()
    } else {
        try {
            appendParams =
                Gson().fromJson(netParamsJson, object : TypeToken<ArrayList<String>?>() {}.type)
            LogUtils.fi("--> launchWebxParams=$appendParams")
        } catch (e: Exception) {
            LogUtils.fe("getLaunchAllowParams， $e")
        }
    }
    return appendParams
}

private fun getDefaultLaunchDealParam(): List<String> {
    val appendParams = ArrayList<String>()
    appendParams.add(XPSID_ROOT)
    appendParams.add(XPSID_FROM)
    return appendParams
}

/**
 * 分享参数获取
 * @return List<String>?
 */
fun getAllowShareParam(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_SHARE_PARAMS)
    // This getter has no sentinel, so an unconfigured value is handed to Gson as an empty string.
    // The result is whatever Gson returns for it, and any thrown parse error is logged and gives
    // null.
    val netParamsJson = toggle.experiment.getStringParam("share_params", "")
    var params: List<String>? = null
    try {
        params = Gson().fromJson(netParamsJson, object : TypeToken<ArrayList<String>?>() {}.type)
        LogUtils.fi("--> netParams=$params")
    } catch (e: Exception) {
        LogUtils.fe("getAllowShareParam， $e")
    }
    return params
}

/**
 * 是否关闭栈加载h5资源。
 */
fun isCloseLoadH5Res(): Boolean {
    return Apollo.getToggle(APOLLO_CLOSE_LOAD_H5RES).allow()
}

/**
 * One toggle backs isClosePrsConvert ("close"), getPrsConvertTimeout ("timeout") and
 * getPrsPathMark ("mark").
 */
const val APOLLO_CLOSE_PRS_CONVERT = "webx_router_prs_covert"
/**
 * 是否关闭prs转换成中文路径。
 */
fun isClosePrsConvert(): Boolean {
    // Conversion is closed only when "close" equals 1.
    return Apollo.getToggle(APOLLO_CLOSE_PRS_CONVERT).experiment.getIntParam("close", 0) == 1
}

/**
 * Prs转换超时时间，配置值加50ms，默认配置600ms；如果配置＜=0,返回600
 */
fun getPrsConvertTimeout(): Long {
    val timeout =
        Apollo.getToggle(APOLLO_CLOSE_PRS_CONVERT).experiment.getIntParam("timeout", 600)
    // Worked values: unset gives 600 + 50 = 650 ms, a config of 300 gives 350 ms, and 0 or a
    // negative value gives 600 ms with no extra 50.
    return (if (timeout <= 0) 600 else timeout + 50).toLong()
}

/**
 * 获取All_prs统一转换的域名
 */
fun getPrsHost(): List<String> {
    val toggle = Apollo.getToggle(APOLLO_WEBX_ROUTER_CONVERT_ALL)
    val hostConfig = toggle.experiment.getStringParam("host", "")
    return if (hostConfig.isNotEmpty()) {
        // "a.com,b.com" becomes two entries, not trimmed. A single value without a comma becomes a
        // one-element list. An empty config falls back to HOST_PRS_LOCAL.
        if (hostConfig.contains(",")) {
            val host = hostConfig.split(",")
            LogUtils.fi("getPrsHost, list = $host")
            host
        } else {
            listOf(hostConfig)
        }
    } else {
        HOST_PRS_LOCAL
    }
}

/**
 * 获取PrsConvert的链接标识路径
 */
fun getPrsPathMark(): String {
    val toggle = Apollo.getToggle(APOLLO_CLOSE_PRS_CONVERT)
    // An unset mark returns an empty string.
    return toggle.experiment.getStringParam("mark", "")
}

/**
 * 获取Apollo配置的网络参数，JSON数组格式
 */
fun getAllowNetParam(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_NET_PARAMS)
    val netParamsJson = toggle.experiment.getStringParam("net_params", "")
    var params: List<String>? = null
    try {
        // As with the share params, the empty-string default goes straight to Gson, and a thrown
        // error is logged and leaves null.
        params = Gson().fromJson(netParamsJson, object : TypeToken<ArrayList<String>?>() {}.type)
    } catch (e: Exception) {
        LogUtils.fe("getAllowNetParam， $e")
    }
    return params
}

/**
 * 获取网络请求超时时间，获取失败默认为5秒
 */
fun getNetTimeout(): Long {
    // This value is read from the cover request toggle. The fallback is 5000 ms.
    val time: Long = Apollo.getToggle(APOLLO_NET_TOGGLE).experiment.getParam(
        APOLLO_NET_TIMEOUT,
        5000L
    )
    return time
}
