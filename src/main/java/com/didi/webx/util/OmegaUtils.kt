/*
 * Builds analytics events for the webx link flow and sends them through the Omega SDK. Each track
 * function fills a LinkedHashMap with its event's fields, often reading ArgsStore for the current
 * prod key, environment or link lists, and turns lists or models into JSON with a new Gson. Most
 * functions then hand the map to trackEventFiltered, which drops events outside the white list
 * when isCloseOmega() is true. The three XRate functions go through trackEventSafely instead,
 * which skips that check and swallows any Throwable. lastSchemeListSize is the only file state,
 * and it is kept between calls to trackDataLink.
 */
package com.didi.webx.util

import com.didi.webx.core.getAppVersionName
import com.didi.webx.entity.ReqConvert
import com.didi.webx.entity.ReqDataLink
import com.didi.webx.entity.XposModel
import com.didi.webx.store.ArgsStore
import com.didichuxing.omega.sdk.Omega
import com.google.gson.Gson

/**
 * - 埋点工具
 *
 */


@Suppress("SpellCheckingInspection")
private var lastSchemeListSize = 0

/**
 * Apollo 关闭埋点时，只上报白名单内的事件
 */
private fun trackEventFiltered(key: String, map: Map<String, Any?>?) {

    // An event is dropped only when both checks hold. With isCloseOmega() false, every key goes
    // out; with it true, only keys accepted by isWhiteListTrace go out. Nothing here catches
    // exceptions, so a throw from Omega.trackEvent reaches the caller.
    if (isCloseOmega() && !isWhiteListTrace(key)) {
        return
    }

    Omega.trackEvent(key, map)
}

/**
 * 最终埋点底层的实现，比较安全
 */
private fun trackEventSafely(map: LinkedHashMap<String, Any?>, key: String) {
    // Unlike trackEventFiltered, no white list check is made here, so these events are sent even
    // when isCloseOmega() is true. Any Throwable from the SDK is dropped without logging.
    try {
        Omega.trackEvent(key, map)
    } catch (e: Throwable) {

    }
}


/**
 * 拿到omega id
 */
val oid: String
    get() = Omega.getOmegaId()

/**
 * 删除全局属性
 */
fun removeGlobalAttr(keys: List<String>) {
    // Keys are removed one at a time in list order, and an empty list makes no SDK call.
    for (key in keys) {
        Omega.removeGlobalNativeAttr(key)
    }
}

/**
 * 添加全局属性
 */
fun setGlobalAttr(map: Map<String, Any?>) {
    // Each entry goes to Omega as it is, null values included, in the map's own iteration order.
    for (entry in map) {
        Omega.putGlobalNativeAttr(entry.key, entry.value)
    }
}


fun trackApiAwake(errNo: Int?, reqParams: ReqConvert?, resp: String?) {
    val map = linkedMapOf<String, Any?>()

    map["error_code"] = errNo

    map["resp"] = resp

    // If Gson throws, the catch sends the same map with no param key at all, while
    // trackApiOperation sends an empty string instead. A null reqParams is not an error: Gson
    // turns it into the text null.
    try {
        map["param"] = Gson().toJson(reqParams)
        trackEventFiltered("wyc_webxna_launch_cover_sw", map)
    } catch (e: Exception) {
        trackEventFiltered("wyc_webxna_launch_cover_sw", map)
    }
}

fun trackApiOperation(errNo: Int?, reqParams: ReqConvert?, resp: String?) {
    val map = linkedMapOf<String, Any?>()

    map["error_code"] = errNo

    map["resp"] = resp

    try {

        map["param"] = Gson().toJson(reqParams)

    } catch (e: Exception) {
        // This keeps the param key present with an empty value when serialization fails, so the
        // single send after the try still carries every field.
        map["param"] = ""
    }

    trackEventFiltered("wyc_webxna_yunying_cover_sw", map)
}


