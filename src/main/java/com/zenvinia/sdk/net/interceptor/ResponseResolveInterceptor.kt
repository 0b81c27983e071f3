/*
 * Inspects responses to a fixed set of request paths and, depending on what comes back, opens
 * DiversionActivity with diversion data. intercept lets the chain run first and matches the URL
 * path against hostPathMap. It then drains the response body into an okio Buffer and returns a
 * response backed by that buffer, while a clone of the buffer is parsed as JSON. A 2xx reply with
 * errno 120000 and diversionData opens the activity directly; a non-2xx reply triggers
 * requestFeature, a second RPC whose reply may also open it. The companion helpers are shared with
 * ResponseResolveInterceptorCarrot, the OkHttp interceptor named by okInterceptor.
 */
package com.zenvinia.sdk.net.interceptor

import android.content.Intent
import android.net.Uri
import com.didi.sdk.util.SystemUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.foundation.io.Streams
import com.didichuxing.foundation.io.StringDeserializer
import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.HttpBody
import com.didichuxing.foundation.net.http.HttpHeader
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.google.gson.Gson
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.map.Location
import com.zenvinia.sdk.net.RequestParamsController
import com.zenvinia.sdk.net.crashdiversion.CrashDiversionService
import com.zenvinia.sdk.net.crashdiversion.DiversionActivity
import com.zenvinia.sdk.net.crashdiversion.model.DiverSionFeatureModel
import com.zenvinia.sdk.net.crashdiversion.model.DiversionData
import com.zenvinia.sdk.net.crashdiversion.model.DiversionModel
import fensalia.Headers
import fensalia.MediaType
import fensalia.Protocol
import fensalia.Request
import fensalia.RequestBody
import fensalia.Response
import fensalia.ResponseBody
import okhttp3.Interceptor
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.source
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale

/**
 * Registered as an RpcInterceptor service provider with priority 1001, the same priority given to
 * the OkHttp counterpart.
 */
@ServiceProvider(value = [RpcInterceptor::class], priority = 1001)
class ResponseResolveInterceptor : HttpRpcInterceptor {

