/*
 * Keeps the current environment as an in-memory flag that is mirrored into the "sp_drn_bundle_env"
 * preferences. init reads the stored state and the offline track flag, then initialises
 * BundleDownloadManager with the product flag and a provider. That provider answers local-bundle,
 * delete and CDN-backup queries from LocalBundleManager, BundleCleaner and the global config
 * handler. switchEnv updates the flag and the stored state, and getApiBaseUrl chooses its domain
 * from the flag. switchEnv does not run BundleDownloadManager.init again.
 */
package com.draberio.bundle.manager.env

import android.content.Context

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.env.EnvDRNDownloadManager
import com.didi.drn.download.pkg.model.BDInputParam
import com.didi.drn.download.pkg.model.IBDParamProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.clearSp
import com.draberio.bundle.manager.util.commitSpInt
import com.draberio.bundle.manager.util.getSpInt
import com.draberio.bundle.manager.util.getSpPreferences

object EnvManager {

    /**
     * True until init or switchEnv runs, so product settings apply before initialisation.
     */
    private var productEnv: Boolean = true

    /**
     * Debug-panel switch for reporting tracks in the offline environment; init restores the value
     * the panel stored.
     */
    var offlineTrackReportStatus: Boolean = false

    /**
     * Removes the whole preferences file, including the offline track flag. The in-memory
     * productEnv is not reset, so isProductEnv keeps its value until the next init or switch.
     */
    fun clearEnv() {
        clearSp(
            context = DRNBundleManager.context,
            spName = "sp_drn_bundle_env"
        )
    }

    fun init(context: Context) {
        val envState = getSpInt(
            context,
            "sp_drn_bundle_env",
            "drn_bundle_manager_env_state",
            0
        )
        LogUtils.fi("drn bundle manager envState = $envState")
        // Copied into EnvDRNDownloadManager so the download side uses the same flag.
        offlineTrackReportStatus = getSpPreferences(context, "sp_drn_bundle_env")
            .getBoolean("key_offline_track_report_status", false)
        EnvDRNDownloadManager.offlineTrackReportStatus = offlineTrackReportStatus

        // Any stored value other than Product's state counts as non-product here, including
        // unknown values. switchEnv(Int), by contrast, maps unknown values to Product.
        productEnv = envState == DRNEnv.Product.state

        BundleDownloadManager.init(
            BDInputParam(
                context,
                DRNBundleManager.commonParams.DRNVersion,
                productEnv,
                object : IBDParamProvider {
                    override fun isNeedReportTrack(): Boolean {
                        return DRNBundleManager.commonParams.isNeedReportTrack
                    }

                    // A buildVersion of 0 or below is ignored, so only name and version are
                    // matched; a positive buildVersion must match as well.
                    override fun hasLocalBundle(
                        bundleName: String,
                        bundleVersion: String,
                        buildVersion: Long
                    ): Boolean {
                        return if (buildVersion <= 0) {
                            LocalBundleManager.hasLocalBundle(bundleName, bundleVersion)
                        } else {
                            LocalBundleManager.hasLocalBundleWithBuildVersion(
                                bundleName,
                                bundleVersion,
                                buildVersion
                            )
                        }
                    }

                    override fun updateLocalBundle(bundleName: String, bundleVersion: String) {
                        LocalBundleManager.updateMeta(bundleName, bundleVersion)
                    }

                    override fun deleteBundle(bundleName: String, bundleVersion: String) {
                        BundleCleaner.deleteBundle(bundleName, bundleVersion)
                    }

                    // A null result from the config handler passes through as null; otherwise the
                    // list is copied into a mutable list.
                    override fun getCdnBackup(mainHostName: String): MutableList<String>? {
                        return DRNBundleManager.globalConfigHandler.getCdnBackup(mainHostName)?.toMutableList()
                    }

                }
            )
        )
    }

    /**
     * Each environment falls back to its built-in domain when the configured domain is an empty
     * string.
     */
    fun getApiBaseUrl(): String {
        return if (productEnv) {
            DRNBundleManager.commonParams.prodEnvDomain
                .takeIf { it.isNotEmpty() }
                ?: "https://conf.config-server.example/" // 兜底
        } else {
            // 默认先兜底
            DRNBundleManager.commonParams.devEnvDomain
                .takeIf { it.isNotEmpty() }
                ?: "https://dev.config-server.example/" // 兜底
        }
    }

    /**
     * An unrecognised state, for example 5, falls through to Product.
     */
    fun switchEnv(envState: Int) {
        when (envState) {

            DRNEnv.Product.state -> {
                switchEnv(DRNEnv.Product)
            }
            DRNEnv.Dev.state -> {
                switchEnv(DRNEnv.Dev)
            }
            else -> {
                switchEnv(DRNEnv.Product)
            }

        }
    }

    /**
     * The flag is set in memory first and then persisted, so init restores the same environment
     * after a restart.
     */
    fun switchEnv(envState: DRNEnv) {
        productEnv = (envState == DRNEnv.Product)
        commitSpInt(
            DRNBundleManager.context,
            "sp_drn_bundle_env",
            "drn_bundle_manager_env_state",
            envState.state
        )
    }

    fun isProductEnv(): Boolean {
        return productEnv
    }
}
