/*
 * Rewrites a URL that is about to open as an h5 page, merging tracking parameters read from
 * ArgsStore into its query. formatUrl splits off any '#' fragment, applies one of two rule sets,
 * rebuilds the query with UrlBuilder and then reattaches the fragment. URLs that pass the
 * operation protocol check get only the keys listed by getH5AllowAppendParams(). Other URLs whose
 * host is in getH5AllowAppendWebxParams() get a fixed key set that includes a freshly generated
 * xpsid, unless WebxRouter.isH5LastPage is set. The job getter returns null.
 */
package com.didi.webx.core.router

import android.net.Uri
import com.didi.webx.core.AbsConvert
import com.didi.webx.core.checkWebxOperationProtocol
import com.didi.webx.core.getApplicationContext
import com.didi.webx.core.getXposEncode
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.UrlBuilder
import com.didi.webx.util.getH5AllowAppendParams
import com.didi.webx.util.getH5AllowAppendWebxParams
import com.didi.webx.util.md5
import com.didi.webx.util.trackCreateXpsid
import com.didi.webx.util.urlSplit
import com.didi.webx.util.urlSplitParam
import com.didichuxing.security.safecollector.WsgSecInfo
import com.google.gson.Gson
import kotlinx.coroutines.Job

class RouterAppendParam : AbsConvert() {