    companion object {
        /**
         * Maps a path fragment to a caller name; pLayout and pData share the home-page caller.
         * mapOf keeps insertion order, so the helpers below act on the first entry in this order
         * whose key occurs in the path.
         */
        private val hostPathMap = mapOf(
            "pMultiEstimatePrice" to "lorretro_diversion_didi_estimate",
            "pNewOrder" to "lorretro_diversion_didi_new_order",
            "pLayout" to "lorretro_diversion_didi_home_page",
            "pData" to "lorretro_diversion_didi_home_page"
        )

        /**
         * Returns true only for a home-page path (pLayout or pData) whose page_name parameter is
         * not home_page_na, which includes a missing page_name; every other path gives false.
         * Example: a pLayout path with page_name=home_page_na gives false, so intercept goes on to
         * check the response, while the same path with no page_name gives true and is skipped.
         */
        fun isNotHomeUri(uri: Uri, params: Map<String, String>): Boolean {
            hostPathMap.forEach {
                if (uri.path?.contains(it.key) == true && it.value == "lorretro_diversion_didi_home_page") {
                    return params["page_name"] != "home_page_na"
                }
            }
            return false
        }

        /**
         * Matches by substring of the URI path, not the host; a null path or no match gives null,
         * and both interceptors then pass the response through untouched. Example: a path ending
         * in /pNewOrder yields lorretro_diversion_didi_new_order.
         */
        fun matchUri(uri: Uri): String? {
            hostPathMap.forEach {
                if (uri.path?.contains(it.key) == true) {
                    return it.value
                }
            }
            return null
        }

        /**
         * Sends a feature request through CrashDiversionService with a time-based key, a fixed
         * name, the caller from matchUri, the last known coordinates and the app version. The
         * reply arrives in the callback, so this returns before any activity can open.
         */
        fun requestFeature(caller: String) {
            val context = BusinessContextManager.getInstance().curBusinessContext.context
            val params = HashMap<String, Any?>()
            params["key"] = System.currentTimeMillis().toString()
            params["name"] = "lorretro_cluster_passenger_diversion"
            params["__caller"] = caller

            val lastKnownLocation: DIDILocation? = Location.getLastLocation(context)
            // With no known location, both coordinates are sent as the string "0".
            params["lat"] = lastKnownLocation?.latitude ?: "0"
            params["lng"] = lastKnownLocation?.longitude ?: "0"
            params["app_version"] = SystemUtil.getVersionName(context)

            val factory = RpcServiceFactory(
                context
            )

            val diversionService = factory.newRpcService(
                CrashDiversionService::class.java,
                KFConst.AS_HOST
            ) as CrashDiversionService

            diversionService.requestFeature(
                params,
                object : RpcService.Callback<DiverSionFeatureModel> {
                    override fun onSuccess(data: DiverSionFeatureModel?) {
                        var diverSionDataModel = data?.data?.getOrNull(0)
                        // The activity opens only when code is 0 and the first element of data
                        // exists with allow true, a non-null assign and non-null args; an empty
                        // list or any other value ends silently.
                        if (data != null && data.code == 0 && diverSionDataModel != null && diverSionDataModel.allow == true && diverSionDataModel.assign != null) {
                            val data = diverSionDataModel.assign.args
                            if (data != null) {
                                showDiversionActivity(data)
                            }
                        }
                    }

                    // Network failures are ignored, so no activity opens.
                    override fun onFailure(data: IOException?) {
                    }
                })
        }

        fun showDiversionActivity(diversionData: DiversionData) {
            // Without a current business context nothing is shown; otherwise the diversion data is
            // passed under the "data" extra.
            val context = BusinessContextManager.getInstance().curBusinessContext.context ?: return
            val intent = Intent(context, DiversionActivity::class.java)
            intent.putExtra("data", diversionData)
            context?.startActivity(intent)
        }
    }

    /**
     * Uses add rather than set, so repeated header names stay as separate entries.
     */
    private fun createHeaders(headers: List<HttpHeader>): Headers {
        val builder = Headers.Builder()
        headers.forEach {
            builder.add(it.name, it.value)
        }
        return builder.build()
    }

    /**
     * Rebuilds the request in the other HTTP library's form, keeping the URL, headers, method,
     * body and tag.
     */
    private fun createRequest(request: HttpRpcRequest): Request {
        val builder = Request.Builder()
            .url(request.url)
            .headers(createHeaders(request.headers))
            .method(
                request.method.name,
                createRequestBody(request)
            )
            .tag(request.tag)
        return builder.build()
    }

    private fun createRequestBody(request: HttpRpcRequest): RequestBody? {
        // A request without an entity gets a null body.
        val requestEntity = request.entity ?: return null
        return object : RequestBody() {
            override fun contentType() = requestEntity.contentType?.let {
                MediaType.parse(it.toString())
            }

            override fun contentLength() = requestEntity.contentLength

            override fun writeTo(sink: BufferedSink) = requestEntity.writeTo(sink.outputStream())
        }
    }

    /**
     * Converts the RPC response so intercept can read its status code; the protocol string is
     * lowercased with Locale.ENGLISH so the lookup does not depend on the device language.
     */
    private fun parseHttpRpcResponse(response: HttpRpcResponse): Response {
        val entity = response.entity
        return Response.Builder()
            .request(createRequest(response.request))
            .protocol(Protocol.get(response.protocol.toString().lowercase(Locale.ENGLISH)))
            .code(response.status)
            .message(response.reason)
            .headers(createHeaders(response.headers))
            .body(
                if (entity == null) null else object : ResponseBody() {
                    // This wraps entity.content, which intercept has already drained into its
                    // buffer, so intercept reads only code() from this response.
                    val mSource: BufferedSource = entity.content.source().buffer()
                    val mContentLength = entity.contentLength
                    val mContentType: MediaType? = MediaType.parse(entity.contentType.toString())

                    override fun contentType(): MediaType {
                        return mContentType!!
                    }

                    override fun contentLength(): Long {
                        return mContentLength
                    }

                    override fun source(): BufferedSource {
                        return mSource
                    }
                }
            )
            .build()
    }

