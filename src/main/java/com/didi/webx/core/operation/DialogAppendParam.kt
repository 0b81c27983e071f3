/*
 * Appends configured tracking parameters to a dialog page URL. This happens only when the URL
 * matches a webx operation protocol and starts with http, and the rewritten URL is returned.
 * Otherwise the input comes back unchanged. The URL's query parameters are merged with ArgsStore
 * values for each name from getDialogOperationAllowAppendParams, the URL is rebuilt with
 * UrlBuilder, and the before and after URLs are reported. Unlike the click flow, it returns a
 * string instead of calling back, and it handles prod_key but not xpos_from.
 */
package com.didi.webx.core.operation

import com.didi.webx.core.checkApollo
import com.didi.webx.core.checkWebxOperationProtocol
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.UrlBuilder
import com.didi.webx.util.getDialogOperationAllowAppendParams
import com.didi.webx.util.trackDialogOperation
import com.didi.webx.util.urlSplit
import com.didi.webx.util.urlSplitParam

internal class DialogAppendParam private constructor(
    private val url: String
){
    /**
     * 弹窗页面支持九章协议H5的全埋点
     */
    fun getUrlAppendParam():String {
        // When the gate check returns true, the input URL is returned without any processing.
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            return url
        }
        var urlAppendParamResult = url
        // An empty URL is only logged and then returned as the same empty string.
        if (urlAppendParamResult.isEmpty()){
            LogUtils.fi("--> url isNullOrEmpty ")
        }else{
            if (checkWebxOperationProtocol(urlAppendParamResult)
                && urlAppendParamResult.startsWith("http")){
                val allowAppendParams = getDialogOperationAllowAppendParams()
                if (allowAppendParams.isNullOrEmpty()) {
                    // With no allowed names configured, the URL is returned untouched.
                    return urlAppendParamResult
                } else {
                    val urlParams = urlAppendParamResult.urlSplitParam()
                    // Insertion order keeps existing parameters first, and allowed names replace
                    // same-named keys in place. Unlisted names in the config are skipped.
                    val finalParams = LinkedHashMap<String, String>()
                    finalParams.putAll(urlParams)
                    for (param in allowAppendParams) {
                        when (param) {
                            "xenv" -> finalParams[param] =
                                ArgsStore.curPubParams.xenv.orEmpty()

                            "prod_key" -> finalParams[param] =
                                ArgsStore.curProdKey

                            "xoid" -> finalParams[param] =
                                ArgsStore.curPubParams.xoid.orEmpty()

                            "xpsid_from" -> finalParams[param] =
                                ArgsStore.curPubParams.xpsid.orEmpty()

                            "xpsid_root" -> finalParams[param] =
                                ArgsStore.curPubParams.xpsid_root.orEmpty()

                        }
                    }

                    // The URL is rebuilt from its split form, and every merged pair is appended in
                    // map order.
                    val newUrl: String = urlAppendParamResult.urlSplit().let {
                        UrlBuilder(it).also { builder: UrlBuilder ->
                            for ((key, value) in finalParams) {
                                builder.append(key, value)
                            }
                        }.newUrl()
                    }
                    LogUtils.fi("--> urlAppendWebxParam#newUrl = $newUrl")
                    //运营中台跳转url拼接webx之前后的埋点
                    trackDialogOperation(
                        urlAppendParamResult,
                        newUrl
                    )
                    // The result changes only after the before/after pair has been reported.
                    urlAppendParamResult = newUrl
                }
            }else {
                LogUtils.fi("--> url不是九章协议 或者是非http开头的九章协议")
            }
        }
        return urlAppendParamResult
    }

    companion object {
        fun build(url:String) = DialogAppendParam(url)
    }
}
