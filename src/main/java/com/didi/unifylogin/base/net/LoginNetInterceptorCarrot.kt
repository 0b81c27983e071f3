/*
 * An OkHttp interceptor that changes only requests whose URL LoginNetInterceptor.isPassportUrl
 * accepts; all other requests pass straight through. For a POST, it parses the body into a string
 * map, lets LoginNetInterceptor.putOaidAndChannel add fields, then reserializes the map with
 * LoginGsonFormSerializer and replaces the body. After the call proceeds, the request body and the
 * fully read response body are written to TraceLogBiz. Reading the response consumes its stream,
 * so the response is rebuilt with a new body that holds the same text. Failures while rebuilding
 * or logging are caught and do not stop the call.
 */
package com.didi.unifylogin.base.net

import android.util.Log
import com.didi.sdk.util.TextUtil
import com.didi.sdk.util.collection.CollectionUtil
import com.didi.unifylogin.base.log.TraceLogBiz
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.google.gson.JsonParser
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 *  okhttp请求拦截器，为通行证POST请求添加 oaid 与 channel 参数，并记录请求与响应日志
 */
@ServiceProvider(Interceptor::class)
class LoginNetInterceptorCarrot : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Non-passport URLs skip both the body rewrite and the logging below.
        if (!LoginNetInterceptor.isPassportUrl(request.url.toString())) {
            return chain.proceed(request)
        }

        if (request.method == "POST") {
            val builder = request.newBuilder()

            // 获取请求body以及charset
            val body = request.body
            val type = body?.contentType()
            // UTF-8 is used unless the content type names its own charset; that charset only
            // affects URL-decoding of parsed values.
            var charset = defaultCharset
            if (type != null) {
                val characterSet = type.charset(charset)
                if (characterSet != null) {
                    charset = characterSet
                }
            }

            try {
                // A body without a content type is sent unchanged, since the rebuilt body needs a
                // media type.
                if (body != null && type != null) {
                    val paramsMap = parseBodyParams(body, charset)
                    // An empty map leaves the original body in place; this covers an empty or
                    // unparseable body and an unsupported subtype.
                    if (!CollectionUtil.isEmpty(paramsMap)) {

                        LoginNetInterceptor.putOaidAndChannel(paramsMap)

                        // 转换成request body，添加新参数，替换原有body
                        val serializer = LoginGsonFormSerializer()
                        try {
                            val rebuiltBody = serializer.serializeToString(paramsMap)
                            if (!TextUtil.isEmpty(rebuiltBody)) {
                                // The rebuilt body reuses the original media type, so the server
                                // sees the same Content-Type with the new content.
                                val requestBody = RequestBody.create(type, rebuiltBody)
                                if (requestBody != null) {
                                    builder.post(requestBody)
                                }
                            }
                        } catch (ignore: Throwable) {
                        }
                    }
                }
            } catch (e: Exception) {
                TraceLogBiz.getInstance().addLogWithTab(" url:" + request.url + " appendBizBodyParams failed." + Log.getStackTraceString(e))
            }

            // Built even when no parameter was added, in which case it carries the original body.
            request = builder.build()
        }
        var response = chain.proceed(request)

        // 打印日志
        try {
            // The request body is written into a fresh buffer only for logging and decoded as
            // UTF-8.
            if (request.body != null) {
                val buffer = Buffer()
                request.body?.writeTo(buffer)
                val reqData = buffer.readUtf8()
                TraceLogBiz.getInstance().addLogWithTab(" url:" + request.url + ", body:" + LoginNetInterceptor.printString(reqData))
            }
        } catch (e: Exception) {
        }

        try {
            val buffer = Buffer()
            val responseBody = response.body
            // readAll drains the response source into the buffer, so the original body cannot be
            // read again afterwards.
            responseBody?.source()?.readAll(buffer)
            val resData = buffer.readUtf8()
            TraceLogBiz.getInstance().addLogWithTab(" url:" + response.request.url + ", response:" + LoginNetInterceptor.printString(resData))

            // The buffered text and the original content type form a new body, so code after this
            // interceptor can still read the response.
            response = response.newBuilder().body(ResponseBody.create(responseBody?.contentType(), resData)).build()
        } catch (e: Exception) {
        }

        return response
    }

    companion object {

        private val defaultCharset = Charset.forName("UTF-8")

        /**
         * 将post的请求体参数转换为map结构
         */
        private fun parseBodyParams(body: RequestBody, charset: Charset): HashMap<String, String> {
            // Values are URL-decoded with the given charset, and a repeated key keeps its last
            // value; a parse error returns whatever entries were collected before it, possibly
            // none.
            val paramsMap = HashMap<String, String>()

            //兼容formBody
            if (body is FormBody) {
                val formBody = body
                var key: String
                var value: String
                var i = 0
                val len = formBody.size
                while (i < len) {
                    key = formBody.name(i)
                    value = URLDecoder.decode(formBody.value(i), charset.name())
                    paramsMap[key] = value
                    i++
                }
            } else {
                //兼容json, x-www-form-urlencoded格式
                val mediaType = body.contentType()
                // With no content type there is nothing to parse, so the map comes back empty.
                val subtype = mediaType?.subtype ?: return paramsMap
                if (subtype == "json") {
                    val parser = JsonParser()
                    try {
                        val buffer = Buffer()
                        body.writeTo(buffer)
                        // asJsonObject throws for a top-level array or primitive; the catch below
                        // then leaves the map empty.
                        val jsonObject = parser.parse(buffer.readUtf8()).asJsonObject
                        val entrySet = jsonObject.entrySet()
                        for ((key1, value1) in entrySet) {
                            // toString gives the element's JSON text, so a string value keeps its
                            // quotes, for example abc is stored as "abc", and a nested object is
                            // stored as its JSON text.
                            paramsMap[key1] = URLDecoder.decode(value1.toString(), charset.name())
                        }
                    } catch (ignore: Throwable) {
                    }

                } else if (subtype == "x-www-form-urlencoded") {
                    try {
                        val buffer = Buffer()
                        body.writeTo(buffer)
                        val stringBuilder = StringBuilder(buffer.readUtf8())
                        var keyAndValue: Array<String>
                        var keyStr: String
                        var valueStr: String
                        if (stringBuilder.length > 0) {
                            for (keyValue in stringBuilder.split("&")) {
                                keyAndValue = keyValue.split("=").toTypedArray()
                                // Kotlin's split keeps empty parts, so "a=" maps a to an empty
                                // string. "flag" (one part) and "a=b=c" (three parts) are skipped,
                                // and keys are stored without URL-decoding.
                                if (keyAndValue.size == 2) {
                                    keyStr = keyAndValue[0]
                                    valueStr = URLDecoder.decode(keyAndValue[1], charset.name())
                                    paramsMap[keyStr] = valueStr
                                }
                            }
                        }
                    } catch (ignore: Throwable) {
                    }

                }
            }
            return paramsMap
        }
    }
}