fun trackApolloCheck(url: String?, urlType: String) {
    val map = linkedMapOf<String, Any?>()

    map["url"] = url

    map["urltype"] = urlType

    // The fixed code -3 and message mark that the network switch was off. urlType is launch when
    // called from trackAwakeApolloCheck and click when called from trackOperationApolloCheck.
    map["errorcode"] = -3

    map["errormsg"] = "apollo网络请求开关关闭！"

    trackEventFiltered("wyc_webxna_covercheck_sw", map)
}


fun trackAwakeApolloCheck(url: String) {
    trackApolloCheck(url, "launch")
}

/**
 * 是否为加白
 */
fun trackAwakeLinkCheck(url: String, isWebxLink: Boolean) {
    // This sends the same event as trackOperationLinkCheck, and only the urltype value launch
    // tells the two apart.
    trackLinkCheck(url, "launch", isWebxLink)
}

/**
 * 根据规则生成新的xpsid
 */
fun trackCreateXpsid(xpsid: String, uuid: String?, time: Long, random: Int) {

    val map = linkedMapOf<String, Any?>()

    map["xpsid"] = xpsid

    map["uuid"] = uuid

    map["time"] = time

    map["random"] = random

    trackEventFiltered("wyc_webxna_prod_xpsid_sw", map)
}

/**
 * 上报数据链路：
 * 链路列表比上次上报时变长才上传
 */
fun trackDataLink() {

    val list = ArgsStore.schemeList
    // The counter never decreases, so a report happens only when the list is longer than at the
    // last report. For example, with lastSchemeListSize at 3, a list of 3 only logs no change,
    // while a list of 5 is reported and 5 is stored. If the list shrinks, nothing is sent until it
    // passes the stored size again.
    if (list.size > lastSchemeListSize) {
        // The size is stored before serializing, so if Gson throws, that size still counts as
        // reported and the same list is not sent again.
        lastSchemeListSize = list.size
        try {
            val map = linkedMapOf<String, Any?>()

            val ninePubParams = ArgsStore.ninePubParams
            // An empty ninePubParams is sent as an empty string rather than an empty JSON array.
            map["prod_list"] = if (ninePubParams.size > 0) Gson().toJson(ninePubParams) else ""

            map["url_list"] = Gson().toJson(list)

            trackEventFiltered("wyc_webxna_list_sw", map)

        } catch (e: Exception) {
            LogUtils.fe("--> 数据链路上报异常， e = $e")
        }

    } else {
        LogUtils.fi("--> data link 无变化，不用上报")
    }
}

fun trackDialogOperation(originUrl: String, returnUrl: String = "") {
    val map = linkedMapOf<String, Any?>()
    map["origin_url"] = originUrl
    map["return_url"] = returnUrl
    trackEventFiltered("tech_webxna_dialog_operation_ck", map)
}

fun trackEnterH5(scheme: String) {
    val map = linkedMapOf<String, Any?>()

    map["url"] = scheme

    trackEventFiltered("wyc_webxna_enter_h5_sw", map)
}

fun trackEnterUnknown(scheme: String) {
    val map = linkedMapOf<String, Any?>()

    map["url"] = scheme

    trackEventFiltered("wyc_webxna_enter_unknown_sw", map)
}

fun trackErrorPageShow() {
    // No fields are sent, and the null map is passed straight to Omega.
    trackEventFiltered("wyc_webxna_errorvc_sw", null)
}


fun trackForeBackClearData(internal: Long, apolloInternal: Long) {

    val map = linkedMapOf<String, Any?>()

    map["internal"] = internal

    map["apollo_internal"] = apolloInternal

    trackEventFiltered("tech_webxna_foreback_clear_sw", map)

}

fun trackGetDchn(dchn: String?, url: String) {
    val map = linkedMapOf<String, Any?>()

    // The channel goes under key dhcn here and in trackSetDchn, while trackGetXpos and the launch
    // events use dchn. Queries on this event must use dhcn.
    map["dhcn"] = dchn

    map["url"] = url

    trackEventFiltered("wyc_webxna_get_dhcn_sw", map)
}


