/*
 * Runs each request first, then inspects responses whose URL path contains one of four markers,
 * each mapped to a kill-switch key. On a match the response body is buffered so it can be read
 * here and still returned to the caller. The form-encoded request body is parsed to find
 * page_name, and the response is rebuilt as a fensalia Response to read its status. A 2xx body is
 * decoded as DiversionModel, and errno 120000 opens DiversionActivity. Any other status triggers a
 * feature request whose first allowed entry also opens that activity. Parse failures are logged
 * and swallowed, and a matched response is still returned with its buffered body.
 */
package com.zenvinia.sdk.net.crashdiversion

import android.content.Intent
import android.net.Uri
import com.didi.sdk.util.SystemUtil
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
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.source
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Serializable
import java.util.Locale

@ServiceProvider(priority = 1001)
class ResponseResolveInterceptor : HttpRpcInterceptor {

    /**
     * The map keeps insertion order, so a path containing several markers resolves to the first
     * matching pair; pLayout and pData share the home-page key.
     */
    private val hostPathMap = mapOf(
        Pair("pMultiEstimatePrice", "lorretro_diversion_didi_estimate"),
        Pair("pNewOrder", "lorretro_diversion_didi_new_order"),
        Pair("pLayout", "lorretro_diversion_didi_home_page"),
        Pair("pData", "lorretro_diversion_didi_home_page")
    )

    @Throws(IOException::class)
    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse {
        val request = chain.request
        // Inspection happens only after the request has completed, so this interceptor never
        // alters or blocks the request itself.
        val response = chain.proceed(request)
        val uri = Uri.parse(response.url)
        val killSwitchKey = uri.matchUri()
        if (killSwitchKey != null) {
            // buffer the body so it can be read here and still handed on to the caller
            val buffer = Buffer()
            // use closes the original content stream once it has been copied into the buffer.
            response.entity?.content?.use { buffer.readFrom(it) }
            buffer.request(Long.MAX_VALUE)
            // With no entity there is nothing to buffer, so the original response is returned as
            // it is.
            val wrapperResponse = if (response.entity == null) response else response.toBuilder()
                .setEntity(object : HttpBody() {
                    override fun close() {
                        buffer.close()
                    }

                    override fun getContentType(): MimeType {
                        return response.entity.contentType
                    }

                    override fun getContent(): InputStream {
                        // Reading from buffer.inputStream() drains the buffer, so code here reads
                        // from a clone to leave the caller's bytes intact.
                        return buffer.inputStream()
                    }
                })
                .build()

            try {
                val inputStream = request?.entity?.content
                val map = inputStream?.parseParams() ?: emptyMap()
                // Only the status code of this rebuilt response is used below.
                val httpResponse = parseHttpRpcResponse(response)
                // Estimate and new-order paths always pass this check, while pLayout and pData
                // paths pass only when page_name is "home_page_na".
                if (!uri.isNotHomeUri(map)) {
                    if (httpResponse.code() in 200..299) {
                        val responseString =
                            StringDeserializer().readString(buffer.clone().inputStream())
                        val diversionModel =
                            Gson().fromJson(responseString, DiversionModel::class.java)
                        val diversionBean = diversionModel.data

                        // The activity opens only when errno is 120000 and both data and
                        // diversionData are present.
                        if (diversionModel.errno == 120000 && diversionBean != null && diversionBean.diversionData != null) {
                            showDiversionActivity(diversionBean.diversionData!!)
                        }
                    } else {
                        requestFeature(killSwitchKey)
                    }
                }
            } catch (e: Exception) {
                // Any exception, including malformed JSON, is logged, and the buffered response is
                // still returned.
                RequestParamsController.log("ResponseResolveInterceptor intercept cancel. (failed to parse) ", e)
            }

            return wrapperResponse
        }

        return response
    }

    private fun requestFeature(killSwitchCallerKey: String) {
        val activityContext = BusinessContextManager.getInstance().getCurrentBusinessContext().getContext()
        val paramMap = HashMap<String, Any?>()
        // The current time in milliseconds is sent as the "key" value.
        paramMap["key"] = System.currentTimeMillis().toString()
        paramMap["name"] = "lorretro_cluster_passenger_diversion"
        paramMap["__caller"] = killSwitchCallerKey
        val location = Location.getLastLocation(activityContext)
        // Without a last location, "0" strings are sent instead of numbers.
        paramMap["lat"] = location?.latitude ?: "0"
        paramMap["lng"] = location?.longitude ?: "0"
        val versionName: String = SystemUtil.getVersionName(activityContext)
        paramMap["app_version"] = versionName
        RpcServiceFactory(activityContext).newRpcService(CrashDiversionService::class.java, KFConst.AS_HOST)
            .requestFeature(paramMap, object : RpcService.Callback<DiverSionFeatureModel> {
                override fun onSuccess(t: DiverSionFeatureModel?) {
                    // Only the first feature entry counts, and only when code is 0 and allow is
                    // true.
                    val killSwitchFeatureModel = t?.data?.getOrNull(0)

                    if (t?.code == 0) {
                        if (killSwitchFeatureModel != null && killSwitchFeatureModel.allow == true) {
                            val diversionBean = killSwitchFeatureModel.assign
                            if (diversionBean != null && diversionBean.args != null) {
                                showDiversionActivity(diversionBean.args!!)
                            }
                        }
                    }
                }

                override fun onFailure(throwable: IOException?) {
                    // 对于特性获取失败情况不需处理
                }
            })
    }

