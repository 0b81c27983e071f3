/*
 * Runs HTTP requests on behalf of JS. It reads url, path, header, timeout, method, dataType and
 * data from the params map, then picks a Retrofit instance. Based on the data type, the method and
 * the Content-Type, it calls one of sendGet, sendForm or sendBody. The promise travels inside
 * RequestConfig, so the send helpers settle it. The default client and Retrofit are built once per
 * module instance and shared by all calls. A positive per-call timeout derives a separate client
 * from the default one. Bad input rejects with -1001, and anything thrown rejects with -1003.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer

import android.annotation.SuppressLint
import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboNetworkSpec
import com.didiglobal.rabbit.Rabbit
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.DRNTurboNetApi
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.RequestConfig
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.sendBody
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.sendForm
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.sendGet
import com.zenvinia.sdk.drn.util.getStringValue
import com.zenvinia.sdk.drn.util.rejectPromise
import com.zenvinia.sdk.drn.util.toHashMap
import com.zenvinia.sdk.sidebar.util.GSonUtil
import com.zenvinia.sdk.util.LogUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

class KFTurboNetworkModule(val context: ReactApplicationContext) :
    NativeTurboNetworkSpec(context) {

    /**
     * This field must stay above defaultRetrofit, because property initializers run in order and
     * defaultRetrofit reads it.
     */
    private val okDefaultHttpClient = getClient()
    /**
     * Retrofit.Builder needs a base URL to build. Each call hands its own URL to the send helpers.
     */
    private val defaultRetrofit: Retrofit = Retrofit.Builder()
        .client(okDefaultHttpClient)
        .baseUrl("https://api.service.example")
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()

    private fun getClient(): OkHttpClient {
        val client = OkHttpClient().newBuilder()
        return Rabbit.instance.parseClient(client.build(), false)
    }

    @SuppressLint("CheckResult")
    override fun request(requestParams: ReadableMap?, promise: Promise?) {
        // Without a promise nothing can be reported back, so the call is only logged and no
        // request is made.
        if (promise == null) {
            LogUtil.c("KFTurboNetworkModule request promise null")
            return
        }
        try {
            var requestUrl = requestParams?.getStringValue("url")
            val requestPath = requestParams?.getStringValue("path")
            if (requestUrl.isNullOrEmpty()) {
                rejectPromise(-1001, "request 方法没有传 url", promise, null)
                return
            }
            if (!requestPath.isNullOrEmpty()) {
                requestUrl = "${requestUrl}/${requestPath}"
            }
            LogUtil.d("KFTurboNetworkModule request url=$requestUrl")

            val requestHeader = if (requestParams?.hasKey("header") == true) requestParams.getMap("header") else null
            val timeout = if (requestParams?.hasKey("timeout") == true) requestParams.getInt("timeout") else null
            var netRetrofit = defaultRetrofit
            // The timeout is in milliseconds. For example, 5000 sets a 5-second call timeout on a
            // copy built from the default client, leaving the shared client untouched. Zero, a
            // negative value or a missing key keeps the default instance.
            if (timeout != null && timeout > 0) {
                val newHttpClient = okDefaultHttpClient.newBuilder()
                    .callTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                    .build()
                netRetrofit = defaultRetrofit.newBuilder()
                    .client(newHttpClient)
                    .build()
            }
            val method = requestParams?.getStringValue("method")
            val dataType = requestParams?.getStringValue("dataType")
            val netApi: DRNTurboNetApi = netRetrofit.create(DRNTurboNetApi::class.java)
            // The exact "Content-Type" spelling wins over "content-type". Other casings are not
            // recognized here. The value later chooses between form and JSON encoding.
            var contentType = requestHeader?.getStringValue("Content-Type")
            if (contentType == null) {
                contentType = requestHeader?.getStringValue("content-type")
            }
            // Content-Type 不放进 header 表，非基础类型的值转成 JSON 字符串
            val requestHeaderMap = requestHeader.toHashMap().filter {
                // Entries with a null key or value are dropped as well.
                it.key != null && it.value != null && it.key != "Content-Type" && it.key != "content-type"
            }.mapValues {
                if (it.value is String || it.value is Number || it.value is Boolean || it.value is Char || it.value is CharSequence) {
                    it.value
                } else {
                    GSonUtil.toJson(it.value)
                }
            }
            // dataType is only passed along inside the config. The promise given here is the one
            // the send helpers resolve or reject.
            val requestConfig = RequestConfig(promise, method, contentType, dataType)
            val requestDataType =
                if (requestParams?.hasKey("data") == true) {
                    requestParams.getType("data")
                } else {
                    null
                }
            // Absent data and an empty string data go the same way: lower-cased "get" sends a GET
            // with no query, and any other method, including a missing one, sends an empty body.
            when (requestDataType) {
                null -> {
                    if (method?.lowercase(Locale.getDefault()) == "get") {
                        netApi.sendGet(requestUrl, requestHeaderMap, hashMapOf(), requestConfig)
                    } else {
                        netApi.sendBody(requestUrl, requestHeaderMap, "", requestConfig)
                    }
                }

                ReadableType.String -> {
                    val requestBody = requestParams.getStringValue("data")
                    if (requestBody.isNullOrEmpty()) {
                        if (method?.lowercase(Locale.getDefault()) == "get") {
                            netApi.sendGet(requestUrl, requestHeaderMap, hashMapOf(), requestConfig)
                        } else {
                            netApi.sendBody(requestUrl, requestHeaderMap, "", requestConfig)
                        }
                    } else {
                        netApi.sendBody(requestUrl, requestHeaderMap, requestBody, requestConfig)
                    }
                }

                // For map data, GET sends the values as query parameters. Other methods send a
                // form when Content-Type is missing or urlencoded, and a JSON body when it
                // contains "json". Any other Content-Type also sends a form.
                ReadableType.Map -> {
                    val requestData =
                        (if (requestParams?.hasKey("data") == true) {
                            requestParams.getMap("data")
                        } else {
                            null
                        }).toHashMap().filterKeys {
                            it != null
                        }
                    val requestContentData = requestData.mapValues {
                        if (it.value is String || it.value is Number || it.value is Boolean || it.value is Char || it.value is CharSequence) {
                            it.value
                        } else {
                            GSonUtil.toJson(it.value)
                        }
                    }
                    if (method?.lowercase(Locale.getDefault()) == "get") {
                        netApi.sendGet(
                            requestUrl,
                            requestHeaderMap,
                            requestContentData,
                            requestConfig
                        )
                    } else {
                        if (contentType.isNullOrEmpty() || contentType.contains("x-www-form-urlencoded")) {
                            netApi.sendForm(
                                requestUrl,
                                requestHeaderMap,
                                requestContentData,
                                requestConfig
                            )
                        } else if (contentType.contains("json")) {
                            // The JSON body is built from requestData, not from the stringified
                            // map, so nested maps and lists stay nested.
                            val formToJson = GSonUtil.toJson(requestData)
                            if (formToJson != null) {
                                netApi.sendBody(
                                    requestUrl,
                                    requestHeaderMap,
                                    formToJson,
                                    requestConfig
                                )
                            }
                        } else {
                            netApi.sendForm(
                                requestUrl,
                                requestHeaderMap,
                                requestContentData,
                                requestConfig
                            )
                        }
                    }
                }

                else -> {
                    // Numbers, booleans and arrays as data are rejected here without sending
                    // anything.
                    rejectPromise(-1001, "request data type not supported: $requestDataType", promise, null)
                }
            }
        } catch (e :Throwable) {
            LogUtil.c("KFTurboNetworkModule request err: ${e.message}")
            // If the exception carries no message, the rejection text is the string "null".
            rejectPromise(-1003, e.message.toString(), promise, null)
        }
    }
}
