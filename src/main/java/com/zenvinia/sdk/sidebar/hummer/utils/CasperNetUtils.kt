/*
 * Turns a RequestOptions into an HTTP call and hands the parsed JSON object reply to a
 * NAPICallback on the UI thread. The query is first merged with common params unless the caller
 * opts out. For GET the query goes into the URL; for any other method it is folded into the body,
 * which is sent as multipart, form-urlencoded or JSON according to Content-Type. One progress
 * dialog per instance can be shown while the call runs and is dismissed on success or failure.
 */
package com.zenvinia.sdk.sidebar.hummer.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.didi.casper.core.base.util.appendQueryParams
import com.didi.casper.core.base.util.asBytes
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.hummer.core.engine.napi.NAPICallback
import com.didi.sdk.app.NimbleApplication
import com.didi.sdk.util.CommonParamsUtil
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.HttpBody
import com.didichuxing.foundation.net.http.HttpMethod
import com.didichuxing.foundation.net.http.MultipartBody
import com.didichuxing.foundation.net.rpc.http.HttpRpc
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.net.rpc.http.JSONFormSerializer
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.zenvinia.passenger.sdk.R
import com.kf.universal.base.log.LogUtil
import com.lorretro.libdynamic.model.RequestOptions
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

class CasperNetUtils(val context: Context) {
    private val rpcClient = RpcServiceFactory(context).getRpcClient("https") as HttpRpcClient
    private val jsonMimeType = MimeType.parse("application/json")
    /**
     * This dialog is shared by every request made through this instance. It is created on the
     * first request with showLoading 1 and reused after that.
     */
    private var progressDialog: ProgressDialogFragment? = null
    
