/*
 * Delivers a Retrofit response whose body is already a String, using the same
 * promise-plus-callback contract as the byte variant. There is no isSuccessful check here, so any
 * HTTP response, including error codes, takes the data path with code 0. Failures while building
 * the map, and transport failures, both report -1003 together with a map holding errno -1 and
 * errMsg.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer.net

import android.util.Log
import com.didi.sdk.apm.SystemUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableNativeMap
import com.google.gson.Gson
import com.zenvinia.sdk.drn.util.DRNNetManager
import com.zenvinia.sdk.drn.util.makeRespMap
import com.zenvinia.sdk.drn.util.resolveAsync
import com.zenvinia.sdk.drn.util.toMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Biz 请求回调，数据以 WritableNativeMap 返回给 rn 业务
 * */
class DRNStrCallback(val config: RequestConfig) : Callback<String> {

    override fun onResponse(resCall: Call<String>, response: Response<String>) {
        DRNNetManager.removeCall(config.callId)
        try {
            val result = Arguments.createMap()
            result.putInt("statusCode", response.code())
            val bodyStr = response.body()
            // a missing dataType is treated as json
            if (config.dataType?.lowercase()?.contains("json") != false) {
                try {
                    // For a null body, bodyStr!! throws, the catch below stores data as null, and
                    // the request still succeeds.
                    result.putMap("data", mapToWritableMap(jsonToMap(bodyStr!!)))
                } catch (e: Throwable) {
                    result.putString("data", bodyStr)
                }
            } else {
                // Unlike the byte variant, there is no base64 branch, so every non-JSON dataType
                // gets the plain text.
                result.putString("data", bodyStr)
            }
            val header = WritableNativeMap()
            response.headers().apply {
                names().forEach {
                    header.putString(it, get(it).toString())
                }
            }
            result.putMap("header", header)
            // The whole result is serialized for the log before resolving. If that serialization
            // throws, the request is reported as failed.
            SystemUtils.log(Log.INFO, "DRNTurboNetwork", "网络库数据返回${Gson().toJson(result.toMap())}", null)
            resolveAsync(0, "", config.promise, result)
            config.success?.invoke(makeRespMap(0, "", result))
        } catch (e: Throwable) {
            // A fresh map is built so the partly filled result is not sent back.
            val result = Arguments.createMap()
            result.putInt("errno", -1)
            result.putString("errMsg", e.toString())
            resolveAsync(-1003, e.toString(), config.promise, result)
            config.fail?.invoke(makeRespMap(-1003, e.toString(), result))
        }
    }

    override fun onFailure(call: Call<String>, e: Throwable) {
        DRNNetManager.removeCall(config.callId)
        val result = Arguments.createMap()
        result.putInt("errno", -1)
        result.putString("errMsg", e.toString())
        resolveAsync(-1003, e.toString(), config.promise, result)
        config.fail?.invoke(makeRespMap(-1003, e.toString(), result))
    }
}
