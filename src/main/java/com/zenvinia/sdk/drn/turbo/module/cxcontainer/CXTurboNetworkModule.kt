/*
 * Carries HTTP requests from JavaScript through Retrofit and OkHttp and lets them be cancelled
 * later. requestWrapper checks the url, builds a client with a deadline when a timeout is given,
 * and takes Content-Type out of the headers. It then chooses a GET or POST helper based on the
 * method, the data type and the content type. Each request is tagged with a new UUID that is
 * returned as identifer, and abort looks that id up in DRNNetManager to cancel the call. Outcomes
 * are reported through the success and fail callbacks or the promise carried in RequestConfig.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer

import com.didi.drn.codegen.cxcontainer.NativeDRNTurboCXContainerNetworkSpec
import com.didiglobal.rabbit.Rabbit
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.DRNTurboNetApi
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.RequestConfig
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.getMap
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.postMap
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.postStr
import com.zenvinia.sdk.drn.util.DRNNetManager
import com.zenvinia.sdk.drn.util.getIntOrNull
import com.zenvinia.sdk.drn.util.getMapOrNull
import com.zenvinia.sdk.drn.util.getStringOrNull
import com.zenvinia.sdk.drn.util.makeRespMap
import com.zenvinia.sdk.drn.util.resolveAsync
import com.zenvinia.sdk.drn.util.toMap
import com.zenvinia.sdk.sidebar.util.GSonUtil
import com.zenvinia.sdk.util.LogUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

class CXTurboNetworkModule(val context: ReactApplicationContext) :
    NativeDRNTurboCXContainerNetworkSpec(context) {

    /**
     * Built once per module instance. Every request reuses this client unless a timeout needs a
     * derived copy.
     */
    private val okDefaultHttpClient: OkHttpClient = getClient()
    /**
     * Retrofit requires a base URL at build time. Each helper call below is still given the
     * complete url built from url and path.
     */
    private val defaultRetrofit: Retrofit = Retrofit.Builder().client(okDefaultHttpClient)
        .baseUrl("https://api.rideapp.example")
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()

    private fun getClient(): OkHttpClient {
        val clientBuilder = OkHttpClient().newBuilder().build()
        return Rabbit.instance.parseClient(clientBuilder)
    }

    override fun abort(params: ReadableMap?): WritableMap {
        val callId = params.getStringOrNull("identifer")
        // An unknown id, or one that was already removed, still answers with code 0; only the
        // message differs. Because the call is removed before it is cancelled, a second abort for
        // the same id takes this branch.
        val call = DRNNetManager.getCall(callId) ?: return makeRespMap(0, "callId=${callId} 未找到请求对象")
        DRNNetManager.removeCall(callId)
        call.cancel()
        return makeRespMap(0, "")
    }

    override fun request(request: ReadableMap?, success: Callback?, fail: Callback?): WritableMap {
        return requestWrapper(request, success, fail, null)
    }

    fun requestWrapper(request: ReadableMap?, success: Callback?, fail: Callback?, promise: Promise? = null): WritableMap {
        // The id is created before validation. Early failures return an empty map, so the caller
        // gets an identifer only after a helper has been invoked without throwing.
        val identifer = UUID.randomUUID().toString()
        val result = Arguments.createMap().also {
            it.putString("identifer", identifer)
        }
        try {
            var url = request?.getStringOrNull("url")
            val path = request?.getStringOrNull("path")
            if (url.isNullOrEmpty()) {
                LogUtil.fi("CXTurboNetwork收到请求url为空")
                // resolveAsync serves the promise path and fail serves the callback path. Code
                // -1001 means the url is missing.
                resolveAsync(-1001, "request 方法没有传 url", promise)
                fail?.invoke(makeRespMap(-1001, "request 方法没有传 url"))
                return Arguments.createMap()
            }
            // The path is added after a slash: url "h/a" with path "b" becomes "h/a/b".
            if (path.isNullOrEmpty().not()) {
                url += "/$path"
            }
            LogUtil.fi("CXTurboNetwork收到请求${url}")
            val header = request?.getMapOrNull("header")
            val timeout = request?.getIntOrNull("timeout")
            // A positive timeout in milliseconds copies the shared client with a deadline for the
            // whole call, so 5000 gives 5 seconds. A zero, negative or absent timeout keeps the
            // shared Retrofit.
            val retrofit = if (timeout != null && timeout > 0) {
                val client = okDefaultHttpClient.newBuilder().callTimeout(timeout.toLong(), TimeUnit.MILLISECONDS).build()
                defaultRetrofit.newBuilder().client(client).build()
            } else {
                defaultRetrofit
            }
            val method = request?.getStringOrNull("method")
            val dataType = request?.getStringOrNull("dataType")
            val req = retrofit.create(DRNTurboNetApi::class.java)
            // Only these two spellings are checked. Other casings, such as CONTENT-TYPE, stay in
            // headerMap and do not affect how the body is encoded.
            val contentType = header?.getStringOrNull("Content-Type") ?: header?.getStringOrNull("content-type")
            // Null keys and null values are dropped. Both Content-Type spellings are removed,
            // since the content type is passed in RequestConfig instead.
            val headerMap = header.toMap().mapNotNull { (key, value) ->
                if (key != null && value != null && key != "Content-Type" && key != "content-type") {
                    key to value
                } else {
                    null
                }
            }.toMap().toMutableMap()
            // Values that are not primitives or text are sent as JSON strings
            headerMap.entries.forEach {
                val tempV = it.value
                if (tempV !is String && tempV !is Number && tempV !is Boolean && tempV !is Char && tempV !is CharSequence) {
                    it.setValue(GSonUtil.jsonFromObject(tempV))
                }
            }
            val requestConfig = RequestConfig(
                promise = promise,
                method = method,
                contentType = contentType,
                dataType = dataType,
                callId = identifer,
                success = success,
                fail = fail
            )
            val dataValueType = if (request != null && request.hasKey("data")) {
                request.getType("data")
            } else {
                null
            }
            // A missing data key counts as a string. Non-empty string data is always sent with
            // postStr, whatever the method says. Empty data becomes a GET with no query only when
            // method is "get" (case ignored); otherwise it is an empty POST. Map data goes to
            // getMap for get, to postMap when the content type is empty, is form-encoded or does
            // not contain "json", and to postStr as JSON text when it contains "json".
            when (dataValueType) {
                null, ReadableType.String -> {
                    val data = request.getStringOrNull("data")
                    if (data.isNullOrEmpty().not()) {
                        req.postStr(url, headerMap, data!!, requestConfig)
                    } else if (method != null) {
                        if (method.lowercase(Locale.getDefault()) == "get") {
                            req.getMap(url, headerMap, hashMapOf(), requestConfig)
                        } else {
                            req.postStr(url, headerMap, "", requestConfig)
                        }
                    } else {
                        req.postStr(url, headerMap, "", requestConfig)
                    }
                }
                ReadableType.Map -> {
                    // Null keys are dropped but null values are kept. filteredData keeps the
                    // original values for the JSON body, and mapData holds the stringified copy.
                    val filteredData = request?.getMapOrNull("data").toMap()
                        .mapNotNull { (key, value) ->
                            if (key != null) {
                                key to value
                            } else {
                                null
                            }
                        }
                        .toMap()
                    val mapData = filteredData.toMutableMap()
                    mapData.entries.forEach {
                        val tempV = it.value
                        if (tempV !is String && tempV !is Number && tempV !is Boolean && tempV !is Char && tempV !is CharSequence) {
                            it.setValue(GSonUtil.jsonFromObject(tempV))
                        }
                    }
                    if (method != null && method.lowercase(Locale.getDefault()) == "get") {
                        req.getMap(url, headerMap, mapData, requestConfig)
                    } else {
                        if (contentType.isNullOrEmpty() || contentType.contains("x-www-form-urlencoded")) {
                            req.postMap(url, headerMap, mapData, requestConfig)
                        } else {
                            if (contentType.contains("json")) {
                                // The JSON body is built from filteredData, so nested maps stay
                                // nested objects instead of the quoted strings held in mapData.
                                GSonUtil.jsonFromObject(filteredData)?.let {
                                    req.postStr(url, headerMap, it, requestConfig)
                                }
                            } else {
                                req.postMap(url, headerMap, mapData, requestConfig)
                            }
                        }
                    }
                }
                else -> {
                    // Arrays, numbers, booleans and an explicit null data value all end up here.
                    // The catch below turns this into a -1003 failure.
                    throw IllegalArgumentException("request 方法的 data 类型不支持: $dataValueType")
                }
            }
        } catch (ex: Throwable) {
            // Any exception thrown while building or dispatching the request ends up here. It is
            // reported as -1003, and an empty map is returned instead of the identifer.
            LogUtil.fe("CXTurboNetwork请求异常:${ex.message}")
            resolveAsync(-1003, ex.message.toString(), promise)
            fail?.invoke(makeRespMap(-1003, ex.message.toString()))
            return Arguments.createMap()
        }
        return result
    }
}