    /**
     * Reads a form-encoded request body into a map; a null stream, a read failure or blank text
     * gives an empty map. Example: "page_name=home_page_na&flag" gives page_name -> home_page_na
     * and flag -> "", "a=b=c" gives a -> b, and a later duplicate key overwrites an earlier one.
     */
    private fun parseParams(content: InputStream?) = LinkedHashMap<String, String>().apply {
        val text = runCatching {
            Streams.readFully(InputStreamReader(content!!))
        }.getOrNull()
        if (text.isNullOrBlank()) {
            return@apply
        }
        text.split("&").map {
            it.split("=")
        }.filter {
            it.isNotEmpty()
        }.map {
            this[it[0]] = it.getOrElse(1) { "" }
        }
    }

    /**
     * The request proceeds first, so this acts only on the finished response, and unmatched paths
     * return it unchanged.
     */
    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse {
        val request = chain.request
        val httpResponse = chain.proceed(request)
        val uri = Uri.parse(httpResponse.url)
        matchUri(uri)?.also { caller ->
            val buffer = Buffer()
            // The original stream is read fully and closed here, which is why every later read has
            // to go through the buffer.
            httpResponse.entity?.content?.use { buffer.readFrom(it) }
            buffer.request(Long.MAX_VALUE)
            // The original body is drained into the buffer, so callers get a copy backed by it
            val cloneResponse = if (httpResponse.entity == null) httpResponse else httpResponse.toBuilder()
                .setEntity(object : HttpBody() {
                    // Closing the returned body releases the buffer itself, while the parsing
                    // below reads only a clone of it.
                    override fun close() {
                        buffer.close()
                    }

                    override fun getContentType(): MimeType = httpResponse.entity.contentType
                    override fun getContent(): InputStream = buffer.inputStream()
                })
                .build()

            try {
                val params = parseParams(request?.entity?.content)
                val userResponse = parseHttpRpcResponse(httpResponse)
                // Non-home paths, and home-page requests with page_name home_page_na, are checked;
                // other home-page requests skip all handling.
                if (!isNotHomeUri(uri, params)) {
                    if (userResponse.code() in 200..299) {
                        // Reads from a clone so the buffer handed to the caller keeps all its
                        // bytes.
                        val responseData = StringDeserializer().readString(
                            buffer.clone().inputStream()
                        )
                        val baseResponse =
                            Gson().fromJson(responseData, DiversionModel::class.java)
                        val data = baseResponse.data
                        // A 2xx reply shows the activity only when errno is 120000 and
                        // diversionData is present; any other 2xx reply does nothing here.
                        if (baseResponse.errno == 120000 && data != null && data.diversionData != null) {
                            showDiversionActivity(data.diversionData!!)
                        }
                    } else {
                        // Any non-2xx status asks the feature service, passing the caller name
                        // from matchUri.
                        requestFeature(caller)
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON or any other exception in this block is only logged.
                RequestParamsController.log("ResponseResolveInterceptor intercept cancel. (failed to parse) ", e)
            }
            // The buffered copy is returned whether or not handling succeeded, since the original
            // body has been consumed.
            return cloneResponse
        }
        return httpResponse
    }

    /**
     * Names the OkHttp interceptor that applies the same checks when requests go through OkHttp.
     */
    override fun okInterceptor(): Class<out Interceptor> = ResponseResolveInterceptorCarrot::class.java
}
