package com.didi.sdk.foundation.net.biz

import android.net.Uri
import android.text.TextUtils
import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.net.biz.RequestParamsController.Config.RemoveParamOp
import com.didi.sdk.foundation.net.biz.RequestParamsController.Config.RemoveParamOpI
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didichuxing.foundation.io.Streams
import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.HttpBody
import com.didichuxing.foundation.net.http.HttpEntity
import com.didichuxing.foundation.net.http.HttpMethod
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.spi.ServiceLoader
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean

object RequestParamsController {

    private const val TAG = "ReqParamControl -> "

    private var config: Config? = null

    private var toggleName: String = "kfdriver_request_params_control"
    private var configKey: String = "config"
    private var whiteListConfigKey: String = "white_list_config"

    private val enabled = AtomicBoolean(false)
    private val localProvider: LocalRemoveParamOpsProvider? =
        ServiceLoader.a(LocalRemoveParamOpsProvider::class.java).a()

    init {
        Apollo.a(OnCacheLoadedListener { refreshConfig() })
        Apollo.a(OnToggleStateChangeListener { refreshConfig() })
    }

    val isEnabled: Boolean
        get() = enabled.get()

    fun matchConfig(url: String?): RemoveParamOpI? {
        return runCatching { Uri.parse(url) }.getOrNull()?.let { matchConfig(it) }
    }

    fun matchConfig(uri: Uri): RemoveParamOpI? {
        return config?.findMatchingOp(uri)
    }

    fun findProviderOp(uri: Uri): RemoveParamOpI? {
        return localProvider?.findOp(uri)
    }

    // Remote toggle config takes priority; locally provided ops are used only when the toggle is off.
    private fun refreshConfig() {
        config = null
        val toggle = Apollo.a(toggleName).takeIf { it.b() }
        if (toggle != null) {
            config = parseBlackListConfig(toggle.c()?.a(configKey, "[]"))
            if (config == null) {
                config = parseWhiteListConfig(toggle.c()?.a(whiteListConfigKey, "{}"))
            }
        }
        if (toggle == null) {
            config = BlackListConfig.create(providerOps)
        }
        enabled.set(config != null)
        log("refreshConfig isEnable = " + enabled.get() + ", config = " + config)
    }

    private fun parseBlackListConfig(configStr: String?): BlackListConfig? {
        return configStr?.takeIf { it.isNotBlank() }?.let { valid ->
            runCatching {
                Gson().fromJson<ArrayList<RemoveParamOp>>(valid, object : TypeToken<ArrayList<RemoveParamOp>>() {}.type)
            }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { BlackListConfig.create(it) }
        }
    }

    private fun parseWhiteListConfig(configStr: String?): WhiteListConfig? {
        return configStr?.takeIf { it.isNotBlank() }?.let { valid ->
            runCatching { Gson().fromJson(valid, WhiteListConfig::class.java) }.getOrNull()?.prepare()
        }
    }

    private val providerOps: List<RemoveParamOpI>?
        get() = localProvider?.listOps()

    fun logDebug(message: String?) {
        log(message)
    }

    @JvmOverloads
    fun log(message: String?, throwable: Throwable? = null) {
        LogService.getInstance().logDebug(TAG, message, throwable)
    }

    @ServiceProviderInterface
    interface LocalRemoveParamOpsProvider {
        fun listOps(): List<RemoveParamOpI>?
        fun findOp(uri: Uri): RemoveParamOpI?
    }

    interface Config {
        fun findMatchingOp(uri: Uri): RemoveParamOpI?

        interface RemoveParamOpI {
            fun matchesUri(uri: Uri): Boolean
            fun applyTo(request: HttpRpcRequest, altUri: Uri?): HttpRpcRequest
            fun isHeaderKeptBy(other: RemoveParamOpI?, headerKey: String): Boolean {
                return other != null && other.isHeaderKept(headerKey)
            }

            fun isHeaderKept(headerKey: String): Boolean
            fun isQueryKeptBy(other: RemoveParamOpI?, queryKey: String): Boolean {
                return other != null && other.isQueryKept(queryKey)
            }

            fun isQueryKept(queryKey: String): Boolean
        }