    fun request(requestOptions: RequestOptions?, callback: NAPICallback?) {
        // Null options or a blank url stop here, before any request is built, and the callback is
        // never called.
        if (requestOptions?.url.isNullOrBlank()) {
            LogUtil.fi("CasperNetUtil url null")
            return
        }
        LogUtil.fi("CasperNetUtil requestOptions:$requestOptions")
        var url = requestOptions?.url ?: ""
        val method = requestOptions?.method
        val query = requestOptions?.query
        var body = requestOptions?.body
        val headers = requestOptions?.headers
        // When this header is missing or blank, realContentType falls back to application/json.
        val contentType = requestOptions?.headers?.get("Content-Type")
        val removeCommonParams = requestOptions?.removeCommonParams == true
        val showLoading = requestOptions?.showLoading
        val realContentType = if (contentType.isNullOrBlank()) {
            jsonMimeType
        } else {
            MimeType.parse(contentType)
        }
        // Copies the caller's query into a new map, and that map is what addCommonParams receives.
        val queryParams = hashMapOf<Any?, Any?>().apply {
            query?.forEach {
                put(it.key, it.value)
            }
        }
        // Drops entries whose key is null or empty, then casts the rest to String keys.
        val realCommonParams = CommonParamsUtil.addCommonParams(NimbleApplication.getAppContext(), queryParams)
            .filter { (it.key as String?).isNotNullOrEmpty() } as Map<String, Any>
        // The raw query is sent as is only when the caller opts out of the common params
        val realQuery = if (removeCommonParams) {
            query
        } else {
            // With removeCommonParams true and a null query, realQuery is null, so GET leaves the
            // URL unchanged and other methods add nothing to the body.
            realCommonParams
        }?.toMutableMap()
        // The method must equal "GET" exactly. Null, "get" or any other value takes the body
        // branch and is later sent as POST.
        val realBody = when (method) {
            "GET" -> {
                if (!realQuery.isNullOrEmpty()) {
                    url = url.appendQueryParams(realQuery)
                }
                // This body is never sent, because httpBody is null for GET.
                body ?: emptyMap()
            }
            else -> {
                // Query entries overwrite body keys with the same name. For example, body {a:1}
                // and query {a:2, b:3} give {a:2, b:3}.
                val newBody = body?.toMutableMap() ?: linkedMapOf()
                realQuery?.forEach {
                    newBody?.put(it.key, it.value)
                }
                newBody ?: linkedMapOf()
            }
        }
        val httpBody = if (method == "GET") {
            null
        } else {
            // In multipart, each entry becomes a part, its key is cast to String, and a null value
            // is sent as an empty string.
            if (realContentType == MimeType.parse("multipart/form-data")) {
                MultipartBody.Builder().apply {
                    realBody.forEach {
                        this.addPart(it.key as String, it.value ?: "")
                    }
                }.build()
            } else {
                object : HttpBody() {
                    var inputStream: InputStream? = null
                    override fun getContentType(): MimeType {
                        return realContentType
                    }

                    /**
                     * The content is built when the client reads it. Form encoding is chosen by
                     * the exact string "application/x-www-form-urlencoded". If building the JSON
                     * fails, an empty body is sent. The stream is kept so that close() can close
                     * it.
                     */
                    override fun getContent(): InputStream {
                        return if (realContentType.toString() == "application/x-www-form-urlencoded") {
                            return JSONFormSerializer().serialize(realBody as Map<String, Any>).apply {
                                inputStream = this
                            }
                        } else {
                            ByteArrayInputStream(kotlin.runCatching {
                                JSONObject(realBody).toString().toByteArray()
                            }.getOrNull() ?: byteArrayOf()).apply {
                                inputStream = this
                            }
                        }
                    }

                    override fun close() {
                        inputStream?.close()
                    }
                }
            }
        }
        // Only GET and POST are produced, so PUT or DELETE are sent as POST.
        val httpMethod = if (method == "GET") HttpMethod.GET else HttpMethod.POST
        val httpRpcRequest = HttpRpcRequest.Builder().apply {
            this.setUrl(url)
            this.setMethodAndEntity(httpMethod, httpBody)
            headers?.forEach {
                // A header value that is not a String is sent as an empty string.
                this.addHeader(it.key, (it.value as? String) ?: "")
            }
        }.build()
        // Loading appears only when showLoading is exactly 1 and the context is a
        // FragmentActivity. The isAdded check keeps the dialog from being shown twice.
        if (showLoading == 1) {
            if (progressDialog == null) {
                progressDialog = ProgressDialogFragment().apply {
                    this@CasperNetUtils.context.getString(R.string.loading_text).let {
                        this.setContent(it, false)
                    }
                }
            }
            val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
            if (progressDialog?.isAdded == false && fragmentManager != null) {
                progressDialog?.show(fragmentManager, "")
            }
        }
        rpcClient.newRpc(httpRpcRequest)
            .enqueue(object : HttpRpc.Callback {
                override fun onSuccess(response: HttpRpcResponse?) {
                    // Because the dialog is shared, finishing any request with showLoading 1
                    // dismisses it, even if other requests are still running.
                    if (showLoading == 1 && progressDialog?.isAdded == true) {
                        progressDialog?.dismissAllowingStateLoss()
                    }
                    LogUtil.fi("CasperNetUtil onSuccess $url")
                    // A reply that is not a JSON object, or that fails to parse, gives a null map,
                    // and the callback is skipped.
                    val string = response?.entity?.content?.asBytes()?.let { String(it) }
                    val map = kotlin.runCatching { JSON.parse(string) }.getOrNull() as? Map<*, *>
                    UiThreadHandler.post {
                        map?.let {
                            callback?.call(it)
                        }
                    }
                }

                // A failure is only logged, and the callback is never called.
                override fun onFailure(request: HttpRpcRequest?, e: IOException?) {
                    if (showLoading == 1 && progressDialog?.isAdded == true) {
                        progressDialog?.dismissAllowingStateLoss()
                    }
                    LogUtil.fi("CasperNetUtil onFailure $url")
                }

            })
    }
}
