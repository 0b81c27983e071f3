/*
 * Checks each module file of a downloaded bundle against the MD5 listed in the bundle's meta.json,
 * as one step in a chain of download handlers. It reads meta.json from the temp folder, fills in a
 * missing build version, checks modules in order until the first mismatch, and emits start, fail
 * or end trace events. On a mismatch, a missing next step, or an exception thrown by the next
 * step, it deletes the temp folder. Otherwise it passes the same request to the next step and
 * returns that step's result.
 */
package com.didi.drn.download.pkg.impl

import android.os.SystemClock
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.model.MetaModel
import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.checkFileMD5Suspend
import com.didi.drn.download.pkg.utils.deleteTempFolder
import com.didi.drn.download.pkg.utils.trackBMPerformance
import com.google.gson.Gson
import java.io.File

class CheckModuleMD5Chain : AbsDownloadChain() {
    override suspend fun handle(request: ChainRequest): BundleDownloadResult {
        val bundleName = request.downloadModel.bundleName
        val bundleVersion = request.downloadModel.bundleVersion
        val buildVersion = request.downloadModel.buildVersion
        val bundleAllName = request.downloadModel.bundleAllName
        val trace = request.traceContext
        BundleTrace.emit(
            trace,
            BundleTraceEvent(
                markerBaseName = "DRN_BUNDLE_MODULE_VERIFY",
                action = "START",
                payload = mapOf("verify_type" to "module_md5")
            )
        )
        // Bundle folder inside the temp area; for example, tempFilePath "/tmp", bundle "home" and
        // version "1.2" give "/tmp/home/1.2".
        val entireFolderPath = "${request.tempFilePath}/$bundleName/$bundleVersion"

        // 从meta文件中读取【moduleMap】
        val metaPath = "$entireFolderPath/meta.json"
        val metaFile = File(metaPath)
        // A missing, non-file or unparsable meta.json yields null, which leaves moduleMaps empty,
        // so no module is checked and verification passes.
        val metaData = if (metaFile.exists() && metaFile.isFile) {
            try {
                Gson().fromJson(metaFile.readText(), MetaModel::class.java)
            } catch (e: Exception) {
                LogUtils.fe("convertMetaJsonToBean, filePath, e = ${e.message}")
                null
            }
        } else {
            null
        }
        // Only a build version of zero or less is replaced, with 0 when the meta has none; the
        // local buildVersion keeps the earlier value, and that is what the tracking below reports.
        if (buildVersion <= 0) {
            request.downloadModel.buildVersion = metaData?.buildMeta?.buildVersion ?: 0
        }
        val moduleMaps = metaData?.moduleMap ?: emptyList()

        var checkMD5Ret = true
        var errorMsg = ""

        for (item in moduleMaps) {
            val path = "$entireFolderPath/${item.path}"
            // Entries with an empty md5 are skipped and count as passing.
            if (item.md5.isNotEmpty()) {
                // Uptime clock, so the measured duration is not affected by wall-clock changes.
                val startTime = SystemClock.uptimeMillis()
                val (isSuccess, msg) = checkFileMD5Suspend(path, item.md5)
                val duration = SystemClock.uptimeMillis() - startTime
                LogUtils.fi("CheckModuleMD5, isSuccess = $isSuccess, $bundleAllName, " +
                        "耗时${duration} ms, path = ${item.path}")
                trackBMPerformance {
                    drn_event = "engine_page_md5"
                    drn_bundle_name = bundleName
                    drn_bundle_version = bundleVersion
                    drn_build_version = buildVersion
                    drn_bundle_type = DRNBundleType.MAIN.type
                    drn_result = isSuccess
                    // Duration is reported only for a successful check.
                    if (isSuccess) {
                        drn_duration = duration
                    }
                }
                if (!isSuccess) {
                    checkMD5Ret = false
                    errorMsg = msg.orEmpty()
                    // Stops at the first failing module, so later modules go unchecked and
                    // errorMsg holds that module's message, or empty if it gave none.
                    break
                }
            }
        }
        if (!checkMD5Ret) {
            LogUtils.fe("校验module失败，$bundleAllName")
            // Removes the bundle's files so a failed download does not leave unverified modules
            // behind.
            deleteTempFolder(entireFolderPath)
            BundleTrace.emit(
                trace,
                BundleTraceEvent(
                    markerBaseName = "DRN_BUNDLE_MODULE_VERIFY",
                    action = "FAIL",
                    diagnosticCode = "BUNDLE_DOWNLOAD_${BundleDownloadState.ModuleMD5CheckFailed.code}",
                    payload = mapOf("verify_type" to "module_md5")
                )
            )
            return getChainResult {
                code = BundleDownloadState.ModuleMD5CheckFailed.code
                errorTitle = BundleDownloadState.ModuleMD5CheckFailed.errorTitle
                message = "校验module失败, $bundleAllName, errorMsg = $errorMsg"
            }
        }
        LogUtils.fi("校验module成功， $bundleAllName")
        BundleTrace.emit(
            trace,
            BundleTraceEvent(
                markerBaseName = "DRN_BUNDLE_MODULE_VERIFY",
                action = "END",
                payload = mapOf("verify_type" to "module_md5")
            )
        )

        val nextRequest = getNextChain()
        // Verification passed but there is no next step, which is reported as a queue failure and
        // also clears the temp folder.
        if (nextRequest == null) {
            LogUtils.fe("module verify success but nextChain is null, $bundleAllName")
            deleteTempFolder(entireFolderPath)
            return getChainResult {
                code = BundleDownloadState.NewQueueExecuteFailed.code
                errorTitle = BundleDownloadState.NewQueueExecuteFailed.errorTitle
                message =
                    "module verify success but nextChain is null, $bundleAllName"
            }
        } else {
            // Cleans up and rethrows so the caller still sees the error; results returned without
            // an exception are passed back unchanged and the folder is kept.
            try {
                return nextRequest.handle(request)
            } catch (t: Throwable) {
                deleteTempFolder(entireFolderPath)
                throw t
            }
        }
    }
}
