/*
 * Holds a process-wide flag for the download environment, online by default, and turns it into a
 * bundle folder name. setDownloadEnv changes the flag, and every later getDRNBundlesEnvPath call
 * reads the new value.
 */
package com.didi.drn.download.pkg.env

import com.didi.drn.download.pkg.BundleDownloadManager

object EnvDRNDownloadManager {

    // 默认是线上环境
    private var onlineEnv = true

    val isOnlineEnv: Boolean
        get() = onlineEnv

    /**
     * Debug-panel switch for reporting tracks in the offline environment.
     */
    var offlineTrackReportStatus: Boolean = false

    fun setDownloadEnv(isOnline: Boolean) {
        onlineEnv = isOnline
    }

    fun getDRNBundlesEnvPath(): String {
        return if (onlineEnv) {
            //生产环境
            "DRNBundles"
        } else {
            //测试环境
            "DRNDevBundles"
        }
    }

    /**
     * Delegates to BundleDownloadManager's provider and does not read offlineTrackReportStatus.
     */
    fun isCanReportTrack(): Boolean =
        BundleDownloadManager.ibdParamProvider.isNeedReportTrack()

}
