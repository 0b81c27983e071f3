/*
 * Wraps calls to the bundle service behind suspend functions. Each public request method passes a
 * receiver lambda to the matching execute method, which builds a fresh request object, applies the
 * lambda to it and sends it through a service from RetrofitClient. Any Exception thrown by the
 * call is logged with LogUtils.fe. Most paths then return null, but the single-bundle and download
 * paths return an empty DRNResponse whose errmsg holds the exception message. The class holds no
 * fields, so calls share no state.
 */
package com.draberio.bundle.manager.repo

import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.model.BaseRequest
import com.draberio.bundle.manager.model.BatchBundle
import com.draberio.bundle.manager.model.BundleRequest
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.GlobalConfig
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.LocalServerRequest
import com.draberio.bundle.manager.model.LockBundleRequest
import com.draberio.bundle.manager.model.OpenBundleInfo
import com.draberio.bundle.manager.model.PreDownloadRequest
import com.draberio.bundle.manager.model.PreDownloadResponse
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.model.SingleBundleRequest
import com.draberio.bundle.manager.model.SubPackageRequest
import com.draberio.bundle.manager.model.SubPackageResponse
import com.draberio.bundle.manager.util.LogUtils

class BundleRepo {
    /**
     * The page defaults to 1 and is written onto the new PreDownloadRequest before it is sent.
     */
    suspend fun requestPreDownload(page: Int = 1): DRNResponse<PreDownloadResponse>? = executePreDownload {
        this.page = page
    }

    suspend fun requestBatchBundle(data: List<DrnBundleMeta>): DRNResponse<BatchBundle>? = executeBatchBundle {
        // LocalBundleManager.transBundleDirList turns the metadata into the request's bundle list.
        // toMutableList then copies that result into a new mutable list.
        bundleList = LocalBundleManager.transBundleDirList(data).toMutableList()
    }

    /**
     * The configure block is empty, so the request goes out with only the values its object starts
     * with.
     */
    suspend fun requestGlobalConfig(): DRNResponse<GlobalConfig>? = executeGlobalConfig {
    }

    suspend fun requestSingleBundle(bundleName: String, bundleVersion: String, pullSource: DownloadSource, openBundleInfo: OpenBundleInfo? = null): DRNResponse<SingleBundle> = executeSingleBundle {
        this.bundleName = bundleName
        this.bundleVersion = bundleVersion
        this.pullSource = pullSource.code
        // openBundleInfo is attached only for the OpenPageAsync source. For any other source, a
        // passed value is ignored and the request keeps its initial value.
        if (DownloadSource.OpenPageAsync == pullSource) {
            this.openBundleInfo = openBundleInfo
        }
    }

    /**
     * Sends to the caller-supplied baseUrl through getBundleApiByBaseUrl instead of the shared
     * bundleService.
     */
    suspend fun requestLocalServer(baseUrl: String, bundleName: String): DRNResponse<LocalServerBundle>? = executeLocalServer(baseUrl) {
        this.bundleName = bundleName
    }

    suspend fun requestDownloadBundle(bundleName: String, bundleVersion: String = "", pullSource: DownloadSource): DRNResponse<SingleBundle> = executeDownloadBundle {
        this.bundleName = bundleName
        this.bundleVersion = bundleVersion
        this.pullSource = pullSource.code
    }

    /**
     * Copies five fields from the caller's request into a new LockBundleRequest built by
     * executeLockBundle. The caller's object is not sent as is.
     */
    suspend fun requestLockBundle(request: LockBundleRequest): DRNResponse<SingleBundle>? = executeLockBundle {
        bundleName = request.bundleName
        bundleVersion = request.bundleVersion
        buildVersion = request.buildVersion
        commitID = request.commitID
        env = request.env
    }

    suspend fun requestSubPackage(request: DRNSubPackageParam): DRNResponse<SubPackageResponse>? = executeSubPackage {
        bundleName = request.bundleName
        bundleVersion = request.bundleVersion
        buildVersion = request.buildVersion
        // Each call asks for exactly one sub-package, wrapped in a one-element list.
        subPackages = mutableListOf(request.subPackageName)
    }

