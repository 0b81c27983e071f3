/*
 * Verifies a downloaded sub-package module's file against its expected MD5 as one step of a
 * download chain, then passes the same request on to the next step. handle picks the sub-package
 * temp directory, hashes the module file and emits START, FAIL or END trace events plus a
 * performance record. On a mismatch it deletes that directory and returns a ModuleMD5CheckFailed
 * result. The directory is also deleted when the next step throws or no next step is set; when the
 * next step returns normally the directory is left in place.
 */
package com.didi.drn.download.pkg.impl

import android.os.SystemClock

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.SubPackagePathUtil
import com.didi.drn.download.pkg.utils.checkFileMD5Suspend
import com.didi.drn.download.pkg.utils.deleteFolder
import com.didi.drn.download.pkg.utils.trackBMPerformance

import java.io.File

/**
 *
 * 校验分包 module 的 MD5
 *
 */
class CheckSubPackageModuleMD5Chain : AbsDownloadChain() {

    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult {
        val downloadModel = chainRequest.downloadModel
        val bundleName = downloadModel.bundleName
        val bundleVersion = downloadModel.bundleVersion
        val buildVersion = downloadModel.buildVersion
        val subPackage = downloadModel.subPackage
        val subPackageName = downloadModel.subPackageName
        val bundleAllName = downloadModel.bundleAllName
        val traceContext = chainRequest.traceContext

        BundleTrace.emit(
            traceContext,
            BundleTraceEvent(
                markerBaseName = "DRN_BUNDLE_MODULE_VERIFY",
                action = "START",
                payload = mapOf("verify_type" to "module_md5")
            )
        )

        // 开启复用时按 packageHash 定位临时目录，否则使用旧路径
        val subPackageRootPath = if (subPackage != null && subPackage.subPackageReuse) {
            SubPackagePathUtil.getSubPackageTempDir(
                chainRequest.tempFilePath, bundleName, subPackageName, subPackage.packageHash
            )
        } else {
            // The legacy path is also chosen when subPackage is null; then no check runs and the
            // path is used only for logging and deletion.
            SubPackagePathUtil.getSubPackageTempDirLegacy(
                chainRequest.tempFilePath, bundleName, bundleVersion, subPackageName
            )
        }
        LogUtils.fi(
            "CheckSubPackageModuleMD5Chain",
            "reuse=${subPackage?.subPackageReuse == true}, packageHash=${subPackage?.packageHash}, subPackageRootPath=$subPackageRootPath"
        )
        // Starts true, so a null subPackage or a null or empty md5 skips the check and counts as
        // passed.
        var hbcVerifySuccess = true
        var errorMsg = ""
        subPackage?.let {
            if (!it.md5.isNullOrEmpty()) {
                val start = SystemClock.uptimeMillis()
                // The module file is the root joined with the sub-package's relative path, e.g.
                // root "/tmp/a" and path "m/index" give "/tmp/a/m/index".
                val subPackagePath = "$subPackageRootPath/${it.path}"
                // result.first is the pass flag; result.second is an optional error text that is
                // kept only for the failure message.
                val result = checkFileMD5Suspend(subPackagePath, it.md5)
                // uptimeMillis is monotonic, so the elapsed time is not skewed by wall-clock
                // changes.
                val cast = (SystemClock.uptimeMillis() - start)
                LogUtils.fi("CheckSubPackageModuleMD5Chain", "isSuccess = ${result.first}, ${bundleAllName}, path = ${it.path} 耗时${cast} ms")
                if (result.first) {
                    hbcVerifySuccess = true
                } else {
                    hbcVerifySuccess = false
                    errorMsg = result.second.orEmpty()
                }

                trackBMPerformance {
                    this.drn_event = "engine_page_md5"
                    this.drn_bundle_name = bundleName
                    this.drn_bundle_version = bundleVersion
                    this.drn_build_version = buildVersion
                    this.drn_bundle_type = DRNBundleType.SUBPAGE.type
                    this.drn_subpackage_name = subPackageName
                    this.drn_result = hbcVerifySuccess
                    // Duration is reported only for a passing check; a failure records just the
                    // result flag.
                    if (hbcVerifySuccess) this.drn_duration = cast
                }
            }
        }

        if (!hbcVerifySuccess) {
            LogUtils.fe("校验分包module失败，${bundleAllName}")
            // The temp directory is removed before returning, so a failed module's files are not
            // left behind.
            deleteTempFolder(subPackageRootPath)
            BundleTrace.emit(
                traceContext,
                BundleTraceEvent(
                    markerBaseName = "DRN_BUNDLE_MODULE_VERIFY",
                    action = "FAIL",
                    diagnosticCode = "BUNDLE_DOWNLOAD_${BundleDownloadState.ModuleMD5CheckFailed.code}",
                    payload = mapOf("verify_type" to "module_md5")
                )
            )
            return getChainResult {
                this.code = BundleDownloadState.ModuleMD5CheckFailed.code
                this.errorTitle = BundleDownloadState.ModuleMD5CheckFailed.errorTitle
                this.message = "校验分包module失败, $bundleAllName, errorMsg = $errorMsg"
            }
        }

        LogUtils.fi("校验分包module成功， $bundleAllName")

        BundleTrace.emit(
            traceContext,
            BundleTraceEvent(
                markerBaseName = "DRN_BUNDLE_MODULE_VERIFY",
                action = "END",
                payload = mapOf("verify_type" to "module_md5")
            )
        )

        // The next step's result is returned unchanged. Because Throwable also covers coroutine
        // cancellation, a cancelled or failing next step still clears the directory, and the error
        // is rethrown to the caller.
        nextChain?.let {
            try {
                return it.handle(chainRequest)
            } catch (e: Throwable) {
                deleteTempFolder(subPackageRootPath)
                throw e
            }
        } ?: run {
            // A passed check with no following step is reported as NewQueueExecuteFailed, and the
            // verified files are discarded.
            val error = "subpackage module verify success but nextChain is null, $bundleAllName"
            LogUtils.fe(error)
            deleteTempFolder(subPackageRootPath)

            return getChainResult {
                this.code = BundleDownloadState.NewQueueExecuteFailed.code
                this.errorTitle = BundleDownloadState.NewQueueExecuteFailed.errorTitle
                this.message = error
            }
        }
    }

    /**
     * Shared by the failure, exception and missing-next-step paths so that each one clears the
     * same directory handle chose.
     */
    private fun deleteTempFolder(subPackageRootPath: String) {
        //删除分包临时目录
        LogUtils.fi("delete temp folder, $subPackageRootPath")
        deleteFolder(File(subPackageRootPath))
    }

}
