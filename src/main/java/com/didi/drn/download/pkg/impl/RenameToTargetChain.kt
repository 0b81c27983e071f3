/*
 * Moves a finished download from its temporary directory to its final location with one directory
 * rename, then passes the request down the chain. The source and target paths are chosen from the
 * same three cases. A reused sub-package goes from a hash-keyed temp directory to a hash-keyed
 * target, a legacy sub-package keeps the version in both paths, and a main or full package uses
 * bundleName/bundleVersion under each root. Trace events wrap the step with START and then FAIL or
 * END, all tagged persist_type rename.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.SubPackagePathUtil
import java.io.File
import java.io.IOException
import kotlin.io.deleteRecursively

/**
 * 职责：
 * - 把源文件夹rename成目标文件
 */
class RenameToTargetChain: AbsDownloadChain() {

    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult {
        // rename 到目标目录。
        // - 子包 + reuse=true：targetDir/tempDir 都用按 packageHash 区分的路径。
        // - 子包 + reuse=false：targetDir/tempDir 保留版本维度（legacy 路径）。
        // - 主包/全量：rootPath/bundleName/bundleVersion。
        val bundleName = chainRequest.downloadModel.bundleName
        val bundleVersion = chainRequest.downloadModel.bundleVersion
        val subPackageName = chainRequest.downloadModel.subPackageName
        val isSubPackage = chainRequest.downloadModel.isSubPackage
        val traceContext = chainRequest.traceContext
        BundleTrace.emit(
            traceContext,
            BundleTraceEvent(
                markerBaseName = "DRN_BUNDLE_PERSIST",
                action = "START",
                payload = mapOf("persist_type" to "rename")
            )
        )
        val subInfo = chainRequest.downloadModel.subPackage
        // reuse is true only when subPackage is non-null and its flag is true; a missing
        // subPackage counts as not reused.
        val reuse = subInfo?.subPackageReuse == true
        // packageHash is read only by the reuse branches below.
        val packageHash = subInfo?.packageHash ?: ""

        // For a main package with tempFilePath /t, bundleName home and version 1.2.0, the source
        // is /t/home/1.2.0; the target mirrors it under rootPath.
        val tempDir = when {
            isSubPackage && reuse ->
                SubPackagePathUtil.getSubPackageTempDir(
                    chainRequest.tempFilePath, bundleName, subPackageName, packageHash
                )
            isSubPackage ->
                SubPackagePathUtil.getSubPackageTempDirLegacy(
                    chainRequest.tempFilePath, bundleName, bundleVersion, subPackageName
                )
            else ->
                // 主包/全量沿用原结构
                "${chainRequest.tempFilePath}/${bundleName}/${bundleVersion}"
        }
        val targetDir = when {
            isSubPackage && reuse ->
                SubPackagePathUtil.getSubPackageDir(
                    chainRequest.rootPath, bundleName, subPackageName, packageHash
                )
            isSubPackage ->
                SubPackagePathUtil.getSubPackageDirLegacy(
                    chainRequest.rootPath, bundleName, bundleVersion, subPackageName
                )
            else ->
                "${chainRequest.rootPath}/${bundleName}/${bundleVersion}"
        }

        LogUtils.fi(
            "RenameToTarget, isSubPackage=$isSubPackage, " +
                    "reuse=$reuse, packageHash=$packageHash, " +
                    "temp=$tempDir, target=$targetDir"
        )

        val success: Boolean
        val sourceFolder = File(tempDir)
        val targetFolder = File(targetDir)
        // 如果目标路径已经存在，则先删除，避免rename到已存在路径下
        if (targetFolder.exists()) {
            LogUtils.fi("目标路径已存在，先删除 ${targetFolder.path}")
            // Any earlier content at the target is deleted first so the rename does not land on an
            // existing path. The delete result is not checked, so a partial delete shows up only
            // as a later rename failure.
            targetFolder.deleteRecursively()
        }
        // 防止父目录不存在导致失败
        val parentDir = targetFolder.parentFile
        // A missing parent would make the rename fail. A failed mkdirs is only logged, and the
        // rename below then reports the failure.
        if (parentDir != null && !parentDir.exists()) {
            try {
                if (parentDir.mkdirs()) {
                    LogUtils.fi("创建目标父目录成功：${parentDir.path}")
                } else {
                    LogUtils.fi("创建目标父目录失败：${parentDir.path}")
                }
            } catch (e: IOException) {
                LogUtils.fe(" 创建目标父目录失败：${e.message}")
            }
        }

        // A missing temp path, or one that is not a directory, counts as failure without trying
        // the rename.
        if (!sourceFolder.exists() || !sourceFolder.isDirectory) {
            success = false
        } else {
            // renameTo is a move, not a copy, and returns false on failure, for example across
            // file systems. By this point any old target has already been deleted.
            success = sourceFolder.renameTo(targetFolder)
        }
        LogUtils.fi("RenameToTarget, isSuccess = $success")
        val bundleKey = chainRequest.downloadModel.bundleAllName
        // 执行失败
        if (!success) {
            LogUtils.fe("rename失败，${bundleKey}")
            BundleTrace.emit(
                traceContext,
                BundleTraceEvent(
                    markerBaseName = "DRN_BUNDLE_PERSIST",
                    action = "FAIL",
                    diagnosticCode = "BUNDLE_DOWNLOAD_${BundleDownloadState.RenameToTargetFailed.code}",
                    payload = mapOf("persist_type" to "rename")
                )
            )
            // On failure the chain stops here and the next step is not called.
            return getChainResult {
                code = BundleDownloadState.RenameToTargetFailed.code
                errorTitle = BundleDownloadState.RenameToTargetFailed.errorTitle
                message = "rename失败, $bundleKey"
            }
        }
        BundleTrace.emit(
            traceContext,
            BundleTraceEvent(
                markerBaseName = "DRN_BUNDLE_PERSIST",
                action = "END",
                payload = mapOf("persist_type" to "rename")
            )
        )
        // 执行成功
        nextChain?.let {
            val nextChainResult = it.handle(chainRequest)
            nextChainResult?.let { return nextChainResult }
        }
        // Reached only when nextChain is null. The renamed files stay at the target even though a
        // failure code is returned.
        return getChainResult {
            code = BundleDownloadState.NewQueueExecuteFailed.code
            errorTitle = BundleDownloadState.NewQueueExecuteFailed.errorTitle
            message = "rename success but nextChain is null, $bundleKey"
        }
    }

}
