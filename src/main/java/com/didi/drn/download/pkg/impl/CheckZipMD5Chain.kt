/*
 * Checks the downloaded zip's MD5 against the download model's expected md5 as one link of the
 * download chain, or skips the check for a subpackage that does not require it. handle emits
 * DRN_BUNDLE_VERIFY trace events: SKIP, or START followed by FAIL or END. After a skip or a match
 * it passes the same request to the next link and returns that link's result. A mismatch ends the
 * chain with ZipMD5CheckFailed, and a missing next link gives NewQueueExecuteFailed.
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

/**
 * 检查ZIP包的MD5
 * 如果是分包，仅在需要时检查
 */
class CheckZipMD5Chain : AbsDownloadChain() {
    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult {
        val bundleName = chainRequest.downloadModel.bundleName
        val bundleVersion = chainRequest.downloadModel.bundleVersion
        val buildVersion = chainRequest.downloadModel.buildVersion
        val bundleAllName = chainRequest.downloadModel.bundleAllName
        val isSubPackage = chainRequest.downloadModel.isSubPackage
        val subPackageName = chainRequest.downloadModel.subPackageName
        val needSubPackageVerifyZipMd5 = chainRequest.downloadModel.needSubPackageVerifyZipMd5()
        val traceContext = chainRequest.traceContext
        // Main bundles are always verified; only a subpackage whose model reports no need is
        // skipped.
        if (isSubPackage && !needSubPackageVerifyZipMd5) {
            LogUtils.fi("CheckZipMD5Chain 不需要校验分包zip的md5")
            BundleTrace.emit(
                traceContext,
                BundleTraceEvent(
                    markerBaseName = "DRN_BUNDLE_VERIFY",
                    action = "SKIP",
                    payload = mapOf("verify_type" to "zip_md5")
                )
            )
            // A skip is not a success by itself: without a next link the result is a failure, so
            // this link must have a successor.
            return getNextChain()?.handle(chainRequest) ?: getChainResult {
                code = BundleDownloadState.NewQueueExecuteFailed.code
                errorTitle = BundleDownloadState.NewQueueExecuteFailed.errorTitle
                message = "skip subpackage zip md5 but nextChain is null, $bundleAllName"
            }
        } else {
            BundleTrace.emit(
                traceContext,
                BundleTraceEvent(
                    markerBaseName = "DRN_BUNDLE_VERIFY",
                    action = "START",
                    payload = mapOf("verify_type" to "zip_md5")
                )
            )

            // uptimeMillis is monotonic, so the measured time covers only the hash check and is
            // unaffected by wall-clock changes.
            val startTime = SystemClock.uptimeMillis()
            // Joined with a literal "/", so a tempFilePath ending in a slash would yield a double
            // slash.
            val srcFilePath = chainRequest.tempFilePath + "/" + chainRequest.zipFileName
            // The helper returns a pass flag and a message; the message is appended to the failure
            // text below.
            val (result, msg) = com.didi.drn.download.pkg.utils.checkFileMD5Suspend(
                srcFilePath,
                chainRequest.downloadModel.md5
            )
            val diff = SystemClock.uptimeMillis() - startTime
            LogUtils.fi("CheckZipMD5结果，isSuccess = $result, bundleAllName = $bundleAllName, 耗时${diff} ms")
            com.didi.drn.download.pkg.utils.trackBMPerformance {
                drn_event = "engine_bundle_md5"
                drn_bundle_name = bundleName
                drn_bundle_version = bundleVersion
                drn_build_version = buildVersion
                drn_bundle_type = (if (isSubPackage) DRNBundleType.SUBPAGE else DRNBundleType.MAIN).type
                // The subpackage name is set only for subpackages, leaving it unset for main
                // bundles.
                if (isSubPackage) {
                    drn_subpackage_name = subPackageName
                }
                drn_result = result
                // Duration is reported only on a match, so failed events carry no duration.
                if (result) {
                    drn_duration = diff
                }
            }
            if (!result) {
                // The diagnostic code is built from the same ZipMD5CheckFailed code returned
                // below, so trace and result agree.
                BundleTrace.emit(
                    traceContext,
                    BundleTraceEvent(
                        markerBaseName = "DRN_BUNDLE_VERIFY",
                        action = "FAIL",
                        diagnosticCode = "BUNDLE_DOWNLOAD_${BundleDownloadState.ZipMD5CheckFailed.code}",
                        payload = mapOf("verify_type" to "zip_md5")
                    )
                )
                // Returns without calling the next link, so later links never receive a zip that
                // failed verification.
                return getChainResult {
                    code = BundleDownloadState.ZipMD5CheckFailed.code
                    errorTitle = BundleDownloadState.ZipMD5CheckFailed.errorTitle
                    message = "zip包MD5验证失败, $bundleAllName, $msg"
                }
            }
            BundleTrace.emit(
                traceContext,
                BundleTraceEvent(
                    markerBaseName = "DRN_BUNDLE_VERIFY",
                    action = "END",
                    payload = mapOf("verify_type" to "zip_md5")
                )
            )
            return getNextChain()?.handle(chainRequest) ?: getChainResult {
                code = BundleDownloadState.NewQueueExecuteFailed.code
                errorTitle = BundleDownloadState.NewQueueExecuteFailed.errorTitle
                message = "verify zip md5 success but nextChain is null, $bundleAllName"
            }
        }
    }
}
