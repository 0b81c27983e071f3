package com.zenvinia.sdk.drn.turbo.module.cxcontainer.net

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

@JvmSuppressWildcards
interface DRNTurboNetApi {

    /**
     * Retrofit throws on null values in FieldMap, QueryMap and HeaderMap, so callers must drop
     * nulls despite the Any? type.
     */
    @POST
    @FormUrlEncoded
    fun fetchDataPostMap(@Url url: String, @HeaderMap headers: Map<String, Any>, @FieldMap params: Map<String, Any?>): Call<ResponseBody>

    @GET
    fun fetchDataGet(@Url url: String, @HeaderMap headers: Map<String, Any>, @QueryMap params: Map<String, Any?>): Call<ResponseBody>

    /**
     * The Content-Type comes from the RequestBody, not the headers map.
     */
    @POST
    fun fetchDataPostBody(@Url url: String, @HeaderMap headers: Map<String, Any>, @Body body: RequestBody): Call<ResponseBody>

    @POST
    fun fetchDataPostBytes(@Url url: String, @HeaderMap headers: Map<String, Any>, @Body body: RequestBody): Call<ResponseBody>

}
