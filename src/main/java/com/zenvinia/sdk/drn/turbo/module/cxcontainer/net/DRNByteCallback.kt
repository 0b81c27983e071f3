/*
 * Turns a Retrofit response with a raw body into a React Native result map and reports it both
 * through the config's promise (via resolveAsync) and through its optional success or fail
 * callbacks. Every completion first removes the call from DRNNetManager by callId. A 2xx response
 * yields code 0 with statusCode, data and header. A non-2xx code, or any exception while building
 * the map, yields -1. A transport failure yields -1003.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer.net

import android.util.Base64
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableNativeMap
import com.zenvinia.sdk.drn.util.DRNNetManager
import com.zenvinia.sdk.drn.util.makeRespMap
import com.zenvinia.sdk.drn.util.resolveAsync
import com.zenvinia.sdk.util.LogUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody

/**
 * Biz 请求回调，数据以 WritableNativeMap 返回给 rn 业务
 * */
class DRNByteCallback(val config: RequestConfig) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        DRNNetManager.removeCall(config.callId)
        if (response.isSuccessful) {
            try {
                val result = Arguments.createMap()
                result.putInt("statusCode", response.code())
                when {
                    // a missing dataType is treated as json
                    config.dataType?.lowercase()?.contains("json") != false -> {
                        response.body()?.string()?.let { bodyStr ->
                            try {
                                result.putMap("data", mapToWritableMap(jsonToMap(bodyStr)))
                            } catch (e: Throwable) {
                                result.putString("data", bodyStr)
                            }
                        }
                    }
                    // This branch is reached only when dataType is set and has no "json" in it.
                    // For example, "json_base64string" goes to the JSON branch instead.
                    // Base64.DEFAULT inserts line breaks into the encoded text.
                    config.dataType?.lowercase()?.contains("base64string") == true -> {
                        response.body()?.bytes()?.let { bytes ->
                            result.putString("data", Base64.encodeToString(bytes, Base64.DEFAULT))
                        }
                    }
                    else -> {
                        // Any other dataType passes the body text through unchanged.
                        response.body()?.string()?.let { bodyStr ->
                            result.putString("data", bodyStr)
                        }
                    }
                }
                val header = WritableNativeMap()
                response.headers().apply {
                    names().forEach {
                        // names() holds each header name once, and get returns only the last value
                        // for that name, so repeated headers collapse to a single entry.
                        header.putString(it, get(it).toString())
                    }
                }
                result.putMap("header", header)
                LogUtil.fi("CXTurboNetwork 请求成功,url=${call.request().url}, callback=${config.success}")
                // The promise receives the bare result, while the success callback receives it
                // wrapped by makeRespMap with code 0.
                resolveAsync(0, "", config.promise, result)
                config.success?.invoke(makeRespMap(0, "", result))
            } catch (e: Throwable) {
                LogUtil.fi("CXTurboNetwork 请求失败,url=${call.request().url}, ${e.message}, callback=${config.fail}")
                resolveAsync(-1, e.toString(), config.promise)
                config.fail?.invoke(makeRespMap(-1, e.toString()))
            }
        } else {
            // The body of an error response is never read. Only the HTTP code reaches the caller.
            LogUtil.fi("CXTurboNetwork 请求失败,url=${call.request().url},http code = ${response.code()}, callback=${config.fail}")
            resolveAsync(-1, "http code = ${response.code()}", config.promise)
            config.fail?.invoke(makeRespMap(-1, "http code = ${response.code()}"))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, e: Throwable) {
        DRNNetManager.removeCall(config.callId)
        LogUtil.fi("CXTurboNetwork 请求失败,url=${call.request().url}, $e, callback=${config.fail}")
        // Code -1003 separates transport failures, such as no connection, from the -1 used for
        // HTTP and parsing errors.
        resolveAsync(-1003, e.toString(), config.promise)
        config.fail?.invoke(makeRespMap(-1003, e.toString()))
    }
}