fun trackGetMapping(errCode: Int, resp: String) {

    val map = linkedMapOf<String, Any?>()

    map["xenv"] = ArgsStore.xenv

    map["app_version"] = getAppVersionName()

    // retry_time is empty on every call, and xenv and app_version are read at call time.
    map["retry_time"] = ""

    map["resp"] = resp

    map["error_code"] = errCode

    trackEventFiltered("wyc_webxna_get_map_sw", map)
}

/**
 * 获取mapping关系的方式
 */
fun trackGetMappingType(sourceType: Int, mapping: Map<String, List<String>>?) {

    val map = linkedMapOf<String, Any?>()

    map["source"] = sourceType

    var content = ""
    try {
        // A null mapping becomes the text null, while a Gson failure leaves content as an empty
        // string.
        content = Gson().toJson(mapping)
    } catch (e: Exception) {
    }
    map["content"] = content

    trackEventFiltered("wyc_webxna_map_sw", map)
}

/**
 * 通过xpos找prodKey
 *
 */
fun trackGetXpos(xposModel: XposModel?, scheme: String?, dchn: String?) {

    val xposModelList = arrayListOf<XposModel?>()
    // Wrapping the single model in a list makes the xpos field a JSON array of one element. This
    // is the same shape that trackOperationClick and trackOperationShow send under xpos_list.
    xposModelList.add(xposModel)

    val map = linkedMapOf<String, Any?>()

    // A null model, a null xpos, or a null or empty prodKey falls back to ArgsStore.curProdKey.
    // For example, a prodKey of "" reports the current key, while "abc" reports abc.
    val prodKey = if (xposModel?.xpos?.prodKey.isNullOrEmpty()) {
        ArgsStore.curProdKey
    } else {
        xposModel?.xpos?.prodKey
    }
    map["prod_key"] = prodKey

    var xposJson = ""
    try {
        xposJson = Gson().toJson(xposModelList)
    } catch (e: Exception) {
    }
    map["xpos"] = xposJson

    map["scheme"] = scheme

    map["dchn"] = dchn

    trackEventFiltered("tech_webxna_get_xpos_sw", map)
}

fun trackInit(success: Boolean, launchPaths: List<String>? = null, operationPaths: List<String>? = null) {
    val map = linkedMapOf<String, Any?>()


    map["success"] = success

    map["xenv"] = ArgsStore.xenv

    try {

        // With the default null arguments, both fields become the text null. If the first toJson
        // throws, the event is sent without either path field; if only the second throws, only
        // launchpaths is present.
        map["launchpaths"] = Gson().toJson(launchPaths)

        map["webxpaths"] = Gson().toJson(operationPaths)

    } catch (e: Exception) {
        LogUtils.fe("e = $e")
    }

    trackEventFiltered("wyc_webxna_startconfig_sw", map)
}

fun trackIsAba(back: Boolean, lastIdx: Int, toggle: Boolean) {

    val map = linkedMapOf<String, Any?>()

    map["prod_key"] = ArgsStore.curProdKey

    // Booleans are sent as 1 or 0 here, while trackLinkCheck sends is_webx_link as a Boolean.
    map["back"] = if (back) 1 else 0

    map["old_pordkey_idx"] = lastIdx

    map["ab_toggle"] = if (toggle) 1 else 0

    trackEventFiltered("tech_webxna_aba_sw", map)
}

/**
 * 原short_url的转换结束
 */
fun trackLaunchEnd(dchn: String, preUrl: String, url: String = "", params: Map<String, Any?>? = null) {
    val map = linkedMapOf<String, Any?>()
    map["dchn"] = dchn
    map["preUrl"] = preUrl
    map["url"] = url
    // Extra params are merged last, so a params key such as url replaces the value set above while
    // keeping its earlier place in the map's order.
    if (params != null) {
        map.putAll(params)
    }

    // trackLoadH5End sends this same event name without preUrl, so both functions feed one event.
    trackEventFiltered("tech_webx_converturl_end", map)
}

