package com.zenvinia.sdk.net

import android.net.Uri
import android.text.TextUtils
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.security.SecurityUtil
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.foundation.io.Streams
import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.HttpBody
import com.didichuxing.foundation.net.http.HttpEntity
import com.didichuxing.foundation.net.http.HttpMethod
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.zenvinia.sdk.app.DIDIApplication
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean

object RequestParamsController {

    interface Config {
        interface RemoveParamOpI {
            /**
             * 是否为需要处理的 request
             */
            fun matches(uri: Uri): Boolean

            /**
             * 修改 request
             */
            fun applyTo(request: HttpRpcRequest, uri: Uri? = null): HttpRpcRequest

            /**
             * 修改 request（新网络库 okhttp 的请求）
             */
            fun applyToAdaptNewNet(request: okhttp3.Request, uri: Uri? = null): okhttp3.Request
        }

        fun findRemoveParamOp(uri: Uri): RemoveParamOpI?

        companion object {
            private val formMimeType = MimeType.a("application/x-www-form-urlencoded")

            internal fun parseUri(uriString: String?): Uri? {
                uriString ?: return null
                return runCatching { Uri.parse(uriString) }.getOrNull()
            }

            internal fun matchesPath(path: String?, uri: Uri): Boolean {
                if (!TextUtils.equals(path, uri.path)) {
                    if (!TextUtils.equals(path, (uri.authority ?: "") + uri.path)) {
                        return false
                    }
                }
                return true
            }

            fun removeHeaders(
                reqBuilder: HttpRpcRequest.Builder,
                headerParamsToRemove: List<String>? = null
            ): HttpRpcRequest.Builder {
                if (headerParamsToRemove.isNullOrEmpty()) return reqBuilder
                headerParamsToRemove.forEach { name ->
                    reqBuilder.removeHeaders(name)
                    RequestParamsController.log("removeHeaders: $name")
                }
                return reqBuilder
            }


            fun removeQueries(
                reqBuilder: HttpRpcRequest.Builder,
                uri: Uri,
                uriBuilder: Uri.Builder,
                queryParamsToRemove: List<String>? = null,
            ): HttpRpcRequest.Builder {
                if (!queryParamsToRemove.isNullOrEmpty()) {
                    uriBuilder.clearQuery()
                    for (name in uri.queryParameterNames.orEmpty()) {
                        if (queryParamsToRemove.contains(name)) {
                            RequestParamsController.log("removeQueries: $name")
                            continue
                        }
                        uri.getQueryParameters(name).forEach { uriBuilder.appendQueryParameter(name, it) }
                    }
                }
                reqBuilder.b(uriBuilder.build().toString())
                return reqBuilder
            }

            fun removeBodyParams(
                reqBuilder: HttpRpcRequest.Builder,
                body: HttpEntity?,
                paramsToRemove: List<String>? = null,
                map: MutableMap<String, Any>
            ): HttpRpcRequest.Builder {
                if(paramsToRemove.isNullOrEmpty()) return reqBuilder
                val bodyPayloadStream = runCatching { body?.content }.getOrNull() ?: return reqBuilder
                val mimeType: MimeType? = body!!.contentType
                if (mimeType == formMimeType) {
                    removeFormParams(paramsToRemove, map, bodyPayloadStream, body.charset?.let { runCatching { Charset.forName(it) }.getOrNull() })
                    return reqBuilder
                }
                return reqBuilder
            }

            fun addBodyParams(
                builder: HttpRpcRequest.Builder,
                body: HttpEntity?,
                bodyParamsToAdd: List<String>? = null,
                map: MutableMap<String, Any>
            ): HttpRpcRequest.Builder {
                if(bodyParamsToAdd.isNullOrEmpty()) return builder
                val bodyPayloadStream = runCatching { body?.content }.getOrNull() ?: return builder
                val mimeType: MimeType? = body!!.contentType
                if (mimeType == formMimeType) {
                    performAddBodyParams(builder, bodyParamsToAdd, map, mimeType)
                    return builder
                }
                return builder
            }

            fun addQueries(
                builder: HttpRpcRequest.Builder,
                uriBuilder: Uri.Builder,
                queryParamsToAdd: List<String>? = null
            ): HttpRpcRequest.Builder {
                val newUri = uriBuilder.build()
                if (!queryParamsToAdd.isNullOrEmpty()) {
                    for (name in queryParamsToAdd) {
                        val value = resolveValue(name)
                        if (!value.isNullOrEmpty() && !newUri.queryParameterNames.contains(name)) {
                            uriBuilder.appendQueryParameter(name, value)
                        }
                        builder.b(uriBuilder.build().toString())
                    }
                }
                return builder
            }

            fun removeHeadersAdaptNewNet(reqBuilder: okhttp3.Request.Builder, headerParamsToRemove: List<String>? = null) {
                headerParamsToRemove?.forEach { name ->
                    reqBuilder.removeHeader(name)
                    RequestParamsController.log("removeHeaders: $name")
                }
            }

            fun removeQueriesAdaptNewNet(
                reqBuilder: okhttp3.Request.Builder,
                uri: Uri,
                uriBuilder: Uri.Builder,
                queryParamsToRemove: List<String>? = null,
            ) {
                if (!queryParamsToRemove.isNullOrEmpty()) {
                    uriBuilder.clearQuery()
                    for (name in uri.queryParameterNames.orEmpty()) {
                        if (queryParamsToRemove.contains(name)) {
                            RequestParamsController.log("removeQueries: $name")
                            continue
                        }
                        uri.getQueryParameters(name).forEach { uriBuilder.appendQueryParameter(name, it) }
                    }
                }
                reqBuilder.url(uriBuilder.build().toString())
            }

            fun addQueriesAdaptNewNet(
                reqBuilder: okhttp3.Request.Builder,
                uriBuilder: Uri.Builder,
                queryParamsToAdd: List<String>? = null
            ) {
                val newUri = uriBuilder.build()
                if (!queryParamsToAdd.isNullOrEmpty()) {
                    for (name in queryParamsToAdd) {
                        val value = resolveValue(name)
                        if (!value.isNullOrEmpty() && !newUri.queryParameterNames.contains(name)) {
                            uriBuilder.appendQueryParameter(name, value)
                        }
                        reqBuilder.url(uriBuilder.build().toString())
                    }
                }
            }

            private fun rebuildFormBodyAdaptNewNet(
                body: okhttp3.FormBody,
                paramsToRemove: List<String>?,
                bodyParamsToAdd: List<String>?
            ): okhttp3.FormBody {
                val resolvedParams: MutableMap<String, String> = LinkedHashMap()
                for (i in 0 until body.size) {
                    val name = body.name(i)
                    if (paramsToRemove?.contains(name) == true) {
                        RequestParamsController.log("removeBodyParams: $name")
                        continue
                    }
                    val value = body.value(i)
                    resolvedParams[name] = if (paramsToRemove.isNullOrEmpty()) value else removeJsonParams(value, paramsToRemove)
                }
                bodyParamsToAdd?.forEach { name ->
                    val value = resolveValue(name)
                    if (!value.isNullOrEmpty()) {
                        resolvedParams[name] = value
                    }
                }
                val builder = okhttp3.FormBody.Builder()
                resolvedParams.forEach { (name, value) -> builder.add(name, value) }
                return builder.build()
            }

            private fun resolveValue(name: String): String? {
                return when {
                    name.contains("lat") -> {
                        locationManager?.lastKnownLocation?.latitude?.toString()
                    }
                    name.contains("lng") -> {
                        locationManager?.lastKnownLocation?.longitude?.toString()
                    }
                    name.contains("city_id") -> {
                        ReverseLocationStore.a().c().toString()
                    }
                    name.contains("idfa") -> {
                        // idfa is never provided
                        ""
                    }
                    name.contains("android_id") -> {
                        SecurityUtil.b()
                    }
                    name.contains("deviceid") -> {
                        SecurityUtil.a()
                    }
                    else -> {
                        ""
                    }
                }
            }

            private fun removeFormParams(
                paramsToRemove: List<String>,
                paramsToAdd: MutableMap<String, Any>,
                bodyPayloadStream: InputStream,
                charset: Charset?
            ) {
                val body = runCatching {
                    Streams.readFully(InputStreamReader(bodyPayloadStream))
                }.getOrNull()
                if (body.isNullOrBlank()) return
                body.split("&").iterator().forEach {
                    val kvSplit = it.split("=")
                    if (kvSplit.isNotEmpty()) {
                        if (paramsToRemove.contains(kvSplit[0])) {
                            RequestParamsController.log("removeBodyParams: ${kvSplit[0]}")
                        } else {
                            val valueStr = if (kvSplit.size > 1) URLDecoder.decode(
                                kvSplit[1],
                                (charset ?: Charsets.UTF_8).name()
                            ) else ""
                            val newValueStr = removeJsonParams(valueStr, paramsToRemove)
                            paramsToAdd[kvSplit[0]] = newValueStr
                        }
                    }
                }
            }

            private fun performAddBodyParams(
                builder: HttpRpcRequest.Builder,
                bodyParamsToAdd: List<String>? = null,
                resolvedParams: MutableMap<String, Any>,
                mimeType: MimeType
            ) {
                if (!bodyParamsToAdd.isNullOrEmpty()) {
                    for (name in bodyParamsToAdd) {
                        val value = resolveValue(name)
                        if (!value.isNullOrEmpty()) {
                            resolvedParams[name] = value
                        }
                    }
                }

                val formBody = object : HttpBody() {
                    private val jsonFormSerializer = FormSerializer()

                    override fun close() {
                        content.close()
                    }

                    override fun getContentType(): MimeType = mimeType

                    override fun getContent(): InputStream {
                        return jsonFormSerializer.serialize(resolvedParams)
                    }
                }
                builder.post(formBody)
            }

            private fun removeJsonParams(
                valueStr: String,
                paramsToRemove: List<String>
            ): String {
                if (!valueStr.startsWith("{")) {
                    return valueStr
                }
                var valueJson =
                    runCatching { JsonParser().parse(valueStr).asJsonObject }.getOrNull()
                        ?: return valueStr
                paramsToRemove.iterator().forEach {
                    if (valueJson.has(it)) {
                        valueJson.remove(it)
                        RequestParamsController.log("removeBodyParams from json value: $it")
                    }
                }
                return Gson().toJson(valueJson)
            }
        }
        data class RemoveParamOp(
            // 需要操作的域名 + 路径的最终值，可以不填
            @SerializedName("authority_path") val targetAuthorityPath: String? = null,
            // 需要删除的 header 参数
            @SerializedName("headers_to_remove") val headerParamsToRemove: List<String>? = null,
            // 需要删除的 GET 参数
            @SerializedName("params_to_remove") val queryParamsToRemove: List<String>? = null,
            // 需要添加的 GET/POST body 参数， 在 GET 时只可添加 GET 参数
            @SerializedName("params_to_add") val queryParamsToAdd: List<String>? = null
        ) : RemoveParamOpI {
            override fun matches(uri: Uri): Boolean {
                return matchesPath(targetAuthorityPath, uri)
            }
            override fun applyTo(request: HttpRpcRequest, uri: Uri?): HttpRpcRequest {
                val targetUri = uri ?: parseUri(request.url) ?: return request
                return when (request.method) {
                    HttpMethod.GET -> applyGet(request, targetUri)
                    HttpMethod.POST -> applyPost(request, targetUri)
                    else -> {
                        request
                    }
                }
            }

            override fun applyToAdaptNewNet(request: okhttp3.Request, uri: Uri?): okhttp3.Request {
                val targetUri = uri ?: parseUri(request.url.toString()) ?: return request
                return when (request.method) {
                    HttpMethod.GET.name -> applyGetAdaptNewNet(request, targetUri)
                    HttpMethod.POST.name -> applyPostAdaptNewNet(request, targetUri)
                    else -> {
                        request
                    }
                }
            }

            private fun applyGetAdaptNewNet(request: okhttp3.Request, uri: Uri): okhttp3.Request {
                val uriBuilder: Uri.Builder = uri.buildUpon()
                val reqBuilder = request.newBuilder()
                removeHeadersAdaptNewNet(reqBuilder, headerParamsToRemove)
                removeQueriesAdaptNewNet(reqBuilder, uri, uriBuilder, queryParamsToRemove)
                addQueriesAdaptNewNet(reqBuilder, uriBuilder, queryParamsToAdd)
                return reqBuilder.build()
            }

            private fun applyPostAdaptNewNet(request: okhttp3.Request, uri: Uri): okhttp3.Request {
                val uriBuilder: Uri.Builder = uri.buildUpon()
                val reqBuilder = request.newBuilder()
                removeHeadersAdaptNewNet(reqBuilder, headerParamsToRemove)
                removeQueriesAdaptNewNet(reqBuilder, uri, uriBuilder, queryParamsToAdd)
                addQueriesAdaptNewNet(reqBuilder, uriBuilder, queryParamsToAdd)
                val body = request.body
                if (body is okhttp3.FormBody && (!queryParamsToRemove.isNullOrEmpty() || !queryParamsToAdd.isNullOrEmpty())) {
                    reqBuilder.post(rebuildFormBodyAdaptNewNet(body, queryParamsToRemove, queryParamsToAdd))
                }
                return reqBuilder.build()
            }

            private fun applyGet(
                request: HttpRpcRequest,
                uri: Uri
            ): HttpRpcRequest {
                val uriBuilder: Uri.Builder = uri.buildUpon()
                var reqBuilder: HttpRpcRequest.Builder = request.newBuilder()
                reqBuilder = removeHeaders(reqBuilder, headerParamsToRemove)
                reqBuilder = removeQueries(reqBuilder, uri, uriBuilder, queryParamsToRemove)
                reqBuilder = addQueries(reqBuilder, uriBuilder, queryParamsToAdd)

                return reqBuilder.a()
            }


            private fun applyPost(
                request: HttpRpcRequest,
                uri: Uri
            ): HttpRpcRequest {
                val uriBuilder: Uri.Builder = uri.buildUpon()
                val paramsToAdd: MutableMap<String, Any> = HashMap()

                var reqBuilder: HttpRpcRequest.Builder = request.newBuilder()
                reqBuilder = removeHeaders(reqBuilder, headerParamsToRemove)
                reqBuilder = removeQueries(reqBuilder, uri, uriBuilder, queryParamsToAdd)
                reqBuilder = removeBodyParams(reqBuilder, request.entity, queryParamsToRemove, paramsToAdd)

                reqBuilder = addQueries(reqBuilder, uriBuilder, queryParamsToAdd)
                reqBuilder = addBodyParams(reqBuilder, request.entity, queryParamsToAdd, paramsToAdd)

                return reqBuilder.a()
            }

            companion object {
                @JvmStatic
                fun create(
                    domainPath: String? = null,
                    headerParamsToRemove: List<String>? = null,
                    queryParamsToRemove: List<String>? = null
                ) = RemoveParamOp(domainPath, headerParamsToRemove, queryParamsToRemove)
            }
        }
    }