        data class RemoveParamOp(
            @SerializedName("authority_path")
            private val targetAuthorityPath: String? = null,
            @SerializedName("headers_to_remove")
            private val headerParamsToRemove: List<String>? = null,
            @SerializedName("params_to_remove")
            private val queryParamsToRemove: List<String>? = null
        ) : RemoveParamOpI {

            companion object {
                @JvmStatic
                fun create(authorityPath: String?, removeHeaders: List<String>?, removeQueries: List<String>?) = RemoveParamOp(
                    authorityPath,
                    removeHeaders,
                    removeQueries
                )
            }

            override fun matchesUri(uri: Uri): Boolean {
                return Config.matchAuthorityPath(targetAuthorityPath, uri)
            }

            override fun applyTo(request: HttpRpcRequest, altUri: Uri?): HttpRpcRequest {
                val uri = altUri ?: Config.parseUri(request.url) ?: return request
                return when (request.method) {
                    HttpMethod.GET -> removeFromGet(request, uri)
                    HttpMethod.POST -> removeFromPost(request, uri)
                    else -> request
                }
            }

            private fun removeFromGet(request: HttpRpcRequest, uri: Uri): HttpRpcRequest {
                return with(Config) {
                    request.newBuilder()
                        .removeHeaders(headerParamsToRemove)
                        .removeQueries(uri, queryParamsToRemove)
                        .a()
                }
            }

            private fun removeFromPost(request: HttpRpcRequest, uri: Uri): HttpRpcRequest {
                return with(Config) {
                    request.newBuilder()
                        .removeHeaders(headerParamsToRemove)
                        .removeQueries(uri, queryParamsToRemove)
                        .removeBodyParams(request.entity, queryParamsToRemove)
                        .a()
                }
            }

            override fun isHeaderKept(headerKey: String): Boolean {
                return headerParamsToRemove?.contains(headerKey) != true
            }

            override fun isQueryKept(queryKey: String): Boolean {
                return queryParamsToRemove?.contains(queryKey) != true
            }
        }

        companion object {
            private val FORM_MIME_TYPE: MimeType = MimeType.a("application/x-www-form-urlencoded")

            @JvmStatic
            fun parseUri(url: String?): Uri? {
                return url?.let { runCatching { Uri.parse(it) }.getOrNull() }
            }

            // "*" matches every uri; otherwise authority, path or authority + path must match exactly.
            @JvmStatic
            fun matchAuthorityPath(authorityPath: String?, uri: Uri): Boolean {
                return TextUtils.equals(authorityPath, "*")
                        || TextUtils.equals(authorityPath, uri.authority)
                        || TextUtils.equals(authorityPath, uri.path)
                        || TextUtils.equals(authorityPath, uri.authority + uri.path)
            }

            fun HttpRpcRequest.Builder.removeHeaders(keys: List<String>?): HttpRpcRequest.Builder {
                keys?.takeIf { it.isNotEmpty() }?.let {
                    for (key in it) {
                        removeHeaders(key)
                        log("removeHeaders: $key")
                    }
                }
                return this
            }

            fun HttpRpcRequest.Builder.removeQueries(uri: Uri, keys: List<String>?): HttpRpcRequest.Builder {
                keys?.takeIf { it.isNotEmpty() }?.let { removeKeys ->
                    uri.queryParameterNames?.takeIf { it.isNotEmpty() }?.let { names ->
                        val uriBuilder = uri.buildUpon().clearQuery()
                        for (key in names) {
                            if (removeKeys.contains(key)) {
                                log("removeQueries: $key")
                                continue
                            }
                            uriBuilder.appendQueryParameter(key, uri.getQueryParameter(key))
                        }
                        b(uriBuilder.build().toString())
                    }
                }
                return this
            }

            fun HttpRpcRequest.Builder.removeBodyParams(entity: HttpEntity?, keys: List<String>?): HttpRpcRequest.Builder {
                keys?.takeIf { it.isNotEmpty() }?.let { removeKeys ->
                    runCatching { entity?.content }.getOrNull()?.let { stream ->
                        entity!!.contentType.takeIf { it.equals(FORM_MIME_TYPE) }?.let { type ->
                            performRemoveBodyParams(this, removeKeys, type, stream, entity.charset?.let { runCatching { Charset.forName(it) }.getOrNull() })
                        }
                    }
                }
                return this
            }

            // Rewrites a url-encoded form body without the given keys, also stripping them from JSON object values.
            private fun performRemoveBodyParams(
                builder: HttpRpcRequest.Builder,
                keys: List<String>,
                type: MimeType,
                stream: InputStream,
                charset: Charset?
            ) {
                runCatching { Streams.readText(InputStreamReader(stream)) }.getOrNull()
                    ?.takeIf { it.isNotBlank() }
                    ?.split("&")
                    ?.takeIf { it.isNotEmpty() }
                    ?.toTypedArray()
                    ?.let { pairs ->
                        val resolvedParams = HashMap<String, String?>()
                        for (pair in pairs) {
                            pair.split("=").toTypedArray().takeIf { it.isNotEmpty() }?.let { keyValue ->
                                if (keys.contains(keyValue[0])) {
                                    log("removeBodyParams: " + keyValue[0])
                                } else {
                                    val value = if (keyValue.size > 1) {
                                        URLDecoder.decode(keyValue[1], (charset ?: Charsets.UTF_8).name())
                                    } else {
                                        ""
                                    }
                                    resolvedParams[keyValue[0]] = removeJsonValueParams(value, keys)
                                }
                            }
                        }
                        builder.setMethodAndEntity(HttpMethod.POST, object : HttpBody() {
                            private val jsonFormSerializer = FormSerializer()

                            override fun close() {
                                content.close()
                            }

                            override fun getContentType(): MimeType = type

                            override fun getContent(): InputStream = jsonFormSerializer.serialize(resolvedParams)
                        })
                    }
            }

            private fun removeJsonValueParams(value: String?, keys: List<String>): String? {
                return value?.takeIf { it.startsWith("{") }?.let { json ->
                    runCatching { JsonParser().parse(json).asJsonObject }.getOrNull()?.let { jsonObject ->
                        for (key in keys) {
                            if (jsonObject.has(key)) {
                                jsonObject.remove(key)
                                log("removeBodyParams from json value: $key")
                            }
                        }
                        Gson().toJson(jsonObject) ?: value
                    } ?: value
                } ?: value
            }
        }
    }

