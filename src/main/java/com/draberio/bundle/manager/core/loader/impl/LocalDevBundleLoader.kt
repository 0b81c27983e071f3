/*
 * Fetches a bundle's description from a developer's local server, downloads that bundle, and
 * records it so it can be opened again later. `load` checks for a debug build, asks `BundleRepo`
 * for the bundle's details, removes any installed copy of the same name and version, and then
 * waits for `BundleDownloadManager`. Only after a successful download does it update
 * `LocalBundleManager` and write a name-to-version entry into a dedicated SharedPreferences file.
 * `getBundle` reads that entry back and succeeds only if the file entry and the installed bundle
 * both exist. Because of this, `load` must succeed for a name before `getBundle` can return it.
 */
package com.draberio.bundle.manager.core.loader.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didichuxing.security.safecollector.WsgSecInfo
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.AbsBundleLoader
import com.draberio.bundle.manager.core.loader.IBundleLoader
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.core.loader.model.LocalDevelBundleParams
import com.draberio.bundle.manager.model.BaseBundle
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.clearSp
import com.draberio.bundle.manager.util.commitSpString
import com.draberio.bundle.manager.util.containsKey
import com.draberio.bundle.manager.util.getSpString
import com.draberio.bundle.manager.util.removeSpKey
import com.draberio.bundle.manager.util.result
import com.draberio.bundle.manager.util.showShortToast
import com.draberio.bundle.manager.util.transToDownloadModel

class LocalDevBundleLoader : AbsBundleLoader(), IBundleLoader {
    @JvmField
    val logTag = "LocalDevBundleLoader"
    /**
     * Results reach the caller only through the weak `downloadCallback`. If the reference is
     * cleared, or does not hold a function of the expected type, the cast yields null and no
     * result is delivered. Params of any type other than `LocalDevelBundleParams` throw instead.
     */
    override suspend fun load(params: BundleLoadParams) {
        if (params !is LocalDevelBundleParams) {
            throw IllegalArgumentException("Invalid params type for LocalDevelBundleParams")
        }

        // Non-debug builds stop here, reporting `LocalServerApiFailed` without making any request
        // or download.
        if (!WsgSecInfo.isDebug()) {
            showShortToast("仅Debug包支持Dev-bundle功能...")
            params.downloadCallback?.let { ref ->
                @Suppress("UNCHECKED_CAST")
                (ref.get() as? ((DRNBundleResult<LocalServerBundle>) -> Unit))?.let { callback ->
                    result(callback) {
                        code = GetBundleStatus.LocalServerApiFailed.code
                        message = "仅debug包支持Dev-bundle功能"
                    }
                }
            }
            return
        }
        showShortToast("开始获取Dev-bundle信息...")
        val bundleName = params.bundleName
        val localServer = params.localServer
        val downloadCallback = params.downloadCallback
        val bundleRepo = BundleRepo()

        // Three cases count as failure: a null response, a non-zero errno, or errno 0 with null
        // data. For example, errno=0 with data=null still takes the failure branch.
        val bundleResponse = bundleRepo.requestLocalServer(localServer, bundleName)
        val bundle = bundleResponse?.data
        if (bundleResponse?.errno != 0 || bundle == null) {
            val errMsg =
                "获取Dev-bundle信息失败，errno=${bundleResponse?.errno}, errmsg=${bundleResponse?.errmsg}"
            LogUtils.fe("requestLocalServer, $bundleName, response == $bundleResponse.")
            downloadCallback?.get()?.let { ref ->
                @Suppress("UNCHECKED_CAST")
                (ref as? ((DRNBundleResult<LocalServerBundle>) -> Unit))?.let { callback ->
                    result(callback) {
                        code = GetBundleStatus.LocalServerApiFailed.code
                        // The status's `errorTitle` is used as a format string filled with the
                        // server's errmsg. If errmsg is null, `String.format` inserts the text
                        // "null".
                        errorTitle =
                            String.format(
                                GetBundleStatus.LocalServerApiFailed.errorTitle,
                                bundleResponse?.errmsg
                            )
                        message = errMsg
                    }
                }
            }
            showShortToast(errMsg)
            return
        }

        // The version comes from the server's answer, not from the params. That version is used
        // for the cleanup, the download and the saved entry.
        val version = bundle.bundleVersion

        // An installed copy with the same name and version is deleted from disk and from
        // `LocalBundleManager` before the download starts. This lets a rebuilt bundle that kept
        // its version number be fetched again rather than left as the older files.
        if (LocalBundleManager.hasLocalBundle(bundleName, version)) {
            BundleCleaner.deleteBundle(bundleName, version)
            LocalBundleManager.removeBundle(bundleName, version)
        }

        showShortToast("获取Dev-bundle信息成功，开始下载...")
        val downloadBundle = bundle.transToDownloadModel(DownloadSource.LocalDev)
        // `await` suspends `load` until the download finishes. The code that follows therefore
        // always sees the final result.
        val downloadResult = BundleDownloadManager.download(
            DRNBundleManager.context,
            downloadBundle
        ).await()

        if (downloadResult.code == BundleDownloadState.Success.code) {
            showShortToast("Dev-bundle下载成功, 开始打开页面...")
            // Both the meta update and the preference entry happen only on success. A failed
            // download leaves no entry, so `getBundle` then reports `LocalNoBundle`.
            LocalBundleManager.updateMeta(bundleName, version)
            saveLocalDevBundleToSp(bundleName, version)

            downloadCallback?.let { ref ->
                @Suppress("UNCHECKED_CAST")
                (ref.get() as? ((DRNBundleResult<LocalServerBundle>) -> Unit))?.let { callback ->
                    result(callback) {
                        code = GetBundleStatus.Success.code
                        message = "本地dev-bundle下载成功"
                        data = bundle
                    }
                }
            }
        } else {
            val errMsg = downloadResult.message
            val errorTitle = downloadResult.errorTitle
            showShortToast("Dev-bundle下载失败，$errMsg")
            LogUtils.fe(errMsg)
            downloadCallback?.let { ref ->
                @Suppress("UNCHECKED_CAST")
                (ref.get() as? ((DRNBundleResult<LocalServerBundle>) -> Unit))?.let { callback ->
                    result(callback) {
                        code = GetBundleStatus.PartDownloadFailed.code
                        // If the download result carries no title, the generic
                        // `PartDownloadFailed` title is used instead.
                        this.errorTitle = errorTitle ?: GetBundleStatus.PartDownloadFailed.errorTitle
                        message = errMsg
                    }
                }
            }
        }

    }

