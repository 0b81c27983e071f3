/*
 * Handles the outcome of an HTTP call made through NetRequestClient. A successful response is
 * parsed into the callback's generic type and delivered. Failures, non-success responses and parse
 * errors all become a BaseNetResponse carrying a localized message. Each delivery first tells the
 * observer, then runs the callback on the main or current thread. After a parsed BaseNetResponse
 * is delivered, its errno is checked for a kickoff that logs the driver out.
 */
package com.didi.sdk.foundation.net.biz

import android.os.Bundle
import android.text.TextUtils
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.net.apollo.NetApolloToggles
import com.didi.sdk.foundation.net.core.NetRequestClient
import com.didi.sdk.foundation.net.json.GsonDeserializer
import com.didi.sdk.tools.utils.Schedulers
import com.didichuxing.foundation.io.ByteArrayDeserializer
import com.didichuxing.foundation.io.StringDeserializer
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.util.TypeResolver
import com.google.gson.JsonParseException
import com.zenvinia.rider.R
import java.io.IOException

/**
 * 公共请求回调。通用于：
 * 1. 解析通用的 response，如 BaseNetResponse
 * 2. 通知 callback 回调接口结果
 * 3. 处理各种错误、异常等
 *
 */
class CommonRequestCallback<T> @JvmOverloads constructor(
        private val callback: NetRequestCallback<T>?,
        private val callbackThread: ThreadType,
        private val apiName: String?,
        observer: NetRequestObserver? = null
) : NetRequestClient.Callback() {

    // 保存构造参数 observer，请求结束时通知
    private val observer: NetRequestObserver? = observer

    companion object {

        /**
         * 注意：
         * 1. 方法结束并不代表请求结束
         * 2. 线程类型将直接影响回调所在的线程
         */
        @JvmStatic
        @JvmOverloads
        fun <T> create(
                callback: NetRequestCallback<T>?,
                callbackThread: ThreadType,
                apiName: String?,
                observer: NetRequestObserver? = null
        ): CommonRequestCallback<T> {
            // The observer argument is passed on.
            return CommonRequestCallback(callback, callbackThread, apiName, observer)
        }
    }

    override fun onSuccess(response: HttpRpcResponse?) {
        handleResponse(response as HttpRpcResponse?)
    }

    override fun onFailure(request: HttpRpcRequest?, e: IOException?) {
        handleNetworkError(request as HttpRpcRequest?, e)
    }

    private fun handleResponse(response: HttpRpcResponse?) {
        // A null response, or one whose isSuccessful is false (such as a 404 or 502), is reported
        // like a network failure.
        val okResponse = response?.takeIf { it.isSuccessful }
        if (okResponse != null) {
            // The Minsys header is saved before parsing, so it is stored even if the body later
            // fails to parse.
            saveMinsysHeader(okResponse)
            parseAndDeliver(okResponse)
        } else {
            handleNetworkError(response?.request, null)
        }
    }

    /**
     * 处理网络错误。所有错误统一回调一条错误信息，故忽略具体 e 和 request。如 HTTP 404、502 等
     */
    private fun handleNetworkError(request: HttpRpcRequest?, e: IOException?) {
        deliverError(BaseNetResponse(
                ContextProviderService.getInstance().context.getString(R.string.driver_sdk_local_err_network)
        ))
    }

    private fun saveMinsysHeader(response: HttpRpcResponse) {
        // A Minsys value is stored only if it is non-empty and only while the IDC degrade toggle
        // is on. It becomes the current driver id.
        response.getHeader("Minsys")
                ?.takeIf { !TextUtils.isEmpty(it) && NetApolloToggles.isIdcDegrade() }
                ?.let {
                    DriverInfoService.getInstance().setCurrentDriverId(it)
                }
    }

    /**
     * 解析 response，并回调 callback
     *
     * 特别的：
     * 如果接口返回 String 则直接回调
     * 如果接口返回 byte[] 则直接回调
     *
     */
    private fun parseAndDeliver(response: HttpRpcResponse) {
        // Without a callback, the body is not read and nothing is delivered, so the observer's
        // onComplete is not called on this path.
        if (callback == null) return

        var resultObj: T? = null
        var exception: Throwable? = null

        try {
            resultObj = parseResponse(response)
        } catch (e: Throwable) {
            exception = e
        }
        if (exception == null) {
            // Success is handed out before the kickoff check, so the caller still sees the
            // response even when it triggers a logout.
            deliverSuccess(resultObj)
            if (resultObj is BaseNetResponse) {
                handleCommonBiz(resultObj)
            }
        } else {
            // runCatching keeps a failure while logging from stopping the error delivery below.
            kotlin.runCatching {
                val rpcRequest = response.request
                LogService.getInstance().logWarning(
                        "CommonRequestCallback ->  failed to parse response ->  apiName: ${rpcRequest.url}, Exception: ${exception.localizedMessage}"
                )
                exception.printStackTrace()
            }
            deliverError(BaseNetResponse(
                    ContextProviderService.getInstance().context.getString(R.string.driver_sdk_local_process_error)))
        }
    }

    @Throws(IOException::class, JsonParseException::class)
    private fun parseResponse(response: HttpRpcResponse): T {
        val entity = response.entity

        val inputStream = entity.content
        // The result type comes from TypeResolver applied to the callback, and it decides which of
        // the three readers below is used.
        val resultType = TypeResolver.resolveTypeParameter(callback)

        val rawType = TypeResolver.getRawType(resultType)
        // A byte[] result gets the raw body bytes without any decoding.
        if (rawType.isArray
                && Byte::class.javaPrimitiveType === rawType.componentType) {
            return ByteArrayDeserializer().readBytes(inputStream) as T
        }
        // isAssignableFrom is true for String and for its supertypes, so a result type of Object
        // or CharSequence also receives the body as a String.
        if (rawType.isAssignableFrom(String::class.java)) {
            return StringDeserializer().readString(inputStream) as T
        }

        // Every other type is parsed as JSON with Gson. A malformed body throws here and is
        // reported as a processing error.
        return GsonDeserializer<T>(resultType).deserialize(inputStream) as T
    }

    private fun deliverSuccess(resultObj: T?) {
        // The observer is told on the current thread before the callback runs, even when the
        // callback is posted to main.
        observer?.onComplete()
        if (callbackThread === ThreadType.MAIN) {
            Schedulers.postToMainThread { callback?.onSuccess(apiName, resultObj) }
        } else {
            callback?.onSuccess(apiName, resultObj)
        }
    }

    private fun deliverError(errorInfo: BaseNetResponse?) {
        observer?.onComplete()
        if (callbackThread === ThreadType.MAIN) {
            Schedulers.postToMainThread { callback?.onError(apiName, errorInfo) }
        } else {
            callback?.onError(apiName, errorInfo)
        }
    }

    /**
     * 处理通过的业务。如登出等
     */
    private fun handleCommonBiz(response: BaseNetResponse) {
        when (response.errno) {
            // For errno 2112, the driver state is reset on the main thread with the expired-ticket
            // text under login_out_text.
            2112 -> { // kickoff
                Schedulers.postToMainThread {
                    LogService.getInstance().logWarning("CommonRequestCallback -> logout. (KickOff-invalid ticket)")
                    DriverInfoService.getInstance()
                            .restoreState(Bundle().apply {
                                putString("login_out_text", ContextProviderService.getInstance().context.getString(R.string.driver_sdk_ticket_expired))
                            })
                }
            }
        }
    }
}
