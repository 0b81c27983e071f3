/*
 * Adds the common parameters from createCommonParams to outgoing POST and GET requests. For a POST
 * form body it rebuilds the form with the original pairs followed by the common ones. For a POST
 * JSON body it reads the body, adds each common value as a property and re-sends it with the same
 * content type. For a GET it appends the parameters to the URL, and any other method or body type
 * is passed on unchanged.
 */
package com.lorretro.sfcar.foundation.network.http.interceptor

import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.lorretro.sfcar.foundation.network.http.KFSFCHttpParamUtil
import java.io.IOException
import java.io.StringReader
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * 添加公共参数的Interceptor
 */
class KFSFCPubParamsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // A fresh parameter map is built for each request, so the token and version values reflect
        // the state at send time.
        if (chain.request().method == "POST") {

            val publicParams = KFSFCHttpParamUtil.createCommonParams(HashMap())
            // A POST with no body is passed on without the common parameters.
            val body = chain.request().body as RequestBody?
                ?: return chain.proceed(chain.request())

            //1. 把请求提交的参数加入到新的builder当中
            if (body is FormBody) {
                val builder = FormBody.Builder()
                for (i in 0 until body.size) {
                    // The original pairs are copied already encoded, so they are not encoded a
                    // second time. The common values go through add(), which does encode them.
                    builder.addEncoded(body.encodedName(i), body.encodedValue(i))
                }
                //2. 把公共参数加入到新的builder 当中
                for ((key, value) in publicParams) {
                    if (value != null) {
                        builder.add(key, value.toString())
                    }
                }
                //3. 生成新的request
                val request = chain.request().newBuilder().post(builder.build()).build()
                //4. 继续往后走
                return chain.proceed(request)
            } else {
                val contentType = body.contentType()
                if (contentType != null && "json" == contentType.subtype) {
                    val parser = JsonParser()
                    var jsonString: String? = null
                    try {
                        val buffer = Buffer()
                        body.writeTo(buffer)
                        jsonString = buffer.readUtf8()
                    }catch (e:Exception){}
                    if (null != jsonString) {
                        // asJsonObject needs a JSON object at the top level; an array or a
                        // primitive body throws here.
                        val postBodyJson = parser.parse(jsonString).asJsonObject
                        for ((key, value) in publicParams) {
                            if (value != null) {
                                // JsonObject.add replaces a property that already exists, so a
                                // client value with a common key is overwritten. Each value's text
                                // is parsed as lenient JSON, so "1" becomes the number 1.
                                postBodyJson.add(
                                    key,
                                    parser.parse(JsonReader(StringReader(value.toString()))))
                            }
                        }
                        val newBody = RequestBody.create(body.contentType(), postBodyJson.toString())
                        val request = chain.request().newBuilder().post(newBody).build()
                        return chain.proceed(request)
                    }
                }
            }
            return chain.proceed(chain.request())
        } else if( chain.request().method == "GET") {
            val publicParams = KFSFCHttpParamUtil.createCommonParams(HashMap())
            val urlBuilder : HttpUrl.Builder = chain.request().url.newBuilder()
            for ((key, value) in publicParams) {
                // Unlike the POST paths there is no null check, so a null value would be sent as
                // the text "null". addQueryParameter appends, so a name already in the URL appears
                // twice.
                urlBuilder.addQueryParameter(key, "$value")
            }
            return chain.proceed(chain.request().newBuilder().url(urlBuilder.build()).build())
        }
        // 5 继续往后走
        return chain.proceed(chain.request())
    }
}