    /**
     * configure runs before the try, so an exception thrown while filling the request goes to the
     * caller unlogged. Only the network call is guarded. The other execute methods follow the same
     * order.
     */
    suspend fun executePreDownload(configure: PreDownloadRequest.() -> Unit): DRNResponse<PreDownloadResponse>? {
        val request = PreDownloadRequest()
        request.configure()
        return try {
            RetrofitClient.bundleService.getPreDownload(request)
        } catch (e: Exception) {
            LogUtils.fe("requestPreDownload, e = ${e.message}")
            null
        }
    }

    suspend fun executeBatchBundle(configure: BundleRequest.() -> Unit): DRNResponse<BatchBundle>? {
        val request = BundleRequest()
        request.configure()
        return try {
            RetrofitClient.bundleService.fetchBundles(request)
        } catch (e: Exception) {
            LogUtils.fe("requestFetch, e = ${e.message}")
            null
        }
    }

    /**
     * The lambda's receiver is BaseRequest, so it can only reach BaseRequest members even though
     * the object sent is a BundleRequest.
     */
    suspend fun executeGlobalConfig(configure: BaseRequest.() -> Unit): DRNResponse<GlobalConfig>? {
        val request = BundleRequest()
        request.configure()
        return try {
            RetrofitClient.bundleService.globalConfig(request)
        } catch (e: Exception) {
            LogUtils.fe("requestGlobalConfig, e = ${e.message}")
            null
        }
    }

    /**
     * Never returns null. On failure, callers get a new DRNResponse with errmsg set. If the
     * exception has no message, toString on the null message gives the text "null".
     */
    suspend fun executeSingleBundle(configure: SingleBundleRequest.() -> Unit): DRNResponse<SingleBundle> {
        val request = SingleBundleRequest()
        request.configure()
        return try {
            RetrofitClient.bundleService.fetchSingleBundle(request)
        } catch (e: Exception) {
            LogUtils.fe("requestSingle, e = ${e.message}")
            DRNResponse<SingleBundle>().apply {
                errmsg = e.message.toString()
            }
        }
    }

    suspend fun executeLocalServer(baseUrl: String, configure: LocalServerRequest.() -> Unit): DRNResponse<LocalServerBundle>? {
        val request = LocalServerRequest()
        request.configure()
        return try {
            RetrofitClient.getBundleApiByBaseUrl(baseUrl).getLocalServer(request)
        } catch (e: Exception) {
            LogUtils.fe("requestLocalServer, e = ${e.message}")
            null
        }
    }

    /**
     * Same failure handling as executeSingleBundle, but the request goes to the downloadBundle
     * endpoint.
     */
    suspend fun executeDownloadBundle(configure: SingleBundleRequest.() -> Unit): DRNResponse<SingleBundle> {
        val request = SingleBundleRequest()
        request.configure()
        return try {
            RetrofitClient.bundleService.downloadBundle(request)
        } catch (e: Exception) {
            LogUtils.fe("downloadBundle, e = ${e.message}")
            DRNResponse<SingleBundle>().apply {
                errmsg = e.message.toString()
            }
        }
    }

    /**
     * A failed call yields null, so callers must null-check before reading the locked bundle.
     */
    suspend fun executeLockBundle(configure: LockBundleRequest.() -> Unit): DRNResponse<SingleBundle>? {
        val request = LockBundleRequest()
        request.configure()
        return try {
            RetrofitClient.bundleService.getLockBundle(request)
        } catch (e: Exception) {
            LogUtils.fe("requestLockBuild, e = ${e.message}")
            null
        }
    }

    /**
     * Returns null on any Exception from getSubPackages, after logging it.
     */
    suspend fun executeSubPackage(configure: SubPackageRequest.() -> Unit): DRNResponse<SubPackageResponse>? {
        val request = SubPackageRequest()
        request.configure()
        return try {
            RetrofitClient.bundleService.getSubPackages(request)
        } catch (e: Exception) {
            LogUtils.fe("requestSubPackage, e = ${e.message}")
            null
        }
    }
}
