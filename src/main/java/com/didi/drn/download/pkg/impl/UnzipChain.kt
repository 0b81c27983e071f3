/*
 * Unzips a downloaded archive into a staging directory as one step in a chain of download
 * handlers, then passes the same ChainRequest to the next handler. Sub-packages unzip into a
 * directory chosen by SubPackagePathUtil from the reuse flag, and main bundles unzip into
 * tempFilePath/bundleName/bundleVersion/. Around the unzip it emits START and then END or FAIL
 * trace events and reports one performance record. It returns either an UnzipFailed result or
 * whatever the next handler returns.
 */
package com.didi.drn.download.pkg.impl

import android.os.SystemClock

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.model.OperationResult
import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.SubPackagePathUtil
import com.didi.drn.download.pkg.utils.executeWithRetry
import com.didi.drn.download.pkg.utils.trackBMPerformance
import com.didi.drn.download.pkg.utils.unzipFile

/**
 * 解压 AES 压缩包
 */
class UnzipChain : AbsDownloadChain() {

    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult {
        val bundleName =  chainRequest.downloadModel.bundleName
        val bundleVersion =  chainRequest.downloadModel.bundleVersion
        val buildVersion =  chainRequest.downloadModel.buildVersion
        val isSubPackage =  chainRequest.downloadModel.isSubPackage
        var subPackageName =  chainRequest.downloadModel.subPackageName

        val bundleAllName = chainRequest.downloadModel.bundleAllName
        val traceContext = chainRequest.traceContext
        BundleTrace.emit(traceContext, BundleTraceEvent("DRN_BUNDLE_UNZIP", "START"))

        // 构建新的解压路径
        val unzipPath: String = if (isSubPackage) {
            // 子包解压目录
            // reuse=true: tmp/ 下 staging dir 使用 packageHash 命名（跨 bundleVersion 复用）
            // reuse=false: tmp/ 下 staging dir 使用旧版路径（带 bundleVersion 隔离）
            val subPackage = chainRequest.downloadModel.subPackage
            // Reuse is true only when subPackage is non-null and its subPackageReuse flag is true,
            // so a null subPackage always takes the legacy, version-scoped directory.
            val reuse = subPackage?.subPackageReuse == true
            val packageHash = subPackage?.packageHash.orEmpty()
            val unzipDir = if (reuse) {
                SubPackagePathUtil.getSubPackageTempDir(
                    chainRequest.tempFilePath, bundleName, subPackageName, packageHash
                )
            } else {
                SubPackagePathUtil.getSubPackageTempDirLegacy(
                    chainRequest.tempFilePath, bundleName, bundleVersion, subPackageName
                )
            }
            LogUtils.fi("UnzipChain, isSubPackage=true, reuse=$reuse, packageHash=$packageHash, unzipDir=$unzipDir")
            "$unzipDir/"
        } else {
            "${chainRequest.tempFilePath}/${bundleName}/${bundleVersion}/"
        }

        // 压缩包地址
        val aesZipFilePath = "${chainRequest.tempFilePath}/${chainRequest.aesZipFileName}"
        LogUtils.fi("aesZipFilePath = $aesZipFilePath")

        // The timer spans the whole executeWithRetry call, so the duration includes any retry
        // attempts and their waits.
        val startTime = SystemClock.uptimeMillis()
        var success = true
        var errorMsg = ""
        // The block yields an OperationResult whose outcome is read below; unzipFile's Boolean
        // decides success even when no exception is thrown.
        val result = executeWithRetry(1, 10L) {
            unzipFile(aesZipFilePath,unzipPath)
        }
        // A Success whose data is false still counts as a failure, so an unzip that reports false
        // without throwing takes the UnzipFailed branch.
        if (result is OperationResult.Success) {
            success = result.data
        }
        if (result is OperationResult.Failure) {
            success = false
            // If the Failure has no error or the error has no message, errorMsg stays empty and
            // the returned message ends with "error = ".
            errorMsg = result.error?.message ?: ""
        }

        val endTIme = SystemClock.uptimeMillis()
        trackBMPerformance(block = {
            drn_event = "engine_bundle_unzip"
            drn_bundle_name = bundleName
            drn_bundle_version = bundleVersion
            drn_build_version = buildVersion
            drn_bundle_type = if (isSubPackage) DRNBundleType.SUBPAGE.type else DRNBundleType.MAIN.type
            if (isSubPackage) {
                // The sub-package name is only attached for sub-packages, so main-bundle records
                // leave this field unset.
                drn_subpackage_name = subPackageName
            }
            drn_result = success
            if (success) {
                // Duration is only recorded for successful unzips, so failed attempts do not skew
                // timing data.
                drn_duration = endTIme - startTime
            }
        })
        if (!success) {
            LogUtils.fe("zip解压失败，${bundleAllName}")
            val errCode = BundleDownloadState.UnzipFailed.code
            BundleTrace.emit(traceContext, BundleTraceEvent(
                "DRN_BUNDLE_UNZIP", "FAIL",
                "BUNDLE_DOWNLOAD_${errCode}"
            ))
            // Returning here stops the chain, so no later handler runs for a failed unzip.
            return getChainResult {
                code = BundleDownloadState.UnzipFailed.code
                errorTitle = BundleDownloadState.UnzipFailed.errorTitle
                message = "zip解压失败, ${bundleAllName}, error = $errorMsg"
            }
        } else {
            LogUtils.fi("解压成功，耗时${endTIme -  startTime} ms ${bundleAllName}")
            BundleTrace.emit(traceContext, BundleTraceEvent("DRN_BUNDLE_UNZIP", "END"))
            // 执行下一个 Chain
            return getNextChain()?.handle(chainRequest) ?: getChainResult {
                code = BundleDownloadState.NewQueueExecuteFailed.code
                errorTitle = BundleDownloadState.NewQueueExecuteFailed.errorTitle
                message = "unzip success but nextChain is null, ${bundleAllName}"
            }
        }
    }
}