    class WhiteListConfig : Config {
        private var ops: List<Config.RemoveParamOpI>? = null
        private var fallbackOp: Config.RemoveParamOpI? = null
        @SerializedName("headers_to_remove")
        private var headerParamsToRemove: ArrayList<String>? = null
        @SerializedName("params_to_remove")
        private var queryParamsToRemove: ArrayList<String>? = null
        @SerializedName("keep_config")
        private var keepConfigs: ArrayList<KeepConfig>? = null

        data class KeepConfig(
            @SerializedName("authority_path") private val targetAuthorityPath: String? = null,
            @SerializedName("headers_to_keep") private val headerParamsToKeep: List<String>? = null,
            @SerializedName("params_to_keep") private val queryParamsToKeep: List<String>? = null
        ) {

            fun getTargetAuthorityPath(): String? {
                return targetAuthorityPath
            }

            fun getHeaderParamsToKeep(): List<String>? {
                return headerParamsToKeep
            }

            fun getQueryParamsToKeep(): List<String>? {
                return queryParamsToKeep
            }
        }

        override fun findRemoveParamOp(uri: Uri): Config.RemoveParamOpI? {
            return ops?.firstOrNull { it.matches(uri) } ?: fallbackOp
        }

        fun build2(): WhiteListConfig? {
            if (headerParamsToRemove.isNullOrEmpty() && queryParamsToRemove.isNullOrEmpty()) {
                return null
            }
            fallbackOp = Config.RemoveParamOp.create("", headerParamsToRemove, queryParamsToRemove)
            ops = keepConfigs?.map { keepConfig ->
                val path = keepConfig.getTargetAuthorityPath()
                val headers = ArrayList<String>()
                val queries = ArrayList<String>()
                headerParamsToRemove?.let {
                    headers.addAll(it)
                    headers.removeAll(keepConfig.getHeaderParamsToKeep() ?: emptyList())
                }
                queryParamsToRemove?.let {
                    queries.addAll(it)
                    queries.removeAll(keepConfig.getQueryParamsToKeep() ?: emptyList())
                }
                Config.RemoveParamOp.create(path, headers, queries)
            }
            return this
        }
    }