    fun formatUrl(url: String): String {
        var finalUrl = url
        if (url.isEmpty()) return finalUrl
        // 兼容新增后缀及#
        var tailData = ""
        if (url.contains("#")) {
            tailData = url.substring(url.indexOf("#"))
            LogUtils.fi("--> hash = $tailData")
            finalUrl = url.substring(0, url.indexOf("#"))
            LogUtils.fi("--> queryUrl = $finalUrl")
        }
        // The protocol check sees the original url, fragment included.
        if (checkWebxOperationProtocol(url)) {
            val urlAppendParams = getH5AllowAppendParams()
            if (!urlAppendParams.isNullOrEmpty()) {
                // Existing query parameters are copied first, so assignments below replace them
                // for the same key. Allow-list entries other than the five handled names add
                // nothing.
                val params = finalUrl.urlSplitParam()
                val fixedParams = mutableMapOf<String, String?>()
                fixedParams.putAll(params)
                urlAppendParams.forEach { p ->
                    when (p) {
                        "xpos_from" -> {
                            val xpos_from = try {
                                if (ArgsStore.curPubParams.xpos_from != null) {
                                    // xpos_from is serialized to JSON by Gson; a literal "null" or
                                    // an exception becomes an empty string, which still goes
                                    // through getXposEncode.
                                    val xposFromValue = Gson().toJson(ArgsStore.curPubParams.xpos_from)
                                    xposFromValue.takeIf { !it.isNullOrEmpty() && it != "null" } ?: ""
                                } else {
                                    ""
                                }
                            } catch (e: Exception) {
                                ""
                            }
                            fixedParams[p] = getXposEncode(xpos_from)
                        }
                        "xenv" -> fixedParams[p] = ArgsStore.curPubParams.xenv
                        "xoid" -> fixedParams[p] = ArgsStore.curPubParams.xoid
                        "xpsid" -> {
                            // xpsid： h5 和native为父子页面的，优先取上一个节点为本次xpsid；若以上条件都不满足和native取一个梯队
                            val xpsid = if (ArgsStore.curPubParams.prod_key == "webviewPage") {
                                ArgsStore.ninePubParams.getOrNull(ArgsStore.ninePubParams.size - 2)?.xpsid
                                    ?: ""
                            } else {
                                ArgsStore.curPubParams.xpsid
                            }
                            fixedParams[p] = xpsid
                        }
                        "xpsid_root" -> {
                            fixedParams[p] = ArgsStore.curPubParams.xpsid_root
                        }
                    }
                }
                // Every merged entry, the original ones included, is appended to a builder started
                // from finalUrl.urlSplit().
                val builder = UrlBuilder(finalUrl.urlSplit())
                for ((k, v) in fixedParams) {
                    builder.append(k, v, true)
                }
                finalUrl = builder.newUrl()
                LogUtils.fi("--> urlAppendWebxParam#newUrl = $finalUrl")
            }
        } else {
            // h5最后一个页面，不做后缀拼接
            if (!WebxRouter.isH5LastPage) {
                val urlAppendWhiteList = getH5AllowAppendWebxParams()
                if (urlAppendWhiteList.isNullOrEmpty()) {
                    LogUtils.fi("--> urlAppendXoid 不需要拼接参数，return")
                } else {
                    val uri: Uri? = Uri.parse(finalUrl)
                    // The host must equal an entry of the list exactly.
                    if (uri == null || !urlAppendWhiteList.contains(uri.host)) {
                        LogUtils.fi("--> urlAppendXoid host不匹配不需要拼接参数，return")
                    } else {
                        // 获取url已有参数
                        val params = finalUrl.urlSplitParam()
                        val fixedParams = mutableMapOf<String, String?>()
                        fixedParams.putAll(params)
                        // These four keys overwrite values already in the URL, unlike dchn and
                        // prod_key below, which only fill keys that are absent.
                        fixedParams["xoid"] = ArgsStore.curPubParams.xoid
                        fixedParams["xenv"] = ArgsStore.curPubParams.xenv
                        fixedParams["xpsid_root"] = ArgsStore.curPubParams.xpsid_root
                        fixedParams["xpos_from"] =
                            try {
                                Gson().toJson(ArgsStore.curPubParams.xpos_from).takeIf { it != "null" } ?: ""
                            } catch (e: Exception) {
                                ""
                            }

                        // 生成可供h5使用的xpsid，并上报
                        val deviceID = WsgSecInfo.androidId(getApplicationContext())
                        val random = (10000..99999).random()
                        val createTime = System.currentTimeMillis()
                        // xpsid is the md5 of the device id, a five-digit random number in
                        // 10000..99999 and the current millis; the same three inputs are reported
                        // through trackCreateXpsid.
                        val xpsid = md5("${deviceID}${random}${createTime}")
                        trackCreateXpsid(xpsid, deviceID, createTime, random)
                        fixedParams["xpsid"] = xpsid


                        // 这里需要判断本次跳转的页面跟前一个页面的关系：若是父子关系，xpsid_from取上一个节点的值；若和前一个页面是同级页面，和native取
                        // 一个梯队：ArgsStore#curPubParams获取xpsid_from)
                        val xpsid_from = if (ArgsStore.curPubParams.prod_key == "webviewPage") {
                            // Same parent rule as for xpsid in the protocol branch: an empty
                            // string when ninePubParams has fewer than two entries.
                            ArgsStore.ninePubParams.getOrNull(ArgsStore.ninePubParams.size - 2)?.xpsid
                                ?: ""
                        } else {
                            ArgsStore.curPubParams.xpsid
                        }
                        fixedParams["xpsid_from"] = xpsid_from

                        // url未带dchn、prod_key时，取当前路径带出来的值
                        val dchn = if (ArgsStore.curPubParams.prod_key == "webviewPage") {
                            ArgsStore.ninePubParams.getOrNull(ArgsStore.ninePubParams.size - 2)?.dchn
                                ?: ""
                        } else {
                            ArgsStore.curPubParams.dchn
                        }
                        // A dchn already in the URL, even an empty one, is left in place.
                        if (!fixedParams.containsKey("dchn")) {
                            fixedParams["dchn"] = dchn
                        }
                        if (!fixedParams.containsKey("prod_key")) {
                            val prod_key = if (ArgsStore.curPubParams.prod_key == "webviewPage") {
                                ArgsStore.ninePubParams.getOrNull(ArgsStore.ninePubParams.size - 2)?.prod_key
                                    ?: ""
                            } else {
                                ArgsStore.curPubParams.prod_key
                            }
                            fixedParams["prod_key"] = prod_key
                        }
                        val builder = UrlBuilder(finalUrl.urlSplit())
                        for ((k, v) in fixedParams) {
                            builder.append(k, v, true)
                        }
                        finalUrl = builder.newUrl()
                        LogUtils.fi("--> urlAppendXoid#newUrl = $finalUrl")
                    }
                }
            }
        }
        finalUrl = finalUrl + tailData
        LogUtils.fi("--> finalUrl = $finalUrl")
        return finalUrl
    }


    /**
     * Read on every access, so changes in ArgsStore.operationProtocols are seen immediately.
     */
    override val protocols: List<String>?
        get() = ArgsStore.operationProtocols
    override val job: Job?
        get() = null
}