    class WhiteListConfig : Config {
        private var defaultOp: RemoveParamOpI? = null
        private var keepOps: List<RemoveParamOpI>? = null

        @SerializedName("headers_to_remove")
        private var headerParamsToRemove: ArrayList<String>? = null

        @SerializedName("keep_config")
        private var keepConfigs: ArrayList<KeepConfig>? = null

        @SerializedName("params_to_remove")
        private var queryParamsToRemove: ArrayList<String>? = null

        data class KeepConfig(
            @SerializedName("authority_path") var targetAuthorityPath: String? = null,
            @SerializedName("headers_to_keep") var headerParamsToKeep: List<String>? = null,
            @SerializedName("params_to_keep") var queryParamsToKeep: List<String>? = null
        )

        override fun findMatchingOp(uri: Uri): RemoveParamOpI? {
            return keepOps?.firstOrNull { it.matchesUri(uri) } ?: defaultOp
        }

        // Builds the default op and one op per keep config; returns null when nothing is to be removed.
        fun prepare(): WhiteListConfig? {
            if (headerParamsToRemove.isNullOrEmpty() && queryParamsToRemove.isNullOrEmpty()) {
                return null
            }
            defaultOp = RemoveParamOp.create("", headerParamsToRemove, queryParamsToRemove)
            keepOps = keepConfigs?.map { keepConfig ->
                val keptHeaders = ArrayList<String>()
                headerParamsToRemove?.let {
                    keptHeaders.addAll(it)
                    keepConfig.headerParamsToKeep?.let { keep ->
                        keptHeaders.removeAll(keep)
                    }
                }

                val keptQueries = ArrayList<String>()
                queryParamsToRemove?.let {
                    keptQueries.addAll(it)
                    keepConfig.queryParamsToKeep?.let { keep ->
                        keptQueries.removeAll(keep)
                    }
                }

                return@map RemoveParamOp.create(keepConfig.targetAuthorityPath, keptHeaders, keptQueries)
            }
            return this
        }
    }

    class BlackListConfig private constructor(private val rules: List<RemoveParamOpI>) : Config {
        companion object {
            fun create(rules: List<RemoveParamOpI>?): BlackListConfig? {
                return rules?.takeIf { it.isNotEmpty() }?.let {
                    BlackListConfig(it)
                }
            }
        }

        override fun findMatchingOp(uri: Uri): RemoveParamOpI? {
            return rules.firstOrNull { it.matchesUri(uri) }
        }
    }
}