    class BlackListConfig private constructor(private val rules: List<Config.RemoveParamOpI>) : Config {

        companion object {
            fun create(rules: List<Config.RemoveParamOpI>?): BlackListConfig? {
                if (rules.isNullOrEmpty()) return null
                return BlackListConfig(rules)
            }
        }
        override fun findRemoveParamOp(uri: Uri): Config.RemoveParamOpI? {
            return rules.firstOrNull { it.matches(uri) }
        }
    }

    private val logLazy = lazy { LoggerFactory.a("ReqParamControl") }

    private val log: Logger get() = logLazy.value

    private val enabled = AtomicBoolean(false)

    private var config: Config? = null

    private var locationManager: DIDILocationManager? = null


    init {
        Apollo.a(OnCacheLoadedListener {
            refreshConfig()
        })
        Apollo.a(OnToggleStateChangeListener {
            refreshConfig()
        })
        locationManager = DIDILocationManager.getInstance(DIDIApplication.getAppContext())
    }

    fun isEnabled(): Boolean {
        return enabled.get()
    }

    fun findRemoveParamOp(uri: Uri): Config.RemoveParamOpI? {
        return config?.findRemoveParamOp(uri)
    }

    @JvmOverloads
    fun log(text: String?, exp: Throwable? = null) {
        log.a(text, exp)
    }