    private fun showDiversionActivity(diversionData: DiversionData) {
        // No diversion screen is shown when there is no current business context.
        val activityContext = BusinessContextManager.getInstance().getCurrentBusinessContext().getContext() ?: return

        val intent = Intent(activityContext, DiversionActivity::class.java)
        intent.putExtra("data", diversionData as Serializable)
        activityContext?.startActivity(intent)
    }

    /**
     * Splits the body on "&" and then "=", with no URL decoding; "a=1&b=&c" gives a→"1" and b→"",
     * drops c, and "a=1=2" keeps only "1". A read failure or a blank body gives an empty map.
     */
    private fun InputStream.parseParams(): Map<String, String> {
        val resultMap: MutableMap<String, String> = LinkedHashMap()
        val paramStr = try {
            Streams.readFully(InputStreamReader(this))
        } catch (t: Throwable) {
            null
        }
        if (paramStr.isNullOrBlank()) {
            return resultMap
        }
        paramStr.split("&").forEach {
            val pairString = it.split("=")
            if (pairString.size > 1) {
                resultMap[pairString[0]] = pairString[1]
            }
        }
        return resultMap
    }

    /**
     * Returns true only for a home-page marker path whose page_name is anything other than
     * "home_page_na", including a missing page_name.
     */
    private fun Uri.isNotHomeUri(map: Map<String, String>): Boolean {
        hostPathMap.forEach { (pathKey, killSwitchKey) ->
            if (killSwitchKey == "lorretro_diversion_didi_home_page" &&
                path?.contains(pathKey) == true &&
                map["page_name"] != "home_page_na") {
                return true
            }
        }

        return false
    }

    /**
     * Returns the kill-switch key of the first marker contained in the path, or null when none
     * matches.
     */
    private fun Uri.matchUri(): String? {
        hostPathMap.forEach { (pathKey, killSwitchKey) ->
            if (path?.contains(pathKey) == true) {
                return killSwitchKey
            }
        }
        return null
    }

    /**
     * Mirrors protocol, status, reason and headers into a fensalia Response; the body, when
     * present, wraps the entity's content stream and reports its content length and type.
     */
    @Throws(IOException::class)
    fun parseHttpRpcResponse(response: HttpRpcResponse): Response {
        val entity = response.entity

        val builder = Response.Builder()
            .request(response.request.createRequest())
            .protocol(Protocol.get(response.protocol.toString().lowercase(Locale.ENGLISH)))
            .code(response.status)
            .message(response.reason)
            .headers(response.headers.createHeaders())
            .body(entity?.let {
                object : ResponseBody() {
                    private val source: BufferedSource =
                        entity.content.source().buffer()
                    private val contentLength: Long = entity.contentLength
                    private val mediaType: MediaType =
                        MediaType.parse(entity.contentType.toString())

                    override fun source() = source

                    override fun contentType() = mediaType

                    override fun contentLength() = contentLength
                }
            })

        return builder.build()
    }

    /**
     * The request body is written lazily from the original entity only when something calls
     * writeTo.
     */
    private fun HttpRpcRequest.createRequest(): Request {
        val builder = Request.Builder()
            .url(this.url)
            .headers(this.headers.createHeaders())
            .method(this.method.name, this.createRequestBody())
            .tag(this.tag)

        return builder.build()
    }

    /**
     * Headers are added rather than set, so repeated names keep all their values in order.
     */
    private fun List<HttpHeader>.createHeaders(): Headers {
        val builder: Headers.Builder = Headers.Builder()
        this.forEach {
            builder.add(it.name, it.value)
        }

        return builder.build()
    }

    /**
     * A request without an entity produces a null body.
     */
    private fun HttpRpcRequest.createRequestBody(): RequestBody? {
        val entity = this.entity ?: return null
        return object : RequestBody() {
            override fun writeTo(sink: BufferedSink) {
                entity.writeTo(sink.outputStream())
            }

            override fun contentType(): MediaType? {
                return entity.contentType?.let { MediaType.parse(it.toString()) }
            }

            override fun contentLength(): Long {
                return entity.contentLength
            }
        }
    }
}