fun trackLaunchEnterDchn(launchUrl: String, params: Map<String, String>) {
    val map = linkedMapOf<String, Any?>()

    map["launch_url"] = launchUrl


    var paramsJson = ""
    try {
        paramsJson = Gson().toJson(params)
    } catch (e: Exception) {
    }
    map["params"] = paramsJson

    trackEventFiltered("tech_webxna_enter_dchn_sw", map)
}

/**
 * launch接口进入webx前的 入参 记录
 *
 */
fun trackLaunchParam(url: String) {
    val map = linkedMapOf<String, Any?>()

    map["url"] = url


    trackEventFiltered("pub_webx_launch_set_url_params_sw", map)
}

/**
 * 原short_url的转换开始
 */
fun trackLaunchStart(convertState: Int, dchn: String = "", url: String, params: Map<String, Any?>? = null) {
    val map = linkedMapOf<String, Any?>()
    // dchn defaults to an empty string, so callers that omit it still send the key.
    map["dchn"] = dchn
    map["convert_state"] = convertState
    map["url"] = url
    // As in trackLaunchEnd, params merged last override dchn, convert_state or url when they share
    // a name.
    if (params != null) {
        map.putAll(params)
    }

    trackEventFiltered("tech_webx_converturl_start", map)
}


/**
 * 是否为加白
 */
fun trackLinkCheck(url: String?, urlType: String, isWebxLink: Boolean) {

    val map = linkedMapOf<String, Any?>()

    map["url"] = url

    map["urltype"] = urlType

    map["is_webx_link"] = isWebxLink

    try {

        // The protocol lists held in ArgsStore at the time of the check are attached to every link
        // check event.
        map["launchpaths"] = Gson().toJson(ArgsStore.launchProtocols)

        map["webxpaths"] = Gson().toJson(ArgsStore.operationProtocols)

    } catch (e: Exception) {
        LogUtils.fe("e = $e")
    }

    trackEventFiltered("wyc_webxna_linkcheck_sw", map)
}

/**
 * 加载h5耗时结束
 */
@Deprecated(
    message = "此埋点Android已经不上报，" +
            "iOS还在上报，所以要与iOS拉齐，iOS的逻辑是冷拉端、热拉端都走这个埋点，而Android只有冷拉端的预解析才会走这个埋点。" +
            "此埋点暂时被launch征用，如果后面拉端预解析需要埋点的话 需要重新创建埋点了, 被trackLaunchEnd暂时取代"
)
/**
 * This sends the same event as trackLaunchEnd but without preUrl.
 */
fun trackLoadH5End(dchn: String, url: String, params: Map<String, Any?>? = null) {
    val map = linkedMapOf<String, Any?>()
    map["dchn"] = dchn
    map["url"] = url
    if (params != null) {
        map.putAll(params)
    }

    trackEventFiltered("tech_webx_converturl_end", map)
}


/**
 * 加载h5耗时开始
 */
@Deprecated(
    message = "此埋点Android已经不上报，" +
            "iOS还在上报，所以要与iOS拉齐，iOS的逻辑是冷拉端、热拉端都走这个埋点，而Android只有冷拉端的预解析才会走这个埋点。" +
            "此埋点暂时被launch征用，如果后面拉端预解析需要埋点的话 需要重新创建埋点了，被trackLaunchStart暂时取代"
)
/**
 * This sends the same event and fields as trackLaunchStart.
 */
fun trackLoadH5Start(convertState: Int, dchn: String = "", url: String, params: Map<String, Any?>? = null) {
    val map = linkedMapOf<String, Any?>()
    map["dchn"] = dchn
    map["convert_state"] = convertState
    map["url"] = url
    if (params != null) {
        map.putAll(params)
    }

    trackEventFiltered("tech_webx_converturl_start", map)
}

/**
 *
 *  during     失败请求耗时
 *  errno      错误码
 *  errmsg     异常信息
 *  request    请求入参
 */

