/*
 * Builds the landing URL for an operation click and reports the click. First a feature gate is
 * checked. When the request's position model has one of its identifiers, the click is reported,
 * with a missing prodKey filled in from ArgsStore. Then the request's short URL is taken, its
 * query parameters are merged with current values for each configured allowed name, and UrlBuilder
 * rebuilds it. The optional onEnd callback gets a code through result: -3 gated, -1 no short URL,
 * -2 no allowed names (URL unchanged), 0 success with the new URL. Instances come only from build,
 * and start reads shared ArgsStore state.
 */
package com.didi.webx.core.operation

import com.didi.webx.core.AbsConvert
import com.didi.webx.core.checkApollo
import com.didi.webx.core.result
import com.didi.webx.entity.ConvertResult
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.UrlBuilder
import com.didi.webx.util.getOperationAllowAppendParams
import com.didi.webx.util.trackOperationClick
import com.didi.webx.util.trackOperationH5Append
import com.didi.webx.util.urlSplit
import com.didi.webx.util.urlSplitParam
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlinx.coroutines.Job

internal class AppendParam private constructor(private val clickRequest: OperationClickRequest) :
    AbsConvert() {

    /**
     * Read from ArgsStore on every access, so it follows later changes to the store instead of
     * holding a copy.
     */
    override val protocols: List<String>?
        get() = ArgsStore.operationProtocols

    /**
     * This conversion runs synchronously and has no coroutine job to expose.
     */
    override val job: Job?
        get() = null

    /**
     * 运营中台跳转添加webx参数
     */
    fun start(onEnd: ((ConvertResult) -> Unit)?) {
        // When the gate check returns true, the callback gets code -3 and neither the click report
        // nor the URL work runs.
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            onEnd?.let {
                it.result {
                    code = -3
                    errorMsg = "apollo已关闭webx所有功能"
                }
            }
            return
        }

        // Click reporting is separate from the URL work below: whether it reports or is skipped,
        // start goes on to build the URL.
        clickRequest.xposModel.let { xposModel ->

            if (xposModel?.xpos?.resName.isNullOrEmpty()
                && (xposModel != null && xposModel.xpos?.componentId == 0)
                && xposModel?.xpos?.elementName.isNullOrEmpty()
            ) {
                LogUtils.fe("--> resName,componentId,elementName必须有一个")
            } else {
                if (xposModel != null && xposModel.xpos != null) {
                    // A blank prodKey is replaced with ArgsStore.curProdKey before reporting, so
                    // both the tracked model and the later xpos_from JSON carry it.
                    xposModel.xpos?.prodKey = if (xposModel.xpos?.prodKey.isNullOrEmpty()) {
                        ArgsStore.curProdKey
                    } else {
                        xposModel.xpos?.prodKey
                    }
                    LogUtils.fi("--> trackClick report.")
                    trackOperationClick(xposModel)
                    // The same model is also attached to ArgsStore.temporaryModel, but only when
                    // that model exists.
                    ArgsStore.temporaryModel?.xposModel = xposModel
                } else {
                    LogUtils.fi("--> trackClick xposModel == null|| xpos==null, not report.")
                }
            }

        }


        val shortUrl = clickRequest.convertModel?.shortUrl
        if (shortUrl.isNullOrEmpty()) {
            LogUtils.fi("--> shortLink isNullOrEmpty ")
            onEnd?.let {
                it.result {
                    code = -1
                    errorMsg = "field shortLink isNullOrEmpty"
                }
            }
        } else {
            val allowAppendParams = getOperationAllowAppendParams()
            // A null or empty allowed list ends with code -2 and the short URL returned as is.
            if (allowAppendParams.isNullOrEmpty()) {
                onEnd?.let {
                    it.result {
                        code = -2
                        h5Url = shortUrl
                    }
                }
            } else {
                val urlParams = shortUrl.urlSplitParam()
                // LinkedHashMap keeps the URL's own parameters in order, and allowed names
                // overwrite same-named keys in place. Names the when does not handle are ignored.
                // Example: "a=1&xenv=old" with [xenv, xoid] gives a=1, xenv=current, xoid=current.
                val finalParams = LinkedHashMap<String, String>()
                finalParams.putAll(urlParams)
                for (param in allowAppendParams) {
                    when (param) {
                        "xenv" -> finalParams[param] =
                            ArgsStore.curPubParams.xenv.orEmpty()

                        "xoid" -> finalParams[param] =
                            ArgsStore.curPubParams.xoid.orEmpty()

                        "xpsid_from" -> finalParams[param] =
                            ArgsStore.curPubParams.xpsid.orEmpty()

                        "xpsid_root" -> finalParams[param] =
                            ArgsStore.curPubParams.xpsid_root.orEmpty()

                        "xpos_from" -> {
                            // The position is serialized with Gson and URL-encoded. Without an
                            // xpos the key is still added with an empty value.
                            clickRequest.xposModel?.xpos?.let { xpos ->
                                val xposJson = Gson().toJson(xpos)
                                LogUtils.fi("--> final xposModel=$xposJson")
                                val encodeXpos = try {
                                    URLEncoder.encode(
                                        xposJson,
                                        "UTF-8"
                                    )
                                } catch (e: UnsupportedEncodingException) {
                                    // Falls back to the single-argument overload, which uses the
                                    // platform default encoding.
                                    URLEncoder.encode(xposJson)
                                }
                                // URLEncoder turns spaces into '+', and they are rewritten to %20
                                // here.
                                finalParams[param] = encodeXpos.replace("\\+".toRegex(), "%20")
                            } ?: run {
                                finalParams[param] = ""
                            }
                        }
                    }
                }

                // Every merged pair is appended in map order onto the split form of the short URL.
                val newUrl: String = UrlBuilder(
                    shortUrl.urlSplit()
                ).also { builder: UrlBuilder ->
                    for ((key, value) in finalParams) {
                        builder.append(key, value)
                    }
                }.newUrl()
                LogUtils.fi("--> urlAppendWebxParam#newUrl = $newUrl")
                //上报运营中台跳转添加webx参数拼接后的url
                trackOperationH5Append(
                    shortUrl,
                    newUrl
                )
                // The callback runs only after the original and new URLs have been reported.
                onEnd?.let {
                    it.result {
                        code = 0
                        h5Url = newUrl
                    }
                }
            }
        }
    }

    companion object {
        fun build(request: OperationClickRequest) = AppendParam(request)
    }

}