    /**
     * `getBundle` uses `weakCallback`, not `downloadCallback`. It succeeds only when three checks
     * hold: the name has a preference entry, the stored version is non-empty, and
     * `LocalBundleManager` still has that name and version installed. If any check fails, it
     * reports `LocalNoBundle` and shows a toast.
     */
    suspend fun getBundle(params: BundleLoadParams) {
        if (params !is LocalDevelBundleParams) {
            throw IllegalArgumentException("Invalid params type for LocalDevelBundleParams")
        }
        val bundleName = params.bundleName
        val callback = params.weakCallback

        val version = getLocalDevBundleVersion(bundleName)
        if (isLocalDevBundle(bundleName) && !version.isNullOrEmpty() &&
            LocalBundleManager.hasLocalBundle(bundleName, version)
        ) {
            // The weak reference itself is handed to `successCallback`, together with a
            // `BaseBundle` built from the stored version.
            callback?.let { successCallback(BaseBundle(bundleName, version), it) }
        } else {
            LogUtils.fe(logTag, "本地没有dev bundle，请重新扫码下载")
            showShortToast("本地没有dev bundle，请重新扫码下载")
            callback?.get()?.let {
                result(it) {
                    code = GetBundleStatus.LocalNoBundle.code
                    errorTitle = GetBundleStatus.LocalNoBundle.errorTitle
                    message = "本地没有dev bundle，请重新扫码下载"
                }
            }
        }
    }

    /**
     * These helpers wrap one preference file that maps each bundle name to the version last
     * downloaded by `load`.
     */
    companion object {
        private const val SP_NAME = "sp_drn_bundle_local_dev"
        /**
         * `clearAll` removes every entry. After that, `getBundle` reports `LocalNoBundle` for any
         * name until `load` succeeds again for it.
         */
        fun clearAll() {
            clearSp(DRNBundleManager.context, SP_NAME)
        }

        fun clearLocalDevFromSp(bundleName: String) {
            removeSpKey(DRNBundleManager.context, SP_NAME, bundleName)
        }

        fun getLocalDevBundleVersion(bundleName: String): String? {
            return getSpString(DRNBundleManager.context, SP_NAME, bundleName)
        }

        /**
         * This checks only whether the key exists, not whether its value is usable. That is why
         * `getBundle` also tests the version for null or empty.
         */
        fun isLocalDevBundle(bundleName: String): Boolean {
            return containsKey(DRNBundleManager.context, SP_NAME, bundleName)
        }

        fun saveLocalDevBundleToSp(bundleName: String, bundleVersion: String) {
            commitSpString(DRNBundleManager.context, SP_NAME, bundleName, bundleVersion)
        }
    }
}