fun trackNetRequestFail(during: Long, errNo: Int?, errMsg: String?, reqParams: String?) {
    val map = linkedMapOf<String, Any?>()

    map["during"] = during

    map["errno"] = errNo

    map["errmsg"] = errMsg

    map["request"] = reqParams


    trackEventFiltered("wyc_webxna_requestfailed_sw", map)
}

/**
 * 记录请求入参
 */
fun trackNetRequestParams(params: String) {
    val map = linkedMapOf<String, Any?>()

    map["request"] = params

    trackEventFiltered("wyc_webxna_requestparam_sw", map)
}

/**
 * during   请求耗时
 *  content  接口返回内容
 * request  请求入参
 */
fun trackNetRequestSuccess(during: Long, reqParams: String?, response: String) {
    val map = linkedMapOf<String, Any?>()

    map["during"] = during

    map["content"] = response

    map["request"] = reqParams

    trackEventFiltered("wyc_webxna_requestsuccess_sw", map)
}

fun trackOperationApolloCheck(url: String?) {
    trackApolloCheck(url, "click")
}


fun trackOperationClick(xposModel: XposModel) {

    val xposModelList = arrayListOf<XposModel>()
    xposModelList.add(xposModel)

    val map = linkedMapOf<String, Any?>()

    // This uses the same fallback as trackGetXpos: an empty or missing prodKey reports
    // ArgsStore.curProdKey.
    val prodKey = if (xposModel.xpos?.prodKey.isNullOrEmpty()) {
        ArgsStore.curProdKey
    } else {
        xposModel.xpos?.prodKey
    }
    map["prod_key"] = prodKey

    var xposListJson = ""
    try {
        xposListJson = Gson().toJson(xposModelList)
    } catch (e: Exception) {
    }
    map["xpos_list"] = xposListJson

    // The map is logged before the filter check, so it appears in the log even when the event is
    // dropped.
    LogUtils.fi("--> click map = $map")
    trackEventFiltered("pub_webx_position_ck", map)
}

fun trackOperationH5Append(originUrl: String, formatUrl: String = "") {
    val map = linkedMapOf<String, Any?>()
    map["origin_url"] = originUrl
    // formatUrl defaults to empty, so the key is present even when no formatted URL is given.
    map["format_url"] = formatUrl
    trackEventFiltered("pub_webx_operation_h5_append_sw", map)
}

/**
 * 运营-linkcheck校验
 */
fun trackOperationLinkCheck(url: String?, isWebxLink: Boolean) {
    // This sends the same event as trackAwakeLinkCheck, with urltype click.
    trackLinkCheck(url, "click", isWebxLink)
}

fun trackOperationShow(xposModel: XposModel) {

    val xposModelList = arrayListOf<XposModel>()
    xposModelList.add(xposModel)

    val map = linkedMapOf<String, Any?>()

    // This uses the same prod key fallback and one-element xpos_list as trackOperationClick, but
    // writes no log line and sends the show event.
    val prodKey = if (xposModel.xpos?.prodKey.isNullOrEmpty()) {
        ArgsStore.curProdKey
    } else {
        xposModel.xpos?.prodKey
    }
    map["prod_key"] = prodKey

    var xposListJson = ""
    try {
        xposListJson = Gson().toJson(xposModelList)
    } catch (e: Exception) {
    }
    map["xpos_list"] = xposListJson

    trackEventFiltered("pub_webx_position_sw", map)
}

fun trackPageShow(scheme: String) {

    val map = linkedMapOf<String, Any?>()

    map["url"] = scheme

    trackEventFiltered("wyc_webxna_page_sw", map)
}


/**
 * dchn     启动渠道号
 *  prod_key 业务线标识
 *  xpsid    xpsid
 *  xoid     xpmid
 *  xspm_from 上级xpmid
 *  xpsid_root 根xpsid
 *  xpsid_share 分享的xpsid
 *  back 是否是后退进来的
 *
 *
 */
