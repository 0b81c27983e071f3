/*
 * Declares the HTTP endpoints the bundle manager calls, as a Retrofit interface of suspend
 * functions. Each one POSTs its request object as a JSON body and gets the payload back wrapped in
 * `DRNResponse`, so callers read `errno` and `errmsg` before they use `data`. Requests for one
 * bundle, a batch, subpackages, recommended pre-downloads, the local server, locked bundles and
 * global config each go to their own path.
 */
package com.draberio.bundle.manager.repo

import com.draberio.bundle.manager.model.BaseRequest
import com.draberio.bundle.manager.model.BatchBundle
import com.draberio.bundle.manager.model.BundleRequest
import com.draberio.bundle.manager.model.GlobalConfig
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.LocalServerRequest
import com.draberio.bundle.manager.model.LockBundleRequest
import com.draberio.bundle.manager.model.PreDownloadRequest
import com.draberio.bundle.manager.model.PreDownloadResponse
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.model.SingleBundleRequest
import com.draberio.bundle.manager.model.SubPackageRequest
import com.draberio.bundle.manager.model.SubPackageResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Callers must invoke these from a coroutine, since every method is `suspend`; Retrofit supplies
 * the implementation at runtime.
 */
interface BundleApi {

    @Headers("Content-Type: application/json")
    @POST("/bundle/api/pre/query")
    suspend fun downloadBundle(@Body singleBundleRequest: SingleBundleRequest): DRNResponse<SingleBundle>

    @Headers("Content-Type: application/json")
    @POST("/bundle/api/batch/query")
    suspend fun fetchBundles(@Body bundleRequest: BundleRequest): DRNResponse<BatchBundle>

    @Headers("Content-Type: application/json")
    @POST("/bundle/api/single/query")
    suspend fun fetchSingleBundle(@Body singleBundleRequest: SingleBundleRequest): DRNResponse<SingleBundle>

    @Headers("Content-Type: application/json")
    @POST("/bundle/api/get/subPackages")
    suspend fun getSubPackages(@Body subPackageRequest: SubPackageRequest): DRNResponse<SubPackageResponse>

    @Headers("Content-Type: application/json")
    @POST("/bundle/api/recommend/download")
    suspend fun getPreDownload(@Body preDownloadRequest: PreDownloadRequest): DRNResponse<PreDownloadResponse>

    @Headers("Content-Type: application/json")
    @POST("/bundle/info")
    suspend fun getLocalServer(@Body localServerRequest: LocalServerRequest): DRNResponse<LocalServerBundle>

    @Headers("Content-Type: application/json")
    @POST("/bundle/api/getLockBundle")
    suspend fun getLockBundle(@Body lockBundleRequest: LockBundleRequest): DRNResponse<SingleBundle>

    @Headers("Content-Type: application/json")
    @POST("bundle/api/get/config")
    suspend fun globalConfig(@Body baseRequest: BaseRequest): DRNResponse<GlobalConfig>
}