    private fun refreshConfig() {
        config = null
        val toggle = Apollo.a("kf_passenger_request_params_control").takeIf { it.b() }
        if (toggle != null) {
            // first, parse black list config
            config = parseBlackListConfig(toggle.c()?.a("config", "[]"))
            // second, parse white list config
            if (config == null) {
                config = parseWhiteListConfig(toggle.c()?.a("white_list_config", "{}"))
            }
            // third, use local default config
            if (toggle == null) {
                config = BlackListConfig.create(RequestParamsLocalDefault.mLocalDefaultConfig)
            }
        } else {
            config = BlackListConfig.create(RequestParamsLocalDefault.mLocalDefaultConfig)
        }
        enabled.set(config != null)
        log("refreshConfig isEnable = ${enabled.get()}, config = $config")
    }

    private fun parseBlackListConfig(configString: String?): BlackListConfig? {
        configString ?: return null
        if (configString.isBlank()) {
            return null
        }
        val config = runCatching {
            Gson().fromJson<ArrayList<Config.RemoveParamOp>>(
                configString,
                object : TypeToken<ArrayList<Config.RemoveParamOp>>() {}.type
            )
        }.getOrNull()
        if (config.isNullOrEmpty()) {
            return null
        }
        return BlackListConfig.create(config)
    }

    private fun parseWhiteListConfig(whiteListConfigString: String?): WhiteListConfig? {
        whiteListConfigString ?: return null
        if (whiteListConfigString.isBlank()) {
            return null
        }
        val whiteListConfig = runCatching {
            Gson().fromJson(
                whiteListConfigString,
                WhiteListConfig::class.java
            )
        }.getOrNull()
        if (whiteListConfig != null) {
            return whiteListConfig.build2()
        }
        return null
    }

    @ServiceProviderInterface
    interface LocalRemoveParamOpsProvider {
    }
}
