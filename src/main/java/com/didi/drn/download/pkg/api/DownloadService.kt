/*
 * Retrofit endpoint that fetches a file from a full URL given on each call. @Streaming leaves the
 * body unbuffered, so callers read it as a stream and must close it.
 */
package com.didi.drn.download.pkg.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    @GET
    @Streaming
    fun downloadFile(
        @Url fileUrl: String,
        @HeaderMap headers: Map<String, String> = emptyMap()
    ): Call<ResponseBody>
}