fun trackProdKeyExposure(params: ReqDataLink, resp: String, errCode: Int, errMsg: String) {
    val map = linkedMapOf<String, Any?>()

    map["dchn"] = params.dchn

    map["prod_key"] = params.prod_key

    map["xpsid"] = params.xpsid

    map["xoid"] = params.xoid


    map["xspm_from"] = params.xspm_from

    // The xpsid_from value is sent under the key xpsid_rom as it stands, so queries for it must
    // use that name.
    map["xpsid_rom"] = params.xpsid_from

    map["xpsid_root"] = params.xpsid_root

    map["xpsid_share"] = params.xpsid_share

    map["back"] = params.back

    map["resp"] = resp
    map["error_code"] = errCode
    map["error_msg"] = errMsg

    trackEventFiltered("wyc_webxna_prod_init_sw", map)
}


/**
 * mapping 存储情况
 */
fun trackSaveMapping(isSuc: Boolean, content: String) {

    val map = linkedMapOf<String, Any?>()

    map["content"] = content

    // success is sent as 1 or 0 rather than a Boolean.
    map["success"] = if (isSuc) 1 else 0

    trackEventFiltered("wyc_webxna_save_map_sw", map)
}

fun trackSetDchn(dchn: String?, url: String?) {
    val map = linkedMapOf<String, Any?>()

    // This uses the same dhcn key as trackGetDchn.
    map["dhcn"] = dchn

    map["url"] = url

    trackEventFiltered("wyc_webxna_set_dhcn_sw", map)
}

fun trackSetXpsidFrom(xpsidFrom: String) {
    val map = linkedMapOf<String, Any?>()

    map["xpsid_from"] = xpsidFrom

    trackEventFiltered("wyc_webxna_set_xpsidfrom_sw", map)
}

fun trackSetXpsidRoot(xpsidRoot: String?) {
    val map = linkedMapOf<String, Any?>()

    map["xpsid_root"] = xpsidRoot

    trackEventFiltered("wyc_webxna_set_xpsidroot_sw", map)
}

fun trackUrlMapProdKey(url: String, prodKey: String?) {
    val map = linkedMapOf<String, Any?>()

    map["url"] = url

    map["prod_key"] = prodKey

    trackEventFiltered("wyc_webxna_map_prod_sw", map)
}

fun trackUseXpsidFrom(xpsidFrom: String?) {
    val map = linkedMapOf<String, Any?>()

    map["xpsid_from"] = xpsidFrom

    trackEventFiltered("wyc_webxna_get_xpsidfrom_sw", map)

}


/** XRate 打点：短链解析前、解析成功、解析失败
 *
 *  recordId 记录 Id
 *  url 当前处理的链接
 *  duration 短链解析耗时
 *
 */
fun trackXRateParseBefore(recordId: String, shortUrl: String, duration: Long) {
    // The three XRate functions send the same fields, duration, url and xrate_record_id, and
    // differ only in event name. Because they use trackEventSafely, they are sent whatever
    // isCloseOmega() returns, and SDK errors never reach the caller.
    val map = linkedMapOf<String, Any?>()

    map["duration"] = duration

    map["url"] = shortUrl

    map["xrate_record_id"] = recordId

    trackEventSafely(map, "tech_xrate_webxna_stol_before_parsing")
}

fun trackXRateParseFailed(recordId: String, url: String, duration: Long) {

    val map = linkedMapOf<String, Any?>()

    map["duration"] = duration

    map["url"] = url

    map["xrate_record_id"] = recordId

    trackEventSafely(map, "tech_xrate_webxna_stol_parsing_failed")
}

fun trackXRateParseSuccess(recordId: String, url: String, duration: Long) {

    val map = linkedMapOf<String, Any?>()

    map["duration"] = duration

    map["url"] = url

    map["xrate_record_id"] = recordId

    trackEventSafely(map, "tech_xrate_webxna_stol_parsing_succ")
}
