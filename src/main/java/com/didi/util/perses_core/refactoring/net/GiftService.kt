/*
 * Retrofit interface for streaming a file from an absolute URL, with or without a Range header for
 * partial downloads.
 */
package com.didi.util.perses_core.refactoring.net

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

interface GiftService {

    /**
     * The range string is sent unchanged as the HTTP Range header value.
     */
    @GET
    @Streaming
    suspend fun downloadFile(
        @Url url: String,
        @Header("Range") range: String
    ): ResponseBody?

    @GET
    @Streaming
    suspend fun downloadFile(
        @Url url: String
    ): ResponseBody?
}
