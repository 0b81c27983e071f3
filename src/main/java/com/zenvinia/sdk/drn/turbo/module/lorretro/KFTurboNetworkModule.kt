/*
 * Performs HTTP requests for JS through one request method. It joins url and path, splits
 * Content-Type out of the headers and picks a Retrofit instance: the shared default or one rebuilt
 * with a call timeout. It then chooses among the getMap, postMap and postStr calls by the JS type
 * of data, the method and the content type. Results reach JS through the promise carried in a
 * RequestConfig; errors thrown while building the request resolve it with code -1003.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboNetworkSpec
import com.didiglobal.rabbit.Rabbit
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.DRNTurboNetApi
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.RequestConfig
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.getMap
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.postMap
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.postStr
import com.zenvinia.sdk.drn.util.getIntOrNull
import com.zenvinia.sdk.drn.util.getMapOrNull
import com.zenvinia.sdk.drn.util.getStringOrNull
import com.zenvinia.sdk.drn.util.resolveAsync
import com.zenvinia.sdk.drn.util.toMap
import com.zenvinia.sdk.sidebar.util.GSonUtil
import com.zenvinia.sdk.util.LogUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

class KFTurboNetworkModule(val context: ReactApplicationContext) : NativeTurboNetworkSpec(context) {

    /**
     * Built once per module by passing a plain OkHttpClient through Rabbit.instance.parseClient;
     * per-request timeout clients are derived from it with newBuilder.
     */
    private val okDefaultHttpClient = getClient()

    /**
     * Must stay declared after okDefaultHttpClient, because property initializers run top to
     * bottom. Retrofit.Builder needs a base URL to build, and the scalars converter lets the
     * service exchange plain String bodies.
     */
    private val defaultRetrofit = Retrofit.Builder()
        .client(okDefaultHttpClient)
        .baseUrl("https://gateway.example")
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()

    private fun getClient(): OkHttpClient {
        val okHttpClient: OkHttpClient = OkHttpClient().newBuilder().build()
        val client = Rabbit.instance.parseClient(okHttpClient)
        return client
    }

    /**
     * 发送网络请求
     */
    override fun request(request: ReadableMap?, promise: Promise?) {
        // With no promise there is no way to answer JS, so the call is only logged.
        if (promise == null) {
            LogUtil.fe("KFTurboNetworkModule request promise null")
            return
        }
        try {
            val hostUrl = request?.getStringOrNull("url")
            val path = request?.getStringOrNull("path")
            if (hostUrl.isNullOrEmpty()) {
                resolveAsync(-1001, "request 方法没有传 url", promise)
                return
            }
            val url = if (path.isNullOrEmpty()) {
                hostUrl
            } else {
                "$hostUrl/$path"
            }
            LogUtil.fi("KFTurboNetworkModule request url=$url")
            val header = request.getMapOrNull("header")
            val timeout =request.getIntOrNull("timeout")
            var retrofit: Retrofit =defaultRetrofit
            // An absent, zero or negative timeout keeps the shared client; 5000 builds a client
            // whose whole call is limited to 5000 ms.
            if (timeout!=null&&timeout>0) {
                val client=okDefaultHttpClient.newBuilder().callTimeout(timeout.toLong(),TimeUnit.MILLISECONDS).build()
                retrofit=defaultRetrofit.newBuilder().client(client).build()
            }




            val method = request.getStringOrNull("method")
            val dataType = request.getStringOrNull("dataType")

            val apiService = retrofit.create(DRNTurboNetApi::class.java)
            // Only the exact spellings Content-Type and content-type are recognised; when both
            // exist, the first one wins.
            var contentType = header.getStringOrNull("Content-Type")
            if (contentType == null) {
                contentType = header.getStringOrNull("content-type")
            }
            // Content-Type is left out of the forwarded headers because it travels separately in
            // RequestConfig; entries with null keys or null values are dropped.
            val headerMap = header.toMap()
                .filter { kv ->
                    kv.key != null &&
                            kv.value != null &&
                            kv.key != "Content-Type" &&
                            kv.key != "content-type"
                }
                .mapValues { it.value!! }
                .toMutableMap()
            // Non-scalar values, such as a nested map, are replaced by their JSON text. Replacing
            // the value of an existing key does not change the map's structure, so it is allowed
            // during this iteration.
            for (kv in headerMap) {
                when (kv.value) {
                    is String -> {}
                    is Number -> {}
                    is Boolean -> {}
                    is Char -> {}
                    is CharSequence -> {}
                    else -> {
                        headerMap[kv.key] = GSonUtil.jsonFromObject(kv.value)
                    }
                }
            }

            val config = RequestConfig(promise, method, contentType, dataType)
            // Dispatches on the JS type of "data": string, map, or absent. Any other type is
            // rejected through the error handler below.
            val type = if (request!!.hasKey("data")){request.getType("data")}else{null}
                when (type){
                    ReadableType.String -> {
                    val data = request.getStringOrNull("data")
                    // A non-empty string is posted as the body whatever the method. An empty one
                    // becomes a GET with no query params when the method is get in any case, and
                    // an empty-body POST otherwise.
                    if (!data.isNullOrEmpty()) {
                        apiService.postStr(url, headerMap, data, config)
                    } else {
                        if (method != null && method.lowercase(Locale.getDefault())=="get") {
                            apiService.getMap(url, headerMap, HashMap(), config)
                        } else {
                            apiService.postStr(url, headerMap, "", config)
                        }
                    }
                    }
                    ReadableType.Map ->{
                    // Only null keys are removed here; unlike the header filter, entries with null
                    // values are kept.
                    val filteredData = request.getMapOrNull("data").toMap()
                        .filter { kv -> kv.key != null }
                    val dataMap = filteredData.toMutableMap()
                    for (kv in dataMap) {
                        when (kv.value) {
                            is String -> {}
                            is Number -> {}
                            is Boolean -> {}
                            is Char -> {}
                            is CharSequence -> {}
                            else -> {
                                dataMap[kv.key] = GSonUtil.jsonFromObject(kv.value)
                            }
                        }
                    }

                    if (method != null && method.lowercase(Locale.getDefault())=="get") {
                        apiService.getMap(url, headerMap, dataMap, config)
                    } else {
                        // Form-encoded posting is used when no content type was given or it
                        // contains x-www-form-urlencoded; any other type without "json", such as
                        // multipart/form-data, also ends in postMap. The check is case-sensitive.
                        if (contentType.isNullOrEmpty() || contentType.contains("x-www-form-urlencoded")) {
                            apiService.postMap(url, headerMap, dataMap, config)
                        } else if (contentType.contains("json")) {
                            // JSON body is built from the entries before nested values were stringified
                            val jsonStr = GSonUtil.jsonFromObject(filteredData)
                            if (jsonStr != null) {
                                apiService.postStr(url, headerMap, jsonStr, config)
                            }
                        }else{
                            apiService.postMap(url, headerMap, dataMap, config)
                        }
                    }
                    }
                    // Applies the same decisions as the String branch to a request that has no
                    // data key.
                    null -> {
                        val data = request.getStringOrNull("data")
                        if (!data.isNullOrEmpty()) {
                            apiService.postStr(url, headerMap, data, config)
                        } else {
                            if (method != null && method.lowercase(Locale.getDefault())=="get") {
                                apiService.getMap(url, headerMap, HashMap(), config)
                            } else {
                                apiService.postStr(url, headerMap, "", config)
                            }
                        }
                    }
                    else -> throw IllegalArgumentException("request data type not supported: $type")

                }



        } catch (e: Throwable) {
            // Synchronous failures are resolved with code -1003 and the message, which is "null"
            // when the exception carries none.
            LogUtil.fe("KFTurboNetworkModule request err: " + e.message)
            resolveAsync(-1003, e.message.toString(), promise)
        }
    }
}
